/*
 * Shared Robolectric helpers for the UI tests. A test usually grants storage, registers the
 * MediaStoreStandIn provider under the media authority and adds videos, each a real file of the
 * given size plus a matching media-store row. It then follows the app's startActivity calls with
 * next, which builds and sets up each started activity, and reads screens with texts. Between
 * steps, idle, waitFor and drainAsyncTasks advance the main looper and background work.
 */
package com.dorlara.vidplay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mediastore.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: puts videos into the media-store stand-in, starts activities as the app starts
 * them and reads what a screen shows.
 */
public class AppRun {
    /**
     * Static, so it holds the provider from the latest registerMediaStore call.
     */
    public static MediaStoreStandIn mediaStore;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void registerMediaStore() {
        // Registering under the media authority makes MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // queries from app code reach this provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * A file of size bytes at external storage/relativePath, and its media-store row.
     */
    public static File addVideo(String relativePath, long durationMs, int size, long dateModified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        ContentValues values = new ContentValues();
        // The row holds the columns that Folders.fetchVideos reads, plus bucket_display_name set
        // to the parent directory's name and datetaken derived in milliseconds from the seconds in
        // dateModified.
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("duration", durationMs);
        values.put("_size", size);
        values.put("date_modified", dateModified);
        values.put("datetaken", dateModified * 1000);
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    public static void addSampleVideos() throws Exception {
        // Three videos in Movies and one in Camera, each with different names, durations, sizes
        // and dates so tests can check order and formatting; for example beach's 95000 ms shows as
        // 1:35.
        addVideo("Movies/beach.mp4", 95000, 3000, 1700000300);
        addVideo("Movies/alps.mp4", 30000, 5000, 1700000100);
        addVideo("Movies/city.mp4", 61000, 1000, 1700000200);
        addVideo("Camera/birthday.mp4", 12000, 2000, 1700000400);
    }

    /**
     * Starts the next activity that from started, or null when it started none; permission
     * requests are passed over.
     */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only an intent that names an activity class can be built below, so intents without a
        // component are dropped until one with a component is found.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the window visible, so the started
            // screen is ready for clicks and for texts.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Idles the main looper until done holds, for work that runs in the background first.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 100 rounds, each sleeping 50 ms of real time for background threads and then
        // advancing the main looper; about five seconds in all before the final check.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        org.junit.Assert.assertTrue("waited in vain", done.call());
    }

    /**
     * Waits until the AsyncTasks started so far have run: they run one after another.
     */
    public static void drainAsyncTasks() throws Exception {
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // AsyncTask.execute uses the serial executor, so this marker task runs only after every
        // task queued before it.
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                done.set(true);
                return null;
            }
        }.execute();
        waitFor(done::get);
        // A last idle handles the results that the earlier tasks posted back to the main looper.
        idle();
    }

    public static int mediaRows(String pathPart) {
        android.database.Cursor cursor = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data like ?", new String[]{"%" + pathPart + "%"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static void idle() {
        // Advances the paused main looper by 200 ms of simulated time and runs whatever was posted
        // within that time.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * The texts of the visible TextViews of a view tree, in order.
     */
    public static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so this check comes before the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static ArrayList<String> texts(Activity activity) {
        // Idles first so pending layout passes and posted updates are reflected in the texts.
        idle();
        return texts(activity.getWindow().getDecorView());
    }
}
