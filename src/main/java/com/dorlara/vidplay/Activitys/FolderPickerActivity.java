/*
 * Builds a plain list of folder paths from the device's videos and returns the tapped one to the
 * caller as the "data" extra with RESULT_OK. Folders.getFolders groups the fetched videos, and
 * each group's path is read off its first video, so the rows follow the order of the groups.
 */
package com.dorlara.vidplay.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.vidplay.AllMediaCllass.FolderMedia;
import com.dorlara.vidplay.Fragment.Folders;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks a folder that holds videos for Copy to / Move to; the result's "data" is its path.
 */
public class FolderPickerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> folderPaths = new ArrayList<>();
        for (FolderMedia folder : Folders.getFolders(Folders.fetchVideos(this))) {
            // A folder's path is the parent directory of its first video, e.g. a first video at
            // /sdcard/Movies/a.mp4 gives /sdcard/Movies.
            folderPaths.add(new File(folder.getVideoList().get(0).getStr_path()).getParent());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folderPaths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes folderPaths directly because the adapter shows that same list
                // in the same order.
                setResult(RESULT_OK, new Intent().putExtra("data", folderPaths.get(position)));
                finish();
            }
        });
        setContentView(listView);
    }
}
