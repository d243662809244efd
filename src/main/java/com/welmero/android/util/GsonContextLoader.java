package com.welmero.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson instance the app reads its server replies with. JSON keys map to field names as
 * they are; Gson instances are thread-safe, so the instance is shared.
 */
public class GsonContextLoader {

    private static Gson sGson;

    public static synchronized Gson getGsonContext() {
        if (sGson == null) {
            sGson = new GsonBuilder().create();
        }
        return sGson;
    }
}
