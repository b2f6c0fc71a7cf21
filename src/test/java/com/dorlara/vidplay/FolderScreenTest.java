/*
 * Robolectric tests for the folder's video list: title and count, the sort order picked in
 * settings, when shuffle appears, playback order, search, and the multi-select bar. The static
 * helpers openFolder, row, titles and chooseSortMode are also used by FolderActionsTest. setUp
 * provides a Movies folder with alps, beach and city and a Camera folder with one video.
 */
package com.dorlara.vidplay;

import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.MainActivity;
import com.dorlara.vidplay.Activitys.SettingActivity;
import com.dorlara.vidplay.Activitys.VideoFolderActivity;
import com.dorlara.vidplay.Activitys.VideoSearchActivity;
import com.dorlara.vidplay.Activitys.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {

    @Before
    public void setUp() throws Exception {
        AppRun.grantStorage();
        AppRun.registerMediaStore();
        AppRun.addSampleVideos();
    }

    /**
     * Starts the app and taps the folder row at position (0 Movies, 1 Camera).
     */
    static VideoFolderActivity openFolder(int position) {
        MainActivity main = MainScreenTest.startApp();
        AppRun.idle();
        RecyclerView folders = main.findViewById(R.id.rView_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, hence the
        // idle before it.
        folders.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (VideoFolderActivity) AppRun.next(main);
    }

    /**
     * Idles first so the view holder for the position exists, then reads it straight from the
     * activity's rView_fInVideo field.
     */
    static RecyclerView.ViewHolder row(VideoFolderActivity folder, int position) {
        AppRun.idle();
        return folder.rView_fInVideo.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads titles from the data list in mMediaItems rather than from views, so it gives the full
     * list order whether or not rows are laid out.
     */
    static List<String> titles(VideoFolderActivity folder) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < folder.mMediaItems.getVideoList().size(); i++) {
            titles.add(folder.mMediaItems.getVideoList().get(i).getStr_title());
        }
        return titles;
    }

    /**
     * Clicks child number mode of rg_sort in a new SettingActivity. Later screens pick the choice
     * up, and child 3 is the button checked as rb_date when settings reopen.
     */
    static void chooseSortMode(int mode) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RadioGroup group = settings.findViewById(R.id.rg_sort);
        group.getChildAt(mode).performClick();
    }

    /**
     * The default order is alps, beach, city. Mode 1 gives alps, city, beach. Mode 2 gives city,
     * beach, alps. Mode 3 gives beach, city, alps. The new order is applied by the refresh menu
     * item, by onRefresh and by reopening the folder.
     */
    @Test
    public void folderOpensWithTitleCountAndTheChosenOrder() {
        VideoFolderActivity folder = openFolder(0);
        assertEquals("Movies", folder.getSupportActionBar().getTitle());
        assertEquals("3 Videos", folder.getSupportActionBar().getSubtitle());
        assertEquals(List.of("alps.mp4", "beach.mp4", "city.mp4"), titles(folder));
        chooseSortMode(1);
        folder.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(List.of("alps.mp4", "city.mp4", "beach.mp4"), titles(folder));
        chooseSortMode(2);
        folder.onRefresh();
        assertEquals(List.of("city.mp4", "beach.mp4", "alps.mp4"), titles(folder));
        chooseSortMode(3);
        assertEquals(List.of("beach.mp4", "city.mp4", "alps.mp4"), titles(openFolder(0)));
        RadioGroup kept = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.rg_sort);
        assertEquals(R.id.rb_date, kept.getCheckedRadioButtonId());
    }

    /**
     * Camera (position 1) holds one video, so shuffle is hidden. Once all three Movies videos are
     * hidden, which needs a PIN, tapping shuffle starts nothing, and after a refresh shuffle is
     * hidden too.
     */
    @Test
    public void aFolderWithOneVideoOrNoneHasNoShuffle() throws Exception {
        assertEquals(android.view.View.GONE, openFolder(1).findViewById(R.id.shuffle_play_video_finvideo).getVisibility());
        FolderActionsTest.passcode("1234");
        VideoFolderActivity folder = openFolder(0);
        row(folder, 0).itemView.performLongClick();
        folder.findViewById(R.id.all_select_layout_fInVideo).performClick();
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        AppRun.drainAsyncTasks();
        folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
        assertEquals(null, AppRun.next(folder));
        folder.onRefresh();
        assertEquals(android.view.View.GONE, folder.findViewById(R.id.shuffle_play_video_finvideo).getVisibility());
    }

    /**
     * Tapping beach plays it, and on completion the player moves to the next video, city. Shuffle
     * stores shufflevideoplay true, and five completions in a row do not finish the player. A
     * plain row tap then clears the flag; the default of true in the final read means it must be
     * stored as false.
     */
    @Test
    public void tapPlaysAndTheNextFollowsThenShuffleAndBack() {
        VideoFolderActivity folder = openFolder(0);
        row(folder, 1).itemView.performClick();
        VideoViewActivity player = (VideoViewActivity) AppRun.next(folder);
        assertTrue(shadowOf(player.videoView).getVideoPath().endsWith("Movies/beach.mp4"));
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(shadowOf(player.videoView).getVideoPath().endsWith("Movies/city.mp4"));

        folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
        player = (VideoViewActivity) AppRun.next(folder);
        assertTrue(folder.getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", false));
        for (int i = 0; i < 5; i++) {
            shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
            assertTrue(!player.isFinishing());
        }
        row(folder, 0).itemView.performClick();
        assertTrue(!folder.getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", true));
    }

    /**
     * "zzz" matches nothing. "CI" matches only city.mp4, so the match ignores case. The idle lays
     * out the result row before it is tapped.
     */
    @Test
    public void searchListsMatchingTitlesAndPlaysOne() {
        VideoFolderActivity folder = openFolder(0);
        folder.onOptionsItemSelected(new RoboMenuItem(R.id.action_sss));
        VideoSearchActivity search = (VideoSearchActivity) AppRun.next(folder);
        EditText edit = search.findViewById(R.id.edit_search);
        RecyclerView list = search.findViewById(R.id.rView_search);
        edit.setText("zzz");
        assertEquals(0, list.getAdapter().getItemCount());
        edit.setText("CI");
        assertEquals(1, list.getAdapter().getItemCount());
        AppRun.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoViewActivity player = (VideoViewActivity) AppRun.next(search);
        assertTrue(shadowOf(player.videoView).getVideoPath().endsWith("city.mp4"));
    }

    /**
     * A long press shows the bar. Select all toggles the selection from 3 to 0, and at 0 the bar
     * is hidden. With a selection, back only clears it and keeps the screen open; a second back
     * finishes the activity.
     */
    @Test
    public void longPressSelectsSelectAllTogglesAndBackClears() {
        VideoFolderActivity folder = openFolder(0);
        android.view.View bar = folder.findViewById(R.id.bMain_fInVideo);
        assertEquals(android.view.View.GONE, bar.getVisibility());
        row(folder, 0).itemView.performLongClick();
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        folder.findViewById(R.id.all_select_layout_fInVideo).performClick();
        assertEquals(3, folder.folderInVideosAdapter.getSelectedCount());
        folder.findViewById(R.id.all_select_layout_fInVideo).performClick();
        assertEquals(0, folder.folderInVideosAdapter.getSelectedCount());
        assertEquals(android.view.View.GONE, bar.getVisibility());
        row(folder, 2).itemView.performLongClick();
        folder.onBackPressed();
        assertEquals(0, folder.folderInVideosAdapter.getSelectedCount());
        assertTrue(!folder.isFinishing());
        folder.onBackPressed();
        assertTrue(folder.isFinishing());
    }
}
