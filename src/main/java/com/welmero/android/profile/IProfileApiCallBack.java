package com.welmero.android.profile;

/**
 * Receives the answer of a ProfileSyncTask on the UI thread. An empty or null response means the
 * call timed out or could not reach the server. A server that answered with an error status comes
 * back through onProfileErrorResponse with its message and code.
 */
public interface IProfileApiCallBack {

    void onProfileResponse(String response, int requestCode);

    void onProfileErrorResponse(String errorMessage, int statusCode);
}
