/*
 * Supplies eight settings rows, each with an icon glyph, a title from the Settings string-array
 * resource and a checkbox. The second constructor takes one "1"/"0" flag per row and keeps that
 * array. The shared click listener flips those flags in place and copies each new value into the
 * row's item. Row 7's state is also sent to AccountUtils.setCoverLetterAttached, both when the row
 * is drawn and when its box is clicked.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	private Context con;
	private ArrayList<SingleItem> li;
	/**
	 * One flag per row, where "1" means checked. Java keeps the caller's array reference here, so
	 * clicks change the caller's array too. It stays null when the one-argument constructor is
	 * used.
	 */
	private String[] checksettingOptions;

	public SettingAdapter(Context con) {
		this.con = con;
		li = new ArrayList<SingleItem>();
		Resources res = con.getResources();
		final String[] title = res.getStringArray(R.array.Settings);

		final String[] icon = { "\ue809", "\ue801", "\ue80e", "\ue81e",
				"\ue822", "\ue81d", "\ue81c", "\ue81c" };
		// R.array.Settings must have at least eight entries, or this throws
		// ArrayIndexOutOfBoundsException. Every row starts with the flag "0".
		for (int i = 0; i < 8; i++) {
			li.add(new SingleItem(title[i], icon[i], "0"));
		}
	}
	
	public SettingAdapter(Context con, String[] s) {
		this.con = con;
		li = new ArrayList<SingleItem>();
		Resources res = con.getResources();
		final String[] title = res.getStringArray(R.array.Settings);
		checksettingOptions = s;
		final String[] icon = { "\ue809", "\ue801", "\ue80e", "\ue81e",
				"\ue822", "\ue81d", "\ue81c", "\ue8ef" };
		// s must also hold at least eight flags.
		for (int i = 0; i < 8; i++) {

			li.add(new SingleItem(title[i], icon[i], checksettingOptions[i]));
		}
	}

	@Override
	public int getCount() {
		return li.size();
	}

	@Override
	public Object getItem(int position) {
		return li.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View con, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) this.con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.settings_variables,
				parent, false);
		
		RippleEffect.getRippleBackgroundDrawable((RelativeLayout) row.findViewById(R.id.settingsymbol));

		TextView img = (TextView) row.findViewById(R.id.iconsSetting);
		img.setTypeface(AccountUtils.fontelloTtfIconsFont());
		TextView tv = (TextView) row.findViewById(R.id.testingoptions);
		CheckBox chk = (CheckBox) row.findViewById(R.id.checkedoptions);
		chk.setOnClickListener(checkClick);
		// Stores the position as text so that the one shared listener can parse it back into an
		// index.
		chk.setTag("" + pos);
		SingleItem si = li.get(pos);
		tv.setText(si.name);
        tv.setTypeface(AccountUtils.robotoMediumfont());
		img.setText(si.img);
		// Any other value, including null, shows the box unchecked; the "1" test ignores case.
		if (si.isCheck != null && si.isCheck.equalsIgnoreCase("1")) {
			chk.setChecked(true);
			if (pos==7) {
				AccountUtils.setCoverLetterAttached(true);
			}

		} else {
			chk.setChecked(false);
			if (pos==7) {
				AccountUtils.setCoverLetterAttached(false);
			}
		}

		return row;
	}

	private View.OnClickListener checkClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag() + "");
			// A null flag leaves the state as it is. "1" becomes "0", and any other non-null value
			// becomes "1".
			if (checksettingOptions[index] != null
					&& checksettingOptions[index].equalsIgnoreCase("1")) {

				checksettingOptions[index] = "0";
				if (index == 7) {
					AccountUtils.setCoverLetterAttached(false);
				}
			} else if (checksettingOptions[index] != null) {
				checksettingOptions[index] = "1";
				if (index == 7) {
					AccountUtils.setCoverLetterAttached(true);
				}
			}
			// Copies the new flag into the item so that the next getView draws the box in the same
			// state.
			li.get(index).isCheck = checksettingOptions[index];
		}
	};

}
