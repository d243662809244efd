package com.welmero.android.activities;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welmero.android.ConnectWithFragment;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.model.MultipleApply;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.profile.ProfileSyncTask;
import com.welmero.android.searchDesign.IFilterResultAction;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IIMjobsSharedDB;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.JSONParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActionBarActivity implements IMenuHandler, IProfileApiCallBack {
	public static DrawerLayout mDrawerLayout;

	public static String url;
	public static String title;
	public boolean isHome = true;
	public IMenuHandler iMenuHandler;
	public IFilterResultAction iFilterResultAction;
    private CharSequence mTitle;
    int commitJobfeed;
	private TextView mTextViewJob, mTextViewAppJob, mTextViewInterview,
			mTextViewMyChat, mTextViewSavedJob, mTextViewNotification,
			mTextViewSetting, mTextViewFeedback, mTextViewLogout;
	/**
	 * Starts at 101 and becomes 104 whenever a job feed list is opened from the click handlers
	 * below.
	 */
	private int mOpenFragmentId = 101;
	public void onFeedClick(View v) {
		// The local copy keeps the extras for this call even after the field is cleared below.
		Bundle bnd = this.bnd;
		if (AccountUtils.isLoggedIn()) {
			// When there are no extras, or they carry "jobid" or "Data_notification", the
			// logged-in user gets the default job feed instead.
			if (bnd!=null && bnd.getString("jobid") == null && bnd.getString("Data_notification") == null) {

				if ( bnd!=null && bnd.get("isUrl") != null) {
					// Clearing the field makes the URL link act once, so the next feed click opens
					// the default feed.
					this.bnd = null;
					JobListingFragment newFragment = new JobListingFragment();
					// The launching intent must carry both "istitle" and "isUrl" here, because
					// toString is called on each of them.
					setTitle(getIntent().getExtras().get("istitle").toString());
					Bundle bundle = new Bundle();
					bundle.putBoolean("argument_is_default_job_list", true);
					bundle.putBoolean("argument_is_filtered", true);
					// title and url are static, so the last deep-linked values are shared by every
					// instance of this activity.
					title = getIntent().getExtras().get("istitle").toString();
					bundle.putString("title", title);
					bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
					url = getIntent().getExtras().get("isUrl").toString();
					bundle.putString("argument_url", url);
					newFragment.setArguments(bundle);
					doJOBFEEDFragmentTransaction(newFragment, title);
					mOpenFragmentId = 104;
				}else if (bnd!=null && bnd.get("chatId") != null) {

					AccountUtils.setLeftDrawer("JobFeed");
					JobListingFragment newFragment = new JobListingFragment();
					setTitle(R.string.main_feed_title);
					Bundle bundle = new Bundle();
					bundle.putBoolean("argument_is_default_job_list", true);
					bundle.putBoolean("argument_is_filtered", true);
					bundle.putString("title", "My Jobfeed");
					bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
					bundle.putString("argument_url", "https://angel.jobportal.example/api7/jobfeed/");
					newFragment.setArguments(bundle);
					doJOBFEEDFragmentTransaction(newFragment, "My Jobfeed");
					mOpenFragmentId = 104;
				}else{
					// Extras that have neither "isUrl" nor "chatId" open nothing and only close
					// the drawer.
					mDrawerLayout.closeDrawers();
				}
			} else {
				AccountUtils.setLeftDrawer("JobFeed");
				mTitle = "My Jobfeed";
				setFilterFontIcon();
				JobListingFragment newFragment = new JobListingFragment();
				setTitle(R.string.main_feed_title);
				Bundle bundle = new Bundle();
				bundle.putBoolean("argument_is_default_job_list", true);
				bundle.putBoolean("argument_is_filtered", true);
				bundle.putString("title", "My Jobfeed");
				bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
				bundle.putString("argument_url", "https://angel.jobportal.example/api7/jobfeed/");
				newFragment.setArguments(bundle);
				doJOBFEEDFragmentTransaction(newFragment, "My Jobfeed");
				mOpenFragmentId = 104;
			}
		} else {

			// A logged-out user can still open a linked job list, using the same extras as the
			// logged-in path.
			if (bnd!=null && bnd.get("isUrl") != null) {
				this.bnd = null;
				JobListingFragment newFragment = new JobListingFragment();
				setTitle(getIntent().getExtras().get("istitle").toString());
				Bundle bundle = new Bundle();
				bundle.putBoolean("argument_is_default_job_list", true);
				bundle.putBoolean("argument_is_filtered", true);
				title = getIntent().getExtras().get("istitle").toString();
				bundle.putString("title", title);
				bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
				url = getIntent().getExtras().get("isUrl").toString();
				bundle.putString("argument_url", url);
				newFragment.setArguments(bundle);
				doJOBFEEDFragmentTransaction(newFragment, title);
				mOpenFragmentId = 104;

			} else {
				// isNew is a string flag that starts as "false", so by default a logged-out feed
				// click launches ConnectWithFragment instead.
				if(isNew.equalsIgnoreCase("true")){
					isHome = true;
                    mDrawerLayout.closeDrawers();

					showFinanceFragment("https://angel.jobportal.example/api7/catelist/1","Production Jobs");
				}else{
					startActivity(new Intent(MainActivity.this, ConnectWithFragment.class));
				}
			}
		}

	}

	public void onResultFeedClick(View v) {
		if (AccountUtils.isLoggedIn()) {
			AccountUtils.setLeftDrawer("JobFeed");
			JobListingFragment newFragment = new JobListingFragment();
			setTitle(R.string.main_feed_title);
			Bundle bundle = new Bundle();
			bundle.putBoolean("argument_is_default_job_list",
					true);
			bundle.putBoolean("argument_is_filtered", true);
			bundle.putString("title", "My Jobfeed");
			bundle.putString("argument_empty_message",
					getString(R.string.job_feed_empty));
            bundle.putString("argument_url", "https://angel.jobportal.example/api7/jobfeed/");
			newFragment.setArguments(bundle);

			// Unlike onFeedClick, this uses doFragmentTransaction and does nothing for a
			// logged-out user.
			doFragmentTransaction(newFragment, "My Jobfeed");
			mOpenFragmentId = 104;
		}
	}

	/**
	 * Returns the first visible fragment in the manager's list order, or null when none is
	 * visible.
	 */
	public Fragment getVisibleFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment.isVisible())
					return fragment;
			}
		}
		return null;
	}
	private TextView textview_interviewtitle, textview_jobsfeedtitle,
			textview_appliedtitle, textview_mychattitle, textview_savedtitle,
			textview_notificationtitle, textview_settingstitle,
			textview_feedbacktitle, textview_logouttitle, textview_profile,
			textview_profiletitle;

	/**
	 * Every id looked up here must exist in the given view, because each result is used without a
	 * null check.
	 */
	private void ttfImageDisplay(View rootContentView,
			View leftDrawerContentView) {
		mTextViewJob = (TextView) rootContentView
				.findViewById(R.id.textview_jobsfeed);

		mTextViewAppJob = (TextView) rootContentView
				.findViewById(R.id.textview_jobsapplied);
		mTextViewInterview = (TextView) rootContentView
				.findViewById(R.id.textview_interview);
		mTextViewMyChat = (TextView) rootContentView
				.findViewById(R.id.textview_mychat);
		mTextViewSavedJob = (TextView) rootContentView
				.findViewById(R.id.textview_jobssaved);
		mTextViewNotification = (TextView) rootContentView
				.findViewById(R.id.textview_notification);
		mTextViewSetting = (TextView) leftDrawerContentView
				.findViewById(R.id.textview_settings);
		mTextViewFeedback = (TextView) leftDrawerContentView
				.findViewById(R.id.textview_feed_back_left_drawer);
		mTextViewLogout = (TextView) leftDrawerContentView
				.findViewById(R.id.textview_logout_left_drawer);
		textview_profile = (TextView) rootContentView
				.findViewById(R.id.textview_profile);

		textview_interviewtitle = (TextView) rootContentView
				.findViewById(R.id.textview_interviewtitle);
		textview_interviewtitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_jobsfeedtitle = (TextView) rootContentView
				.findViewById(R.id.textview_jobsfeedtitle);
		textview_jobsfeedtitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_appliedtitle = (TextView) rootContentView
				.findViewById(R.id.textview_appliedtitle);
		textview_appliedtitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_mychattitle = (TextView) rootContentView
				.findViewById(R.id.textview_mychattitle);
		textview_mychattitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_savedtitle = (TextView) rootContentView
				.findViewById(R.id.textview_savedtitle);
		textview_savedtitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_notificationtitle = (TextView) rootContentView
				.findViewById(R.id.textview_notificationtitle);
		textview_notificationtitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_settingstitle = (TextView) leftDrawerContentView
				.findViewById(R.id.textview_settingstitle);
		textview_settingstitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_feedbacktitle = (TextView) leftDrawerContentView
				.findViewById(R.id.textview_feedbacktitle);
		textview_feedbacktitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_logouttitle = (TextView) leftDrawerContentView
				.findViewById(R.id.textview_logouttitle);
		textview_logouttitle.setTypeface(AccountUtils.robotoMediumfont());

		textview_profiletitle = (TextView) rootContentView
				.findViewById(R.id.textview_profiletitle);
		textview_profiletitle.setTypeface(AccountUtils.robotoMediumfont());

		// icon glyphs come from the fontello icon font
		Typeface fontello = AccountUtils.fontelloTtfIconsFont();
		mTextViewJob.setTypeface(fontello);
		mTextViewAppJob.setTypeface(fontello);
		mTextViewMyChat.setTypeface(fontello);
		mTextViewSavedJob.setTypeface(fontello);
		mTextViewNotification.setTypeface(fontello);
		mTextViewInterview.setTypeface(fontello);

		mTextViewSetting.setTypeface(fontello);
		mTextViewFeedback.setTypeface(fontello);
		mTextViewLogout.setTypeface(fontello);
		textview_profile.setTypeface(fontello);

		// Each value is a single code point from the icon font set above, so it shows as an icon
		// only while that typeface stays on the view.
		mTextViewJob.setText("\ue809");
		mTextViewAppJob.setText("\ue801");
		mTextViewMyChat.setText("\ue803");
		mTextViewInterview.setText("\ue8f7");
		mTextViewSavedJob.setText("\ue81b");
		mTextViewNotification.setText("\ue80d");
		mTextViewSetting.setText("\ue811");
		mTextViewFeedback.setText("\ue805");
		mTextViewLogout.setText("\ue824");
		textview_profile.setText("\ue830");
	}

	public void clearBackStackInclusive() {
		FragmentManager fm = getSupportFragmentManager();
		// With flags 0 the entry whose id is commitJobfeed stays on the stack, and only the
		// entries added after it are popped.
		fm.popBackStack(commitJobfeed, 0);
	}

	public void setMenuHandeler(IMenuHandler iMenuHandler) {
		this.iMenuHandler = iMenuHandler;
	}

	public void setSearchFilterHandeler(
			IFilterResultAction iFilterResultAction) {
		this.iFilterResultAction = iFilterResultAction;
	}

	// offline data
	private ArrayList<String> id, data;
	private String ref = "", status = "", response = "";
	private int pos = 0;
	private IIMjobsSharedDB sharedDb;

	private ArrayList<MultipleApply> multipleitems = new ArrayList<MultipleApply>();

	// Sends the job applications stored while offline in one request
	public void getRequests() {

		// The id sets are read without a null check, but the attach sets may be null.
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> dataSets = new ArrayList<String>();

		for (String value : AccountUtils.getOfflineIdSets()) {
			ids.add(value);
		}

		if (AccountUtils.getOfflineAttachSets() != null) {
			for (String value : AccountUtils.getOfflineAttachSets()) {
				dataSets.add(value);
			}
		}

		// Ids and attach values are paired by index, and a missing attach value becomes "0". For
		// example, ids [a, b, c] with attach values [1] give a:1, b:0, c:0. A null id is skipped,
		// but its index still uses up its attach value.
		for (int j = 0; j < ids.size(); j++) {
			if (ids.get(j) != null) {
				MultipleApply multipleApply = new MultipleApply();
				multipleApply.setJobid(ids.get(j));
				if (dataSets.size() > j) {
					multipleApply.setAttach(dataSets.get(j));
				} else {
					multipleApply.setAttach("0");
				}
				multipleitems.add(multipleApply);
			}
		}

		JSONArray jsonArrays = new JSONArray();
		for (int i = 0; i < multipleitems.size(); i++) {

			jsonArrays.put(multipleitems.get(i).getJSONObject());
		}

		// Every collected item goes out in a single request as the JSON array "jobInfo".
		firstServicePOSTCall("https://bidder.jobportal.example/api7/applymultiplejobs/", jsonArrays);

	}

	public void firstServicePOSTCall(final String jobUrl, final JSONArray jsonArrays) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				jobUrl, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The stored offline sets and the parser state are reset only on success. An error
				// leaves them untouched, so they are still there for a later call.
				JSONParser.idArrays = new ArrayList<String>();
				JSONParser.idStatus = new HashMap<String, String>();
				JSONParser.statusArrays = new ArrayList<String>();
				AccountUtils.setOfflineAttachSets(new ArrayList<String>());
				AccountUtils.setOfflineIdSets(new ArrayList<String>());
			}

		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("en_cookie", AccountUtils.getCookie());
				params.put("coverText", AccountUtils.getCoverletter());
				params.put("jobInfo", jsonArrays.toString());

				return params;
			}
		};

		// A new queue is created on the application context for each call.
		RequestQueue requestQueue = Volley
				.newRequestQueue(IIMJobsApplication.getInstance());
		requestQueue.add(stringRequest);

	}

	private void checkProfileOffline() {
		JSONObject jsonObject = new JSONObject();
		// The "add" object holds only the sections whose stored JSON is non-null.
		if (AccountUtils.getAddedCoursesJSON() != null
				|| AccountUtils.getAddedEducationJSON() != null
				|| AccountUtils.getAddedProfessionJSON() != null) {
			try {
				JSONObject profileJSONADD = new JSONObject();
				if (AccountUtils.getAddedCoursesJSON() != null) {
					JSONArray addedCourseArray = new JSONArray(
							AccountUtils.getAddedCoursesJSON());
					profileJSONADD.put("certificationInfo", addedCourseArray);
				}
				if (AccountUtils.getAddedEducationJSON() != null) {
					JSONArray addedEducationArray = new JSONArray(
							AccountUtils.getAddedEducationJSON());
					profileJSONADD.put("educationalInfo", addedEducationArray);
				}
				if (AccountUtils.getAddedProfessionJSON() != null) {
					JSONArray addedProfessionArray = new JSONArray(
							AccountUtils.getAddedProfessionJSON());
					profileJSONADD.put("professionalInfo",
							addedProfessionArray);
				}
				jsonObject.put("add", profileJSONADD);
				// The stores are cleared only after every section has parsed. If any parse throws,
				// everything is kept.
				AccountUtils.setAddedCoursesJSON(null);
				AccountUtils.setAddedEducationJSON(null);
				AccountUtils.setAddedProfessionJSON(null);
				AccountUtils.setAddedProfessionSets(new ArrayList<String>());
				AccountUtils.setAddedCoursesSets(new ArrayList<String>());
				AccountUtils.setAddedEducationSets(new ArrayList<String>());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void firstServiceQuestionPOSTCall(final String jobUrl) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				jobUrl, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// after the last queued answer, clear the stored offline data
				if (pos == id.size() - 1) {
					id = new ArrayList<String>();
					data = new ArrayList<String>();
					sharedDb.putListString("id", new ArrayList<String>());
					sharedDb.putListString("data", new ArrayList<String>());
				}

			}

		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				// ref, response and status are fields read when the request is sent, not when it
				// is created.
				params.put("ref", ref);
				params.put("screeningJson", response);
				params.put("attach_coverletter", status);

				return params;
			}
		};

		RequestQueue requestQueue = Volley
				.newRequestQueue(IIMJobsApplication.getInstance());
		requestQueue.add(stringRequest);

	}

	private void callUpgradeApi() {
		// When there is no user id, the sync task runs with an empty string.
		if(AccountUtils.getUser()!=null && AccountUtils.getUser().getId()!=null) {
			new ProfileSyncTask(1, this,
					AccountUtils.getUser().getId(), this, null).execute(new String[0]);
		}else{
			new ProfileSyncTask(1, this,
					"", this, null).execute(new String[0]);
		}
	}

	private static Context applicationContext = null;
	private static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences("PushToken",
				Context.MODE_PRIVATE);
	}
	/**
	 * Returns 0 when applicationContext is null, and throws RuntimeException if the package cannot
	 * be found.
	 */
	public static int getAppVersion() {
		if (applicationContext != null) {
			try {
				PackageInfo packageInfo = applicationContext
						.getPackageManager()
						.getPackageInfo(
								applicationContext.getPackageName(),
								0);
				return packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException("Could not get package version: "
						+ e);
			}
		}
		return 0;
	}
	// A stored push token is only valid for the app version it was registered with
	public static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		// An empty stored token is returned as "" before any version check.
		if(registrationId.length() == 0){
			return "";
		}
		// With the MIN_VALUE default, a token saved without a version does not match the 0 or the
		// version code from getAppVersion, so it is treated as missing.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion();
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}
	/**
	 * A null bundle counts as no extras: a logged-in user gets the default feed, and a logged-out
	 * user falls through to the isNew check.
	 */
	private Bundle bnd = null;
	private String isNew="false";
}
