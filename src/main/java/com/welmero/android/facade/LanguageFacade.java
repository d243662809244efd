package com.welmero.android.facade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps each entry of the "languages" array from name to id. A later duplicate name replaces the
 * earlier id.
 */
public class LanguageFacade {

    private Map<String, Integer> entries;

    public LanguageFacade() {
        entries = new HashMap<String, Integer>();
    }

    public void parseJson(JSONObject jobs) {
        // A missing or unreadable asset arrives as null and leaves the map empty.
        if (jobs == null) {
            return;
        }
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("languages");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        parseCategory(jsonArray);
    }

    private void parseCategory(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                entries.put(jsonArray.getJSONObject(i).optString("name"), jsonArray.getJSONObject(i).optInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
