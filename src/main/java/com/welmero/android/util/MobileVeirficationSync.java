package com.welmero.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmero.android.activities.VerificationActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Mobile number verification calls. Type 1 asks the server to send a code to the account's
 * number (GET MOBILE_SENDOTP + "en_cookie-" + cookie); type 2 sends the code the user typed,
 * VerificationActivity.otpMsg, as form field "otp" (POST MOBILE_OTPVERIFICATION + "en_cookie-" +
 * cookie). The reply body, or "" when none came, goes to callback.onpostData with the type.
 */
public class MobileVeirficationSync extends AsyncTask<Void, Void, String> {

    private static final String TAG = "MobileVeirficationSync";
    public static final int SENDOTP = 1;
    public static final int OTPVERIFICATION = 2;

    private final int type;
    private final IMobileVerification callback;

    /** context is the calling screen; the reply goes to callback. */
    public MobileVeirficationSync(int type, Context context, IMobileVerification callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        JSONParser parser = new JSONParser();
        JSONObject result = null;
        String cookiePart = "en_cookie-" + AccountUtils.getCookie();
        if (type == OTPVERIFICATION) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("otp", VerificationActivity.otpMsg));
            try {
                result = parser.postHttpRequest(Constant.MOBILE_OTPVERIFICATION + cookiePart, params);
            } catch (IOException e) {
                Log.e(TAG, "otp verification call failed", e);
            }
        } else {
            result = parser.getJSONFromUrl(Constant.MOBILE_SENDOTP + cookiePart);
        }
        return result == null ? "" : result.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (callback != null) {
            callback.onpostData(response, type);
        }
    }
}
