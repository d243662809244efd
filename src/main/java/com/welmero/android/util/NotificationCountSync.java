package com.welmero.android.util;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Fetches the number of unread notifications (GET NOTIFY_COUNT + "en_cookie-" + cookie, reply
 * {"status":200,"count":N}) and shows it on the badge: hidden for 0, "99+" from 100 on.
 */
public class NotificationCountSync extends AsyncTask<Void, Void, JSONObject> {

    private final TextView badge;

    public NotificationCountSync(TextView badge) {
        this.badge = badge;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return new JSONParser().getJSONFromUrl(Constant.NOTIFY_COUNT + "en_cookie-" + AccountUtils.getCookie());
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (badge == null || result == null || result.optInt("status") != 200) {
            return;
        }
        int count = result.optInt("count");
        if (count > 0) {
            badge.setText(count < 100 ? String.valueOf(count) : "99+");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
