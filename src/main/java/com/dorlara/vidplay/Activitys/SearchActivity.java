/*
 * Each finished page load is added to "history", and its URL is then read again off the main
 * thread by PageTask, whose onPostExecute hands the text to showDownloads. showDownloads takes a
 * title and thumbnail from the page's meta tags. It then either starts ConfigTask for a
 * data-config-url, or gathers video and source tags into labelled URLs and opens one sheet. Every
 * download choice ends in downloadVideo, which enqueues the URL with DownloadManager. History and
 * bookmarks both go through addPage and its Preferences lists, each URL kept once per key.
 */
package com.dorlara.vidplay.Activitys;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorlara.vidplay.DataHideMAinn.Preferences;
import com.dorlara.vidplay.DownloadDialogSheet.BottomDialogSheet;
import com.dorlara.vidplay.DownloadDialogSheet.SimpleSheetDialog;
import com.dorlara.vidplay.DownloadDialogSheet.VideoEntityJson;
import com.dorlara.vidplay.MainAdapterData.VideoAdapter;
import com.dorlara.vidplay.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser. Loads "WebSearchUrl", records each page in history and bookmarks the page when
 * asked. Each page is read for videos: one video opens the simple download sheet, several
 * sources the list sheet, and a player config (data-config-url) the sheet of its qualities.
 */
