package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cities of the "homeCities" array. Each city carries the id of its state ("state_id", an id of
 * homestate.txt), so the names can be listed per state.
 */
public class CitiesFacade {

    private List<String> names;
    private List<String> ids;
    private List<String> stateIds;

    public CitiesFacade() {
        names = new ArrayList<String>();
        ids = new ArrayList<String>();
        stateIds = new ArrayList<String>();
    }

    public void parseJson(JSONObject jobs) {
        // A missing or unreadable asset arrives as null and leaves the lists empty.
        if (jobs == null) {
            return;
        }
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("homeCities");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        parseCategory(jsonArray);
    }

    private void parseCategory(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                names.add(object.optString("name"));
                ids.add(object.optInt("id") + "");
                stateIds.add(object.optInt("state_id") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names of the cities of one state, in file order. An unknown state gives an empty list.
     */
    public List<String> getCitiesNames(String stateId) {
        List<String> stateCities = new ArrayList<String>();
        for (int i = 0; i < names.size(); i++) {
            if (stateIds.get(i).equals(stateId)) {
                stateCities.add(names.get(i));
            }
        }
        return stateCities;
    }

    public List<String> getCitiesNames() {
        return names;
    }

    public List<String> getCitiesIds() {
        return ids;
    }
}
