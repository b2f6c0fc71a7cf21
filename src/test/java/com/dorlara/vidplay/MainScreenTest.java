/*
 * Robolectric tests of the main screen reached through the splash: its folder list, the four tabs,
 * the storage permission flow, the floating button and back navigation. setUp adds the media store
 * and sample videos but does not grant storage. Each test grants it itself where needed, so the
 * no-permission paths can be tested.
 */
package com.dorlara.vidplay;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.ActivitySplashone;
import com.dorlara.vidplay.Activitys.HomeBrowserActivity;
import com.dorlara.vidplay.Activitys.MainActivity;
import com.dorlara.vidplay.Activitys.PasscodeActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppRun.registerMediaStore();
        AppRun.addSampleVideos();
    }

    /**
     * Builds and sets up the splash and returns the activity AppRun.next reports for it, cast to
     * MainActivity. FolderScreenTest.openFolder also starts the app this way.
     */
    static MainActivity startApp() {
        return (MainActivity) AppRun.next(Robolectric.buildActivity(ActivitySplashone.class).setup().get());
    }

    /**
     * The tab layout's first child holds the tab views, and the one at position is clicked. Idling
     * afterwards lets the list reflect the new tab.
     */
    static void clickTab(Activity activity, int position) {
        CommonTabLayout tabs = activity.findViewById(R.id.nav_view);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        AppRun.idle();
    }

    /**
     * Counts rows in rView_list's adapter, which the folder, all-videos and status tabs all show
     * in.
     */
    static int listedRows(AppCompatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rView_list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void startShowsTheFolderListUnderFourTabs() {
        AppRun.grantStorage();
        List<String> texts = AppRun.texts(startApp());
        // Passes texts as the failure message, so a miss prints everything that was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Movies", "3 Videos", "Camera", "1 Videos",
                "Folders", "All Videos", "WhatsApp status", "Video downloader")));
    }

    /**
     * Tab 1 lists 4 videos (three in Movies plus one in Camera), and tab 2 lists no statuses. Tab
     * 3 opens the browser, and it does so again on a second click.
     */
    @Test
    public void tabsListAllVideosStatusesAndOpenTheBrowser() {
        AppRun.grantStorage();
        MainActivity main = startApp();
        clickTab(main, 1);
        assertEquals(4, listedRows(main));
        clickTab(main, 2);
        assertEquals(0, listedRows(main));
        clickTab(main, 0);
        assertTrue(AppRun.texts(main).contains("3 Videos"));
        clickTab(main, 3);
        assertEquals(HomeBrowserActivity.class, AppRun.next(main).getClass());
        clickTab(main, 3);
        assertEquals(HomeBrowserActivity.class, AppRun.next(main).getClass());
    }

    /**
     * Without permission, a request is made and no folders are listed. Granting it and replaying
     * the result with request code 100 lists Movies.
     */
    @Test
    public void withoutPermissionItAsksAndListsFoldersOnceGranted() {
        MainActivity main = startApp();
        assertTrue(shadowOf(main).getLastRequestedPermission() != null);
        assertTrue(!AppRun.texts(main).contains("Movies"));
        AppRun.grantStorage();
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppRun.texts(main).contains("Movies"));
    }

    /**
     * Before permission is recorded, the button only toasts notpermission and starts nothing.
     * After storage is granted and checkPermission runs, the button opens the passcode screen.
     */
    @Test
    public void fabOpensPasscodeOnlyOncePermissionIsRecorded() {
        MainActivity main = startApp();
        main.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.notpermission), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next(main));
        AppRun.grantStorage();
        main.checkPermission();
        main.findViewById(R.id.fab).performClick();
        assertEquals(PasscodeActivity.class, AppRun.next(main).getClass());
    }

    /**
     * Back finishes the main screen and starts the splash, which again starts MainActivity.
     */
    @Test
    public void backOpensTheSplashWhichOpensTheMainScreenAgain() {
        AppRun.grantStorage();
        MainActivity main = startApp();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Activity splash = AppRun.next(main);
        assertEquals(ActivitySplashone.class, splash.getClass());
        assertEquals(MainActivity.class, AppRun.next(splash).getClass());
    }
}
