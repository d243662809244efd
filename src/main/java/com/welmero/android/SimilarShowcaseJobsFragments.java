/*
 * Shows a list of jobs similar to one job, optionally topped by a pager of showcase banners. When
 * the fragment is created it either replays a JSON result already held by DetailToSimilarPojo for
 * the same job, or downloads page 1 through the JoblistService AsyncTask. Both paths read the
 * response status, store course and showcase values in AccountUtils, show any server notifications
 * as dialogs and act on a logout flag. They then hand the JSON to a JsonParserTask, whose listener
 * mJsonListener appends the jobs, builds the banner pager and dot indicator, and fills the
 * RecyclerView. onAttach must set mActivity before onCreate runs, since almost every step reads
 * it; tapping a job or banner replaces content_frame with a detail fragment on the back stack.
 */
package com.welmero.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.AdList;
import com.welmero.android.model.DetailToSimilarPojo;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.LngCourseList;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.MediaProfile;
import com.welmero.android.model.Pagination;
import com.welmero.android.showcase.RecyclerViewAdapter;
import com.welmero.android.showcase.ShowcaseHomeFragment;
import com.welmero.android.showcase.SimpleDividerItemDecoration;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
this screen used for both similar jobs and also for showcase
 */
public class SimilarShowcaseJobsFragments extends Fragment implements RecyclerViewAdapter.OnItemClickListener, ISnackbarHandler {
	/**
	 * Location filter read only by getUrl; written into the path as /loc-<id>, or /loc-0 when null
	 * while filtering is on.
	 */
	private String mLocId;
	private String mTitle;
	private String mUrl;
	private boolean isResumedPage = false;
	/**
	 * A value of -1 means no experience filter, so getUrl writes /exp-0 instead.
	 */
	private int mExperienceId = -1;
	private boolean mIsDefaultList;
	private boolean mIsFetching;
	/**
	 * Restored from the "argument_is_filtered" key; when false, getUrl adds no filter path
	 * segments at all.
	 */
	private boolean mIsFilterOn;
	/**
	 * Starts as an empty list and grows: each successful parse appends its jobs to the end rather
	 * than replacing them.
	 */
	private List<Job> mJobs = new ArrayList<Job>();
	/**
	 * Null until the first successful parse; later parses merge into it through updateData.
	 */
	private Pagination mPagination;
	private RecyclerViewAdapter rAdapter;
	private RecyclerView mJobListView;
	private TextView nJobsMsg;
	private MainActivity mActivity;
	private Context ctx;
	private Toolbar toolbar;
	private RelativeLayout rl_showcase;
	private static int mPosition;
	private NestedScrollView nScrollView;
	private AppBarLayout app_barShowcase;
	private TextView tv_similiarJob;
	/**
	 * Restored from the "appliedScreen" key; the banner pager is shown only when this is true and
	 * at least one showcase entry arrived.
	 */
	private boolean showcaseScreen = false;
	private ImageLoader loader;
	private ImageView[] dots;
	public static boolean isResume = false;
	/**
	 * Page URL built by getUrl(1) in init and read on the background thread by
	 * JoblistService.doInBackground; empty or null means nothing is fetched.
	 */
	private String url;
	private ProgressDialog mProgressDialog;
	private String mResult = null;
	/**
	 * One builder is reused for every notification, so each dialog takes the title and message set
	 * just before its create call.
	 */
	private AlertDialog.Builder builder1;
	private LngCourseList[] mJobsCourses;
	/**
	 * Reset to an empty array for each response; if several ads have type "showcase", the last
	 * one's data is kept.
	 */
	private LngCourseList[] mJobsShowcases;
	/**
	 * Index of the selected banner page; it sets the highlighted dot, and a banner tap opens the
	 * showcase at this index.
	 */
	private int showcaseImgPos = 0;
	private CollapsingToolbarLayout collapsingToolbar = null;
	ViewPager viewPager_showcase;
	LinearLayout pagerIndicatorShowcase;
	private DisplayImageOptions options;
	ShowcaseGalleryAdapter adapterShowcase;
	/**
	 * Number of dots built by setUiPageViewController; onPageSelected loops over this many entries
	 * of dots.
	 */
	private int dotsCount;
	MediaProfile mediaProfile;
	private TextView tv_jobfeedicon;
	private TextView tv_backBottom;
	LinearLayout videoLayout;
	/**
	 * Relies on onAttach having run, because ctx, the dialog builder and the adapter are all bound
	 * to mActivity here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountUtils.trackerScreen("Similar Jobs");
	ctx = mActivity;
	builder1 = new AlertDialog.Builder(mActivity);
	isResume = false;
	rAdapter = new RecyclerViewAdapter(mActivity);
	rAdapter.SetOnItemClickListener(this);
	// Saved state and fragment arguments use the same keys, so one reader serves both a fresh
	// start and a restore.
	if (savedInstanceState != null) {
		getState(savedInstanceState);
	} else {
		getState(getArguments());
	}
	mResult = DetailToSimilarPojo.getResultJson();
	// A stored result of 4 characters or fewer is treated as absent, so the literal text "null"
	// falls through to a network fetch, and so is a result stored for another job than the one
	// in argument_url. Otherwise the stored JSON is replayed and nothing is fetched.
	if (mResult != null && mResult.length() > 4 && mUrl != null && mUrl.endsWith("/" + DetailToSimilarPojo.getSimilarJobId())) {
		// This dialog is dismissed by mJsonListener once parsing ends, or directly by the non-200
		// branch of setPreviousdata.
		showPleaseWaitProgressDialog(ctx);
		setPreviousdata();
	} else {
		init();
	}
}

	/**
	 * Replays a stored result: Gson maps it to LoginResponse to read the status, then on 200 the
	 * raw JSON is walked with org.json. Unlike the network path, it does not read the course list
	 * or media profile, so the similar-course count stays at the "0" set first.
	 */
	private void setPreviousdata() {
		if (mResult != null && mResult.length() > 4) {
			AccountUtils.setSimilarCourseMaxCount("0");
			LoginResponse responses =  GsonContextLoader.getGsonContext().fromJson(mResult, LoginResponse.class);

				if(mResult!=null) {
					switch (responses.getStatus()) {
						case 200:

							JSONObject jsonresult;
							try {
								jsonresult = new JSONObject(mResult);
								// Any exception in this try block, such as getString on an absent
								// key, is printed and skips the remaining steps of the block; the
								// job list below is still parsed.
								AccountUtils.setSubsquentPos(jsonresult.optJSONObject("lngCourse").optString("subsequentPos"));
								AccountUtils.setSimiliarStartPosition("0");
								AccountUtils.setCourseTitle(jsonresult.optJSONObject("lngCourse").optString("slideTitle"));

								// The notify value is compared against the literal text "null"
								// further down to decide whether notifications exist.
								String notify = jsonresult.getString("notify");
								String logout=jsonresult.optString("logout");
								mJobsShowcases= new LngCourseList[0] ;

								// Each ad entry is turned into an AdList by Gson; only entries
								// whose type is exactly "showcase" set the banner titles and data.
								if (jsonresult.optJSONObject("ads").optJSONArray("adList")!=null && jsonresult.optJSONObject("ads").optJSONArray("adList").length()>0) {
									for(int i =0;i<jsonresult.optJSONObject("ads").optJSONArray("adList").length();i++){
										AdList adobj = GsonContextLoader.getGsonContext().fromJson(jsonresult.optJSONObject("ads").optJSONArray("adList").get(i).toString(), AdList.class);
										if(adobj.getType()!=null) {
											if (adobj.getType() != null && adobj.getType().contentEquals("showcase") ) {
												AccountUtils.setShowcaseTitleSimilar(adobj.getImageText1());
												AccountUtils.setShowcaseImageTitleSimilar(adobj.getImageText2());
												mJobsShowcases = adobj.getData();
											}
										}
									}
								}


								// optString yields an empty string for a missing key, so only an
								// explicit logout value (any letter case) clears the app's user
								// data and logs out.
								if (logout.equalsIgnoreCase("logout")) {

									((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
									AccountUtils.logout();
								}


								if (!(notify.equals("null"))) {


									JSONObject notifications;
									notifications = jsonresult.getJSONObject("notification");
									// The notification object's values are gathered in
									// key-iteration order, and each becomes its own dialog; for
									// example, two entries produce two stacked alerts.
									Iterator<String> iter = notifications.keys();
									JSONArray arr = new JSONArray();
									while (iter.hasNext()) {
										String key = iter.next();
										Object value = notifications.get(key);
										arr.put(value);
									}

									for (int ij = 0; ij < arr.length(); ij++) {

										builder1.setTitle(arr.getJSONObject(ij).getString("notify_title"));
										builder1.setMessage(arr.getJSONObject(ij).getString("notify_msg_body"));
										builder1.setCancelable(true);

										builder1.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
													}
												});

										// A failed show, for example when the window is no longer
										// valid, is ignored so the remaining notifications and
										// parsing still go ahead.
										try {
											AlertDialog alert11 = builder1.create();
											alert11.show();
										}catch(Exception e){

										}
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							// JobsProcessor parses the same JSON into a JobList off the UI thread,
							// and mJsonListener gets the result.
							JsonParserTask<JobList> task = new JsonParserTask<JobList>(new JobsProcessor());
							task.setListener(mJsonListener);
							task.execute(mResult);
							break;
						default:
							// Falls back to a generic message when the server sent none; the
							// progress dialog is hidden here because no parse task will run to
							// hide it.
							String msg2 = responses.getErrorMessage();
							if (TextUtils.isEmpty(msg2))
								msg2 = "Some error Occurred";

								mIsFetching = false;
								hideProgressDialog();
								if (ctx != null)
									AccountUtils.snackBarMessage(mActivity, rl_showcase, msg2);
							break;
					}


			}
		}

	}

	/**
	 * Builds a default address from the stored similar-job id when no URL was supplied, then
	 * fetches page 1.
	 */
	private void init() {
	AccountUtils.setSimilarCourseMaxCount("0");
	if (mUrl == null || mUrl.length() == 0) {
		mUrl = "https://jobs.example/api7/similarjobs/" + DetailToSimilarPojo.getSimilarJobId();
	}
	url = getUrl(1);
	fetchJobs();
}

private void fetchJobs() {
	mIsFetching = true;

	new JoblistService().execute();

}

/**
 * Builds a page address from mUrl, optional filters, the page segment and a login cookie. Example:
 * with filtering off, logged out and mUrl ending in "/42", the first form ends in "42pg-1"; unless
 * mUrl already holds "/pg" it is rebuilt to end in "/42/pg-1". With filtering on, mLocId 5 and
 * mExperienceId -1, the end becomes "/42/loc-5/exp-0/pg-1".
 */
private String getUrl(int jobExperience) {
	String filterOptions = "";
	// Filter segments are added only when filtering is on and at least one filter is set; the
	// unset one is written as 0.
	if (mIsFilterOn && (mLocId != null || -1 < mExperienceId)) {
		String loc = "";
		if (mLocId != null) {
			loc = "/loc-" + mLocId;
		} else {
			loc = "/loc-0";
		}
		String exp = "";
		if (-1 < mExperienceId) {
			exp = "/exp-" + mExperienceId;
		} else {
			exp = "/exp-0";
		}

		filterOptions = loc + exp;
	}
	String url = "";
	if (mUrl != null) {
		url = mUrl + filterOptions + "pg-" + jobExperience;
		if (!url.contains("/pg")) {
			url = mUrl + filterOptions + "/pg-" + jobExperience;
		}
		// When logged in, the session cookie is sent as the en_cookie query parameter on the page
		// address.
		if (AccountUtils.isLoggedIn()) {
			url = url + "/?en_cookie=" + AccountUtils.getCookie();
		}
		// Collapses a double slash produced when mUrl itself ends with a slash before the location
		// segment.
		if(url.contains("//loc")){
			url = url.replace("//loc","/loc");
		}

	}

	return url;
}


	public void showPleaseWaitProgressDialog(Context context) {
		showProgressDialog(context, R.string.dialog_please_wait);
	}

	/**
	 * Any earlier dialog is dismissed first, so only one is ever held in mProgressDialog; the user
	 * cannot cancel it by back press or outside touch.
	 */
	public void showProgressDialog(Context context, int resourceId) {
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(mProgressDialog.getContext().getString(resourceId));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * Clearing the field makes repeated calls harmless; dismiss errors, such as on a detached
	 * window, are only printed.
	 */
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


	/**
	 * Code 8 is the action attached to the "Connection timeout" snackbar in JoblistService, so
	 * this retries the download with the same url.
	 */
	@Override
	public void snackbarCallbackHandler(int number, View view) {
		switch (number) {
			case 8: {
				SimilarShowcaseJobsFragments.JoblistService task = new SimilarShowcaseJobsFragments.JoblistService();
				task.execute();

			}
			break;

		}

	}

	/**
	 * Downloads the current url off the UI thread and processes the reply on it. An empty result
	 * means no data: a missing connection gets a plain message, and anything else a timeout
	 * message whose action retries through snackbarCallbackHandler.
	 */
	class JoblistService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(ctx);
		}

		/**
		 * Returns the JSON text, or an empty string when url is empty or the parser returned null,
		 * which onPostExecute treats as a failed fetch.
		 */
		@Override
		protected String doInBackground(String... args) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			JSONParser jParser = new JSONParser();
			JSONObject json = null;

			if (url != null && url.length() > 0) {
				json = jParser.getJSONFromUrl(url);
				if (json != null) {
					return json.toString();
				}
			}

			return "";
		}

		/**
		 * On status 200 it mirrors setPreviousdata but null-checks lngCourse, records the course
		 * count and reads the media profile before handing the JSON to the parser.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result != null && result.length() != 0) {
				LoginResponse responses =  GsonContextLoader.getGsonContext().fromJson(result, LoginResponse.class);

					if(result!=null) {
						switch (responses.getStatus()) {
							case 200:

								JSONObject jsonresult;
								try {
									jsonresult = new JSONObject(result);
									JSONObject lngCourse = jsonresult.optJSONObject("lngCourse");
									if (lngCourse != null)
										AccountUtils.setSubsquentPos(lngCourse.optString("subsequentPos"));
									AccountUtils.setSimiliarStartPosition("0");
									if (lngCourse != null)
										AccountUtils.setCourseTitle(lngCourse.optString("slideTitle"));

									String notify = jsonresult.getString("notify");
									String logout=jsonresult.optString("logout");
									mJobsCourses= new LngCourseList[0] ;
									mJobsCourses = responses.getLngCourseList();
									// Stored as text, with 0 when the response has no course list.
									AccountUtils.setSimilarCourseMaxCount(""+(mJobsCourses != null ? mJobsCourses.length : 0));
									mJobsShowcases= new LngCourseList[0] ;

									if (jsonresult.optJSONObject("ads").optJSONArray("adList")!=null && jsonresult.optJSONObject("ads").optJSONArray("adList").length()>0) {
										for(int i =0;i<jsonresult.optJSONObject("ads").optJSONArray("adList").length();i++){
											AdList adobj = GsonContextLoader.getGsonContext().fromJson(jsonresult.optJSONObject("ads").optJSONArray("adList").get(i).toString(), AdList.class);
											if(adobj.getType()!=null) {
												if (adobj.getType() != null && adobj.getType().contentEquals("showcase") ) {
													AccountUtils.setShowcaseTitleSimilar(adobj.getImageText1());
													AccountUtils.setShowcaseImageTitleSimilar(adobj.getImageText2());
													mJobsShowcases = adobj.getData();
												}
											}
										}
									}

									// A media profile is built only from a non-empty object;
									// otherwise the earlier value, initially null, is kept.
									if(jsonresult.optJSONObject("mediaProfile")!=null && jsonresult.optJSONObject("mediaProfile").length()>0 ){

										JSONObject profilejob = jsonresult.optJSONObject("mediaProfile");
										mediaProfile = new MediaProfile();
										mediaProfile.setMediaText((profilejob.optString("mediaText")));
										mediaProfile.setMediaPic(profilejob.optString("mediaPic"));
									}


									if (logout.equalsIgnoreCase("logout")) {

										((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
										AccountUtils.logout();
									}


									if (!(notify.equals("null"))) {


										JSONObject notifications;
										notifications = jsonresult.getJSONObject("notification");
										Iterator<String> iter = notifications.keys();
										JSONArray arr = new JSONArray();
										while (iter.hasNext()) {
											String key = iter.next();
											Object value = notifications.get(key);
											arr.put(value);
										}

										for (int ij = 0; ij < arr.length(); ij++) {

											builder1.setTitle(arr.getJSONObject(ij).getString("notify_title"));
											builder1.setMessage(arr.getJSONObject(ij).getString("notify_msg_body"));
											builder1.setCancelable(true);

											builder1.setPositiveButton("OK",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
														}
													});

											try {
												AlertDialog alert11 = builder1.create();
												alert11.show();
											}catch(Exception e){

											}
										}

									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								JsonParserTask<JobList> task = new JsonParserTask<JobList>(new JobsProcessor());
								task.setListener(mJsonListener);
								task.execute(result);
								break;
							default:
								String msg2 = responses.getErrorMessage();
								if (TextUtils.isEmpty(msg2))
									msg2 = "Some error Occurred";

									// No parse task runs on this branch, so the fetching flag is
									// cleared here; the dialog was already hidden at the top of
									// this method.
									mIsFetching = false;
									if (ctx != null)
										AccountUtils.snackBarMessage(mActivity, rl_showcase, msg2);
								break;
						}
					}
			} else {
				if (!AccountUtils.checkInternetConnection())
					AccountUtils.snackBarMessage(mActivity, rl_showcase, "No internet connection");
				else
					AccountUtils.snackBarMessageWithAction(rl_showcase, "Connection timeout", SimilarShowcaseJobsFragments.this, 8);
			}
		}
	}

	/**
	 * Rebuilds one dot per adapter page with 4-pixel side margins and highlights the dot at
	 * showcaseImgPos. Requires adapterShowcase to exist and showcaseImgPos to be below its count;
	 * callers run it only when showcase data is non-empty.
	 */
	private void setUiPageViewController() {
		pagerIndicatorShowcase.removeAllViews();
		dotsCount = adapterShowcase.getCount();
		dots = new ImageView[dotsCount];

		for (int i = 0; i < dotsCount; i++) {
			dots[i] = new ImageView(mActivity);
			dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
			);

			params.setMargins(4, 0, 4, 0);

			pagerIndicatorShowcase.addView(dots[i], params);
		}

		dots[showcaseImgPos].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selecteditem_dot));
	}
