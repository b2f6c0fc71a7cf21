/*
 * Adds multi-selection and a per-row Copy to / Move to menu to the plain video list for
 * VideoFolderActivity. The selection lives in a SparseBooleanArray keyed by adapter position.
 * selectView and removeSelection change it, redraw every row and then call the activity's
 * BottomMenuHandler, which can read getSelectedCount and getSelectedIds. The menu choice goes
 * through the checkcopymove shared preferences, not the intent, before the folder picker is
 * started for a result with REQUEST_FOLDER.
 */
package com.dorlara.vidplay.MainAdapterData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import com.dorlara.vidplay.Activitys.FolderPickerActivity;
import com.dorlara.vidplay.Activitys.VideoFolderActivity;
import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.R;

import java.util.ArrayList;

/**
 * The folder screen's rows. A long press starts selecting, and while anything is selected a tap
 * toggles its row; each change is reported to the activity's BottomMenuHandler. The row menu
 * copies or moves the video through the folder picker.
 */
public class FolderInVideosAdapter extends VideoAdapter {
    /**
     * The request code that the activity receives in onActivityResult when the folder picker
     * returns.
     */
    public static final int REQUEST_FOLDER = 200;
    private VideoFolderActivity videoFolderActivity;
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public FolderInVideosAdapter(ArrayList<Model_Video> al_video, Context context, VideoFolderActivity videoFolderActivity) {
        super(context, al_video);
        this.videoFolderActivity = videoFolderActivity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Rebinding after notifyDataSetChanged is what paints or clears the highlight; 0 is fully
        // transparent, which removes it.
        holder.itemView.setBackgroundColor(mSelectedItemsIds.get(position)
                ? ContextCompat.getColor(context, R.color.selected) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While anything is selected, a tap grows or shrinks the selection instead of
                // playing; deselecting the last row makes taps play again.
                if (getSelectedCount() > 0) {
                    selectView(position, !mSelectedItemsIds.get(position));
                } else {
                    playVideo(context, al_video, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no ordinary click follows it.
                selectView(position, !mSelectedItemsIds.get(position));
                return true;
            }
        });
        // The base adapter never sets this icon's visibility, so this subclass shows it itself and
        // attaches the menu.
        holder.iv_more.setVisibility(View.VISIBLE);
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenu().add("Copy to");
                popupMenu.getMenu().add("Move to");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // commit writes synchronously, so the values are stored before the picker
                        // starts; arryIndex holds the row position and ischeck is true for copy
                        // and false for move.
                        SharedPreferences.Editor editor = context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE).edit();
                        editor.putInt("arryIndex", position);
                        editor.putBoolean("ischeck", item.getTitle().equals("Copy to"));
                        editor.commit();
                        videoFolderActivity.startActivityForResult(new Intent(videoFolderActivity, FolderPickerActivity.class), REQUEST_FOLDER);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * true selects the row; false takes its key out, so getSelectedCount stays the number selected.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        videoFolderActivity.BottomMenuHandler();
    }

    /**
     * Replaces the array instead of clearing it, so a caller that still holds the array from
     * getSelectedIds keeps the old selection.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        videoFolderActivity.BottomMenuHandler();
    }
}
