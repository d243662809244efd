package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Degrees from the degree list loaded at start. A row's item is its name and its item id is the
 * degree id. setSelectedYear takes a row position and shows that row checked.
 */
public class DegreeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mNames;
	private List<String> mIds;
	private int selectedPosition = -1;

	public DegreeAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mNames = new ArrayList<String>(IIMJobsApplication.getApplication().getDegreeNames());
		mIds = new ArrayList<String>(IIMJobsApplication.getApplication().getDegreeIds());
	}

	/**
	 * Position of the degree with this id, or -1.
	 */
	public int getSelectedPosition(int id) {
		for (int i = 0; i < mIds.size(); i++) {
			if (String.valueOf(id).equals(mIds.get(i))) {
				return i;
			}
		}
		return -1;
	}

	public void setSelectedYear(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Math.min(mNames.size(), mIds.size());
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		try {
			return Long.parseLong(mIds.get(position));
		} catch (NumberFormatException e) {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_list_item, parent, false);
		}
		CheckedTextView label = (CheckedTextView) convertView.findViewById(R.id.label);
		label.setText(mNames.get(position));
		label.setChecked(position == selectedPosition);
		return convertView;
	}
}
