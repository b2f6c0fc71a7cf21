/*
 * Drives a two-stage download sheet for a video whose qualities load later. createListSheet builds
 * a sheet with a progress area and keeps it and its views in static fields. showListSheet_vimeo
 * reads those fields, so createListSheet must have been called first. When qualities arrive, it
 * dismisses the loading sheet and shows a separate sheet listing them through QualityListAdapter;
 * when none arrive, it leaves the loading sheet up with its progress bar hidden and a retry
 * message.
 */
package com.dorlara.vidplay.DownloadDialogSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.vidplay.Activitys.SearchActivity;
import com.dorlara.vidplay.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class SimpleSheetDialog {

    //layout_simple_download_list2
    public static BottomSheetDialog sheetDialog;
    /**
     * These views are shared by every call through static fields. A later createListSheet replaces
     * them, so showListSheet_vimeo acts on the most recently created loading sheet.
     */
    public static LinearLayout bottomSheetPreLoad;
    public static LinearLayout bottomSheetList;
    public static ProgressBar progressBar;
    public static TextView progressText;

    public static RecyclerView recyclerDownloadSheetList;
    public static TextView tvDurationDownloadSheetList;
    public static TextView tvTitleLayoutDownloadSheetList;

    public static Dialog createListSheet(Context context) {
        sheetDialog = new BottomSheetDialog(context);
        // The sheet is returned without being shown; the caller decides when to show it.
        sheetDialog.setContentView(R.layout.layout_simple_download_list2);
        bottomSheetList = sheetDialog.findViewById(R.id.bottom_sheet_list);
        bottomSheetPreLoad = sheetDialog.findViewById(R.id.bottom_sheet_preLoad);
        progressBar = sheetDialog.findViewById(R.id.progressBar);
        progressText = sheetDialog.findViewById(R.id.progressText);
        recyclerDownloadSheetList = sheetDialog.findViewById(R.id.recyclerDownloadSheetList);
        tvDurationDownloadSheetList = sheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
        tvTitleLayoutDownloadSheetList = sheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        // The loading area starts visible and the list area hidden; results appear in a different
        // sheet, not in this list area.
        bottomSheetPreLoad.setVisibility(View.VISIBLE);
        bottomSheetList.setVisibility(View.GONE);
        return sheetDialog;
    }

    public static void showListSheet_vimeo(final SearchActivity context, String thumb, final String title, ArrayList<String> qualityList, List<VideoEntityJson> videoEntityJsonList, String tag, final BSCallBack callBack) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        View bottomSheetLayout = context.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);
        bottomSheetDialog.setContentView(bottomSheetLayout);

        TextView tvTitle  = bottomSheetLayout.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDuration = bottomSheetLayout.findViewById(R.id.tvDurationDownloadSheetList);
        ImageView imgThumb = bottomSheetLayout.findViewById(R.id.imagethumb);
        RecyclerView recyclerView = bottomSheetLayout.findViewById(R.id.recyclerDownloadSheetList);

        Log.e("OOOOO===>", "===Thumb===" + thumb);
        Glide.with(context).load(thumb).placeholder(R.drawable.download_but1).into(imgThumb);
        // A null or empty quality list counts as a failed load and takes the else branch.
        if (qualityList != null && qualityList.size() > 0){
            bottomSheetPreLoad.setVisibility(View.GONE);
            // The loading sheet is closed before the list sheet appears, so the two are not on
            // screen together.
            sheetDialog.dismiss();
            tvTitle.setText(title);
            tvDuration.setText("");
        // Built from the entry list, so each row's size is fetched from the matching entry URL.
        // Unlike BottomDialogSheet, a row click here reports the choice without dismissing this
        // sheet.
        QualityListAdapter adapter = new QualityListAdapter(context, qualityList, videoEntityJsonList, tag, new QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String link) {
                Log.e("OOOOO===>", "===On Click Download===" + link);
                callBack.onDownloadClicked(link);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.onBsHidden();
            }
        });
        if (!bottomSheetDialog.isShowing())
        bottomSheetDialog.show();
        } else{
            // Only the static loading sheet's progress bar and text change here; the sheet built
            // above is not shown on this path.
            progressBar.setVisibility(View.GONE);
            progressText.setText("Try Again!");
        }
    }

    public interface BSCallBack {
        void onDownloadClicked(String link);

        void onBsHidden();
    }
}
