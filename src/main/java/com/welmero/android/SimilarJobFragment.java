/*
 * Loads and pages the similar-jobs list for one job and links its rows to the detail and save
 * screens. onCreate reads arguments and the account's filters. onActivityCreated then chooses
 * between kept rows, the prefetched reply and a new page-1 request. SimilarJobsService fetches the
 * link held in url, handleResponse checks the status and any server messages, and JobsProcessor's
 * parse ends in mJsonListener, which moves mPagination forward and appends to mJobs. mIsFetching
 * is set before each request or parse and cleared by each outcome, so the scroll listener starts
 * only one at a time.
 */
package com.welmero.android;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SaveDialog;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.adapter.MyJobListAdapter;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.DetailToSimilarPojo;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The jobs similar to one job, shown after an apply or from "View similar jobs". Arguments:
 * "argument_url" (".../similarjobs/<jobId>"), "argument_is_filtered", "argument_is_default_job_list",
 * "argument_empty_message" (shown when there are none), "title" (optional) and "resultdata", the
 * similar-jobs reply that the detail screen fetched ahead. That reply is shown without a new
 * request when it belongs to the same job; otherwise page 1 is fetched. Later pages load as the
 * list is scrolled to the end. A tap opens the job's detail, a long press the save dialog.
 */
public class SimilarJobFragment extends Fragment implements ISnackbarHandler {

    private static final String ARG_URL = "argument_url";
    private static final String EXTRA_IS_FILTERED = "argument_is_filtered";
    private static final String EXTRA_DEFAULT_LIST = "argument_is_default_job_list";
    private static final String EXTRA_EMPTY_MESSAGE = "argument_empty_message";

