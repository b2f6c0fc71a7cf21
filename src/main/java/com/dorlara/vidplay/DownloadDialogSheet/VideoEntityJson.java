package com.dorlara.vidplay.DownloadDialogSheet;

/**
 * One downloadable quality of a player config: its label and its URL.
 */
public class VideoEntityJson {
    public String quality;
    public String url;

    public VideoEntityJson(String quality, String url) {
        this.quality = quality;
        this.url = url;
    }
}
