/*
 * Lists the URL strings stored in Preferences under listKey and opens a tapped one in
 * SearchActivity through the WebSearchUrl extra. The list is read once, when the view is built, so
 * pages saved later appear only when the fragment builds its view again. HistoryList reuses all of
 * this by returning a different key.
 */
package com.dorlara.vidplay.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorlara.vidplay.Activitys.SearchActivity;
import com.dorlara.vidplay.DataHideMAinn.Preferences;

import java.util.ArrayList;

/**
 * The pages that SearchActivity bookmarked; a tap opens one in SearchActivity.
 */
public class BookmarkList extends Fragment {

    /**
     * The Preferences key whose string list is shown; HistoryList overrides it to show history
     * instead of bookmarks.
     */
    public String listKey() {
        return SearchActivity.BOOKMARKS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final so the click listener indexes the same list the adapter shows, which
        // keeps each row position matched to its URL.
        final ArrayList<String> pages = new Preferences(getActivity()).getListString(listKey());
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, pages));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("WebSearchUrl", pages.get(position));
                startActivity(intent);
            }
        });
        return listView;
    }
}