    private MainActivity mActivity;
    private String mTitle;
    private String mUrl;
    private String mResultData;
    private String mEmptyMessage;
    private boolean mIsFilterOn;
    private boolean mIsDefaultList;
    private String mLocId;
    /**
     * -1 means no experience filter; getUrl then writes "exp-0" whenever a location is set.
     */
    private int mExperienceId = -1;
    /**
     * Link of the running or last page request. It is written by getUrl before each fetchJobs
     * call, and the timeout retry reuses it unchanged.
     */
    private String url;
    /**
     * True from the start of a request or parse until its outcome is handled; the scroll listener
     * starts no request while it is set.
     */
    private boolean mIsFetching = false;
    /**
     * Null until the first page is parsed. onActivityCreated uses a non-null value to recognise an
     * instance that still has its rows.
     */
    private Pagination mPagination;
    private List<Job> mJobs = new ArrayList<Job>();
    private MyJobListAdapter mAdapter;
    private ListView mJobsList;
    private ProgressBar mFooterProgress;
    private TextView mEmptyView;
    private RelativeLayout rl_parentsimilar;
    private AlertDialog.Builder builder1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, or this cast throws. All toolbar, dialog and fragment
        // work goes through this reference.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.trackerScreen("Similar Jobs");
        builder1 = new AlertDialog.Builder(mActivity);
        mAdapter = new MyJobListAdapter(mActivity);
        // The adapter is handed the same mJobs list that later pages are appended to.
        mAdapter.setJobList(mActivity, mJobs);
        // Saved state wins over arguments. Saved state holds no "resultdata", so a fragment
        // rebuilt from it fetches page 1.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        if (state != null) {
            mTitle = state.getString("title");
            mUrl = state.getString(ARG_URL);
            mResultData = state.getString("resultdata");
            mEmptyMessage = state.getString(EXTRA_EMPTY_MESSAGE);
            mIsFilterOn = state.getBoolean(EXTRA_IS_FILTERED);
            mIsDefaultList = state.getBoolean(EXTRA_DEFAULT_LIST);
        }
        if (mTitle == null || mTitle.length() == 0) {
            mTitle = "Similar Jobs";
        }
        if (mEmptyMessage == null || mEmptyMessage.length() == 0) {
            mEmptyMessage = getString(R.string.job_similar_empty);
        }
        // The list filters of the account apply to similar jobs too.
        if (mIsFilterOn) {
            if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0) {
                mLocId = AccountUtils.getLocationIdString();
            }
            mExperienceId = AccountUtils.getExperienceFilter();
        }
        // The instance, with its rows, is kept while it is on the back stack, so returning from a
        // job detail shows the same list without fetching it again.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putString(ARG_URL, mUrl);
        outState.putString(EXTRA_EMPTY_MESSAGE, mEmptyMessage);
        outState.putBoolean(EXTRA_IS_FILTERED, mIsFilterOn);
        outState.putBoolean(EXTRA_DEFAULT_LIST, mIsDefaultList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.similar_job_listing, container, false);

        // Sets MainActivity's toolbar for this screen each time the view is made, including on the
        // way back from a job detail.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.iMenuHandler = mActivity;
        mActivity.toolbar.setVisibility(View.VISIBLE);
        mActivity.et_searchtext.setVisibility(View.GONE);
        mActivity.toolbarTitle.setVisibility(View.VISIBLE);
        mActivity.toolbarTitle.setText(mTitle);
        mActivity.toolbar_search.setText("");
        mActivity.toolbar_filter.setText("");
        // The toolbar shows a back arrow here; MainActivity treats home on "Similar Jobs" as back.
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        mActivity.toolbar.setNavigationIcon(R.mipmap.back_icon);

        rl_parentsimilar = (RelativeLayout) view.findViewById(R.id.rl_parentsimilar);
        mJobsList = (ListView) view.findViewById(R.id.job_list);
        mEmptyView = (TextView) view.findViewById(R.id.tv_similarEmpty);
        mEmptyView.setVisibility(View.GONE);

        // The footer holds the paging spinner. It is added as not selectable, so taps on it never
        // reach the row listeners. It is added before setAdapter, which older platform versions
        // require.
        View footer = inflater.inflate(R.layout.paginated_list_footer, null);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        mFooterProgress.setVisibility(View.GONE);
        mJobsList.addFooterView(footer, null, false);
        mJobsList.setAdapter(mAdapter);
        mJobsList.setOnItemClickListener(mOnItemClickListener);
        mJobsList.setOnItemLongClickListener(mOnItemLongClickListener);
        mJobsList.setOnScrollListener(mOnScrollListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPagination != null) {
            // Back from a job detail: the rows are still here.
            updateList();
        } else if (!mIsFetching) {
            // The prefetched reply is used only when it is more than four characters long and was
            // fetched for this job. The flag is set first so scroll events during the parse start
            // no page request.
            if (mResultData != null && mResultData.length() > 4 && isResultForThisJob()) {
                mIsFetching = true;
                handleResponse(mResultData);
            } else {
                // Fetches page 1 when there is no usable prefetched reply.
                url = getUrl(1);
                fetchJobs();
            }
        }
    }

    /**
     * The prefetched reply belongs to this list only when the detail screen fetched it for the
     * job that the URL names.
     */
    private boolean isResultForThisJob() {
        String jobId = DetailToSimilarPojo.getSimilarJobId();
        // Example: with job id "42", ".../similarjobs/42/" matches but ".../similarjobs/142" does
        // not, because the match needs "/42".
        return jobId != null && jobId.length() > 0 && mUrl != null
                && (mUrl.endsWith("/" + jobId) || mUrl.endsWith("/" + jobId + "/"));
    }

    /**
     * Example: ".../similarjobs/42", page 2, filter on with location 7 and no experience, signed
     * in: ".../similarjobs/42/loc-7/exp-0/pg-2/?en_cookie=<cookie>".
     */
    private String getUrl(int page) {
        String filterOptions = "";
        // Both segments are written together, and a missing one becomes 0. Example: no location
        // and experience 2 give "/loc-0/exp-2". With the filter off, or both values unset, no
        // segment is added.
        if (mIsFilterOn && (mLocId != null || -1 < mExperienceId)) {
            filterOptions = (mLocId != null ? "/loc-" + mLocId : "/loc-0")
                    + (-1 < mExperienceId ? "/exp-" + mExperienceId : "/exp-0");
        }
        String pageUrl = "";
        if (mUrl != null) {
            // The trailing slash is dropped so ".../42/" and ".../42" give the same link. A null
            // mUrl gives "", which doInBackground answers with no reply.
            String base = mUrl.endsWith("/") ? mUrl.substring(0, mUrl.length() - 1) : mUrl;
            pageUrl = base + filterOptions + "/pg-" + page;
            // The cookie is added only for the default list of a signed-in user.
            if (mIsDefaultList && AccountUtils.isLoggedIn()) {
                pageUrl = pageUrl + "/?en_cookie=" + AccountUtils.getCookie();
            }
        }
        return pageUrl;
    }

    private void fetchJobs() {
        // When offline no task starts and the flag stays false, so a later scroll can try again.
        // The empty view replaces the list only when there are no rows yet.
        if (AccountUtils.checkInternetConnection()) {
            mIsFetching = true;
            new SimilarJobsService().execute();
        } else {
            mIsFetching = false;
            if (mJobs.size() == 0) {
                showEmpty(getString(R.string.empty_internetConnection_line2));
            }
            AccountUtils.snackBarMessage(mActivity, rl_parentsimilar, "No internet connection");
        }
    }

    @Override
    public void snackbarCallbackHandler(int number, View view) {
        // 8 is the retry of a timed-out page request; url still names that page.
        if (number == 8) {
            // Code 8 is the one passed with the "Connection timeout" message in onPostExecute.
            fetchJobs();
        }
    }

    class SimilarJobsService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The footer spinner is visible while a request runs; onPostExecute hides it.
            mFooterProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // An empty link or a null JSON result gives "", which onPostExecute treats as a failed
            // request.
            if (url != null && url.length() > 0) {
                JSONObject json = jParser.getJSONFromUrl(url);
                if (json != null) {
                    return json.toString();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When the fragment has been detached, only the flag is reset and no view is touched,
            // so a later view can fetch again.
            if (!isAdded()) {
                mIsFetching = false;
                return;
            }
            mFooterProgress.setVisibility(View.GONE);
            if (result != null && result.length() > 0) {
                handleResponse(result);
            } else {
                mIsFetching = false;
                if (mJobs.size() == 0) {
                    showEmpty(mEmptyMessage);
                }
                // Only a failure while still online offers the retry action, with code 8 and url
                // left at the failed page.
                if (!AccountUtils.checkInternetConnection()) {
                    AccountUtils.snackBarMessage(mActivity, rl_parentsimilar, "No internet connection");
                } else {
                    AccountUtils.snackBarMessageWithAction(rl_parentsimilar, "Connection timeout", SimilarJobFragment.this, 8);
                }
            }
        }
    }

    /**
     * Status 200: server notifications and a forced logout are handled, then the jobs are parsed
     * off the UI thread. 204 or any other status ends paging; on the first page the empty
     * message (or the server's error text) is shown.
     */
    private void handleResponse(String result) {
        // Gson reads the status and error text from the whole reply into a LoginResponse.
        LoginResponse response = GsonContextLoader.getGsonContext().fromJson(result, LoginResponse.class);
        if (response != null && response.getStatus() == 200) {
            try {
                JSONObject json = new JSONObject(result);
                // A forced logout clears the app's data, signs out, opens sign-in in a new task
                // and finishes the activity. It returns before parsing, so no jobs are added.
                if (json.optString("logout").equalsIgnoreCase("logout")) {
                    ((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                    AccountUtils.logout();
                    Intent intent = new Intent(mActivity, SignInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    mActivity.finish();
                    return;
                }
                String notify = json.optString("notify");
                // "notify" must be non-empty and not the text "null", and "notification" must be
                // an object. Each value of that object is one message carrying notify_title and
                // notify_msg_body.
                if (notify.length() > 0 && !notify.equals("null") && json.optJSONObject("notification") != null) {
                    JSONObject notifications = json.getJSONObject("notification");
                    Iterator<String> keys = notifications.keys();
                    JSONArray arr = new JSONArray();
                    while (keys.hasNext()) {
                        arr.put(notifications.get(keys.next()));
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        // The builder is reused. Each create() takes the title and text set just
                        // before it, so every message gets its own dialog, and a failed show skips
                        // only that one dialog.
                        builder1.setTitle(arr.getJSONObject(i).getString("notify_title"));
                        builder1.setMessage(arr.getJSONObject(i).getString("notify_msg_body"));
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                // A failure while reading these extras is only logged; the jobs are still parsed
                // below.
                e.printStackTrace();
            }
            // Parsing runs off the UI thread and reports to mJsonListener. mIsFetching stays true
            // until that listener runs.
            JsonParserTask<JobList> task = new JsonParserTask<JobList>(new JobsProcessor());
            task.setListener(mJsonListener);
            task.execute(result);
        } else {
            mIsFetching = false;
            // No more pages from here on.
            if (mPagination != null) {
                // Example: current page 3 of 5 and a 204 for page 4 set the total to 3, so
                // onScroll's current-below-total check stops further requests.
                mPagination.setTotalPages(mPagination.getCurrentPage());
            }
            if (mJobs.size() == 0) {
                String message = response != null ? response.getErrorMessage() : null;
                // The server's error text is shown only for statuses other than 204, and only when
                // it is non-empty; otherwise mEmptyMessage is shown.
                showEmpty(response != null && response.getStatus() != 204 && !TextUtils.isEmpty(message) ? message : mEmptyMessage);
            }
        }
    }

    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList response) {
            // The first parsed reply counts as page 1 whatever page the server reports. A reply
            // without pagination gets a new Pagination.
            if (mPagination == null) {
                mPagination = response.getPagination() != null ? response.getPagination() : new Pagination();
                mPagination.setCurrentPage(1);
            } else if (response.getPagination() != null) {
                // Later replies take the server's paging. Without it, the page counter moves up by
                // one.
                mPagination.updateData(response.getPagination());
            } else {
                mPagination.setCurrentPage(mPagination.getCurrentPage() + 1);
            }
            if (response.getJobs() != null) {
                mJobs.addAll(response.getJobs());
            }
            mIsFetching = false;
            // Rows are kept even when the view is gone; onActivityCreated shows them when the view
            // is made again.
            if (isAdded()) {
                updateList();
            }
        }

        @Override
        public void onFailure(Exception exception) {
            mIsFetching = false;
            if (isAdded()) {
                AccountUtils.snackBarMessage(mActivity, rl_parentsimilar, "Unable to process response");
                // The empty view replaces the list only when no earlier page gave rows.
                if (mJobs.size() == 0) {
                    showEmpty(mEmptyMessage);
                }
            }
        }
    };

    private void updateList() {
        // Also called for a kept instance, whose view is new while mJobs already holds its rows.
        mAdapter.setJobList(mActivity, mJobs);
        mAdapter.notifyDataSetChanged();
        if (mJobs.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mJobsList.setVisibility(View.VISIBLE);
        } else {
            showEmpty(mEmptyMessage);
        }
    }

    private void showEmpty(String message) {
        mEmptyView.setText(message);
        mEmptyView.setVisibility(View.VISIBLE);
        mJobsList.setVisibility(View.GONE);
    }

    /**
     * The next page is requested once the footer comes into view, while pages remain and no
     * request is running.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount counts the footer. Example: 10 rows plus the footer make 11 items,
            // and with first 5 and 6 visible, 5 + 6 = 11 reaches the end.
            boolean atFooter = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount;
            if (atFooter && mPagination != null && !mIsFetching
                    && mPagination.getCurrentPage() < mPagination.getTotalPages()) {
                // Asks for the page after the last parsed one; mPagination moves only when that
                // reply is parsed.
                url = getUrl(mPagination.getCurrentPage() + 1);
                fetchJobs();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List position and adapter position are the same because the list has no header. A
            // null job is ignored.
            Job job = (Job) mAdapter.getItem(position);
            if (job == null) {
                return;
            }
            AccountUtils.trackerScreen("JobDetail Activity");
            // The user id is added to the tracking event only when a cookie is present.
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=SimilarJobs,JobId=" + job.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
            } else {
                AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=SimilarJobs,JobId=" + job.getId() + ",Status=LoggedOut", null);
            }
            // The detail replaces this fragment on the back stack, and the kept instance still
            // holds its rows when the user comes back.
            JobDetailFragment fragment = new JobDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra_job", job);
            args.putInt("INITIAL_POSITION", 0);
            args.putString("SCREEN", "SimilarJob");
            fragment.setArguments(args);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            transaction.replace(R.id.content_frame, fragment, "Job Detail");
            transaction.addToBackStack("Job Detail");
            transaction.commit();
        }
    };

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Saving needs a signed-in user.
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                Job job = (Job) mAdapter.getItem(position);
                if (job != null) {
                    new SaveDialog(mActivity, job).show();
                    return true;
                }
            }
            return false;
        }
    };
}
