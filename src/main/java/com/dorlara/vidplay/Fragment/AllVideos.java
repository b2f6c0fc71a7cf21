/*
 * Shows every video the media store returns in one scrolling list. onCreateView inflates the
 * shared list layout and gives the result of loadVideos to a VideoAdapter, so a subclass changes
 * the source only by overriding loadVideos, as WhatsappStatus does.
 */
package com.dorlara.vidplay.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.MainAdapterData.VideoAdapter;
import com.dorlara.vidplay.R;

import java.util.ArrayList;

/**
 * Every video of the media store.
 */
public class AllVideos extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new VideoAdapter(getActivity(), loadVideos()));
        return view;
    }

    /**
     * Runs the media-store query synchronously inside onCreateView, so view creation waits until
     * every row has been read.
     */
    public ArrayList<Model_Video> loadVideos() {
        return Folders.fetchVideos(getActivity());
    }
}
