/*
 * Shows the signed-in user's applied jobs in a paged, pull-to-refresh list, with a status filter
 * menu and empty or error screens. On creation it either fetches page one over the network or,
 * when a feed is cached in AccountUtils, parses that cache first and then refreshes it after a
 * short delay. Three AsyncTasks share the url, currentPage, mPagination, mJobs and mIsFetching
 * fields. JoblistService loads a page and chains straight into NextPageJoblistService, which arms
 * fetchMore so the next scroll-state change loads another page; PullJoblistService reloads page
 * one. Parsed results reach mJsonListener, which appends, or mRefreshJsonListener, which replaces
 * the adapter's list.
 */
package com.welmero.android;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.adapter.JobListAdapter;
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

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ISnackbarHandler so that snackbar retry actions come back through
 * snackbarCallbackHandler with the request id, 8 or 9, given when the snackbar was shown.
 */
public class AppliedJobFragment extends Fragment implements ISnackbarHandler
{

    /**
     * Host activity, set in onAttach, which the Fragment lifecycle runs before onCreate; onCreate
     * depends on that order to build ctx, builder1 and mAdapter. Its shared toolbar, search fields
     * and fragment manager are driven from this fragment.
     */
    private MainActivity mActivity;
    /**
     * Accumulated jobs shown by the adapter. It is null until the first parse; mJsonListener then
     * adopts the parsed list and appends later pages into it, while mRefreshJsonListener replaces
     * it outright.
     */
    private List<Job> mJobs;
    private ListView mJobsList;
    private JobListAdapter mAdapter;
    private TextView mMessageView;
    public Toolbar toolbar;

    // Footer
    private ProgressBar mFooterProgress;
    /**
     * Paging state taken from the first parsed response; later responses are merged into it
     * through updateData. While it is null, the next parse is treated as the first page and
     * decides whether the empty screen is shown.
     */
    private Pagination mPagination;
    private String mTitle;
    /**
     * Set true whenever a request is started and false when a response or parse failure is
     * handled; onScroll checks it so that reaching the bottom does not start a second page load
     * while one is in flight.
     */
    private boolean mIsFetching;
    private RelativeLayout rl_parentapplied;
    private String mLocId;
    private ProgressDialog mProgressDialog;

    // Empty screen
    private ImageView imageView_emptyscreen;
    private LinearLayout ll_emptyscreen;
    private TextView tv_line2;
    private TextView tv_oppsmsg;
    private TextView tv_buttonaction;

    private int mExperienceId = -1;

    /**
     * Base list address from the arguments or saved state; getUrl returns an empty string while it
     * is null.
     */
    private String mUrl;
    private boolean mIsFilterOn;
    /**
     * When true and the user is logged in, getUrl appends the session cookie as a query parameter.
     */
    private boolean mIsDefaultList;
    /**
     * Address of the next request. All three tasks read this shared field when their background
     * work starts, so it must be set before execute, and it holds whatever page was last prepared.
     */
    private String url;
    /**
     * Page number of the last request prepared into url; 0 until init, a filter choice or a
     * refresh sets it to 1.
     */
    private int currentPage = 0;
    /**
     * Armed by NextPageJoblistService after a successful page; the scroll listener consumes it on
     * the next scroll-state change to request the following page.
     */
    private boolean fetchMore = false;
    View view1;
    private LinearLayout videoLayout;

    // Five-flag status filter code appended to the list URL
    private String filterApplied = "00000";

