/*
 * Loads the "skills" array of a server JSON reply into name-to-id and id-to-name maps and two
 * parallel lists of names and ids. parseJson fills all four in one pass and the getters read them
 * afterwards. Repeated calls append to the lists.
 */
package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillFacade {

    private Map<String, Integer> degrees;
    private Map<Integer, String> degreesName;

    private List<String> locationNames;
    private List<String> locationIds;

    public SkillFacade() {
        degrees = new HashMap<String, Integer>();
        degreesName = new HashMap<Integer, String>();

        locationNames = new ArrayList<String>();
        locationIds = new ArrayList<String>();
    }

    public void parseJson(JSONObject jobs) {
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("skills");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        parseCategory(jsonArray);
    }

    private void parseCategory(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A missing name or id falls back to "" and 0, and a non-object element throws
                // before anything is stored and is skipped.
                degrees.put(jsonArray.getJSONObject(i).optString("name"), jsonArray.getJSONObject(i).optInt("id"));
                degreesName.put(jsonArray.getJSONObject(i).optInt("id"), jsonArray.getJSONObject(i).optString("name"));

                locationNames.add(jsonArray.getJSONObject(i).optString("name"));
                // Unlike the int keys above, the id is kept through optString: a numeric id 7
                // becomes "7", but a missing id becomes "" rather than "0".
                locationIds.add(jsonArray.getJSONObject(i).optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An unknown name yields 0, the same id an element without an id was stored under, so 0 does
     * not prove the name was absent.
     */
    public int getSkillId(String key) {
        if (degrees.get(key) != null)
            return degrees.get(key);
        else
            return 0;
    }

    /**
     * Returns null for an id that was never loaded.
     */
    public String getSkillName(int key) {
        return degreesName.get(key);
    }

    public List<String> getSkillNames() {
        return locationNames;
    }

    public List<String> getSkillIds() {
        return locationIds;
    }

}
