/*
 * Runs the same single-choice flow as the notice period filter, but builds it from the posting
 * date string array and its own stored preference. Its static modelObj is a separate field from
 * the one in NoticePeriodSearchFilterFragment, so the two picks are kept apart. onCreate builds
 * and pre-selects the list, onCreateView binds it and routes taps to changeSelection, and the
 * static methods read or reset the pick.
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

public class SortFilterFragment extends Fragment {
	private List<FilterModel> itemsList = new ArrayList<FilterModel>();
	private ListView listView;
	private String savedId ="";
	/**
	 * Kept across instances and recreation. onCreate lets it override the stored index, and
	 * clearHistory is the only method here that resets it.
	 */
	public static FilterModel modelObj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A stored -1 is turned into "0", so the first posting date entry starts selected unless a
		// kept selection names another entry.
		savedId = AccountUtils.getPostingDateFilter()+"";
		if (savedId != null && savedId.equals("-1")){
			savedId = "0";
		}
		String[] temp = getResources().getStringArray(R.array.postingdatevalues);

		for (int i = 0; i < temp.length; i++) {
			FilterModel model = new FilterModel();
			model.setTitleName(temp[i]);
			model.setId("" + i);
			// Example: a stored index of 1 with no earlier pick selects entry 1 and stores it in
			// modelObj. If an earlier pick's title differs from entry 1, entry 1 stays unselected
			// and the entry with that title is selected instead.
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

		// Reuses the notice period layout; from it only the filter_list ListView and, later, each
		// row's checkbox_iv image are looked up.
		View rootView = inflater.inflate(R.layout.filter_notice_period_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.filter_list);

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

	private void changeSelection(int position,List<FilterModel> itemsList,FilterModel obj){

		// Rows are found as on-screen children offset by the first visible position. A row that is
		// off screen yields null, and only its model flag is changed.
		for(byte i=0;i<itemsList.size();i++){
			View v = listView.getChildAt(i - listView.getFirstVisiblePosition());
			ImageView iv = v == null ? null : (ImageView) v.findViewById(R.id.checkbox_iv);
			if(position == i){
				obj.setSelected(true);
				JobsSearchFilterActivity.isSelectedData = true;
				modelObj =obj;
				if (iv != null) iv.setBackgroundResource(R.mipmap.profile_notification_sel);
			}else{
				itemsList.get(i).setSelected(false);
				modelObj =obj;
				if (iv != null) iv.setBackgroundResource(R.mipmap.profile_notification_unsel);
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
	 * Null until a pick exists or after clearHistory. Otherwise it returns the picked entry's id,
	 * which onCreate sets to its index as text.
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
