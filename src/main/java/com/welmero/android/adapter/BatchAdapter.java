package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.welmero.android.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Batch years, newest first: from five years ahead of this year back fifty years. A row's item is
 * the year as text and its item id is the year itself. setSelectedYear takes a year and shows
 * its row checked.
 */
public class BatchAdapter extends BaseAdapter {

	private static final int YEARS_AHEAD = 5;
	private static final int YEARS_BACK = 50;

	private LayoutInflater mInflater;
	private ArrayList<Integer> mYears = new ArrayList<Integer>();
	private int selectedYear = -1;

	public BatchAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int year = thisYear + YEARS_AHEAD; year >= thisYear - YEARS_BACK; year--) {
			mYears.add(year);
		}
	}

	/**
	 * Position of the given year, or -1.
	 */
	public int getSelectedPosition(int year) {
		return mYears.indexOf(year);
	}

	public void setSelectedYear(int year) {
		selectedYear = year;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mYears.size();
	}

	@Override
	public Object getItem(int position) {
		return String.valueOf(mYears.get(position));
	}

	@Override
	public long getItemId(int position) {
		return mYears.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_list_item, parent, false);
		}
		CheckedTextView label = (CheckedTextView) convertView.findViewById(R.id.label);
		label.setText(String.valueOf(mYears.get(position)));
		label.setChecked(mYears.get(position) == selectedYear);
		return convertView;
	}
}
