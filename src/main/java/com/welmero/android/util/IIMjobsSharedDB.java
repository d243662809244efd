package com.welmero.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps string lists in private preferences, one JSON array per key. The app keeps its offline
 * apply queue here: "id" holds one job id per queued application and "data" four entries per job
 * (job id, ref, screening answers JSON, cover letter flag).
 */
public class IIMjobsSharedDB {

    private static final String TAG = "IIMjobsSharedDB";
    private static final String PREFS_NAME = "IIMjobsSharedDB";

    private final SharedPreferences preferences;

    public IIMjobsSharedDB(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored list in its stored order, or an empty list when nothing is stored under
     * the key.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<String>();
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "stored list " + key + " is not readable", e);
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String value : list) {
                array.put(value);
            }
        }
        preferences.edit().putString(key, array.toString()).commit();
    }
}
