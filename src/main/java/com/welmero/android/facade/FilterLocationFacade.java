package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookups from the "filterlocations" array: name to id, id to name, and the names and image urls
 * in file order. Ids may be sent as numbers or numeric strings.
 */
public class FilterLocationFacade {

    private Map<String, Integer> nameToId;
    private Map<Integer, String> idToName;

    private List<String> locationNames;
    private List<String> locationUrls;

    public FilterLocationFacade() {
        nameToId = new HashMap<String, Integer>();
        idToName = new HashMap<Integer, String>();
        locationNames = new ArrayList<String>();
        locationUrls = new ArrayList<String>();
    }

    public void parseJson(JSONObject jobs) {
        // A missing or unreadable asset arrives as null and leaves the lookups empty.
        if (jobs == null) {
            return;
        }
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("filterlocations");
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
                nameToId.put(object.optString("name"), object.optInt("id"));
                idToName.put(object.optInt("id"), object.optString("name"));
                locationNames.add(object.optString("name"));
                // An entry without an image url keeps its place with "".
                locationUrls.add(object.optString("location_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getLocationNames() {
        return locationNames;
    }

    public List<String> getLocationUrls() {
        return locationUrls;
    }

    /**
     * An unknown name gives 0, the id of the "any location" row.
     */
    public int getLocationIds(String key) {
        if (nameToId.get(key) != null)
            return nameToId.get(key);
        else
            return 0;
    }

    /**
     * Returns null for an id that was not parsed.
     */
    public String getLocationName(int key) {
        return idToName.get(key);
    }
}
