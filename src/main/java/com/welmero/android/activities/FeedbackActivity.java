/*
 * Sends the user's written feedback and star rating to the feedback call with the session cookie.
 * onCreate records whether the screen was opened from sign-in or from settings, and that value is
 * used only as the Origin of the tracking event. The Send listener checks that the text is not
 * blank and starts FeedbackService with the trimmed text and the rating. A 200 reply shows a
 * thank-you toast and closes the screen; any other reply shows the server's error text, or a
 * general one, in a snackbar.
 */
package com.welmero.android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.welmero.android.R;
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
import java.util.List;

/**
 * The user rates the app and writes what he thinks of it; Send posts both to the feedback call.
 * "Login_feedback" = "LOGIN_FEEDBACK" marks a user who signed in to give feedback.
 */
public class FeedbackActivity extends BaseActionBarActivity {

	private LinearLayout ll_parentFeedback;
	private EditText et_feedback;
	private RatingBar rb_feedbackRating;
	private String origin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		AccountUtils.trackerScreen("Feedback");
		getSupportActionBar().setTitle("Feedback");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setActionbarElevation(getSupportActionBar());
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// Any value other than exactly "LOGIN_FEEDBACK", including a missing extra, counts as
		// coming from settings.
		origin = "LOGIN_FEEDBACK".equals(getIntent().getStringExtra("Login_feedback")) ? "Login" : "Settings";
		ll_parentFeedback = (LinearLayout) findViewById(R.id.ll_parentFeedback);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		rb_feedbackRating = (RatingBar) findViewById(R.id.rb_feedbackRating);
		Button btn_sendFeedback = (Button) findViewById(R.id.btn_sendFeedback);
		btn_sendFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				// Whitespace-only text counts as empty, so "   " shows the field error and nothing
				// is sent.
				if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
					et_feedback.setError("Write your feedback.");
					return;
				}
				if (checkInternetConnection()) {
					AccountUtils.trackEvents("Feedback", "jsSendFeedback", "Origin=" + origin
							+ ",UserId=" + AccountUtils.getUser().getId(), null);
					// The rating is truncated, not rounded, to a whole number: 3.5 stars goes as
					// "3", and a bar left at 0 goes as "0".
					new FeedbackService().execute(et_feedback.getText().toString().trim(),
							String.valueOf((int) rb_feedbackRating.getRating()));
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
	 * Posts the form fields "feedback" and "rating" and passes the reply on as a JSON string, or
	 * as an empty string when no reply came back.
	 */
	class FeedbackService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(FeedbackActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("feedback", params[0]));
			list.add(new BasicNameValuePair("rating", params[1]));
			try {
				JSONObject jsonObject = new JSONParser().postHttpRequest(
						Constant.FEEDBACK + "en_cookie-" + AccountUtils.getCookie(), list);
				if (jsonObject != null) {
					return jsonObject.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The empty string covers both a null reply and an IOException, and onPostExecute
			// reports both as a timeout.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == null || result.length() == 0) {
				AccountUtils.snackBarMessage(FeedbackActivity.this, ll_parentFeedback, "Connection timeout");
				return;
			}
			JSONResponse response = GsonContextLoader.getGsonContext().fromJson(result, JSONResponse.class);
			if (response.getStatus() == 200) {
				// The application context lets the toast stay on screen after finish() closes this
				// activity.
				Toast.makeText(getApplicationContext(), "Thank you for your feedback.", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				String error = response.getErrorMessage();
				AccountUtils.snackBarMessage(FeedbackActivity.this, ll_parentFeedback,
						TextUtils.isEmpty(error) ? "Some error Occurred" : error);
			}
		}
	}
}