    /**
     * Reused for every server notification dialog; each create() call builds a dialog from the
     * title and message set just before it.
     */
    private AlertDialog.Builder builder1;
    /**
     * Copy of mActivity taken in onCreate; the response handlers check it for null before touching
     * the empty-screen views.
     */
    private Context ctx;
    /**
     * Message shown by the '700' empty screen, filled from the server's error text.
     */
    private String msgFilterError = "";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ctx = mActivity;
        builder1 = new AlertDialog.Builder(mActivity);
        mAdapter = new JobListAdapter(mActivity);
        // A saved bundle wins over the arguments, so a recreated fragment keeps the title, url and
        // flags written in onSaveInstanceState. The fragment must be created with arguments, since
        // getState reads the bundle without a null check.
        if (savedInstanceState != null)
        {
            getState(savedInstanceState);
        } else
        {
            getState(getArguments());
        }
        // init starts loading from onCreate, so the responses it triggers are handled through
        // views that onCreateView and onViewCreated assign.
        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Requesting the options menu on each resume lets onCreateOptionsMenu add the filter menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Reads the four keys that onSaveInstanceState writes; the key strings must stay identical in
     * both places.
     */
    private void getState(Bundle state)
    {
        mTitle = state.getString("title");
        mUrl = state.getString("argument_url");
        mIsFilterOn = state.getBoolean("argument_is_filtered");
        mIsDefaultList = state.getBoolean("argument_is_default_job_list");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Only a signed-in user gets the applied-jobs filter menu.
        if (AccountUtils.getUser() != null)
        {
            mActivity.getMenuInflater().inflate(R.menu.applied_menu, menu);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        String title = "";
        // Each menu item sets a five-character flag code; by position the flags stand for
        // shortlisted, not suitable, saved, viewed and downloaded, and all zeros means every
        // applied job. An unmatched id leaves filterApplied unchanged and the title empty, yet the
        // list is still reloaded below.
        switch (item.getItemId())
        {
            case R.id.action_view:
                filterApplied = "00010";
                title = "Viewed";
                break;
            case R.id.action_download:
                filterApplied = "00001";
                title = "Downloaded";
                break;
            case R.id.action_save:
                filterApplied = "00100";
                title = "Saved";
                break;
            case R.id.action_shortlisted:
                filterApplied = "10000";
                title = "Shortlisted";
                break;
            case R.id.action_notsuitable:
                filterApplied = "01000";
                title = "Not Suitable";
                break;
            case R.id.action_all:
                filterApplied = "00000";
                title = "ALL";
                break;
            default:
                break;
        }
        // With a non-empty cookie the event includes the user id, which assumes
        // AccountUtils.getUser() is set whenever a cookie is.
        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
        {
            AccountUtils.trackEvents("Applied Jobs", "jsAppliedFilter", "Origin=AppliedJobs" + "," + "Type=" + title + "," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);

        } else
        {
            AccountUtils.trackEvents("Applied Jobs", "jsAppliedFilter", "Origin=AppliedJobs" + "," + "Type=" + title + "," + "Status=LoggedOut", null);
        }
        // Hides any empty screen and shows the spinner, so the filtered reload starts from a
        // visible, empty list.
        ll_emptyscreen.setVisibility(View.GONE);
        tv_oppsmsg.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mJobsList.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(true);
        // Clearing mJobs in place, rather than nulling it, leaves mPagination set, so
        // mJsonListener merges the filtered page's paging data through updateData instead of
        // rerunning its first-page empty-screen check.
        if (mJobs != null)
        {
            mJobs.clear();
        }
        mAdapter.notifyDataSetChanged();
        // Restarts at page 1 so that url picks up the new filter code; for example mUrl
        // 'api/applied/' with Saved gives 'api/applied/pg-1/filter-00100'.
        currentPage = 1;
        url = getUrl(currentPage);
        fetchJobs();
        // A second event is logged after the fetch starts, with a Source field and 'Status
        // LoggedIn' or 'Status LoggedOut' labels that differ from the first event.
        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
        {
            AccountUtils.trackEvents("Applied Jobs", "jsAppliedFilter", "Origin=AppliedJobs" + ","
                    + "Source=JobDescription" + ","
                    + "Type=" + title + ","
                    + "UserId=" + AccountUtils.getUser().getId() + "," + "Status LoggedIn", null);
        } else
        {
            AccountUtils.trackEvents("Applied Jobs", "jsAppliedFilter", "Origin=AppliedJobs" + ","
                    + "Source=JobDescription" + ","
                    + "Type=" + title + "," + "Status LoggedOut", null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.applied_job_listing, null);
        // The drawer and toolbar belong to MainActivity and are shared with other screens, so this
        // screen resets them each time its view is built: drawer closed, search text cleared and
        // hidden, title set to applied jobs.
        if (MainActivity.mDrawerLayout != null)
        {
            MainActivity.mDrawerLayout.closeDrawers();
        }
        // Disable full screen by adding code to clear a flag
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.toolbar.setVisibility(View.VISIBLE);
        mActivity.et_searchtext.setText("");
        mActivity.et_searchtext.setVisibility(View.GONE);
        mActivity.toolbarTitle.setVisibility(View.VISIBLE);
        mActivity.toolbarTitle.setText(R.string.label_applied_jobs);
        mActivity.toolbar_search.setText("");
        mActivity.toolbar_filter.setText("");
        toolbar = mActivity.toolbar;
        rl_parentapplied = (RelativeLayout) view.findViewById(R.id.rl_parentapplied);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mJobsList = (ListView) view.findViewById(R.id.job_list);
        mJobsList.setCacheColorHint(0);
        mJobsList.setDivider(null);

        // Empty screen
        ll_emptyscreen = (LinearLayout) view.findViewById(R.id.ll_emptyscreen);
        imageView_emptyscreen = (ImageView) view.findViewById(R.id.imageView_emptyscreen);
        mMessageView = (TextView) view.findViewById(R.id.job_listing_message);
        tv_line2 = (TextView) view.findViewById(R.id.tv_line2);
        tv_oppsmsg = (TextView) view.findViewById(R.id.tv_oppsmsg);
        tv_buttonaction = (TextView) view.findViewById(R.id.tv_buttonaction);
        view1 = (View) view.findViewById(R.id.view1);

        ll_emptyscreen.setVisibility(View.GONE);
        // The button serves two empty screens and tells them apart by its current text. 'Tap to
        // retry', set only by the no-internet screen, reruns JoblistService on the current url;
        // any other text restarts MainActivity.
        tv_buttonaction.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (tv_buttonaction.getText().toString().equalsIgnoreCase("Tap to retry"))
                {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mJobsList.setVisibility(View.VISIBLE);

                    ll_emptyscreen.setVisibility(View.GONE);

                    new JoblistService().execute();
                } else
                {
                    AccountUtils.trackEvents("Category AppliedJobFragment", "Empty Screen action", "Apply Job" + "/" + "tv_buttonaction Click", null);
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ll_emptyscreen.setVisibility(View.GONE);
                }
            }
        });
        // All three branches leave the swipe layout with zero margins, whatever the stored video
        // value or the user's video path.
        if (AccountUtils.getVideoAvailable() != null && AccountUtils.getVideoAvailable().length() > 0) {


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout
                    .getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(params);
        } else {
            if (AccountUtils.getVideoAvailable() == null && AccountUtils.getUser() != null && AccountUtils.getUser().getVideo_path() == null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout
                        .getLayoutParams();
                params.bottomMargin = 0;
                params.setMargins(0, 0, 0, 0);
                mSwipeRefreshLayout.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout
                        .getLayoutParams();
                params.bottomMargin = 0;
                params.setMargins(0, 0, 0, 0);
                mSwipeRefreshLayout.setLayoutParams(params);
            }
        }

