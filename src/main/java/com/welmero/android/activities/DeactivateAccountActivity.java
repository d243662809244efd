/*
 * Collects the reasons for deactivating an account through seven check boxes, plus a required
 * password and optional feedback, and posts them from a background task. Each check box click
 * flips a matching "0"/"1" field. The deactivate button joins those fields in box order into a
 * seven-character flag string, validates the input, copies the text fields and starts
 * DeactivateService. The task reads those outer fields, posts them and parses the reply. On status
 * "200" it opens a bottom sheet whose OK button logs the user out and restarts the app at sign-in.
 * Analytics events are sent for each selection, for the submit and for any feedback.
 */
package com.welmero.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.profilemodel.SkillData;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeactivateAccountActivity extends BaseActionBarActivity implements
		OnClickListener {

	private TextView deactivateIconText;
	private EditText feedbackEdit, edit_field_pass;
	private CheckBox chkFirst, chkSecond, chkThird, chkFourth, chkFifth,
			chkSixth, chkSeventh;
	private Button deactivateBtn;
	private Typeface font;
	/**
	 * Each of the seven flag fields holds "0" or "1". finalResult is their concatenation in order;
	 * for example, first and third boxes checked gives "1010000".
	 */
	private String firstStr = "0", secondStr = "0", thirdStr = "0",
			fourthStr = "0", fifthStr = "0", sixthStr = "0", seventhStr = "0",
			finalResult = "0000000", passwordEdit = "",
			reasonText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deactivateaccount);
		AccountUtils.trackerScreen("DeactivateAccount Activity");
		font = Typeface.createFromAsset(getAssets(),
				"Gotham-Rounded-Book_21018.ttf");
		// The indeterminate progress indicator is kept hidden; progress during the request comes
		// from a separate please-wait dialog.
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Deactivate Account");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setActionbarElevation(getSupportActionBar());
		// The custom back icon is set only when the version check passes; otherwise the default up
		// indicator remains.
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// ---------------- Initialized all objects in onCreate() method
		deactivateIconText = (TextView) findViewById(R.id.deactivateIconText);
		// The icon font must be applied before setting the glyph text, or the glyph will not
		// render as an icon.
		deactivateIconText.setTypeface(AccountUtils.fontelloTtfIconsFont());
		deactivateIconText.setText("\ue8f4");

		feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		edit_field_pass = (EditText) findViewById(R.id.edit_field_pass);
		edit_field_pass.setTypeface(AccountUtils.robotoRegularfont());
		deactivateBtn = (Button) findViewById(R.id.deactivateBtn);

		chkFirst = (CheckBox) findViewById(R.id.chkFirst);
		chkSecond = (CheckBox) findViewById(R.id.chkSecond);
		chkThird = (CheckBox) findViewById(R.id.chkThird);
		chkFourth = (CheckBox) findViewById(R.id.chkFourth);
		chkFifth = (CheckBox) findViewById(R.id.chkFifth);
		chkSixth = (CheckBox) findViewById(R.id.chkSixth);
		chkSeventh = (CheckBox) findViewById(R.id.chkSeventh);
		// All seven boxes and the button share this activity as their listener, and onClick tells
		// them apart by view id.
		chkFirst.setOnClickListener(this);
		chkSecond.setOnClickListener(this);
		chkThird.setOnClickListener(this);
		chkFourth.setOnClickListener(this);
		chkFifth.setOnClickListener(this);
		chkSixth.setOnClickListener(this);
		chkSeventh.setOnClickListener(this);

		deactivateBtn.setOnClickListener(this);

	}

	/**
	 * No menu is inflated; the only action-bar action handled is the home arrow in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chkFirst:
			CheckBox chkbox1 = (CheckBox) v;
			// A CheckBox toggles its own state before calling its click listener, so isChecked
			// already shows the new state here.
			if (chkbox1.isChecked()) {
				firstStr = "1";
				// Checked boxes get the highlight text colour; unchecking restores the normal text
				// colour in the else branch.
				chkbox1.setTextColor(Color.parseColor("#149078"));
				// The Type number in the event label matches the box's position, 1 to 7.
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=1, Status=LoggedIn", null);
			} else {
				firstStr = "0";
				chkbox1.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.chkSecond:
			CheckBox chkbox2 = (CheckBox) v;
			if (chkbox2.isChecked()) {
				secondStr = "1";
				chkbox2.setTextColor(Color.parseColor("#149078"));
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=2, Status=LoggedIn", null);
			} else {
				secondStr = "0";
				chkbox2.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.chkThird:
			CheckBox chkbox3 = (CheckBox) v;
			if (chkbox3.isChecked()) {
				thirdStr = "1";
				chkbox3.setTextColor(Color.parseColor("#149078"));
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=3, Status=LoggedIn", null);
			} else {
				thirdStr = "0";
				chkbox3.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.chkFourth:
			CheckBox chkbox4 = (CheckBox) v;
			if (chkbox4.isChecked()) {
				fourthStr = "1";
				chkbox4.setTextColor(Color.parseColor("#149078"));
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=4, Status=LoggedIn", null);
			} else {
				fourthStr = "0";
				chkbox4.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.chkFifth:
			CheckBox chkbox5 = (CheckBox) v;
			if (chkbox5.isChecked()) {
				fifthStr = "1";
				chkbox5.setTextColor(Color.parseColor("#149078"));
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=5, Status=LoggedIn", null);
			} else {
				fifthStr = "0";
				chkbox5.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.chkSixth:
			CheckBox chkbox6 = (CheckBox) v;
			if (chkbox6.isChecked()) {
				sixthStr = "1";
				chkbox6.setTextColor(Color.parseColor("#149078"));
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=6, Status=LoggedIn", null);
			} else {
				sixthStr = "0";
				chkbox6.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.chkSeventh:
			CheckBox chkbox7 = (CheckBox) v;
			if (chkbox7.isChecked()) {
				seventhStr = "1";
				chkbox7.setTextColor(Color.parseColor("#149078"));
				AccountUtils.trackEvents(
						"Settings",
						"jsSelectReason",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId() + " Type=7, Status=LoggedIn", null);
			} else {
				seventhStr = "0";
				chkbox7.setTextColor(Color.parseColor("#212121"));
			}
			break;
		case R.id.deactivateBtn:
			hideKeyBoard();
			// Checks run in this order: connectivity, then a non-empty password, then at least one
			// reason. The first failure shows a centred toast and returns without sending
			// anything.
			if (!AccountUtils.checkInternetConnection()) {
				Toast toast2 = Toast.makeText(DeactivateAccountActivity.this,
						"Please check internet connection.", Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				return;
			}
			// The flag string is rebuilt on every press, so it always matches the boxes' current
			// states.
			finalResult = firstStr + secondStr + thirdStr + fourthStr
					+ fifthStr + sixthStr + seventhStr;
			if (edit_field_pass.getText().length() == 0) {
				Toast toast2 = Toast.makeText(DeactivateAccountActivity.this,
						"Please enter password.", Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				return;
			} else if (finalResult.equalsIgnoreCase("0000000")) {
				Toast toast2 = Toast
						.makeText(
								DeactivateAccountActivity.this,
								"Please select at least one reason for deactivation.",
								Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				return;
			}
			AccountUtils.trackEvents(
					"Settings",
					"jsSubmitDeactivate",
					"Origin=Settings,UserId=" + AccountUtils.getUser().getId()
							+ ",Status=LoggedIn", null);
			if (edit_field_pass.getText().length() > 0) {
				passwordEdit = edit_field_pass.getText().toString();
			}

			// Feedback is optional. reasonText is reset to empty when the box is blank so that
			// text from an earlier attempt is not sent again.
			if (feedbackEdit.getText().length() > 0) {
				AccountUtils.trackEvents(
						"Settings",
						"jsWriteFeedback",
						"Origin=Settings,UserId="
								+ AccountUtils.getUser().getId()
								+ ",Status=LoggedIn", null);
				reasonText = feedbackEdit.getText().toString();
			} else {
				reasonText = "";
			}
			// A fresh task instance is created on each press, because an AsyncTask can be executed
			// only once.
			new DeactivateService().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * A non-static inner class, so doInBackground reads the activity's reasonText, passwordEdit
	 * and finalResult fields as they were set just before execute().
	 */
	class DeactivateService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the UI thread before the request and hidden first thing in
			// onPostExecute, whatever the outcome.
			showPleaseWaitProgressDialog(DeactivateAccountActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// An empty string stands for "no response"; onPostExecute returns silently in that
			// case.
			String jsonResponseString = "";
			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> postparams = new ArrayList<NameValuePair>();
			postparams.add(new BasicNameValuePair("seekerId", AccountUtils
					.getobfuscatedUserId()));
			postparams.add(new BasicNameValuePair("textMsg", reasonText));
			postparams.add(new BasicNameValuePair("password", passwordEdit));
			postparams.add(new BasicNameValuePair("deactivateReason",
					finalResult));
			try {
				JSONObject jsonResponse = jsonParser.postHttpRequest(
						"https://api.jobsite.example/jobseeker/v1/deactivate",
						postparams);

				if (jsonResponse != null) {
					jsonResponseString = jsonResponse.toString();
				}
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
			return jsonResponseString;
		}

		@Override
		protected void onPostExecute(String resultString) {
			super.onPostExecute(resultString);
			hideProgressDialog();
			if (null == resultString || resultString.length() == 0) {
				return;
			}
			// The reply is parsed into SkillData only to read its status block: the code and the
			// success or error message.
			SkillData searchedSkill = GsonContextLoader.getGsonContext()
					.fromJson(resultString, SkillData.class);
			// A body that cannot be mapped, or that lacks a status, ends the flow with no feedback
			// to the user.
			if (null == searchedSkill || null == searchedSkill.getStatus()) {
				return;
			}

			String respCode = searchedSkill.getStatus().getCode();
			// Status "200" opens the confirmation sheet with the server's success message. Any
			// other code shows the server's error message, or a generic text when that message is
			// empty.
			if (respCode.contentEquals("200")) {
				showStatusDialog(searchedSkill.getStatus().getSuccessMsg());
			} else {
				final String commonErr = "Some error Occurred";
				String errorMsg = searchedSkill.getStatus().getErrorMsg();
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = commonErr;
				}
				Toast toast2 = Toast.makeText(DeactivateAccountActivity.this,
						errorMsg, Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				return;
			}
		}
	}

	// ---------On back pressed Action
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home arrow acts like the back button; other items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds and shows the success bottom sheet, with a fixed "Deactivated" heading and the server
	 * message as the body.
	 */
	private void showStatusDialog(String status) {
		final BottomSheetDialog dialog = new BottomSheetDialog(
				DeactivateAccountActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.bottom_dialoge);

		final TextView cross_icon = (TextView) dialog
				.findViewById(R.id.cross_icon);
		TextView status_icon = (TextView) dialog.findViewById(R.id.status_icon);
		TextView status_txt = (TextView) dialog.findViewById(R.id.status_txt);
		TextView reason_txt = (TextView) dialog.findViewById(R.id.reason_txt);
		TextView okayTxt = (TextView) dialog.findViewById(R.id.okayTxt);

		cross_icon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		status_icon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		cross_icon.setText("\ue84d");
		reason_txt.setText(status);
		status_txt.setText("Deactivated");

		// This listener never runs while the cross icon is hidden below.
		cross_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// OK logs the user out, starts sign-in and closes this screen. Dismissing the sheet by
		// back or outside tap skips all of this, because the sheet is cancelable.
		okayTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AccountUtils.logout();
				Intent loginIntent = new Intent(
						DeactivateAccountActivity.this, SignInActivity.class);
				// Combined, these flags clear the existing task, so sign-in becomes the root and
				// back cannot return to signed-in screens.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(loginIntent);
				finish();
				dialog.dismiss();
			}
		});
		// Hiding the cross leaves OK, or cancelling the sheet, as the only ways out.
		cross_icon.setVisibility(View.GONE);
		dialog.show();
	}
}
