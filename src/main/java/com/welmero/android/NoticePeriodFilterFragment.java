package com.welmero.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welmero.android.activities.JobsFilterActivity;
import com.welmero.android.adapter.SingleSelectionAdapter;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Experience tab of the job-feed filter: a single-choice list of R.array.experiencevalues. The id
 * of an entry is its position as text, the value JobsFilterActivity stores with
 * AccountUtils.setExperienceFilter. It works like searchDesign.NoticePeriodSearchFilterFragment but
 * on the job-feed experience value, with its own static choice, so the two filters never share a
 * selection.
 */
public class NoticePeriodFilterFragment extends Fragment {
    private ListView listView;
    private List<FilterModel> itemsList = new ArrayList<FilterModel>();
    /**
     * Static, so a choice made before switching tabs is still there when this tab is opened again
     * and when Apply reads it. Cleared only by clearHistory.
     */
    private static FilterModel modelObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A choice kept from an earlier instance wins over the stored value. A stored -1 (no
        // filter) selects the first entry.
        String selectedId;
        if (modelObj != null) {
            selectedId = modelObj.getId();
        } else {
            int savedValue = AccountUtils.getExperienceFilter();
            selectedId = "" + (savedValue == -1 ? 0 : savedValue);
        }
        String[] itemArray = getResources().getStringArray(R.array.experiencevalues);
        for (int i = 0; i < itemArray.length; i++) {
            FilterModel model = new FilterModel();
            model.setTitleName(itemArray[i]);
            model.setId("" + i);
            if (("" + i).equals(selectedId)) {
                model.setSelected(true);
                modelObj = model;
            } else {
                model.setSelected(false);
            }
            itemsList.add(model);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filter_notice_period_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.filter_list);
        if (itemsList.size() > 0) {
            final SingleSelectionAdapter adapter = new SingleSelectionAdapter(getActivity(), itemsList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    FilterModel model = (FilterModel) adapter.getItem(position);
                    for (FilterModel item : itemsList) {
                        item.setSelected(item == model);
                    }
                    modelObj = model;
                    JobsFilterActivity.isSelectedData = true;
                    // The adapter draws every row from the selected flags, so rows that are
                    // scrolled away are right too.
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return rootView;
    }

    /**
     * The chosen entry's position as text, for example "2", or null when nothing is chosen.
     */
    public static String getSelectedId() {
        if (modelObj != null)
            return modelObj.getId();
        return null;
    }

    /**
     * Drops the kept choice, so the next instance starts from the stored value.
     */
    public static void clearHistory() {
        modelObj = null;
    }
}
