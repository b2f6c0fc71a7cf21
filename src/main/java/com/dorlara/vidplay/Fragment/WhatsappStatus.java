/*
 * Replaces the media-store query of AllVideos with a direct listing of WhatsApp/Media/.Statuses
 * under external storage. Only names ending in .mp4, in any letter case, are kept. These rows
 * carry no duration, so VideoAdapter shows 0:00 for them.
 */
package com.dorlara.vidplay.Fragment;

import android.os.Environment;

import com.dorlara.vidplay.AllMediaCllass.Model_Video;

import java.io.File;
import java.util.ArrayList;

/**
 * The video files in WhatsApp's status folder on external storage; none when it is missing.
 */
public class WhatsappStatus extends AllVideos {

    @Override
    public ArrayList<Model_Video> loadVideos() {
        ArrayList<Model_Video> videos = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        // listFiles returns null when the directory is missing or can't be listed; the empty list
        // then gives an empty screen.
        if (files == null) {
            return videos;
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".mp4")) {
                Model_Video video = new Model_Video();
                video.setStr_path(file.getPath());
                video.setStr_thumb(file.getPath());
                video.setStr_title(file.getName());
                video.setStr_size(String.valueOf(file.length()));
                // Divided by 1000 to match the media store's date_modified column, which counts
                // seconds.
                video.setStr_date(String.valueOf(file.lastModified() / 1000));
                videos.add(video);
            }
        }
        return videos;
    }
}
