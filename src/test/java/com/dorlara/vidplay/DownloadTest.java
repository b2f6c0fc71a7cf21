/*
 * Robolectric tests of video detection and downloading in SearchActivity, of the download sheets
 * and of DownloadVideoActivity. A local HttpServer serves the entries of the files map, so each
 * test stores the page and any media or config it needs before opening the page. Detection runs in
 * AsyncTasks, which the tests drain before they inspect the latest dialog. Downloads are checked
 * through the requests recorded by the shadow DownloadManager; the last two tests drive the My
 * Downloads screen's media-store listing and its permission flow.
 */
package com.dorlara.vidplay;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.DownloadVideoActivity;
import com.dorlara.vidplay.Activitys.SearchActivity;
import com.dorlara.vidplay.DownloadDialogSheet.QualityListAdapter;
import com.dorlara.vidplay.DownloadDialogSheet.SimpleSheetDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    HttpServer server;
    /**
     * Maps each path to its body; a path with no entry is answered with 404 and an empty body.
     */
    HashMap<String, String> files = new HashMap<>();
    String base;

    /**
     * Serves files on this machine; a path that ends in "nolength" is sent without a length.
     */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
            boolean noLength = exchange.getRequestURI().getPath().endsWith("nolength");
            // For sendResponseHeaders a length of 0 means chunked transfer with no Content-Length,
            // which is how the nolength paths reach the app without a size.
            exchange.sendResponseHeaders(body == null ? 404 : 200, noLength ? 0 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    SearchActivity page(String html) throws Exception {
        files.put("/page.html", html);
        // Relative URLs in the test pages, such as /clip.mp4, resolve against this server because
        // the page itself is served from base.
        SearchActivity page = BrowserTest.open(base + "/page.html");
        // Twice: the page's task starts the config task when it ends.
        AppRun.drainAsyncTasks();
        AppRun.drainAsyncTasks();
        return page;
    }

    static String downloaded(Context context, int id) {
        // Looks the request up by download id; each test expects its single download to have id 0.
        DownloadManager.Request request = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        // Every download must go to a directory named Video Downloader, the directory that the My
        // Downloads test lists from.
        assertTrue(shadowOf(request).getDestination().getPath().contains("/Video Downloader/"));
        return shadowOf(request).getUri().toString();
    }

    static RecyclerView.ViewHolder sheetRow(Dialog sheet, int position) throws Exception {
        // Draining first lets background work that feeds the rows finish, so the row is read with
        // its final text.
        AppRun.drainAsyncTasks();
        return sheet.<RecyclerView>findViewById(R.id.recyclerDownloadSheetList).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void oneVideoOpensTheSimpleSheetWhoseDownloadEnqueuesIt() throws Exception {
        SearchActivity page = page("<title>Clip</title><meta property=\"og:image\" content=\"/t.png\">"
                + "<meta property=\"video:duration\" content=\"75\"><video src=\"/clip.mp4\"></video>");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The title comes from the title tag, and 1:15 from video:duration 75, since 75 seconds is
        // one minute and 15 seconds.
        assertTrue(AppRun.texts(sheet.getWindow().getDecorView()).containsAll(List.of("Clip", "1:15")));
        sheet.findViewById(R.id.imgIcDownload).performClick();
        assertEquals(base + "/clip.mp4", downloaded(page, 0));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void severalSourcesListTheirSizesAndATapDownloadsOne() throws Exception {
        // 1536 zero characters, which encode to 1536 UTF-8 bytes and are shown as 1536 / 1024 =
        // 1.5 KiB.
        files.put("/hd.mp4", new String(new char[1536]));
        files.put("/sd-nolength", "x");
        // Three sources: one served with a length, one served without Content-Length and one that
        // points away from this server, listed in that order.
        SearchActivity page = page("<video><source src=\"/hd.mp4\" label=\"720p\"><source src=\"/sd-nolength\" label=\"360p\">"
                + "<source src=\"http://127.0.0.1:9/gone.mp4\" label=\"240p\"></video>");
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            sizes.add(sheetRow(sheet, i).itemView.<TextView>findViewById(R.id.tvSizeItemList).getText().toString());
        }
        // Only the source that sends a length gets a size; the other two show Size unknown.
        assertEquals(List.of("1.5 KiB", "Size unknown", "Size unknown"), sizes);
        sheetRow(sheet, 1).itemView.performClick();
        assertEquals(base + "/sd-nolength", downloaded(page, 0));
    }

    @Test
    public void aPlayerConfigListsItsQualitiesAfterThePreloadSheet() throws Exception {
        // A config with the nested request.files.progressive shape; each entry's quality becomes a
        // row label and its url the download address.
        files.put("/config.json", "{\"request\":{\"files\":{\"progressive\":[{\"quality\":\"540p\",\"url\":\"/540.mp4\"},"
                + "{\"quality\":\"1080p\",\"url\":\"/1080.mp4\"}]}}}");
        SearchActivity page = page("<div data-config-url=\"/config.json\"></div>");
        // The preload sheet shown while the config loads is closed once qualities arrive; the
        // quality list comes up as a separate, later dialog.
        assertFalse(SimpleSheetDialog.sheetDialog.isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(sheet.getWindow().getDecorView()).containsAll(List.of("540p", "1080p")));
        sheetRow(sheet, 1).itemView.performClick();
        assertEquals(base + "/1080.mp4", downloaded(page, 0));
    }

    @Test
    public void aConfigWithoutQualitiesOrUnreadLeavesThePreloadSheetWithTryAgain() throws Exception {
        // An empty progressive array and a config path that the server answers with 404 must both
        // end the same way.
        files.put("/config.json", "{\"request\":{\"files\":{\"progressive\":[]}}}");
        for (String config : new String[]{"/config.json", "/missing.json"}) {
            page("<div data-config-url=\"" + config + "\"></div>");
            assertTrue(SimpleSheetDialog.sheetDialog.isShowing());
            assertEquals("Try Again!", SimpleSheetDialog.progressText.getText().toString());
            assertEquals(View.GONE, SimpleSheetDialog.progressBar.getVisibility());
        }
    }

    @Test
    public void sizesUseTheirUnit() {
        QualityListAdapter adapter = new QualityListAdapter(null, new ArrayList<>(), null, "", null);
        Context context = AppRun.app();
        // Binary units: 1536 / 1024 is 1.5 KiB, 5242880 is 5 × 1024², 2147483648 is 2 × 1024³, and
        // 512 stays in bytes.
        assertEquals(List.of("512 B", "1.5 KiB", "5.0 MiB", "2.0 GiB"), List.of(adapter.getHumanReadableSize(512, context),
                adapter.getHumanReadableSize(1536, context), adapter.getHumanReadableSize(5242880, context),
                adapter.getHumanReadableSize(2147483648L, context)));
    }

    @Test
    public void theVimeoTagReportsTheRowPositionAnyOtherTheLabel() {
        List<String> reported = new ArrayList<>();
        // reported collects what each adapter passes to its listener: the position 2 as text for
        // TAG_VIMEO, and the label for tag_sources.
        new QualityListAdapter(null, new ArrayList<>(), null, "TAG_VIMEO", reported::add).onItemSelected(2, "720p", null);
        new QualityListAdapter(null, new ArrayList<>(), null, "tag_sources", reported::add).onItemSelected(2, "720p", null);
        assertEquals(List.of("2", "720p"), reported);
    }

    /**
     * The media store, keeping the cursors that it hands out.
     */
    public static class CursorsKept extends mediastore.MediaStoreStandIn {
        /**
         * Every cursor handed out is kept, so the test can check afterwards that each one was
         * closed.
         */
        List<android.database.Cursor> cursors = new ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            cursors.add(super.query(uri, projection, selection, args, sortOrder));
            return cursors.get(cursors.size() - 1);
        }
    }

    @Test
    public void myDownloadsListsDownloadedVideosNewestFirst() throws Exception {
        AppRun.grantStorage();
        CursorsKept mediaStore = Robolectric.setupContentProvider(CursorsKept.class, "media");
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        // With no videos yet, linear_dVideo becomes visible once the first load finishes; after
        // videos arrive it must be GONE.
        AppRun.waitFor(() -> downloads.findViewById(R.id.linear_dVideo).getVisibility() == View.VISIBLE);
        AppRun.addSampleVideos();
        // The two dates make new.mp4 newer than old.mp4; both sit in Video Downloader, unlike the
        // sample videos.
        AppRun.addVideo("Video Downloader/old.mp4", 1000, 10, 1600000000);
        AppRun.addVideo("Video Downloader/new.mp4", 1000, 10, 1800000000);
        downloads.onRefresh();
        AppRun.waitFor(() -> AppRun.texts(downloads).contains("old.mp4"));
        List<String> texts = AppRun.texts(downloads);
        // new.mp4 above old.mp4 checks the newest-first order; the absence of alps.mp4 checks that
        // videos outside Video Downloader are left out.
        assertTrue(texts.indexOf("new.mp4") < texts.indexOf("old.mp4") && !texts.contains("alps.mp4"));
        assertEquals(View.GONE, downloads.findViewById(R.id.linear_dVideo).getVisibility());
        // Every query made during the test, on the first load and on refresh, must have closed its
        // cursor.
        for (android.database.Cursor cursor : mediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void myDownloadsAsksForStorageAndAfterNeverAskAgainOffersSettings() {
        // Storage is not granted in this test, so starting the screen requests
        // READ_EXTERNAL_STORAGE.
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        AppRun.idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(downloads).getLastRequestedPermission().requestedPermissions[0]);
        // The denial reported between the two init calls is remembered. With no rationale due, the
        // second init treats it as never ask again and offers Settings in its dialog.
        downloads.init();
        downloads.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        downloads.init();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
