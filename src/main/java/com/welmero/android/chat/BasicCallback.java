package com.welmero.android.chat;

import android.util.Log;

import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

/**
 * PubNub callback for calls whose answer the app does not use (publishing a message or a
 * notification): it only logs the outcome.
 */
public class BasicCallback extends Callback {

    private static final String TAG = "BasicCallback";

    public BasicCallback() {
    }

    @Override
    public void successCallback(String channel, Object message) {
        Log.d(TAG, "success on " + channel + " : " + message);
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        Log.e(TAG, "error on " + channel + " : " + error);
    }
}
