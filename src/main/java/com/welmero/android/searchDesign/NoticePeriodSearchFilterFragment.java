/*
 * Builds a single-choice list from a string array resource, pre-selects one entry, and keeps the
 * user's pick in a static field that outlives the fragment. onCreate combines a stored preference
 * index with any earlier pick. onCreateView binds the list and sends taps to changeSelection. The
 * static getters and clearHistory read or drop the pick without needing an instance.
 */
package com.welmero.android.searchDesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.activities.JobsFilterActivity;
import com.welmero.android.adapter.SingleSelectionAdapter;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticePeriodSearchFilterFragment extends Fragment {
	private List<FilterModel> itemsList = new ArrayList<FilterModel>();
	private ListView listView;
	private String savedId ="";
	/**
	 * Static, so one pick is shared by all instances of this class and survives fragment
	 * recreation until clearHistory nulls it.
	 */
	public static FilterModel modelObj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// String concatenation always gives a non-null string. A stored -1 is mapped to "0", so
		// the first entry starts selected unless a kept selection names another entry.
		savedId = AccountUtils.getSearchExperienceFilter()+"";
		if (savedId != null && savedId.equals("-1")){
			savedId = "0";
		}
		String[] temp = getResources().getStringArray(R.array.experiencevalues);

		for (int i = 0; i < temp.length; i++) {
			FilterModel model = new FilterModel();
			model.setTitleName(temp[i]);
			model.setId("" + i);
			// The index match wins only if there is no earlier pick or that pick has the same
			// title. Example: with savedId "0" and modelObj titled like entry 2, entry 0 is added
			// unselected and entry 2 takes the branch below.
			if (!savedId.equals("-1") && ((""+i).equals(savedId))
					&& (modelObj == null || modelObj.getTitleName().equals(temp[i]))) {
				model.setSelected(true);
				itemsList.add(model);
				modelObj = model;
			}else{
				if(modelObj==null){
					model.setSelected(false);
					itemsList.add(model);
				}else{
					// Adding modelObj itself, not the new model, makes the list entry and the
					// static pick one object, so later flag changes reach both.
					if(modelObj.getTitleName().equals(temp[i])){
						modelObj.setSelected(true);
						itemsList.add(modelObj);
					}else{
						model.setSelected(false);
						itemsList.add(model);
					}
				}
			}
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.filter_notice_period_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.filter_list);

		// An empty resource array leaves the list with no adapter and no click listener.
		if(itemsList!= null && itemsList.size()>0){
			final SingleSelectionAdapter adapter = new SingleSelectionAdapter(getActivity(), itemsList);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {

					FilterModel obj = (FilterModel)adapter.getItem(position);
					changeSelection(position, itemsList, obj);
				}
			});
		}
		return rootView;
	}

	/**
	 * Rows are reached with getChildAt, which indexes on-screen children, so list item i is
	 * offset by the first visible position. Off-screen rows take their state from the model.
	 */
	private void changeSelection(int position,List<FilterModel> itemsList,FilterModel obj){

		for(int i=0;i<itemsList.size();i++){
			View v = listView.getChildAt(i - listView.getFirstVisiblePosition());
			ImageView iv = v == null ? null : (ImageView) v.findViewById(R.id.checkbox_iv);
			// Only the tapped index is marked selected and sets the activity flag, and all other
			// entries are cleared, so exactly one entry stays selected. modelObj ends as the
			// tapped object whichever branch runs.
			if(position == i){
				obj.setSelected(true);
				JobsSearchFilterActivity.isSelectedData = true;
				modelObj =obj;
				if (iv != null)
					iv.setBackgroundResource(R.mipmap.profile_notification_sel);
			}else{
				itemsList.get(i).setSelected(false);
				modelObj =obj;
				if (iv != null)
					iv.setBackgroundResource(R.mipmap.profile_notification_unsel);
			}
		}
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Null when nothing is picked. For entries built in onCreate the id is the index as text, such
	 * as "2" for the third entry.
	 */
	public static String getSelectedId(){
		String id = null;
		if(modelObj!=null)
			id = modelObj.getId();
		return id;
	}
	public static String getSelectedTitle(){
		String title = null;
		if(modelObj!=null)
			title = modelObj.getTitleName();
		return title;
	}
	public static void clearHistory(){
		modelObj=null;
	}
}
