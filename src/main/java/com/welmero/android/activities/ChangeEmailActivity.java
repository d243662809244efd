/*
 * Collects a new email address and the account password, checks them on the device, then posts
 * them with the session cookie to the email change call in a background task. onCreate fills in
 * the current address from the first stored user_info row, falling back to the signed-in user. The
 * button's listener validates the input and starts ChangeEmailService, whose onPostExecute reports
 * the outcome in a snackbar anchored to ll_parentChangeEmail. On success only the password field
 * is cleared, so the typed new address stays in view.
 */
package com.welmero.android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks for an email change: the user gives the new address and the password, and the server mails
 * a confirmation link to the new address. The change takes effect when that link is opened
 * (SplashActivity's verifyemailchange link), which signs the user out.
 */
public class ChangeEmailActivity extends BaseActionBarActivity {

	/**
	 * Root layout that every snackbar on this screen is anchored to.
	 */
	private LinearLayout ll_parentChangeEmail;
	private EditText et_newEmail, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
		AccountUtils.trackerScreen("Change Email");
		getSupportActionBar().setTitle("Change Email");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setActionbarElevation(getSupportActionBar());
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		ll_parentChangeEmail = (LinearLayout) findViewById(R.id.ll_parentChangeEmail);
		TextView tv_currentEmail = (TextView) findViewById(R.id.tv_currentEmail);
		et_newEmail = (EditText) findViewById(R.id.et_newEmail);
		et_password = (EditText) findViewById(R.id.et_password);
		Button btn_changeEmail = (Button) findViewById(R.id.btn_changeEmail);

		// The locally stored user row is read first; if its email is missing or empty, the
		// in-memory user below supplies it.
		String email = null;
		ArrayList<HashMap<String, Object>> userData = new DbUtil().getUSERData("", "", "user_info");
		if (userData != null && userData.size() > 0 && userData.get(0).get("email") != null) {
			email = userData.get(0).get("email").toString();
		}
		if (TextUtils.isEmpty(email) && AccountUtils.getUser() != null) {
			email = AccountUtils.getUser().getEmail();
		}
		tv_currentEmail.setText(email != null ? email : "");

		btn_changeEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				String newEmail = et_newEmail.getText().toString().trim();
				String password = et_password.getText().toString();
				if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
					et_newEmail.setError("Enter a valid email address.");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					et_password.setError("Enter your password.");
					return;
				}
				// The request starts only after both field checks pass and the connectivity check
				// succeeds; otherwise nothing is sent.
				if (checkInternetConnection()) {
					AccountUtils.trackEvents("Settings", "jsChangeEmail", "Origin=AccountSettings,UserId="
							+ AccountUtils.getUser().getId(), null);
					new ChangeEmailService().execute(newEmail, password);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs the change request off the UI thread and turns any failure to get a reply into an empty
	 * string for onPostExecute.
	 */
	class ChangeEmailService extends AsyncTask<String, Void, String> {

		/**
		 * Kept from the first parameter so that the default success message can name the address
		 * the link was sent to.
		 */
		private String newEmail;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(ChangeEmailActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			newEmail = params[0];
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("email", params[0]));
			list.add(new BasicNameValuePair("password", params[1]));
			try {
				// The cookie goes into the URL path after "en_cookie-", not into a header.
				JSONObject jsonObject = new JSONParser().postHttpRequest(
						Constant.URL_CHANGE_EMAIL + "en_cookie-" + AccountUtils.getCookie(), list);
				if (jsonObject != null) {
					return jsonObject.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A null reply and an IOException both end here, so onPostExecute cannot tell them
			// apart and shows "Connection timeout" for either.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == null || result.length() == 0) {
				AccountUtils.snackBarMessage(ChangeEmailActivity.this, ll_parentChangeEmail, "Connection timeout");
				return;
			}
			// The reply string is parsed again into JSONResponse; only status 200 counts as
			// success, and a non-empty server message replaces the default text.
			JSONResponse response = GsonContextLoader.getGsonContext().fromJson(result, JSONResponse.class);
			if (response.getStatus() == 200) {
				et_password.setText("");
				String message = response.getMessage();
				AccountUtils.snackBarMessage(ChangeEmailActivity.this, ll_parentChangeEmail,
						TextUtils.isEmpty(message) ? "We sent a confirmation link to " + newEmail : message);
			} else {
				String error = response.getErrorMessage();
				AccountUtils.snackBarMessage(ChangeEmailActivity.this, ll_parentChangeEmail,
						TextUtils.isEmpty(error) ? "Some error Occurred" : error);
			}
		}
	}
}
