package com.dorlara.vidplay.AllMediaCllass;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies a video into another folder and adds the copy to the media store.
 */
public class MoveFolder {

    /**
     * Without overwrite an existing file at newPath is kept and IOException is thrown.
     */
    public static void startCopy(boolean overwrite, Model_Video video, String newPath, Context context, boolean addToMediaStore) throws IOException {
        File target = new File(newPath);
        if (!overwrite && target.exists()) {
            throw new IOException("File already exists: " + newPath);
        }
        FileUtils.copyFile(new File(video.getStr_path()), target);
        Log.d("MoveFolder", "copied to " + newPath);
        if (addToMediaStore) {
            addToMediaStore(context, video, target);
        }
    }

    /**
     * Inserts a row for file with the title, duration and size of video.
     */
    public static void addToMediaStore(Context context, Model_Video video, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.MediaColumns.DURATION, video.getStr_duration());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
