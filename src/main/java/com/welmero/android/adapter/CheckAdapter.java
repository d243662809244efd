package com.welmero.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.activities.ExperienceActivity;
import com.welmero.android.R;
import com.welmero.android.model.LocationItem;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;

/**
 * Location check list of ExperienceActivity, one row per entry of ExperienceActivity.stringArrayList.
 * The static checkBoxState (one flag per row) and arrLocIds (ids of the checked rows, in the order
 * they were checked) are what the activity reads on Apply. The two ImageViews are the screen's
 * "filter set" marks: each is shown while its filter holds a value.
 */
public class CheckAdapter extends BaseAdapter {
    public static boolean[] checkBoxState;
    public static ArrayList<Integer> arrLocIds;

    private LayoutInflater mInflater;
    private ImageView experienceFilter;
    private ImageView locationFilter;

    private static class ViewHolder {
        TextView name;
        CheckBox check;
    }

    public CheckAdapter(Context context, ImageView experienceFilter, ImageView locationFilter) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.experienceFilter = experienceFilter;
        this.locationFilter = locationFilter;

        // The first open finds the static list empty: it is filled from the application's
        // locations, with the states saved by the last Apply.
        if (ExperienceActivity.stringArrayList.isEmpty()) {
            loadLocations(context);
        }
        checkBoxState = new boolean[ExperienceActivity.stringArrayList.size()];
        arrLocIds = new ArrayList<Integer>();
        for (int i = 0; i < ExperienceActivity.stringArrayList.size(); i++) {
            LocationItem item = ExperienceActivity.stringArrayList.get(i);
            checkBoxState[i] = item.getState();
            if (item.getState()) {
                arrLocIds.add(item.getId());
            }
        }
        updateFilterMarks();
    }

    /**
     * The "memory" preference holds one "true"/"false" token per location position.
     */
    private void loadLocations(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String memory = pref.getString("memory", "");
        String[] states = ExperienceActivity.getArray(memory);
        IIMJobsApplication application = IIMJobsApplication.getApplication();
        for (int i = 0; i < application.getLocationNames().size(); i++) {
            String name = application.getLocationNames().get(i);
            LocationItem item = new LocationItem();
            item.setName(name);
            item.setId(application.getLocationId(name));
            item.setState(memory.length() > 0 && i < states.length && states[i].equals("true"));
            ExperienceActivity.stringArrayList.add(item);
        }
    }

    private void updateFilterMarks() {
        if (locationFilter != null) {
            locationFilter.setVisibility(arrLocIds.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (experienceFilter != null) {
            int experience = AccountUtils.getExperienceFilter();
            experienceFilter.setVisibility(experience != 0 && experience != -1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return ExperienceActivity.stringArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return ExperienceActivity.stringArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_personalizecategory, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.subcategory);
            holder.check = (CheckBox) convertView.findViewById(R.id.selectSubCategory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LocationItem item = ExperienceActivity.stringArrayList.get(position);
        holder.name.setText(item.getName());
        holder.check.setChecked(item.getState());
        // A new listener per bind, so a recycled row changes the location it now shows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                item.setState(checked);
                // Apply clears the static state; taps after that only change the row.
                if (checkBoxState == null || arrLocIds == null) {
                    return;
                }
                checkBoxState[position] = checked;
                Integer id = Integer.valueOf(item.getId());
                if (checked) {
                    if (!arrLocIds.contains(id)) {
                        arrLocIds.add(id);
                    }
                } else {
                    arrLocIds.remove(id);
                }
                updateFilterMarks();
            }
        });
        return convertView;
    }
}
