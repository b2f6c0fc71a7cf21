/*
 * Robolectric tests that drive the video folder screen's selection bar, row menu and options menu
 * through clicks, then check the results in files under external storage, in media store rows
 * (counted by AppRun.mediaRows), in shared preferences and in started activities. setUp runs
 * before each test and leaves Movies holding alps, beach and city. The static helpers build on
 * each other: passcode stores a PIN, hideTwo selects two rows and hides them, copyOrMoveToCamera
 * goes through the folder picker and hands its result back, and streamDialog submits a URL. Hiding
 * only moves files after a PIN exists, so tests that hide call passcode first.
 */
package com.dorlara.vidplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlara.vidplay.Activitys.PasscodeActivity;
import com.dorlara.vidplay.Activitys.VideoFolderActivity;
import com.dorlara.vidplay.Activitys.VideoViewActivity;
import com.dorlara.vidplay.DataHideMAinn.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderActionsTest {
    /**
     * Movies directory under external storage, rebuilt in setUp; assertions look for sample files
     * here to see whether they stayed or left.
     */
    File movies;

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The three AppRun calls prepare the permission, the media store
        // and the sample videos that FolderScreenTest.openFolder(0) later lists as Movies.
        AppRun.grantStorage();
        AppRun.registerMediaStore();
        AppRun.addSampleVideos();
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    }

    /**
     * Builds a new PasscodeActivity, types the PIN and presses OK without filling in a question or
     * answer. The returned instance is the one that was clicked.
     */
    static PasscodeActivity passcode(String pin) {
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        passcode.<EditText>findViewById(R.id.edit_pin).setText(pin);
        passcode.findViewById(R.id.btn_passcode_ok).performClick();
        return passcode;
    }

    /**
     * Opens Movies (alps, beach, city), selects alps and city and presses Hide.
     */
    static VideoFolderActivity hideTwo() throws Exception {
        // Rows 0 and 2 are alps and city in the default order alps, beach, city, so beach is the
        // only video left unselected.
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        FolderScreenTest.row(folder, 0).itemView.performLongClick();
        FolderScreenTest.row(folder, 2).itemView.performLongClick();
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        // Lets queued background work finish, so callers see moved files, updated titles and
        // preferences.
        AppRun.drainAsyncTasks();
        return folder;
    }

    /**
     * With no stored PIN, Hide shows a toast and opens the passcode screen. Pressing OK with an
     * empty PIN only toasts and leaves isLogin false.
     */
    @Test
    public void hideWithoutPinOpensPasscodeWhereAPinIsSet() {
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        FolderScreenTest.row(folder, 0).itemView.performLongClick();
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        assertEquals("Please Set Pin Lock & Security Question", ShadowToast.getTextOfLatestToast());
        PasscodeActivity passcode = (PasscodeActivity) AppRun.next(folder);
        assertTrue(AppRun.texts(passcode).contains("Please Set Pin Lock & Security Question"));
        passcode.findViewById(R.id.btn_passcode_ok).performClick();
        assertEquals("Please Enter Pin", ShadowToast.getTextOfLatestToast());
        assertFalse(passcode.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));
        passcode.<EditText>findViewById(R.id.edit_question).setText("Pet?");
        passcode.<EditText>findViewById(R.id.edit_answer).setText("Rex");
        // This builds a second PasscodeActivity. The isLogin check below still reads true on the
        // first instance because both read the same "checkbox" preferences file.
        passcode("1234");
        assertTrue(passcode.getSharedPreferences("checkbox", 0).getBoolean("isLogin", false));
    }

    /**
     * Hide with nothing selected only toasts "Select video". After hideTwo, Movies lists just
     * beach. Both files sit in .MyGallery/video, their media rows are gone, and "oldPath" keeps
     * their original paths in selection order, alps then city.
     */
    @Test
    public void hideMovesTheSelectedIntoTheHiddenFolderOnce() throws Exception {
        passcode("1234");
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        assertEquals("Select video", ShadowToast.getTextOfLatestToast());
        folder = hideTwo();
        assertEquals(List.of("beach.mp4"), FolderScreenTest.titles(folder));
        File hidden = new File(Environment.getExternalStorageDirectory(), ".MyGallery/video");
        assertTrue(new File(hidden, "alps.mp4").exists() && new File(hidden, "city.mp4").exists());
        assertFalse(new File(movies, "alps.mp4").exists());
        assertEquals(0, AppRun.mediaRows("alps.mp4") + AppRun.mediaRows("city.mp4"));
        assertEquals(List.of(new File(movies, "alps.mp4").getPath(), new File(movies, "city.mp4").getPath()),
                new Preferences(folder).getListString("oldPath"));
    }

    @Test
    public void aHideWhoseCopyFailsKeepsTheVideo() throws Exception {
        passcode("1234");
        // A plain file named .MyGallery takes the place of the hidden folder, so the copy into
        // .MyGallery/video fails. The test expects all three titles, both files and one media row
        // each (2 in total) to remain, and "oldPath" to stay empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".MyGallery").createNewFile());
        VideoFolderActivity folder = hideTwo();
        assertEquals(3, FolderScreenTest.titles(folder).size());
        assertTrue(new File(movies, "alps.mp4").exists() && new File(movies, "city.mp4").exists());
        assertEquals(2, AppRun.mediaRows("alps.mp4") + AppRun.mediaRows("city.mp4"));
        assertTrue(new Preferences(folder).getListString("oldPath").isEmpty());
    }

    /**
     * The wrong PIN 9999 toasts and keeps the hidden list's names off the screen. The right PIN
     * lists alps, and tapping it brings alps back to Movies with one media row. City is still
     * hidden, so reopening Movies lists alps and beach.
     */
    @Test
    public void lockOpensPasscodeWhoseRightPinShowsHiddenVideosToMoveBack() throws Exception {
        passcode("1234");
        VideoFolderActivity folder = hideTwo();
        folder.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock));
        PasscodeActivity passcode = (PasscodeActivity) AppRun.next(folder);
        passcode.<EditText>findViewById(R.id.edit_pin).setText("9999");
        passcode.findViewById(R.id.btn_passcode_ok).performClick();
        assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.texts(passcode).contains("alps.mp4"));
        passcode.<EditText>findViewById(R.id.edit_pin).setText("1234");
        passcode.findViewById(R.id.btn_passcode_ok).performClick();
        assertTrue(AppRun.texts(passcode).contains("alps.mp4"));
        ListView hidden = passcode.findViewById(R.id.list_hidden);
        // The index of alps among the list's texts serves as the child view, the position and the
        // id of the click.
        int alps = AppRun.texts(hidden).indexOf("alps.mp4");
        hidden.performItemClick(hidden.getChildAt(alps), alps, alps);
        assertTrue(new File(movies, "alps.mp4").exists());
        assertEquals(1, AppRun.mediaRows("Movies/alps.mp4"));
        assertEquals(List.of("alps.mp4", "beach.mp4"), FolderScreenTest.titles(FolderScreenTest.openFolder(0)));
    }

    /**
     * Row 1 is beach. No keeps all three videos and also keeps the selection, which is why Delete
     * works a second time without another long press. Yes removes the file and its media row.
     */
    @Test
    public void deleteAsksAndYesDeletesNoKeeps() {
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        FolderScreenTest.row(folder, 1).itemView.performLongClick();
        folder.findViewById(R.id.delete_layout_fInVideo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals(3, FolderScreenTest.titles(folder).size());
        folder.findViewById(R.id.delete_layout_fInVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(List.of("alps.mp4", "city.mp4"), FolderScreenTest.titles(folder));
        assertFalse(new File(movies, "beach.mp4").exists());
        assertEquals(0, AppRun.mediaRows("beach.mp4"));
    }

    @Test
    public void shareSendsTheSelectedFileUris() {
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        FolderScreenTest.row(folder, 0).itemView.performLongClick();
        FolderScreenTest.row(folder, 2).itemView.performLongClick();
        folder.findViewById(R.id.share_layout_fInVideo).performClick();
        Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<android.net.Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of("alps.mp4", "city.mp4"), List.of(uris.get(0).getLastPathSegment(), uris.get(1).getLastPathSegment()));
        assertEquals("video/*", send.getType());
    }

    /**
     * Takes the row menu's item (0 copy, 1 move) of the row and picks Camera.
     */
    static void copyOrMoveToCamera(VideoFolderActivity folder, int row, int item) {
        FolderScreenTest.row(folder, row).itemView.findViewById(R.id.iv_more).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
        Intent pick = shadowOf(folder).getNextStartedActivity();
        android.app.Activity picker = Robolectric.buildActivity(com.dorlara.vidplay.Activitys.FolderPickerActivity.class, pick).setup().get();
        ListView list = (ListView) picker.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // Finds the picker row whose text is the full path of Camera under external storage.
        int camera = AppRun.texts(list).indexOf(new File(Environment.getExternalStorageDirectory(), "Camera").getPath());
        // A null view is passed. The Camera index serves as both position and id.
        list.performItemClick(null, camera, camera);
        // Hands the picker's result code and data back to the folder as if the picker had
        // returned, so the copy or move happens in the folder activity.
        shadowOf(folder).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Copying alps (item 0) leaves the original and adds one Camera row, and the folder keeps all
     * three titles. Moving city (item 1) removes it from Movies in both the file system and the
     * media store and drops it from the list.
     */
    @Test
    public void copyKeepsTheVideoAndMoveTakesItToThePickedFolder() {
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        copyOrMoveToCamera(folder, 0, 0);
        assertTrue(new File(movies, "alps.mp4").exists());
        assertEquals(1, AppRun.mediaRows("Camera/alps.mp4"));
        assertEquals(3, FolderScreenTest.titles(folder).size());
        copyOrMoveToCamera(folder, 2, 1);
        assertFalse(new File(movies, "city.mp4").exists());
        assertEquals(0, AppRun.mediaRows("Movies/city.mp4"));
        assertEquals(1, AppRun.mediaRows("Camera/city.mp4"));
        assertEquals(List.of("alps.mp4", "beach.mp4"), FolderScreenTest.titles(folder));
    }

    /**
     * Stores savepermission true in "Permissioncheck" before picking the network stream item,
     * which the tests rely on for the URL dialog to appear. Returns that input dialog.
     */
    static AlertDialog streamDialog(VideoFolderActivity folder, String url) {
        folder.getSharedPreferences("Permissioncheck", 0).edit().putBoolean("savepermission", true).commit();
        folder.onOptionsItemSelected(new RoboMenuItem(R.id.action_network_stream));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.<EditText>findViewById(R.id.url_edit).setText(url);
        dialog.findViewById(R.id.url_ok).performClick();
        return dialog;
    }

    /**
     * A valid URL opens the player with exactly that URI. An empty string and "not a url" both
     * toast the invalid message.
     */
    @Test
    public void networkStreamPlaysAValidUrlOnly() {
        VideoFolderActivity folder = FolderScreenTest.openFolder(0);
        streamDialog(folder, "http://localhost:8080/clip.mp4");
        VideoViewActivity player = (VideoViewActivity) AppRun.next(folder);
        assertEquals("http://localhost:8080/clip.mp4", shadowOf(player.videoView).getVideoURIString());
        streamDialog(folder, "");
        assertEquals("Video Url Is InValid.", ShadowToast.getTextOfLatestToast());
        streamDialog(folder, "not a url");
        assertEquals("Video Url Is InValid.", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) folder.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both mobile and Wi-Fi as disconnected, so a well-formed URL runs into the
        // no-connection path.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        AlertDialog input = streamDialog(folder, "http://localhost:8080/clip.mp4");
        // The newest dialog is the error dialog, and its first text is the message. The URL input
        // dialog has been dismissed.
        assertEquals("No Internet Connection", AppRun.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).get(0));
        assertFalse(input.isShowing());
        // With no mobile info at all and Wi-Fi still disconnected, the same no-connection dialog
        // is expected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        streamDialog(folder, "http://localhost:8080/clip.mp4");
        assertEquals("No Internet Connection", AppRun.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).get(0));
    }
}
