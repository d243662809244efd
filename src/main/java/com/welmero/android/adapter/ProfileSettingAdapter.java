/*
 * Builds seven settings rows that pair names from the ProfileSettings string array with icon-font
 * glyphs. It inflates a new row on each getView call, with no recycling. Row 4 changes depending
 * on whether AccountUtils reports a logged-in user, row 6 drops its divider, and every other row
 * shows its name and glyph with the default layout visibility.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;

import java.util.ArrayList;

public class ProfileSettingAdapter extends BaseAdapter {
	private Context con;
	private ArrayList<SingleProfileItem> li;
	private ListView settingsoption;

	public ProfileSettingAdapter(Context con, ListView settingsoption) {
		this.con = con;
		this.li = new ArrayList<SingleProfileItem>();
		this.settingsoption = settingsoption;
		// The array must hold at least seven names, or the loop below throws an
		// ArrayIndexOutOfBoundsException.
		String[] name = con.getResources().getStringArray(R.array.ProfileSettings);
		String img[] = {"\ue80d","\ue821","\ue8f6","\ue825","\ue823","\ue805","\ue824"};
		for (int i=0;i<7;i++){
			this.li.add(new SingleProfileItem(name[i], img[i]));
		}
	}

	@Override
	public int getCount() {
		return this.li.size();
	}

	@Override
	public Object getItem(int position) {
		return this.li.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent and false applies the list's layout parameters without
		// attaching the row, which the ListView does itself.
		LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.settings_profile, parent,
				false);
		
		
		final RelativeLayout ll = (RelativeLayout) rowView.findViewById(R.id.settingsymbol);
		// Gives the symbol area a ripple background on each new row.
		RippleEffect.getRippleBackgroundDrawable(ll);

        if(position == 4){
        	// Row 4 is hidden for a logged-in user
        	if(AccountUtils.getUser()!=null){
        		TextView check = (TextView) rowView.findViewById(R.id.icons);
        		check.setTypeface(AccountUtils.fontelloTtfIconsFont());
        		TextView getOptions = (TextView) rowView.findViewById(R.id.testingoptions);
        		ImageView dividericon=(ImageView) rowView.findViewById(R.id.dividericon);
        		TextView getOptionsChecked = (TextView) rowView.findViewById(R.id.checkedoptions);
        		getOptions.setTypeface(AccountUtils.robotoMediumfont());
        		getOptionsChecked.setTypeface(AccountUtils.fontelloTtfIconsFont());
        		getOptionsChecked.setText("\ue82c");
        		getOptions.setVisibility(View.GONE);
        		getOptionsChecked.setVisibility(View.GONE);
        		check.setVisibility(View.GONE);
        		dividericon.setVisibility(View.GONE);
            	}else{
            		// With no user, the check mark is made visible and the row shows its name and
            		// glyph.
            		TextView check = (TextView) rowView.findViewById(R.id.icons);
            		check.setTypeface(AccountUtils.fontelloTtfIconsFont());
            		TextView getOptions = (TextView) rowView.findViewById(R.id.testingoptions);
            		TextView getOptionsChecked = (TextView) rowView.findViewById(R.id.checkedoptions);
            		getOptions.setTypeface(AccountUtils.robotoMediumfont());
            		getOptionsChecked.setTypeface(AccountUtils.fontelloTtfIconsFont());
            		getOptionsChecked.setText("\ue82c");
            		getOptionsChecked.setVisibility(View.VISIBLE);
            		SingleProfileItem tmp = (SingleProfileItem) li.get(position);
        	    	getOptions.setText(tmp.name);
        	    	check.setText(tmp.img);
            	}
        }
        else if(position==6){
        	TextView check = (TextView) rowView.findViewById(R.id.icons);
    		check.setTypeface(AccountUtils.fontelloTtfIconsFont());
    		TextView getOptions = (TextView) rowView.findViewById(R.id.testingoptions);
    		TextView getOptionsChecked = (TextView) rowView.findViewById(R.id.checkedoptions);
    		ImageView dividericon=(ImageView) rowView.findViewById(R.id.dividericon);
    		dividericon.setVisibility(View.GONE);
    		getOptionsChecked.setTypeface(AccountUtils.fontelloTtfIconsFont());
    		getOptionsChecked.setText("\ue82c");
    		SingleProfileItem tmp = (SingleProfileItem) li.get(position);
	    	getOptions.setText(tmp.name);
	    	getOptions.setTypeface(AccountUtils.robotoMediumfont());
	    	check.setText(tmp.img);
        }
        else{
    		TextView check = (TextView) rowView.findViewById(R.id.icons);
    		check.setTypeface(AccountUtils.fontelloTtfIconsFont());
    		TextView getOptions = (TextView) rowView.findViewById(R.id.testingoptions);
    		TextView getOptionsChecked = (TextView) rowView.findViewById(R.id.checkedoptions);
    		getOptionsChecked.setTypeface(AccountUtils.fontelloTtfIconsFont());
    		getOptionsChecked.setText("\ue82c");
    		SingleProfileItem tmp = (SingleProfileItem) li.get(position);
	    	getOptions.setText(tmp.name);
	    	getOptions.setTypeface(AccountUtils.robotoMediumfont());
	    	check.setText(tmp.img);
        }
		
		return rowView;
	}
}
