/*
 * Sets one source at start and begins playback: a stream URI when "videoItemurl" is given,
 * otherwise a file path from "videoItem". The completion listener then advances position through
 * "videoList". Without that list, playback stops after the first video.
 */
package com.dorlara.vidplay.Activitys;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Plays "videoItem" (a path from "videoList" at "posss") or the stream "videoItemurl". When one
 * ends the next of the list plays, or a random one while "shufflevideoplay" is set.
 */
public class VideoViewActivity extends AppCompatActivity {
    public VideoView videoView;
    ArrayList<Model_Video> videoList;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // position defaults to 0 when "posss" is missing, and it is the index from which the next
        // pick counts.
        position = getIntent().getIntExtra("posss", 0);
        videoList = (ArrayList<Model_Video>) getIntent().getSerializableExtra("videoList");
        String url = getIntent().getStringExtra("videoItemurl");
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoPath(getIntent().getStringExtra("videoItem"));
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (videoList == null) {
                    return;
                }
                // The shuffle flag is read from "PROJECT_NAME" at each completion, so a change
                // takes effect at the next end. A random pick can repeat the video just played.
                if (getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).getBoolean("shufflevideoplay", false)) {
                    position = new Random().nextInt(videoList.size());
                } else if (position + 1 < videoList.size()) {
                    position++;
                } else {
                    finish();
                    return;
                }
                videoView.setVideoPath(videoList.get(position).getStr_path());
                videoView.start();
            }
        });
        videoView.start();
    }
}
