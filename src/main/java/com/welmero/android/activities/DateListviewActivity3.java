package com.welmero.android.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.adapter.PersonalAdapter;
import com.welmero.android.util.AccountUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Same picker pattern as the salary and functional area lists. The extra that comes in picks the
 * list and carries the current value: "selfRating" (ratings 1 to 10), "strSelfExperience" (skill
 * experience ranges), "noticePeriod", "languageLevel", "month" or "year". The tapped entry goes
 * back as "noticeperiods", together with the "education_itemposition" that came in.
 */
public class DateListviewActivity3 extends ListActivity {

	private static final int RATING_MAX = 10;
	private static final int YEARS_BACK = 50;

	private PersonalAdapter adapter;
	private int pos = -1;
	private int positionEducation = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		positionEducation = intent.getIntExtra("education_itemposition", 0);
		String current;
		String[] values;
		if (intent.hasExtra("selfRating")) {
			current = intent.getStringExtra("selfRating");
			values = new String[RATING_MAX];
			for (int i = 0; i < RATING_MAX; i++) {
				values[i] = String.valueOf(i + 1);
			}
			setTitle("Rate Yourself");
		} else if (intent.hasExtra("strSelfExperience")) {
			current = intent.getStringExtra("strSelfExperience");
			List<String> names = IIMJobsApplication.getApplication()
					.getSkillExperienceFacade().getSkillExpNames();
			// The facade keeps one copy of its labels per fill, so only the first 31 are distinct.
			int count = Math.min(names.size(), IIMJobsApplication.getApplication()
					.getSkillExperienceFacade().getSkillExpIds().size());
			values = names.subList(0, Math.min(count, 31)).toArray(new String[0]);
			setTitle("Skill Experience");
		} else if (intent.hasExtra("noticePeriod")) {
			current = intent.getStringExtra("noticePeriod");
			values = getResources().getStringArray(R.array.noticeperiods);
			setTitle("Notice Period");
		} else if (intent.hasExtra("languageLevel")) {
			current = intent.getStringExtra("languageLevel");
			values = getResources().getStringArray(R.array.languagelevels);
			setTitle("Proficiency");
		} else if (intent.hasExtra("month")) {
			current = intent.getStringExtra("month");
			values = getResources().getStringArray(R.array.months);
			setTitle("Select Month");
		} else {
			current = intent.getStringExtra("year");
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			values = new String[YEARS_BACK + 1];
			for (int i = 0; i <= YEARS_BACK; i++) {
				values[i] = String.valueOf(thisYear - i);
			}
			setTitle("Select Year");
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i].equalsIgnoreCase(current)) {
				pos = i;
			}
		}
		adapter = new PersonalAdapter(this, values, pos);
		ListView lv = getListView();
		lv.setAdapter(adapter);
		if (pos > 0) {
			lv.setSelection(pos);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AccountUtils.trackEvents("Category DateListviewActivity3",
				"List item action", "onListItemClick()", null);
		Intent i = new Intent();
		Bundle datalist = new Bundle();
		datalist.putString("noticeperiods", l.getItemAtPosition(position).toString());
		datalist.putInt("education_itemposition", positionEducation);
		i.putExtras(datalist);
		setResult(RESULT_OK, i);
		finish();
	}
}
