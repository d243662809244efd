/*
 * Shows an array of strings as checkable rows and checks the row whose index equals the position
 * given at construction.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.welmero.android.R;

public class PersonalAdapter extends ArrayAdapter<String> {
    private final Context context;
    private String[] values;
    private int pos;
    /**
     * Refers to the most recently built row's text view and is overwritten on every getView call.
     */
    CheckedTextView textView;

    public PersonalAdapter(Context context, String[] values, int pos) {
        super(context, R.layout.list_item, values);
        this.context = context;
        this.values = values;
        this.pos = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is never reused.
        View rowView = inflater.inflate(R.layout.personal_list_item, parent,
                false);

        textView = (CheckedTextView) rowView.findViewById(R.id.label);
        textView.setText(values[position]);

        // Only the row at the selected position is checked
        if (pos != -1) {

            if (position == pos) {
                textView.setChecked(true);

            } else {
                textView.setChecked(false);
            }
        }
        return rowView;
    }


}
