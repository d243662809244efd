/*
 * Shows the signed-in user's interview list, fetched as JSON from a remote endpoint, and opens a
 * detail or booking screen for a chosen interview. onAttach stores the host MainActivity. onCreate
 * reads the title, endpoint and flags from saved state or arguments. onCreateView sets up the host
 * toolbar and binds the views, then either loads the list through init or, when an interview and
 * origin were passed, also pushes a detail fragment. Page 1, the refresh gesture, the filter menu
 * and the retry button all set the shared url field and start JoblistService. That task reads url
 * on a background thread, parses the reply with Gson into InterviewInvite, and on the main thread
 * either fills the adapter or shows an empty or no-internet screen.
 */
package com.welmero.android.interviewinvite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.adapter.InterviewListAdapter;
import com.welmero.android.model.InterviewInvite;
import com.welmero.android.model.Interviews;
import com.welmero.android.model.Pagination;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ISnackbarHandler so that a snackbar's action button can call back into this fragment
 * with an integer id.
 */
public class InterviewFragment extends Fragment implements ISnackbarHandler{
	/**
	 * Set in onAttach by casting the attached context, so attaching this fragment to any other
	 * activity type throws ClassCastException.
	 */
	private  MainActivity mActivity;
    private  ListView mJobsList;
    /**
     * At most one dialog is held at a time, because showProgressDialog dismisses any current one
     * before creating another.
     */
    private  ProgressDialog mProgressDialog;
    private  SwipeRefreshLayout mSwipeRefreshLayout;
    private  InterviewListAdapter mAdapter;
    private  ProgressBar mFooterProgress;
    public Toolbar toolbar;
    private String mTitle;
    /**
     * Base endpoint for the list. It comes from the arguments or saved state and is replaced by
     * the filter menu. getUrl returns it unchanged for every page number.
     */
    private String mUrl;
    private Pagination mPagination;
    private List<Interviews> mJobs;
    private Context ctx;
    private TextView mMessageView;
    private RelativeLayout rl_parentapplied;
    /**
     * Set to true when a request starts and back to false once a parsed reply has been handled.
     */
    private boolean mIsFetching;
    /**
     * Set to 1 by init, refresh and the filter menu. The page tasks add one after a non-empty
     * page.
     */
    private int currentPage = 0;
    /**
     * Address the AsyncTasks read in doInBackground. It is written on the main thread before each
     * execute.
     */
    private String url;
    private LinearLayout ll_emptyscreen;
    private ImageView imageView_emptyscreen;
    private TextView tv_oppsmsg,tv_line2,tv_buttonaction;
    private FrameLayout FrameLayout1;
    private AlertDialog.Builder builder1;
    private LinearLayout videoLayout;
    private boolean fetchMore = false;
    private View view1;
    /**
     * filterApplied keeps its "00000" value here, and JoblistService compares against it to pick
     * the empty screen. msgFilterError takes the server message from a 700 reply, or a fallback
     * text.
     */
    private String filterApplied = "00000",msgFilterError="";
    /**
     * Null until a menu item is picked. The menu sets it to "", "ALL", "nonbooked" or "booked",
     * and setEmptyScreenDataVisibile puts a non-empty value into the empty-list message.
     */
    private String filtertype = null;
    private boolean mIsFilterOn;
    private boolean mIsDefaultList;
    /**
     * Interview passed in the arguments. Together with a non-empty origin, it makes onCreateView
     * open a detail or booking screen straight away.
     */
    private Interviews mInterview;
    private String origin;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = mActivity;
        builder1 = new AlertDialog.Builder(mActivity);

