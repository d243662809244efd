package com.welmero.android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welmero.android.R;
import com.welmero.android.adapter.SettingAdapter;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.model.Settings;
import com.welmero.android.model.SettingsResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings: one switch per kind of mail and alert (the first eight slots of
 * ProfileSettingActivity.settingOptions, see SettingAdapter). The settings are loaded first when no
 * earlier screen has loaded them; Save sends all nine slots to updatesettings.
 */
public class SettingActivity extends BaseActionBarActivity implements ISnackbarHandler {

	private static final int RETRY_LOAD = 1;
	private static final int RETRY_SAVE = 2;

	private RelativeLayout rl_parentSetting;
	private ListView lv_settings;
	private String[] options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		AccountUtils.trackerScreen("Notification Settings");
		getSupportActionBar().setTitle("Notification Settings");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setActionbarElevation(getSupportActionBar());
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		rl_parentSetting = (RelativeLayout) findViewById(R.id.rl_parentSetting);
		lv_settings = (ListView) findViewById(R.id.lv_settings);

		if (ProfileSettingActivity.settingOptions[0] == null) {
			if (checkInternetConnection()) {
				new GetSettingService().execute();
			}
		} else {
			showSettings();
		}
	}

	private void showSettings() {
		lv_settings.setAdapter(new SettingAdapter(this, options = ProfileSettingActivity.settingOptions.clone()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.navigation_save:
				save();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void save() {
		if (ProfileSettingActivity.settingOptions[0] == null) {
			// Nothing loaded, so nothing to send.
			AccountUtils.snackBarMessage(this, rl_parentSetting, "Settings are not loaded yet");
			return;
		}
		if (checkInternetConnection()) {
			AccountUtils.trackEvents("Settings", "jsSaveNotificationSettings", "Origin=Settings,UserId="
					+ AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
			new PostSettingService().execute();
		}
	}

	@Override
	public void snackbarCallbackHandler(int actionId, View actionView) {
		if (actionId == RETRY_LOAD) {
			new GetSettingService().execute();
		} else if (actionId == RETRY_SAVE) {
			new PostSettingService().execute();
		}
	}

	/**
	 * Loads the settings into ProfileSettingActivity.settingOptions.
	 */
	class GetSettingService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(SettingActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = new JSONParser().getJSONFromUrl(Constant.URL_GETSETTINGS
					+ "?en_cookie=" + AccountUtils.getCookie());
			return jsonObject != null ? jsonObject.toString() : "";
		}

		@Override
		protected void onPostExecute(String string) {
			super.onPostExecute(string);
			hideProgressDialog();
			if (string == null || string.length() == 0) {
				AccountUtils.snackBarMessageWithAction(rl_parentSetting, "Connection timeout",
						SettingActivity.this, RETRY_LOAD);
				return;
			}
			SettingsResponse responseModel = GsonContextLoader.getGsonContext().fromJson(string, SettingsResponse.class);
			if (responseModel.getStatus() == 200 && responseModel.getSettings() != null) {
				Settings settings = responseModel.getSettings();
				ProfileSettingActivity.settingOptions[0] = settings.getJobfeed();
				ProfileSettingActivity.settingOptions[1] = settings.getJobapply();
				ProfileSettingActivity.settingOptions[2] = settings.getJobaction();
				ProfileSettingActivity.settingOptions[3] = settings.getEducation();
				ProfileSettingActivity.settingOptions[4] = settings.getPromotions();
				ProfileSettingActivity.settingOptions[5] = settings.getFollw_up();
				ProfileSettingActivity.settingOptions[6] = settings.getChat();
				ProfileSettingActivity.settingOptions[7] = settings.getAttach_coverletter();
				ProfileSettingActivity.settingOptions[8] = settings.getHideresume();
				showSettings();
			} else {
				String error = responseModel.getErrorMessage();
				AccountUtils.snackBarMessage(SettingActivity.this, rl_parentSetting,
						TextUtils.isEmpty(error) ? "Some error Occurred" : error);
			}
		}
	}

	/**
	 * Sends all nine slots, as BlockActivity does.
	 */
	class PostSettingService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(SettingActivity.this);
		}

		@Override
		protected String doInBackground(String... strings) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("jobfeed", options[0]));
			list.add(new BasicNameValuePair("jobapply", options[1]));
			list.add(new BasicNameValuePair("jobaction", options[2]));
			list.add(new BasicNameValuePair("education", options[3]));
			list.add(new BasicNameValuePair("promotions", options[4]));
			list.add(new BasicNameValuePair("follw_up", options[5]));
			list.add(new BasicNameValuePair("hideresume", options[8]));
			list.add(new BasicNameValuePair("chat", options[6]));
			list.add(new BasicNameValuePair("coverletter", options[7]));
			try {
				JSONObject jsonObject = new JSONParser().postHttpRequest(
						Constant.URL_UPDATESETTINGS + "en_cookie-" + AccountUtils.getCookie(), list);
				if (jsonObject != null) {
					return jsonObject.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == null || result.length() == 0) {
				AccountUtils.snackBarMessageWithAction(rl_parentSetting, "Connection timeout",
						SettingActivity.this, RETRY_SAVE);
				return;
			}
			JSONResponse response = GsonContextLoader.getGsonContext().fromJson(result, JSONResponse.class);
			if (response.getStatus() == 200) {
				System.arraycopy(options, 0, ProfileSettingActivity.settingOptions, 0, options.length);
				AccountUtils.snackBarMessage(SettingActivity.this, rl_parentSetting, "Settings saved");
			} else {
				String error = response.getErrorMessage();
				AccountUtils.snackBarMessage(SettingActivity.this, rl_parentSetting,
						TextUtils.isEmpty(error) ? "Some error Occurred" : error);
			}
		}
	}
}
