/*
 * Shows the functional-areas string array as a list, preselecting and scrolling to the entry that
 * matches the caller's "Salary" extra. A tap returns the chosen text under "functionalarea" as the
 * activity result and closes the screen.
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

public class DateListviewActivity2 extends ListActivity {

	private PersonalAdapter adapter;
	private int pos = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		String current = b.getString("Salary");
		String[] functionalAreas = getResources()
				.getStringArray(R.array.functionalareas);
		// Matching ignores case and does not break, so the last match wins. With no match, pos
		// keeps its initial 0.
		for (int i = 0; i < functionalAreas.length; i++) {
			if (functionalAreas[i].equalsIgnoreCase(current)) {
				pos = i;
			}
		}
		adapter = new PersonalAdapter(this, functionalAreas, pos);
		ListView lv = getListView();
		lv.setAdapter(adapter);
		// setSelection only scrolls the list to the row; the highlighting of the current choice
		// comes from the index passed to the adapter.
		lv.setSelection(pos);
		setTitle("Select Functional Area");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AccountUtils.trackEvents("Category DateListviewActivity2",
				"List item action", "onListItemClick()", null);
		Intent i = new Intent();
		Bundle datalist = new Bundle();
		// The result is the row object's toString, so the caller receives exactly the text shown
		// in the list.
		datalist.putString("functionalarea", l.getItemAtPosition(position)
				.toString());
		i.putExtras(datalist);
		setResult(RESULT_OK, i);
		finish();
	}
}