        mAdapter = new InterviewListAdapter(mActivity);
        // Saved state wins over the arguments after recreation. onSaveInstanceState stores neither
        // title nor origin, so after recreation origin reads null and onCreateView only loads the
        // list.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        }else{
            getState(getArguments());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides the filter menu on every resume. JoblistService turns it back on only after a 200
        // reply, so filters can be chosen only once a load has succeeded.
        setHasOptionsMenu(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Absent strings read as null and absent booleans as false. The interview is always taken from
     * getArguments, even when state is the saved bundle.
     */
    private void getState(Bundle state) {
        this.mTitle = state.getString("title");
        this.mUrl = state.getString("argument_url");
        this.mIsFilterOn = state.getBoolean("argument_is_filtered");
        this.mIsDefaultList = state.getBoolean("argument_is_default_job_list");
        mInterview = getArguments().getParcelable("extra_interview");
        origin = state.getString("origin");
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the filter menu through the activity's inflater. It offers the all, unbooked
        // and booked actions handled in onOptionsItemSelected.
        mActivity.getMenuInflater().inflate(R.menu.interview_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        filtertype = "";
        switch (id){
            case R.id.action_all:
                // The event label embeds the user id, so tracking only happens when a user is
                // present.
                if (AccountUtils.getUser() != null) {
                    AccountUtils.trackEvents("My Interviews","jsFilter", "Origin = My Interviews, UserId="+AccountUtils.getUser().getId()+"Type= All", null);
                }
                // The endpoint is built as the fixed base, the user id from AccountUtils, then
                // "/all". The two cases below differ only in the "/nonbooked" or "/booked" suffix
                // and the filtertype.
                mUrl = "https://calendar.example/calendar/v1/interviews/"+AccountUtils.getobfuscatedUserId()+"/all";
                filtertype = "ALL";
                break;
            case R.id.action_unbooked:
                if (AccountUtils.getUser() != null) {
                    AccountUtils.trackEvents("My Interviews","jsFilter", "Origin = My Interviews, UserId="+AccountUtils.getUser().getId()+"Type= UnBooked", null);
                }
                filtertype = "nonbooked";
                mUrl = "https://calendar.example/calendar/v1/interviews/"+AccountUtils.getobfuscatedUserId()+"/nonbooked";
                break;
            case R.id.action_booked:
                if (AccountUtils.getUser() != null) {
                    AccountUtils.trackEvents("My Interviews","jsFilter", "Origin = My Interviews, UserId="+AccountUtils.getUser().getId()+"Type= Booked", null);
                }
                filtertype = "booked";
                mUrl = "https://calendar.example/calendar/v1/interviews/"+AccountUtils.getobfuscatedUserId()+"/booked";
                break;
        }
        // Hides any earlier empty screen and shows the list with the refresh spinner before the
        // request, so the old state does not stay on screen while loading.
        ll_emptyscreen.setVisibility(View.GONE);
        tv_oppsmsg.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mJobsList.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(true);
        // Cached data is dropped only when a list exists, but the adapter is notified either way.
        if (mJobs != null) {
            mJobs = null;
            mPagination = null;
            mAdapter.setJobList(mActivity,null);
        }
        mAdapter.notifyDataSetChanged();
        currentPage = 1;
        url = getUrl(currentPage);
        fetchJobs();


        // The reload above runs for every item, and the super result is what is returned.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View v = inflate.inflate(R.layout.interviewinvite,null);

        // mDrawerLayout and mDrawerToggle are static fields on MainActivity. The drawer is closed
        // so this screen is in view when it is opened from the drawer.
        if (MainActivity.mDrawerLayout != null){
            MainActivity.mDrawerLayout.closeDrawers();
        }
        // Leaves fullscreen so the host toolbar shows. The search box is emptied and hidden, and
        // the toolbar title is set to "Interview".
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.toolbar.setVisibility(View.VISIBLE);
        mActivity.et_searchtext.setText("");
        mActivity.et_searchtext.setVisibility(View.GONE);
        mActivity.toolbarTitle.setVisibility(View.VISIBLE);
        mActivity.toolbarTitle.setText("Interview");
        mActivity.toolbar_search.setText("");
        mActivity.toolbar_filter.setText("");
        toolbar = mActivity.toolbar;
        rl_parentapplied = (RelativeLayout)v.findViewById(R.id.rl_parentapplied);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);
        mJobsList = (ListView)v.findViewById(R.id.job_list);
        // A cache colour hint of 0 is transparent, and the divider is removed between cards.
        mJobsList.setCacheColorHint(0);
        mJobsList.setDivider(null);
        ll_emptyscreen = (LinearLayout) v.findViewById(R.id.ll_emptyscreen);
        imageView_emptyscreen = (ImageView) v.findViewById(R.id.imageView_emptyscreen);
        mMessageView = (TextView)v.findViewById(R.id.job_listing_message);
        tv_line2 = (TextView) v.findViewById(R.id.tv_line2);
        tv_oppsmsg = (TextView) v.findViewById(R.id.tv_oppsmsg);
        tv_buttonaction = (TextView) v.findViewById(R.id.tv_buttonaction);
        view1 = v.findViewById(R.id.view1);
        ll_emptyscreen.setVisibility(View.GONE);

        // The button has two roles, chosen by its current text. "Tap to retry", set by the
        // no-internet screen, reruns JoblistService with the current url. Any other text restarts
        // MainActivity with flags that clear the activities above it and the task.
        tv_buttonaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_buttonaction.getText().toString().equalsIgnoreCase("Tap to retry")) {
                    if (AccountUtils.getUser() != null) {
                        AccountUtils.trackEvents("My Interviews","jsTapToRetry", "Origin = My Interviews,Status = LoggedIn, UserId="+AccountUtils.getUser().getId(), null);
                    }
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mJobsList.setVisibility(View.VISIBLE);
                    ll_emptyscreen.setVisibility(View.GONE);
                    // Retries with the existing url and page, without clearing the list first.
                    new JoblistService().execute();
                }else {
                    if (AccountUtils.getUser() != null) {
                        AccountUtils.trackEvents("My Interviews","jsBackToJobfeed", "Origin = My Interviews,Status = LoggedIn, UserId="+AccountUtils.getUser().getId(), null);
                    }
                    Intent jobfeed = new Intent(mActivity, MainActivity.class);
                    jobfeed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    jobfeed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(jobfeed);
                    ll_emptyscreen.setVisibility(View.GONE);
                }
            }
        });

        // All three branches leave the swipe layout with zero margins on every side. Whatever
        // video state AccountUtils reports, the layout ends up the same.
        if (AccountUtils.getVideoAvailable()!= null && AccountUtils.getVideoAvailable().length() > 0){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(params);
        } else if (AccountUtils.getVideoAvailable() == null && AccountUtils.getUser() != null && AccountUtils.getUser().getVideo_path() == null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(params);
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0,0,0,0);
            mSwipeRefreshLayout.setLayoutParams(params);
        }

        // Redirect case. init runs first so the list loads behind the pushed screen. A booked
        // status of "0" or "2" opens InterviewRecentBookFragment with the interview and origin.
        // Any other status opens InterviewDetailFragment with the interview only.
        if (origin != null && origin.length() > 0 && mInterview != null) {
            init();
        // With no calendar info on the interview, no screen is pushed and only the list is shown.
        if (mInterview == null || mInterview.getCalendarInfo() == null){
        }else if (mInterview.getCalendarInfo().getBookedStatus().contentEquals("0") || mInterview.getCalendarInfo().getBookedStatus().contentEquals("2")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_interview", mInterview);
            bundle.putString("origin", origin);

            // This local variable hides the mInterview field inside the block. The bundle above
            // was already filled from the field.
            InterviewRecentBookFragment mInterview = new InterviewRecentBookFragment();
            mInterview.setArguments(bundle);

            // Replacing content_frame and adding to the back stack means Back returns here. That
            // re-runs onCreateView, which with origin cleared only loads the list.
            FragmentTransaction ft = ((AppCompatActivity) ctx).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, mInterview, "Interview");
            ft.addToBackStack("Interview");
            ft.commit();
        }else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_interview", mInterview);
            InterviewDetailFragment mInterview = new InterviewDetailFragment();
            mInterview.setArguments(bundle);

            FragmentTransaction ft = ((AppCompatActivity) ctx).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, mInterview, "Interview");
            ft.addToBackStack("Interview");
            ft.commit();
        }
        // Cleared so that coming back from the pushed screen does not redirect again.
        origin = null;
    }else {
            init();
        }

        return v;
    }

    //set the empty screen for no internet or for an empty interview list
    private void setEmptyScreenDataVisibile(String msg) {

        // "InternetScreen" shows the no-internet image and a retry action. Every other value,
        // including "", "default" and "700", shows the empty-interview layout. All callers pass
        // non-null literals, which a switch on a String requires.
        switch(msg){
            case "InternetScreen":
                imageView_emptyscreen.setImageResource(R.mipmap.no_internet);
                ll_emptyscreen.setVisibility(View.VISIBLE);
                tv_oppsmsg.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mJobsList.setVisibility(View.GONE);
                mMessageView.setText(R.string.empty_internetConnection_line2);
                tv_line2.setText(R.string.empty_internetConnection_line3);
                // This text is also the key the button's click handler tests to choose retry over
                // going back to the job feed.
                tv_buttonaction.setText("Tap to retry");
                // INVISIBLE keeps the divider's space here, while the empty-list branch uses GONE.
                view1.setVisibility(View.INVISIBLE);
                break;
            default:
                if (filtertype != null && filtertype.length() > 0) {
                    view1.setVisibility(View.GONE);
                    imageView_emptyscreen.setImageResource(R.mipmap.interview_icon);
                    ll_emptyscreen.setVisibility(View.VISIBLE);
                    tv_buttonaction.setText("Back to Jobfeed");
                    tv_buttonaction.setBackgroundResource(R.mipmap.slot_bg);
                    // Example: with filtertype "booked", the message is line1, a space, "booked",
                    // a space, then line3. The branch below drops the filter word.
                    mMessageView.setText(getResources().getString(R.string.empty_interviewline1)+" "+filtertype+" "+getResources().getString(R.string.empty_interviewline3));
                    tv_line2.setText(R.string.empty_interviewline2);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mJobsList.setVisibility(View.GONE);
                    tv_oppsmsg.setVisibility(View.GONE);
                }else {
                    view1.setVisibility(View.GONE);
                    imageView_emptyscreen.setImageResource(R.mipmap.interview_icon);
                    ll_emptyscreen.setVisibility(View.VISIBLE);
                    tv_buttonaction.setText("Back to Jobfeed");
                    tv_buttonaction.setBackgroundResource(R.mipmap.slot_bg);
                    mMessageView.setText(getResources().getString(R.string.empty_interviewline1)+" "+getResources().getString(R.string.empty_interviewline3));
                    tv_line2.setText(R.string.empty_interviewline2);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mJobsList.setVisibility(View.GONE);
                    tv_oppsmsg.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The footer supplies mFooterProgress, which the scroll listener hides, and FrameLayout1,
        // which starts hidden.
        View footer = getLayoutInflater(savedInstanceState).inflate(R.layout.paginated_list_footer,null);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        FrameLayout1 = (FrameLayout) footer.findViewById(R.id.FrameLayout1);
        FrameLayout1.setVisibility(View.GONE);
        // onViewCreated runs synchronously after onCreateView. A fetch started there by init
        // finishes its onPostExecute on the main thread only after the adapter and listeners are
        // in place.
        mJobsList.setAdapter(mAdapter);
        mJobsList.setOnItemClickListener(mOnItemClickListener);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mJobsList.setOnScrollListener(mOnScrollListener);

        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match those read by getState, so a filter's endpoint survives recreation.
        outState.putString("argument_url", mUrl);
        outState.putBoolean("argument_is_filtered", mIsFilterOn);
        outState.putBoolean("argument_is_default_job_list", mIsDefaultList);
        super.onSaveInstanceState(outState);
    }
    private void init() {

        // Always restarts from page 1 on the current endpoint, which replaces the shown list once
        // JoblistService succeeds.
        currentPage = 1;
        url = getUrl(currentPage);
        fetchJobs();
    }
    /**
     * A pull-to-refresh resets the page, url and fetching flag, stops the spinner and starts a
     * full list request.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            currentPage  = 1;
            url = getUrl(currentPage);
            mIsFetching = true;
            mSwipeRefreshLayout.setRefreshing(false);
            fetchJobs();
        }
    };
    /**
     * Called by JoblistService on a 200 reply before setting new data. Because it leaves mJobs
     * null, the later branch there always builds a fresh list, so a reload replaces items instead
     * of adding to them.
     */
    private void reset() {

        mJobs = null;
        mPagination = null;
        mAdapter.setJobList(mActivity,null);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * pageNumber does not affect the result: getUrl(3) with mUrl X returns X. A null mUrl gives
     * "".
     */
    private String getUrl(int pageNumber) {

        return mUrl == null ? "" : mUrl;
    }
    /**
     * Every full load goes through JoblistService, which shows the blocking dialog and replaces
     * the list.
     */
    private void fetchJobs() {

        mIsFetching = true;
        new JoblistService().execute();
    }

    @Override
    public void snackbarCallbackHandler(int callbackId, View view) {

        if (callbackId == 8){
            new JoblistService().execute();
        }

    }
    /**
     * Opens InterviewDetailFragment for the tapped interview on the back stack. Items without
     * calendar info are ignored. The tracked event includes the recruiter and calendar ids.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Interviews details;
            details = (Interviews) mAdapter.getItem(position);
            if (details != null && details.getCalendarInfo() != null) {
                if (AccountUtils.getUser() != null) {
                    AccountUtils.trackEvents("My Interviews","jsInterviewCard", "Origin = My Interviews, UserId="+AccountUtils.getUser().getId()+",Recruiter Id= "+details.getRecruiter().getId()+" ,CalendarId= "+details.getCalendarInfo().getCalendarId(), null);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_interview", details);
                InterviewDetailFragment mInterview = new InterviewDetailFragment();
                mInterview.setArguments(bundle);

                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, mInterview, "Interview");
                ft.addToBackStack("Interview");
                ft.commit();
            }

        }
    };

    /**
     * Every scroll event hides the footer spinner, and scrolling starts no page load here.
     */
    private  AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int first, int count, int total) {

            mFooterProgress.setVisibility(View.GONE);
        }
    };
    private void nextPagefetchJobs(){

    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    /**
     * Page-append loader. An empty reply falls back to a full JoblistService load. A 200 reply
     * with items adds them to mJobs, moves to the next page and sets fetchMore. A 204 or other
     * code stops fetching and hides the message view.
     */
    class NextPageJoblistService extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... param) {

            // The background worker thread is raised to maximum priority for the network read.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            // A null result from JSONParser becomes "", so onPostExecute handles any failure as an
            // empty string.
            JSONObject json = new JSONParser()
                    .getJSONFromUrl(url);
            if (json != null) {
                return json.toString();
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mSwipeRefreshLayout.setRefreshing(false);
            if (json == null || json.length() == 0){
                new JoblistService().execute();
                return;
            }

            // The HTTP-like code lives in the parsed body's status, and it drives the branches
            // below.
            InterviewInvite mJobList = GsonContextLoader.getGsonContext().fromJson(json, InterviewInvite.class);

            if (json != null) {
                if (mJobList.getStatus().getCode() == 200) {

                    // An empty page shows the empty screen. mMessageView being non-null means the
                    // views have been bound.
                    if(mJobList.getData().getInterviews() == null || mJobList.getData().getInterviews().length == 0){
                        if(mMessageView != null){
                            setEmptyScreenDataVisibile("");
                        }
                    }else {
                        if(mMessageView != null){
                            ll_emptyscreen.setVisibility(View.GONE);
                        }
                    }
                    if(mJobList.getData().getInterviews() != null && mJobList.getData().getInterviews().length > 0){
                        if (mJobs != null){
                            mJobs.addAll(Arrays.asList(mJobList.getData().getInterviews()));
                        } else {
                            mJobs = Arrays.asList(mJobList.getData().getInterviews());
                        }
                        mAdapter.setJobAppliedList(mActivity,mJobs,mTitle,mJobsList,mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mIsFetching = false;
                        currentPage  = currentPage + 1;
                        url = getUrl(currentPage);
                        nextPagefetchJobs();
                        fetchMore = true;
                    }
                }else if (mJobList.getStatus().getCode() == 204) {
                    if (!TextUtils.isEmpty(mJobList.getStatus().getMessage())){
                    }
                    mIsFetching = false;
                    if(ctx != null){
                        mMessageView.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(mJobList.getStatus().getMessage())){

                    }
                    mIsFetching = false;
                    if(ctx != null){
                        mMessageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Main list loader. It shows the please-wait dialog, fetches url off the main thread, and on
     * the main thread hides the dialog and returns if the fragment is detached. An empty reply
     * leads to the no-internet screen or a snackbar. Otherwise the status code picks between
     * filling the list (200) and one of the empty screens (204, 700 or others).
     */
    class JoblistService extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, so the dialog is posted before doInBackground starts.
            showPleaseWaitProgressDialog(ctx);
        }
        @Override
        protected String doInBackground(String... param) {

            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            JSONObject json = new JSONParser().getJSONFromUrl(url);
            if (json != null) {
                return json.toString();
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            hideProgressDialog();
            // The dialog is hidden before this check, so it is dismissed even when the fragment
            // has already left its activity.
            if (getActivity() == null)
                return;
            mSwipeRefreshLayout.setRefreshing(false);
            if (json == null || json.length() == 0){
                // If AccountUtils' applied job feed string is empty, the full-screen no-internet
                // view with retry is shown. Otherwise a snackbar appears: no connection when
                // offline, or a timeout with a retry action carrying id 8.
                if (AccountUtils.getAppliedJobFeed().length() == 0){
                    setEmptyScreenDataVisibile("InternetScreen");
                }else {
                    if (!AccountUtils.checkInternetConnection()){
                        AccountUtils.snackBarMessage(mActivity,rl_parentapplied,"No internet connection");
                    }else{
                        AccountUtils.snackBarMessageWithAction(rl_parentapplied,"Connection timeout",InterviewFragment.this,8);
                    }
                }
                return;
            }

            InterviewInvite mJobList = GsonContextLoader.getGsonContext().fromJson(json, InterviewInvite.class);
            if (json != null) {
                if (mJobList.getStatus().getCode() == 200) {

                    // An empty reply shows the empty screen but still falls through to reset and
                    // assign an empty list, so the adapter is cleared too.
                    if(mJobList.getData().getInterviews() == null || mJobList.getData().getInterviews().length == 0){
                        if(mMessageView != null){
                            setEmptyScreenDataVisibile("");
                        }
                    }else {
                        if(mMessageView != null){
                            ll_emptyscreen.setVisibility(View.GONE);
                        }
                    }
                    reset();
                    if (mJobs != null) {
                        // Both branches turn the filter menu back on once a 200 reply arrives.
                        setHasOptionsMenu(true);
                        mJobs.addAll(Arrays.asList(mJobList.getData().getInterviews()));
                    } else {
                        setHasOptionsMenu(true);
                        // A null interviews array becomes an empty one, so the adapter gets an
                        // empty list rather than null.
                        mJobs = Arrays.asList(mJobList.getData().getInterviews() != null ? mJobList.getData().getInterviews() : new Interviews[0]);
                    }
                    mAdapter.setJobAppliedList(mActivity,mJobs,mTitle,mJobsList,mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mIsFetching = false;
                } else if (mJobList.getStatus().getCode() == 204) {
                    if (!TextUtils.isEmpty(mJobList.getStatus().getMessage())){
                    }
                    mIsFetching = false;
                    // filterApplied still holds "00000", so a 204 reply shows the default empty
                    // screen.
                    if(ctx != null && filterApplied.equalsIgnoreCase("00000")) {
                        setEmptyScreenDataVisibile("default");
                    }
                }   else if (mJobList.getStatus().getCode() == 700) {
                        // The server's message is kept, with a fallback text when it is empty.
                        msgFilterError = mJobList.getStatus().getMessage();
                        if (TextUtils.isEmpty(msgFilterError)){
                            msgFilterError = "Please check internet connection.";
                        }
                    mIsFetching = false;
                    if(ctx != null) {
                        if (filterApplied.equalsIgnoreCase("00000")){
                            setEmptyScreenDataVisibile("default");
                        }else {
                            // "700" reaches the switch's default case, so it shows the same
                            // empty-interview layout. msgFilterError is not displayed by that
                            // method.
                            setEmptyScreenDataVisibile("700");
                        }

                    }
                }else {
                    if (!TextUtils.isEmpty(mJobList.getStatus().getMessage())){

                    }
                    mIsFetching = false;
                    if(ctx != null){
                        setEmptyScreenDataVisibile("");
                    }
                }
            }
        }
    }
    /**
     * Loader without a progress dialog. A failure shows a snackbar whose timeout action uses id 9.
     * A 200 reply with items replaces mJobs instead of adding to it, then advances the page. A 204
     * or other code shows the empty screen.
     */
    private class PullJoblistService extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... param) {

            // JSONParser returning null turns into "", which the empty check below handles.
            JSONObject json = new JSONParser().getJSONFromUrl(url);
            if (json != null) {
                return json.toString();
            } else {
                return "";
            }
        }
        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            if (json == null || json.length() == 0){
                if (!AccountUtils.checkInternetConnection()){
                    AccountUtils.snackBarMessage(mActivity,rl_parentapplied,"No internet connection");
                }else{
                    AccountUtils.snackBarMessageWithAction(rl_parentapplied,"Connection timeout",InterviewFragment.this,9);
                }
                return;
            }
            InterviewInvite mJobList = GsonContextLoader.getGsonContext().fromJson(json, InterviewInvite.class);
            if (json != null) {
                if (mJobList.getStatus().getCode() == 200) {

                    if(mJobList.getData().getInterviews() == null || mJobList.getData().getInterviews().length == 0){
                        if(mMessageView != null){
                            setEmptyScreenDataVisibile("");
                        }
                    }else {
                        if(mMessageView != null){
                            ll_emptyscreen.setVisibility(View.GONE);
                        }
                    }

                    if(mJobList.getData().getInterviews() != null && mJobList.getData().getInterviews().length != 0){

                        // This assignment replaces the list outright, unlike
                        // NextPageJoblistService, which adds to the existing one.
                        mJobs = Arrays.asList(mJobList.getData().getInterviews());
                        mAdapter.setJobAppliedList(mActivity,mJobs,mTitle,mJobsList,mAdapter);

                        mAdapter.notifyDataSetChanged();
                        mIsFetching = false;
                        currentPage  = currentPage + 1;
                        url = getUrl(currentPage);
                        nextPagefetchJobs();
                    }

                }else if (mJobList.getStatus().getCode() == 204) {
                    if (!TextUtils.isEmpty(mJobList.getStatus().getMessage())){
                    }
                    mIsFetching = false;
                    if(ctx != null) {
                        setEmptyScreenDataVisibile("");
                    }
                } else {
                    if (!TextUtils.isEmpty(mJobList.getStatus().getMessage())){

                    }
                    mIsFetching = false;
                    if(ctx != null){
                        setEmptyScreenDataVisibile("");
                    }
                }
            }
        }
    }

    //show the please-wait progress dialog on the UI thread
    public void showPleaseWaitProgressDialog(final Context mActivity) {

        // The parameter named mActivity hides the field. runOnUiThread runs the Runnable
        // immediately when called on the main thread, as it is from onPreExecute, and posts it
        // otherwise. getActivity() must be non-null here.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                showProgressDialog(mActivity, R.string.dialog_please_wait);
            }
        });
    }
    public void showProgressDialog(Context mActivity, int stringId) {

        // Skips showing the dialog once the activity is finishing. The cast requires the context
        // to be an Activity.
        if (!((Activity) mActivity).isFinishing()) {
            //show dialog
            hideProgressDialog();

            mProgressDialog = new ProgressDialog(mActivity);
            // The dialog cannot be dismissed with Back or an outside touch, so only
            // hideProgressDialog or onDestroy removes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(mProgressDialog.getContext().getString(stringId));
            mProgressDialog.show();
        }
    }

    //dismiss the progress dialog if one is showing
    public void hideProgressDialog() {

        try {
            // The field is nulled after dismiss, so repeated calls do nothing. Any exception from
            // dismiss is printed and swallowed.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
