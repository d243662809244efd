package com.welmero.android.activities;

import android.content.Intent;

import com.welmero.android.ConnectWithFragment;
import com.welmero.android.util.AccountUtils;

/**
 * Signed-out entry screen. It is the sign-in screen of ConnectWithFragment, started with no extras
 * and for no result: once the user is signed in (by logging in here or by signing up from here) it
 * goes on to MainActivity instead of returning a result.
 */
public class SignInActivity extends ConnectWithFragment {

	/**
	 * ConnectWithFragment finishes after a successful login or signup. Here nobody waits for that
	 * result, so a signed-in user is taken to MainActivity as a new task. Leaving while still
	 * signed out (back) only closes this screen.
	 */
	@Override
	public void finish() {
		if (AccountUtils.isLoggedIn()) {
			startMainActivity();
		}
		super.finish();
	}

	private void startMainActivity() {
		Intent intent = new Intent(SignInActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
