package com.welmero.android.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat's own SharedPreferences: room, chat UUID, recruiter name, the raw "My chats" reply, the
 * push switch ("push_notification_on") and the unread count per channel ("chatcount", kept as a
 * JSON object). MainActivity hands it the application context in onCreate; until then reads give
 * "" (or an empty map) and writes are dropped.
 */
public class ChatPreferences {

    private static final String TAG = "ChatPreferences";
    private static final String PREFS_NAME = "com.welmero.jobseeker.CHAT_PREFS";

    private static ChatPreferences sInstance;
    private SharedPreferences mPreferences;

    private ChatPreferences() {
    }

    public static synchronized ChatPreferences getChatSharedInstance() {
        if (sInstance == null) {
            sInstance = new ChatPreferences();
        }
        return sInstance;
    }

    public void setContextPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setChatPrefernce(String key, String value) {
        if (mPreferences == null) {
            Log.e(TAG, "setChatPrefernce() before setContextPreference: " + key);
            return;
        }
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key never stored, so callers can compare the result directly.
     */
    public String getChatPreference(String key) {
        if (mPreferences == null) {
            return "";
        }
        String value = mPreferences.getString(key, "");
        return value == null ? "" : value;
    }

    public void setChatPrefernceChatCount(String key, Map<String, Integer> chatCount) {
        if (mPreferences == null) {
            Log.e(TAG, "setChatPrefernceChatCount() before setContextPreference: " + key);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (chatCount != null) {
                for (Map.Entry<String, Integer> entry : chatCount.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        jsonObject.put(entry.getKey(), entry.getValue().intValue());
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "setChatPrefernceChatCount() " + e.getMessage());
        }
        mPreferences.edit().putString(key, jsonObject.toString()).apply();
    }

    /**
     * The stored map, or an empty one when nothing (or nothing readable) is stored.
     */
    public Map<String, Integer> getChatPreferenceChatCount(String key) {
        Map<String, Integer> chatCount = new HashMap<String, Integer>();
        String stored = getChatPreference(key);
        if (stored.length() == 0) {
            return chatCount;
        }
        try {
            JSONObject jsonObject = new JSONObject(stored);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String channel = keys.next();
                chatCount.put(channel, jsonObject.getInt(channel));
            }
        } catch (JSONException e) {
            Log.e(TAG, "getChatPreferenceChatCount() " + e.getMessage());
        }
        return chatCount;
    }
}
