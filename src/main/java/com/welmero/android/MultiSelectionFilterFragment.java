/*
 * Shows a searchable, multi-select list of location filters and records the chosen entries in the
 * static locationMap, keyed by title. onCreate reads the filter type from the fragment arguments.
 * For the location type, it builds itemsList from a JSON file on the device and pre-selects
 * entries whose ids were saved earlier or whose titles are already in locationMap. onCreateView
 * binds that list to a MultipleSelectionAdapter: clicks on some group titles toggle a fixed set of
 * list positions together, and typing in the search field filters the adapter. onCreate must run
 * before onCreateView because it fills the list, and locationMap outlives any single fragment
 * instance.
 */
package com.welmero.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welmero.android.activities.JobsFilterActivity;
import com.welmero.android.adapter.MultipleSelectionAdapter;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSelectionFilterFragment extends Fragment {
    /**
     * Shared by every instance of the fragment and keyed by getTitleName. It holds the currently
     * selected locations. storedCollections reads it back, so titles selected before the fragment
     * is recreated come back selected.
     */
    public static HashMap<String, FilterModel> locationMap = new HashMap<String, FilterModel>();
    /**
     * Argument key under which the caller passes the filter type as a byte.
     */
    public static String KEY = "filter_type";
    /**
     * The only filter type for which onCreate builds the list. Any other value leaves itemsList
     * empty, so onCreateView attaches no adapter.
     */
    public static final byte LOCATION_FILTER = 3;
    /**
     * Static, so the value from the most recent onCreate is what every instance, the click handler
     * and getModelFromDB compare against.
     */
    private static byte FILTER_TYPE;
    private ListView listView;
    /**
     * Holds positions in itemsList, not ids. These rows are toggled together when the "Metros" row
     * is clicked, and the row at element 0 decides the direction.
     */
    private int[] metroCities = new int[16];
    /**
     * Positions toggled together by the "Delhi NCR" row. The row at element 6 decides whether they
     * are all selected or all cleared.
     */
    private int[] ncrCities = new int[7];
    /**
     * Positions toggled by the "Overseas/International" row. The largest value across the arrays
     * is 119, so the file must supply at least 120 entries or a group click throws
     * IndexOutOfBoundsException.
     */
    private int[] overseasCities = new int[40];
    /**
     * Positions swept by the "Anywhere in India/Multiple Locations" row.
     */
    private int[] anywhereCities = new int[79];
    /**
     * Filled once in onCreate in file order, so a row's position here equals its element index in
     * the JSON array. The group arrays depend on that order.
     */
    private List<FilterModel> itemsList = new ArrayList<FilterModel>();
    private EditText searchListField = null;
    /**
     * Underscore-separated list of saved ids, as read by getIDs. getModelFromDB treats "0" as
     * meaning nothing is saved.
     */
    private String locationIds = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value written below is a position in itemsList, used as an index by the click
        // handler. Changing the order of the location file shifts which rows these positions
        // reach.
        metroCities[0] = 1;
        metroCities[1] = 19;
        metroCities[2] = 8;
        metroCities[3] = 60;
        metroCities[4] = 33;
        metroCities[5] = 12;
        metroCities[6] = 68;
        metroCities[7] = 43;
        metroCities[8] = 49;
        metroCities[9] = 79;
        metroCities[10] = 54;
        metroCities[11] = 24;
        metroCities[12] = 18;
        metroCities[13] = 20;
        metroCities[14] = 27;
        metroCities[15] = 22;


        ncrCities[0] = 18;
        ncrCities[1] = 20;
        ncrCities[2] = 27;
        ncrCities[3] = 22;
        ncrCities[4] = 24;
        ncrCities[5] = 54;
        ncrCities[6] = 19;

        overseasCities[0] = 81;
        overseasCities[1] = 82;
        overseasCities[2] = 83;
        overseasCities[3] = 84;
        overseasCities[4] = 85;
        overseasCities[5] = 86;
        overseasCities[6] = 87;
        overseasCities[7] = 88;
        overseasCities[8] = 89;
        overseasCities[9] = 90;
        overseasCities[10] = 91;
        overseasCities[11] = 92;
        overseasCities[12] = 93;
        overseasCities[13] = 94;
        overseasCities[14] = 95;
        overseasCities[15] = 96;
        overseasCities[16] = 97;
        overseasCities[17] = 98;
        overseasCities[18] = 99;
        overseasCities[19] = 100;
        overseasCities[20] = 101;
        overseasCities[21] = 102;
        overseasCities[22] = 103;
        overseasCities[23] = 104;
        overseasCities[24] = 105;
        overseasCities[25] = 106;
        overseasCities[26] = 107;
        overseasCities[27] = 108;
        overseasCities[28] = 109;
        overseasCities[29] = 110;
        overseasCities[30] = 111;
        overseasCities[31] = 112;
        overseasCities[32] = 113;
        overseasCities[33] = 114;
        overseasCities[34] = 115;
        overseasCities[35] = 116;
        overseasCities[36] = 117;
        overseasCities[37] = 118;
        overseasCities[38] = 119;
        overseasCities[39] = 3;

        anywhereCities[0] = 4;
        anywhereCities[1] = 5;
        anywhereCities[2] = 6;
        anywhereCities[3] = 7;
        anywhereCities[4] = 9;
        anywhereCities[5] = 10;
        anywhereCities[6] = 11;
        anywhereCities[7] = 12;
        anywhereCities[8] = 13;
        anywhereCities[9] = 15;
        anywhereCities[10] = 16;
        anywhereCities[11] = 17;
        anywhereCities[12] = 18;
        anywhereCities[13] = 19;
        anywhereCities[14] = 20;
        anywhereCities[15] = 21;
        anywhereCities[16] = 22;
        anywhereCities[17] = 23;
        anywhereCities[18] = 24;
        anywhereCities[19] = 25;
        anywhereCities[20] = 26;
        anywhereCities[21] = 27;
        anywhereCities[22] = 28;
        anywhereCities[23] = 29;
        anywhereCities[24] = 30;
        anywhereCities[25] = 37;
        anywhereCities[26] = 38;
        anywhereCities[27] = 39;
        anywhereCities[28] = 40;
        anywhereCities[29] = 41;
        anywhereCities[30] = 42;
        anywhereCities[31] = 43;
        anywhereCities[32] = 44;
        anywhereCities[33] = 45;
        anywhereCities[34] = 46;
        anywhereCities[35] = 47;
        anywhereCities[36] = 48;
        anywhereCities[37] = 49;
        anywhereCities[38] = 50;
        anywhereCities[39] = 51;
        anywhereCities[40] = 52;
        anywhereCities[41] = 53;
        anywhereCities[42] = 54;
        anywhereCities[43] = 55;
        anywhereCities[44] = 56;
        anywhereCities[45] = 57;
        anywhereCities[46] = 58;
        anywhereCities[47] = 59;
        anywhereCities[48] = 60;
        anywhereCities[49] = 61;
        anywhereCities[50] = 62;
        anywhereCities[51] = 63;
        anywhereCities[52] = 64;
        anywhereCities[53] = 65;
        anywhereCities[54] = 31;
        anywhereCities[55] = 32;
        anywhereCities[56] = 66;
        anywhereCities[57] = 67;
        anywhereCities[58] = 68;
        anywhereCities[59] = 69;
        anywhereCities[60] = 70;
        anywhereCities[61] = 71;
        anywhereCities[62] = 72;
        anywhereCities[63] = 73;
        anywhereCities[64] = 74;
        anywhereCities[65] = 75;
        anywhereCities[66] = 76;
        anywhereCities[67] = 77;
        anywhereCities[68] = 78;
        anywhereCities[69] = 79;
        anywhereCities[70] = 80;
        anywhereCities[71] = 14;
        anywhereCities[72] = 1;
        anywhereCities[73] = 33;
        anywhereCities[74] = 34;
        anywhereCities[75] = 35;
        anywhereCities[76] = 36;
        anywhereCities[77] = 8;
        anywhereCities[78] = 2;

        try {
            // Must come before storedCollections, because getModelFromDB compares each entry's id
            // against locationIds.
            getIDs();
            Bundle bundle = getArguments();
            // If the key is absent, Bundle.getByte returns 0, which is not LOCATION_FILTER. If
            // there are no arguments at all, the resulting NullPointerException is caught below
            // and the list stays empty.
            FILTER_TYPE = bundle.getByte(KEY);
            if (FILTER_TYPE == LOCATION_FILTER) {
                // The file is expected to hold a JSON object whose "filterlocations" array has
                // objects with "name" and "id" string fields.
                JSONObject locationObject = new JSONObject(AccountUtils.ReadFromfile("filterlocations.txt", getActivity()));
                JSONArray locationArray = locationObject.getJSONArray("filterlocations");
                storedCollections(locationArray);
            }
        } catch (Exception e) {
            // Any failure here, such as a missing file or malformed JSON, is only printed.
            // itemsList keeps whatever rows were added before the failure, possibly none.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View filterView = inflater.inflate(R.layout.filter_list_layout, container, false);

        searchListField = (EditText) filterView.findViewById(R.id.edit_field);

        // The hint depends on the static type set in onCreate, so onCreate has to have run first.
        if (FILTER_TYPE == LOCATION_FILTER) {
            searchListField.setHint("Search Location");
        }
        listView = (ListView) filterView.findViewById(R.id.filter_list);


        // With an empty list, no adapter, click listener or search watcher is attached, and the
        // inflated view is returned with an empty ListView.
        if (itemsList != null && itemsList.size() > 0) {
            final MultipleSelectionAdapter adapter = new MultipleSelectionAdapter(getActivity(), itemsList);
            listView.setAdapter(adapter);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    // The row comes from the adapter, which may be showing a filtered subset. The
                    // group branches below instead index itemsList directly by fixed positions.
                    FilterModel model = (FilterModel) adapter.getItem(index);
                    // Compared by identity. Clicking any row other than the first clears the first
                    // row's selection and removes it from locationMap before the clicked row is
                    // handled.
                    if (model != itemsList.get(0)) {
                        FilterModel allIndoalFilterModel = itemsList.get(0);
                        // Only the clicked row's view is changed directly. notifyDataSetChanged
                        // then makes the adapter redraw every row from the models' selected flags.
                        ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                        checkBox.setBackgroundResource(R.mipmap.checkunselected);
                        allIndoalFilterModel.setSelected(false);
                        locationMap.remove(allIndoalFilterModel.getTitleName());
                        adapter.notifyDataSetChanged();
                    }
                    // The title text picks the branch, with exact matches checked in this order.
                    // Any other title falls to the single-row toggle at the end.
                    if (model.getTitleName().contentEquals("Anywhere in India/Multiple Locations")) {
                        // Every listed position must exist in itemsList. The direction of the
                        // sweep comes from the clicked row's own flag, which this loop changes
                        // only if its position is in anywhereCities.
                        for (int i = 0; i < anywhereCities.length; i++) {
                            FilterModel locationModel = itemsList.get(anywhereCities[i]);
                            ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                            if (model.getTitleName().contentEquals("Anywhere in India/Multiple Locations") && !model.isSelected()) {
                                // When selecting, a listed title that is already selected hits an
                                // empty branch and is skipped. Every other row, including a listed
                                // title that is not yet selected, falls to the else and is
                                // selected. So every swept row ends up selected.
                                if (locationModel.getTitleName().contentEquals("Metros") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Kolkata") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Mumbai") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Bangalore") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Pune") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Hyderabad") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Chennai") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Vishakhapatnam/Vizag") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Surat") && locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Delhi") && locationModel.isSelected()) {

                                } else {
                                    // Static flag on the activity, set whenever a row becomes
                                    // selected. Nothing in this class resets it.
                                    JobsFilterActivity.isSelectedData = true;
                                    checkBox.setBackgroundResource(R.mipmap.checkselected);
                                    locationModel.setSelected(true);
                                    if (FILTER_TYPE == LOCATION_FILTER) {
                                        locationMap.put(locationModel.getTitleName(), locationModel);
                                    }
                                }


                            } else if (model.getTitleName().contentEquals("Anywhere in India/Multiple Locations") && model.isSelected()) {
                                // When clearing, a listed title that is already unselected is
                                // skipped, and every other row is cleared and removed from
                                // locationMap. So every swept row ends up unselected.
                                if (locationModel.getTitleName().contentEquals("Metros") && !locationModel.isSelected()) {
                                    System.out.println("Metros");
                                } else if (locationModel.getTitleName().contentEquals("Kolkata") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Mumbai") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Bangalore") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Pune") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Hyderabad") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Chennai") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Vishakhapatnam/Vizag") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Surat") && !locationModel.isSelected()) {

                                } else if (locationModel.getTitleName().contentEquals("Delhi") && !locationModel.isSelected()) {

                                } else {
                                    checkBox.setBackgroundResource(R.mipmap.checkunselected);
                                    locationModel.setSelected(false);
                                    if (FILTER_TYPE == LOCATION_FILTER) {
                                        locationMap.remove(locationModel.getTitleName());
                                    }
                                }
                            }
                        }
                        // Redraws all rows so the swept selection shows. The icon changes in the
                        // loop affect only the clicked row's view.
                        adapter.notifyDataSetChanged();
                    } else if (model.getTitleName().contentEquals("Overseas/International")) {
                        // Captured once before the loop, so rows changed during the sweep cannot
                        // flip the direction partway. If the Overseas row is unselected, all 40
                        // positions become selected; otherwise all are cleared.
                        final boolean selectAllOverseas = !model.isSelected();
                        for (int i = 0; i < overseasCities.length; i++) {
                            FilterModel locationModel = itemsList.get(overseasCities[i]);
                            ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                            if (selectAllOverseas) {
                                JobsFilterActivity.isSelectedData = true;
                                checkBox.setBackgroundResource(R.mipmap.checkselected);
                                locationModel.setSelected(true);
                                if (FILTER_TYPE == LOCATION_FILTER) {
                                    locationMap.put(locationModel.getTitleName(), locationModel);
                                }
                            } else {
                                checkBox.setBackgroundResource(R.mipmap.checkunselected);
                                locationModel.setSelected(false);
                                if (FILTER_TYPE == LOCATION_FILTER) {
                                    locationMap.remove(locationModel.getTitleName());
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();

                    } else if (model.getTitleName().contentEquals("Metros")) {
                        // The direction is decided by the row at metroCities[0], not by the
                        // clicked row. For example, if that row is already selected, the click
                        // clears all 16 positions, even if some of them were unselected.
                        FilterModel metroModel = itemsList.get(metroCities[0]);
                        if (!metroModel.isSelected()) {
                            for (int i = 0; i < metroCities.length; i++) {
                                FilterModel locationModel = itemsList.get(metroCities[i]);
                                ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);

                                JobsFilterActivity.isSelectedData = true;
                                checkBox.setBackgroundResource(R.mipmap.checkselected);
                                locationModel.setSelected(true);
                                if (FILTER_TYPE == LOCATION_FILTER) {
                                    locationMap.put(locationModel.getTitleName(), locationModel);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < metroCities.length; i++) {
                                FilterModel locationModel = itemsList.get(metroCities[i]);
                                ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                                checkBox.setBackgroundResource(R.mipmap.checkunselected);
                                locationModel.setSelected(false);
                                if (FILTER_TYPE == LOCATION_FILTER) {
                                    locationMap.remove(locationModel.getTitleName());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else if (model.getTitleName().contentEquals("Delhi NCR")) {
                        // The direction comes from the row at the last NCR position (element 6).
                        // If it is unselected, all 7 positions are selected; otherwise all 7 are
                        // cleared.
                        FilterModel delhiModel = itemsList.get(ncrCities[6]);
                        if (!delhiModel.isSelected()) {
                            for (int i = 0; i < ncrCities.length; i++) {
                                FilterModel locationModel = itemsList.get(ncrCities[i]);
                                ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                                checkBox.setBackgroundResource(R.mipmap.checkselected);
                                locationModel.setSelected(true);
                                if (FILTER_TYPE == LOCATION_FILTER) {
                                    locationMap.put(locationModel.getTitleName(), locationModel);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < ncrCities.length; i++) {
                                FilterModel locationModel = itemsList.get(ncrCities[i]);
                                ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                                checkBox.setBackgroundResource(R.mipmap.checkunselected);
                                locationModel.setSelected(false);
                                if (FILTER_TYPE == LOCATION_FILTER) {
                                    locationMap.remove(locationModel.getTitleName());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {

                        // Plain toggle of the clicked row. Its icon is updated directly and no
                        // notifyDataSetChanged follows here.
                        ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_iv);
                        if (!model.isSelected()) {
                            JobsFilterActivity.isSelectedData = true;
                            checkBox.setBackgroundResource(R.mipmap.checkselected);
                            model.setSelected(true);
                            if (FILTER_TYPE == LOCATION_FILTER) {
                                locationMap.put(model.getTitleName(), model);
                            }
                        } else {
                            checkBox.setBackgroundResource(R.mipmap.checkunselected);
                            model.setSelected(false);
                            if (FILTER_TYPE == LOCATION_FILTER) {
                                locationMap.remove(model.getTitleName());
                            }
                        }
                    }
                }
            });

            // Attached only when the list is non-empty, because it needs the adapter created
            // above.
            searchListField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int before, int count) {
                    // Runs on every keystroke. Which rows match the typed text is decided by the
                    // adapter's own filter.
                    adapter.getFilter().filter(arg0);
                }

                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        return filterView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getIDs() {
        // Reads the saved id string from AccountUtils, passing "0" as the second argument, which
        // getModelFromDB treats as no saved ids.
        locationIds = AccountUtils.getFilterType((byte) 6, "0");
    }

    /**
     * Linear scan with exact string equality. It returns false for an empty array and stops at the
     * first match.
     */
    private boolean isAvailableId(String newId, String[] ids) {
        boolean isAvailable = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(newId)) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Returns a new row that is already selected, but only for the location type and only when the
     * id is in the saved list. Otherwise it returns null and the caller falls back. For example,
     * with locationIds "5_12", splitting gives ["5","12"], so id "12" yields a selected model
     * while id "7" yields null.
     */
    private FilterModel getModelFromDB(String name, String id) {
        FilterModel model = null;
        if (FILTER_TYPE == LOCATION_FILTER) {
            if (!locationIds.equals("0")) {
                String[] arrays = locationIds.split("_");
                if (isAvailableId(id, arrays)) {
                    model = new FilterModel();
                    model.setTitleName(name);
                    model.setId(id);
                    model.setSelected(true);
                }
            }
        }
        return model;
    }

    /**
     * For each entry, the row comes from the first source that applies: a saved id builds a fresh
     * selected row and adds it to locationMap; an existing locationMap entry with the same name is
     * reused and marked selected; otherwise a new row is built from the JSON. Rows are appended in
     * array order.
     */
    private void storedCollections(JSONArray collectionArray) {

        try {
            for (int i = 0; i < collectionArray.length(); i++) {
                FilterModel model = new FilterModel();
                if (FILTER_TYPE == LOCATION_FILTER) {
                    // Looks up the static map by name, so a row selected in an earlier instance is
                    // reused as the same object rather than rebuilt.
                    FilterModel oldModel = getItemModel(collectionArray.getJSONObject(i).getString("name"), locationMap);
                    FilterModel memorymodel = getModelFromDB(collectionArray.getJSONObject(i).getString("name"), collectionArray.getJSONObject(i).getString("id"));
                    if (memorymodel != null) {
                        // Keeps locationMap consistent with the pre-selected row, so later clicks
                        // that remove it by title find it.
                        locationMap.put(memorymodel.getTitleName(), memorymodel);
                        itemsList.add(memorymodel);
                    } else if (oldModel != null) {
                        oldModel.setSelected(true);
                        itemsList.add(oldModel);
                    } else {
                        model.setTitleName(collectionArray.getJSONObject(i).getString("name"));
                        model.setId(collectionArray.getJSONObject(i).getString("id"));
                        // An entry with id "0" starts selected only when locationMap is empty and
                        // no ids are saved, that is, when locationIds is "0" or empty. For
                        // example, with locationIds "0" and an empty map, the id "0" row is
                        // checked and all others start unchecked.
                        if (collectionArray.getJSONObject(i).getString("id").equals("0") && locationMap != null && locationMap.size() == 0 && (locationIds.equals("0") || locationIds.length() == 0)) {
                            model.setSelected(true);
                        } else {
                            model.setSelected(false);
                        }
                        itemsList.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            // Stops at the first malformed element. Rows appended before it remain in itemsList
            // and are still shown.
            e.printStackTrace();
        }
    }

    private FilterModel getItemModel(String name, HashMap<String, FilterModel> collectionMap) {
        // Plain map lookup by title. It returns null when no row with that title has been selected
        // and stored.
        return collectionMap.get(name);
    }
}
