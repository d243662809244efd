/*
 * Shows the sort options from the sortvalues string array as a single-choice list and keeps the
 * chosen option in the static modelObj. That field outlives the fragment, and the static getters
 * read it. onCreate builds the rows, preselects the row whose index matches the saved sort filter,
 * and otherwise carries over an earlier selection by title. A tap updates the models, the row
 * icons and JobsFilterActivity.isSelectedData. clearHistory resets the selection.
 */
package com.welmero.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welmero.android.activities.JobsFilterActivity;
import com.welmero.android.adapter.SingleSelectionAdapter;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class JobSortFilterFragment extends Fragment {
    private ListView listView;
    private List<FilterModel> itemsList = new ArrayList<FilterModel>();
    /**
     * Static, so a selection made in one instance is seen by later instances and by getSelectedId
     * and getSelectedTitle until clearHistory sets it to null.
     */
    public static FilterModel modelObj;
    private String savedId="";
    public JobSortFilterFragment(  ) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The string concatenation turns the saved value into a non-null string. A saved value of
        // -1 is mapped to "0", so the first option is preselected.
        savedId = AccountUtils.getSortFilter() + "";
        if( savedId!=null && savedId.equals("-1")){
            savedId="0";
        }
        String[] itemArray = getResources().getStringArray(R.array.sortvalues);
        for (int i = 0; i < itemArray.length; i++) {
            FilterModel modelObject1 = new FilterModel();
            modelObject1.setTitleName(itemArray[i]);
            // A row's id is its index in the string array as a string, which is what getSelectedId
            // returns.
            modelObject1.setId(""+i);
            if(!savedId.equals("-1") && (""+i).equals(savedId)){
                modelObject1.setSelected(true);
                itemsList.add(modelObject1);
                // Deselects the earlier selection before replacing it. If an earlier modelObj
                // matched row 0 by title and the saved id is "2", row 0 is marked selected at i=0,
                // then unselected here at i=2.
                if(modelObj!=null){
                    modelObj.setSelected(false);
                }
                modelObj = modelObject1;
                continue;
            }
            if(modelObj==null ){
                modelObject1.setSelected(false);
                itemsList.add(modelObject1);
                continue;
            }else  if(modelObj.getTitleName().equals( itemArray[i] )){
                modelObj.setSelected( true );
                itemsList.add(modelObj);
            }else {
                modelObject1.setSelected(false);
                itemsList.add(modelObject1);

            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.filter_notice_period_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.filter_list );
        // With an empty list, no adapter or click listener is set and the list stays blank.
        if (itemsList != null && itemsList.size() > 0) {
            final SingleSelectionAdapter adapter = new SingleSelectionAdapter(getActivity(), itemsList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    FilterModel model = (FilterModel) adapter.getItem(i);
                    changeSelection(i, itemsList, model);
                }
            });
        }
        return rootView;
    }
    //Change the selected sort option
    private void changeSelection(int position, List<FilterModel> list, FilterModel model) {
        ImageView imageView = null;
        for (byte iterator = 0; iterator < list.size(); iterator++) {
            imageView = (ImageView) listView.getChildAt(iterator).findViewById(R.id.checkbox_iv);
            if (position == iterator) {
                model.setSelected(true);
                // Tells the filter activity that the user chose a sort option.
                JobsFilterActivity.isSelectedData = true;
                modelObj = model;
                imageView.setBackgroundResource(R.mipmap.profile_notification_sel);
                continue;
            }
            list.get(iterator).setSelected(false);
            modelObj = model;
            imageView.setBackgroundResource(R.mipmap.profile_notification_unsel);

        }
    }
    public static String getSelectedId(){
        if(modelObj!=null)
            return modelObj.getId();
        else
            return null;
    }
    public static String getSelectedTitle(){
        if(modelObj!=null)
            return modelObj.getTitleName();
        else
            return null;
    }
    public static void clearHistory(){
        modelObj = null;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