public class SearchActivity extends AppCompatActivity {
    public static final String BOOKMARKS = "bookmarks";
    public static final String HISTORY = "history";
    public WebView webView;
    Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        preferences = new Preferences(getApplicationContext());
        webView = findViewById(R.id.search_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The URL reaches history even when the later read for videos fails.
                addPage(HISTORY, url);
                // The text read is what the server returns for this URL, without anything the
                // page's scripts add inside the WebView.
                new PageTask(url).execute();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("WebSearchUrl"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmark) {
            // getUrl gives the page shown now, which differs from the opening "WebSearchUrl" once
            // links have been followed.
            addPage(BOOKMARKS, webView.getUrl());
            Toast.makeText(this, "Bookmark Added", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds url to the bookmarks or the history once.
     */
    public void addPage(String key, String url) {
        ArrayList<String> pages = preferences.getListString(key);
        // contains keeps each URL once per key, so a reload or a second bookmark of the same page
        // changes nothing.
        if (!pages.contains(url)) {
            pages.add(url);
            preferences.putListString(key, pages);
        }
    }

    /**
     * Enqueues url into the "Video Downloader" folder on external storage.
     */
    public void downloadVideo(String url) {
        // The file name comes from the URL, e.g. a URL ending in /clip.mp4 gives clip.mp4, with
        // video/mp4 as the type to go by when the URL shows none.
        String fileName = URLUtil.guessFileName(url, null, "video/mp4");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator
                + "Video Downloader" + File.separator + fileName)));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this, "Download Started", Toast.LENGTH_SHORT).show();
    }

    public static String readText(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty body gives "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            in.close();
        }
    }

    /**
     * The first value of the attribute name inside text, or null.
     */
    public static String attr(String text, String name) {
        // Only the first name="..." pair is taken; a value in single quotes or without quotes is
        // not found.
        Matcher matcher = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The content of the page's meta tag whose property is name, or null.
     */
    public static String meta(String html, String name) {
        // The whole tag is matched first, so property and content may stand in either order inside
        // it; Pattern.quote makes name match literally.
        Matcher matcher = Pattern.compile("<meta[^>]*property=\"" + Pattern.quote(name) + "\"[^>]*>").matcher(html);
        return matcher.find() ? attr(matcher.group(), "content") : null;
    }

    /**
     * Opens the download sheet that the page's videos call for.
     */
    public void showDownloads(String pageUrl, String html) throws Exception {
        String title = meta(html, "og:title");
        // The title falls back from og:title to the text of the title tag, then to the page URL
        // itself.
        if (title == null) {
            Matcher matcher = Pattern.compile("<title>([^<]*)</title>").matcher(html);
            title = matcher.find() ? matcher.group(1) : pageUrl;
        }
        String thumb = meta(html, "og:image");
        String configUrl = attr(html, "data-config-url");
        // A player config comes first: the list sheet opens at once as a preload sheet and
        // ConfigTask fills it once the config is read, so video tags on such a page are not looked
        // at.
        if (configUrl != null) {
            SimpleSheetDialog.createListSheet(this).show();
            // The config URL is resolved against the page, so a relative value such as /config/1
            // becomes an absolute URL on the page's host.
            new ConfigTask(new URL(new URL(pageUrl), configUrl).toString(), thumb, title).execute();
            return;
        }
        // LinkedHashMap keeps the order the tags appear in, which becomes the order of the sheet's
        // rows.
        final LinkedHashMap<String, String> sources = new LinkedHashMap<>();
        Matcher matcher = Pattern.compile("<(video|source)\\b[^>]*>").matcher(html);
        while (matcher.find()) {
            String src = attr(matcher.group(), "src");
            if (src != null) {
                String label = attr(matcher.group(), "label");
                // An unlabelled source is named from the map's current size, e.g. two unlabelled
                // sources give "Video 1" and "Video 2". A repeated label replaces the earlier URL,
                // so the map can end with fewer entries than tags.
                sources.put(label != null ? label : "Video " + (sources.size() + 1), new URL(new URL(pageUrl), src).toString());
            }
        }
        // A page with no usable source opens no sheet at all.
        if (sources.size() == 1) {
            final String videoUrl = sources.values().iterator().next();
            String duration = meta(html, "video:duration");
            new BottomDialogSheet(this).showSimpleSheet(title, thumb,
                    duration == null ? null : VideoAdapter.timeConversion(duration + "000"), new BottomDialogSheet.BSCallBack() {
                        public void onBsHidden() {
                        }

                        public void onDownloadClicked(String str) {
                            downloadVideo(videoUrl);
                        }
                    });
        } else if (sources.size() > 1) {
            new BottomDialogSheet(this).showListSheet(title, thumb, new ArrayList<>(sources.keySet()), sources, "tag_sources", new BottomDialogSheet.BSCallBack() {
                public void onBsHidden() {
                }

                public void onDownloadClicked(String label) {
                    // The list sheet reports the chosen label, which is a key of sources.
                    downloadVideo(sources.get(label));
                }
            });
        }
    }

    /**
     * Reads a page off the main thread, then looks for its videos.
     */
    public class PageTask extends AsyncTask<Void, Void, String> {
        String pageUrl;

        public PageTask(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                return readText(pageUrl);
            } catch (Exception e) {
                Log.e("SearchActivity", "page not read: " + pageUrl, e);
                return null;
            }
        }

        @Override
        public void onPostExecute(String html) {
            // A failed read gives null. A finishing activity is skipped so that no sheet is shown
            // over a closing window.
            if (html == null || isFinishing()) {
                return;
            }
            try {
                showDownloads(pageUrl, html);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a player config, {"request":{"files":{"progressive":[{"quality":..,"url":..}]}}}, and
     * lists its qualities in the preload sheet; a row reports its position.
     */
    public class ConfigTask extends AsyncTask<Void, Void, ArrayList<VideoEntityJson>> {
        String configUrl, thumb, title;

        public ConfigTask(String configUrl, String thumb, String title) {
            this.configUrl = configUrl;
            this.thumb = thumb;
            this.title = title;
        }

        @Override
        public ArrayList<VideoEntityJson> doInBackground(Void... voids) {
            ArrayList<VideoEntityJson> qualities = new ArrayList<>();
            try {
                JSONArray files = new JSONObject(readText(configUrl)).getJSONObject("request")
                        .getJSONObject("files").getJSONArray("progressive");
                for (int i = 0; i < files.length(); i++) {
                    // Each entry needs both quality and url. getString throws on a missing one,
                    // which ends the loop and keeps the qualities read so far.
                    qualities.add(new VideoEntityJson(files.getJSONObject(i).getString("quality"),
                            new URL(new URL(configUrl), files.getJSONObject(i).getString("url")).toString()));
                }
            } catch (Exception e) {
                Log.e("SearchActivity", "config not read: " + configUrl, e);
            }
            // After an error the list may be empty or partial, and the sheet is still shown with
            // whatever it holds.
            return qualities;
        }

        @Override
        public void onPostExecute(final ArrayList<VideoEntityJson> qualities) {
            ArrayList<String> labels = new ArrayList<>();
            for (VideoEntityJson quality : qualities) {
                labels.add(quality.quality);
            }
            SimpleSheetDialog.showListSheet_vimeo(SearchActivity.this, thumb, title, labels, qualities, "tag_vimeo", new SimpleSheetDialog.BSCallBack() {
                public void onDownloadClicked(String link) {
                    // The callback's argument is the row position as text, e.g. "1" picks the
                    // second quality in the order of the config's array.
                    downloadVideo(qualities.get(Integer.parseInt(link)).url);
                }

                public void onBsHidden() {
                }
            });
        }
    }
}