/**
 * Keys match those read by getState, so a recreated fragment restores title, URL and flags.
 */
@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putString("title", mTitle);
	outState.putString("argument_url", mUrl);
	outState.putBoolean("argument_is_filtered", mIsFilterOn);
	outState.putBoolean("argument_is_default_job_list", mIsDefaultList);
	outState.putBoolean("appliedScreen", showcaseScreen);
}

/**
 * Filter values and the fetched jobs are not read here; only title, URL and the three flags come
 * back.
 */
private void getState(Bundle savedInstanceState) {
	mTitle = savedInstanceState.getString("title");
	mUrl = savedInstanceState.getString("argument_url");
	mIsFilterOn = savedInstanceState.getBoolean("argument_is_filtered");
	mIsDefaultList = savedInstanceState.getBoolean("argument_is_default_job_list");
	showcaseScreen = savedInstanceState.getBoolean("appliedScreen");
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.similiar_showcase, container, false);
	// The activity toolbar is hidden and this layout's toolbar becomes the action bar; onItemClick
	// makes the activity toolbar visible again before leaving, and onDestroyView makes it the
	// action bar again.
	mActivity.toolbar.setVisibility(View.GONE);
	// This layout's toolbar gets a back icon that forwards to the activity's back handling.
	toolbar = (Toolbar) v.findViewById(R.id.toolbarShowcase);
	toolbar.setNavigationIcon(R.mipmap.back_icon);
	mActivity.setSupportActionBar(toolbar);
	mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
	toolbar.setNavigationOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			mActivity.onBackPressed();
		}
	});

	collapsingToolbar = (CollapsingToolbarLayout) v.findViewById(R.id.toolbar_layout);

	app_barShowcase = (AppBarLayout) v.findViewById(R.id.app_barShowcase);
	rl_showcase = (RelativeLayout) v.findViewById(R.id.rl_showcase);
	tv_similiarJob = (TextView) v.findViewById(R.id.tv_similiarJob);
	viewPager_showcase = (ViewPager) v.findViewById(R.id.viewPager_showcase);
	pagerIndicatorShowcase = (LinearLayout) v.findViewById(R.id.pagerIndicatorShowcase);
	nJobsMsg = (TextView) v.findViewById(R.id.no_jobs_msg);
	nScrollView = (NestedScrollView) v.findViewById(R.id.nestedScrollView);
	mJobListView = (RecyclerView) v.findViewById(R.id.recycler_view);
	mJobListView.addItemDecoration(new SimpleDividerItemDecoration(mActivity.getApplicationContext()));
	mJobListView.setLayoutManager(new LinearLayoutManager(mActivity));
	// Nested scrolling is off so the list scrolls with the enclosing NestedScrollView and the
	// collapsing app bar instead of on its own.
	mJobListView.setNestedScrollingEnabled(false);
	mJobListView.setHasFixedSize(false);

	//CollapsingToolbarLayout
	app_barShowcase.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

			// The bar counts as collapsed when the absolute offset equals the full scroll range;
			// for example, with a range of 300 an offset of -300 shows the "Similar Jobs" title,
			// and anything else clears it.
			if (Math.abs(offset) == appBarLayout.getTotalScrollRange()) {
				//  Collapsed
				collapsingToolbar.setTitle("Similar Jobs");

				collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#212121"));
			} else if (offset == 0) {
				//Expanded
				tv_similiarJob.setVisibility(View.VISIBLE);
				collapsingToolbar.setTitle("");
				collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#000000"));

			} else {
				//Somewhere in between
				collapsingToolbar.setTitle("");
				collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#000000"));
				tv_similiarJob.setVisibility(View.VISIBLE);
			}

		}
	});
	tv_jobfeedicon = v.findViewById(R.id.tv_jobfeedicon);
	tv_backBottom = v.findViewById(R.id.tv_backBottom);
	tv_jobfeedicon.setTypeface(AccountUtils.fontelloTtfIconsFont());
	tv_backBottom.setTypeface(AccountUtils.fontelloTtfIconsFont());
	// Both texts are rendered as icons through the icon font set just above.
	tv_jobfeedicon.setText("\ue8d7");
	tv_backBottom.setText("\ue8d9");
	videoLayout =v.findViewById(R.id.videoLayout);
	// Hidden until mJsonListener finds a login cookie after a successful parse.
	videoLayout.setVisibility(View.GONE);
	videoLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tracked label includes the user id only when a login cookie exists.
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Similar Jobs", "jsClickSimilarRedirect", "Origin=SimilarJobs,Source=JobDescription,UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
			} else {
				AccountUtils.trackEvents("Similar Jobs", "jsClickSimilarRedirect", "Origin=SimilarJobs,Source=JobDescription,Status LoggedOut", null);
			}
			// In the JobFeed drawer the back stack is popped down to its first entry; with 3
			// entries, back is pressed twice. Otherwise MainActivity restarts as a new task with
			// its static title cleared.
			if (AccountUtils.getLeftDrawer().equalsIgnoreCase("JobFeed")) {
				int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
				for (int i=0; i<count-1;i++) {
					mActivity.onBackPressed();
				}
			} else
			{
				MainActivity.title = null;
				Intent intent = new Intent(mActivity,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
	});
	return v;
}
	/**
	 * Sets the app bar behavior's offset to 0, the position the offset listener treats as
	 * expanded; it does nothing if no behavior is attached.
	 */
	public void collapseToolbar() {

		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) app_barShowcase.getLayoutParams()).getBehavior();
		if (behavior != null) {
			behavior.setTopAndBottomOffset(0);
		}
	}
	private void runAnimationFadeIn(TextView textView) {
		Animation a = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
		a.reset();
		textView.clearAnimation();
		textView.startAnimation(a);
	}

	private void runAnimationFadeout(TextView textView) {
		Animation a = AnimationUtils.loadAnimation(mActivity, R.anim.fade_out);
		a.reset();
		textView.clearAnimation();
		textView.startAnimation(a);
	}
	/**
	 * When the view is rebuilt, for example after returning from a detail screen, already-loaded
	 * data is bound again without a new download.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if(showcaseScreen && mJobsShowcases!=null && mJobsShowcases.length>0) {

			// The adapter exists only after a successful parse with showcase data, so a rebuilt
			// view reuses it and its selected page.
			if(adapterShowcase!=null){
			viewPager_showcase.setVisibility(View.VISIBLE);
			viewPager_showcase.setAdapter(adapterShowcase);
			viewPager_showcase.setCurrentItem(showcaseImgPos);
			viewPager_showcase.setOffscreenPageLimit(mJobsShowcases.length);

			setUiPageViewController();}

		}else{
			viewPager_showcase.setVisibility(View.GONE);
		}

		boolean isExistingData = false;

		if (mJobs != null && mJobs.size() > 0) {
			isExistingData = true;
		}

		if (isExistingData) {
			updateData();
		}
	}

	/**
	 * Shows the list when there are jobs and the empty-list message otherwise; the same adapter is
	 * reused with the full accumulated list.
	 */
	private void updateData() {
		if (mJobs != null && mJobs.size() > 0) {
			rAdapter.setJobList(mActivity,mJobs);
			mJobListView.setAdapter(rAdapter);
			nJobsMsg.setVisibility(View.GONE);
			mJobListView.setVisibility(View.VISIBLE);
		} else {
			nJobsMsg.setVisibility(View.VISIBLE);
			mJobListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Expands the app bar only when jobs are already loaded, as when the view is rebuilt.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mJobs != null && mJobs.size() > 0)
			app_barShowcase.setExpanded(true);
	}
	/**
	 * Records whether this fragment's menu is visible in isResumedPage.
	 */
	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		isResumedPage = visible;

		MainActivity mainactivity = mActivity;
	}


	/**
	 * Before leaving, fullscreen is cleared; the job is passed as a parcelable with markers naming
	 * this screen as the source.
	 */
	@Override
	public void onItemClick(View view, Job j) {
	if (j != null) {
		mActivity.toolbar.setVisibility(View.VISIBLE);
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Fragment fragment = new JobDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_job", j);
		bundle.putString("TXTTAG", "viatag");
		bundle.putString("SCREEN", "SimilarJob");
		fragment.setArguments(bundle);
		FragmentManager fm = mActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_frame, fragment, "Job Detail");
		ft.addToBackStack("Job Detail");
		ft.commit();
	}
}
	/**
	 * Hands the action bar back to the activity toolbar that onCreateView replaced.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mActivity.setSupportActionBar(mActivity.toolbar);
	}
	/**
	 * The cast requires a MainActivity host; every later step reaches the activity through this
	 * field.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
	}
	/**
	 * Pages over mJobsShowcases, reading the field on each call, so the count follows whatever
	 * array the last response left there.
	 */
	class ShowcaseGalleryAdapter extends PagerAdapter {
		Context context;
		LayoutInflater layoutInflater;
		ImageView imageView;
		/**
		 * These view fields are reassigned by each instantiateItem call, so they hold the views of
		 * the page inflated most recently.
		 */
		TextView msg_title,msg_title_company;
		ImageView gradient_iv;
		/**
		 * Sets up the shared image loader with placeholder images and memory and disk caching
		 * before any page asks for an image.
		 */
		public ShowcaseGalleryAdapter(Context context) {
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mActivity!=null) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.mipmap.transseek)
						.showImageForEmptyUri(R.mipmap.transseek)
						.showImageOnFail(R.mipmap.transseek)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();

				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).defaultDisplayImageOptions(options).build();
				loader = ImageLoader.getInstance();
				loader.init(config);
			}
		}
		@Override
		public int getCount() {
			return mJobsShowcases.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}

		/**
		 * POSITION_NONE makes the pager recreate every page whenever the data set is reported as
		 * changed.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Inflates one banner page, loads its logo, logs a view event with the company id, and
		 * shows the title overlay only on the first page.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			View itemView = layoutInflater.inflate(R.layout.showcase_gallery, container, false);
			imageView = (ImageView) itemView.findViewById(R.id.iv_showcasegallery);
			msg_title = (TextView) itemView.findViewById(R.id.msg_title);
			msg_title_company = (TextView) itemView.findViewById(R.id.msg_title_company);
			gradient_iv = (ImageView) itemView.findViewById(R.id.gradient_iv);
			loader.displayImage(mJobsShowcases[position].getLogo(), imageView, options);
			if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0){
				AccountUtils.trackEvents("Showcase", "scViewCompanyBanner", "Origin= SimilarJobs,Source=ShowcaseDetailPage,CompanyId=" + mJobsShowcases[position].getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);

			}else {
				AccountUtils.trackEvents("Showcase", "scViewCompanyBanner", "Origin= SimilarJobs,Source=ShowcaseDetailPage,CompanyId=" + mJobsShowcases[position].getId() + ",Status=LoggedOut", null);

			}
			msg_title.setText(AccountUtils.getShowcaseTitleSimilar());
			msg_title_company.setText(AccountUtils.getShowcaseImageTitleSimilar());
			if (position == 0) {
				msg_title.setVisibility(View.VISIBLE);
				gradient_iv.setVisibility(View.VISIBLE);
				msg_title_company.setVisibility(View.VISIBLE);
			} else {
				msg_title.setVisibility(View.GONE);
				gradient_iv.setVisibility(View.GONE);
				msg_title.setText("");
				msg_title_company.setVisibility(View.GONE);
				msg_title_company.setText("");
			}

			// Each new page installs a fresh listener that replaces the earlier one on the pager;
			// it records the selected page and moves the highlight to that dot.
			viewPager_showcase.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					if (position == 0) {
						showcaseImgPos = 0;
						msg_title.setVisibility(View.VISIBLE);
						gradient_iv.setVisibility(View.VISIBLE);
						msg_title_company.setVisibility(View.VISIBLE);
						viewPager_showcase.setCurrentItem(showcaseImgPos);
					} else {
						msg_title.setVisibility(View.GONE);
						gradient_iv.setVisibility(View.GONE);
						msg_title.setText("");
						msg_title_company.setVisibility(View.GONE);
						msg_title_company.setText("");
						showcaseImgPos = position;
						viewPager_showcase.setCurrentItem(showcaseImgPos);
					}
					for (int i = 0; i < dotsCount; i++) {
						dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nonselecteditem_dot));
					}
					dots[position].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selecteditem_dot));
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// A tap opens the showcase at the currently selected index, which the page-change
			// listener keeps up to date, provided that entry has an id.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mJobsShowcases[showcaseImgPos].getId() != null) {
						callShowcasePage(mJobsShowcases[showcaseImgPos].getId());
					}

				}
			});
			container.addView(itemView);

			return itemView;
		}

		/**
		 * The cast requires the root of the showcase_gallery layout to be a RelativeLayout.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RelativeLayout) object);
		}

		/**
		 * Logs the banner click with login status, then replaces the content with the showcase
		 * home screen for this id on the back stack.
		 */
		private void callShowcasePage(String id) {
			if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0){
				AccountUtils.trackEvents("Showcase", "scClickCompanyBanner", "Origin= SimilarJobs,Source=ShowcaseDetailPage,CompanyId=" + id + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);

			}else {
				AccountUtils.trackEvents("Showcase", "scClickCompanyBanner", "Origin= SimilarJobs,Source=ShowcaseDetailPage,CompanyId=" + id + ",Status=LoggedOut", null);

			}
			Bundle b = new Bundle();
			b.putString("id", id);
			ShowcaseHomeFragment fragment = new ShowcaseHomeFragment();
			fragment.setArguments(b);
			FragmentManager fm = mActivity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.content_frame, fragment, "Showcase Home");
			ft.addToBackStack("Showcase Home");
			ft.commit();
		}
	}

	/**
	 * Receives the parsed JobList from either path. The first result sets the pagination at page 1
	 * and later ones merge into it; jobs are appended, and only a non-empty list builds the banner
	 * pager, refreshes the list and shows the video link for logged-in users.
	 */
	private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
