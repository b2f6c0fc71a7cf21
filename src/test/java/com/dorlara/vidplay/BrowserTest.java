/*
 * Robolectric tests of the browser screens: the home grid's seven cells, the web search box, the
 * bookmark and history lists and the QR scanner's result handling. home reaches
 * HomeBrowserActivity as a user does, through the main screen's tab, and every later screen comes
 * from the intent the previous one started, via AppRun.next. open builds SearchActivity directly
 * and calls the WebView client's onPageFinished itself, because Robolectric's WebView loads no
 * pages.
 */
package com.dorlara.vidplay;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.dorlara.vidplay.Activitys.ActivityBookMark;
import com.dorlara.vidplay.Activitys.DownloadVideoActivity;
import com.dorlara.vidplay.Activitys.HomeBrowserActivity;
import com.dorlara.vidplay.Activitys.MainActivity;
import com.dorlara.vidplay.Activitys.ScannQRDataa;
import com.dorlara.vidplay.Activitys.SearchActivity;
import com.dorlara.vidplay.Activitys.SettingActivity;
import com.dorlara.vidplay.DataHideMAinn.Preferences;
import com.dorlara.vidplay.Fragment.BookmarkList;
import com.dorlara.vidplay.Fragment.HistoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Grants storage and registers the provider before startApp; clickTab with 3 picks the fourth
     * tab, whose started activity is the browser home.
     */
    static HomeBrowserActivity home() {
        AppRun.grantStorage();
        AppRun.registerMediaStore();
        MainActivity main = MainScreenTest.startApp();
        MainScreenTest.clickTab(main, 3);
        return (HomeBrowserActivity) AppRun.next(main);
    }

    static Activity tapGrid(HomeBrowserActivity home, int position) {
        GridView grid = home.findViewById(R.id.home_screen_GridView);
        // performItemClick calls the grid's item click listener directly, passing the position as
        // the id as well, in line with ScreenGridAdapter.getItemId.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return AppRun.next(home);
    }

    /**
     * Opens url in SearchActivity and lets its WebView report the page as loaded.
     */
    static SearchActivity open(String url) {
        Intent intent = new Intent(AppRun.app(), SearchActivity.class).putExtra("WebSearchUrl", url);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Calling onPageFinished by hand is what lets SearchActivity record the page in history,
        // as the later count of two shows.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        return page;
    }

    /**
     * The list of the page of type shown.
     */
    static ListView list(ActivityBookMark activity, Class<?> type) {
        AppRun.idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The classes are compared exactly, so a lookup for BookmarkList does not match the
            // HistoryList page, which is its subclass.
            if (fragment.getClass() == type) {
                return (ListView) fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void homeGridOpensSitesSettingsAndDownloads() {
        HomeBrowserActivity home = home();
        assertTrue(AppRun.texts(home).containsAll(List.of("DailyMotion", "Vimeo", "Facebook", "Instagram", "Settings", "My Downloads", "Scan QR")));
        // The expected URLs for grid cells 0 to 3 in order; cells 4 to 6 are Settings, My
        // Downloads and Scan QR.
        String[] sites = {"https://dailymotion.com", "https://vimeo.com", "https://www.facebook.com", "http://instagram.com"};
        for (int i = 0; i < sites.length; i++) {
            SearchActivity page = (SearchActivity) tapGrid(home, i);
            assertEquals(sites[i], shadowOf(page.webView).getLastLoadedUrl());
        }
        assertEquals(SettingActivity.class, tapGrid(home, 4).getClass());
        assertEquals(DownloadVideoActivity.class, tapGrid(home, 5).getClass());
        home.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class, AppRun.next(home).getClass());
    }

    @Test
    public void webSearchOpensGooglesVideoSearch() {
        HomeBrowserActivity home = home();
        home.<SearchView>findViewById(R.id.home_screen_searchView).setQuery("cat videos", true);
        SearchActivity page = (SearchActivity) AppRun.next(home);
        // Only the prefix is checked: the space is encoded as %20, and more query parameters
        // follow the ampersand.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("https://www.google.com/search?q=cat%20videos&"));
    }

    @Test
    public void pagesGoToHistoryAndBookmarksWhichListAndOpenThem() {
        HomeBrowserActivity home = home();
        // The first child of nav_view holds the tab views; tab 0 opens bookmarks and tab 1 opens
        // history, as the pager's current item shows.
        ViewGroup tabs = (ViewGroup) home.<ViewGroup>findViewById(R.id.nav_view).getChildAt(0);
        tabs.getChildAt(0).performClick();
        assertEquals(0, ((ActivityBookMark) AppRun.next(home)).viewPager.getCurrentItem());
        tabs.getChildAt(1).performClick();
        ActivityBookMark history = (ActivityBookMark) AppRun.next(home);
        assertEquals(1, history.viewPager.getCurrentItem());
        // History starts empty because no page has been opened yet in this test.
        assertEquals(0, list(history, HistoryList.class).getCount());

        SearchActivity page = open("http://localhost:9/a.html");
        // Bookmarks the page on screen at that moment; b.html is opened afterwards, so it must not
        // appear among the bookmarks.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
        open("http://localhost:9/b.html");
        assertEquals(List.of("http://localhost:9/a.html"), new Preferences(page).getListString(SearchActivity.BOOKMARKS));

        tabs.getChildAt(0).performClick();
        ActivityBookMark bookmarks = (ActivityBookMark) AppRun.next(home);
        assertEquals(0, bookmarks.viewPager.getCurrentItem());
        ListView shown = list(bookmarks, BookmarkList.class);
        assertEquals(1, shown.getCount());
        shown.performItemClick(null, 0, 0);
        assertEquals("http://localhost:9/a.html", shadowOf(((SearchActivity) AppRun.next(bookmarks)).webView).getLastLoadedUrl());
        tabs.getChildAt(1).performClick();
        history = (ActivityBookMark) AppRun.next(home);
        // a.html and b.html both reported finished, which gives two history rows; the page opened
        // from the bookmark was never reported finished, so it adds none.
        assertEquals(2, list(history, HistoryList.class).getCount());
    }

    @Test
    public void scannedTextOpensInTheBrowserAndCancelJustCloses() {
        HomeBrowserActivity home = home();
        // Seven cells: four sites, then Settings, My Downloads and Scan QR.
        assertEquals(7, home.<GridView>findViewById(R.id.home_screen_GridView).getChildCount());
        ScannQRDataa scanner = (ScannQRDataa) tapGrid(home, 6);
        // The scanner starts its scan activity at once; that intent is fed back to it together
        // with the result.
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://localhost:9/qr.html"));
        assertEquals("http://localhost:9/qr.html", shadowOf(((SearchActivity) AppRun.next(scanner)).webView).getLastLoadedUrl());
        assertTrue(scanner.isFinishing());
        scanner = (ScannQRDataa) tapGrid(home, 6);
        // A cancel with null data must finish the scanner without opening a page.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(null, AppRun.next(scanner));
        assertTrue(scanner.isFinishing());
    }
}
