/*
 * Saves the refreshed push token, together with the app's current version code, into the private
 * "PushToken" preferences under "registration_id" and "appVersion" each time the token is
 * refreshed.
 */
package com.welmero.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {

		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		storeRegistrationId(getApplicationContext(), refreshedToken);
	}

	private void storeRegistrationId(Context context, String regId) {

		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// commit writes synchronously, so the values are stored before the callback returns.
		editor.commit();
	}

	public static int getAppVersion(Context context) {
		// Stays 0 when the context is null; a missing package is turned into an unchecked
		// RuntimeException instead of a default.
		int appVersion = 0;
		try {
			if (context != null) {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				appVersion = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {

			throw new RuntimeException("Could not get package version: " + e);
		}
		return appVersion;
	}

	private static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences("PushToken",
				Context.MODE_PRIVATE);
	}
}
