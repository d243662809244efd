/*
 * Lists FilterObjects held in MapAdapter's mMap, in mKeys order, as checkable text rows, and marks
 * a row checked when its id is in a set supplied by the caller.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.welmero.android.R;
import com.welmero.android.model.FilterObjects;

import java.util.Set;

public class ProfilePopupAdapter extends MapAdapter<FilterObjects> {

    private int positions = 0;
    private Set<Integer> mSet;

    public ProfilePopupAdapter(Context c) {
        super(c);
    }

    /**
     * Replaces the selection set and refreshes, so rows re-read their checked state.
     */
    public void setSelectedSet(Set<Integer> set) {
        mSet = set;
        notifyDataSetChanged();
    }
    /**
     * Scans every key and returns the last index whose parsed id equals valueId; if nothing
     * matches, it returns the value left from an earlier call, which starts at 0. For example, ids
     * [3,5,7] with valueId 5 give 1.
     */
    public int getSelectedPosition(int valueId) {
        for (int i = 0; i < mKeys.length; i++) {
            int id = Integer.valueOf(mMap.get(mKeys[i]).getId());
            if(valueId == id)
                positions = i;
        }
        return positions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_list_row, null);
        }
        CheckedTextView textView = (CheckedTextView) convertView;

        FilterObjects text = mMap.get(mKeys[position]);
        textView.setText(text.getName());
        // With no set, the checked state of a recycled row is left as it was.
        if (mSet != null) {
            if (mSet.contains(text.getId())) {
                textView.setChecked(mSet.contains(text.getId()));
            } else {
                textView.setChecked(false);
            }
        }

        return convertView;
    }

}
