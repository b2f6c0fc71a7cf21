/*
 * Declares callbacks that take either a URL with an id name, or a WebView; implementers supply all
 * behavior, and this interface sets no order of calls.
 */
package com.dorlara.vidplay.Interfaces;

import android.webkit.WebView;

public interface interact {

    public void onAudioSrcItercept(String url, String idName);

    public void onVideoSrcItercept(String url, String idName);

    public void onVideoSourcesItercept(String url, String idName);

    public void onAudioSourcesItercept(String url, String idName);
    public void oncreate(WebView view);
    /**
     * Gets the WebView with a title, URL and MIME type.
     */
    public void OnreciveVideourl(WebView view, String title,String url,String mimetype);
    public void OnStart(WebView view);
    public void OnStartsite(WebView view);
}
