package com.welmero.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.welmero.android.activities.JobsFilterActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.PersonalizeCategory;
import com.welmero.android.activities.SaveDialog;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.activities.VideoCapture;
import com.welmero.android.adapter.MultipleItemAdapter;
import com.welmero.android.db.DbUtil;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.AdList;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.LngCourseList;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.Pagination;
import com.welmero.android.model.ShowcaseDetails;
import com.welmero.android.showcase.ShowcaseHomeFragment;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JobInterface;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.welmero.android.util.ListView;
import com.welmero.android.widget.RemoteFetchUpdateService;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListingFragment extends Fragment implements ISnackbarHandler, JobInterface {

    /**
     * Bundle keys used both for the fragment arguments read in onCreate and for the saved state
     * written in onSaveInstanceState, so getState reads either bundle the same way.
     */
    private static final String ARG_URL = "argument_url";
    private static final String EXTRA_IS_FILTERED = "argument_is_filtered";
    private static final String EXTRA_DEFAULT_LIST = "argument_is_default_job_list";
    /**
     * Server status of the most recent initial or pull load, kept as text.
     * setEmptyScreenDataVisibile reads it: a "205" on the My Jobfeed screen turns the empty screen
     * into the personalize prompt even when filters are set.
     */
    private String mStatus = "";
    /**
     * Static, assigned in onCreateView from the inflated layout. The refresh listener, init and
     * all three tasks drive its spinner, and the error branches hide it together with the list.
     */
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    public Toolbar toolbar;
    /**
     * Static and reassigned from mActivity in onCreate and in each task's onPreExecute, and cleared
     * in onDestroy when that activity finishes. The error branches show the empty screen only
     * while it is non-null.
     */
    public static Activity ctx;
    /**
     * Chooses the mode for the whole fragment: "My Jobfeed", further split by
     * AccountUtils.getSortFilter() being 1 or not, "Corporate Sales", or any other title for a
     * plain category list. It comes from the arguments and may be null, which is why most checks
     * test it first.
     */
    private String mTitle = "";
    /**
     * Page number placed into url. Every fresh load sets it back to 1, and the scroll listener
     * raises it by one each time it asks for another page.
     */
    private int currentPage = 1;
    /**
     * Jobs of the latest parsed response. Synthetic Job rows holding an ad list are inserted at
     * the ad positions before the rows are handed to the adapter.
     */
    private List<Job> mJobs;
    /**
     * Ad data split by adList entry type: showcase, "lng" courses and campaign. The initial and
     * pull loads reset all three to empty arrays before reading the ads, and every use checks for
     * null or an empty array before inserting an ad row.
     */
    private LngCourseList[] mJobsShowcases;
    private LngCourseList[] mJobsCourses;
    private LngCourseList[] mJobsCampaign;
    private TextView mMessageView;
    private ProgressBar mFooterProgress;
    private ListView mJobsList;
    private RelativeLayout rl_parentjoblisting;
    private TextView tv_buttonaction, tv_line2, tv_oppsmsg;
    private ImageView imageView_emptyscreen;
    private View view1;
    private MainActivity mActivity;
    /**
     * Request address shared by all three tasks. Each task reads it in doInBackground, not when it
     * is created, so callers assign it first. Any later assignment made before a queued task
     * starts changes what that task fetches.
     */
    private String url;
    /**
     * When true, getUrl and getJobFeedUrl append location and experience segments, plus sort and
     * premium time for the job feed.
     */
    private boolean mIsFilterOn;
    /**
     * When true and the user is logged in, the URL builders append the session cookie as an
     * en_cookie query parameter.
     */
    private boolean mIsDefaultList;
    /**
     * Guards the scroll listener against asking for a page while one is in flight. Listeners,
     * error branches and the helpers that start tasks clear it. The pull task sets it to true on a
     * status other than 200 or 204, which stops scrolling from requesting more pages.
     */
    private boolean mIsFetching = false;
    private ConnectionChangedListener mListener;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    private ConnectionClassManager mConnectionClassManager;
    /**
     * Paging data from the first parsed response, pinned to page 1 at that moment; later responses
     * update it in place. It stays null until a listener has parsed a list.
     */
    private Pagination mPagination;
    private DbUtil dbUtil = new DbUtil();
    private MultipleItemAdapter mAdapter;
    private AlertDialog.Builder builder1;
    private LinearLayout videoLayout;
    /**
     * Adapter of the detail screen's pager, handed over through jobAdding. Every list rebuild
     * notifies it so the pager sees the new rows.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Base URL of a category list, from the arguments; getUrl builds every page address on top of
     * it.
     */
    private String mUrl = "";
    /**
     * Filter values copied from AccountUtils before URLs are built. An empty location, or -1 for
     * experience or sort, means no filter; the URL builders then write 0 for that segment, and the
     * feed's empty screen uses the all-unset case to offer personalisation.
     */
    private String mLocId = "";
    private int mExperienceId = -1, mSortId = -1, mPagerPosition;
    /**
     * Second DbUtil on the same job_myjobfeed table, created only in onCreateView. Code running
     * before the view exists can reach only dbUtil, which is created with the fragment.
     */
    private DbUtil dbUtils;
    /**
     * Set to "TXTTAG" in any case when the list was opened from a tag. That hides the toolbar
     * search and filter text, shows a back icon, and adds VIA_TAG to the detail arguments.
     */
    private String txtTag = "";
    /**
     * Set in onPause and reset in onCreate. Because the instance is retained, a view rebuilt after
     * a configuration change or a return from the back stack sees true here, so onActivityCreated
     * skips init and the loaded rows stay.
     */
    private boolean isPaused = false;
    private LinearLayout ll_emptyscreen;
    /**
     * Mirror of the adapter rows in the same order: real jobs as they are and a blank Job in each
     * ad slot, so an adapter position indexes the same entry here. Lists outside the cached job
     * feed hand it to the detail screen as ALL_JOBS_FIRST_PAGE.
     */
    public List<Job> mJobsNew = new ArrayList<>();
    /**
     * Index of the most recent ad row added to the adapter, passed to the detail screen as
     * COURSE_POSITION.
     */
    private int mStrCoursePosition;
    private Boolean isCourseItem = false;
    private int mTries = 0;
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Passed as SCREEN to the detail screen for lists other than the cached job feed.
     */
    private String isCatorSubcat = "";

    /**
     * A long press opens the save dialog for the pressed job, but only when a session cookie
     * exists. Otherwise it returns false, which leaves the long press unconsumed by this listener.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view,
                                       int position, long id) {

            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                Job job = mAdapter.getItem(position);
                new SaveDialog(mActivity, job).show();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Loads the next page once scrolling comes to rest with the last row, which is the footer, on
     * screen.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        private int currentVisibleItemCount;
        private int currentScrollState;
        private int currentFirstVisibleItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.currentFirstVisibleItem = firstVisibleItem;
            this.currentVisibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            this.currentScrollState = scrollState;
            this.isScrollCompleted();
        }

        // ListView.getCount includes the footer added in onViewCreated, so the test fires when the
        // footer is visible. For example, 20 rows plus the footer give a count of 21, and a last
        // visible position of 20 starts a request. The page is raised before the URL is built. The
        // cached feed always asks for page 1 using the down time marker and the "down" flag, while
        // the sort-1 feed and category lists pass the new page number.
        private void isScrollCompleted() {
            if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE) {
                int mTotal = mJobsList.getCount();
                if (currentScrollState == SCROLL_STATE_IDLE) {
                    if (AccountUtils.checkInternetConnection()) {
                        if (mJobsList.getLastVisiblePosition() >= mTotal - 1 && !mIsFetching) {
                            mIsFetching = true;
                            currentPage = currentPage + 1;
                            AccountUtils.setNextPage(currentPage + "");
                            if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                                url = getJobFeedUrl("0", AccountUtils.getDownTimeData(), "down", 1, AccountUtils.getPremiumTimeData());
                            } else if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() == 1) {
                                url = getJobFeedUrl("0", AccountUtils.getDownTimeData(), "down", currentPage, AccountUtils.getPremiumTimeData());
                            } else {
                                url = getUrl(currentPage);
                            }
                            nextPagefetchJobs();
                        }
                    } else {
                        // Offline, the page counter is left unchanged, so the next idle scroll
                        // tries the same page again.
                        AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
                    }
                }
            }
        }
    };

    /**
     * Pull-to-refresh takes each filter from AccountUtils only when it is set, keeping the current
     * value otherwise, then resets to page 1 and starts PullJoblistService. The job feed uses the
     * up time marker, the "up" flag and a premium time of "0". The title is matched with contains
     * here, so any title containing "My Jobfeed" takes that path.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AccountUtils.checkInternetConnection()) {
                if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0)
                    mLocId = AccountUtils.getLocationIdString();
                if (AccountUtils.getExperienceFilter() != -1)
                    mExperienceId = AccountUtils.getExperienceFilter();
                if (AccountUtils.getSortFilter() != -1)
                    mSortId = AccountUtils.getSortFilter();

                if (mTitle != null && mTitle.contains("My Jobfeed")) {
                    url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0", "up", currentPage = 1, "0");
                } else {
                    url = getUrl(currentPage = 1);
                }
                // Cleared so an earlier page request does not block a scroll made during the
                // refresh.
                mIsFetching = false;
                new PullJoblistService().execute();
            } else {
                AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
            }
        }
    };

    /**
     * Listener for PullJoblistService. Unlike mJsonListener, it clears the adapter and rebuilds
     * every row from this one response, and it inserts the course and showcase rows without regard
     * to the page number.
     */
    private JsonParsingListener<JobList> mRefreshJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList response) {
            // The first pagination seen is pinned to page 1, and that first response alone decides
            // whether the empty screen shows; later responses only update the pagination.
            if (mPagination == null) {
                mPagination = response.getPagination();
                mPagination.setCurrentPage(1);
                if (response.getJobs() != null && response.getJobs().size() != 0) {
                    if (mMessageView != null) {
                        ll_emptyscreen.setVisibility(View.GONE);
                    }
                } else {
                    if (mMessageView != null) {
                        setEmptyScreenDataVisibile("No Jobs Found.");
                    }
                }
            } else {
                mPagination.updateData(response.getPagination());
            }
            // Ad rows are inserted into this list by index. Each insert shifts later rows by one,
            // and the rebuild loop below checks positions in the shifted list.
            mJobs = response.getJobs();

            try {
                mJobsNew = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The course row goes in at startPos when the list is at least that long. The position
            // is parsed with Integer.parseInt, so the stored value must be numeric.
            if (AccountUtils.getStartPos() != null) {
                if (mJobs.size() >= Integer.parseInt(AccountUtils.getStartPos()) && mJobsCourses != null) {
                    if (Arrays.asList(mJobsCourses).size() > 0) {
                        Job mJob = new Job();
                        mJob.setLngCourseList(Arrays.asList(mJobsCourses));
                        mJobs.add(Integer.parseInt(AccountUtils.getStartPos()), mJob);
                    }
                }
            }

            // The showcase position is fixed by title, 0 for category lists and 8 for the job
            // feed, and is written back to AccountUtils for the other code that reads it.
            if (mTitle != null && !mTitle.contentEquals("My Jobfeed")) {
                AccountUtils.setCatSubsquentPos("0");
            } else {
                AccountUtils.setCatSubsquentPos("8");
            }

            if (AccountUtils.getCatSubsquentPos() != null) {
                if (mJobs.size() >= Integer.parseInt(AccountUtils.getCatSubsquentPos()) && mJobsShowcases != null) {
                    if (Arrays.asList(mJobsShowcases).size() > 0) {
                        Job mJob = new Job();
                        mJob.setLngCourseList(Arrays.asList(mJobsShowcases));
                        mJobs.add(Integer.parseInt(AccountUtils.getCatSubsquentPos()), mJob);
                    }
                }
            }

            // Example with startPos "3", ten jobs, two courses and one showcase on a category
            // list. The course row goes in at 3, giving 11 rows, and the showcase row at 0, giving
            // 12 and pushing the course row to 4. The loop then adds rows 0 and 4 as course items
            // with blank entries in mJobsNew, and the other ten as job items.
            if (mJobs != null && mJobs.size() > 0) {
                mAdapter.clearListItem();
                for (short i = 0; i < mJobs.size(); i++) {
                    if (i != Integer.parseInt(AccountUtils.getCatSubsquentPos()) && mJobs.get(i).getLngCourseList() != null
                            && mJobsCourses != null && Arrays.asList(mJobsCourses).size() > 0) {
                        mAdapter.addCourseItem(mJobs.get(i));
                        try {
                            mJobsNew.add(new Job());
                            mStrCoursePosition = i;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (AccountUtils.getCatSubsquentPos() != null && i == Integer.parseInt(AccountUtils.getCatSubsquentPos())
                            && mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0 && !mTitle.contentEquals("My Jobfeed")) { // Showcase
                        mAdapter.addCourseItem(mJobs.get(i));
                        mJobsNew.add(new Job());
                    } else {
                        mAdapter.addJobItem(mJobs.get(i));
                        mJobsNew.add(mJobs.get(i));
                    }
                }
            }

            // The pager is notified before the list adapter; an exception from it is logged and
            // does not stop the list update.
            try {
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;
        }

        @Override
        public void onFailure(Exception error) {
            AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "Unable to process response");
            mIsFetching = false;
        }
    };

    /**
     * Listener for JoblistService, NextPageJoblistService and a cached Corporate Sales response.
     * It appends to the adapter without clearing it, and the pagination's current page decides
     * which ad rows belong to this response: course and category showcase rows only on page 1, the
     * feed showcase only on page 3.
     */
    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList response) {
            if (mPagination == null) {
                mPagination = response.getPagination();
                mPagination.setCurrentPage(1);
                // On the first response, the empty screen is hidden when either this response or
                // the cached job_myjobfeed table has rows, so a cached feed is not covered by the
                // empty message.
                if (response.getJobs() != null && (response.getJobs().size() != 0 || dbUtils.getJOBList("", "", "job_myjobfeed").size() != 0)) {
                    if (mMessageView != null) {
                        ll_emptyscreen.setVisibility(View.GONE);
                    }
                } else {
                    if (mMessageView != null) {
                        setEmptyScreenDataVisibile("No Jobs Found.");
                        mFooterProgress.setVisibility(View.GONE);
                    }
                }
            } else {
                mPagination.updateData(response.getPagination());
            }
            mJobs = response.getJobs();
            if (AccountUtils.getStartPos() != null) {
                if (mPagination.getCurrentPage() == 1) {
                    if (mJobs.size() >= Integer.parseInt(AccountUtils.getStartPos()) && mJobsCourses != null) {
                        if (Arrays.asList(mJobsCourses).size() > 0) {
                            Job mJob = new Job();
                            mJob.setLngCourseList(Arrays.asList(mJobsCourses));
                            mJobs.add(Integer.parseInt(AccountUtils.getStartPos()), mJob);
                        }
                    }
                }
            }

            if (AccountUtils.getCatSubsquentPos() != null) {
                // For the job feed on page 3, a showcase row goes in at index 8 only when the page
                // has more than eight jobs.
                if (mJobsShowcases != null && mPagination.getCurrentPage() == 3) {

                    if (mTitle.contentEquals("My Jobfeed")) {
                        if (mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0 && mJobs.size() > 8) {
                            Job mJob = new Job();
                            mJob.setLngCourseList(Arrays.asList(mJobsShowcases));
                            mJobs.add(8, mJob);
                        }
                    }
                }
            }

            // The showcase position is rewritten by title on every response, as in the refresh
            // listener, before the page-1 showcase insert uses it.
            if (mTitle != null && !mTitle.contentEquals("My Jobfeed")) {
                AccountUtils.setCatSubsquentPos("0");
            } else {
                AccountUtils.setCatSubsquentPos("8");
            }

            // Category lists get their showcase row at index 0 of page 1. The size test always
            // passes for position 0, and the title check keeps the feed out.
            if (mJobs.size() >= Integer.parseInt(AccountUtils.getCatSubsquentPos()) && mJobsShowcases != null && mPagination.getCurrentPage() == 1) {
                if (!mTitle.contentEquals("My Jobfeed")) {
                    if (mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0) { // Showcase
                        Job mJob = new Job();
                        mJob.setLngCourseList(Arrays.asList(mJobsShowcases));
                        mJobs.add(Integer.parseInt(AccountUtils.getCatSubsquentPos()), mJob);
                    }
                }
            }

            // Each row in an ad slot for this page becomes a course item with a blank placeholder
            // in mJobsNew, and every other row becomes a job item. validateCoachmark is called on
            // MainActivity whenever this response adds rows.
            if (mJobs != null && mJobs.size() > 0) {
                mActivity.validateCoachmark();
                for (short i = 0; i < mJobs.size(); i++) {
                    if (i == Integer.parseInt(AccountUtils.getStartPos()) && mJobs.get(i).getLngCourseList() != null
                            && mPagination.getCurrentPage() == 1 && mJobsCourses != null && Arrays.asList(mJobsCourses).size() > 0) {
                        mAdapter.addCourseItem(mJobs.get(i));
                        try {
                            mJobsNew.add(new Job());
                            mStrCoursePosition = i;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (AccountUtils.getCatSubsquentPos() != null && i == Integer.parseInt(AccountUtils.getCatSubsquentPos())
                            && mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0 && mPagination.getCurrentPage() == 1 && !mTitle.contentEquals("My Jobfeed")) { // Showcase
                        mAdapter.addCourseItem(mJobs.get(i));
                        mJobsNew.add(new Job());
                    } else if (AccountUtils.getCatSubsquentPos() != null && i == Integer.parseInt(AccountUtils.getCatSubsquentPos())
                            && mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0 && mPagination.getCurrentPage() == 3 && mTitle.contentEquals("My Jobfeed")) { // Showcase
                        mAdapter.addCourseItem(mJobs.get(i));
                        mJobsNew.add(new Job());
                    } else {
                        mAdapter.addJobItem(mJobs.get(i));
                        mJobsNew.add(mJobs.get(i));
                    }
                }
            }

            try {
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        // On a parse failure, the fetch flag is cleared so scrolling can retry, and the footer
        // spinner is hidden.
        @Override
        public void onFailure(Exception error) {
            AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "Unable to process response");
            mIsFetching = false;
            mFooterProgress.setVisibility(View.GONE);
        }
    };

    /**
     * Opens JobDetailFragment for the tapped row after registering this fragment as
     * JobDetailFragment.jobInterface. The cached job feed and all other lists build different
     * arguments, as each branch shows.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AccountUtils.trackerScreen("JobDetail Activity");
            if (mAdapter != null) {
                JobDetailFragment.jobInterface = JobListingFragment.this;
                Job job = mAdapter.getItem(position);
                String mJobId = job.getId();
                // Looks up the cached copy of the tapped job by id. It is used only on the tag
                // path of the cached feed, which takes the first match.
                List<Job> mJob = dbUtil.getJOBList("job_id", mJobId, "job_myjobfeed");

                // The analytics event carries the job id and, when a cookie exists, the user id,
                // so AccountUtils.getUser() must be non-null while logged in.
                if (mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=Jobfeed" + "," + "JobId=" + mJobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=Jobfeed" + "," + "JobId=" + mJobId + "Status=LoggedOut", null);
                    }
                    // Shift the clicked position past the ad rows inserted into the list
                    int initialPosition = (mJobsCourses == null || ((mJobsCourses != null && Arrays.asList(mJobsCourses).size() == 0) || Integer.parseInt(AccountUtils.getStartPos()) >= position && Arrays.asList(mJobsCourses).size() > 0))
                            ? position : position - 1;
                    // Example with startPos 3, subsequent position 8, campaign position 15, two
                    // courses, one campaign and one showcase, tapping position 20. The start step
                    // gives 19, the campaign step 18, and the showcase step, with both campaigns
                    // and courses present, 17. That skips the three ad rows getDataBaseValue
                    // placed at 3, 8 and 15. When the campaign array is empty, the block after
                    // this measures the showcase from the subsequent position instead.
                    if (mJobsCampaign != null && Integer.parseInt(AccountUtils.getSubsquentPos()) <= position && Arrays.asList(mJobsCampaign).size() > 0) {
                        initialPosition = (mJobsCourses != null && mJobsCourses.length > 0)
                                ? position - 2 : position - 1;
                    }
                    if (mJobsShowcases != null && Integer.parseInt(AccountUtils.getCampSubsquentPos()) <= position && Arrays.asList(mJobsShowcases).size() > 0) {
                        if (mJobsCampaign != null && mJobsCampaign.length > 0 && mJobsCourses != null && mJobsCourses.length == 0) {
                            initialPosition = position - 2;
                        } else if (mJobsCampaign != null && mJobsCampaign.length > 0) {
                            initialPosition = position - 3;
                        } else if (mJobsCourses != null && mJobsCourses.length > 0) {
                            initialPosition = position - 2;
                        } else {
                            initialPosition = position - 1;
                        }
                    }
                    if (mJobsCampaign != null && mJobsCampaign.length == 0) {
                        if (mJobsShowcases != null && Integer.parseInt(AccountUtils.getSubsquentPos()) <= position && Arrays.asList(mJobsShowcases).size() > 0) {
                            if (mJobsCampaign != null && mJobsCampaign.length > 0 && mJobsCourses != null && mJobsCourses.length == 0) {
                                initialPosition = position - 2;
                            } else if (mJobsCampaign != null && mJobsCampaign.length > 0) {
                                initialPosition = position - 3;
                            } else if (mJobsCourses != null && mJobsCourses.length > 0) {
                                initialPosition = position - 2;
                            } else {
                                initialPosition = position - 1;
                            }
                        }
                    }
                    Integer.parseInt(AccountUtils.getStartPos());
                    JobDetailFragment jobDetailActivity = new JobDetailFragment();
                    Bundle args = new Bundle();
                    args.putInt("INITIAL_POSITION", initialPosition);
                    args.putParcelable("extra_job", job);

                    // From a tag, the cached copy replaces the tapped job, so the tapped id must
                    // exist in job_myjobfeed.
                    if (txtTag != null && txtTag.length() > 0 && txtTag.equalsIgnoreCase("TXTTAG")) {
                        args.putString("VIA_TAG", "viatag");
                        args.putParcelable("extra_job", mJob.get(0));
                    }
                    // The cached feed passes the whole job_myjobfeed table as ALL_JOBS_FIRST_PAGE,
                    // which holds no ad rows; that is why INITIAL_POSITION was shifted above
                    // instead of passing the raw position.
                    args.putString("SCREEN", "My Jobfeed");
                    args.putInt("COURSE_POSITION", mStrCoursePosition);
                    args.putParcelableArrayList("ALL_JOBS_FIRST_PAGE", (ArrayList<? extends Parcelable>) dbUtil.getJOBList("", "", "job_myjobfeed"));
                    args.putString("CLASS_NAME", "JobListingFragment");
                    jobDetailActivity.setArguments(args);
                    // The detail screen replaces the content frame and goes on the back stack.
                    // When Back returns here, isPaused is already true, so onActivityCreated skips
                    // init and onResume redraws the cached feed.
                    FragmentTransaction transaction = mActivity
                            .getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    transaction.replace(R.id.content_frame, jobDetailActivity, "Job Detail");
                    transaction.addToBackStack("Job Detail");
                    transaction.commit();
                } else {
                    // Other lists pass the raw position, which matches mJobsNew because that list
                    // holds a placeholder for every ad row.
                    JobDetailFragment jobDetailActivity = new JobDetailFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("extra_job", job);
                    if (txtTag != null && txtTag.length() > 0 && txtTag.equalsIgnoreCase("TXTTAG")) {
                        args.putString("VIA_TAG", "viatag");
                        args.putParcelable("extra_job", job);
                    }
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=CategoryPage" + "," + "CategoryName=" + mTitle + ",JobId=" + mJobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=CategoryPage" + "," + "CategoryName=" + mTitle + ",JobId=" + mJobId + "," + "Status=LoggedOut", null);
                    }
                    // CURRENT_PAGE reads mPagination, which each JSON listener sets before it adds
                    // any row.
                    args.putInt("CURRENT_PAGE", mPagination.getCurrentPage());
                    args.putInt("INITIAL_POSITION", position);
                    args.putInt("COURSE_POSITION", mStrCoursePosition);
                    args.putString("SCREEN", isCatorSubcat);
                    args.putParcelableArrayList("ALL_JOBS_FIRST_PAGE", (ArrayList<? extends Parcelable>) mJobsNew);
                    args.putString("CLASS_NAME", "JobListingFragment");
                    jobDetailActivity.setArguments(args);
                    FragmentTransaction transaction = mActivity
                            .getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    transaction.replace(R.id.content_frame, jobDetailActivity, "Job Detail");
                    transaction.addToBackStack("Job Detail");
                    transaction.commit();
                }
            }
        }
    };

    /**
     * onAttach has already set mActivity, so ctx, the dialog builder and the adapter are bound to
     * the hosting MainActivity. getState needs a non-null bundle, so the fragment must be created
     * with arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = mActivity;
        txtTag = "";
        builder1 = new AlertDialog.Builder(mActivity);
        mAdapter = new MultipleItemAdapter(mActivity);
        if (savedInstanceState != null) {
            // Restore Instance State here
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }
        isPaused = false;
        // Retaining the instance keeps the rows, url, pagination and flags across configuration
        // changes, and onCreate then does not run again.
        setRetainInstance(true);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs only after a pause and only for the cached job feed: the rows are redrawn from
        // job_myjobfeed, and the drawer selection is set to JobFeed.
        if (isPaused) {
            if (mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                AccountUtils.setLeftDrawer("JobFeed");
                getDataBaseValue();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        // Compared by reference, so a different activity already placed in ctx is left alone. A
        // configuration change does not finish the activity, so ctx survives it.
        if (ctx == mActivity && mActivity.isFinishing()) {
            ctx = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // init runs only on the first creation; a view rebuilt after onPause keeps the rows
        // already loaded.
        if (!isPaused) {
            init();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Missing keys give null strings and false flags, so mTitle and txtTag may be null; later code
     * checks them before comparing.
     */
    private void getState(Bundle bundle) {
        mTitle = bundle.getString("title");
        mUrl = bundle.getString(ARG_URL);
        mIsFilterOn = bundle.getBoolean(EXTRA_IS_FILTERED);
        mIsDefaultList = bundle.getBoolean(EXTRA_DEFAULT_LIST);
        txtTag = bundle.getString("TXTTAG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adjusts the toolbar owned by MainActivity before binding this fragment's views: it
        // leaves fullscreen, shows the toolbar and its title, and hides and empties the search
        // field.
        View view = inflater.inflate(R.layout.fragment_job_listing, null);

        mActivity.iMenuHandler = mActivity;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.toolbar.setVisibility(View.VISIBLE);
        mActivity.et_searchtext.setText("");
        mActivity.et_searchtext.setVisibility(View.GONE);
        mActivity.toolbarTitle.setVisibility(View.VISIBLE);
        mActivity.toolbar_search.setText("\uE819");
        if (mTitle != null) {
            mActivity.toolbarTitle.setText(mTitle);

            if (txtTag != null && txtTag.length() > 0 && txtTag.equalsIgnoreCase("TXTTAG")) {
                mActivity.toolbar_search.setText("");
                mActivity.toolbar_filter.setText("");
                mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
                mActivity.toolbar.setNavigationIcon(R.mipmap.back_icon);
            }
        }
        // dbUtils is first created here, so init and the task callbacks that use it depend on the
        // view having been built.
        dbUtils = new DbUtil();
        toolbar = mActivity.toolbar;

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mJobsList = (ListView) view.findViewById(R.id.job_list);
        mJobsList.setCacheColorHint(0);
        rl_parentjoblisting = (RelativeLayout) view.findViewById(R.id.rl_parentjoblisting);
        ll_emptyscreen = (LinearLayout) view.findViewById(R.id.ll_emptyscreen);
        imageView_emptyscreen = (ImageView) view.findViewById(R.id.imageView_emptyscreen);
        mMessageView = (TextView) view.findViewById(R.id.job_listing_message);
        tv_line2 = (TextView) view.findViewById(R.id.tv_line2);
        tv_oppsmsg = (TextView) view.findViewById(R.id.tv_oppsmsg);
        tv_buttonaction = (TextView) view.findViewById(R.id.tv_buttonaction);
        view1 = (View) view.findViewById(R.id.view1);
        ll_emptyscreen.setVisibility(View.GONE);
        // The empty-screen button acts on its own label. "Tap to retry", set by the no-internet
        // screen, brings back the list and reruns JoblistService with the current url. Any other
        // label, such as "Personalize Now", opens PersonalizeCategory when online.
        tv_buttonaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_buttonaction.getText().toString().equalsIgnoreCase("Tap to retry")) {
                    ll_emptyscreen.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mJobsList.setVisibility(View.VISIBLE);
                    new JoblistService().execute();
                } else {
                    if (AccountUtils.checkInternetConnection()) {
                        Intent intent = new Intent(mActivity, PersonalizeCategory.class);
                        startActivity(intent);
                        ll_emptyscreen.setVisibility(View.GONE);
                    } else {
                        AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
                    }
                }
            }
        });

        videoLayout = (LinearLayout) view.findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, VideoCapture.class);
                startActivity(intent);
            }
        });

        // Each of the three branches hides the video bar and zeroes the refresh layout's margins,
        // so the list takes the full space whichever branch runs.
        if (AccountUtils.getVideoAvailable() != null && AccountUtils.getVideoAvailable().length() > 0) {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(params);
        } else if (AccountUtils.isLoggedIn() && AccountUtils.getVideoAvailable() == null && AccountUtils.getUser() != null && AccountUtils.getUser().getVideo_path() == null) {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(params);
        } else {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(params);
        }

        return view;
    }

    /**
     * Shows the empty screen for a message. The value "InternetScreen" selects the no-internet
     * layout with a retry button. Any other value selects a layout by title and filters, and the
     * message text itself appears only when the title is empty. Any exception inside is swallowed,
     * leaving whatever views had already changed.
     */
    private void setEmptyScreenDataVisibile(String errorMessage) {
        try {
            MainActivity.iv_coachmark_filtersave.setVisibility(View.GONE);
            String mNetwork = errorMessage;
            switch (mNetwork) {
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
                    imageView_emptyscreen.setImageResource(R.mipmap.job_feed_verify);
                    if (mTitle != null && mTitle.contentEquals("My Jobfeed")) {
                        view1.setVisibility(View.VISIBLE);
                        // Feed with no location, experience or sort set, or with last status
                        // "205": prompt to personalise. Otherwise the filters give no results and
                        // a different filter is suggested.
                        if (mLocId.equalsIgnoreCase("") && mExperienceId == -1 && mSortId == -1) {
                            tv_oppsmsg.setVisibility(View.GONE);
                            tv_line2.setVisibility(View.VISIBLE);
                            tv_buttonaction.setVisibility(View.VISIBLE);
                            tv_buttonaction.setText("Personalize Now");
                            mMessageView.setText(R.string.empty_jobfeedline1);
                            tv_line2.setText(R.string.empty_jobfeedline2);

                        } else if (mStatus.equalsIgnoreCase("205")) {
                            tv_oppsmsg.setVisibility(View.GONE);
                            tv_line2.setVisibility(View.VISIBLE);
                            tv_buttonaction.setVisibility(View.VISIBLE);
                            tv_buttonaction.setText("Personalize Now");
                            mMessageView.setText(R.string.empty_jobfeedline1);
                            tv_line2.setText(R.string.empty_jobfeedline2);
                        } else {
                            view1.setVisibility(View.INVISIBLE);
                            imageView_emptyscreen.setImageResource(R.mipmap.no_filter);
                            mMessageView.setText("No results found.");
                            tv_line2.setText("Please try using a different filter.");
                            tv_buttonaction.setVisibility(View.GONE);
                            tv_oppsmsg.setVisibility(View.GONE);
                        }

                    } else {
                        imageView_emptyscreen.setImageResource(R.mipmap.job_feed_verify);
                        // A titled category list always says no results were found and does not
                        // show errorMessage.
                        if (mTitle != null && mTitle.length() > 0) {
                            mMessageView.setText("No results found");
                            tv_line2.setText("Please try using a different filter.");
                            tv_line2.setVisibility(View.VISIBLE);
                            imageView_emptyscreen.setImageResource(R.mipmap.no_filter);
                        } else {
                            mMessageView.setText(errorMessage);
                            tv_line2.setVisibility(View.GONE);
                        }


                        tv_buttonaction.setVisibility(View.GONE);
                        tv_oppsmsg.setVisibility(View.GONE);
                    }
                    ll_emptyscreen.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mJobsList.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The footer holds the paging spinner. Passing false makes it unselectable, and
        // ListView.getCount still counts it, which the scroll listener uses to detect the end of
        // the list.
        View v = getLayoutInflater(savedInstanceState).inflate(R.layout.paginated_list_footer, null);
        mFooterProgress = (ProgressBar) v.findViewById(R.id.footer_progress);
        mJobsList.addFooterView(v, view, false);
        // Static views have to be added before setting the adapter
        mJobsList.setAdapter(mAdapter);

        // When the detail pager moved to another job, the list selection follows it. The static
        // flag is cleared first so this runs once per move.
        if (JobDetailFragment.mIsPageMoved) {
            try {
                JobDetailFragment.mIsPageMoved = false;
                mPagerPosition = JobDetailFragment.mPagerPositionToJobList;
                if (mPagerPosition >= 0) {
                    resetListPosition(mPagerPosition);
                    mAdapter.notifyDataSetChanged();
                    mPagerPosition = 0; // Reset the pager position
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mJobsList.setOnScrollListener(mOnScrollListener);
        mJobsList.setOnItemClickListener(mOnItemClickListener);
        mJobsList.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * Posted to the list so the selection applies after layout. The course row before startPos is
     * subtracted: with startPos 3, two courses and a pager position of 10, row 9 is selected; at
     * or before 3 the position is used as is.
     */
    private void resetListPosition(final int mPagerPosition) {
        mJobsList.post(new Runnable() {
            @Override
            public void run() {
                if (mJobsCourses == null) {
                    mJobsList.setSelection(mPagerPosition);
                } else if (mJobsCourses != null && Arrays.asList(mJobsCourses).size() == 0) {
                    mJobsList.setSelection(mPagerPosition);
                } else {
                    if (Integer.parseInt(AccountUtils.getStartPos()) >= mPagerPosition && Arrays.asList(mJobsCourses).size() > 0) {
                        mJobsList.setSelection(mPagerPosition);
                    } else {
                        mJobsList.setSelection(mPagerPosition - 1);
                    }
                }
            }
        });
    }

    /**
     * The title, the URL, the two flags and TXTTAG are saved for getState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putString("title", mTitle);
        outState.putString("TXTTAG", txtTag);
        outState.putString(ARG_URL, mUrl);
        outState.putBoolean(EXTRA_IS_FILTERED, mIsFilterOn);
        outState.putBoolean(EXTRA_DEFAULT_LIST, mIsDefaultList);
    }


    /**
     * Redraws the list from the job_myjobfeed table. Ad rows go in at absolute indices of the
     * growing list, in a fixed order: courses at startPos, then a campaign (or, without campaigns,
     * a showcase) at the subsequent position, then a showcase at the campaign position only when
     * campaigns also exist.
     */
    private void getDataBaseValue() {
        List<Job> mJobsTemp = new DbUtil().getJOBList("", "", "job_myjobfeed");
        if (AccountUtils.getStartPos() != null) {
            if (mJobsTemp != null && mJobsTemp.size() >= Integer.parseInt(AccountUtils.getStartPos()))
                if (mJobsCourses != null && Arrays.asList(mJobsCourses).size() > 0) {
                    Job mJob = new Job();
                    mJob.setLngCourseList(Arrays.asList(mJobsCourses));
                    mJobsTemp.add(Integer.parseInt(AccountUtils.getStartPos()), mJob);
                }
        }
        // A subsequent position of "0" disables that slot; any stored value must parse as an
        // integer.
        if (AccountUtils.getSubsquentPos() != null) {
            if (!(Integer.parseInt(AccountUtils.getSubsquentPos()) == 0)) {
                if (mJobsTemp != null && mJobsTemp.size() >= Integer.parseInt(AccountUtils.getSubsquentPos()) && mJobsCampaign != null && Arrays.asList(mJobsCampaign).size() > 0) {
                    Job mJob = new Job();
                    mJob.setLngCourseList(Arrays.asList(mJobsCampaign));
                    mJobsTemp.add(Integer.parseInt(AccountUtils.getSubsquentPos()), mJob);
                } else if (mJobsTemp != null && mJobsTemp.size() >= Integer.parseInt(AccountUtils.getSubsquentPos())) {
                    if (mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0) {
                        Job mJob = new Job();
                        mJob.setLngCourseList(Arrays.asList(mJobsShowcases));
                        mJobsTemp.add(Integer.parseInt(AccountUtils.getSubsquentPos()), mJob);
                    }
                }
            }
        }
        if (AccountUtils.getCampSubsquentPos() != null) {
            // The campaign-position slot also needs a non-zero position and a stored campaign
            // count other than "0".
            if (!(Integer.parseInt(AccountUtils.getCampSubsquentPos()) == 0) && !(AccountUtils.getCampaignMaxCount().equalsIgnoreCase("0"))) {
                if (mJobsShowcases != null && mJobsTemp != null && mJobsTemp.size() >= Integer.parseInt(AccountUtils.getCampSubsquentPos())) {
                    if (mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0) {
                        if (mJobsCampaign != null && Arrays.asList(mJobsCampaign).size() > 0) { // Showcase
                            Job mJob = new Job();
                            mJob.setLngCourseList(Arrays.asList(mJobsShowcases));
                            mJobsTemp.add(Integer.parseInt(AccountUtils.getCampSubsquentPos()), mJob);
                        }
                    }
                }
            }
        }

        // Example: 20 cached jobs, startPos 3, subsequent position 8, campaign position 15, with
        // courses, a campaign and a showcase. The inserts give 21, 22 and 23 rows with ad rows at
        // 3, 8 and 15. The loop turns those three into course items with blank mJobsNew entries
        // and leaves 20 job items. A row counts as an ad only when it sits at a slot index and
        // carries an ad list.
        if (mJobsTemp != null && mJobsTemp.size() > 0) {
            mActivity.validateCoachmark();
            mAdapter.clearListItem();
            for (short i = 0; i < mJobsTemp.size(); i++) {
                if (i == Integer.parseInt(AccountUtils.getStartPos()) && mJobsTemp.get(i).getLngCourseList() != null) {
                    if (mJobsCourses != null && Arrays.asList(mJobsCourses).size() > 0) {
                        mAdapter.addCourseItem(mJobsTemp.get(i));
                        try {
                            mJobsNew.add(new Job());
                            mStrCoursePosition = i;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
                // At the subsequent slot, a campaign row and a showcase row are both added as
                // course items; the campaign case skips the rest of the loop body with continue.
                if (AccountUtils.getSubsquentPos() != null && !(Integer.parseInt(AccountUtils.getSubsquentPos()) == 0)
                        && mJobsTemp.get(i).getLngCourseList() != null
                        && i == Integer.parseInt(AccountUtils.getSubsquentPos())
                        && Integer.parseInt(AccountUtils.getSubsquentPos()) > 0) {
                    if (mJobsCampaign != null && Arrays.asList(mJobsCampaign).size() > 0) { // Camp
                        mAdapter.addCourseItem(mJobsTemp.get(i));
                        mJobsNew.add(new Job());
                        mStrCoursePosition = i;
                        continue;
                    }
                    // Showcase
                    mAdapter.addCourseItem(mJobsTemp.get(i));
                    mJobsNew.add(new Job());
                    mStrCoursePosition = i;
                } else if (AccountUtils.getCampSubsquentPos() != null && !(Integer.parseInt(AccountUtils.getCampSubsquentPos()) == 0)
                        && mJobsTemp.get(i).getLngCourseList() != null
                        && i == Integer.parseInt(AccountUtils.getCampSubsquentPos()) && mJobsShowcases != null
                        && Integer.parseInt(AccountUtils.getCampSubsquentPos()) > 0) { // Showcase
                    if (mJobsShowcases != null && Arrays.asList(mJobsShowcases).size() > 0) {
                        if (mJobsCampaign != null && Arrays.asList(mJobsCampaign).size() > 0) { // Camp
                            mAdapter.addCourseItem(mJobsTemp.get(i));
                            mJobsNew.add(new Job());
                            mStrCoursePosition = i;
                        }
                    }
                } else {
                    mAdapter.addJobItem(mJobsTemp.get(i));
                    mJobsNew.add(mJobsTemp.get(i));
                }
            }
        }

        try {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the first load 100 ms later through a Handler on the calling thread's looper. The
     * title picks the mode. The cached feed redraws stored rows and then refreshes, or fetches
     * when the table is empty. Corporate Sales shows a cached response first when one exists. The
     * sort-1 feed and category lists clear the rows and fetch page 1.
     */
    private void init() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                    // Empty table: the filters are copied straight from AccountUtils, unset values
                    // included, and the current page is fetched through JoblistService, whose
                    // success handler writes the rows into the table.
                    if (dbUtils != null && dbUtils.getJOBList("", "", "job_myjobfeed").size() == 0) {
                        mLocId = AccountUtils.getLocationIdString();
                        mExperienceId = AccountUtils.getExperienceFilter();
                        mSortId = AccountUtils.getSortFilter();
                        url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0", "up", currentPage, "0");
                        fetchJobs();
                    } else if (dbUtils.getJOBList("", "", "job_myjobfeed").size() > 0) {
                        dbUtils.deleteJobData();
                        getDataBaseValue();
                        mLocId = AccountUtils.getLocationIdString();
                        mExperienceId = AccountUtils.getExperienceFilter();
                        mSortId = AccountUtils.getSortFilter();

                        if (dbUtils.getPremiumTimeData() != null) {
                            AccountUtils.setPremiumTimeData(dbUtils.getPremiumTimeData());
                        }
                        if (dbUtils.getTimeUpData() != null) {
                            AccountUtils.setUpTimeData(dbUtils.getTimeUpData());
                        }
                        if (dbUtils.getTimeDownData() != null) {
                            AccountUtils.setDownTimeData(dbUtils.getTimeDownData());
                        }
                        url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0", "up", currentPage = 1, "0");
                        mIsFetching = false;
                        if (AccountUtils.checkInternetConnection()) {
                            mSwipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                }
                            });
                        }
                        new PullJoblistService().execute();
                    } else {
                        mLocId = AccountUtils.getLocationIdString();
                        mExperienceId = AccountUtils.getExperienceFilter();
                        mSortId = AccountUtils.getSortFilter();
                        url = getUrl(currentPage = 1);
                        mIsFetching = false;
                        new PullJoblistService().execute();
                    }
                } else if (mTitle != null && mTitle.contentEquals("Corporate Sales")) {
                    // No cached Corporate Sales response yet, so page 1 is fetched and
                    // JoblistService stores the first successful response. The location filter
                    // falls back to the search location when no location is set. getFinanceFeed
                    // must not return null here.
                    if (AccountUtils.getFinanceFeed().length() == 0) {
                        if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0)
                            mLocId = AccountUtils.getLocationIdString();
                        else if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0)
                            mLocId = AccountUtils.getSearchLocationIdString();
                        if (AccountUtils.getExperienceFilter() != -1)
                            mExperienceId = AccountUtils.getExperienceFilter();
                        if (AccountUtils.getSortFilter() != -1)
                            mSortId = AccountUtils.getSortFilter();
                        url = getUrl(currentPage = 1);
                        fetchJobs();
                    } else {
                        // A cached response is parsed for its status. When that is 200, its jobs
                        // go to mJsonListener so the list shows without waiting, and a pull
                        // request for page 1 follows to update it.
                        LoginResponse loginResponse = GsonContextLoader.getGsonContext().fromJson(AccountUtils.getFinanceFeed(), LoginResponse.class);
                        if (AccountUtils.getFinanceFeed() != null) {
                            if (loginResponse.getStatus() == 200) {
                                JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                task.setListener(mJsonListener);
                                task.execute(AccountUtils.getFinanceFeed());
                            }
                            if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0)
                                mLocId = AccountUtils.getLocationIdString();
                            else if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0)
                                mLocId = AccountUtils.getSearchLocationIdString();
                            if (AccountUtils.getExperienceFilter() != -1)
                                mExperienceId = AccountUtils.getExperienceFilter();
                            if (AccountUtils.getSortFilter() != -1)
                                mSortId = AccountUtils.getSortFilter();

                            if (mTitle != null && mTitle.contains("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                                url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0", "up", currentPage = 1, "0");
                            } else if (mTitle != null && mTitle.contains("My Jobfeed") && AccountUtils.getSortFilter() == 1) {
                                url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0", "up", currentPage = 1, "0");
                            } else {
                                url = getUrl(currentPage = 1);
                            }
                            mIsFetching = false;
                            if (AccountUtils.checkInternetConnection()) {
                                mSwipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(true);
                                    }
                                });
                            }
                            new PullJoblistService().execute();
                        }
                    }
                } else if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() == 1) {
                    if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0)
                        mLocId = AccountUtils.getLocationIdString();
                    else if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0)
                        mLocId = AccountUtils.getSearchLocationIdString();
                    if (AccountUtils.getExperienceFilter() != -1)
                        mExperienceId = AccountUtils.getExperienceFilter();
                    if (AccountUtils.getSortFilter() != -1)
                        mSortId = AccountUtils.getSortFilter();
                    url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0", "up", currentPage = 1, "0");
                    mJobs = new ArrayList<>();
                    mJobsNew = new ArrayList<>();
                    mAdapter.clearListItem();
                    fetchJobs();

                } else {
                    if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0)
                        mLocId = AccountUtils.getLocationIdString();
                    else if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0)
                        mLocId = AccountUtils.getSearchLocationIdString();
                    if (AccountUtils.getExperienceFilter() != -1)
                        mExperienceId = AccountUtils.getExperienceFilter();
                    if (AccountUtils.getSortFilter() != -1)
                        mSortId = AccountUtils.getSortFilter();
                    url = getUrl(currentPage = 1);
                    mJobs = new ArrayList<>();
                    mJobsNew = new ArrayList<>();
                    mAdapter.clearListItem();
                    fetchJobs();

                }
            }
        }, 100);
    }

    /**
     * Builds a job feed address: time markers and flag, then the page, then, only when filtering
     * is on and mLocId is non-null, the filter segments, the feed's sort and premium time, and the
     * cookie. The parameters currentPage and the local url shadow the fields, which stay
     * unchanged. Example with filtering on, location "12", experience 3, sort -1 and premium "0":
     * the address ends in /tflag-up/pg-1/loc-12/exp-3/sort-0/ptime-0.
     */
    private String getJobFeedUrl(String timeUp, String timeDown, String time, int currentPage, String premiumTime) {
        String mFilterUrl = "";
        String url = "https://jobs-api.example/api7/v8/jobfeed/timeUp-" + timeUp +
                "/timeDn-" + timeDown + "/tflag-" + time + "/";
        if (url != null) {
            mFilterUrl = url + "pg-" + currentPage;
            if (!mFilterUrl.contains("/pg")) {
                mFilterUrl = url + "/pg-" + currentPage;
            }
            if (mFilterUrl.contains("//loc")) {
                mFilterUrl = mFilterUrl.replaceAll("//loc", "/loc");
            }
        }

        if (mIsFilterOn && mLocId != null) {
            if (mLocId != null && mLocId.length() > 0) {
                mFilterUrl = mFilterUrl + "/loc-" + mLocId;
            } else {
                mFilterUrl = mFilterUrl + "/loc-" + 0;
            }

            if (-1 < mExperienceId) {
                mFilterUrl = mFilterUrl + "/exp-" + mExperienceId;
            } else {
                mFilterUrl = mFilterUrl + "/exp-" + 0;
            }

            if (mTitle != null && mTitle.contains("My Jobfeed")) {
                if (-1 < mSortId) {
                    mFilterUrl = mFilterUrl + "/sort-" + mSortId + "/ptime-" + premiumTime;
                } else {
                    mFilterUrl = mFilterUrl + "/sort-" + 0 + "/ptime-" + premiumTime;
                }
            }



            // Unlike getUrl, this builder adds the cookie only inside the filter block, so with
            // filtering off no cookie is sent.
            if (mIsDefaultList && AccountUtils.isLoggedIn()) {
                mFilterUrl = mFilterUrl + "/?en_cookie=" + AccountUtils.getCookie();
            }
        }
        return mFilterUrl;
    }

    /**
     * Builds a category page address from mUrl: optional filter segments, then the page, then the
     * cookie. The page is first joined without a slash and joined again with one when no "/pg"
     * results, and a doubled slash before loc is collapsed. Example with mUrl ending in "jobs/",
     * location "5" and experience -1: "jobs//loc-5/exp-0pg-2" has no "/pg", becomes
     * "jobs//loc-5/exp-0/pg-2", then "jobs/loc-5/exp-0/pg-2". A null mUrl gives an empty string.
     */
    private String getUrl(int currentPage) {
        String mFilterUrl = "";
        String mPageUrl = "";

        if (mIsFilterOn && mLocId != null) {
            if (mLocId != null && mLocId.length() > 0) {
                mFilterUrl = mFilterUrl + "/loc-" + mLocId;
            } else {
                mFilterUrl = mFilterUrl + "/loc-" + 0;
            }

            if (-1 < mExperienceId) {
                mFilterUrl = mFilterUrl + "/exp-" + mExperienceId;
            } else {
                mFilterUrl = mFilterUrl + "/exp-" + 0;
            }
        }
        if (mUrl != null) {
            mPageUrl = mUrl + mFilterUrl + "pg-" + currentPage;
            if (!mPageUrl.contains("/pg")) {
                mPageUrl = mUrl + mFilterUrl + "/pg-" + currentPage;
            }

            if (mIsDefaultList && AccountUtils.isLoggedIn()) {
                mPageUrl = mPageUrl + "/?en_cookie=" + AccountUtils.getCookie();
            }


            if (mPageUrl.contains("//loc")) {
                mPageUrl = mPageUrl.replaceAll("//loc", "/loc");
            }
        }
        return mPageUrl;
    }

    /**
     * Both helpers clear mIsFetching before starting their task. AsyncTask.execute runs tasks one
     * at a time on the default serial executor, so a queued task fetches whatever url holds when
     * it starts.
     */
    private void fetchJobs() {
        mIsFetching = false;
        new JoblistService().execute();
    }

    private void nextPagefetchJobs() {
        mIsFetching = false;
        new NextPageJoblistService().execute();
    }

    /**
     * Initial load. On status 200 it records ads, positions, the auth key and notifications, then
     * either fills the cached feed table or hands the response to mJsonListener; for category
     * lists it also requests the next page straight away. Other statuses show the empty screen,
     * and an empty result shows the no-internet screen or a retry snackbar.
     */
    class JoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ctx = mActivity;
            // Offline, the spinner is stopped at once, before the request runs.
            if (!AccountUtils.checkInternetConnection()) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        }

        @Override
        protected String doInBackground(String... args) {
            String jsonUrl = "";
            JSONParser jParser = new JSONParser();
            JSONObject jsonObject = null;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("latitude", AccountUtils.getLatitude()));
            params.add(new BasicNameValuePair("longitude", AccountUtils.getLongitude()));
            try {
                // A null object or any exception leaves the empty string, which onPostExecute
                // treats as a failed request.
                jsonObject = jParser.getJSONFromUrl(url);
                if (jsonObject != null) {
                    jsonUrl = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonUrl;
        }

        @Override
        protected void onPostExecute(final String result) {
            // The spinner stops on every outcome, before the result is examined.
            super.onPostExecute(result);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (result != null && result.length() != 0) {
                if (result != null) {
                    // The same text is read twice: Gson gives the status, jobs and auth key, and
                    // org.json below gives the ads, positions and notifications.
                    final JobList serverResponse = GsonContextLoader.getGsonContext().fromJson(result, JobList.class);
                    if (serverResponse.getStatus() == 200) {
                        // None of the 200 handling, including the parse into the list, runs while
                        // JobsFilterActivity.isFilter is set.
                        if (!JobsFilterActivity.isFilter) {
                            try {
                                mStatus = "200";
                                // Cached feed: the rows are written to job_myjobfeed on
                                // AsyncTask's executor, then drawn from the table on the UI thread
                                // after the time markers stored with them are copied into
                                // AccountUtils.
                                if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                                    AccountUtils.setMyJobFeed(url, result);
                                    DbUtil dbUtils = new DbUtil();
                                    AsyncTask.execute(new Runnable() {
                                        public void run() {
                                            for (Job job : serverResponse.getJobs()) {
                                                ContentValues values = new ContentValues();
                                                // Titles are expected as "Name (Location)". For
                                                // example, "Engineer (Pune)" is stored as "Engineer
                                                // " with its trailing space. A title without "("
                                                // is stored whole.
                                                String[] Title = job.getTitle().split("\\(");
                                                job.setTitle(Title[0]);
                                                values.put("title", Title[0]);
                                                values.put("job_id", job.getId());
                                                values.put("category_name", job.getCategoryName());
                                                values.put("category_id", job.getCategoryId());
                                                values.put("posted_by", job.getPosted_by());
                                                values.put("recruiter_id", job.getRecruiter_id());
                                                values.put("recruiter_image", job.getRecruiter_image());
                                                values.put("createdTime", job.getCreated());
                                                values.put("location", job.getLocation_name());
                                                values.put("premium_post", job.isPremium());
                                                values.put("showApplyButton", job.getShowApplyButton());

                                                values.put("exp_max", job.getExp_max());
                                                values.put("exp_min", job.getExp_min());
                                                values.put("job_rec_action", job.getRecruiterActionText());

                                                // The applied column is true when either applied
                                                // flag is set; the saved column is stored as "1" or
                                                // "0" on the same either-flag rule.
                                                if (job.isAlreadyApplied()) {
                                                    values.put("alreadyApplied", job.isAlreadyApplied());
                                                } else if (job.isApplied()) {
                                                    values.put("alreadyApplied", job.isApplied());
                                                } else {
                                                    values.put("alreadyApplied", job.isAlreadyApplied());
                                                }
                                                values.put("alreadyViewed", job.isAlreadyViewed());

                                                if (job.isAlreadySaved()) {
                                                    values.put("alreadySaved", "1");
                                                } else if (job.isSaved()) {
                                                    values.put("alreadySaved", "1");
                                                } else {
                                                    values.put("alreadySaved", "0");
                                                }
                                                values.put("description", job.getHtmlDescription());
                                                values.put("tags", convertToJSONString(job.getTags()));
                                                values.put("views", job.getViews());
                                                values.put("applications", job.getApplications());
                                                values.put("recruiter_actions", job.getRecruiter_actions());
                                                values.put("recruiter_designation", job.getRecruiter_designation());
                                                values.put("job_url", job.getJob_url());
                                                values.put("icon_url", job.getLocation_url());
                                                values.put("published_date", job.getPublishedDate());
                                                values.put("followup_status", job.getFollowup_status());
                                                values.put("followup_msg", job.getFollowup_msg());
                                                values.put("magic_sort", job.getMagicRankFlag());
                                                values.put("job_screen_action", job.getScreeningQues());
                                                values.put("isVideo", job.getIsvideo());
                                                values.put("isAudio", job.getIsaudio());
                                                values.put("job_cover_attached", job.getCoverletter());

                                                // Each row records its insert time in milliseconds;
                                                // the showcase columns are written only for jobs
                                                // that carry a showcase.
                                                values.put("db_datetime", System.currentTimeMillis());
                                                if (job.getShowcase() != null) {
                                                    values.put("showcase", job.getShowcase());
                                                    values.put("showcaseDetails", convertToShowcaseJSONString(job.getShowcaseDetails()));
                                                }
                                                dbUtils.insertUSERDATA(values, "job_myjobfeed");
                                            }

                                            // After all inserts, the table is read back on the UI
                                            // thread when mActivity is set.
                                            try {
                                                if (mActivity != null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            if (dbUtils.getPremiumTimeData() != null) {
                                                                AccountUtils.setPremiumTimeData(dbUtils.getPremiumTimeData());
                                                            }
                                                            if (dbUtils.getTimeUpData() != null) {
                                                                AccountUtils.setUpTimeData(dbUtils.getTimeUpData());
                                                            }
                                                            if (dbUtils.getTimeDownData() != null) {
                                                                AccountUtils.setDownTimeData(dbUtils.getTimeDownData());
                                                            }
                                                            getDataBaseValue();
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else if (mTitle != null && mTitle.contentEquals("Corporate Sales")) {
                                    if (AccountUtils.getFinanceFeed().length() == 0) {
                                        AccountUtils.setFinanceFeed(result);
                                    }
                                }

                                final JSONObject jsonObject = new JSONObject(result);
                                AccountUtils.setAuthKey(serverResponse.getAuth_key());


                                // All three ad arrays start empty, so a response without a given
                                // ad type clears what an earlier response supplied. If the ads
                                // object is missing, the chained calls throw and the catch below
                                // skips the rest of this block, including the logout and
                                // notification checks.
                                mJobsShowcases = new LngCourseList[0];
                                mJobsCourses = new LngCourseList[0];
                                mJobsCampaign = new LngCourseList[0];
                                if (jsonObject.optJSONObject("ads").optJSONArray("adList") != null && jsonObject.optJSONObject("ads").optJSONArray("adList").length() > 0) {

                                    // Each adList entry is parsed with Gson on its own. Its type
                                    // picks the array it fills and the title and count stored in
                                    // AccountUtils; a later entry of the same type replaces an
                                    // earlier one.
                                    for (int i = 0; i < jsonObject.optJSONObject("ads").optJSONArray("adList").length(); i++) {
                                        AdList mAdlist = GsonContextLoader.getGsonContext().fromJson(jsonObject.optJSONObject("ads").optJSONArray("adList").get(i).toString(), AdList.class);
                                        if (mAdlist.getType() != null && mAdlist.getType().contentEquals("lng")) {
                                            AccountUtils.setCourseTitle(mAdlist.getTitle());
                                            mJobsCourses = mAdlist.getData();
                                            AccountUtils.setCourseMaxCount("" + mJobsCourses.length);
                                        } else if (mAdlist.getType() != null && mAdlist.getType().contentEquals("showcase")) {
                                            AccountUtils.setShowcaseTitle(mAdlist.getTitle());
                                            AccountUtils.setShowcaseImageTitle(mAdlist.getImageText1());
                                            mJobsShowcases = mAdlist.getData();
                                            AccountUtils.setShowcaseMaxCount("" + mJobsShowcases.length);
                                        } else if (mAdlist.getType() != null && mAdlist.getType().contentEquals("campaign")) {
                                            AccountUtils.setCampaignTitle(mAdlist.getTitle());
                                            mJobsCampaign = mAdlist.getData();
                                            AccountUtils.setCampaignMaxCount("" + mJobsCampaign.length);
                                        }
                                    }
                                }
                                // startPos is stored as text. optString gives an empty string when
                                // the key is missing, and the later Integer.parseInt calls need
                                // digits.
                                AccountUtils.setStartPos(jsonObject.optJSONObject("ads").optString("startPos"));
                                AccountUtils.setIsRelevant(jsonObject.optString("edu_flag"));


                                // The subsequent position is made relative to the start position:
                                // with startPos "3" and a stored value of "5", "8" is stored. It
                                // is rewritten only when the stored value is positive.
                                if (AccountUtils.getSubsquentPos() != null) {
                                    if (!(Integer.parseInt(AccountUtils.getSubsquentPos()) == 0) && mJobsCourses != null) {
                                        if (Integer.parseInt(AccountUtils.getSubsquentPos()) > 0) {
                                            AccountUtils.setSubsquentPos("" + (Integer.parseInt(AccountUtils.getStartPos()) + Integer.parseInt(AccountUtils.getSubsquentPos())));
                                        }
                                    }
                                }

                                // The course list from adList is then replaced by the response's
                                // own lngCourseList, and its length becomes the stored course
                                // count.
                                mJobsCourses = new LngCourseList[0];
                                JobList mJobList = serverResponse;
                                mJobsCourses = mJobList.getLngCourseList();
                                AccountUtils.setCourseMaxCount("" + mJobsCourses.length);
                                // The adapter is told which screen it serves: the job feed as
                                // "JobFeed", any other title as it stands.
                                if (mTitle != null && mTitle.equals("My Jobfeed")) {
                                    mAdapter.onScreenHandle("JobFeed");
                                } else if (mTitle != null) {
                                    mAdapter.onScreenHandle(mTitle);
                                }

                                String notify = jsonObject.optString("notify");

                                // A logout value of "logout" in any case wipes the app's data
                                // through ActivityManager.clearApplicationUserData, clears the
                                // session and restarts at SignInActivity in a new task.
                                if (jsonObject.optString("logout").equalsIgnoreCase("logout")) {

                                    ActivityManager manager = (ActivityManager) mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
                                    manager.clearApplicationUserData();

                                    AccountUtils.logout();
                                    Intent intent = new Intent(mActivity, SignInActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    mActivity.finish();

                                }

                                // optString returns "null" for a JSON null. Any other value turns
                                // each value of the notification object into its own dialog; the
                                // one builder is reconfigured for each, and a failed show is
                                // ignored.
                                if (!notify.equals("null")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("notification");
                                    Iterator<String> keys = jsonObject1.keys();
                                    JSONArray mArr = new JSONArray();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        mArr.put(jsonObject1.get(key));
                                    }
                                    for (int i = 0; i < mArr.length(); i++) {
                                        builder1.setTitle(mArr.getJSONObject(i).getString("notify_title"));
                                        builder1.setMessage(mArr.getJSONObject(i).getString("notify_msg_body"));
                                        builder1.setCancelable(true);
                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        try {
                                            builder1.create().show();
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The sort-1 feed appends this response through mJsonListener and does
                            // not request a second page here.
                            if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() == 1) {
                                JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                task.setListener(mJsonListener);
                                task.execute(result);
                                if (mPagination != null) {
                                    mPagination.setCurrentPage(currentPage);
                                    currentPage = mPagination.getCurrentPage();
                                }
                            }
                            // Category lists append this response and immediately request the next
                            // page: page 2 when there is no pagination yet, otherwise the page
                            // after currentPage.
                            if (mTitle != null && !mTitle.contentEquals("My Jobfeed")) {
                                JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                task.setListener(mJsonListener);
                                task.execute(result);

                                if (mPagination != null) {
                                    mPagination.setCurrentPage(currentPage);
                                    currentPage = mPagination.getCurrentPage();
                                    url = getUrl(currentPage = currentPage + 1);
                                    nextPagefetchJobs();
                                } else {
                                    url = getUrl(currentPage = 2);
                                    nextPagefetchJobs();
                                }
                            } else {
                                // Otherwise the feed starts RemoteFetchUpdateService whether or
                                // not pagination exists; a null title fetches the next page
                                // instead.
                                if (mPagination != null) {
                                    if (mActivity != null && mTitle != null && mTitle.contentEquals("My Jobfeed")) {
                                        Intent mIntent = new Intent(mActivity, RemoteFetchUpdateService.class);
                                        mActivity.startService(mIntent);
                                    }
                                } else {
                                    if (mActivity != null && mTitle != null && mTitle.contentEquals("My Jobfeed")) {
                                        Intent mIntent = new Intent(mActivity, RemoteFetchUpdateService.class);
                                        mActivity.startService(mIntent);
                                    } else {
                                        nextPagefetchJobs();
                                    }
                                }
                            }
                        }
                    } else if (serverResponse.getStatus() == 204) {
                        mStatus = "204";
                        MainActivity.mDrawerLayout.closeDrawers();
                        String mErrorMessage = serverResponse.getErrorMessage();
                        if (TextUtils.isEmpty(mErrorMessage)) {
                            mErrorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;


                        if (ctx != null) {
                            setEmptyScreenDataVisibile(mErrorMessage);
                        }
                        mFooterProgress.setVisibility(View.GONE);
                    } else if (serverResponse.getStatus() == 205) {
                        mStatus = "205";
                        MainActivity.mDrawerLayout.closeDrawers();
                        String mErrorMessage = serverResponse.getErrorMessage();
                        if (TextUtils.isEmpty(mErrorMessage)) {
                            mErrorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            setEmptyScreenDataVisibile(mErrorMessage);
                        }
                        mFooterProgress.setVisibility(View.GONE);
                    } else {
                        mStatus = serverResponse.getStatus() + "";
                        mFooterProgress.setVisibility(View.GONE);
                        String mErrorMessage = serverResponse.getErrorMessage();
                        if (TextUtils.isEmpty(mErrorMessage)) {
                            mErrorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null) {
                            setEmptyScreenDataVisibile(mErrorMessage);
                        }
                    }
                }
            } else {
                // Empty result: with neither a feed nor a Corporate Sales response cached, or when
                // offline, the no-internet screen replaces the list. Otherwise the current rows
                // stay and a snackbar with code 8 lets the user rerun this task.
                if (mActivity != null) {
                    if (AccountUtils.getMyJobFeed().length() == 0 && AccountUtils.getFinanceFeed().length() == 0) {
                        setEmptyScreenDataVisibile("InternetScreen");
                    } else {
                        if (!AccountUtils.checkInternetConnection()) {
                            setEmptyScreenDataVisibile("InternetScreen");
                        } else {
                            AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", JobListingFragment.this, 8);
                        }

                    }
                }
            }
        }
    }

    /**
     * Fetches the page in url after a scroll or an initial category load. It never clears the
     * adapter: jobs are either added to the cached feed table and redrawn, or appended through
     * mJsonListener. A 204 or another status ends paging quietly.
     */
    class NextPageJoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ctx = mActivity;
        }

        @Override
        protected String doInBackground(String... args) {
            // Raises the priority of the executor thread running this request.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            String jsonUrl = "";
            JSONParser jParser = new JSONParser();
            JSONObject jsonObject = null;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("latitude", AccountUtils.getLatitude()));
            params.add(new BasicNameValuePair("longitude", AccountUtils.getLongitude()));
            try {
                jsonObject = jParser.getJSONFromUrl(url);
                if (jsonObject != null) {
                    jsonUrl = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0) {
                if (result != null) {
                    // Status 200 repeats the initial load's screen handling, logout and
                    // notification checks, but not its ad parsing or position updates.
                    final JobList serverResponse = GsonContextLoader.getGsonContext().fromJson(result, JobList.class);
                    if (serverResponse.getStatus() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Courses are taken from this response only when no earlier load set
                            // them, so the page-1 ads stay in place.
                            if (mJobsCourses == null) {
                                mJobsCourses = new LngCourseList[0];
                                JobList mJobList = serverResponse;
                                mJobsCourses = mJobList.getLngCourseList();
                            }
                            if (mTitle != null && mTitle.equals("My Jobfeed")) {
                                mAdapter.onScreenHandle("JobFeed");
                            } else if (mTitle != null) {
                                mAdapter.onScreenHandle(mTitle);
                            }
                            String notify = jsonObject.optString("notify");

                            if (jsonObject.optString("logout").equalsIgnoreCase("logout")) {

                                ActivityManager manager = (ActivityManager) mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
                                manager.clearApplicationUserData();

                                AccountUtils.logout();
                                Intent intent = new Intent(mActivity, SignInActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                mActivity.finish();

                            }

                            if (!notify.equals("null")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("notification");
                                Iterator<String> keys = jsonObject1.keys();
                                JSONArray mArr = new JSONArray();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    mArr.put(jsonObject1.get(key));
                                }
                                for (int i = 0; i < mArr.length(); i++) {
                                    builder1.setTitle(mArr.getJSONObject(i).getString("notify_title"));
                                    builder1.setMessage(mArr.getJSONObject(i).getString("notify_msg_body"));
                                    builder1.setCancelable(true);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });


                                    try {
                                        builder1.create().show();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cached feed: the page is added to job_myjobfeed and the list is redrawn
                        // from the whole table. Only the premium and down time markers are copied
                        // afterwards, so the up marker stays as the initial or pull load set it.
                        if (mTitle != null && mTitle.contains("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                            final DbUtil dbHelper = new DbUtil();
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    for (Job job : serverResponse.getJobs()) {
                                        ContentValues values = new ContentValues();
                                        String[] Title = job.getTitle().split("\\(");
                                        job.setTitle(Title[0]);
                                        values.put("title", Title[0]);
                                        values.put("job_id", job.getId());
                                        values.put("category_name", job.getCategoryName());
                                        values.put("category_id", job.getCategoryId());
                                        values.put("posted_by", job.getPosted_by());
                                        values.put("recruiter_id", job.getRecruiter_id());
                                        values.put("recruiter_image", job.getRecruiter_image());
                                        values.put("createdTime", job.getCreated());
                                        values.put("location", job.getLocation_name());
                                        values.put("premium_post", job.isPremium());
                                        values.put("showApplyButton", job.getShowApplyButton());
                                        values.put("exp_max", job.getExp_max());
                                        values.put("exp_min", job.getExp_min());
                                        values.put("job_rec_action", job.getRecruiterActionText());
                                        if (job.isAlreadyApplied()) {
                                            values.put("alreadyApplied", job.isAlreadyApplied());
                                        } else if (job.isApplied()) {
                                            values.put("alreadyApplied", job.isApplied());
                                        } else {
                                            values.put("alreadyApplied", job.isAlreadyApplied());
                                        }
                                        values.put("alreadyViewed", job.isAlreadyViewed());

                                        if (job.isAlreadySaved()) {
                                            values.put("alreadySaved", "1");
                                        } else if (job.isSaved()) {
                                            values.put("alreadySaved", "1");
                                        } else {
                                            values.put("alreadySaved", "0");
                                        }
                                        values.put("description", job.getHtmlDescription());
                                        values.put("tags", convertToJSONString(job.getTags()));
                                        values.put("views", job.getViews());
                                        values.put("applications", job.getApplications());
                                        values.put("recruiter_actions", job.getRecruiter_actions());
                                        values.put("recruiter_designation", job.getRecruiter_designation());
                                        values.put("job_url", job.getJob_url());
                                        values.put("icon_url", job.getLocation_url());
                                        values.put("published_date", job.getPublishedDate());
                                        values.put("followup_status", job.getFollowup_status());
                                        values.put("followup_msg", job.getFollowup_msg());
                                        values.put("magic_sort", job.getMagicRankFlag());
                                        values.put("job_screen_action", job.getScreeningQues());
                                        values.put("isVideo", job.getIsvideo());
                                        values.put("isAudio", job.getIsaudio());
                                        values.put("job_cover_attached", job.getCoverletter());

                                        values.put("db_datetime", System.currentTimeMillis());
                                        if (job.getShowcase() != null) {
                                            values.put("showcase", job.getShowcase());
                                            values.put("showcaseDetails", convertToShowcaseJSONString(job.getShowcaseDetails()));
                                        }
                                        dbHelper.insertUSERDATA(values, "job_myjobfeed");
                                    }

                                    try {
                                        if (mActivity != null) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (dbUtils.getPremiumTimeData() != null) {
                                                        AccountUtils.setPremiumTimeData(dbUtils.getPremiumTimeData());
                                                    }
                                                    if (dbUtils.getTimeDownData() != null) {
                                                        AccountUtils.setDownTimeData(dbUtils.getTimeDownData());
                                                    }
                                                    getDataBaseValue();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The sort-1 feed and category lists append the page through mJsonListener
                        // and clear the fetch flag so the next scroll can ask for more.
                        if (mTitle != null && mTitle.contains("My Jobfeed") && AccountUtils.getSortFilter() == 1) {
                            JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                            task.setListener(mJsonListener);
                            task.execute(result);

                            if (mPagination != null) {
                                mPagination.setCurrentPage(currentPage);
                                mIsFetching = false;
                            }
                        }

                        if (mTitle != null && !mTitle.contains("My Jobfeed")) {
                            JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                            task.setListener(mJsonListener);
                            task.execute(result);
                            if (mPagination != null) {
                                mPagination.setCurrentPage(currentPage);
                                mIsFetching = false;
                            }
                        }
                    } else if (serverResponse.getStatus() == 204) {
                        String mErrorMessage = serverResponse.getErrorMessage();
                        mIsFetching = false;
                        if (ctx != null) {
                            ll_emptyscreen.setVisibility(View.GONE);
                        }
                        mFooterProgress.setVisibility(View.GONE);
                    } else {
                        mFooterProgress.setVisibility(View.GONE);
                        String mErrorMessage = serverResponse.getErrorMessage();
                        mIsFetching = false;
                        if (ctx != null) {
                            ll_emptyscreen.setVisibility(View.GONE);
                        }
                    }

                }
            } else {
                // Empty result: offline shows a plain snackbar; online, code 23 lets the user
                // retry with the current url.
                if (mActivity != null) {
                    if (!AccountUtils.checkInternetConnection()) {
                        AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
                    } else {
                        AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", JobListingFragment.this, 23);
                    }
                }
            }
        }
    }


    /**
     * Refresh load used by pull-to-refresh, the cached starts in init and the retry snackbar. Its
     * 200 handling runs on a new Thread and posts UI changes to the activity. The cached feed
     * merges new jobs ahead of stored ones and rewrites the table, while other lists are rebuilt
     * through mRefreshJsonListener and followed by a next-page request.
     */
    private class PullJoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ctx = mActivity;
            // Offline, the spinner is stopped and its drawing cache and animation cleared before
            // the request runs.
            if (!AccountUtils.checkInternetConnection()) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.destroyDrawingCache();
                    mSwipeRefreshLayout.clearAnimation();
                }
            }

        }

        @Override
        protected String doInBackground(String... args) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            String jsonUrl = "";
            JSONParser jParser = new JSONParser();
            JSONObject jsonObject = null;

            try {
                jsonObject = jParser.getJSONFromUrl(url);
                if (jsonObject != null) {
                    jsonUrl = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonUrl;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0) {
                final JobList serverResponse = GsonContextLoader.getGsonContext().fromJson(result, JobList.class);
                if (result != null) {
                    if (serverResponse.getStatus() == 200) {
                        // The whole 200 branch runs on a separate thread; the table redraw and the
                        // spinner reset are posted back with runOnUiThread.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (!JobsFilterActivity.isFilter) {
                                        try {
                                            // Same ad parsing as the initial load, except that the
                                            // subsequent position is not recomputed and the course
                                            // list stays as adList gave it.
                                            mJobsShowcases = new LngCourseList[0];
                                            final JSONObject jsonObject = new JSONObject(result);
                                            AccountUtils.setAuthKey(serverResponse.getAuth_key());

                                            AccountUtils.setStartPos(jsonObject.optJSONObject("ads").optString("startPos"));

                                            mJobsCourses = new LngCourseList[0];
                                            mJobsCampaign = new LngCourseList[0];
                                            if (jsonObject.optJSONObject("ads").optJSONArray("adList") != null && jsonObject.optJSONObject("ads").optJSONArray("adList").length() > 0) {

                                                for (int i = 0; i < jsonObject.optJSONObject("ads").optJSONArray("adList").length(); i++) {
                                                    AdList mAdlist = GsonContextLoader.getGsonContext().fromJson(jsonObject.optJSONObject("ads").optJSONArray("adList").get(i).toString(),
                                                            AdList.class);
                                                    if (mAdlist.getType() != null && mAdlist.getType().contentEquals("lng")) {
                                                        AccountUtils.setCourseTitle(mAdlist.getTitle());
                                                        mJobsCourses = mAdlist.getData();
                                                        AccountUtils.setCourseMaxCount("" + mJobsCourses.length);
                                                    } else if (mAdlist.getType() != null && mAdlist.getType().contentEquals("showcase")) {
                                                        AccountUtils.setShowcaseTitle(mAdlist.getTitle());
                                                        AccountUtils.setShowcaseImageTitle(mAdlist.getImageText1());
                                                        mJobsShowcases = mAdlist.getData();
                                                        AccountUtils.setShowcaseMaxCount("" + mJobsShowcases.length);
                                                    } else if (mAdlist.getType() != null && mAdlist.getType().contentEquals("campaign")) {
                                                        AccountUtils.setCampaignTitle(mAdlist.getTitle());
                                                        mJobsCampaign = mAdlist.getData();
                                                        AccountUtils.setCampaignMaxCount("" + mJobsCampaign.length);
                                                    }
                                                }
                                            }
                                            AccountUtils.setIsRelevant(jsonObject.optString("edu_flag"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (mTitle != null && mTitle.equals("My Jobfeed")) {
                                            mAdapter.onScreenHandle("JobFeed");
                                        } else if (mTitle != null) {
                                            mAdapter.onScreenHandle(mTitle);
                                        }

                                        mStatus = "200";
                                        try {
                                            List<Job> mJobsTemp1 = new ArrayList<Job>();
                                            // Cached feed: when the response has jobs, the stored
                                            // rows are read, the table is emptied, and every row
                                            // is written back with the new jobs first. With no
                                            // jobs in the response, the table is left as it is and
                                            // only the redraw below runs.
                                            if (mTitle != null && mTitle.contentEquals("My Jobfeed") && AccountUtils.getSortFilter() != 1) {
                                                AccountUtils.setMyJobFeed(url, result);
                                                if (serverResponse.getJobs() != null) {
                                                    if (serverResponse.getJobs().size() > 0) {
                                                        // New jobs first, then the ones already stored
                                                        mJobsTemp1 = new ArrayList<Job>();
                                                        List<Job> mJobsTemp2 = dbUtils.getJOBList("", "", "job_myjobfeed");
                                                        dbUtils.deleteUserDATA("", "", "job_myjobfeed");

                                                        for (Job mPJob : serverResponse.getJobs()) {
                                                            mJobsTemp1.add(mPJob);
                                                        }
                                                        for (Job mDJob : mJobsTemp2) {
                                                            mJobsTemp1.add(mDJob);
                                                        }

                                                    }
                                                }
                                                for (Job job : mJobsTemp1) {
                                                    ContentValues values = new ContentValues();
                                                    // A title starting with "(", such as "(Remote)
                                                    // Tester", splits into an empty first part, so the
                                                    // whole title is stored unchanged.
                                                    String[] Title = job.getTitle().split("\\(");
                                                    if (Title != null && Title[0] != null && Title[0].length() > 0) {
                                                        job.setTitle(Title[0]);
                                                        values.put("title", Title[0]);
                                                    } else {
                                                        values.put("title", job.getTitle());
                                                    }
                                                    // The location column falls back to getLocation when
                                                    // no location name is present.
                                                    if (job.getLocation_name() != null) {
                                                        values.put("location", job.getLocation_name());
                                                    } else {
                                                        values.put("location", job.getLocation());
                                                    }
                                                    values.put("job_id", job.getId());
                                                    values.put("category_name", job.getCategoryName());
                                                    values.put("category_id", job.getCategoryId());
                                                    values.put("posted_by", job.getPosted_by());
                                                    values.put("recruiter_id", job.getRecruiter_id());
                                                    values.put("recruiter_image", job.getRecruiter_image());
                                                    values.put("createdTime", job.getCreated());
                                                    values.put("premium_post", job.isPremium());
                                                    values.put("showApplyButton", job.getShowApplyButton());

                                                    values.put("exp_max", job.getExp_max());
                                                    values.put("exp_min", job.getExp_min());
                                                    values.put("job_rec_action", job.getRecruiterActionText());

                                                    if (job.isAlreadyApplied()) {
                                                        values.put("alreadyApplied", job.isAlreadyApplied());
                                                    } else if (job.isApplied()) {
                                                        values.put("alreadyApplied", job.isApplied());
                                                    } else {
                                                        values.put("alreadyApplied", job.isAlreadyApplied());
                                                    }
                                                    values.put("alreadyViewed", job.isAlreadyViewed());

                                                    if (job.isAlreadySaved()) {
                                                        values.put("alreadySaved", "1");
                                                    } else if (job.isSaved()) {
                                                        values.put("alreadySaved", "1");
                                                    } else {
                                                        values.put("alreadySaved", "0");
                                                    }
                                                    values.put("description", job.getHtmlDescription());
                                                    values.put("tags", convertToJSONString(job.getTags()));
                                                    values.put("views", job.getViews());
                                                    values.put("applications", job.getApplications());
                                                    values.put("recruiter_actions", job.getRecruiter_actions());
                                                    values.put("recruiter_designation", job.getRecruiter_designation());
                                                    values.put("job_url", job.getJob_url());
                                                    values.put("icon_url", job.getLocation_url());
                                                    values.put("published_date", job.getPublishedDate());
                                                    values.put("followup_status", job.getFollowup_status());
                                                    values.put("followup_msg", job.getFollowup_msg());
                                                    values.put("magic_sort", job.getMagicRankFlag());
                                                    values.put("job_screen_action", job.getScreeningQues());
                                                    values.put("isVideo", job.getIsvideo());
                                                    values.put("isAudio", job.getIsaudio());
                                                    values.put("job_cover_attached", job.getCoverletter());

                                                    values.put("db_datetime", System.currentTimeMillis());
                                                    if (job.getShowcase() != null) {
                                                        values.put("showcase", job.getShowcase());
                                                        values.put("showcaseDetails", convertToShowcaseJSONString(job.getShowcaseDetails()));
                                                    }
                                                    dbUtils.insertUSERDATA(values, "job_myjobfeed");
                                                }
                                                // The redraw clears the adapter first; the time
                                                // markers stored with the rows are then copied into
                                                // AccountUtils.
                                                if (mActivity != null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            mAdapter.clearListItem();
                                                            getDataBaseValue();

                                                            if (dbUtils.getPremiumTimeData() != null) {
                                                                AccountUtils.setPremiumTimeData(dbUtils.getPremiumTimeData());
                                                            }
                                                            if (dbUtils.getTimeUpData() != null) {
                                                                AccountUtils.setUpTimeData(dbUtils.getTimeUpData());
                                                            }
                                                            if (dbUtils.getTimeDownData() != null) {
                                                                AccountUtils.setDownTimeData(dbUtils.getTimeDownData());
                                                            }
                                                        }
                                                    });
                                                }
                                            } else if (mTitle != null && mTitle.contentEquals("Corporate Sales")) {
                                                AccountUtils.setFinanceFeed(result);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // With pagination present, the sort-1 feed and category
                                        // lists rebuild from this response through
                                        // mRefreshJsonListener and fetch the next page. When the
                                        // pagination is on page 2, page 3 is requested; otherwise
                                        // it is reset to 1 and page 2 is requested. Both paths
                                        // build the address with getUrl. Without pagination, the
                                        // response is not handed to a listener here.
                                        if (mPagination != null) {
                                            mIsFetching = false;

                                            if (mTitle != null && mTitle.contains("My Jobfeed") && AccountUtils.getSortFilter() == 1) {
                                                if (mPagination.getCurrentPage() == 2) {
                                                    mIsFetching = false;
                                                    currentPage = 2;
                                                    url = getUrl(currentPage = currentPage + 1);
                                                    JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                                    task.setListener(mRefreshJsonListener);
                                                    task.execute(result);
                                                    nextPagefetchJobs();
                                                } else {
                                                    mIsFetching = false;
                                                    mPagination.setCurrentPage(1);
                                                    currentPage = mPagination.getCurrentPage();
                                                    url = getUrl(currentPage = currentPage + 1);
                                                    JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                                    task.setListener(mRefreshJsonListener);
                                                    task.execute(result);
                                                    nextPagefetchJobs();
                                                }
                                            }

                                            if (mTitle != null && !mTitle.contains("My Jobfeed")) {

                                                if (mPagination.getCurrentPage() == 2) {
                                                    mIsFetching = false;
                                                    currentPage = 2;
                                                    url = getUrl(currentPage = currentPage + 1);
                                                    JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                                    task.setListener(mRefreshJsonListener);
                                                    task.execute(result);
                                                    nextPagefetchJobs();
                                                } else {
                                                    mIsFetching = false;
                                                    mPagination.setCurrentPage(1);
                                                    currentPage = mPagination.getCurrentPage();
                                                    url = getUrl(currentPage = currentPage + 1);
                                                    JsonParserTask<JobList> task = new JsonParserTask<>(new JobsProcessor());
                                                    task.setListener(mRefreshJsonListener);
                                                    task.execute(result);
                                                    nextPagefetchJobs();
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The spinner is stopped on the UI thread whatever happened above,
                                // caught exceptions included.
                                if (mActivity != null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }

                            }
                        }).start();
                    } else if (serverResponse.getStatus() == 204) {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.destroyDrawingCache();
                            mSwipeRefreshLayout.clearAnimation();
                        }

                        mStatus = "204";
                        MainActivity.mDrawerLayout.closeDrawers();
                        String mErrorMessage = serverResponse.getErrorMessage();
                        if (TextUtils.isEmpty(mErrorMessage)) {
                            mErrorMessage = "Please check internet connection.";
                        }
                        mIsFetching = false;

                        if (mErrorMessage.contains("No jobs found")) {
                            if (!mTitle.contentEquals("My Jobfeed")) {
                                setEmptyScreenDataVisibile(mErrorMessage);
                            } else {
                                if (dbUtil.getJOBList("", "", "job_myjobfeed").size() == 0) {
                                    setEmptyScreenDataVisibile(mErrorMessage);
                                }
                            }
                        }

                    } else if (serverResponse.getStatus() == 205) {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.destroyDrawingCache();
                            mSwipeRefreshLayout.clearAnimation();
                        }

                        mStatus = "205";
                        MainActivity.mDrawerLayout.closeDrawers();
                        String mErrorMessage = serverResponse.getErrorMessage();
                        if (TextUtils.isEmpty(mErrorMessage)) {
                            mErrorMessage = "Please check internet connection.";
                        }
                        mIsFetching = true;
                        if (ctx != null) {
                            setEmptyScreenDataVisibile(mErrorMessage);
                        }
                        mFooterProgress.setVisibility(View.GONE);
                    } else {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.destroyDrawingCache();
                            mSwipeRefreshLayout.clearAnimation();
                        }

                        mStatus = serverResponse.getStatus() + "";
                        mIsFetching = true;
                    }
                }
            } else {
                if (ctx != null) {
                    if (AccountUtils.checkInternetConnection()) {
                        AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", JobListingFragment.this, 9);
                    } else {
                        AccountUtils.snackBarMessage(mActivity, rl_parentjoblisting, "No internet connection");
                    }
                }
            }
        }
    }

    /**
     * Copies navigation data for the detail screen into the static Constant.mTransModel, one
     * setter per argument.
     */
    private void setTransData(String isViatag, Job mJobs1, int currentPage, int initialPosition, int courseposition, String isCatorSubcat,
                              List<Job> mJobsNew, String className) {
        Constant.mTransModel.setViaTAG(isViatag);
        Constant.mTransModel.setExtraJob(mJobs1);
        Constant.mTransModel.setCurrentPage(currentPage);
        Constant.mTransModel.setInitialPosition(initialPosition);
        Constant.mTransModel.setCoursePosition(courseposition);
        Constant.mTransModel.setTitle(isCatorSubcat);
        Constant.mTransModel.setAllJobs(mJobsNew);
        Constant.mTransModel.setClassName(className);
    }

    /**
     * The click listener stores this fragment in JobDetailFragment.jobInterface, which gives that
     * class this entry point. For the JobDetailFragment caller, it points url at page position of
     * the category list and keeps the pager adapter so later list updates notify it; no request
     * starts here.
     */
    @Override
    public void jobAdding(int position, String className, PagerAdapter pagerAdapter) {
        if (className == "JobDetailFragment") {
            url = getUrl(position);
            this.pagerAdapter = pagerAdapter;
        }
    }

    /**
     * Serialises the tags to JSON array text for the tags column. The list must not be null: Gson
     * turns null into JsonNull, and getAsJsonArray then throws.
     */
    private String convertToJSONString(List<JobTags> tags) {
        Gson gson = new GsonBuilder().create();
        JsonArray myCustomArray = gson.toJsonTree(tags).getAsJsonArray();
        return myCustomArray.toString();
    }

    /**
     * Same conversion for showcase details; callers reach it only when the job has a showcase.
     */
    private String convertToShowcaseJSONString(List<ShowcaseDetails> showcaseDetails) {
        Gson gson = new GsonBuilder().create();
        JsonArray mShowcaseDetails = gson.toJsonTree(showcaseDetails).getAsJsonArray();
        return mShowcaseDetails.toString();
    }

    /**
     * Retry actions from the snackbars: 8 reruns the initial load with the current url, 9 resets
     * to page 1 and reruns the pull load, and 23 reruns the next-page load with the current url.
     */
    @Override
    public void snackbarCallbackHandler(int nCode, View view) {
        switch (nCode) {
            case 8:
                new JoblistService().execute();
                break;
            case 9:
                if (mTitle != null && mTitle.contains("My Jobfeed")) {
                    String time = AccountUtils.getUpTimeData();
                    // The feed's page-1 address uses the up time marker with a premium time of
                    // "0", matching pull-to-refresh.
                    currentPage = 1;
                    url = getJobFeedUrl(time, "0", "up", 1, "0");
                } else {
                    currentPage = 1;
                    url = getUrl(1);
                }

                new PullJoblistService().execute();
                break;
            case 23:
                nextPagefetchJobs();
                break;
        }
    }

    /**
     * Logs a showcase view, then opens ShowcaseHomeFragment for the given id in the content frame
     * and puts it on the back stack. AccountUtils.getUser() must be non-null whenever a cookie is
     * present.
     */
    public void openShowCase(String mShowcaseId) {
        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
            AccountUtils.trackEvents("Showcase", "scViewShowcasePage", "Origin=JobDescription" + "," + "CompanyId=" + mShowcaseId + "," + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
        } else {
            AccountUtils.trackEvents("Showcase", "scViewShowcasePage", "Origin=JobDescription" + "," + "CompanyId=" + mShowcaseId + ",Status=LoggedOut", null);
        }
        Bundle args = new Bundle();
        args.putString("id", mShowcaseId);
        Fragment fragment = new ShowcaseHomeFragment();
        fragment.setArguments(args);

        FragmentTransaction transaction = mActivity
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, "Showcase Home");
        transaction.addToBackStack("Showcase Home");
        transaction.commit();
    }

    /**
     * The other callbacks use mActivity, so the host must be MainActivity; any other context fails
     * this cast.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    /**
     * Stores the latest bandwidth class reported by ConnectionClassManager in mConnectionClass.
     */
    private class ConnectionChangedListener
            implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
        }

    }
}
