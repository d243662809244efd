package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookups from the "degree" array: name to id, id to name, and name and id lists in file order.
 */
public class DegreeFacade {

    private Map<String, Integer> nameToId;
    private Map<Integer, String> idToName;

    private List<String> names;
    private List<String> ids;

    public DegreeFacade() {
        nameToId = new HashMap<String, Integer>();
        idToName = new HashMap<Integer, String>();
        names = new ArrayList<String>();
        ids = new ArrayList<String>();
    }

    public void parseJson(JSONObject jobs) {
        // A missing or unreadable asset arrives as null and leaves the lookups empty.
        if (jobs == null) {
            return;
        }
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("degree");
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
                names.add(object.optString("name"));
                ids.add(object.optInt("id") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getDegreeNames() {
        return names;
    }

    public List<String> getDegreeIds() {
        return ids;
    }

    /**
     * An unknown name gives 0.
     */
    public int getDegreeId(String key) {
        if (nameToId.get(key) != null)
            return nameToId.get(key);
        else
            return 0;
    }

    /**
     * Returns null for an id that was not parsed.
     */
    public String getDegreeName(int key) {
        return idToName.get(key);
    }
}
