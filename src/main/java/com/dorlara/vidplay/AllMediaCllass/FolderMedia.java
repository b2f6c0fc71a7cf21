package com.dorlara.vidplay.AllMediaCllass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder of videos, handed to VideoFolderActivity under "fInVideos".
 */
public class FolderMedia implements Serializable {
    String videoFolderName;
    ArrayList<Model_Video> videoList = new ArrayList<>();

    public FolderMedia(String videoFolderName) {
        this.videoFolderName = videoFolderName;
    }

    public String getVideoFolderName() {
        return videoFolderName;
    }

    public ArrayList<Model_Video> getVideoList() {
        return videoList;
    }

    /**
     * The count alone, e.g. "3", or with its word, e.g. "3 Videos".
     */
    public String getNoOfVideosTxt(boolean onlyCount) {
        if (onlyCount) {
            return String.valueOf(videoList.size());
        }
        return videoList.size() + " Videos";
    }
}
