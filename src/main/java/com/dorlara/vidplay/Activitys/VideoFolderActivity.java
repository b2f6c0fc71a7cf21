/*
 * Shows one folder's videos, taken from the launching intent, as a sorted list with a bottom bar
 * for acting on a selection. init reads the folder, sorts its list by the stored sort setting,
 * builds the adapter on that same list and wires the buttons; swipe refresh, the refresh menu item
 * and returning from a copy or move all run init again. The folder's list is the shared state:
 * adapter positions, selected indices, delete, hide, share and the copy or move result all index
 * into it, so any removal has to be followed by an adapter notify. Hiding copies files into a
 * hidden folder on a background task, records their old paths and deletes the originals; shuffle
 * and network streaming hand off to VideoViewActivity.
 */
package com.dorlara.vidplay.Activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorlara.vidplay.AllMediaCllass.FolderMedia;
import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.AllMediaCllass.MoveFolder;
import com.dorlara.vidplay.AllMediaCllass.MoveVideoData;
import com.dorlara.vidplay.DataHideMAinn.Preferences;
import com.dorlara.vidplay.DataHideMAinn.SettingPreferences;
import com.dorlara.vidplay.Fragment.Folders;
import com.dorlara.vidplay.MainAdapterData.FolderInVideosAdapter;
import com.dorlara.vidplay.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Implementing OnRefreshListener lets the swipe layout call onRefresh directly once init registers
 * this activity as its listener.
 */
