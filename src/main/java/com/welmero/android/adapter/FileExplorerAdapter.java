package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;

/**
 * Rows of the resume file browser: a folder or document glyph and the entry name. The browser
 * lists only directories and names holding ".doc" or ".pdf", so the name alone tells the two
 * apart.
 */
public class FileExplorerAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;

	public FileExplorerAdapter(Context context, ArrayList<String> names) {
		super(context, R.layout.file_explorer_item, names);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.file_explorer_item, parent, false);
		}
		TextView tv_fileIcon = (TextView) convertView.findViewById(R.id.tv_fileIcon);
		TextView tv_fileName = (TextView) convertView.findViewById(R.id.tv_fileName);
		String name = getItem(position);
		tv_fileIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		if (name.contains(".doc") || name.contains(".pdf")) {
			// document
			tv_fileIcon.setText("\ue8f4");
		} else {
			// folder
			tv_fileIcon.setText("\uE8E2");
		}
		tv_fileName.setText(name);
		return convertView;
	}
}
