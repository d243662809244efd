package com.welmero.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmero.android.db.DbUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies to, saves or unsaves one job in the background, for the notification actions and the
 * job list's save dialog. Type 1 POSTs the application (ref "recom_push_android", the account's
 * cover letter setting) to URL_APPLY_JOB; type 2 GETs URL_SAVE_JOB and type 3 URL_UNSAVE_JOB.
 * On status 200 the job's row in the cached feed gets the new applied or saved flag. An
 * application that gets no reply is queued for the next replay, as the detail screen does.
 */
public class ApplySyncService extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = "ApplySyncService";
    public static final int APPLY = 1;
    public static final int SAVE = 2;
    public static final int UNSAVE = 3;

    private final String jobId;
    private final int type;

    public ApplySyncService(String jobId, int type) {
        this.jobId = jobId;
        this.type = type;
    }

    /** context is the calling screen. */
    public ApplySyncService(Context context, String jobId, int type) {
        this(jobId, type);
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONObject result = call();
        if (result != null && result.optInt("status") == 200) {
            ContentValues values = new ContentValues();
            if (type == APPLY) {
                values.put("alreadyApplied", "1");
            } else {
                values.put("alreadySaved", type == SAVE ? "1" : "0");
            }
            new DbUtil().updateUserDATA(jobId, "job_id", "job_myjobfeed", values);
        }
        return result;
    }

    private JSONObject call() {
        JSONParser parser = new JSONParser();
        String cookie = AccountUtils.getCookie();
        switch (type) {
            case APPLY:
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("ref", "recom_push_android"));
                params.add(new BasicNameValuePair("attach_coverletter", AccountUtils.getCoverLetterAttached() ? "1" : "0"));
                try {
                    return parser.postHttpRequest(Constant.URL_APPLY_JOB + jobId + "/en_cookie-" + cookie, params);
                } catch (IOException e) {
                    Log.e(TAG, "apply call failed", e);
                    return null;
                }
            case SAVE:
                return parser.getJSONFromUrl(Constant.URL_SAVE_JOB + jobId + "/?en_cookie=" + cookie);
            case UNSAVE:
                return parser.getJSONFromUrl(Constant.URL_UNSAVE_JOB + jobId + "/?en_cookie=" + cookie);
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (result == null) {
            if (type == APPLY) {
                JSONParser.idArrays.add(jobId);
                AccountUtils.setOfflineIdSets(JSONParser.idArrays);
                // the cover letter flag goes at the same index as the job id
                ArrayList<String> attachSets = AccountUtils.getOfflineAttachSets();
                attachSets.add(AccountUtils.getCoverLetterAttached() ? "1" : "0");
                AccountUtils.setOfflineAttachSets(attachSets);
            }
            return;
        }
        if (result.optInt("status") != 200) {
            Log.w(TAG, "job " + jobId + " type " + type + ": " + result.optString("error_msg"));
        }
    }
}
