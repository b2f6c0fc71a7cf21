/*
 * Click listener bound to one row. It holds the adapter and the row position and label captured at
 * bind time, and forwards each click to the adapter's onItemSelected.
 */
package com.dorlara.vidplay.DownloadDialogSheet;

import android.view.View;

final class QualityListItem implements View.OnClickListener {

    private final QualityListAdapter adapter;

    private final int position;

    private final String title;

    QualityListItem(QualityListAdapter adapter, int position, String title) {
        this.adapter = adapter;
        this.position = position;
        this.title = title;
    }

    public final void onClick(View view) {
        adapter.onItemSelected(position, title, view);
    }
}
