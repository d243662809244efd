/*
 * Loads the "homeState" array of a server JSON reply into name/id maps and parallel name and id
 * lists. All four collections are static, so every StateFacade instance reads and appends to the
 * same data, which lasts as long as the class stays loaded. Each parseJson call adds to what
 * earlier calls stored.
 */
package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateFacade {


    public static Map<Integer, String> stateName = new HashMap<>();

    public static Map<String, Integer> state = new HashMap<>();

    public static List<String> locationNames = new ArrayList<>();
    public static List<String> locationIds = new ArrayList<>();

    public void parseJson(JSONObject jobs) {
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("homeState");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        parseCategory(jsonArray);
    }

    private void parseCategory(JSONArray jsonArray) {
        // An empty array leaves all four collections untouched.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    state.put(jsonArray.getJSONObject(i).optString("name"), jsonArray.getJSONObject(i).optInt("id"));
                    stateName.put(jsonArray.getJSONObject(i).optInt("id"), jsonArray.getJSONObject(i).optString("name"));

                    locationNames.add(jsonArray.getJSONObject(i).optString("name"));
                    // Ids go into the list as text, e.g. 14 becomes "14"; an element with no id
                    // adds "0".
                    locationIds.add(jsonArray.getJSONObject(i).optInt("id") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The key must be a state name already loaded by some instance, since the map is shared.
     */
    public int getStateId(String key) {
        return state.get(key);
    }

    /**
     * Returns null for an id that was never loaded.
     */
    public String getStateName(int key) {
        return stateName.get(key);
    }

    public List<String> getStateNames() {
        return locationNames;
    }

    public List<String> getStateIds() {
        return locationIds;
    }
}
