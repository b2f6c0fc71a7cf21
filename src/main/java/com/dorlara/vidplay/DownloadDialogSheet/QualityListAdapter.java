/*
 * Adapts a list of quality labels to download rows, each showing a label and a file size fetched
 * over the network. One constructor pairs the labels with a URL map and the other with
 * VideoEntityJson entries. onBindViewHolder looks up a row's URL by its position in whichever of
 * the two is set, and starts a background size lookup whose result getHumanReadableSize formats.
 * Taps on the row or its button go through QualityListItem to onItemSelected, which reports either
 * the row index or the label to the RecyclerCallBack, depending on mTag.
 */
package com.dorlara.vidplay.DownloadDialogSheet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.SearchActivity;
import com.dorlara.vidplay.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.QualityListHolder> {
    private SearchActivity browserkActivity;
    private ArrayList<String> mList;
    private RecyclerCallBack mCallBack;
    private String mTag;
    /**
     * Set only by the second constructor; holds the URLs behind the rows when the adapter is built
     * from parsed entries.
     */
    List<VideoEntityJson> videoEntityJsonList;

    /**
     * Set only by the first constructor; its values, in the map's iteration order, supply row URLs
     * by position.
     */
    HashMap<String, String> hashMap;

    public interface RecyclerCallBack {
        void onItemClicked(String data);
    }

    public class QualityListHolder extends RecyclerView.ViewHolder {
        public Button mImgIcDownload;
        public TextView mTvSize;
        public TextView mTvTitle;
        public RelativeLayout itemview;

        public QualityListHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tvQualityTitleItemList);
            mTvSize = view.findViewById(R.id.tvSizeItemList);
            mImgIcDownload = view.findViewById(R.id.dVideobtn);
            itemview = view.findViewById(R.id.itemview);

        }
    }

    public QualityListAdapter(SearchActivity searchActivity, HashMap<String, String> mapUrllist, ArrayList<String> arrayList, String str, RecyclerCallBack recyclerCallBack) {
        browserkActivity = searchActivity;
        mList = arrayList;
        mCallBack = recyclerCallBack;
        mTag = str;
        hashMap = mapUrllist;
    }

    public QualityListAdapter(SearchActivity searchActivity, ArrayList<String> arrayList, List<VideoEntityJson> videoEntityJsonList, String str, RecyclerCallBack recyclerCallBack) {
        browserkActivity = searchActivity;
        mList = arrayList;
        mCallBack = recyclerCallBack;
        mTag = str;
        this.videoEntityJsonList = videoEntityJsonList;
    }

    public QualityListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QualityListHolder(LayoutInflater.from(browserkActivity).inflate(R.layout.item_quality_list, viewGroup, false));
    }

    public void onBindViewHolder(QualityListHolder qualityListHolder, int i) {
        // The label list decides the row count, so the map values or the entry list need at least
        // as many entries as there are labels for the position lookups below.
        String str = mList.get(i);

        if (hashMap != null) {

            // A fresh list of the map's values is built on each bind so that the URL can be taken
            // by index i.
            ArrayList<String> urlList = new ArrayList<>(hashMap.values());
            Log.e("kkkkkkkkkkk", "str2......11.str..:::" +  hashMap.values());
            getFileSize(urlList.get(i), qualityListHolder.mTvSize, browserkActivity);


        }

        if (videoEntityJsonList != null) {
            getFileSize(videoEntityJsonList.get(i).url, qualityListHolder.mTvSize, browserkActivity);

        }
        qualityListHolder.mTvTitle.setText(str);

        // The whole row and its download button each get their own listener carrying this row's
        // position and label, so either tap reports the same selection.
        qualityListHolder.itemview.setOnClickListener(new QualityListItem(this, i, str));
        qualityListHolder.mImgIcDownload.setOnClickListener(new QualityListItem(this, i, str));

    }

    /**
     * Reads the Content-Length off the main thread, then writes the formatted size into textView
     * on the main thread. The view keeps the URL it is bound to, so a recycled row shows neither
     * an earlier row's size nor a late result for it.
     */
    public void getFileSize(final String url, final TextView textView, final Activity activity) {
        textView.setText(R.string.unknown_size);
        textView.setTag(url);
        // A new AsyncTask starts on every bind. With execute() these tasks run one after another
        // on a single background thread, so rows bound in quick succession wait for earlier
        // lookups.
        new AsyncTask<Void, Void, Long>() {

            @Override
            public Long doInBackground(Void... voids) {
                // Any exception below leaves this at 0.
                long result = 0;
                try {
                    URL url1 = new URL(url);
                    URLConnection urlConnection = url1.openConnection();
                    // The length is read as a long, so a file over 2 GiB keeps its size; -1 when
                    // the server sends no length.
                    String length = urlConnection.getHeaderField("Content-Length");
                    result = length == null ? -1 : Long.parseLong(length);
                    // Only the length is read, so the connection is closed without the body.
                    if (urlConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPostExecute(Long result) {
                super.onPostExecute(result);
                Log.d("SSSVVV--->", "===Value===" + result);
                // A 0 or -1 result, from a failure, an empty body or no length sent, leaves the
                // row's size text unchanged, as does a result for a URL the row no longer shows.
                if (result > 0 && url.equals(textView.getTag()))
                    textView.setText(getHumanReadableSize(result, activity));
            }
        }.execute();
    }

    public final void onItemSelected(int position, String label, View view) {
        // For tag_vimeo the caller gets the position as text, such as "2" for the third row; any
        // other tag gets the row's label. mTag must be non-null here.
        if (mTag.equalsIgnoreCase("tag_vimeo")) {
            mCallBack.onItemClicked(String.valueOf(position));
        } else {
            mCallBack.onItemClicked(label);
        }
    }

    public int getItemCount() {
        return mList.size();
    }

    public String getHumanReadableSize(long size, Context context) {
        // A null context yields an empty string, and no format resource is read.
        if (context == null) {
            return "";
        }
        double bytes = size;
        // Thresholds are powers of 1024. For example, 1023 bytes stays in the byte format, while
        // 1048576 bytes skips to the MiB branch and divides to 1.0. Anything from 1024³ up uses
        // the GiB format.
        if (bytes < Math.pow(1024.0d, 1.0d)) {
            return String.format(context.getString(R.string.app_size_b), bytes);
        }
        if (bytes < Math.pow(1024.0d, 2.0d)) {
            // Divided as a double, so 1536 bytes gives 1.5.
            return String.format(context.getString(R.string.app_size_kib), bytes / 1024.0d);
        }
        if (bytes < Math.pow(1024.0d, 3.0d)) {
            return String.format(context.getString(R.string.app_size_mib), bytes / Math.pow(1024.0d, 2.0d));
        }
        return String.format(context.getString(R.string.app_size_gib), bytes / Math.pow(1024.0d, 3.0d));
    }
}
