/*
 * Reads every video row from the media store, groups the rows by parent directory and shows one
 * row per directory with its name and a count text. fetchVideos and getFolders are static, so
 * other code can run the same query and grouping without this fragment. onCreateView chains the
 * two calls and stores the adapter in the static field, which then points at the adapter of the
 * most recently built view. Tapping a row passes that row's FolderMedia to VideoFolderActivity as
 * the fInVideos extra.
 */
package com.dorlara.vidplay.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.VideoFolderActivity;
import com.dorlara.vidplay.AllMediaCllass.FolderMedia;
import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The device's video folders, a row each with its name and count. A tap opens the folder.
 */
public class Folders extends Fragment {
    /**
     * Static so that VideoFolderActivity can refresh the counts after a deletion.
     */
    public static FoldersAdapter foldersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        foldersAdapter = new FoldersAdapter(getFolders(fetchVideos(getActivity())));
        recyclerView.setAdapter(foldersAdapter);
        return view;
    }

    /**
     * Every video of the media store, ordered by name.
     */
    public static ArrayList<Model_Video> fetchVideos(Context context) {
        ArrayList<Model_Video> videos = new ArrayList<>();
        // The projection order fixes the indexes read below: 0 path, 1 display name, 2 duration, 3
        // size, 4 modification date. Because rows are sorted by display name, folders later appear
        // in the order in which their alphabetically first video is met.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, "_display_name", MediaStore.MediaColumns.DURATION,
                        MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DATE_MODIFIED}, null, null, "_display_name ASC");
        while (cursor.moveToNext()) {
            Model_Video video = new Model_Video();
            video.setStr_path(cursor.getString(0));
            // The file path is also the thumbnail source; VideoAdapter passes it to Glide to load.
            video.setStr_thumb(cursor.getString(0));
            video.setStr_title(cursor.getString(1));
            // Duration and size stay as text; VideoAdapter parses them with Long.parseLong and
            // shows a null duration as 0:00 and a null size as blank.
            video.setStr_duration(cursor.getString(2));
            video.setStr_size(cursor.getString(3));
            video.setStr_date(cursor.getString(4));
            videos.add(video);
        }
        // The cursor is closed once every row has been copied, since the models hold only plain
        // strings.
        cursor.close();
        return videos;
    }

    /**
     * Groups the videos by the folder that holds them, in the order first met.
     */
    public static ArrayList<FolderMedia> getFolders(ArrayList<Model_Video> videos) {
        // LinkedHashMap keeps folders in the order their first video appears. Folders are keyed by
        // full parent path, so directories with the same name stay separate: Movies/clips and
        // Camera/clips give two rows, both named clips.
        LinkedHashMap<String, FolderMedia> folders = new LinkedHashMap<>();
        for (Model_Video video : videos) {
            File parent = new File(video.getStr_path()).getParentFile();
            if (!folders.containsKey(parent.getPath())) {
                folders.put(parent.getPath(), new FolderMedia(parent.getName()));
            }
            // Every video is appended here, including the one that created its folder, so each
            // folder's list keeps the input order.
            folders.get(parent.getPath()).getVideoList().add(video);
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * An inner, non-static class, so its click listener can call the fragment's getActivity and
     * startActivity.
     */
    public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {
        ArrayList<FolderMedia> folderList;

        public FoldersAdapter(ArrayList<FolderMedia> folderList) {
            this.folderList = folderList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_folder_name, tv_folder_count;

            public ViewHolder(View view) {
                super(view);
                tv_folder_name = view.findViewById(R.id.tv_folder_name);
                tv_folder_count = view.findViewById(R.id.tv_folder_count);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_folder_name.setText(folderList.get(position).getVideoFolderName());
            holder.tv_folder_count.setText(folderList.get(position).getNoOfVideosTxt(false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), VideoFolderActivity.class);
                    // The whole FolderMedia is put into the intent, so it must be a type that
                    // putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("fInVideos", folderList.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folderList.size();
        }
    }
}
