/*
 * Shows a fixed array of category names, each paired with an icon-font glyph chosen by its row
 * position, and reuses row views through a ViewHolder.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

public class PersonalizeCategoryAdapter extends BaseAdapter{
	
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private String[] category;

	/**
	 * Leaves category and the inflater null, so the adapter is usable only after the two-argument
	 * constructor.
	 */
	public PersonalizeCategoryAdapter() {

	}

	/**
	 * Inflates from the application context kept in AccountUtils rather than from a caller's
	 * context.
	 */
	public PersonalizeCategoryAdapter(String[] category,Integer[] imageId) {

		mInflater = (LayoutInflater) AccountUtils.mApplicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.category = category;
	}

	@Override
	public int getCount() {
		return category.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.personalize_category_item,
					null);
			holder.ll_category = (LinearLayout) convertView
					.findViewById(R.id.ll_category);
			holder.iv_category = (TextView) convertView
					.findViewById(R.id.iv_category);
			holder.textView_category = (TextView) convertView
					.findViewById(R.id.textView_category);
			convertView.setTag(holder);

		} else {
			// get holder back...much faster than
			// inflate

			holder = (ViewHolder) convertView.getTag();
		}

		// The position tag is rewritten on every bind, so a recycled row reports its current
		// position.
		holder.ll_category.setTag("" + position);

		holder.textView_category.setText(category[position]);

		holder.iv_category.setTypeface(AccountUtils.fontelloTtfIconsFont());
		// Must follow the holder assignment above, because displayTtf writes into the shared
		// holder field.
		displayTtf(position);

		return convertView;

	}

	class ViewHolder {
		int id;
		TextView iv_category;
		TextView textView_category;
		LinearLayout ll_heading;
		LinearLayout ll_category;

	}

	/**
	 * Positions 0 to 13 each get a fixed glyph; any other position only logs a message, so a
	 * recycled row keeps its previous glyph.
	 */
	private void displayTtf(int position) {
		switch (position) {
		case 0:
			holder.iv_category.setText("\ue8b7");
			break;
		case 1:
			holder.iv_category.setText("\ue8bc");
			break;
		case 2:
			holder.iv_category.setText("\ue8be");
			break;
		case 3:
			holder.iv_category.setText("\ue8b4");
			break;
		case 4:
			holder.iv_category.setText("\ue87e");
			break;
		case 5:
			holder.iv_category.setText("\ue8b8");
			break;

		case 6:
			holder.iv_category.setText("\ue8b6");
			break;
		case 7:
			holder.iv_category.setText("\ue8c2");
			break;

		case 8:
			holder.iv_category.setText("\ue8ba");
			break;

		case 9:
			holder.iv_category.setText("\ue8c2");
			break;

		case 10:
			holder.iv_category.setText("\ue8bf");
			break;

		case 11:
			holder.iv_category.setText("\ue8c1");
			break;

		case 12:
			holder.iv_category.setText("\ue8b5");
			break;

		case 13:
			holder.iv_category.setText("\ue8b9");
			break;

		default:
			System.out.println("Invalid ttf text");
		}

	}

}