        return view;
    }

    /**
     * Switches between the list and one of three empty layouts chosen by errorcode:
     * 'InternetScreen' for a failed first load, '700' for a filter that matched nothing, and any
     * other value, such as '' or 'default', for having no applied jobs. Each layout hides the
     * swipe layout and the list.
     */
    private void setEmptyScreenDataVisibile(String errorcode)
    {
        switch (errorcode)
        {
            case "InternetScreen":
                imageView_emptyscreen.setImageResource(R.mipmap.no_internet);
                ll_emptyscreen.setVisibility(View.VISIBLE);
                tv_oppsmsg.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mJobsList.setVisibility(View.GONE);
                mMessageView.setText(R.string.empty_internetConnection_line2);
                tv_line2.setText(R.string.empty_internetConnection_line3);
                // This exact text is what the button listener checks to choose a retry.
                tv_buttonaction.setText("Tap to retry");
                tv_buttonaction.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                break;
            case "700":
                ll_emptyscreen.setVisibility(View.VISIBLE);
                tv_oppsmsg.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                // Only this layout also stops the spinner and disables the swipe gesture; a later
                // filter choice re-enables both in onOptionsItemSelected.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(false);
                mJobsList.setVisibility(View.GONE);
                imageView_emptyscreen.setImageResource(R.mipmap.no_filter);
                mMessageView.setText(msgFilterError);
                tv_line2.setText("Please try using a different filter.");
                tv_buttonaction.setVisibility(View.GONE);
                tv_oppsmsg.setVisibility(View.GONE);
                break;
            default:
                view1.setVisibility(View.VISIBLE);
                imageView_emptyscreen.setImageResource(R.mipmap.job_applied);
                ll_emptyscreen.setVisibility(View.VISIBLE);
                tv_buttonaction.setText("Start Applying");
                tv_buttonaction.setVisibility(View.VISIBLE);
                mMessageView.setText(R.string.empty_appliedline1);
                tv_line2.setText(R.string.empty_appliedline2);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mJobsList.setVisibility(View.GONE);
                tv_oppsmsg.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        // The footer holds the progress bar that onScroll hides once the last page is reached.
        View footerView = getLayoutInflater(savedInstanceState).inflate(R.layout.paginated_list_footer, null);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);

        mJobsList.addFooterView(footerView, view, false);
        mJobsList.setAdapter(mAdapter);
        mJobsList.setOnItemClickListener(mOnItemClickListener);
        // Item clicks open job details, swipes reload page one, and scrolling drives paging; all
        // three listeners are fields defined further down.
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mJobsList.setOnScrollListener(mOnScrollListener);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("title", mTitle);
        outState.putString("argument_url", mUrl);
        outState.putBoolean("argument_is_filtered", mIsFilterOn);
        outState.putBoolean("argument_is_default_job_list", mIsDefaultList);

        super.onSaveInstanceState(outState);
    }

    //These method are part of pagination.
    private void init()
    {
        // With no cached feed, page 1 is fetched directly. Otherwise the cached response is shown
        // after 500 ms through the same parser, then page 1 is requested again with
        // PullJoblistService, whose result replaces the list and overwrites the cache.
        if (AccountUtils.getAppliedJobFeed().length() == 0)
        {
            mLocId = AccountUtils.getLocationIdString();
            mExperienceId = AccountUtils.getExperienceFilter();
            currentPage = 1;
            url = getUrl(currentPage);
            fetchJobs();
        } else
        {

            // The no-argument Handler binds to the looper of the thread running onCreate, the main
            // thread, so the delayed work runs there.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Show the cached feed first, then refresh it from the server
                    LoginResponse loginResponse = GsonContextLoader.getGsonContext().fromJson(AccountUtils.getAppliedJobFeed(), LoginResponse.class);
                    // The cached response is parsed only when its stored status is 200; the
                    // refresh below runs regardless.
                    if (AccountUtils.getAppliedJobFeed() != null)
                    {
                        if (loginResponse.getStatus() == 200)
                        {
                            JobsProcessor jobsProcessor = new JobsProcessor();
                            JsonParserTask<JobList> jsonParserTask = new JsonParserTask<>(jobsProcessor);
                            jsonParserTask.setListener(mJsonListener);
                            jsonParserTask.execute(AccountUtils.getAppliedJobFeed());
                        }
                        mLocId = AccountUtils.getLocationIdString();
                        mExperienceId = AccountUtils.getExperienceFilter();
                        currentPage = 1;
                        url = getUrl(currentPage);
                        // Marked as fetching so that onScroll does not start a page load while the
                        // refresh is pending.
                        mIsFetching = true;
                        new PullJoblistService().execute();
                    }
                }
            }, 500);
        }
    }

    /**
     * Drops jobs and paging state so that the next parsed response is handled as a first page, and
     * empties the adapter.
     */
    private void reset()
    {
        mJobs = null;
        mPagination = null;

        mAdapter.setJobList(mActivity, null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the request address for a page. For example mUrl 'api/applied/', page 3 and filter
     * '01000' give 'api/applied/pg-3/filter-01000'. If that string contains no '/pg' (mUrl
     * 'api/applied' gives 'api/appliedpg-3/...'), it is rebuilt as 'api/applied/pg-3' with no
     * filter segment. For the default list of a logged-in user, '/?en_cookie=' and the cookie are
     * appended. A null mUrl yields an empty string.
     */
    private String getUrl(int currentPage)
    {
        String jobList = "";
        String mJobListUrl;
        if (mUrl != null)
        {
            mJobListUrl = mUrl + "pg-" + currentPage + "/filter-"+filterApplied;
            if (!mJobListUrl.contains("/pg"))
            {
                mJobListUrl = mUrl + "/pg-" + currentPage;
            }
            if (mIsDefaultList)
            {
                if (AccountUtils.isLoggedIn())
                {
                    mJobListUrl += "/?en_cookie=" + AccountUtils.getCookie();
                }
            }
            jobList = mJobListUrl;
        }
        return jobList;
    }

    /**
     * Marks a load as running before the task starts, so onScroll skips its bottom-of-list trigger
     * until a handler clears the flag.
     */
    private void fetchJobs()
    {
        mIsFetching = true;
        new JoblistService().execute();
    }

    /**
     * Loads the page in url and handles each status. 200 shows the page and at once requests the
     * following one; 204, 700 and other statuses choose an empty screen; an empty body counts as a
     * failed request.
     */
    class JoblistService extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            JSONParser jsonParser = new JSONParser();
            // A null result becomes an empty string, which onPostExecute reads as a failed
            // request.
            JSONObject jobListObject = jsonParser.getJSONFromUrl(url);

            String jobListString = "";
            if (jobListObject != null)
            {
                jobListString = jobListObject.toString();
            }
            return jobListString;
        }

        @Override
        protected void onPostExecute(String response)
        {
            JsonParserTask<JobList> jsonParserTask;
            super.onPostExecute(response);
            mSwipeRefreshLayout.setRefreshing(false);
            if (response != null && response.length() != 0)
            {
                // Only the wrapper's status and error message are read here; the full body is
                // parsed separately by JobsProcessor.
                LoginResponse loginResponse = GsonContextLoader.getGsonContext().fromJson(response, LoginResponse.class);
                if (response != null)
                {
                    if (loginResponse.getStatus() == 200)
                    {
                        try
                        {

                            // The cache is written only when it is empty, so it keeps the first
                            // successful response until PullJoblistService overwrites it.
                            if (AccountUtils.getAppliedJobFeed().length() == 0)
                            {

                                AccountUtils.setAppliedJobFeed(url, response);
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when 'notify' is absent, which jumps to the catch
                            // below and skips the logout and notification handling; parsing of the
                            // list still runs after the catch.
                            String mNotify = jsonObject.getString("notify");
                            String login = jsonObject.optString("logout");

                            //params for Logout
                            if (login.equalsIgnoreCase("logout"))
                            {
                                // A 'logout' value for the logout key ends the session: app data
                                // is wiped, AccountUtils logs out, the sign-in screen is started
                                // and this activity finishes. optString returns an empty string
                                // for a missing key, so only an explicit value triggers this.
                                ActivityManager myAM = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                                myAM.clearApplicationUserData();
                                AccountUtils.logout();
                                final Intent intent = new Intent(mActivity, SignInActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppliedJobFragment.this.startActivity(intent);
                                mActivity.finish();

                            }

                            // A JSON null for notify comes back from getString as the text 'null',
                            // which means there are no notifications.
                            if (!mNotify.equals("null"))
                            {

                                JSONObject jobListJsonObject = jsonObject.getJSONObject("notification");
                                // Each value of the notification object becomes one dialog, in key
                                // iteration order, and each must carry notify_title and
                                // notify_msg_body.
                                Iterator<String> iter = jobListJsonObject.keys();
                                JSONArray jsonarray = new JSONArray();
                                while (iter.hasNext())
                                {
                                    String key = iter.next();
                                    jsonarray.put(jobListJsonObject.get(key));
                                }
                                for (int i = 0; i < jsonarray.length(); i++)
                                {
                                    builder1.setTitle(jsonarray.getJSONObject(i).getString("notify_title"));
                                    builder1.setMessage(jsonarray.getJSONObject(i).getString("notify_msg_body"));
                                    builder1.setCancelable(true);

                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int id)
                                                {
                                                    dialog.cancel();
                                                }
                                            });

                                    try
                                    {
                                        builder1.create().show();
                                    } catch (Exception e)
                                    {
                                        // WindowManager$BadTokenException will be caught and the app would not display
                                        // the 'Force Close' message
                                    }

                                }
                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Parsing runs even when the notification handling above failed;
                        // mJsonListener appends the result.
                        jsonParserTask = new JsonParserTask<>(new JobsProcessor());


                        jsonParserTask.setListener(mJsonListener);
                        jsonParserTask.execute(response);
                        // With paging known, the page just loaded is recorded and the next one
                        // prepared, so currentPage 1 becomes 2; without it, page 2 is assumed.
                        // Either way NextPageJoblistService starts at once, so a successful load
                        // here is always followed by a request for the page after it.
                        if (mPagination != null)
                        {
                            mPagination.setCurrentPage(currentPage);
                            currentPage = mPagination.getCurrentPage();
                            currentPage++;
                            url = getUrl(currentPage);
                            nextPagefetchJobs();

                        } else
                        {
                            currentPage = 2;
                            url = getUrl(currentPage);
                            nextPagefetchJobs();
                        }
                    } else if (loginResponse.getStatus() == 204)
                    {
                        // show empty screen

                        if (TextUtils.isEmpty(loginResponse.getErrorMessage()))
                        {

                        }
                        // A 204 means no applied jobs. The empty screen appears only with no
                        // filter; with a filter set, the spinner was already stopped above and the
                        // list stays as onOptionsItemSelected cleared it.
                        mIsFetching = false;
                        if (ctx != null)
                        {
                            if (filterApplied.equalsIgnoreCase("00000"))
                            {
                                setEmptyScreenDataVisibile("default");
                            }
                        }

                    } else if (loginResponse.getStatus() == 700)
                    {
                        // show empty screen
                        msgFilterError = loginResponse.getErrorMessage();
                        // A missing server message falls back to a fixed text for the filter empty
                        // screen.
                        if (TextUtils.isEmpty(msgFilterError))
                        {
                            msgFilterError = "Please check internet connection.";
                        }
                        mIsFetching = false;
                        if (ctx != null)
                        {
                            // With no filter, a 700 is shown as the no-applied-jobs screen; with a
                            // filter, as the filter empty screen carrying msgFilterError.
                            if (filterApplied.equalsIgnoreCase("00000"))
                            {
                                setEmptyScreenDataVisibile("default");
                            } else
                            {
                                setEmptyScreenDataVisibile("700");
                            }

                        }
                    } else
                    {
                        if (TextUtils.isEmpty(loginResponse.getErrorMessage()))
                        {
                        }
                        mIsFetching = false;
                        if (ctx != null)
                        {
                            // Any other status shows the no-applied-jobs screen.
                            setEmptyScreenDataVisibile("");
                        }
                    }
                }
            } else
            {
                // With nothing cached, the full no-internet screen is shown. With a cached feed on
                // display, a snackbar appears instead, and its retry action, request id 8, reruns
                // this task.
                mIsFetching = false;

                if (AccountUtils.getAppliedJobFeed().length() == 0)
                {
                    setEmptyScreenDataVisibile("InternetScreen");
                } else
                {
                    if (!AccountUtils.checkInternetConnection())
                    {
                        AccountUtils.snackBarMessage(mActivity,rl_parentapplied, "No internet connection");
                    } else
                    {
                        AccountUtils.snackBarMessageWithAction(rl_parentapplied, "Connection timeout", AppliedJobFragment.this, 8);
                    }


                }
            }

        }
    }

    /**
     * Starts loading the page already prepared in url; callers must set url first.
     */
    private void nextPagefetchJobs()
    {
        mIsFetching = true;
        new NextPageJoblistService().execute();
    }

    /**
     * Loads further pages. It shares JoblistService's 200 handling but arms fetchMore instead of
     * chaining directly; 204 and other statuses only hide the message view, and an empty body
     * reruns JoblistService on the same url.
     */
    class NextPageJoblistService extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            JSONParser jsonParser = new JSONParser();
            JSONObject jobListObject = jsonParser.getJSONFromUrl(url);

            String jobListString = "";
            if (jobListObject != null)
            {
                jobListString = jobListObject.toString();
            }
            return jobListString;
        }

        @Override
        protected void onPostExecute(String response)
        {
            JsonParserTask<JobList> jsonParserTask;
            super.onPostExecute(response);
            mSwipeRefreshLayout.setRefreshing(false);
            if (response != null && response.length() != 0)
            {
                LoginResponse loginResponse = GsonContextLoader.getGsonContext().fromJson(response, LoginResponse.class);
                if (response != null)
                {
                    if (loginResponse.getStatus() == 200)
                    {
                        try
                        {
                            // Same cache rule as JoblistService: written only when nothing is
                            // cached yet.
                            if (AccountUtils.getAppliedJobFeed().length() == 0)
                            {

                                AccountUtils.setAppliedJobFeed(url, response);
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            String mNotify = jsonObject.getString("notify");
                            String login = jsonObject.optString("logout");

                            //params for Logout
                            if (login.equalsIgnoreCase("logout"))
                            {
                                ActivityManager myAM = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                                myAM.clearApplicationUserData();
                                AccountUtils.logout();
                                final Intent intent = new Intent(mActivity, SignInActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppliedJobFragment.this.startActivity(intent);
                                mActivity.finish();

                            }

                            if (!mNotify.equals("null"))
                            {

                                JSONObject jobListJsonObject = jsonObject.getJSONObject("notification");
                                Iterator<String> iter = jobListJsonObject.keys();
                                JSONArray jsonarray = new JSONArray();
                                while (iter.hasNext())
                                {
                                    String key = iter.next();
                                    jsonarray.put(jobListJsonObject.get(key));
                                }
                                for (int i = 0; i < jsonarray.length(); i++)
                                {
                                    builder1.setTitle(jsonarray.getJSONObject(i).getString("notify_title"));
                                    builder1.setMessage(jsonarray.getJSONObject(i).getString("notify_msg_body"));
                                    builder1.setCancelable(true);

                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int id)
                                                {
                                                    dialog.cancel();
                                                }
                                            });

                                    try
                                    {
                                        builder1.create().show();
                                    } catch (Exception e)
                                    {
                                        // WindowManager$BadTokenException will be caught and the app would not display
                                        // the 'Force Close' message
                                    }

                                }
                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // mJsonListener appends this page to mJobs.
                        jsonParserTask = new JsonParserTask<>(new JobsProcessor());

                        jsonParserTask.setListener(mJsonListener);
                        jsonParserTask.execute(response);
                        // This block runs for a 200 response. It records
                        // the page just loaded, advances currentPage and url to the next one, and arms
                        // fetchMore. The next scroll-state change then requests that page.
                        if (mPagination != null)
                        {
                            mPagination.setCurrentPage(currentPage);
                            currentPage++;
                            url = getUrl(currentPage);

                            fetchMore = true;
                        }
                    } else if (loginResponse.getStatus() == 204)
                {
                    if (TextUtils.isEmpty(loginResponse.getErrorMessage()))
                    {

                    }
                    // A 204 on a later page ends paging without changing the screen; the rows
                    // already shown stay.
                    mIsFetching = false;
                    if (ctx != null)
                    {
                        mMessageView.setVisibility(View.GONE);
                    }
                } else
                {
                    if (TextUtils.isEmpty(loginResponse.getErrorMessage()))
                    {
                    }
                    mIsFetching = false;
                    if (ctx != null)
                    {
                        mMessageView.setVisibility(View.GONE);
                    }
                }
                }
            } else
            {
                // A failed next-page request is retried through JoblistService for the same url,
                // which on success chains into this task again.
                new JoblistService().execute();
            }

        }
    }

    /**
     * Opens JobDetailFragment for the tapped job, replacing the content frame and adding the
     * change to the back stack so that back returns here.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            AccountUtils.trackerScreen("JobDetail Activity");

            Job job = (Job) mAdapter.getItem(position);

            // Logged-out events label the origin 'CategoryPage' rather than 'AppliedJobs'.
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
            {
                AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=" + "AppliedJobs" + "," +
                        "JobId=" + job.getId() + ",UserId=" + AccountUtils.getUser().getId()
                        + "," +

                        "Status=LoggedIn", null);
            } else
            {
                AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin="
                        + "CategoryPage" + "," + "JobId=" +
                        job.getId() + "," + "Status=LoggedOut", null);
            }

            // Only a job with an id opens the detail screen.
            if (job != null && job.getId() != null)
            {
                Fragment fragment = new JobDetailFragment();

                // Push the job object through the fragment arguments so that its data can be used in there
                final Bundle args = new Bundle();
                // The detail screen gets the job as a Parcelable along with the 'AppliedJobs'
                // screen tag.
                args.putInt("INITIAL_POSITION", 0);
                args.putParcelable("extra_job", job);
                args.putString("SCREEN", "AppliedJobs");
                fragment.setArguments(args);

                final FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment, "Job Detail");
                fragmentTransaction.addToBackStack("Job Detail");
                fragmentTransaction.commit();

            }
        }
    };

    /**
     * Pull-to-refresh reloads page 1 through PullJoblistService, whose result replaces the list
     * rather than appending to it.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {

            mLocId = AccountUtils.getLocationIdString();
            mExperienceId = AccountUtils.getExperienceFilter();
            currentPage = 1;

            url = getUrl(currentPage);
            mIsFetching = true;
            new PullJoblistService().execute();


        }

    };

    /**
     * Handles pages from JoblistService, NextPageJoblistService and the cached feed. The first
     * result, while mPagination is null, sets paging to page 1 and chooses between the empty
     * screen and the list; later results merge paging data and append jobs.
     */
    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>()
    {
        @Override
        public void onSuccess(JobList jobList)
        {
            if (mPagination == null)
            {
                mPagination = jobList.getPagination();

                mPagination.setCurrentPage(1);
                if (jobList.getJobs() == null || jobList.getJobs().size() == 0)
                {
                    if (mMessageView != null)
                    {
                        setEmptyScreenDataVisibile("");
                    }
                } else
                {
                    if (mMessageView != null)
                    {
                        ll_emptyscreen.setVisibility(View.GONE);
                    }
                }

            } else
            {
                mPagination.updateData(jobList.getPagination());
            }

            // Appending adds every job in the page; nothing here removes duplicates.
            if (mJobs != null)
            {
                mJobs.addAll(jobList.getJobs());
            } else
            {
                mJobs = jobList.getJobs();
            }
            mAdapter.setJobAppliedList(mActivity, mJobs, mTitle, mJobsList, mAdapter);
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;


        }

        // A parse failure shows a message in place of the list text and clears the fetching flag
        // so that scrolling can start another load.
        @Override
        public void onFailure(Exception e)
        {
            if (ctx != null)
            {
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText("Unable to process response");
            }
            mIsFetching = false;
        }
    };

    /**
     * Handles the refreshed page 1 from PullJoblistService. Unlike mJsonListener it replaces
     * mJobs, so earlier pages disappear until later ones load again, and it resets currentPage to
     * 1 only when no paging state exists yet.
     */
    private JsonParsingListener<JobList> mRefreshJsonListener = new JsonParsingListener<JobList>()
    {
        @Override
        public void onSuccess(JobList jobList)
        {
            if (mPagination == null)
            {
                mPagination = jobList.getPagination();

                currentPage = 1;
                mPagination.setCurrentPage(currentPage);
                if (jobList.getJobs() == null || jobList.getJobs().size() == 0)
                {
                    if (mMessageView != null)
                    {
                        setEmptyScreenDataVisibile("");
                    }
                } else
                {

                    if (mMessageView != null)
                    {
                        ll_emptyscreen.setVisibility(View.GONE);
                    }
                }

            } else
            {
                mPagination.updateData(jobList.getPagination());
            }

            mJobs = jobList.getJobs();

            mAdapter.setJobAppliedList(mActivity, mJobs, mTitle, mJobsList, mAdapter);
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;

        }

        @Override
        public void onFailure(Exception e)
        {
            // Failures show a snackbar, so the current list stays visible.
            if (ctx != null)
            {
                AccountUtils.snackBarMessage(mActivity,  rl_parentapplied, "Unable to process response.");
            }
            mIsFetching = false;
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // A page armed by NextPageJoblistService is requested on the first scroll-state change
            // after it; fetchMore is cleared first so only one request goes out.
            if (fetchMore)
            {
                fetchMore = false;
                nextPagefetchJobs();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // True when the last visible row reaches the end; for example first visible 15 plus 5
            // visible rows with 20 in total gives 20 >= 20.
            boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
            if (loadMore && totalItemCount > 0)
            {
                if (mPagination != null)
                {
                    // Once the current page reaches the total page count, the footer spinner is
                    // hidden and no further request starts here.
                    boolean mIsLastPage = mPagination.getCurrentPage() >= mPagination.getTotalPages();
                    if (mIsLastPage)
                    {
                        mFooterProgress.setVisibility(View.GONE);
                    }
                    if (!mIsFetching && !mIsLastPage)
                    {
                        // Records the current page, prepares the next (3 becomes 4) and loads it
                        // through JoblistService, which then chains into NextPageJoblistService.
                        mPagination.setCurrentPage(currentPage);
                        currentPage++;
                        url = getUrl(currentPage);
                        fetchJobs();
                    }
                }
            }
        }
    };

    /**
     * Reloads page 1 for init and pull-to-refresh. Unlike the other tasks it always overwrites the
     * cached feed and parses through mRefreshJsonListener; on success, when paging is known, it
     * prepares page 2 and starts NextPageJoblistService.
     */
    private class PullJoblistService extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            JSONParser jsonParser = new JSONParser();
            JSONObject jobListObject = jsonParser.getJSONFromUrl(url);

            String jobListString = "";
            if (jobListObject != null)
            {
                jobListString = jobListObject.toString();
            }
            return jobListString;
        }

        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);

            JsonParserTask<JobList> jsonParserTask;

            if (response != null && response.length() != 0)
            {
                LoginResponse loginResponse = GsonContextLoader.getGsonContext().fromJson(response, LoginResponse.class);
                if (response != null)
                {
                    if (loginResponse.getStatus() == 200)
                    {
                        try
                        {
                            // Overwriting here means the next launch shows this refreshed page 1
                            // first.
                            AccountUtils.setAppliedJobFeed(url, response);


                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        jsonParserTask = new JsonParserTask<>(new JobsProcessor());


                        jsonParserTask.setListener(mRefreshJsonListener);
                        jsonParserTask.execute(response);
                        if (mPagination != null)
                        {
                            // Paging is reset to page 1 before page 2 is prepared.
                            mPagination.setCurrentPage(1);
                            currentPage = mPagination.getCurrentPage();
                            currentPage++;
                            url = getUrl(currentPage);
                            nextPagefetchJobs();

                        }
                    } else if (loginResponse.getStatus() == 204)
                    {
                        // show empty screen

                        if (TextUtils.isEmpty(loginResponse.getErrorMessage()))
                        {

                        }
                        // 204 and other statuses both show the no-applied-jobs screen, whatever
                        // filter is set.
                        mIsFetching = false;
                        if (ctx != null)
                        {
                            setEmptyScreenDataVisibile("");
                        }
                    } else
                    {
                        if (TextUtils.isEmpty(loginResponse.getErrorMessage()))
                        {
                        }
                        mIsFetching = false;
                        if (ctx != null)
                        {
                            setEmptyScreenDataVisibile("");
                        }
                    }
                }
            } else
            {
                // An empty body stops the spinner and shows a snackbar; its retry action, request
                // id 9, reruns this task on the current url.
                mSwipeRefreshLayout.setRefreshing(false);
                mIsFetching = false;
                if (!AccountUtils.checkInternetConnection())
                {
                    AccountUtils.snackBarMessage(mActivity, rl_parentapplied, "No internet connection");
                } else
                {
                    AccountUtils.snackBarMessageWithAction(rl_parentapplied, "Connection timeout", AppliedJobFragment.this, 9);
                }

            }

        }
    }

    @Override public void onAttach(Context context)
    {

        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host fails here.
        mActivity = (MainActivity) context;
    }

    @Override
    public void snackbarCallbackHandler(int requestId, View view)
    {
        // Request ids match those passed to snackBarMessageWithAction: 8 from JoblistService and 9
        // from PullJoblistService. Other ids do nothing.
        switch (requestId)
        {
            case 8:
                new JoblistService().execute();
                break;
            case 9:
                new PullJoblistService().execute();
                break;
        }
    }
}
