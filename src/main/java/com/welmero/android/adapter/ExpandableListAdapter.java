package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.SubCategory;

import java.util.HashMap;
import java.util.List;

/**
 * Category list of the navigation drawer: one row per category title, in the caller's order, so
 * list position i (after any header) is title i. The drawer is a plain ListView, and MainActivity
 * passes no sub-category lists (the map is null), so the rows do not expand.
 */
public class ExpandableListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> expandableListTitle;

    public ExpandableListAdapter(Context context, List<String> expandableListTitle,
                                 HashMap<String, List<SubCategory>> expandableListDetail) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expandableListTitle = expandableListTitle;
    }

    @Override
    public int getCount() {
        return expandableListTitle != null ? expandableListTitle.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return expandableListTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root is the TextView itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.category_list_row, parent, false);
        }
        ((TextView) convertView).setText(expandableListTitle.get(position));
        return convertView;
    }
}
