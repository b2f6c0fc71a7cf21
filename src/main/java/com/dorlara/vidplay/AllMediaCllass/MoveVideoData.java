package com.dorlara.vidplay.AllMediaCllass;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Moves a video into another folder, moves its media-store row with it and takes it out of the
 * list it was shown in.
 */
public class MoveVideoData {

    /**
     * Without overwrite an existing file at newPath is kept and IOException is thrown.
     */
    public static void startMove(boolean overwrite, ArrayList<Model_Video> videoList, Model_Video video, int index, String newPath, Context context, boolean updateMediaStore) throws IOException {
        File source = new File(video.getStr_path());
        File target = new File(newPath);
        if (overwrite) {
            target.delete();
        }
        FileUtils.moveFile(source, target);
        Log.d("MoveVideoData", "moved to " + newPath);
        if (updateMediaStore) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{source.getAbsolutePath()});
            MoveFolder.addToMediaStore(context, video, target);
        }
        videoList.remove(index);
    }
}
