/*
 * Picks what to list from the "data_type" extra: 20 lists batches, 25 sets up nothing, and any
 * other value lists degrees. Each branch marks the entry whose id came in under EXTRA_SELECTED_ID
 * and passes a selected year to the adapter. On a tap it returns the launching intent itself, with
 * the row id, the row text and the echoed "education_itemposition" added, as the result.
 */
package com.welmero.android.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmero.android.adapter.BatchAdapter;
import com.welmero.android.adapter.DegreeAdapter;
import com.welmero.android.util.AccountUtils;

/**
 * This activity is used to select degree or batch
 */

public class DegreeListActivity extends ListActivity {

	/**
	 * Intent key for the id of the entry to preselect. Lookups that do not find it get -1.
	 */
	public static final String EXTRA_SELECTED_ID = "selected_ids";
	ListView lv;

	int positionEducation = 0;
	int pos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv = getListView();
		int degree_type = getIntent().getIntExtra("data_type", 0);
		positionEducation = getIntent().getIntExtra("education_itemposition", 0);

		if (20 == degree_type) {
			setTitle("Select Batch");
			BatchAdapter adapter = new BatchAdapter(this);
			setBatchSelection(adapter);
			setBatchChoiceMode(adapter);
			lv.setAdapter(adapter);
			// pos was set by setBatchSelection(BatchAdapter); it stays 0 when no id was passed and
			// becomes -1 when the id was not found.
			lv.setSelection(pos);

		} else if (25 == degree_type) {

		} else {
			setTitle("Select Degree");
			DegreeAdapter adapter = new DegreeAdapter(this);
			setBatchSelection(adapter);
			lv.setAdapter(adapter);
			setBatchChoiceMode(adapter);
		}
	}

	/**
	 * Reads the id with Bundle.getInt, which defaults to 0 when the key is missing, unlike the
	 * batch version, which defaults to -1.
	 */
	private void setBatchSelection(DegreeAdapter adapter) {
		if (getIntent().getExtras() != null) {
			int selectedIntId = getIntent().getExtras().getInt(
					EXTRA_SELECTED_ID);
			if (-1 == selectedIntId) {
				return;
			}

			// The adapter maps the id to a list position; -1 means the id is not in the list.
			int selPosition = adapter.getSelectedPosition(selectedIntId);

			if (-1 == selPosition) {
				return;
			}

			lv.setItemChecked(selPosition, true);
		}
	}

	private void setBatchChoiceMode(DegreeAdapter degreeAdapter) {
		lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
		int selectedId = getIntent().getIntExtra(EXTRA_SELECTED_ID, -1);
		// The id is lowered by one before use as both the selected year and the scroll index. An
		// id of 5 becomes 4, and a missing id (-1) becomes -2.
		selectedId--;
		degreeAdapter.setSelectedYear(selectedId);
		lv.setSelection(selectedId);
	}

	private void setBatchChoiceMode(BatchAdapter batchAdapter) {
		// When the static EducationActivity.i equals 1, the passed id is ignored and the selected
		// year is fixed at 0.
		if (EducationActivity.i == 1) {
			lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
			int selectedId = 0;
			batchAdapter.setSelectedYear(selectedId);
		} else {
			lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
			int selectedId = getIntent().getIntExtra(EXTRA_SELECTED_ID, -1);
			batchAdapter.setSelectedYear(selectedId);
		}
	}

	private void setBatchSelection(BatchAdapter adapter) {
		int selectedIntId = getIntent().getIntExtra(EXTRA_SELECTED_ID, -1);
		if (-1 == selectedIntId) {
			return;
		}

		int selPosition = adapter.getSelectedPosition(selectedIntId);
		// pos is stored before the -1 check, so onCreate can pass -1 to setSelection when the id
		// is unknown.
		pos = selPosition;
		if (-1 == selPosition) {
			return;
		}

		lv.setItemChecked(selPosition, true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AccountUtils.trackEvents("Category DegreeListActivity",
				"List item action", "onListItemClick()", null);

		Bundle datalist = new Bundle();
		// The launching intent is reused as the result, so its original extras, such as data_type
		// and selected_ids, go back too. The row id is narrowed to an int.
		getIntent().putExtra("result_id", (int) id);
		datalist.putString("degreetype", l.getItemAtPosition(position)
				.toString());
		// Echoes back the position received at launch, so the result can be matched to the
		// education item it is meant for.
		datalist.putInt("education_itemposition", positionEducation);
		getIntent().putExtras(datalist);
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
