/*
 * Shows the expected-salary string array as a list and returns the tapped entry to the caller as
 * the activity result. On creation it highlights and scrolls to the entry matching the caller's
 * "Salary" extra. On a tap it places the entry's text under "expectedsalary" in the result intent
 * and finishes.
 */
package com.welmero.android.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmero.android.R;
import com.welmero.android.adapter.PersonalAdapter;
import com.welmero.android.util.AccountUtils;

public class DateListviewActivity1 extends ListActivity {

	private PersonalAdapter adapter;
	int pos = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because the "Salary" value is read from them
		// directly.
		Bundle b = getIntent().getExtras();
		String current = b.getString("Salary");
		String[] salaryRanges = getResources().getStringArray(
				R.array.ExpectedSalary);
		// The loop compares ignoring case and does not stop at a match, so the last matching entry
		// wins. If nothing matches, pos stays 0 and the first row is used.
		for (int i = 0; i < salaryRanges.length; i++) {
			if (salaryRanges[i].equalsIgnoreCase(current)) {
				pos = i;
			}
		}
		// The adapter receives the matched index, and the same index is then used to scroll the
		// list to it.
		adapter = new PersonalAdapter(this, salaryRanges, pos);
		ListView lv = getListView();
		lv.setAdapter(adapter);
		lv.setSelection(pos);
		setTitle("Expected Salary (INR)");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AccountUtils.trackEvents("Category DateListviewActivity1",
				"List item action", "onListItemClick()", null);
		Intent i = new Intent();
		Bundle datalist = new Bundle();
		
		if (l.getItemAtPosition(position).equals("100+")) {
			datalist.putString("expectedsalary", "100+");
		} else {
			
			datalist.putString("expectedsalary", l.getItemAtPosition(position)
					.toString());
			
		}
		// The result is delivered through setResult, so the caller gets it in its activity-result
		// callback after finish().
		i.putExtras(datalist);
		setResult(RESULT_OK, i);
		finish();
	}
}
