/*
 * Runs as a three-step AsyncTask. onPreExecute puts up a wait dialog on the main thread,
 * doInBackground makes the logout call off it, and onPostExecute closes the dialog and acts on the
 * JSON reply. The one activity passed in is used by every step: for the dialog, the device id
 * lookup, the toasts and the navigation.
 */
package com.welmero.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.activities.SignInActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs the user out: POSTs the logout call (device id and session cookie) and, when the server
 * answers status 200, clears the local session and opens the sign-in screen as a fresh task. Any
 * other answer leaves the user signed in and shows the server's message, or "Connection timeout"
 * when no answer came.
 */
public class Logout extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = "Logout";

    private final Activity activity;
    private ProgressDialog progressDialog;

    public Logout(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so a back press cannot close the dialog while the call is still running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.dialog_please_wait));
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // ANDROID_ID names this device to the server, next to the session cookie that names the
        // account.
        String androidId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        params.add(new BasicNameValuePair("deviceid", androidId));
        params.add(new BasicNameValuePair("en_cookie", AccountUtils.getCookie()));
        try {
            return new JSONParser().postHttpRequest(Constant.URL_LOGOUT, params);
        } catch (IOException e) {
            Log.e(TAG, "logout call failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // dismiss can throw once the activity's window is already gone; the error is only logged,
        // so the reply below is still handled.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissing the progress dialog", e);
        }
        if (result == null) {
            Toast.makeText(activity, ConstantSnackbar.CONNECTION_TIMEOUT, Toast.LENGTH_SHORT).show();
            return;
        }
        // optInt gives 0 when "status" is absent or not a number, so such a reply takes the error
        // branch; {"status":401,"error_msg":"Session expired"} shows "Session expired".
        if (result.optInt("status") == 200) {
            AccountUtils.logout();
            Intent intent = new Intent(activity, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK together with CLEAR_TASK empties the current task, so back from sign-in
            // cannot reach a signed-in screen; finish() also closes the calling activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // optString gives "" when error_msg is absent, and that empty text falls back to the
            // generic message.
            String message = result.optString("error_msg");
            Toast.makeText(activity, TextUtils.isEmpty(message) ? "Some error Occurred" : message, Toast.LENGTH_SHORT).show();
        }
    }
}