@Override
public void onSuccess(JobList response) {
	if (mPagination == null) {
		mPagination = response.getPagination();
		mPagination.setCurrentPage(1);
		if (response.getJobs() != null) {
			int rowsPerPage = response.getJobs().size();
		}
	} else {
		mPagination.updateData(response.getPagination());
	}

	if (mJobs != null)
		mJobs.addAll(response.getJobs());
	else
		mJobs = response.getJobs();

	hideProgressDialog();
	// With no jobs, the list, pager and toolbar are left as they were; only the fetching flag is
	// cleared below.
	if (mJobs != null && mJobs.size() > 0) {
	if(showcaseScreen && mJobsShowcases!=null && mJobsShowcases.length>0) {
		if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
			AccountUtils.trackEvents("Showcase", "scViewCompanyBanner", "Origin= SimilarJobs ,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);

		} else {
			AccountUtils.trackEvents("Showcase", "scViewCompanyBanner", "Origin= SimilarJobs ,Status=LoggedOut", null);

		}
		// A new adapter is built for each successful parse, which also sets up the image loader
		// again before pages are bound.
		adapterShowcase = new ShowcaseGalleryAdapter(mActivity);
		viewPager_showcase.setVisibility(View.VISIBLE);
		viewPager_showcase.setAdapter(adapterShowcase);
		viewPager_showcase.setCurrentItem(showcaseImgPos);
		viewPager_showcase.setOffscreenPageLimit(mJobsShowcases.length);

		setUiPageViewController();

	}else{
		viewPager_showcase.setVisibility(View.GONE);
	}

	updateData();
	if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
		videoLayout.setVisibility(View.VISIBLE);
	}
	// Moves the app bar to its expanded position once content is in place.
	collapseToolbar();

	}
	mIsFetching = false;
}

	// Parse errors end fetching and show a fixed message; the list keeps whatever it held before.
	@Override
	public void onFailure(Exception exception) {

		hideProgressDialog();
		AccountUtils.snackBarMessage(mActivity, rl_showcase, "Unable to process response");
		mIsFetching = false;
	}



};
}
