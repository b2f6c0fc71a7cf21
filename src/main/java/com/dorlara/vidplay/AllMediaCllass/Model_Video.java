package com.dorlara.vidplay.AllMediaCllass;

import java.io.Serializable;

/**
 * One video of the media store. str_duration is in milliseconds, str_size in bytes and str_date
 * the date modified in seconds, all kept as the text the media store gives.
 */
public class Model_Video implements Serializable {
    String str_path;
    String str_thumb;
    String str_title;
    String str_duration;
    String str_size;
    String str_date;

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    public String getStr_duration() {
        return str_duration;
    }

    public void setStr_duration(String str_duration) {
        this.str_duration = str_duration;
    }

    public String getStr_size() {
        return str_size;
    }

    public void setStr_size(String str_size) {
        this.str_size = str_size;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }
}
