/*
 * Backs a GridView with a list of names, one item_screen_grid cell per name. Each item id equals
 * its position, so the grid's click callbacks identify cells by index.
 */
package com.dorlara.vidplay.MainAdapterData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlara.vidplay.R;

import java.util.ArrayList;

/**
 * The browser home's grid: one cell per site name.
 */
public class ScreenGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> nameList;

    public ScreenGridAdapter(Context context, ArrayList<String> nameList) {
        this.context = context;
        this.nameList = nameList;
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid offers no recycled cell; a recycled cell just has its text
        // replaced, so a cell must hold no other per-name state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_screen_name)).setText(nameList.get(position));
        return convertView;
    }
}
