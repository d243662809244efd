/*
 * Reads the "institutes" array into two parallel lists of names and ids, both kept as strings,
 * with no lookup maps. Entries that fail are skipped, so index i of each list belongs to the same
 * institute.
 */
package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Id and name lists of the "institutes" array, in file order.
 */
public class InstitutesFacade {

    private List<String> names;
    private List<String> ids;

    public InstitutesFacade() {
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
            // An absent "institutes" key, or one that isn't an array, throws here and leaves both
            // lists empty.
            jsonArray = jobs.getJSONArray("institutes");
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
                // optString keeps the id as text, so a numeric id 12 is stored as "12" and a
                // missing id as "".
                ids.add(object.optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list, not a copy; a second parseJson call appends to it.
     */
    public List<String> getInstitutesNames() {
        return names;
    }

    public List<String> getInstitutesIds() {
        return ids;
    }
}
