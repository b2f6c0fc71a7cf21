/*
 * Binds a list of Model_Video to item_video rows and starts VideoViewActivity on a tap. The static
 * helpers are shared: FolderInVideosAdapter also calls playVideo for taps made while nothing is
 * selected, and timeConversion formats the stored millisecond strings. context and al_video are
 * public so subclasses and their listeners work on the same list.
 */
package com.dorlara.vidplay.MainAdapterData;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlara.vidplay.Activitys.VideoViewActivity;
import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.R;

import java.util.ArrayList;

/**
 * A row per video: thumbnail, title, duration and size. A tap plays the list from that row.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    public Context context;
    public ArrayList<Model_Video> al_video;

    public VideoAdapter(Context context, ArrayList<Model_Video> al_video) {
        this.context = context;
        this.al_video = al_video;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image, iv_more;
        public TextView tv_title, tv_duration, tv_size;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            // iv_more is looked up for every row so that a subclass can show it and attach its own
            // menu.
            iv_more = view.findViewById(R.id.iv_more);
            tv_title = view.findViewById(R.id.tv_title);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_size = view.findViewById(R.id.tv_size);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Model_Video video = al_video.get(position);
        holder.tv_title.setText(video.getStr_title());
        holder.tv_duration.setText(timeConversion(video.getStr_duration()));
        // Size is stored as a byte count in text. A null size shows as blank instead of making
        // Long.parseLong throw; otherwise the system formatter gives a short unit text.
        holder.tv_size.setText(video.getStr_size() == null ? "" : Formatter.formatShortFileSize(context, Long.parseLong(video.getStr_size())));
        Glide.with(context).load(video.getStr_thumb()).into(holder.iv_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(context, al_video, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Plays the list in order from position: a plain tap ends any shuffle.
     */
    public static void playVideo(Context context, ArrayList<Model_Video> videoList, int position) {
        // commit clears the shuffle flag synchronously, so VideoViewActivity already reads it as
        // false when it starts.
        context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit().putBoolean("shufflevideoplay", false).commit();
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("videoItem", videoList.get(position).getStr_path());
        // The whole list is passed so the player can move between videos; ArrayList goes in as
        // Serializable, so each Model_Video must be serializable at runtime.
        intent.putExtra("videoList", videoList);
        intent.putExtra("posss", position);
        context.startActivity(intent);
    }

    /**
     * Milliseconds as text to "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String timeConversion(String millis) {
        // Integer division drops the milliseconds: "95000" gives 95 seconds and then "1:35"; null
        // gives 0:00.
        long seconds = millis == null ? 0 : Long.parseLong(millis) / 1000;
        if (seconds >= 3600) {
            // From an hour on, minutes wrap at 60: 3725000 ms is 3725 s, which gives 1:02:05.
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