public class VideoFolderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView rView_fInVideo;
    public FolderInVideosAdapter folderInVideosAdapter;
    /**
     * Its video list is the one the adapter displays and that every action indexes into, so list
     * positions must stay equal to adapter positions; code that removes items also notifies the
     * adapter.
     */
    public FolderMedia mMediaItems;
    /**
     * Created in onCreate before init so that LockVideo can read and write the stored hidden-path
     * list through it.
     */
    public Preferences preferences;
    public static boolean selectionMode = false;
    LinearLayout bottom_main_layout,all_select_layout,share_layout,delete_layout,hide_layout;
    private SwipeRefreshLayout sRefreshLayout_fInVideo;
    LinearLayout shuffle_video_play;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_in_video);
        // Preferences must exist before init, which can lead to a hide that uses it.
        preferences = new Preferences(getApplicationContext());
        init();
        Log.d("r---","r numbver - "+new Random().nextInt(5));
    }

    public void init(){

        Toolbar toolbar = findViewById(R.id.toolbar_fInVideo);
        setSupportActionBar(toolbar);
        // The launching intent must carry a FolderMedia under "fInVideos"; the title, the list
        // and every later action read from it.
        mMediaItems = (FolderMedia) getIntent().getSerializableExtra("fInVideos");
        // getSupportActionBar returns the toolbar installed on the line above; the null check only
        // guards the title and subtitle setup.
        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null){
            actionbar.setTitle(mMediaItems.getVideoFolderName());
            actionbar.setSubtitle(mMediaItems.getNoOfVideosTxt(false));
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        rView_fInVideo = findViewById(R.id.rView_fInVideo);
        sRefreshLayout_fInVideo = findViewById(R.id.sLayout_fInVideo);
        // Registering here means each later init call registers the same listener again, which
        // just replaces it.
        sRefreshLayout_fInVideo.setOnRefreshListener(this);

        bottom_main_layout =findViewById(R.id.bMain_fInVideo);
        all_select_layout = findViewById(R.id.all_select_layout_fInVideo);
        hide_layout = findViewById(R.id.hide_layout_fInVideo);
        share_layout = findViewById(R.id.share_layout_fInVideo);
        delete_layout = findViewById(R.id.delete_layout_fInVideo);

        shuffle_video_play = findViewById(R.id.shuffle_play_video_finvideo);
        // Hidden at first and then shown again below when the list has at least two videos.
        shuffle_video_play.setVisibility(View.GONE);

        rView_fInVideo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        SettingPreferences.getAllVideos(getApplicationContext(),"FolderInAllvideos");



        // Sorting happens before the adapter is built, so the first draw already shows the stored
        // order; the adapter gets this same list object, not a sorted copy.
        sortArrayList(mMediaItems.getVideoList());

        // A folder with a single video, or none, hides the shuffle button.
        if ( mMediaItems.getVideoList().size()<=1)
        {
            shuffle_video_play.setVisibility(View.GONE);
        }
        else {
            shuffle_video_play.setVisibility(View.VISIBLE);
        }

        if(mMediaItems.getVideoList() != null){
            // The adapter receives both the list and this activity, so selection changes in it can
            // refer back to the activity.
            folderInVideosAdapter = new FolderInVideosAdapter(mMediaItems.getVideoList(),
                    this,VideoFolderActivity.this);
            rView_fInVideo.setAdapter(folderInVideosAdapter);
        }

        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A list emptied since init, e.g. by hiding every video, has nothing to play.
                if (mMediaItems.getVideoList().isEmpty()) {
                    return;
                }
                // Shuffling reorders the same list object the adapter shows, and that reordered
                // list is what the player receives.
                Collections.shuffle(mMediaItems.getVideoList());
                double no = Math.random();
                // Math.random is in [0, 1), so the product truncates to a valid index from 0 to
                // size minus 1; for example size 5 and 0.73 give 3.65, which becomes index 3.
                int noInt = (int)(no*mMediaItems.getVideoList().size());
                Log.d("oooookkkkk----->","-111-List---"+ mMediaItems.getVideoList().size());
                Log.d("oooookkkkk----->","---Pos---"+ noInt);
                // The flag is written before the player starts, and commit is synchronous, so it
                // is already on disk when startActivity runs.
                setShuffleVideoPlay("shufflevideoplay",true);
                Intent intent = new Intent(VideoFolderActivity.this.getApplicationContext(), VideoViewActivity.class);
                // The player gets the chosen path, the whole shuffled list and the chosen
                // position, so it can go on through the rest of the list.
                intent.putExtra("videoItem", mMediaItems.getVideoList().get(noInt).getStr_path());
                intent.putExtra("videoList" , mMediaItems.getVideoList());
                intent.putExtra("posss", noInt);
                VideoFolderActivity.this.startActivity(intent);
            }
        });

        // Listeners are attached first; BottomMenuHandler then matches the bar to the new
        // adapter's selection count, which hides it for a fresh adapter.
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }






    /**
     * Stores a single boolean in the "PROJECT_NAME" preferences file; commit blocks until the
     * write finishes instead of applying it later.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "PROJECT_NAME", MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }




    /**
     * selectionMode is static, so it is shared across instances; onBackPressed reads
     * it to decide whether back clears the selection or leaves.
     */
    public void BottomMenuHandler() {
        // While the adapter is null, both the bar and selectionMode keep whatever state they
        // already had.
        if (folderInVideosAdapter != null) {
            if (folderInVideosAdapter.getSelectedCount() > 0){
                bottom_main_layout.setVisibility(View.VISIBLE);
                selectionMode = true;
            } else {
                selectionMode = false;
                bottom_main_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onRefresh() {
        // The spinner stops at once because init rebuilds the list from the folder synchronously,
        // with no background load to wait for.
        sRefreshLayout_fInVideo.setRefreshing(false);
        init();
        // init builds a new adapter with no selection, so the mode flag and the bar are reset to
        // match.
        selectionMode = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Same reset as onRefresh, minus the spinner; the refresh menu item and onActivityResult use
     * this.
     */
    public void refreshAllVideos() {
        init();
        selectionMode = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    public void onBottomMenuClickEvent() {

        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When every video is already selected, the button works as a toggle and clears
                // the whole selection.
                if (folderInVideosAdapter.getSelectedCount()== mMediaItems.getVideoList().size()){
                    folderInVideosAdapter.removeSelection();
                    return;
                }
                for(int i = 0; i < mMediaItems.getVideoList().size(); i++) {
                    // Each index is selected in turn, and after each one the bar is shown if
                    // anything is selected and hidden if nothing is.
                    folderInVideosAdapter.selectView(i, true);
                    boolean itemChecked = folderInVideosAdapter.getSelectedCount() > 0;

                    if (itemChecked && bottom_main_layout.getVisibility() == View.GONE){
                        bottom_main_layout.setVisibility(View.VISIBLE);
                    }
                    else if (!itemChecked && bottom_main_layout.getVisibility() == View.VISIBLE){
                        bottom_main_layout.setVisibility(View.GONE);
                    }
                }
            }
        });

        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences prefs = getSharedPreferences("checkbox", MODE_PRIVATE);
                // Hiding is allowed only once this stored flag is true; otherwise the user is sent
                // to PasscodeActivity to set a pin first.
                boolean isLogin = prefs.getBoolean("isLogin", false);

                if (isLogin) {
                    try {
                        if (folderInVideosAdapter.getSelectedCount() < 1) {
                            Toast.makeText(VideoFolderActivity.this, "Select video",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                        int[] arrItms = new int[selected.size()];
                        ArrayList<Model_Video> selectedVideos = new ArrayList<Model_Video>();
                        // SparseBooleanArray keys are list positions in ascending order, and only
                        // entries whose value is true add their video to the hide batch.
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                arrItms[i] = selected.keyAt(i);
                                selectedVideos.add(mMediaItems.getVideoList().get(arrItms[i]));
                            }
                        }
                        // The copy runs on a background task, so the bar is hidden and the success
                        // toast shown as soon as the task starts, before any file is copied;
                        // onPostExecute removes the hidden items from the list.
                        HideVideos(selectedVideos);
                        bottom_main_layout.setVisibility(View.GONE);
                        folderInVideosAdapter.removeSelection();

                        Toast.makeText(getApplicationContext(), "Successfully Hide Video",
                                Toast.LENGTH_LONG).show();
                        Log.d("r---","r numbver - "+new Random().nextInt(2));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (!isLogin) {
                    startActivity(new Intent(VideoFolderActivity.this , PasscodeActivity.class));
                    Toast.makeText(getApplicationContext(),
                            "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                }


            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoFolderActivity.this, R.style.MyDialogTheme);

                alertDialog.setTitle(" Delete ");
                alertDialog.setMessage("Are you sure?");

                alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                                int[] arrItms = new int[selected.size()];

                                // Keys come out in ascending order, which is what lets the loop
                                // below go from highest index to lowest.
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        arrItms[i] = selected.keyAt(i);
                                    }
                                }

                                boolean failed = false;
                                // Highest index first, so removing an item does not shift the ones still to delete
                                for (int i = arrItms.length - 1; i >= 0; i--) {

                                    try {
                                        File original = new File(mMediaItems.getVideoList().get(arrItms[i]).getStr_path());
                                        // Only an existing regular file is deleted and removed
                                        // from the list; a path that no longer exists leaves its
                                        // item in place, and no failure is reported for it.
                                        if (original.exists() && original.isFile()) {
                                            // The file and its MediaStore row go before the list
                                            // entry, so the row can still be looked up by the
                                            // path.
                                            deleteVideoFromMediaStore(mMediaItems.getVideoList().get(arrItms[i]).getStr_path());
                                            mMediaItems.getVideoList().remove(arrItms[i]);
                                            try {
                                                folderInVideosAdapter.notifyDataSetChanged();
                                                // The static folder-list adapter is notified too, so
                                                // the folder count shown there changes; an exception
                                                // here is caught on its own so it does not count as
                                                // a failed delete.
                                                Folders.foldersAdapter.notifyDataSetChanged();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Only an exception while reading the path or deleting
                                        // marks the batch as failed; later indices are still
                                        // tried.
                                        failed = true;
                                    }
                                }
                                Toast.makeText(getApplicationContext(), failed ? "Delete Failed..." : "Delete Successfully...", Toast.LENGTH_SHORT).show();
                                Log.d("r---","r numbver - "+new Random().nextInt(2));
                                folderInVideosAdapter.notifyDataSetChanged();
                                bottom_main_layout.setVisibility(View.GONE);
                                // When videos remain, the selection is cleared so its stale
                                // indices do not point at shifted rows.
                                if (mMediaItems.getVideoList().size() > 0){
                                    folderInVideosAdapter.removeSelection();
                                }
                                else{
                                    // Once the folder is empty there is nothing left to show, so
                                    // the screen closes instead of clearing the selection.
                                    finish();
                                }

                            }
                        });

                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.create().show();

            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected keys are list positions; each becomes a file URI below.
                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                int[] arrItms = new int[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        arrItms[i] = selected.keyAt(i);

                    }
                } Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < arrItms.length; i++) {
                    int index = arrItms[i];
                    String path = mMediaItems.getVideoList().get(index).getStr_path();
                    Uri shareUri = Uri.fromFile(new File(path));
                    uris.add(shareUri);
                    Log.e("usi path", String.valueOf(shareUri));
                    // The same growing list is put again on each pass, so after the loop the extra
                    // holds every selected URI.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection is cleared right after the chooser opens, and BottomMenuHandler
                // then hides the bottom bar.
                folderInVideosAdapter.removeSelection();
                BottomMenuHandler();
            }
        });

    }

    /**
     * Takes a path and delegates to deleteFiles, which removes the file and then its MediaStore
     * row.
     */
    public void deleteVideoFromMediaStore(String path) {
        deleteFiles(new File(path));
    }

    /**
     * Deletes the file and then its row in the external files table, matching the stored DATA
     * column against the file's path.
     */
    public void deleteFiles(File file) {
        ContentResolver cr = this.getContentResolver();
        String filePath;
        try {
            file.delete();
            // The canonical path resolves links and "." or ".." parts, which is the form
            // MediaStore usually stores; if resolving throws, the file is deleted again and the
            // absolute path is used instead.
            filePath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            filePath = file.getAbsolutePath();
        }
        Uri tableUri = MediaStore.Files.getContentUri("external");
        // Both deletes use a bound "=?" argument, so characters in the path are never read as
        // query syntax.
        int numlinkDel = cr.delete(tableUri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{filePath});
        // If the canonical path matched no row and differs from the absolute path, for example
        // when storage is reached through a linked directory, the absolute form is tried as well.
        if (numlinkDel == 0 && !file.getAbsolutePath().equals(filePath)) {
            cr.delete(tableUri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        }
    }

    /**
     * An empty list starts no task, so no progress dialog appears and the stored path list is left
     * untouched.
     */
    public void HideVideos(ArrayList<Model_Video> patharraylist){

        if (patharraylist.size() > 0) {
            LockVideo lockVideo = new LockVideo(patharraylist);
            lockVideo.execute((Void) null);
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);



        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the search item uses this intent; the other items build their own inline.
        Intent intent = null;

        switch (id){
            // The "changepass" flag in "MyPrefsFile" is reset to false before PasscodeActivity
            // opens, so that screen reads the value set here.
            case R.id.action_lock:
                SharedPreferences.Editor editor = getSharedPreferences
                        ("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putBoolean("changepass", false);
                editor.commit();
                startActivity(new Intent(VideoFolderActivity.this, PasscodeActivity.class));

                return true;

            case R.id.action_settings:
                startActivity(new Intent(VideoFolderActivity.this, SettingActivity.class));

                return true;
            case R.id.action_refresh:
                refreshAllVideos();
                return true;
            case R.id.action_network_stream:
                // Before Android M the dialog opens directly; on M and later it opens only when
                // the stored "savepermission" flag is true, and otherwise the item does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(this.getApplicationContext());
                }
                else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(this.getApplicationContext());
                    }
                }

                return true;
            case R.id.action_sss:
                intent = new Intent(VideoFolderActivity.this, VideoSearchActivity.class);
                // The search screen receives this folder's current list, in its current order.
                intent.putExtra("searchvideoList", mMediaItems.getVideoList());
                startActivity(intent);

                return true;
            // Returning true consumes the click without any sorting; the order comes only from the
            // stored setting that sortArrayList reads.
            case R.id.action_sort_by:

                return true;

        }

        // false lets ids not handled here fall through to the framework's default handling.
        return false;
    }

    /**
     * Reads a boolean from the "Permissioncheck" preferences file, so a key that was never written
     * reads as false.
     */
    public boolean getPermissionCheck(String x) {
        SharedPreferences get = getApplicationContext().getSharedPreferences("Permissioncheck", MODE_PRIVATE);

        return get.getBoolean(x, false);
    }

    /**
     * The stream dialog's buttons are created before the dialog exists, so they dismiss it through
     * this field, which is set just before show.
     */
    AlertDialog aDialog = null;

    /**
     * Builds a dialog with a URL field; OK checks connectivity and the URL before opening the
     * player, and Cancel closes it.
     */
    private void networkStreamVideo(final Context context){

        AlertDialog.Builder alert= new AlertDialog.Builder(VideoFolderActivity.this, R.style.MyDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.nstream_dialog, null);

        EditText editurl = layout.findViewById(R.id.url_edit);
        editurl.requestFocus();
        editurl.setSelection(0);

        TextView btnOk = layout.findViewById(R.id.url_ok);
        TextView btnCancel = layout.findViewById(R.id.url_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                // A device without a mobile or Wi-Fi radio has no info for that type.
                NetworkInfo mobileInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only a CONNECTED mobile or Wi-Fi network counts; any other transport goes to the
                // no-connection dialog.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

                    String url= editurl.getText().toString().trim();

                    if (isValidURL(url)) {
                        Intent i = new Intent(context, VideoViewActivity.class);
                        // Position 0 and a URL extra, instead of a path and list, tell the player
                        // to stream a single item.
                        i.putExtra("posss",0);
                        i.putExtra("videoItemurl", url);
                        startActivity(i);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The input dialog closes whether or not the URL was valid, so a rejected URL
                    // has to be typed again.
                    aDialog.dismiss();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoFolderActivity.this,R.style.MyDialogTheme);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();

                    // The input dialog closes behind the warning, so the URL text is lost.
                    aDialog.dismiss();
                }



            }
        });

        alert.setView(layout);
        alert.setCancelable(true);
        aDialog = alert.create();
        aDialog.show();

    }

    /**
     * Null and empty text are rejected first; any other string is left to URLUtil.isValidUrl.
     */
    public static boolean isValidURL(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }

        return URLUtil.isValidUrl(urlString);
    }

    /**
     * Shorter durations come first: for "120" and "90" the difference is 30, positive, so the 90
     * entry sorts ahead.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        public int compare(Model_Video obj1, Model_Video obj2) {

            // Both values go through parseInt, so they must be integer text;
            // anything else throws NumberFormatException out of the sort.
            return Integer.parseInt(obj1.getStr_duration()) - Integer.parseInt(obj2.getStr_duration());
        }
    };

    /**
     * Same pattern as stringDuration but on size text: smaller files come first, and both values
     * must be integer strings.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        public int compare(Model_Video obj1, Model_Video obj2) {

            return Integer.parseInt(obj1.getStr_size()) - Integer.parseInt(obj2.getStr_size());
        }
    };

    /**
     * Picks the comparator from the stored "FolderInAllvideos" setting: 0 sorts by title with
     * case-sensitive String order, so "Zoo" comes before "apple"; 1 by duration and 2 by size,
     * both ascending; 3 by date text, newest first. Any other value, or an empty list, leaves the
     * order as it was.
     */
    public void sortArrayList(final ArrayList<Model_Video> patharraylist){

        for (int i = 0; i<patharraylist.size(); i++) {

            // The setting is read again for each comparison in the chain, and each sort reorders
            // the caller's list in place.
            if (SettingPreferences.getFolderInAllvideos(VideoFolderActivity.this, "FolderInAllvideos") == 0) {
                // Sort Name
                Collections.sort(patharraylist, new Comparator<Model_Video>() {
                    public int compare(Model_Video obj1, Model_Video obj2) {
                        return (obj1.getStr_title().compareTo(obj2.getStr_title()));

                    }
                });
            } else if (SettingPreferences.getFolderInAllvideos(VideoFolderActivity.this, "FolderInAllvideos") == 1) {
                // Sort Duration
                Collections.sort(patharraylist, stringDuration);

            } else if (SettingPreferences.getFolderInAllvideos(VideoFolderActivity.this, "FolderInAllvideos") == 2) {
                // Sort Size
                Collections.sort(patharraylist, stringSize);

            } else if (SettingPreferences.getFolderInAllvideos(VideoFolderActivity.this, "FolderInAllvideos") == 3) {
                // Sort Date, newest first

                Collections.sort(patharraylist, new Comparator<Model_Video>() {
                    public int compare(Model_Video obj1, Model_Video obj2) {
                        // obj2 comes before obj1, which reverses the text order of the dates.
                        return (obj2.getStr_date().compareTo(obj1.getStr_date()));

                    }
                });
            }
        }
    }

    /**
     * Runs the hide in three steps: a blocking spinner on the main thread, the copy and delete on
     * a worker thread, and the list update back on the main thread.
     */
    public class LockVideo extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the batch passed to the constructor; the empty list this field starts with is
         * replaced there.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<Model_Video>();
        // The videos whose copy succeeded: only these are recorded, deleted and taken off the list.
        ArrayList<Model_Video> tmpMediaItems = new ArrayList<Model_Video>();
        /**
         * Built when the task object is created, on the calling thread, since it is tied to this
         * activity's window.
         */
        ProgressDialog progress = new ProgressDialog(VideoFolderActivity.this);

        public LockVideo(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            // The spinner cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it.
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }

        }



        @Override
        public Void doInBackground(Void... params) {
            ArrayList<String> tempArray = new ArrayList<>();
            // The old-path list is loaded once, grows for each successful copy, and is saved only
            // after the last file.
            ArrayList<String> videoPathList = preferences.getListString("oldPath");

            File f = new File(Environment.getExternalStorageDirectory() + File.separator
                    + ".MyGallery" + "/video/");
            // mkdirs creates the hidden folder and any missing parents, and does nothing when it
            // already exists.
            f.mkdirs();

            for (int i = 0; i < patharraylist.size(); i++) {
                File original = new File(patharraylist.get(i).getStr_path());

                Log.d("UUU---","path---"+original);

                // The hidden copy keeps the original file name in one shared folder, so two videos
                // with the same name from different folders map to the same target file.
                File hiddenFile = new File(Environment.getExternalStorageDirectory() + File.separator
                        + ".MyGallery" + "/video/" + original.getName());

                try {
                    // A failed copy is logged and its original kept; the loop continues with the
                    // next file.
                    FileUtils.copyFile(original, hiddenFile);
                    videoPathList.add(patharraylist.get(i).getStr_path());
                    tmpMediaItems.add(patharraylist.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Deleting is held back until the last index, so no original is removed until
                // every copy has been tried.
                if ((patharraylist.size() - 1) == i) {


                    for (int gg = 0; gg < tmpMediaItems.size(); gg++) {

                        File copiedOriginal = new File(tmpMediaItems.get(gg).getStr_path());

                        Log.d("UUU---","path-0-"+copiedOriginal);

                        // Only originals whose copy succeeded are deleted, each followed by its
                        // MediaStore video row, matched by path.
                        copiedOriginal.delete();
                        try {
                            getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.Media.DATA + "=?",new String[]{copiedOriginal.getPath()});

                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Saved inside the last pass, so the stored list includes every path copied in
                    // this batch.
                    preferences.putListString("oldPath", videoPathList);
                }
            }



            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // onPostExecute runs on the main thread, so the hidden videos leave the adapter's list
            // here. Removal is by object, which matches because tmpMediaItems holds the same
            // instances taken from this list.
            mMediaItems.getVideoList().removeAll(tmpMediaItems);
            folderInVideosAdapter.notifyDataSetChanged();
            Log.d("SSSSS----","-----");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name = null;


        try {
            // When the called screen returns no intent, data is null, the exception is caught,
            // name stays null and only the refresh below runs.
            Bundle bundle = data.getExtras();
            name = (bundle.getString("data"));

        } catch (Exception e) {
            e.printStackTrace();
        }


        SharedPreferences prefs = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        // The index of the video to act on, and whether the action is a copy or a move, come from
        // the "checkcopymove" preferences, not from the result intent.
        int x = prefs.getInt("arryIndex", 0);
        boolean isCopy = prefs.getBoolean("ischeck", false);


        Log.i("ccckkk---","---Location---"+name);

        Log.i("ccckkk---","---File Path---"+mMediaItems.getVideoList().get(x).getStr_path());

        if(name != null){

            // The destination is the chosen folder plus the video's title as the file name: folder
            // "/storage/x/Movies" and title "clip.mp4" give "/storage/x/Movies/clip.mp4".
            String newPath = name + "/" + mMediaItems.getVideoList().get(x).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + newPath);
            if (mMediaItems.getVideoList().get(x).getStr_path() == null && name == null) {
            } else {
                try {
                    Log.d("kkkkffff--->>>", "--All Videos--" + isCopy);
                    if (isCopy) {

                        Log.d("kkkkffff--->>>", "----000--All Copy--");

                        MoveFolder.startCopy(false, mMediaItems.getVideoList().get(x), newPath, getApplicationContext(), true);
                        Toast.makeText(VideoFolderActivity.this,"Successfully Video Copy" ,Toast.LENGTH_LONG).show();
                        Log.d("r---","r numbver - "+new Random().nextInt(2));

                    } else if (!isCopy) {
                        Log.d("kkkkffff--->>>", "----000--All Move--");

                        // A move is given the whole list and the index as well as the item,
                        // whereas the copy call only gets the item.
                        MoveVideoData.startMove(false, mMediaItems.getVideoList(), mMediaItems.getVideoList().get(x), x, newPath, getApplicationContext(), true);
                        Toast.makeText(VideoFolderActivity.this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                        Log.d("r---","r numbver - "+new Random().nextInt(2));

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }

        // Runs on every result, even when no folder was returned, and rebuilds the list and clears
        // the selection.
        refreshAllVideos();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back key, so during a selection it
        // clears the selection instead of leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if(selectionMode){
            // While selecting, back clears the selection instead of closing the screen.
            folderInVideosAdapter.removeSelection();
        }else{
            super.onBackPressed();
        }
    }
}
