/*
 * Turns the "locations" array of a server JSON reply into two lookup maps between location names
 * and numeric ids, plus three parallel lists of names, image URLs and ids as text. parseJson has
 * to run before the getters hold any data. Each call appends to the same collections, so a second
 * call doubles the lists while the maps keep one entry per key.
 */
package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferredLocationFacade {


    /**
     * Name to id; a repeated name keeps the id of its last occurrence in the array.
     */
    private Map<String, Integer> locationMap;
    /**
     * Id to name, filled in the same pass, so for distinct names and ids it mirrors locationMap.
     */
    private Map<Integer, String> locations;

    private List<String> locationNames;
    private List<String> locationImageUrl;
    /**
     * Same order as locationNames, so index i in either list comes from the same array element;
     * ids are stored as text, e.g. 7 as "7".
     */
    private List<String> locationIds;

    public PreferredLocationFacade() {
        locationMap = new HashMap<String, Integer>();
        locations = new HashMap<Integer, String>();
        locationNames = new ArrayList<String>();
        locationImageUrl = new ArrayList<String>();
        locationIds = new ArrayList<String>();
    }

    public void parseJson(JSONObject jobs) {
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("locations");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        parseCategory(jsonArray);
    }

    private void parseCategory(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // optString and optInt give "" and 0 for missing keys, so an element without an id
                // is filed under 0. A non-object element throws on this first getJSONObject call,
                // before any collection changes, so it is skipped as a whole.
                locationMap.put(jsonArray.getJSONObject(i).optString("name"), jsonArray.getJSONObject(i).optInt("id"));
                locations.put(jsonArray.getJSONObject(i).optInt("id"), jsonArray.getJSONObject(i).optString("name"));
                locationNames.add(jsonArray.getJSONObject(i).optString("name"));
                locationImageUrl.add(jsonArray.getJSONObject(i).optString("location_url"));
                locationIds.add(jsonArray.getJSONObject(i).optInt("id") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getLocationNames() {
        return locationNames;
    }

    /**
     * The key must be a name that parseJson loaded.
     */
    public int getLocationIds(String key) {
        return locationMap.get(key);
    }

    public List<String> getpreferredIds() {
        return locationIds;
    }

    /**
     * Parses value as a decimal id and returns the name stored for it, e.g. "12" gives the name of
     * id 12, or null if none; value must be numeric text for parseInt.
     */
    public String getKeyFromValue(Map hm, String value) {
        if (locationMap.size() >= 0)
            return (locations.get(Integer.parseInt(value)));
        else
            return null;
    }

}
