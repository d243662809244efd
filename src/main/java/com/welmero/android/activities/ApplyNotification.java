/*
 * Runs when a job notification action is tapped and shows no screen of its own. It checks the
 * connection and the login, then, for the APPLY action of a logged-in user, logs an event, starts
 * ApplySyncService for the job id in the extras and cancels the notification. Each branch that
 * completes ends with finish(), and any exception is only logged.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ApplySyncService;

/**
 * This is used when the user click on the ApplyNotification job.
 */
public class ApplyNotification extends Activity {
    // this is used to get the bundle.
    private Bundle bnd = null;
    //_________________________________________________________________________________________________________


    /**
     * Called when activity is created.
     *
     * @param savedInstanceState : Previous saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AccountUtils.trackerScreen("ApplyNotification");
            if (AccountUtils.checkInternetConnection()) {
                if (AccountUtils.isLoggedIn()) {
                    bnd = getIntent().getExtras();
                    if (bnd != null) {
                        // Only the APPLY action submits anything; other actions just finish. The
                        // jobid extra must be present here, because toString() is called on it.
                        if ((getIntent().getAction() != null) && (getIntent().getAction().equals("APPLY"))) {
                            AccountUtils.trackEvents("Category ApplyNotification", "Apply Notification  action", "Apply job id :" + bnd.get("jobid").toString(), null);
                            new ApplySyncService(bnd.get("jobid").toString(), 1).execute();
                            AccountUtils.cancelNotificationID(bnd.getInt("notificationID"));
                        }
                    }
                    finish();
                } else {
                    // A logged-out user cannot apply, so the notification is only dismissed, and
                    // only when an id was sent.
                    bnd = getIntent().getExtras();
                    if (bnd != null) {
                        if (bnd.get("notificationID") != null)
                            AccountUtils.cancelNotificationID(bnd.getInt("notificationID"));
                    }
                    finish();
                }
            } else {
                // When offline, nothing is applied and the notification is left in place.
                Toast mToast = Toast.makeText(AccountUtils.mApplicationContext, "Sorry, you're not connected to the Internet. Please check your connection settings.", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 5, 2);
                mToast.show();
                finish();
            }
        } catch (Exception e) {
            Log.e("ApplyNotificationExcep:", e.getMessage());
        }
    }
}
