package com.welmero.android.facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search keywords from the "keywords" array. Each keyword has a display name and the list path
 * that follows ".../api7/", e.g. "keywordlist/12" or "catelist/3".
 */
public class KeywordFacade {

    private Map<String, String> nameToUrl;
    private Map<String, String> urlToName;
    private List<String> keywordNames;

    public KeywordFacade() {
        nameToUrl = new HashMap<String, String>();
        urlToName = new HashMap<String, String>();
        keywordNames = new ArrayList<String>();
    }

    public void parseJson(JSONObject jobs) {
        // A missing or unreadable asset arrives as null and leaves the lookups empty.
        if (jobs == null) {
            return;
        }
        JSONArray jsonArray;
        try {
            jsonArray = jobs.getJSONArray("keywords");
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
                nameToUrl.put(object.optString("name"), object.optString("url"));
                urlToName.put(object.optString("url"), object.optString("name"));
                keywordNames.add(object.optString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All keyword names in file order.
     */
    public List<String> getKeywordName() {
        return keywordNames;
    }

    /**
     * The name of the keyword whose path is given, or null when no keyword has it.
     */
    public String getKeywordName(String url) {
        return urlToName.get(url);
    }

    /**
     * The list path of a keyword name, or null for a name not in the list.
     */
    public String getKeywordId(String name) {
        return nameToUrl.get(name);
    }
}
