package com.welmero.android.util;

/**
 * Result of a MobileVeirficationSync request. response is the JSON body of the reply, or "" when
 * no reply came; type is the request type the sync was started with.
 */
public interface IMobileVerification {

    void onpostData(String response, int type);
}
