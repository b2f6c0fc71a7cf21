package com.dorlara.vidplay;

import android.app.Activity;

import com.dorlara.vidplay.Activitys.ActivitySplashone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the launcher with storage permission and sample videos in
 * the media-store stand-in, goes on to the main screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.grantStorage();
        AppRun.registerMediaStore();
        AppRun.addSampleVideos();
        Activity splash = Robolectric.buildActivity(ActivitySplashone.class).setup().get();
        Activity main = AppRun.next(splash);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : AppRun.texts(main)) {
            System.out.println("  " + text);
        }
    }
}
