/*
 * Lists downloaded videos found through the MediaStore and keeps that list current. Reloads are
 * posted 100 ms later from onCreate, onResume and pull-to-refresh into refreshDownloadVideo, which
 * calls init once storage permission is granted. init binds the views, starts a new list and
 * either calls fetch_video or begins the permission flow. fetch_video queries the video table,
 * builds Model_Video items, sorts them newest first, installs a new VideoAdapter and switches
 * between the list and an empty-state layout. Refused permissions lead to a system request or,
 * after "never ask again", to a dialog that points to app settings.
 */
package com.dorlara.vidplay.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.MainAdapterData.VideoAdapter;
import com.dorlara.vidplay.R;
import com.dorlara.vidplay.Utils.PermissionUtils;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DownloadVideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced by a new empty list on each init call, so a reload rebuilds the items instead of
     * adding to the old ones.
     */
    private ArrayList<Model_Video> al_video;
    /**
     * Created in onCreate, so it posts to the main thread; it delays each reload by 100 ms.
     */
    private Handler handler;
    private LinearLayout layout_vDownload;
    /**
     * Request code that ties the storage request made in init to the check in
     * onRequestPermissionsResult.
     */
    private int PERMISSION_REQUEST_CODE = 1000;
    private RecyclerView recyclerView;
    public SwipeRefreshLayout mSwipeToRefresh;
    private VideoAdapter obj_adapter;
    final int adFrameLayoutSize = 300;
    private int deviceHeight = 0;
    private int screenwidth = 0;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);

        Toolbar toolbar = findViewById(R.id.download_manager_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Loading is posted instead of run inline, so it starts only after onCreate has returned.
        this.handler = new Handler();
        this.handler.postDelayed(new Runnable() {
            public void run() {
                    DownloadVideoActivity.this.refreshDownloadVideo();
            }
        }, 100);
    }

    /**
     * Called on every reload. Views and the refresh listener are bound again each time and the
     * list is reset; then either storage permission being granted is enough to fetch.
     */
    public void init(){
        this.al_video = new ArrayList<>();
        this.recyclerView = findViewById(R.id.rAll_download_video);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.layout_vDownload = findViewById(R.id.linear_dVideo);
        this.mSwipeToRefresh = findViewById(R.id.sLayout_download_video);
        this.mSwipeToRefresh.setOnRefreshListener(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            fetch_video();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.neverAskAgainSelected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtils.neverAskAgainSelected(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                displayNeverAskAgainDialog();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, this.PERMISSION_REQUEST_CODE);
            }
        }
    }

    public void fetch_video() {
        // Selects videos whose file path contains "Video Downloader", ordered by date taken,
        // newest first. DATA appears twice in the projection because the file path is also used as
        // the thumbnail source.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, "_id", "_display_name", MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DATE_MODIFIED}, "_data like?", new String[]{"%Video Downloader%"}, "datetaken DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
        // result.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
        int column_index_id = cursor.getColumnIndexOrThrow("_id");
        int column_index_title = cursor.getColumnIndexOrThrow("_display_name");
        int column_index_duration = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION);
        int column_index_size = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
        int column_index_thum = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int column_index_date = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

        // Each row becomes one Model_Video; every field is stored as the cursor's string form,
        // including the numeric duration, size and date.
        while (cursor.moveToNext()) {
            String videoPath = cursor.getString(column_index_data);
            Log.d("dddkkkddd:::--->", "---Column---" + videoPath);
            Log.d("dddkkk:::--->", "---Folder---" + cursor.getString(column_index_folder_name));
            Log.d("dddkkk:::--->", "---column_id---" + cursor.getString(column_index_id));
            Log.d("dddkkk:::--->", "---column_title---" + cursor.getString(column_index_title));
            Log.d("dddkkk:::--->", "---column_duraion---" + cursor.getString(column_index_duration));
            Log.d("dddkkk:::--->", "---thum---" + cursor.getString(column_index_thum));
            Model_Video obj_model = new Model_Video();
            obj_model.setStr_path(videoPath);
            obj_model.setStr_thumb(cursor.getString(column_index_thum));
            obj_model.setStr_title(cursor.getString(column_index_title));
            obj_model.setStr_duration(cursor.getString(column_index_duration));
            obj_model.setStr_size(cursor.getString(column_index_size));
            obj_model.setStr_date(cursor.getString(column_index_date));

            this.al_video.add(obj_model);
        }
        cursor.close();

        Log.d("dddkkkddd:::--->", "---LIST---" + this.al_video.size());
        // This re-sort by modification date replaces the date-taken order the query returned.
        sortArrayList(this.al_video);
        // A new adapter is built on each load instead of updating the previous one.
        this.obj_adapter = new VideoAdapter(this, this.al_video);
        this.recyclerView.setAdapter(this.obj_adapter);
        this.obj_adapter.notifyDataSetChanged();
        // An empty result hides the list and shows the empty-state layout. Otherwise the two swap.
        if (this.al_video.size() == 0) {
            Log.d("kkklll--->", "---000---");
            this.mSwipeToRefresh.setVisibility(View.GONE);
            this.layout_vDownload.setVisibility(View.VISIBLE);
            return;
        }
        Log.d("kkklll--->", "---111---");
        this.mSwipeToRefresh.setVisibility(View.VISIBLE);
        this.layout_vDownload.setVisibility(View.GONE);
    }

    /**
     * Orders the list newest first by comparing the stored date strings in reverse (rhs against
     * lhs) with String.compareTo; for "200" and "150", "200" comes first. The sort is run once per
     * element, and an empty list is left as it is.
     */
    public void sortArrayList(ArrayList<Model_Video> list) {
        int i = 0;
        while (i < list.size()) {
            Collections.sort(list, new Comparator<Model_Video>() {
                public int compare(Model_Video lhs, Model_Video rhs) {
                    return rhs.getStr_date().compareTo(lhs.getStr_date());
                }
            });
            i++;
        }
    }


    /**
     * Stops the spinner at once and schedules the same delayed reload used at startup.
     */
    public void onRefresh() {
        this.mSwipeToRefresh.setRefreshing(false);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                DownloadVideoActivity.this.refreshDownloadVideo();
            }
        }, 100);
    }

    /**
     * Reloads each time the screen returns to the foreground, so videos added in the meantime
     * appear; on first launch this posts a second reload after the one from onCreate.
     */
    public void onResume() {
        super.onResume();
        this.handler.postDelayed(new Runnable() {
            public void run() {
                DownloadVideoActivity.this.refreshDownloadVideo();
            }
        }, 100);
    }

    /**
     * Shown when the system will no longer ask. It is not cancelable, so the user must choose:
     * Settings opens this app's details screen through a "package" URI built from the package
     * name, and Cancel closes the activity.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Storage permission is require to download videos.Settings screen.\n\nSelect Permissions -> Enable permission");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", DownloadVideoActivity.this.getPackageName(), null));
                DownloadVideoActivity.this.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DownloadVideoActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first entry in
     * the request from init. On refusal a status is recorded for both permissions with
     * PermissionUtils. On grant fetch_video runs directly, which works because init bound the
     * views before requesting.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.PERMISSION_REQUEST_CODE == requestCode) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.setShouldShowStatus(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionUtils.setShouldShowStatus(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
                fetch_video();
            }
        }
    }

    /**
     * Through the PermissionsManager library, asks for both storage permissions only if they are
     * missing; on grant it runs init and stops the spinner. On denial nothing happens, so the
     * current list and its visibility stay as they were.
     */
    public void refreshDownloadVideo() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            public void onGranted() {
                DownloadVideoActivity.this.init();
                DownloadVideoActivity.this.mSwipeToRefresh.setRefreshing(false);
            }

            public void onDenied(String permission) {
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
