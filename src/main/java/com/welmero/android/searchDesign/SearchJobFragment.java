/*
 * Shows a paged list of job search results inside MainActivity and keeps it filled from a JSON
 * listing service. A search, the filter screen, a pull to refresh or startAfresh sets the page to
 * 1 and builds url through getUrl from the base URL, the title and the saved filters. It then
 * starts one of three AsyncTasks, each of which reads url off the main thread. JoblistService and
 * NextPageJoblistService pass a 200 response to mJsonListener, which appends jobs;
 * PullJoblistService uses mRefreshJsonListener, which replaces them, and then chains page 2. The
 * tasks, the scroll listener and the listeners share url, currentPage, mPagination, fetchMore and
 * mIsFetching, so url must be set before a task starts, and mIsFetching stays set until a listener
 * or an error branch clears it.
 */
package com.welmero.android.searchDesign;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmero.android.JobDetailFragment;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SaveDialog;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.activities.VideoCapture;
import com.welmero.android.adapter.MyJobListAdapter;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.Pagination;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.welmero.android.util.ListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobFragment extends Fragment implements ISnackbarHandler, IMenuHandler, IFilterResultAction {

    /**
     * Taken from the activity in onCreateView.
     */
    public Toolbar toolbar;
    /**
     * Set in onAttach, which the lifecycle runs before onCreate; the cast there requires the host
     * to be MainActivity, whose toolbar and search field the rest of the fragment uses.
     */
    private MainActivity mActivity;
    private String mTitle;
    private String mLocId;
    /**
     * Null until the first 200 response after a reset is parsed; the listeners create it then and
     * update it afterwards, and the tasks check whether it exists to choose how to compute the
     * next page.
     */
    private Pagination mPagination;
    /**
     * When true and the user is logged in, getUrl appends the session cookie as a query parameter.
     */
    private boolean mIsDefaultList = true;
    /**
     * Rows handed to the adapter: mJsonListener appends to this list, mRefreshJsonListener
     * replaces it and reset nulls it.
     */
    private List<Job> mJobs;
    private MyJobListAdapter mAdapter;
    private ListView mJobsList;
    private TextView mMessageView;
    /**
     * Set before a task starts; while it is true, the onScroll path starts no new page request.
     */
    private boolean mIsFetching;
    private ProgressBar mFooterProgress;
    /**
     * Base listing URL from the arguments or the saved state; when it is null, getUrl returns an
     * empty string.
     */
    private String mUrl;
    /**
     * -1 means no experience filter; getUrl writes an exp segment for any larger value, including
     * 0. The posting-date id below follows the same rule for the range segment.
     */
    private int mExperienceId = -1;
    private int mPostingDateId = -1;
    /**
     * Full URL of the page the next task will request. Each task reads it in doInBackground, so
     * callers assign it before execute, and snackbar retries reuse whatever it holds.
     */
    private String url;
    /**
     * Page number last built into url; the tasks advance it as pages succeed.
     */
    private int currentPage = 0;
    /**
     * Copied from mActivity in onCreate and again in two tasks' onPreExecute; the post-execute
     * branches check it before touching views.
     */
    private Context ctx;
    /**
     * Set by NextPageJoblistService after a page succeeds while a pagination exists; the scroll
     * listener consumes it to request the page already built into url.
     */
    private boolean fetchMore = false;
    /**
     * getUrl adds the loc, exp and range segments only when this is true.
     */
    private boolean mIsFilterOn;
    private LinearLayout ll_emptyscreen;
    private RelativeLayout rl_parentjoblisting;
    private TextView tv_buttonaction;
    private TextView tv_oppsmsg;
    private ImageView imageView_emptyscreen;
    private LinearLayout videoLayout;
    View view1;
    private TextView tv_line2;
    private ProgressDialog mProgressDialog;
    /**
     * One builder reused for every notification dialog; each loop pass sets the title, message and
     * button again before create.
     */
    private AlertDialog.Builder builder1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pull to refresh rereads the saved filters and reloads page 1 through PullJoblistService,
     * which replaces the list instead of appending to it and then chains page 2.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mLocId = AccountUtils.getSearchLocationIdString();
            mExperienceId = AccountUtils.getSearchExperienceFilter();
            mPostingDateId = AccountUtils.getPostingDateFilter();
            currentPage = 1;
            url = getUrl(currentPage);
            mIsFetching = true;
            new PullJoblistService().execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ctx, the dialog builder and the adapter all need mActivity, which onAttach has already
        // set.
        ctx = mActivity;
        builder1 = new AlertDialog.Builder(mActivity);


        mAdapter = new MyJobListAdapter(mActivity);

        // Saved state takes precedence over the arguments after a re-creation. Without saved state
        // the fragment needs arguments, since getState reads from the bundle directly.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }

        // Starts loading page 1 as soon as the fragment is created, using the filters stored in
        // AccountUtils.
        init();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Remove the save and share button from the action bar
        menu.removeItem(R.id.save);
        menu.removeItem(R.id.share);
    }

    /**
     * Reads the four keys that onSaveInstanceState writes; a missing string reads as null and a
     * missing boolean as false.
     */
    private void getState(Bundle b) {
        mTitle = b.getString("title");
        mUrl = b.getString("argument_url");
        mIsFilterOn = b.getBoolean("argument_is_filtered");
        mIsDefaultList = b.getBoolean("argument_is_default_job_list");
    }



    /**
     * The filter screen is started from the activity with request code 2000, so its result is
     * delivered to the activity rather than to this fragment.
     */
    @Override
    public void menuItem(String title) {

        Intent in = new Intent(mActivity, JobsSearchFilterActivity.class);
        in.putExtra("screen", "SearchFilter");
        mActivity.startActivityForResult(in, 2000);
    }

    /**
     * Posts to the UI thread. Each one-shot static flag from the filter screen picks a glyph and
     * is then cleared, but the chain below sets the glyph again from the saved filters. The final
     * icon therefore depends on those filters alone: a non-empty location, or an experience or
     * posting-date value other than 0 and -1.
     */
    private void setFilterFontIconSearchToolbar() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing changes when the activity has no filter view.
                if (mActivity.toolbar_filter != null) {
                    if (JobsSearchFilterActivity.isResetData) {
                        mActivity.toolbar_filter.setText("\ue814");
                        JobsSearchFilterActivity.isResetData = false;
                    }
                    if (JobsSearchFilterActivity.isApplyData) {
                        mActivity.toolbar_filter.setText("\ue82d");
                        JobsSearchFilterActivity.isApplyData = false;
                    }
                    mActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));

                    // Show the "filter on" icon if any search filter is set
                    if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else if (AccountUtils.getSearchExperienceFilter() != 0 && AccountUtils.getSearchExperienceFilter() != -1) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else if (AccountUtils.getPostingDateFilter() != 0 && AccountUtils.getPostingDateFilter() != -1) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else {
                        mActivity.toolbar_filter.setText("\ue814");
                    }

                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_job_listing, null);

        // Swaps the toolbar title for the search field and shows the current search text in it,
        // keeping the keyboard hidden.
        mActivity.toolbarTitle.setVisibility(View.GONE);
        mActivity.et_searchtext.setVisibility(View.VISIBLE);
        if (mTitle != null) {
            mActivity.et_searchtext.setText(mTitle);
            mActivity.et_searchtext.setCursorVisible(true);
            mActivity.et_searchtext.setFocusable(false);
            mActivity.et_searchtext.requestFocus();
            mActivity.et_searchtext.setFocusableInTouchMode(true);
            mActivity.et_searchtext.setShowSoftInputOnFocus(true);
            mActivity.hideKeyboardAlways(mActivity.et_searchtext);
        }


        // Hands this fragment to the activity as its menu handler and search-filter handler, and
        // makes the status bar and toolbar visible.
        toolbar = mActivity.toolbar;
        mActivity.setMenuHandeler(this);
        mActivity.setSearchFilterHandeler(this);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //show the status bar
        mActivity.toolbar.setVisibility(View.VISIBLE);
        mActivity.toolbar_search.setText("");
        // Sets a default glyph; setFilterFontIconSearchToolbar below sets it again from the saved
        // filters.
        mActivity.toolbar_filter.setText("\ue814");

        mJobsList = (ListView) v.findViewById(R.id.job_list);
        mJobsList.setCacheColorHint(0);
        mSwipeRefreshLayout = v.findViewById(R.id.activity_main_swipe_refresh_layout);
        rl_parentjoblisting = v.findViewById(R.id.rl_parentjoblisting);

        ll_emptyscreen = v.findViewById(R.id.ll_emptyscreen);
        imageView_emptyscreen = v.findViewById(R.id.imageView_emptyscreen);
        mMessageView = (TextView) v.findViewById(R.id.job_listing_message);
        tv_line2 = v.findViewById(R.id.tv_line2);
        tv_oppsmsg = v.findViewById(R.id.tv_oppsmsg);
        tv_buttonaction = v.findViewById(R.id.tv_buttonaction);

        // The empty screen stays hidden until setEmptyScreenDataVisibile shows it.
        ll_emptyscreen.setVisibility(View.GONE);
        view1 = v.findViewById(R.id.view1);

        setFilterFontIconSearchToolbar();

        // The retry button restores the list and reloads url through JoblistService, so the page
        // that failed is requested again and appended.
        tv_buttonaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mJobsList.setVisibility(View.VISIBLE);
                ll_emptyscreen.setVisibility(View.GONE);
                new JoblistService().execute();
            }
        });
        videoLayout = v.findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracks the tap, then opens VideoCapture.
                AccountUtils.trackEvents("Category SearchJobFragment","Video Capture action","Video Capture/videoLayout click",null);
                Intent i = new Intent(mActivity, VideoCapture.class);
                startActivity(i);
       }
        });
        // All three branches hide the video prompt and set the refresh layout's margins to zero,
        // so the list fills the screen whatever the video state is.
        if (AccountUtils.getVideoAvailable() != null && AccountUtils.getVideoAvailable().length() > 0) {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mSwipeRefreshLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(layoutParams);
        } else if (AccountUtils.getVideoAvailable() == null
                && AccountUtils.getUser() != null && AccountUtils.getUser().getVideo_path() == null) {

            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mSwipeRefreshLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(layoutParams);
        } else {

            videoLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mSwipeRefreshLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(layoutParams);
        }

        return v;
    }

    /**
     * Swaps the list for the empty screen. "InternetScreen" shows the offline image and a retry
     * button. Any other msg shows the no-search image, with a fixed no-results text when a search
     * title is set and msg itself otherwise. A null msg makes the string switch throw, and the
     * empty catch leaves the views as they were.
     */
    private void setEmptyScreenDataVisibile(String msg) {
        try {

            switch (msg) {
                case "InternetScreen":
                    imageView_emptyscreen.setImageResource(R.mipmap.no_internet);

                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mJobsList.setVisibility(View.GONE);
                    ll_emptyscreen.setVisibility(View.VISIBLE);
                    tv_oppsmsg.setVisibility(View.VISIBLE);
                    mMessageView.setVisibility(View.VISIBLE);
                    tv_line2.setVisibility(View.VISIBLE);
                    tv_buttonaction.setVisibility(View.VISIBLE);
                    tv_buttonaction.setText("Tap to retry");
                    mMessageView.setText(R.string.empty_internetConnection_line2);
                    tv_line2.setText(R.string.empty_internetConnection_line3);
                    view1.setVisibility(View.INVISIBLE);
                    break;
                default:
                    if (mTitle != null && mTitle.length() > 0) {
                        mMessageView.setText("No results found");
                        tv_line2.setText("Please check the spelling or type any other keyword.");
                        tv_line2.setVisibility(View.VISIBLE);
                    } else {
                        mMessageView.setText(msg);
                        tv_line2.setVisibility(View.GONE);
                    }
                    view1.setVisibility(View.INVISIBLE);
                    tv_oppsmsg.setVisibility(View.GONE);
                    tv_buttonaction.setVisibility(View.GONE);
                    imageView_emptyscreen.setImageResource(R.mipmap.no_search);
                    ll_emptyscreen.setVisibility(View.VISIBLE);
                    mJobsList.setVisibility(View.GONE);
                    break;

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The footer holds the paging spinner, which onScroll hides once the last page is reached.
        View footerView = getLayoutInflater(savedInstanceState).inflate(R.layout.paginated_list_footer, null);

        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);

        mJobsList.addFooterView(footerView, view, false);
        mJobsList.setAdapter(mAdapter);
        // Listeners are attached here because the list only exists after onCreateView.
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mJobsList.setOnScrollListener(mOnScrollListener);
        mJobsList.setOnItemClickListener(mOnItemClickListener);
        mJobsList.setOnItemLongClickListener(onItemLongClickListener);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same four keys getState reads. Neither the paging position nor the loaded
        // jobs are saved, so a re-created fragment starts again at page 1.
        outState.putString("title", mTitle);
        outState.putString("argument_url", mUrl);
        outState.putBoolean("argument_is_filtered", mIsFilterOn);
        outState.putBoolean("argument_is_default_job_list", mIsDefaultList);
        super.onSaveInstanceState(outState);
    }

    /**
     * Switches to another listing: stores the new base URL and filter flag, clears the list and
     * pagination, and loads page 1.
     */
    public void startAfresh(String url, boolean filterOn) {

        mIsFilterOn = filterOn;
        mUrl = url;
        reset();
        init();
    }

    private void init() {
        // Reads the saved filters again so getUrl sees the current ones, then builds the page-1
        // URL and starts the appending task.
        mLocId = AccountUtils.getSearchLocationIdString();
        mExperienceId = AccountUtils.getSearchExperienceFilter();
        mPostingDateId = AccountUtils.getPostingDateFilter();
        currentPage = 1;
        url = getUrl(currentPage);
        fetchJobs();
    }

    private void reset() {
        // Nulling mJobs and mPagination makes the next response count as a fresh first page, and
        // clearing fetchMore drops the page the list before had queued.
        mJobs = null;
        mPagination = null;
        fetchMore = false;
        // The adapter gets the null list, so the old rows disappear at once.
        mAdapter.setJobList(mActivity, mJobs);
        mAdapter.notifyDataSetChanged();
    }

    // Builds the listing URL from the base URL, the active filters and the page number
    private String getUrl(int x) {
        // The filter part starts empty and gets all three segments once the flag is on and any
        // value is set; an unset part is written as 0. Example: mLocId "12", mExperienceId -1 and
        // mPostingDateId 3 give "/loc-12/exp-0/range-3".
        String filter = mIsFilterOn && (null != mLocId || -1 < mExperienceId || -1 < mPostingDateId) ? "" : "";
        if (mIsFilterOn && (null != mLocId || -1 < mExperienceId || -1 < mPostingDateId)) {
            filter += "" + (null != mLocId ? "/loc-" + mLocId : "/loc-0");
            filter += "" + (-1 < mExperienceId ? "/exp-" + mExperienceId : "/exp-0");
            filter += "" + (-1 < mPostingDateId ? "/range-" + mPostingDateId : "/range-0");
        }
        String url = "";
        // Three ways to join the parts: an empty search string in MainActivity means no keyword; a
        // base containing neither "/" plus the title nor "keyword" gets the encoded title
        // appended; otherwise the base already carries the keyword.
        if (mUrl != null) {
            if (MainActivity.searchString != null && MainActivity.searchString.length() == 0) {
                url = mUrl + "" + "/" + filter + "" + "/pg-" + x;
            } else if (!mUrl.contains("/" + mTitle) && !mUrl.contains("keyword")) {
                // Example: title "java dev", the filter above and page 2 give base +
                // "java%20dev//loc-12/exp-0/range-3/pg-2", which the double-slash step below turns
                // into "java%20dev/loc-12/exp-0/range-3/pg-2".
                url = mUrl + "" + Uri.encode(mTitle) + "/" + filter + "" + "/pg-" + x;
            } else {
                url = mUrl + filter + "" + "/pg-" + x;
            }
            if(!url.contains("/pg")){
                url = url + "/pg-" + x;
            }
            // The cookie goes after the page segment as a query string, so it is added only once
            // the path is complete.
            if (mIsDefaultList && AccountUtils.isLoggedIn()) {
                url = url + "/?en_cookie=" + AccountUtils.getCookie();
            }
            // The title is escaped above; a space left in the URL (from the ids) is escaped here.
            if(url.contains(" ")){
                url = url.replace(" ","%20");
            }
            // Joining "/" with a filter that starts with "/loc" produces a double slash, which is
            // collapsed here.
            if(url.contains("//loc")){
                url = url.replace("//loc","/loc");
            }
        }

        // Empty when mUrl is null.
        return url;
    }

    private void fetchJobs() {

        // Marks a fetch in progress so onScroll waits, then loads url with the appending task.
        mIsFetching = true;
        new JoblistService().execute();

    }

    /**
     * Only a signed-in user, judged by a non-empty cookie, gets the save dialog for the pressed
     * job; for anyone else the press is returned unconsumed.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                final Job item = (Job) mAdapter.getItem(position);
                SaveDialog saveDialog = new SaveDialog(getActivity(), item);
                saveDialog.show();
                return true;
            } else {
                return false;
            }

        }
    };
    /**
     * Handles a refreshed page: the list is replaced by this page's jobs rather than appended to,
     * and mIsFetching is cleared. The first answer after a reset creates the pagination at page 1
     * and shows "No Jobs Found." when it holds no jobs; later answers go through updateData.
     */
    private JsonParsingListener<JobList> mRefreshJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList numbered) {

            if (mPagination == null) {
                mPagination = numbered.getPagination();
                mPagination.setCurrentPage(1);
                if ((numbered.getJobs() == null) || (numbered.getJobs().size() == 0)) {
                    if (mMessageView != null) {
                        mMessageView.setText("No Jobs Found.");
                        mMessageView.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mMessageView != null) {
                        mMessageView.setVisibility(View.GONE);
                    }
                }
            } else {
                mPagination.updateData(numbered.getPagination());
            }
            mJobs = numbered.getJobs();
            mAdapter.setJobList(mActivity, mJobs);
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;
        }

        @Override
        public void onFailure(Exception e) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText("Unable to process response");
            mIsFetching = false;
        }
    };
    /**
     * Same pagination handling as mRefreshJsonListener, but jobs are appended, so each page from
     * JoblistService or NextPageJoblistService extends the list. After a reset mJobs is null, and
     * the first page's list becomes mJobs itself.
     */
    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList numbered) {

            if (mPagination == null) {
                mPagination = numbered.getPagination();
                mPagination.setCurrentPage(1);
                if ((numbered.getJobs() == null) || (numbered.getJobs().size() == 0)) {

                    if (mMessageView != null) {
                        mMessageView.setText("No Jobs Found.");
                        mMessageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mMessageView != null) {
                        mMessageView.setVisibility(View.GONE);
                    }
                }
            } else {
                mPagination.updateData(numbered.getPagination());
            }
            if (mJobs != null) {
                mJobs.addAll(numbered.getJobs());
            } else {
                mJobs = numbered.getJobs();
            }

            mAdapter.setJobList(mActivity, mJobs);
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;
        }

        @Override
        public void onFailure(Exception e) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText("Unable to process response");
            mIsFetching = false;
        }
    };
    /**
     * Opening a row switches the toolbar to a fixed detail title and tracks the click, adding the
     * user id only when a cookie is present. It then replaces the content frame with
     * JobDetailFragment carrying the job, and the back stack entry lets back return to this list.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (MainActivity.searchItem != null) {
                MainActivity.searchItem.collapseActionView();
            }
            mActivity.toolbarTitle.setVisibility(View.VISIBLE);
            mActivity.toolbarTitle.setText("Job Detail");
            mActivity.et_searchtext.setVisibility(View.GONE);
            AccountUtils.trackerScreen("JobDetail Activity");



            final Job job = (Job) mAdapter.getItem(position);
            if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length()>0)
            {
                AccountUtils.trackEvents("Job","rtClickJobTitle","Origin=SearchResults,JobId=" +job.getId()+",UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn",null);

            }
            else
            {
                AccountUtils.trackEvents("Job","rtClickJobTitle","Origin=SearchResults,JobId=" +job.getId()+",Status=LoggedOut",null);

            }

            JobDetailFragment jobDetailFragment = new JobDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra_job", job);
            args.putString("SCREEN", "SearchResults");
            jobDetailFragment.setArguments(args);


            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            transaction.replace(R.id.content_frame, jobDetailFragment, "Job Detail");
            transaction.addToBackStack("Job Detail");
            transaction.commit();

       }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change of scroll state consumes a pending fetchMore and requests the page
            // already in url, without the checks onScroll applies.
            if (fetchMore == true) {
                fetchMore = false;
                nextPagefetchJobs();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: firstVisibleItem 15, visibleItemCount 6 and totalItemCount 21 count as
            // having reached the end.
            boolean reachedLastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
            if (reachedLastItem && totalItemCount > 0 && mPagination != null) {
                // With current page 3 of 3, the spinner is hidden and no further page is requested
                // from here.
                boolean lastPage = mPagination.getCurrentPage() >= mPagination.getTotalPages();
                if (lastPage) {
                    mFooterProgress.setVisibility(View.GONE);
                }
                // mIsFetching blocks a second request while one is running. The JSON listeners or
                // the error branches of the tasks clear it. NextPageJoblistService has already
                // pointed url at the next page and set fetchMore, so that page is fetched as it is.
                if (!mIsFetching && !lastPage && fetchMore) {
                    fetchMore = false;
                    nextPagefetchJobs();

                }
            }
        }
    };

    private void nextPagefetchJobs() {
        // Requests the page whose URL is already in url; callers must advance currentPage and url
        // first.
        mIsFetching = true;
        new NextPageJoblistService().execute();
    }



    /**
     * Reloads from page 1 for pull to refresh, the filter screen and snackbar action 9, replacing
     * the list on success.
     */
    private class PullJoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ctx = mActivity;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs the request at the highest thread priority.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            // Building Parameters
            String res = "";
            JSONParser jsonParser = new JSONParser();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("latitude", AccountUtils.getLatitude()));
            params.add(new BasicNameValuePair("longitude", AccountUtils.getLongitude()));
            // Any exception leaves res empty, which onPostExecute treats as a connection timeout.
            try {
                JSONObject obj = jsonParser.getJSONFromUrl(url);
                if (obj != null) {
                    res = obj.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final String json) {
            super.onPostExecute(json);
            // The refresh spinner stops whatever the outcome.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // On an empty body, a snackbar's action id 9 makes snackbarCallbackHandler run this
            // task again with the same url; mIsFetching stays set in the meantime.
            if ((json == null) || (json.length() == 0)) {
                if (ctx != null)
                    AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SearchJobFragment.this, 9);
            } else {
                Gson gson = GsonContextLoader.getGsonContext();
                // Only the status and error message are read from this envelope; JobsProcessor
                // parses the jobs.
                LoginResponse loginResponse = gson.fromJson(json, LoginResponse.class);
                if (json != null) {
                    if ((loginResponse.getStatus() == 200)) {

                        // A 200 response is applied whether or not an earlier load left a
                        // pagination.
                        if (mPagination != null) {
                            // Whatever page was reached before, the next fetch is page 2. The
                            // pagination goes back to 0, as the refresh listener counts this
                            // page as one more.
                            mPagination.setCurrentPage(0);
                        }
                        fetchMore = false;
                        mIsFetching = false;
                        currentPage = 2;
                        // After this, url names page 2, which nextPagefetchJobs below requests.
                        url = getUrl(currentPage);

                        // The refresh listener replaces mJobs with this page.
                        // mJsonListener appends the chained next page. An earlier empty
                        // answer's screen gives way to the list.
                        ll_emptyscreen.setVisibility(View.GONE);
                        mJobsList.setVisibility(View.VISIBLE);
                        JsonParserTask<JobList> task = new JsonParserTask<JobList>(new JobsProcessor());
                        task.setListener(mRefreshJsonListener);
                        task.execute(json);
                        // Page 2 is requested at once, so a successful refresh loads pages 1 and
                        // 2.
                        nextPagefetchJobs();
                    } else if (loginResponse.getStatus() == 204) {

                        // A 204 hides the current list and shows the empty screen, as the other
                        // no-jobs answers do, with the server message or a fallback text.
                        String errorMessage = loginResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            setEmptyScreenDataVisibile(errorMessage);
                            mMessageView.setVisibility(View.VISIBLE);
                            mMessageView.setText(errorMessage);
                        }
                    } else if (loginResponse.getStatus() == 700) {
                        // Status 700 empties the adapter, shows the server message, and brings up
                        // the empty screen unless it is already showing.
                        mAdapter.setJobList(mActivity, null);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        if (ctx != null) {
                            String errorMessage = loginResponse.getErrorMessage();
                            mMessageView.setVisibility(View.VISIBLE);
                            mMessageView.setText(errorMessage);
                        }

                        String errorMessage = loginResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            mMessageView.setVisibility(View.VISIBLE);
                            if(ll_emptyscreen.getVisibility() == View.GONE){
                                setEmptyScreenDataVisibile(errorMessage);
                            }
                        }
                    } else {
                        // Any other status only shows the message over the current list and lets
                        // paging continue.
                        String errorMessage = loginResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;

                        if (ctx != null) {
                            mMessageView.setVisibility(View.VISIBLE);
                            mMessageView.setText(errorMessage);
                        }
                    }
                }
            }


        }


    }

    @Override
    public void callOnEditTextChnageResult(String str, int position) {

    }

    @Override
    public void callOnEditTouchListener() {

    }

    @Override
    public void callAfterfilterResult() {
        // After the filter screen, shows the list with the refresh spinner running, updates the
        // filter icon, rereads the filters and reloads page 1 through PullJoblistService. On
        // success, that task keeps the existing pagination and sets it back to 0.
        ll_emptyscreen.setVisibility(View.GONE);
        tv_oppsmsg.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mJobsList.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(true);

        setFilterFontIconSearchToolbar();
        mLocId = AccountUtils.getSearchLocationIdString();
        mExperienceId = AccountUtils.getSearchExperienceFilter();
        mPostingDateId = AccountUtils.getPostingDateFilter();
        currentPage = 1;
        url = getUrl(currentPage);
        mIsFetching = true;
        mActivity.hideKeyboardAlways(mActivity.et_searchtext);
        new PullJoblistService().execute();

    }

    @Override
    public void callEditTextResult(String txt) {

        // Non-empty text clears the list and pagination, takes the text as the title and reloads
        // page 1 through init with the appending task. Both branches end the same way; the first
        // also sets the page and url, which init then sets again. Empty text only shows a toast.
        if (txt.length() > 0) {
            if(ll_emptyscreen.getVisibility() == View.GONE){
                if(mAdapter != null){
                    reset();
                }
                mTitle = txt;
                mLocId = AccountUtils.getSearchLocationIdString();
                mExperienceId = AccountUtils.getSearchExperienceFilter();
                mPostingDateId = AccountUtils.getPostingDateFilter();
                currentPage = 1;
                url = getUrl(currentPage);
                mIsFetching = true;
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mJobsList.setVisibility(View.VISIBLE);
                ll_emptyscreen.setVisibility(View.GONE);
                init();
            }else{
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mJobsList.setVisibility(View.VISIBLE);
                if(mAdapter != null){
                    reset();
                }
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mJobsList.setVisibility(View.VISIBLE);
                ll_emptyscreen.setVisibility(View.GONE);
                mTitle = txt;
                init();
            }

            // The keyboard is hidden after the new search starts.
            mActivity.hideKeyboardAlways(mActivity.et_searchtext);

        } else {

            Toast.makeText(mActivity, "Please enter desired search text", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the search field's cursor when the list's view goes away, such as when a job
        // detail replaces it.
        if (mActivity.et_searchtext != null) {
            mActivity.et_searchtext.setCursorVisible(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not MainActivity.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void snackbarCallbackHandler(int actionId, View view) {
        // Action ids match the ones passed to snackBarMessageWithAction: 9 retries the refresh
        // task and 8 retries JoblistService, and both reuse the current url.
        switch (actionId) {
            case 9:
                new PullJoblistService().execute();
                break;
            case 8:
                new JoblistService().execute();
                break;

        }

    }

    /**
     * Loads url, appends it through mJsonListener, then schedules the next page. It serves the
     * first load and retries, and takes over when a next-page request comes back empty.
     */
    class JoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            String res = "";
            JSONParser jsonParser = new JSONParser();
            JSONObject obj = jsonParser.getJSONFromUrl(url);
            if (obj != null)
                res = obj.toString();
            return res;
        }

        @Override
        protected void onPostExecute(final String json) {
            super.onPostExecute(json);
            // Both branches show the same timeout snackbar, whose action 8 reruns this task on the
            // same url. mIsFetching is not cleared, so onScroll requests nothing further until a
            // retry succeeds.
            if ((json == null) || (json.length() == 0)) {
                if (!AccountUtils.checkInternetConnection()) {
                    AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SearchJobFragment.this, 8);
                } else {
                    AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SearchJobFragment.this, 8);
                }
            } else {
                if (json != null) {

                    Gson gson = GsonContextLoader.getGsonContext();
                    JSONResponse jSONResponse = gson.fromJson(json, JSONResponse.class);

                    if (jSONResponse.getStatus() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString throws when notify is missing, which skips the logout and
                            // notification handling. A JSON null reads as the text "null", which
                            // means there are no notifications.
                            String notify = jsonObject.getString("notify");

                            // A logout flag clears the app's data and signs the user out; unlike
                            // NextPageJoblistService, this task opens no sign-in screen.
                            if (jsonObject.optString("logout").equalsIgnoreCase("logout")) {
                                ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                                am.clearApplicationUserData();
                                AccountUtils.logout();
                            }

                            // Show each server notification in a dialog
                            if (!notify.equals("null")) {
                                JSONObject jsonNotifyObject = jsonObject.getJSONObject("notification");

                                // Values of the notification object are collected in key order,
                                // and each becomes one dialog. Each value needs notify_title and
                                // notify_msg_body, otherwise the outer catch ends the loop.
                                Iterator<String> keys = jsonNotifyObject.keys();
                                JSONArray jsonArray = new JSONArray();
                                while (keys.hasNext()) {
                                    String keyValue = keys.next();
                                    jsonArray.put(jsonNotifyObject.get(keyValue));

                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    builder1.setTitle(jsonArray.getJSONObject(i).getString("notify_title"));
                                    builder1.setMessage(jsonArray.getJSONObject(i).getString("notify_msg_body"));
                                    builder1.setCancelable(true);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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


                        // The jobs are parsed and appended by mJsonListener, which also clears
                        // mIsFetching.
                        JsonParserTask<JobList> task = new JsonParserTask<JobList>(new JobsProcessor());
                        task.setListener(mJsonListener);
                        task.execute(json);


                        // With a pagination, the page just loaded is recorded and the next one is
                        // built: currentPage 1 makes the pagination page 1, currentPage 2 and url
                        // name page 2. Without a pagination, the raw totalpages field decides: "5"
                        // leads to page 2, while "1" or a missing field stops paging.
                        if (mPagination != null) {

                            mPagination.setCurrentPage(currentPage);
                            currentPage = mPagination.getCurrentPage();
                            currentPage = currentPage + 1;
                            url = getUrl(currentPage);

                            nextPagefetchJobs();

                        } else {

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String totalpages = jsonObject.getString("totalpages");
                                if ((totalpages != null) && Integer.parseInt(totalpages) > 1) {
                                    currentPage = 2;
                                    url = getUrl(currentPage);
                                    nextPagefetchJobs();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }


                    } else {

                        // Any status other than 200 shows the server message, or a fallback text,
                        // on the empty screen and lets paging continue.
                        String errorMessage = jSONResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Some error Occurred";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            setEmptyScreenDataVisibile(errorMessage);
                        }

                    }

                }
            }
        }

    }

    /**
     * Loads the next page at url and appends it. On success with a pagination, it advances url one
     * more page and sets fetchMore, so the scroll listener requests that page later.
     */
    class NextPageJoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ctx = mActivity;
        }

        @Override
        protected String doInBackground(String... strings) {
            String res = "";
            JSONParser jsonParser = new JSONParser();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("latitude", AccountUtils.getLatitude()));
            params.add(new BasicNameValuePair("longitude", AccountUtils.getLongitude()));
            try {
                JSONObject obj = jsonParser.getJSONFromUrl(url);
                if (obj != null)
                    res = obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final String json) {
            super.onPostExecute(json);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // An empty body falls back to JoblistService on the same url, which appends that page
            // and chains further; mIsFetching stays set until that task's listeners clear it.
            if ((json == null) || (json.length() == 0)) {
                if (mActivity != null) {
                    new JoblistService().execute();
                }
            } else {

                if (json != null) {
                    Gson gson = GsonContextLoader.getGsonContext();
                    LoginResponse loginResponse = gson.fromJson(json, LoginResponse.class);
                    if ((loginResponse.getStatus() == 200)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String notify = jsonObject.getString("notify");

                            // On a logout flag, the app data is cleared, the user is signed out,
                            // and the sign-in screen opens in a cleared task before the activity
                            // finishes.
                            if (jsonObject.optString("logout").equalsIgnoreCase("logout")) {
                                ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                                am.clearApplicationUserData();
                                AccountUtils.logout();
                                Intent i = new Intent(mActivity, SignInActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                mActivity.finish();
                            }

                            // Show each server notification in a dialog
                            if (!notify.equals("null")) {
                                JSONObject jsonNotifyObject = jsonObject.getJSONObject("notification");

                                Iterator<String> keys = jsonNotifyObject.keys();
                                JSONArray jsonArray = new JSONArray();
                                while (keys.hasNext()) {
                                    String keyValue = keys.next();
                                    jsonArray.put(jsonNotifyObject.get(keyValue));

                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    builder1.setTitle(jsonArray.getJSONObject(i).getString("notify_title"));
                                    builder1.setMessage(jsonArray.getJSONObject(i).getString("notify_msg_body"));
                                    builder1.setCancelable(true);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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
                        JsonParserTask<JobList> task = new JsonParserTask<JobList>(new JobsProcessor());
                        task.setListener(mJsonListener);
                        task.execute(json);
                        // With no pagination yet, currentPage and url are left as they are and
                        // fetchMore stays off. The pagination counts this page when
                        // mJsonListener has parsed it.
                        if (mPagination != null) {
                            // Example: currentPage 2 becomes 3, url now names page 3, and
                            // fetchMore lets onScroll or a scroll-state change request it.
                            currentPage = currentPage + 1;
                            url = getUrl(currentPage);
                            fetchMore = true;
                        }


                    } else if (loginResponse.getStatus() == 204) {

                        // A 204 ends paging: mIsFetching is cleared and the message is stored but
                        // kept hidden. On the scroll path fetchMore was already cleared, so no
                        // further page is requested until a refresh or a new search.
                        String errorMessage = loginResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            mMessageView.setVisibility(View.GONE);
                            mMessageView.setText(errorMessage);

                        }

                    } else {
                        // Any other status is handled the same way as 204.
                        String errorMessage = loginResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            mMessageView.setVisibility(View.GONE);
                            mMessageView.setText(errorMessage);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses.
        mActivity.hideKeyboardAlways(mActivity.et_searchtext);
    }
}
