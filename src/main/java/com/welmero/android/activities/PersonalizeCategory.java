/*
 * Shows a full-screen grid of job-feed categories loaded from a web service, and lets the user
 * open one category or leave with Done, Skip, Back or Home. onCreate wires the views and starts
 * PersonalizeDataSync. The task shows a progress dialog, fetches JSON in the background and hands
 * it to setresultforpersonalize. That method either parses it into the shared PersonalizeJobFeedBO
 * singleton and builds the adapter, or shows a retry snackbar (request code 19) that
 * snackbarCallbackHandler answers by running the task again. PersonalizeJobfeedActivity.doneFlag
 * drives the Done button, and AccountUtils.settingPersonalizeFlag decides whether leaving just
 * finishes or restarts MainActivity in a cleared task.
 */
package com.welmero.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.adapter.PersonalizeCategoryAdapter;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.PersonalizeJobFeedBO;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizeCategory extends BaseActionBarActivity implements
		AdapterView.OnItemClickListener, ISnackbarHandler {

	// define the Gridview to use onItemClick
	private GridView gridview_personalize;

	TextView tv_done, tv_skip, tv_createrelevant, tv_personalizeheading,
			tv_personalizeinterest;

	private MenuItem doneItem;
	private RelativeLayout ll_parentPersonalize;
	private InputStream is = null;
	private JSONObject jObj = null;
	private String json = "";
	/**
	 * Category names in the order of the singleton's category list; setAdapterData rebuilds this
	 * array after each successful parse.
	 */
	private String[] personalizeCategory = null;
	/**
	 * Allocated at the category count in setAdapterData; no element is assigned in this class
	 * before it goes to the adapter.
	 */
	private Integer[] personalizeCatIcon = null;
	private ProgressDialog mProgressDialog;
	private JSONObject jsonsubcategory = null;
	private Iterator<?> keysubcat = null;
	/**
	 * Public and static, and replaced by a fresh array on each setAdapterData call; as a Boolean[]
	 * its elements start null until written.
	 */
	public static Boolean[] imageChecked;
	/**
	 * Written by the PersonalizeDataSync constructor, then read by doInBackground, onPostExecute
	 * and the retry in snackbarCallbackHandler.
	 */
	String URL;
	String requestMethod = "";
	// define the adapter to load catogery
	PersonalizeCategoryAdapter personalizeCategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalize_category);
		// Below API 16 only the window flag is used; newer versions also set the system UI
		// fullscreen flag on the decor view.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			// Hide the status bar
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			// Remember that you should never show the action bar if the
			// status bar is hidden, so hide that too if necessary.

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setTitle("Personalize");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setActionbarElevation(getSupportActionBar());
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The action bar is configured above and then hidden here, so those settings show only if
		// it is shown again.
		getSupportActionBar().hide();
		// Resetting the flag means Done stays disabled and does not leave this screen until the
		// flag is true again.
		PersonalizeJobfeedActivity.doneFlag = false;
		ll_parentPersonalize = (RelativeLayout) findViewById(R.id.ll_parentPersonalize);
		// define the GridView to use onItemClick.
		gridview_personalize = (GridView) findViewById(R.id.gridview_personalize);
		gridview_personalize.setOnItemClickListener(this);

		// define the tv_done to use onClick
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setBackgroundResource(R.drawable.pesonalize_disablebutton);
		tv_personalizeheading = (TextView) findViewById(R.id.tv_personalizeheading);
		tv_personalizeinterest = (TextView) findViewById(R.id.tv_personalizeinterest);
		tv_createrelevant = (TextView) findViewById(R.id.tv_createrelevant);
		tv_done.setTypeface(AccountUtils.robotoMediumfont());
		tv_personalizeheading.setTypeface(AccountUtils.robotoMediumfont());

		// Skip appears only when a stored job feed exists; an empty string hides it.
		if (AccountUtils.getMyJobFeed().length() == 0) {
			tv_skip.setVisibility(View.GONE);
		} else {
			tv_skip.setVisibility(View.VISIBLE);
		}
		tv_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountUtils.trackEvents(
						"Personalize Jobfeed",
						"jsSkipPersonalizedJobfeed",
						"Origin=CategoryList,UserId="
								+ AccountUtils.getUser().getId()
								+ ",Status=LoggedIn", null);
				// When the flag is true this screen was opened from settings and just finishes.
				// Otherwise MainActivity starts with CLEAR_TOP and CLEAR_TASK, replacing the task.
				// Both branches clear the flag, so the next entry defaults to the MainActivity
				// path. The same rule repeats in the Done handler, onBackPressed and
				// onOptionsItemSelected.
				if (AccountUtils.settingPersonalizeFlag) {
					AccountUtils.settingPersonalizeFlag = false;
					finish();
				} else {
					AccountUtils.settingPersonalizeFlag = false;
					Intent intent = new Intent(PersonalizeCategory.this,
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		});
		tv_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// DB function for delete customise jobfeed myjobfeed
				DbUtil op = new DbUtil();
				// The stored feed and the up, premium and down time data are cleared before
				// doneFlag is checked. So a Done press with the flag false still wipes them and
				// only redraws the disabled button.
				op.deleteUserDATA("", "", "job_myjobfeed");
				AccountUtils.setMyJobFeed("", "");
				AccountUtils.setUpTimeData(null);
				AccountUtils.setPremiumTimeData(null);
				AccountUtils.setDownTimeData("0");
				AccountUtils.trackEvents(
						"Personalize Jobfeed",
						"Click on done button by user",
						"Origin=CategoryList,UserId="
								+ AccountUtils.getUser().getId()
								+ ",Status=LoggedIn", null);
				if (PersonalizeJobfeedActivity.doneFlag) {
					AccountUtils.snackBarMessage(PersonalizeCategory.this,
							ll_parentPersonalize,
							"Your jobfeed has been updated.");
					// Same settings-or-MainActivity rule as the Skip handler.
					if (AccountUtils.settingPersonalizeFlag) {
						AccountUtils.settingPersonalizeFlag = false;
						finish();
					} else {
						AccountUtils.settingPersonalizeFlag = false;
						Intent intent = new Intent(PersonalizeCategory.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				} else {
					tv_done.setBackgroundResource(R.drawable.pesonalize_disablebutton);
				}
			}
		});

		// Calling webservice for personalize catogery
		PersonalizeDataSync jAsyncTask = new PersonalizeDataSync(
		"https://jobs.example/api7/personalize/en_cookie-"
						+ AccountUtils.getCookie(), "GET");
		// The constructor stored this URL and "GET" (as requestMethod) on the activity; doInBackground
		// reads URL from there.
		jAsyncTask.execute();
	}

	/**
	 * Redraws Done from doneFlag each time the screen returns to the foreground, such as after a
	 * category screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (PersonalizeJobfeedActivity.doneFlag) {
			tv_done.setBackgroundResource(R.drawable.pesonalize_button);
		} else {
			tv_done.setBackgroundResource(R.drawable.pesonalize_disablebutton);
		}
	}

	/**
	 * Writes its arguments into the activity's URL and requestMethod fields, so constructing a new task
	 * overwrites what an earlier one will read.
	 */
	private class PersonalizeDataSync extends AsyncTask<JSONObject, Void, JSONObject> {
		
		public PersonalizeDataSync(String URL,String requestMethod) {
			PersonalizeCategory.this.URL = URL;
			PersonalizeCategory.this.requestMethod = requestMethod;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the fetch; each path through setresultforpersonalize
			// dismisses this dialog.
			showPleaseWaitProgressDialog(PersonalizeCategory.this);
		}
		
		@Override
		protected JSONObject doInBackground(JSONObject... params) {
			// Runs off the main thread and returns whatever JSONParser yields; a null result is
			// treated as a connection timeout.
			return new JSONParser().getJSONFromUrl(URL);
		}
		
		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			// Passes the activity's URL and requestMethod fields, which the newest constructed
			// task last wrote.
			setresultforpersonalize(json, URL, requestMethod);
		}
	}

	/**
	 * Sizes all three arrays to the singleton's category count and copies each name by index. For
	 * example, 3 categories give arrays of length 3 with names at indexes 0 to 2. It must run
	 * after the singleton's category list is set.
	 */
	private void setAdapterData() {
		personalizeCategory = new String[PersonalizeJobFeedBO
				.getPersonalizeinstance().getCategorylist().size()]; // length
																		// size
		// define the Integer to use image
		personalizeCatIcon = new Integer[PersonalizeJobFeedBO
				.getPersonalizeinstance().getCategorylist().size()];
		// length size
		imageChecked = new Boolean[PersonalizeJobFeedBO.getPersonalizeinstance()
				.getCategorylist().size()];

		for (int i = 0; i < PersonalizeJobFeedBO.getPersonalizeinstance()
				.getCategorylist().size(); i++) {
			// set data as per iterator value
			personalizeCategory[i] = PersonalizeJobFeedBO.getPersonalizeinstance()
					.getCategory(i);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.personalize_menu, menu);
		return true;
	}

	/**
	 * Same settings-or-MainActivity rule as the Skip handler.
	 */
	@Override
	public void onBackPressed() {

		if (AccountUtils.settingPersonalizeFlag) {

			AccountUtils.settingPersonalizeFlag = false;
			finish();

		} else {

			AccountUtils.settingPersonalizeFlag = false;
			Intent intent = new Intent(PersonalizeCategory.this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled, with the same rule as onBackPressed.
		if (item.getItemId() == android.R.id.home) {

			if (AccountUtils.settingPersonalizeFlag) {

				AccountUtils.settingPersonalizeFlag = false;
				finish();

			} else {

				AccountUtils.settingPersonalizeFlag = false;
				Intent intent = new Intent(PersonalizeCategory.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();

			}
		}
		// Every item, home included, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void snackbarCallbackHandler(int requestCode, View view) {
		// 19: retry after a connection timeout
		if (requestCode == 19) {
			// Constructing the task replaces URL and requestMethod before execute.
			PersonalizeDataSync jAsyncTask = new PersonalizeDataSync(
					URL, requestMethod);
			jAsyncTask.execute();
		}
	}

	/**
	 * Non-empty JSON is parsed as type 1. Null or an empty object such as {} dismisses the dialog
	 * and shows a "Connection timeout" snackbar with action code 19. Parse exceptions are
	 * swallowed once the dialog is dismissed.
	 */
	private void setresultforpersonalize(JSONObject json, String url,String requestMethod) {

		if (json != null && json.length() != 0) {
			try {
				personalizeResponseParser(json, 1);
				mProgressDialog.dismiss();
			} catch (Exception e) {
				mProgressDialog.dismiss();
			}

		} else {

			try {
				mProgressDialog.dismiss();
				AccountUtils.snackBarMessageWithAction(ll_parentPersonalize,
						"Connection timeout",
						PersonalizeCategory.this,
						19);
			} catch (Exception ex) {
			}
		}

	}

	/**************************************************************
	 
	 * Set Personalize page response parser
	 
	 * *************************************************************
	 */

	private void personalizeResponseParser(JSONObject json, int type) {
		// Type 1 unwraps the "personalize" object and stores it through setpersonalizeData; any
		// other type treats the given object as already unwrapped.
		JSONObject obj_personalize = new JSONObject();

		try {
			if (type == 1) {
				obj_personalize = json.getJSONObject("personalize");
				AccountUtils.setpersonalizeData(obj_personalize);
			} else {
				obj_personalize = json;
			}

			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			ArrayList<String> categorylist = new ArrayList<String>();
			@SuppressWarnings("unchecked")
			Iterator<String> keys = obj_personalize.keys();
			// Only keys whose values are JSON objects become categories; arrays and plain values
			// are skipped. For example, {"A":{...},"n":5,"t":[...]} yields the single category
			// "A". Grid order is the order keys() yields.
			while (keys.hasNext()) {
				String key = keys.next();
				if (obj_personalize.get(key) instanceof JSONObject) {
					categorylist.add(key);
					hashmap.put(key, obj_personalize.get(key));

				} else if (obj_personalize.get(key) instanceof JSONArray) {

				}
			}

			// The list and map go into the shared singleton before setAdapterData, which reads the
			// list back from there.
			PersonalizeJobFeedBO.getPersonalizeinstance().setCategorylist(
					categorylist);
			PersonalizeJobFeedBO.getPersonalizeinstance().setCatgoryMap(hashmap);

			setAdapterData();
			mProgressDialog.dismiss();
			// A new adapter is built on each parse, so a retry replaces the grid contents rather
			// than appending to them.
			personalizeCategoryAdapter = new PersonalizeCategoryAdapter(
					personalizeCategory, personalizeCatIcon);
			gridview_personalize.setAdapter(personalizeCategoryAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
			mProgressDialog.dismiss();
		} catch (Exception ex) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	public void showPleaseWaitProgressDialog(Context mContext) {
		showProgressDialog(mContext, R.string.dialog_please_wait);
	}

	/**
	 * Any earlier dialog is hidden first, so a retry does not stack dialogs. Back and outside
	 * touches cannot cancel it, so it stays until code dismisses it.
	 */
	@Override
	public void showProgressDialog(Context mcontext, int resId) {
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(mcontext,
				ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDialog.setMessage(mcontext.getString(resId));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * Sets the field to null after dismissing; dismiss calls elsewhere leave the field set.
	 */
	@Override
	public void hideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// this class call when gridview selected next screen opening.
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
		AccountUtils.trackEvents("Personalize Jobfeed", "jsClickCategoryTagList",
				"Origin=CategoryList,UserId="
						+ AccountUtils.getUser().getId() + ",Status=LoggedIn",
				null);

		// Sends the clicked grid position as a string extra, such as "2" for the third cell. The
		// index matches the singleton's category list order.
		Intent i2 = new Intent(this, PersonalizeJobfeedActivity.class);
		i2.putExtra("CategoryPosition", "" + i);
		startActivity(i2);

	}

}
