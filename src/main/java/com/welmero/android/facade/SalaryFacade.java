/*
 * Reads the "salaries" array of a server JSON reply into a map from salary name to numeric id,
 * which getSalaryId then looks up, so parseJson has to run first.
 */
package com.welmero.android.facade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryFacade {

    private Map<String, Integer> salaries;

    public SalaryFacade() {
        salaries = new HashMap<String, Integer>();
    }

    public void parseJson(JSONObject jobs) {
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("salaries");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        parseCategory(jsonArray);
    }

    private void parseCategory(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A missing name or id becomes "" or 0, a repeated name keeps its last id, and a
                // non-object element throws here and is skipped.
                salaries.put(jsonArray.getJSONObject(i).optString("name"), jsonArray.getJSONObject(i).optInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The key must be a name that parseJson loaded.
     */
    public int getSalaryId(String key) {
        return salaries.get(key);
    }

}
