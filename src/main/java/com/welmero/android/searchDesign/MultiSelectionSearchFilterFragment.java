package com.welmero.android.searchDesign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.adapter.MultipleSelectionAdapter;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location tab of the search filter: a multi-select list of the rows of filterlocations.txt, with
 * a search box. It follows the job-feed MultiSelectionFilterFragment, including its group rows,
 * but keeps the search filter's own picks and stored ids, so the job-feed and the search filter
 * never share locations.
 */
public class MultiSelectionSearchFilterFragment extends Fragment {
    /**
     * Static, so picks outlive this fragment; JobsSearchFilterActivity joins their ids on Apply.
     * Keys are row titles.
     */
    public static HashMap<String, FilterModel> locationMap = new HashMap<String, FilterModel>();
    public static String KEY = "filter_type";
    public static final byte LOCATION_FILTER = 3;

    /**
     * Positions in itemsList (not location ids), the same groups as MultiSelectionFilterFragment.
     * They need filterlocations.txt in its fixed order with at least 120 rows: 1 Metros, 2
     * Anywhere in India/Multiple Locations, 3 Overseas/International, 19 Delhi NCR, 81 to 119 the
     * overseas places. Each group list also holds the group row itself.
     */
    private static final int[] METRO_CITIES = {1, 19, 8, 60, 33, 12, 68, 43, 49, 79, 54, 24, 18, 20, 27, 22};
    private static final int[] NCR_CITIES = {18, 20, 27, 22, 24, 54, 19};
    private static final int[] ANYWHERE_CITIES = {4, 5, 6, 7, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20, 21,
            22, 23, 24, 25, 26, 27, 28, 29, 30, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52,
            53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 31, 32, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75,
            76, 77, 78, 79, 80, 14, 1, 33, 34, 35, 36, 8, 2};
    private static final int[] OVERSEAS_CITIES = new int[40];

    static {
        for (int i = 0; i < 39; i++) {
            OVERSEAS_CITIES[i] = 81 + i;
        }
        OVERSEAS_CITIES[39] = 3;
    }

    private byte filterType;
    private ListView listView;
    private EditText searchListField;
    private List<FilterModel> itemsList = new ArrayList<FilterModel>();
    private String locationIds = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored ids are joined by underscores, such as "12_45"; "0" means none stored.
        locationIds = AccountUtils.getSearchFilterType((byte) 6, "0");
        if (locationIds == null) {
            locationIds = "0";
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterType = bundle.getByte(KEY);
        }
        if (filterType == LOCATION_FILTER) {
            try {
                JSONObject locationObject = new JSONObject(AccountUtils.ReadFromfile("filterlocations.txt", getActivity()));
                storedCollections(locationObject.getJSONArray("filterlocations"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View filterView = inflater.inflate(R.layout.filter_list_layout, container, false);
        searchListField = (EditText) filterView.findViewById(R.id.edit_field);
        if (filterType == LOCATION_FILTER) {
            searchListField.setHint("Search Location");
        }
        listView = (ListView) filterView.findViewById(R.id.filter_list);

        if (itemsList.size() > 0) {
            final MultipleSelectionAdapter adapter = new MultipleSelectionAdapter(getActivity(), itemsList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    FilterModel model = (FilterModel) adapter.getItem(index);
                    // Any row but the first replaces the default first row.
                    if (model != itemsList.get(0)) {
                        setSelection(itemsList.get(0), false);
                    }
                    String title = model.getTitleName();
                    if (title.contentEquals("Anywhere in India/Multiple Locations")) {
                        // The whole group follows the state the group row did not have.
                        setGroup(ANYWHERE_CITIES, !model.isSelected());
                    } else if (title.contentEquals("Overseas/International")) {
                        // Every overseas row flips on its own.
                        for (int position : OVERSEAS_CITIES) {
                            FilterModel locationModel = itemsList.get(position);
                            setSelection(locationModel, !locationModel.isSelected());
                        }
                    } else if (title.contentEquals("Metros")) {
                        setGroup(METRO_CITIES, !itemsList.get(METRO_CITIES[0]).isSelected());
                    } else if (title.contentEquals("Delhi NCR")) {
                        setGroup(NCR_CITIES, !itemsList.get(NCR_CITIES[6]).isSelected());
                    } else {
                        setSelection(model, !model.isSelected());
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            searchListField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    adapter.getFilter().filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        return filterView;
    }

    private void setGroup(int[] positions, boolean selected) {
        for (int position : positions) {
            setSelection(itemsList.get(position), selected);
        }
    }

    /**
     * Sets one row and keeps locationMap in step with it.
     */
    private void setSelection(FilterModel model, boolean selected) {
        model.setSelected(selected);
        if (selected) {
            JobsSearchFilterActivity.isSelectedData = true;
        }
        if (filterType == LOCATION_FILTER) {
            if (selected) {
                locationMap.put(model.getTitleName(), model);
            } else {
                locationMap.remove(model.getTitleName());
            }
        }
    }

    private boolean isStoredId(String id) {
        if (locationIds.equals("0")) {
            return false;
        }
        for (String storedId : locationIds.split("_")) {
            if (storedId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row source, in order: a stored id (selected, and put into locationMap), then the
     * locationMap entry with the same title (kept selected), then a new unselected row. The row
     * with id "0" starts selected when nothing else is picked.
     */
    private void storedCollections(JSONArray collectionArray) throws JSONException {
        for (int i = 0; i < collectionArray.length(); i++) {
            String name = collectionArray.getJSONObject(i).getString("name");
            String id = collectionArray.getJSONObject(i).getString("id");
            FilterModel oldModel = locationMap.get(name);
            FilterModel model;
            if (isStoredId(id)) {
                model = new FilterModel();
                model.setTitleName(name);
                model.setId(id);
                model.setSelected(true);
                locationMap.put(name, model);
            } else if (oldModel != null) {
                model = oldModel;
                model.setSelected(true);
            } else {
                model = new FilterModel();
                model.setTitleName(name);
                model.setId(id);
                model.setSelected(id.equals("0") && locationMap.size() == 0);
            }
            itemsList.add(model);
        }
    }
}
