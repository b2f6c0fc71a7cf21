/*
 * Filters the list passed as "searchvideoList" after every edit of the search field and shows the
 * matches through a VideoAdapter built on foundList. foundList is refilled in place and the
 * adapter notified, so the list object given to the adapter is the one that changes.
 */
package com.dorlara.vidplay.Activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.MainAdapterData.VideoAdapter;
import com.dorlara.vidplay.R;

import java.util.ArrayList;

/**
 * Lists the videos of "searchvideoList" whose title holds the typed text, case ignored.
 */
public class VideoSearchActivity extends AppCompatActivity {
    ArrayList<Model_Video> searchList;
    ArrayList<Model_Video> foundList = new ArrayList<>();
    VideoAdapter videoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        searchList = (ArrayList<Model_Video>) getIntent().getSerializableExtra("searchvideoList");
        RecyclerView recyclerView = findViewById(R.id.rView_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoAdapter(this, foundList);
        recyclerView.setAdapter(videoAdapter);
        EditText editSearch = findViewById(R.id.edit_search);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                foundList.clear();
                // Both the text and each title are lower-cased, and the text is also trimmed, so "
                // Cat" matches "My cat clip".
                String text = s.toString().trim().toLowerCase();
                for (Model_Video video : searchList) {
                    // Empty or blank text matches nothing, so clearing the field empties the list
                    // rather than showing every video.
                    if (!text.isEmpty() && video.getStr_title().toLowerCase().contains(text)) {
                        foundList.add(video);
                    }
                }
                videoAdapter.notifyDataSetChanged();
            }
        });
    }
}
