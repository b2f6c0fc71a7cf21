/*
 * Builds and shows Material bottom sheets for choosing a download on top of the search activity,
 * and reports back through BSCallBack. showSimpleSheet offers one download button for a single
 * video. showListSheet fills a RecyclerView with QualityListAdapter rows, and forwards each row
 * click from its RecyclerCallBack as onDownloadClicked. Each call inflates a fresh sheet, and any
 * dismissal, including the one after a choice, reaches onBsHidden through the dismiss listener.
 * DialogCallBack and onPositiveButton are a separate path that dismisses a plain dialog and
 * reports an empty Bundle.
 */
package com.dorlara.vidplay.DownloadDialogSheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.SearchActivity;
import com.dorlara.vidplay.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomDialogSheet {
    /**
     * Host activity that supplies the context for each sheet, its layout inflater and the Glide
     * loads; it is fixed at construction.
     */
    private SearchActivity browserkActivity;

    public BottomDialogSheet(SearchActivity mbrowserkActivity) {
        this.browserkActivity = mbrowserkActivity;
    }

    /**
     * The thumbnail is loaded by Glide. The download button passes the duration, or "" when it is
     * null or empty, to onDownloadClicked.
     */
    public void showSimpleSheet(String title, String thumb, final String duration, final BSCallBack bSCallBack) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(browserkActivity);
        final View inflate = browserkActivity.getLayoutInflater().inflate(R.layout.layout_download_sheet_simple, null, false);
        bottomSheetDialog.setContentView(inflate);
        Button downloadButton = inflate.findViewById(R.id.imgIcDownload);
        final ImageView thumbView = inflate.findViewById(R.id.imgthumb);
        final TextView titleView = inflate.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        final TextView durationView = inflate.findViewById(R.id.tvDurationDownloadSheetList);
        titleView.setText(title);
        // With a null or empty duration nothing is written, so the text view keeps whatever the
        // layout gives it.
        if (!(duration == null || TextUtils.isEmpty(duration))) {
            durationView.setText(duration);
        }
        Glide.with(browserkActivity).load(thumb).placeholder(R.drawable.download_but1).into(thumbView);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View paramView) {
                Toast.makeText(browserkActivity, "click", Toast.LENGTH_SHORT).show();
                // The listener reads the captured final duration, so the value sent is the one
                // given when the sheet was built; a null becomes "" so onDownloadClicked does not
                // receive null.
                String str = duration;
                if (str == null || str.isEmpty()) {
                    str = "";
                }
                Log.e("check52", "lambdashowSimpleSheet0: "+str);
                bSCallBack.onDownloadClicked(str);
                // Dismissing after the callback also fires the dismiss listener, so a download
                // click is followed by onBsHidden as well.
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                bSCallBack.onBsHidden();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * arrayList gives the row labels and hashMap the URLs whose sizes are fetched. tag is the
     * adapter tag that decides what a row click reports.
     */
    public void showListSheet(String title, String thumb, ArrayList<String> arrayList, HashMap<String, String> hashMap, String tag, BSCallBack bSCallBack) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(browserkActivity);
        final View inflate = browserkActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);
        bottomSheetDialog.setContentView(inflate);
        TextView titleView = inflate.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        ImageView thumbView = inflate.findViewById(R.id.imagethumb);
        TextView durationView = inflate.findViewById(R.id.tvDurationDownloadSheetList);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerDownloadSheetList);
        Glide.with(browserkActivity).load(thumb).placeholder(R.drawable.download_but1).into(thumbView);
        titleView.setText(title);
        // The list sheet has no duration to show, so the field is cleared rather than left with
        // the layout's text.
        durationView.setText("");
        // Row clicks close the sheet before reporting. The string passed on is chosen by
        // QualityListAdapter from tag: a row index for tag_vimeo, otherwise the row label.
        QualityListAdapter.RecyclerCallBack recyclerCallBack = new QualityListAdapter.RecyclerCallBack() {
            public void onItemClicked(String str) {
                bottomSheetDialog.dismiss();
                bSCallBack.onDownloadClicked(str);
            }
        };
        QualityListAdapter qualityListAdapter = new QualityListAdapter(browserkActivity, hashMap, arrayList, tag, recyclerCallBack);
        recyclerView.setLayoutManager(new LinearLayoutManager(browserkActivity));
        recyclerView.setAdapter(qualityListAdapter);
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                bSCallBack.onBsHidden();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Dismisses first, then reports the positive choice with a new empty Bundle.
     */
    static final void onPositiveButton(Dialog dialog, DialogCallBack dialogCallBack, View view) {
        dialog.dismiss();
        dialogCallBack.onPosButtonClicked(new Bundle());
    }

    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String str);
    }

    public interface DialogCallBack {
        void onNegButtonClicked(Bundle bundle);

        void onPosButtonClicked(Bundle bundle);
    }
}
