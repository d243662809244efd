/*
 * Displays a paginated job list loaded as JSON from a page URL, and caches one feed response
 * through AccountUtils so the stored copy can be shown while a fresh one loads. Three AsyncTasks
 * share the url field. JoblistService loads a page and chains NextPageJoblistService, and
 * PullJoblistService reloads page 1 on pull-to-refresh. Each passes a 200 response to a
 * JsonParserTask whose listener either appends to or replaces mJobs and mPagination. The
 * mIsFetching flag stops the scroll listener from starting a second load while one runs, and
 * fetchMore lets a finished next-page load ask for another page on the next scroll-state change.
 * Empty or failed responses switch to an empty or no-connection screen, or show a snackbar whose
 * retry callback reruns the matching task.
 */
package com.welmero.android;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SaveDialog;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.activities.VideoCapture;
import com.welmero.android.adapter.MyJobListAdapter;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.Pagination;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.welmero.android.util.ListView;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedJobFragment extends Fragment implements ISnackbarHandler {
	/**
	 * Set in onAttach by casting the context, so the fragment can only be hosted by MainActivity;
	 * onCreate and the view setup read it.
	 */
	private MainActivity mActivity;
	private String mUrl;
	private String mTitle;
	private boolean mIsFilterOn;
	private boolean mIsDefaultList;

	private List<Job> mJobs;
	private Pagination mPagination;
	/**
	 * Page number the shared url was last built for, which is 1 for the first page; the scroll and
	 * task callbacks advance it before rebuilding url.
	 */
	private int currentPage = 0;
	private MyJobListAdapter mAdapter;
	private ListView mJobsList;
	private ProgressBar mFooterProgress;
	/**
	 * Set true before a load starts and back to false by the parse listeners or a non-200
	 * response; onScroll starts no new load while it is true.
	 */
	private boolean mIsFetching;
	/**
	 * Raised by NextPageJoblistService after a 200 with known pagination; the next scroll-state
	 * change clears it and fetches the page url already points to.
	 */
	private boolean fetchMore = false;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LinearLayout ll_emptyscreen;

	private ImageView imageView_emptyscreen;

	private TextView mMessageView, tv_line2, tv_buttonaction, tv_oppsmsg;

	/**
	 * Read by each AsyncTask in doInBackground, so callers must rebuild it with getUrl before
	 * calling execute.
	 */
	private String url;

	private ProgressDialog mProgressDialog;

	/**
	 * One builder reused for every notification dialog; each create() takes the title, message and
	 * button set just before it.
	 */
	private AlertDialog.Builder builder1;
	/**
	 * Copy of mActivity taken in onCreate; the callbacks test it for null before touching views.
	 */
	private Context ctx;
	View view1;

	private LinearLayout videoLayout;
	private RelativeLayout rl_parentjoblisting;
	public Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is already set here because onAttach runs before onCreate in the fragment
		// lifecycle.
		this.ctx = mActivity;
		builder1 = new AlertDialog.Builder(mActivity);
		mAdapter = new MyJobListAdapter(mActivity);
		// A restored state takes priority over the creation arguments; both use the same keys.
		if (savedInstanceState != null) {
			getState(savedInstanceState);
		} else {
			getState(getArguments());
		}
		// Loading starts here, before onCreateView has built the views that the callbacks later
		// update.
		init();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


		super.onCreateOptionsMenu(menu, inflater);


	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Copies the list settings from a bundle; the key names must stay in step with
	 * onSaveInstanceState and with whoever builds the arguments.
	 */
	private void getState(Bundle savedInstanceState) {
		mTitle = savedInstanceState.getString("title");
		mUrl = savedInstanceState.getString("argument_url");
		mIsFilterOn = savedInstanceState.getBoolean("argument_is_filtered");
		mIsDefaultList = savedInstanceState.getBoolean("argument_is_default_job_list");

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater
				.inflate(R.layout.fragment_job_listing, null);

		// Adjusts the host activity's shared chrome for this screen: leaves fullscreen, closes the
		// static drawer if present and enables the drawer indicator.
		mActivity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (MainActivity.mDrawerLayout != null) {

			MainActivity.mDrawerLayout.closeDrawers();
		}
		mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
		MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(true);

		mActivity.toolbar.setVisibility(View.VISIBLE);

		// The search box is cleared and hidden so the toolbar shows only the saved-jobs title.
		mActivity.et_searchtext.setText("");
		mActivity.et_searchtext.setVisibility(View.GONE);

		mActivity.toolbarTitle.setVisibility(View.VISIBLE);
		mActivity.toolbarTitle.setText(R.string.label_saved_jobs);
		mActivity.toolbar_search.setText("");
		mActivity.toolbar_filter.setText("");
		toolbar = mActivity.toolbar;


		rl_parentjoblisting = (RelativeLayout) rootView.findViewById(R.id.rl_parentjoblisting);

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.activity_main_swipe_refresh_layout);
		mJobsList = (ListView) rootView.findViewById(R.id.job_list);
		mJobsList.setCacheColorHint(Color.TRANSPARENT);
		ll_emptyscreen = (LinearLayout) rootView
				.findViewById(R.id.ll_emptyscreen);
		imageView_emptyscreen = (ImageView) rootView
				.findViewById(R.id.imageView_emptyscreen);
		mMessageView = (TextView) rootView.findViewById(R.id.job_listing_message);
		tv_line2 = (TextView) rootView.findViewById(R.id.tv_line2);
		tv_buttonaction = (TextView) rootView
				.findViewById(R.id.tv_buttonaction);
		tv_oppsmsg = (TextView) rootView.findViewById(R.id.tv_oppsmsg);
		view1 = (View) rootView
				.findViewById(R.id.view1);
		// The retry button and empty-state panel start hidden; setEmptyScreenDataVisibile reveals
		// them.
		tv_oppsmsg.setVisibility(View.GONE);
		tv_buttonaction.setVisibility(View.GONE);
		ll_emptyscreen.setVisibility(View.GONE);
		tv_buttonaction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry puts the list back on screen and reruns JoblistService with whatever url
				// currently holds.
				mSwipeRefreshLayout.setVisibility(View.VISIBLE);
				mJobsList.setVisibility(View.VISIBLE);
				ll_emptyscreen.setVisibility(View.GONE);
				new JoblistService().execute();
			}
		});

		//video layout code
		videoLayout = (LinearLayout) rootView.findViewById(R.id.videoLayout);
		videoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Records an analytics event before opening the video capture screen.
				AccountUtils.trackEvents("Category SavedJobFragment", "Video Capture action", "Video Capture" + "/" + "videoLayout click",null);
				Intent i = new Intent(mActivity,VideoCapture.class );
				startActivity(i);
			}
		});
		// Whichever of the three branches runs, the video prompt is hidden and the refresh
		// layout's margins are set to zero so the list fills that space.
		if(AccountUtils.getVideoAvailable()!= null && AccountUtils.getVideoAvailable().length() > 0){
			videoLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams r1 = (RelativeLayout.LayoutParams)mSwipeRefreshLayout.getLayoutParams();
			r1.bottomMargin = 0;
			r1.setMargins(0, 0, 0, 0);
			mSwipeRefreshLayout.setLayoutParams(r1);
		}else if((AccountUtils.getVideoAvailable()) == null && (AccountUtils.getUser() != null) && AccountUtils.getUser().getVideo_path()==null){
			videoLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams r1 = (RelativeLayout.LayoutParams)mSwipeRefreshLayout.getLayoutParams();
			r1.bottomMargin = 0;
			r1.setMargins(0, 0, 0, 0);
			mSwipeRefreshLayout.setLayoutParams(r1);
		}else{
			videoLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams r1 = (RelativeLayout.LayoutParams)mSwipeRefreshLayout.getLayoutParams();
			r1.bottomMargin = 0;
			r1.setMargins(0, 0, 0, 0);
			mSwipeRefreshLayout.setLayoutParams(r1);
		}

		return rootView;
	}

	/**
	 * "InternetScreen" shows the no-connection image with a retry button; any other value, such as
	 * the "" the callbacks pass, shows the empty saved-jobs message without one.
	 */
	private void setEmptyScreenDataVisibile(String displayScreen) {
		switch (displayScreen) {
		case "InternetScreen":
			imageView_emptyscreen.setImageResource(R.mipmap.no_internet);
			mSwipeRefreshLayout.setVisibility(View.GONE);
			mJobsList.setVisibility(View.GONE);
			ll_emptyscreen.setVisibility(View.VISIBLE);
			tv_oppsmsg.setVisibility(View.VISIBLE);
			mMessageView.setVisibility(View.VISIBLE);
			tv_line2.setVisibility(View.VISIBLE);
			tv_buttonaction.setVisibility(View.VISIBLE);
			// The button's click listener, set in onCreateView, reruns JoblistService.
			tv_buttonaction.setText("Tap to retry");
			mMessageView
					.setText(R.string.empty_internetConnection_line2);
			tv_line2.setText(R.string.empty_internetConnection_line3);
			// view1 is hidden on the no-connection screen and shown on the empty-list screen.
			view1.setVisibility(View.INVISIBLE);
			break;
		default:

			view1.setVisibility(View.VISIBLE);
			mSwipeRefreshLayout.setVisibility(View.GONE);
			mJobsList.setVisibility(View.GONE);
			mMessageView.setText(R.string.empty_savedline1);
			tv_line2.setText(R.string.empty_savedline2);
			imageView_emptyscreen.setImageResource(R.mipmap.saved_jobs);
			ll_emptyscreen.setVisibility(View.VISIBLE);
			tv_buttonaction.setVisibility(View.GONE);
			tv_oppsmsg.setVisibility(View.GONE);

		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The footer holds the progress spinner that onScroll hides once the last page is reached.
		View footerView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.paginated_list_footer, null);
		mFooterProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_progress);
		// The false argument makes the footer row not selectable.
		mJobsList.addFooterView(footerView, view, false);
		mJobsList.setAdapter(mAdapter);
		mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		mJobsList.setOnScrollListener(mOnScrollListener);
		mJobsList.setOnItemClickListener(mOnItemClickListener);
		mJobsList.setOnItemLongClickListener(onItemLongClickListener);
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the keys getState reads back in onCreate.
		outState.putString("argument_url", mUrl);
		outState.putBoolean("argument_is_filtered", mIsFilterOn);
		outState.putBoolean("argument_is_default_job_list", mIsDefaultList);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		// With no cached feed, page 1 is loaded straight from the network.
		if (AccountUtils.getSavedJobFeed().length() == 0) {
			currentPage = 1;
			url = getUrl(currentPage);
			fetchJobs();

		} else {
			// Show the cached feed first, then refresh it from the server
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The runnable uses mSwipeRefreshLayout, which onCreateView assigns after
					// onCreate returns, so this work is deferred instead of run here.
					Gson gsonContext = GsonContextLoader.getGsonContext();
					LoginResponse response = gsonContext.fromJson(
							AccountUtils.getSavedJobFeed(),
							LoginResponse.class);
					if (AccountUtils.getSavedJobFeed() != null
							) {
						// Only a cached feed whose status is 200 is parsed into the list, through
						// the appending listener; in either case a fresh page-1 refresh starts
						// below.
						if (response.getStatus() == 200) {
							JobsProcessor processor = new JobsProcessor();
							JsonParserTask<JobList> task = new JsonParserTask<JobList>(
									processor);
							task.setListener(mJsonListener);
							task.execute(AccountUtils.getSavedJobFeed());
						}
						currentPage = 1;
						url = getUrl(currentPage);
						// Marked as fetching so scrolling cannot trigger page loads while the
						// refresh runs.
						mIsFetching = true;
						mSwipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {

								mSwipeRefreshLayout.setRefreshing(true);

							}
						});
						new PullJoblistService().execute();
					}
				}
			}, 500);
		}
	}

	/**
	 * Clears the list and pagination; with mPagination null, the next successful parse is treated
	 * as a first page and sets the empty screen if needed.
	 */
	private void reset() {
		mJobs = null;
		mPagination = null;
		mAdapter.setJobList(mActivity, null);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a page URL from mUrl. For example, mUrl "saved" gives "savedpg-3", which lacks "/pg",
	 * so it becomes "saved/pg-3"; mUrl "saved/" gives "saved/pg-3" directly. A null mUrl yields
	 * "".
	 */
	private String getUrl(int page) {
		String url = "";
		if (mUrl != null) {
			url = mUrl + "pg-" + page;
			if (!url.contains("/pg")) {

				url = mUrl + "/pg-" + page;
			}
			// The session cookie is added as a query parameter only for the default list when the
			// user is logged in.
			if (mIsDefaultList && AccountUtils.isLoggedIn()) {
				url = url + "/?en_cookie=" + AccountUtils.getCookie();
			}
		}
		return url;
	}

	/**
	 * Both helpers set mIsFetching before starting their task so onScroll will not start a second
	 * load.
	 */
	private void fetchJobs() {
		mIsFetching = true;
		new JoblistService().execute();
	}

	private void nextPagefetchJobs() {
		mIsFetching = true;
		new NextPageJoblistService().execute();
	}

	/**
	 * Used for pull-to-refresh: replaces mJobs with the parsed page instead of appending to it.
	 */
	private JsonParsingListener<JobList> mRefreshJsonListener = new JsonParsingListener<JobList>() {

		@Override
		public void onSuccess(JobList result) {
			// The first result takes its pagination as page 1 and decides between the empty screen
			// and the list; later results are merged into the existing pagination with updateData.
			if (mPagination == null) {
				mPagination = result.getPagination();
				mPagination.setCurrentPage(1);
				if (result.getJobs() == null
						||
						result.getJobs().size() == 0) {

					// mMessageView is null until onCreateView runs, so the empty-screen views are
					// touched only after that.
					if (mMessageView != null) {

						setEmptyScreenDataVisibile("");
					}
				} else {
					if (mMessageView != null) {
						ll_emptyscreen.setVisibility(View.GONE);
					}
				}
			} else {

				mPagination.updateData(result.getPagination());

			}
			mJobs = result.getJobs();

			mAdapter.setJobList(mActivity, mJobs);
			mAdapter.notifyDataSetChanged();
			mIsFetching = false;

		}

		@Override
		public void onFailure(Exception e) {

			// Parse failures on refresh show the empty saved-jobs screen.
			if (ctx != null) {
				setEmptyScreenDataVisibile("");
			}

			mIsFetching = false;
		}
	};

	/**
	 * Used for the initial, cached and next-page loads: appends each parsed page to mJobs.
	 */
	private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
		@Override
		public void onSuccess(JobList result) {
			if (mPagination == null) {
				mPagination = result.getPagination();
				mPagination.setCurrentPage(1);
				if (result.getJobs() == null
						||
						result.getJobs().size() == 0) {

					setEmptyScreenDataVisibile("");
				} else {
					ll_emptyscreen.setVisibility(View.GONE);
				}
			} else {

				mPagination.updateData(result.getPagination());
			}
			if (mJobs != null) {
				// mJobs is the list taken from the first result, so later pages are added into
				// that same list and the adapter is handed it again.
				mJobs.addAll(result.getJobs());
			} else {
				mJobs = result.getJobs();
			}
			mAdapter.setJobList(mActivity, mJobs);
			mAdapter.notifyDataSetChanged();
			mIsFetching = false;
		}

		@Override
		public void onFailure(Exception e) {
			if (ctx != null) {
				// Parse failures here keep the current list and only show a snackbar.
				AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting,"Unable to process response");
			}
			mIsFetching = false;
		}
	};

	private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long press opens the save dialog only for a user with a non-empty cookie;
				// returning true consumes the press.
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					Job mSelectedJob = (Job) mAdapter.getItem(position);
					SaveDialog n = new SaveDialog(mActivity, mSelectedJob);
					n.show();
					return true;

				}
			// Returning false leaves the press unhandled for other listeners.
			return false;
		}
	};

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			AccountUtils.trackerScreen("JobDetail Activity");
			Job mSelectedJob = (Job) mAdapter.getItem(position);

			// Logged-in users are tracked with their user id; logged-out users with status only.
			if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0){
				// has value
				String users_id = AccountUtils.getUser().getId();
				String job_id = mSelectedJob.getId();
				AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=SavedJobs," + "JobId=" +job_id+",UserId=" + users_id +",Status=LoggedIn", null);
			} else {
				String job_id = mSelectedJob.getId();
				AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=SavedJobs,"  + "JobId=" +job_id+",Status=LoggedOut", null);
			}

			// The detail screen replaces this one in content_frame and is put on the back stack,
			// so Back returns to this list.
			Fragment nextFragment = new JobDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_job", mSelectedJob);
			bundle.putInt("INITIAL_POSITION", 0);
			bundle.putString("SAVED_JOB_FRAGMENT", "SavedJobFragment");
			bundle.putString("SCREEN", "SavedJobs");
			nextFragment.setArguments(bundle);
			FragmentTransaction transaction = mActivity
					.getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
					R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.content_frame, nextFragment, "Job Detail");
			transaction.addToBackStack("Job Detail");

			transaction.commit();

		}
	};


	private OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Pull-to-refresh restarts from page 1 and fetches it through PullJoblistService.
			currentPage = 1;
			url = getUrl(currentPage);
			mIsFetching = true;
			new PullJoblistService().execute();
		}
	};

	private OnScrollListener mOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Consumes the flag set by NextPageJoblistService, so each completed next-page load
			// allows one more page request.
			if (fetchMore) {
				fetchMore = false;
				nextPagefetchJobs();
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last visible row reaches the end, for example 10 first visible plus 5
			// visible against 15 total.
			boolean loadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
			if (loadMore && totalItemCount > 0) {
				if (mPagination != null) {
					// True when the last page has been reached, for example current page 3 of 3;
					// the footer spinner is then hidden and no request is made.
					boolean isPreviousPage = mPagination.getCurrentPage() >= mPagination
							.getTotalPages();
					if (isPreviousPage) {
						mFooterProgress.setVisibility(View.GONE);
					}
					if (!mIsFetching && !isPreviousPage) {
						// Records the page just shown, then advances. For example, with
						// currentPage 2 the pagination is set to 2 and the url for page 3 is
						// loaded through JoblistService.
						mPagination.setCurrentPage(currentPage);
						currentPage += 1;
						url = getUrl(currentPage);
						fetchJobs();
					}
				}
			}
		}
	};

	/**
	 * Loads the page url points to and appends it through mJsonListener; after a 200 it moves url
	 * to the following page and sets fetchMore.
	 */
	class NextPageJoblistService extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String jsonStr = "";

			/* Making a request to url and getting response */
			JSONParser sh = new JSONParser();
			JSONObject jsonObj = sh.getJSONFromUrl(url);
			if (jsonObj != null) {
				jsonStr = jsonObj.toString();
			}
			return jsonStr;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mSwipeRefreshLayout.setRefreshing(false);
			// An empty response is retried once through JoblistService with the same url.
			if (result == null || result.length() == 0) {
				new JoblistService().execute();

			} else {
				Gson gsonContext = GsonContextLoader.getGsonContext();
				LoginResponse response1 = gsonContext.fromJson(result,
						LoginResponse.class);

				if (result != null) {
					if (response1.getStatus() == 200) {
						try {
							// The response is stored as the cached feed only when none is stored
							// yet.
							if(AccountUtils.getSavedJobFeed().length() == 0){

								AccountUtils.setSavedJobFeed(url, result);
							}
							JSONObject userSubscription = new JSONObject(result);
							String notify = userSubscription.getString("notify");
							// A "logout" value in the response ends the session and opens sign-in
							// on a cleared task before this activity finishes.
							if (userSubscription.optString("logout").equalsIgnoreCase("logout")) {
								ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
								// The data is cleared before the logout and the sign-in launch.
								activityManager.clearApplicationUserData();
								AccountUtils.logout();
								Intent in = new Intent(mActivity,SignInActivity.class);
								in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(in);
								mActivity.finish();
							}
							// When "notify" is not the text "null", every value of the
							// "notification" object is collected into an array and shown as its
							// own dialog.
							if (!(notify.equals("null"))) {
								JSONObject notiObjs = userSubscription.getJSONObject("notification");
								Iterator<String> jsonNotiObjs = notiObjs.keys();
								JSONArray notiObjJson = new JSONArray();
								while (jsonNotiObjs.hasNext()) {
									String s = jsonNotiObjs.next();
									notiObjJson.put(notiObjs.get(s));
								}
								int i = 0;
								for (i = 0; i < notiObjJson.length(); i++) {
									builder1.setTitle(notiObjJson
											.getJSONObject(i)
											.getString("notify_title"));
									builder1.setMessage(notiObjJson
											.getJSONObject(i).getString(
													"notify_msg_body"));
									builder1.setCancelable(true);
									builder1.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();

												}
											});

									// A failure to show one dialog is ignored so the remaining
									// notifications and the page parsing still go ahead.
									try {
										AlertDialog alert11 = builder1.create();
										alert11.show();
									} catch (Exception e) {

									}

								}
							}
						} catch (Exception e) {
							// Any JSON error in the notification handling is only logged; parsing
							// of the page below still runs.
							e.printStackTrace();
						}
						JobsProcessor processor = new JobsProcessor();
						JsonParserTask<JobList> task = new JsonParserTask<JobList>(
								processor);
						task.setListener(mJsonListener);
						task.execute(result);
						// Advances to the next page and sets fetchMore instead of fetching at
						// once; the request waits for the next scroll-state change.
						if (mPagination != null) {
							mPagination.setCurrentPage(currentPage);
							currentPage += 1;
							url = getUrl(currentPage);

							fetchMore = true;
						}
					} else if (response1.getStatus() == 204) {
						if (TextUtils.isEmpty(response1.getErrorMessage())) {
						} else {
						}
						mIsFetching = false;
						if (ctx != null) {

							ll_emptyscreen.setVisibility(View.GONE);
						}
					} else {
						if (TextUtils.isEmpty(response1.getErrorMessage())) {
						} else {
						}
						mIsFetching = false;
						if (ctx != null) {

							ll_emptyscreen.setVisibility(View.GONE);
						}
					}
				}

			}
		}
	}

	/**
	 * Reloads page 1 on pull-to-refresh, overwrites the cached feed and replaces the list through
	 * mRefreshJsonListener, then restarts paging from page 2.
	 */
	private class PullJoblistService extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String jsonStr = "";

			/* Making a request to url and getting response */
			JSONParser sh = new JSONParser();
			JSONObject jsonObj = sh.getJSONFromUrl(url);
			if (jsonObj != null) {
				jsonStr = jsonObj.toString();
			}
			return jsonStr;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mSwipeRefreshLayout.setRefreshing(false);
			// An empty response shows a no-connection snackbar, or a timeout snackbar whose action
			// calls snackbarCallbackHandler with code 9.
			if (result == null || result.length() == 0) {
				if (ctx != null) {
					if (!AccountUtils.checkInternetConnection()) {
						AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
					} else {
						AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SavedJobFragment.this, 9);
					}
				}
			} else {
				Gson gsonContext = GsonContextLoader.getGsonContext();
				LoginResponse response1 = gsonContext.fromJson(result,
						LoginResponse.class);

				if (result != null) {
					if (response1.getStatus() == 200) {
						try {
							// Unlike the other tasks, this one overwrites the cached feed with
							// every 200 response.
							AccountUtils.setSavedJobFeed(url, result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						JobsProcessor processor = new JobsProcessor();
						JsonParserTask<JobList> task = new JsonParserTask<JobList>(
								processor);
						task.setListener(mRefreshJsonListener);
						task.execute(result);

						// Refetching resumes at page 2. For example, a current page of 5 becomes
						// 1, so page 2 is requested next.
						if (mPagination != null) {
							if(mPagination.getCurrentPage() != 2){
							fetchMore = false;
							mIsFetching = false;
							mPagination.setCurrentPage(1);
							currentPage = mPagination.getCurrentPage();
							currentPage += 1;
							url = getUrl(currentPage);

							nextPagefetchJobs();
							}else{
								fetchMore = false;
								mIsFetching = false;
								currentPage = 1;
								currentPage += 1;
								url = getUrl(currentPage);
								nextPagefetchJobs();
							}
						}
					} else if (response1.getStatus() == 204) {
						if (TextUtils.isEmpty(response1.getErrorMessage())) {
						} else {
						}
						mIsFetching = false;

						setEmptyScreenDataVisibile("");

						if (AccountUtils.getSavedJobFeed().length() != 0) {

							mAdapter.setJobList(mActivity, null);
							mAdapter.notifyDataSetChanged();
							AccountUtils.setSavedJobFeed(url, null);
						}
					} else {
						if (TextUtils.isEmpty(response1.getErrorMessage())) {
						} else {
						}
						mIsFetching = false;

						if (ctx != null) {

						}
					}
				}

			}
		}
	}

	/**
	 * Initial load, tap-to-retry and scroll loads. After a 200 it always chains the next page:
	 * the fetched page plus one, or page 2 when no pagination is known yet.
	 */
	class JoblistService extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String jsonStr = "";

			/* Making a request to url and getting response */
			JSONParser sh = new JSONParser();
			JSONObject jsonObj = sh.getJSONFromUrl(url);
			if (jsonObj != null) {
				jsonStr = jsonObj.toString();
			}
			return jsonStr;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mSwipeRefreshLayout != null) {

				mSwipeRefreshLayout.setRefreshing(false);
			}

			// With no cached feed an empty response shows the no-connection screen; with one, a
			// snackbar is shown, and its timeout variant retries through code 8.
			if (result == null || result.length() == 0) {

				if (AccountUtils.getSavedJobFeed().length() == 0) {
					setEmptyScreenDataVisibile("InternetScreen");
				} else {
					if (!AccountUtils.checkInternetConnection()) {
						AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
					} else {
						AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SavedJobFragment.this, 8);
					}
				}
			} else {
				Gson gsonContext = GsonContextLoader.getGsonContext();
				LoginResponse response1 = gsonContext.fromJson(result,
						LoginResponse.class);

				if (result != null) {
					if (response1.getStatus() == 200) {
						try {
							// As in NextPageJoblistService, the response is stored only when no
							// feed is cached.
							if(AccountUtils.getSavedJobFeed().length() == 0){

								AccountUtils.setSavedJobFeed(url, result);
							}
							JSONObject userSubscription = new JSONObject(result);
							String notify = userSubscription.getString("notify");
							// Same logout handling as in NextPageJoblistService: the app data is
							// cleared, the session ended and sign-in started before the activity
							// finishes.
							if (userSubscription.optString("logout").equalsIgnoreCase("logout")) {
								ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
								activityManager.clearApplicationUserData();
								AccountUtils.logout();
								Intent in = new Intent(mActivity,SignInActivity.class);
								in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(in);
								mActivity.finish();
							}
							if (!(notify.equals("null"))) {
								JSONObject notiObjs = userSubscription.getJSONObject("notification");
								Iterator<String> jsonNotiObjs = notiObjs.keys();
								JSONArray notiObjJson = new JSONArray();
								while (jsonNotiObjs.hasNext()) {
									String s = jsonNotiObjs.next();
									notiObjJson.put(notiObjs.get(s));
								}
								int i = 0;
								for (i = 0; i < notiObjJson.length(); i++) {
									builder1.setTitle(notiObjJson
											.getJSONObject(i)
											.getString("notify_title"));
									builder1.setMessage(notiObjJson
											.getJSONObject(i).getString(
													"notify_msg_body"));
									builder1.setCancelable(true);
									builder1.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();

												}
											});

									try {
										AlertDialog alert11 = builder1.create();
										alert11.show();
									} catch (Exception e) {

									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						JobsProcessor processor = new JobsProcessor();
						JsonParserTask<JobList> task = new JsonParserTask<JobList>(
								processor);
						task.setListener(mJsonListener);
						task.execute(result);

						if (mPagination != null) {
							mPagination.setCurrentPage(currentPage);

							currentPage += 1;
							url = getUrl(currentPage);

							nextPagefetchJobs();
						} else {
							currentPage = 2;

							url = getUrl(currentPage);

							nextPagefetchJobs();
						}
					} else if (response1.getStatus() == 204) {
						if (TextUtils.isEmpty(response1.getErrorMessage())) {
						} else {
						}
						mIsFetching = false;

						if (ctx != null) {

							setEmptyScreenDataVisibile("");
						}
					} else {
						if (TextUtils.isEmpty(response1.getErrorMessage())) {
						} else {
						}
						mIsFetching = false;

						if (ctx != null) {
							setEmptyScreenDataVisibile("");
						}
					}
				}

			}
		}
	}


	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Runs before onCreate, which depends on mActivity being set here.
		mActivity = (MainActivity) context;
	}

	@Override
	public void snackbarCallbackHandler(int callbackCode, View v) {

		// Code 8 comes from JoblistService's timeout snackbar and code 9 from
		// PullJoblistService's; each retries with the url as it stands.
		switch (callbackCode) {
			case 8:
				new JoblistService().execute();
				break;
			case 9:
				new PullJoblistService().execute();
				break;
		}

	}

}
