/*
 * Lists institute names as checkable rows in which only the row at the position given to the
 * constructor is checked. A position of -1 checks none.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.welmero.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InstituteAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private ArrayList<String> sectionList;
    private String[] sections;
    CheckedTextView textView;
    private int pos;
    private HashMap<String, Integer> alphaIndexer;

    public InstituteAdapter(Context context, String[] values, int pos) {
        super(context, R.layout.list_item, values);
        this.context = context;
        this.values = values;
        this.pos = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so the checked state
        // is always set on a new view. This row layout differs from the one passed to the
        // superclass.
        View rowView = inflater.inflate(R.layout.institute_list_item, parent, false);
        textView = (CheckedTextView) rowView.findViewById(R.id.label);

        textView.setText(values[position]);

        if (pos != -1 && position == pos) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }
        return rowView;
    }
}
