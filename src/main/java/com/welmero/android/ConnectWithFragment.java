/*
 * Sign-in screen: it checks that email and password are non-empty, checks connectivity, then posts
 * the credentials on a background task. On a 200 status it stores the returned account data,
 * registers the device's push id with the server and finishes with RESULT_OK. Signup is launched
 * for a result with request code 144, and a successful signup also closes this screen with
 * RESULT_OK. A timeout snackbar carries action type 1, which comes back through
 * snackbarCallbackHandler to retry the same request. The typed credentials reach the background
 * task through mStrEmail and mStrPassword, which are set in onPreExecute.
 */
package com.welmero.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.activities.ConnectWithActivity;
import com.welmero.android.activities.ForgotPasswordActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SplashActivity;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ConnectWithFragment extends BaseActionBarActivity implements ISnackbarHandler {
	private String emailPattern;
	private String email;
	private EditText mEmailField;
	private EditText mPasswordField;
	private String mStrEmail;
	private String mStrPassword;
	private Dialog dialog;
	private Button ok;
	private Button cancel;
	private EditText mailID;
	public JSONParser jsonParser;
	private Context con = this;
	private TextView loginText;
	private TextView signupText;
	private TextView forgotPasswordText;
	private TextView browseText;
	private DbUtil dbUtil = null;
	private RelativeLayout rl_parentSignin;
	/**
	 * Shared by the login text tap and the keyboard's Done action on the password field, so both
	 * paths run the same checks.
	 */
	private View.OnClickListener loginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loginfunction();
		}
	};
	private View.OnClickListener signupClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AccountUtils.trackEvents("Category ConnectWithFragment",
					"Signup action", "Signup user/signupClick", null);
			Intent intent = new Intent(ConnectWithFragment.this,
					ConnectWithActivity.class);
			// Request code 144 must match the check in onActivityResult, which closes this screen
			// when signup reports RESULT_OK.
			startActivityForResult(intent, 144);
		}
	};
	private View.OnClickListener forgetClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AccountUtils.trackEvents("Category Forgot Password",
					"Forgot Password action",
					"User Forgot Password/forgetClick", null);
			Intent in1 = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
			startActivity(in1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);

		AccountUtils.trackerScreen("Signin Activity");
		getSupportActionBar().hide();
		// initViews runs after setContentView because its findViewById calls need the inflated
		// layout.
		dbUtil = new DbUtil();
		initViews();
	}

	/**
	 * Checks run in order: an empty email is reported first, and the password is checked only once
	 * the email is non-empty. Only length is tested, so a field holding just spaces passes here
	 * and is then sent trimmed.
	 */
	private void loginfunction() {
		if (null != mEmailField
				&& mEmailField.getText().toString().length() == 0) {
			AccountUtils.snackBarMessage(this, rl_parentSignin,
					"Please enter a valid email id.");
		} else if (null != mPasswordField
				&& mPasswordField.getText().toString().length() == 0) {
			AccountUtils.snackBarMessage(this, rl_parentSignin,
					"Please enter your password.");
		} else {
			AccountUtils.trackEvents("Category ConnectWithFragment",
					"Login action", "Login user/loginClick", null);

			if (AccountUtils.checkInternetConnection()) {
				// Resets the static page and search state held in MainActivity before signing in.
				MainActivity.url = null;
				MainActivity.title = null;
				MainActivity.searches = false;
				MainActivity.searchString = null;
				new SigninService().execute();
			} else {
				AccountUtils.snackBarMessage(this, rl_parentSignin,
						"No internet connection");
			}
		}
	}

	private void hideKeyboard() {
		// Does nothing when no view has focus, since the window token comes from the focused view.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns true only when the field is non-empty and matches the platform email pattern; in
	 * either failing case it shows the same snackbar message and returns false.
	 */
	private boolean validateEmail() {
		boolean returnValue = false;
		Editable etext = mEmailField.getText();
		if (TextUtils.isEmpty(etext)) {
			AccountUtils.snackBarMessage(this, rl_parentSignin,
					"Please enter a valid email id.");
		} else if (!TextUtils.isEmpty(etext)) {
			returnValue = Patterns.EMAIL_ADDRESS.matcher(etext)
					.matches();

			if (!returnValue) {
				AccountUtils.snackBarMessage(this, rl_parentSignin,
						"Please enter a valid email id.");
			}
		}
		return returnValue;
	}

	private void initViews() {

		jsonParser = new JSONParser();
		rl_parentSignin = (RelativeLayout) findViewById(R.id.rl_parentSignin);
		mEmailField = (EditText) findViewById(R.id.editEmail);
		mPasswordField = (EditText) findViewById(R.id.editPassword);
		mPasswordField = ((EditText) findViewById(R.id.editPassword));
		// Setting Done as the IME action makes the keyboard send IME_ACTION_DONE, which the
		// listener below turns into a login attempt.
		mPasswordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		loginText = ((TextView) findViewById(R.id.loginText));
		signupText = ((TextView) findViewById(R.id.signUpText));
		forgotPasswordText = ((TextView) findViewById(R.id.forgotPasswordText));
		browseText = ((TextView) findViewById(R.id.browseText));

		loginText.setOnClickListener(loginClick);
		signupText.setOnClickListener(signupClick);
		forgotPasswordText.setOnClickListener(forgetClick);

		browseText.setVisibility(View.GONE);

		mEmailField.requestFocus();
		mPasswordField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView,
							int actionID, KeyEvent keyEvent) {
						// Returning true marks the action as handled; any other action returns
						// false and keeps its default handling.
						if (actionID == EditorInfo.IME_ACTION_DONE) {
							loginfunction();
							return true;
						}
						return false;
					}
				});

		// These lines are used to change Cursor Color

		try {
			// Sets the private cursor drawable field through reflection; any failure, such as the
			// field not existing on the running platform, is ignored and the default cursor stays.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(mEmailField, R.drawable.cursor);
		} catch (Exception ignored) {
		}

		try {
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(mPasswordField, R.drawable.cursor);
		} catch (Exception ignored) {
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Only a successful result for the signup request closes this screen, passing RESULT_OK on
		// to its own caller.
		if (RESULT_OK == resultCode && reqCode == 144) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	public void snackbarCallbackHandler(int type, View v) {
		// Type 1 is the action passed with the connection timeout snackbar in onPostExecute, so
		// tapping it resends the same sign-in request.
		if (type == 1) {
			new SigninService().execute();
		}
	}

	/**
	 * Fetches JSON from the URL in params[0] and returns its status field; any exception,
	 * including a null reply, yields null. Its caller starts it and does not read the result.
	 */
	class RetrieveFeedTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObject = jsonParser.getJSONFromUrl(url
						.toString());
				return jsonObject.optString("status");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}
	}

	class SigninService extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reads and trims both fields on the UI thread, because doInBackground must not touch
			// views and reads these fields instead.
			mStrEmail = mEmailField.getText().toString().trim();
			mStrPassword = mPasswordField.getText().toString().trim();
			showPleaseWaitProgressDialog(ConnectWithFragment.this);
		}

		@Override
		protected String doInBackground(String... uri) {
			String strRespons = "";

			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("email", mStrEmail));
			param.add(new BasicNameValuePair("password", mStrPassword));
			try {
				// A null reply or an IOException leaves the result as the empty string, which
				// onPostExecute reports as a timeout.
				JSONObject response = jsonParser.postHttpRequest("https://api.example/api7/login/", param);

				if (response != null) {
					strRespons = response.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strRespons;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			hideProgressDialog();
			if (response == null || response.length() == 0) {
				AccountUtils.snackBarMessageWithAction(rl_parentSignin, "Connection timeout", ConnectWithFragment.this, 1);
			} else {
				LoginResponse loginResponse = GsonContextLoader.getGsonContext().fromJson(response, LoginResponse.class);
				if (response != null) {
					// On status 200 the account data is saved before the push registration and
					// before finish, so it is in place by the time the caller gets RESULT_OK.
					if (loginResponse.getStatus() == 200) {
						AccountUtils.setobfuscatedUserId(loginResponse.getObfuscatedUserId());
						AccountUtils.setAuthKey(loginResponse.getAuth_key());
						AccountUtils.setIslogout("checked");
						AccountUtils.setIsNewVersion("true");
						AccountUtils.setIsRelevant(loginResponse.getUser().getEdu_flag());
						AccountUtils.setCoverletter(loginResponse.getCovertext());
						AccountUtils.login(loginResponse.getCookie(), loginResponse.getUser());

						AccountUtils.storeInstitutes(Arrays.asList(loginResponse.getInstitutes()));
						AccountUtils.storeCompanies(Arrays.asList(loginResponse.getCompanies()));
						AccountUtils.insertInstituteAndCompany(dbUtil,loginResponse);

						// Registers this device's push id with the server, passing the new session
						// cookie as a query parameter; the request runs in its own task and is not
						// awaited.
						String url = "https://api.example/api7/apn/"
								+ SplashActivity.getRegistrationId(getApplicationContext())
								+ "/?en_cookie=" + loginResponse.getCookie();
						new RetrieveFeedTask().execute(url);

						setResult(RESULT_OK);
						finish();
					} else {
						String errorMessage = loginResponse.getErrorMessage();
						// Falls back to a generic message when the server gives none.
						if (TextUtils.isEmpty(errorMessage))
							errorMessage = "Some error Occurred";
						AccountUtils.snackBarMessage(ConnectWithFragment.this, rl_parentSignin, errorMessage);
					}

				}
			}
		}

	}

}
