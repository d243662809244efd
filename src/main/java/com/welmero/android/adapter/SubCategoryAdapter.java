/*
 * Binds a list of SubCategory objects to rows that are plain TextViews showing each title. A
 * home-list flag picks one of two row layouts. Both the list and the flag are set after
 * construction, and the count stays zero until a list is given. Recycled views are reused as they
 * come, so the layout is chosen only when a row is first inflated.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.SubCategory;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {
	private List<SubCategory> mSubCategories;
	private LayoutInflater mInflater;
	//true if this adapter is for the home screen list, false for the sub category list
	private boolean mIsHomeList = false;
	
	public SubCategoryAdapter(Context ctx) {
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setHomeList(boolean homeList) {
		mIsHomeList = homeList;
	}

	public void setSubCategoryList(List<SubCategory> subCat) {
		mSubCategories = subCat;
	}

	public int getCount() {
		return (mSubCategories != null) ? mSubCategories.size() : 0;
	}

	/**
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return mSubCategories.get(position);
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Item ids come from each SubCategory's id field, not from its position.
		return mSubCategories.get(position).id;
	}

	/**
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Call setHomeList before rows are first created, because a recycled view keeps the layout
		// it was inflated with.
		if (convertView == null) {
			if(mIsHomeList) {
				convertView = mInflater.inflate(R.layout.category_list_row, null);
			} else {
				convertView = mInflater.inflate(R.layout.subcategory_list_row, null);
			}
		}

		((TextView) convertView).setText(mSubCategories.get(position).title);
		return convertView;
	}
}
