package com.welmero.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Writes the cover letter sent with an application. Extras: "id" the job id, "title" the text shown
 * above the letter, and "screen": "add" (the job is applied, no letter attached yet), "edit" (the
 * job is applied with a letter, which can also be withdrawn) or none (before applying; the letter
 * is the account's own, the one that the apply will attach).
 * The letter is loaded with Constant.URL_GETCOVER, saved with Constant.URL_POSTCOVER (with the job
 * id for an applied job, without it for the account's letter) and withdrawn with
 * Constant.URL_WITHDRAWCOVER. On success the screen closes with RESULT_OK and "screen" set to
 * "add" (a letter is saved and attached) or "withdraw" (the letter was taken back).
 */
public class CoverLetterActivity extends BaseActionBarActivity {

	private static final int MAX_LENGTH = 2000;

	private String mJobId;
	private String mScreen;
	private RelativeLayout rl_parentCover;
	private TextView tv_coverTitle, tv_coverCount;
	private EditText et_coverLetter;
	private Button btn_saveCover, btn_withdrawCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coverletter);
		AccountUtils.trackerScreen("CoverLetter Activity");

		mJobId = getIntent().getStringExtra("id");
		mScreen = getIntent().getStringExtra("screen");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Cover Letter");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}

		rl_parentCover = (RelativeLayout) findViewById(R.id.rl_parentCover);
		tv_coverTitle = (TextView) findViewById(R.id.tv_coverTitle);
		tv_coverCount = (TextView) findViewById(R.id.tv_coverCount);
		et_coverLetter = (EditText) findViewById(R.id.et_coverLetter);
		btn_saveCover = (Button) findViewById(R.id.btn_saveCover);
		btn_withdrawCover = (Button) findViewById(R.id.btn_withdrawCover);

		String title = getIntent().getStringExtra("title");
		if (title != null && title.length() > 0) {
			tv_coverTitle.setText(title);
			tv_coverTitle.setVisibility(View.VISIBLE);
		} else {
			tv_coverTitle.setVisibility(View.GONE);
		}

		// Only an attached letter ("edit") can be withdrawn.
		if (mScreen != null && mScreen.equalsIgnoreCase("edit")) {
			btn_withdrawCover.setVisibility(View.VISIBLE);
			btn_saveCover.setText("Update");
		} else {
			btn_withdrawCover.setVisibility(View.GONE);
			btn_saveCover.setText(mScreen != null && mScreen.equalsIgnoreCase("add") ? "Attach" : "Save");
		}

		et_coverLetter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_coverCount.setText(s.length() + "/" + MAX_LENGTH);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The stored cover text of the account is shown until the job's own letter arrives.
		if (AccountUtils.getCoverletter() != null) {
			et_coverLetter.setText(AccountUtils.getCoverletter());
		}
		tv_coverCount.setText(et_coverLetter.getText().length() + "/" + MAX_LENGTH);

		btn_saveCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_coverLetter.getText().toString().trim();
				if (text.length() == 0) {
					AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, "Cover letter should not be blank");
				} else if (!AccountUtils.checkInternetConnection()) {
					AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, "No internet connection");
				} else {
					new SaveCoverService().execute(text);
				}
			}
		});

		btn_withdrawCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AccountUtils.checkInternetConnection()) {
					AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, "No internet connection");
				} else {
					new WithdrawCoverService().execute();
				}
			}
		});

		if (AccountUtils.isLoggedIn() && AccountUtils.checkInternetConnection()) {
			new GetCoverService().execute();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void finishWithScreen(String screen) {
		Intent data = new Intent();
		data.putExtra("screen", screen);
		data.putExtra("id", mJobId);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * The error text of a reply that is not status 200, or a general message when it has none.
	 */
	private String errorMessage(JSONObject json) {
		String msg = json != null ? json.optString("error_msg") : "";
		if (msg == null || msg.length() == 0) {
			msg = "Some error Occurred";
		}
		return msg;
	}

	/**
	 * GET the letter of this job: ".../getcoverletterwithjob/<jobId>/en_cookie-<cookie>". A
	 * non-empty "coverText" in a 200 reply (the letter sent with this job's application, else the
	 * account's letter) replaces the text in the editor.
	 */
	class GetCoverService extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(CoverLetterActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jsonParser = new JSONParser();
			return jsonParser.getJSONFromUrl(Constant.URL_GETCOVER + mJobId + "/en_cookie-" + AccountUtils.getCookie());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result != null && result.optString("status").equals("200")) {
				String letter = result.optString("coverText");
				if (letter != null && letter.length() > 0 && !letter.equals("null")) {
					et_coverLetter.setText(letter);
					et_coverLetter.setSelection(et_coverLetter.getText().length());
				}
			}
		}
	}

	/**
	 * POST the letter: ".../updatecoverletter/en_cookie-<cookie>" with the form field "coverletter",
	 * and "jobid" when the letter goes with this job's application ("add", "edit"). Without a job
	 * the account's letter is saved, and on 200 it also becomes the stored cover text.
	 */
	class SaveCoverService extends AsyncTask<String, Void, JSONObject> {
		private String mText;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(CoverLetterActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			mText = params[0];
			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> post_data = new ArrayList<NameValuePair>();
			if (mScreen != null) {
				post_data.add(new BasicNameValuePair("jobid", mJobId));
			}
			post_data.add(new BasicNameValuePair("coverletter", mText));
			try {
				return jsonParser.postHttpRequest(Constant.URL_POSTCOVER + "en_cookie-" + AccountUtils.getCookie(), post_data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == null) {
				AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, "Connection timeout");
			} else if (result.optString("status").equals("200")) {
				if (mScreen == null) {
					AccountUtils.setCoverletter(mText);
				}
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					AccountUtils.trackEvents("Cover Letter", "jsSaveCoverLetter", "Origin=JobDescription,JobId=" + mJobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
				}
				finishWithScreen("add");
			} else {
				AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, errorMessage(result));
			}
		}
	}

	/**
	 * GET ".../withdrawcoverletter/<jobId>/en_cookie-<cookie>", which detaches the letter from
	 * this job's application.
	 */
	class WithdrawCoverService extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(CoverLetterActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jsonParser = new JSONParser();
			return jsonParser.getJSONFromUrl(Constant.URL_WITHDRAWCOVER + mJobId + "/en_cookie-" + AccountUtils.getCookie());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == null) {
				AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, "Connection timeout");
			} else if (result.optString("status").equals("200")) {
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					AccountUtils.trackEvents("Cover Letter", "jsWithdrawCoverLetter", "Origin=JobDescription,JobId=" + mJobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
				}
				finishWithScreen("withdraw");
			} else {
				AccountUtils.snackBarMessage(CoverLetterActivity.this, rl_parentCover, errorMessage(result));
			}
		}
	}
}
