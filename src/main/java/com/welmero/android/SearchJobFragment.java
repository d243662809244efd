/*
 * Shows job search results as a paged list in a fragment hosted by MainActivity. Each page is
 * fetched from a url that getUrl builds from the base path, the title, the search string, the
 * location and experience filters, and the page number. init requests page 1 through
 * JoblistService, whose response a JsonParserTask hands to mJsonListener to append jobs and set up
 * mPagination; the task then chains NextPageJoblistService for the next page. After a successful
 * next-page response, fetchMore allows the scroll listener to request one more page when the list
 * end is in view and no request is running. Pull-to-refresh goes through PullJoblistService and
 * mRefreshJsonListener, which replace the list and resume paging at page 2; url, currentPage,
 * mPagination, mIsFetching and fetchMore are shared by all these paths.
 */
package com.welmero.android;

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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmero.android.activities.MainActivity;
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
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.welmero.android.util.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ISnackbarHandler so a snackbar's action calls snackbarCallbackHandler with the code
 * passed when the snackbar was shown.
 */
public class SearchJobFragment extends Fragment implements ISnackbarHandler {
    public Toolbar toolbar;

    /**
     * One builder is reused for every notification dialog; each loop pass overwrites its title,
     * message and button before create() builds a new dialog from it.
     */
    private android.app.AlertDialog.Builder builder1;

    /**
     * Shown as the toolbar title, URL-encoded into the request path by getUrl, and used by the
     * empty screen to choose the no-results wording.
     */
    private String mTitle;
    /**
     * getUrl adds the location and experience segments only when this is true; startAfresh sets
     * it.
     */
    private boolean mIsFilterOn;
    /**
     * When true and the user is logged in, getUrl appends the cookie as a query parameter.
     * getState overwrites this initial true with the bundle value, which is false when the key is
     * missing.
     */
    private boolean mIsDefaultList = true;

    /**
     * Base path that getUrl builds on; when it is null getUrl returns an empty string and nothing
     * else is added.
     */
    private String mUrl;
    /**
     * Backing list for the adapter: mJsonListener appends to it, mRefreshJsonListener replaces it,
     * and reset sets it to null.
     */
    private List<Job> mJobs;
    /**
     * Copy of the stored location filter, taken by init and onRefresh; getUrl reads this copy, so
     * a filter change reaches the url only after one of those runs.
     */
    private String mLocId;
    /**
     * Null until the first parsed response creates it, and null again after reset. Its current and
     * total page counts decide whether scrolling may load more.
     */
    private Pagination mPagination;
    /**
     * -1 stands for no experience filter; getUrl writes such a value as exp-0.
     */
    private int mExperienceId = -1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Spinner in the list footer, hidden by the scroll listener once the last page is reached.
     */
    private ProgressBar mFooterProgress;
    private ListView mJobsList;

    private MyJobListAdapter mAdapter;

    private TextView mMessageView;

    /**
     * Set before each list request starts and cleared once a response is handled, so the scroll
     * listener does not start another next-page request meanwhile.
     */
    private boolean mIsFetching;

    /**
     * Page number of the url most recently built for paging.
     */
    private int currentPage = 0;

    /**
     * Request url shared by all three tasks; each reads it in doInBackground, so a request goes to
     * whatever this field holds when the background work starts.
     */
    private String url;

    /**
     * Set only after a successful next-page response once pagination exists; the scroll listener
     * clears it as it starts a request, so each such response allows at most one scroll-started
     * fetch.
     */
    private boolean fetchMore = false;
    private ProgressDialog mProgressDialog;

    private RelativeLayout rl_parentjoblisting;
    /**
     * Taken from the attached activity in onCreate and again from getActivity in the tasks'
     * onPreExecute; the error branches touch the views only when it is non-null.
     */
    private Context ctx;

    private LinearLayout ll_emptyscreen;

    private ImageView imageView_emptyscreen;

    private TextView tv_line2;

    private TextView tv_buttonaction;

    private TextView tv_oppsmsg;

    /**
     * Tapping it opens video capture; onCreateView hides it in every case.
     */
    private LinearLayout videoLayout;
    View emptyDivider;
    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already use it.
     */
    private MainActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is already set here because onAttach precedes onCreate.
        ctx=mActivity;
        builder1 = new android.app.AlertDialog.Builder(getActivity());
        mAdapter = new MyJobListAdapter(getActivity());
        // The keys here must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            // A fresh instance reads its state from the arguments, so they must be supplied;
            // getState reads the bundle without a null check.
            getState(getArguments());
        }
        // The first page request starts during onCreate, while the views are still to be built in
        // onCreateView and onViewCreated.
        init();
    }

    /**
     * Picks the toolbar filter glyph: one glyph when a location id is stored or the experience
     * filter is neither 0 nor -1, the other glyph otherwise. The change is posted to the UI thread
     * through the host activity.
     */
    private void setFilterFontIconSearchToolbar(){

        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){

                //Filter font icon
                if (mActivity.toolbar_filter!=null){
                    // The color is reset on every call, before the glyph is chosen.
                    mActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                    if (AccountUtils.getLocationIdString()!=null && AccountUtils.getLocationIdString().length() > 0) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else if ((AccountUtils.getExperienceFilter() != 0 && AccountUtils.getExperienceFilter() != -1)) {
                            mActivity.toolbar_filter.setText("\ue82d");
                    } else {
                        mActivity.toolbar_filter.setText("\ue814");
                    }
                }
            }
        });

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
            // Removes the save and share items from the host's menu while this list is shown.
            menu.removeItem(R.id.save);
            menu.removeItem(R.id.share);
    }

    /**
     * Reads the four keys that onSaveInstanceState writes. Missing keys give null for the strings
     * and false for both flags.
     */
    private void getState(Bundle bundle) {
        mTitle = bundle.getString("title");
        mUrl = bundle.getString("argument_url");
        mIsFilterOn = bundle.getBoolean("argument_is_filtered");
        mIsDefaultList = bundle.getBoolean("argument_is_default_job_list");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view does not take layout params from a container
        // here.
        View view = inflater.inflate(R.layout.fragment_job_listing, null);

        // Without a title the toolbar keeps whatever title it had before.
        if (mTitle != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.toolbarTitle.setText(mTitle);
        }
        // The host must be MainActivity; the cast fails for any other activity.
        toolbar = ((MainActivity) getActivity()).toolbar;

        // Clears fullscreen mode and shows the toolbar so the list screen has its app bar.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);

        mJobsList = (ListView) view.findViewById(R.id.job_list);
        // A cache color hint of 0 lets the list draw over its background without a solid cached
        // color.
        mJobsList.setCacheColorHint(0);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        rl_parentjoblisting =(RelativeLayout)view. findViewById(R.id.rl_parentjoblisting);
        ll_emptyscreen = (LinearLayout) view.findViewById(R.id.ll_emptyscreen);
        imageView_emptyscreen = (ImageView) view.findViewById(R.id.imageView_emptyscreen);
        mMessageView = (TextView) view.findViewById(R.id.job_listing_message);
        tv_line2=(TextView)view.findViewById(R.id.tv_line2);
        tv_oppsmsg=(TextView)view.findViewById(R.id.tv_oppsmsg);
        tv_buttonaction=(TextView)view.findViewById(R.id.tv_buttonaction);
        // The empty screen stays hidden until setEmptyScreenDataVisibile shows it.
        ll_emptyscreen.setVisibility(View.GONE);
        emptyDivider=view.findViewById(R.id.view1);

        // Retry from the empty screen: the list is shown again and the current url is requested
        // anew through JoblistService.
        tv_buttonaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mJobsList.setVisibility(View.VISIBLE);
                ll_emptyscreen.setVisibility(View.GONE);
                new JoblistService().execute();
            }
        });
        videoLayout = (LinearLayout) view.findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.trackEvents("Category SearchJobFragment", "Video Capture action", "Video Capture/videoLayout click", null);
                // Opens the video capture screen on top of the host.
                Intent i = new Intent(getActivity(), VideoCapture.class);
                startActivity(i);
            }
        });
        // All three branches hide videoLayout and set every margin of the swipe layout to 0, so
        // the outcome is the same whatever the video state.
        if (AccountUtils.getVideoAvailable() != null && AccountUtils.getVideoAvailable().length() > 0) {

            videoLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rllp =
                    (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            rllp.bottomMargin = 0;
            rllp.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(rllp);

        } else if (AccountUtils.getVideoAvailable()==null && AccountUtils.getUser() != null && AccountUtils.getUser().getVideo_path() == null) {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rllp =
                    (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            rllp.bottomMargin = 0;
            rllp.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(rllp);
        } else {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rllp =
                    (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            rllp.bottomMargin = 0;
            rllp.setMargins(0, 0, 0, 0);
            mSwipeRefreshLayout.setLayoutParams(rllp);
        }
        return view;
    }

    /**
     * Swaps the list for the empty screen. "InternetScreen" shows the no-connection image, texts
     * and retry button; any other value is shown as the message or, when a title is set, replaced
     * by fixed no-results text.
     */
    private void setEmptyScreenDataVisibile(String screenType) {
        // Any exception, such as from a view that is not yet inflated, is swallowed and leaves
        // whatever was already changed.
        try {
            switch (screenType) {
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
                    emptyDivider.setVisibility(View.INVISIBLE);
                    break;

                // With a title the screenType text is not shown. Example: mTitle "java" and
                // screenType "Server busy" shows "No results found"; mTitle null shows "Server
                // busy" with the second line hidden.
                default:
                    if (mTitle != null && mTitle.length() > 0) {
                        mMessageView.setText("No results found");
                        tv_line2.setText("Please check the spelling or type any other keyword.");
                        tv_line2.setVisibility(View.VISIBLE);

                    } else {
                        mMessageView.setText(screenType);
                        tv_line2.setVisibility(View.GONE);
                    }
                    emptyDivider.setVisibility(View.INVISIBLE);
                    tv_oppsmsg.setVisibility(View.GONE);
                    tv_buttonaction.setVisibility(View.GONE);
                    imageView_emptyscreen.setImageResource(R.mipmap.no_search);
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
        // Inflates the footer that holds the paging spinner and adds it before the adapter is
        // attached.
        View footeView = getLayoutInflater(savedInstanceState).inflate(R.layout.paginated_list_footer, null);
        mFooterProgress = (ProgressBar) footeView.findViewById(R.id.footer_progress);
        mJobsList.addFooterView(footeView, view, false);
        mJobsList.setAdapter(mAdapter);
        // The listeners are attached only here, once both the list and the swipe layout exist.
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mJobsList.setOnScrollListener(mOnScrollListener);
        mJobsList.setOnItemClickListener(mOnItemClickListener);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pull-to-refresh re-reads the filters, builds the page-1 url and starts PullJoblistService;
     * the old jobs and pagination stay until its response arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {

            mLocId = AccountUtils.getLocationIdString();
            mExperienceId = AccountUtils.getExperienceFilter();
            currentPage = 1;
            url = getUrl(currentPage);
            // Blocks scroll-started fetches while the refresh is in flight.
            mIsFetching = true;
            new PullJoblistService().execute();
        }
    };

    /**
     * Handles the refresh response: it replaces mJobs with the parsed page instead of appending,
     * and when no pagination exists it creates one exactly as mJsonListener does.
     */
    private JsonParsingListener<JobList> mRefreshJsonListener = new JsonParsingListener<JobList>() {

        @Override
        public void onSuccess(JobList result) {
            // mPagination is null only before the first parsed response or after reset; the
            // message is then shown when the page has no jobs.
            if (mPagination == null) {
                mPagination = result.getPagination();
                mPagination.setCurrentPage(1);
                if (result.getJobs() == null || (result.getJobs() != null && result.getJobs().size() == 0)) {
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
                // Otherwise the existing object takes the new counts, so the scroll listener keeps
                // reading the same object.
                mPagination.updateData(result.getPagination());
            }
            mJobs = result.getJobs();
            // The adapter gets the very list object that later next-page results are appended to
            // by mJsonListener.
            mAdapter.setJobList(getActivity(), mJobs);
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;

        }

        @Override
        public void onFailure(Exception ex) {
            // A parse failure shows a fixed message and clears mIsFetching; the jobs already on
            // the list stay.
            mMessageView.setVisibility(View.VISIBLE);

            mMessageView.setText("Unable to process response");
            mIsFetching = false;
        }
    };

    /**
     * The url, the title and the two flags are saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        outState.putString("argument_url", mUrl);
        outState.putString("title", mTitle);
        outState.putBoolean("argument_is_filtered", mIsFilterOn);
        outState.putBoolean("argument_is_default_job_list", mIsDefaultList);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts over on another base path: the filter is turned on, the list and pagination are
     * cleared, and init reads the filters and requests page 1.
     */
    public void startAfresh(String uri, boolean isFiltered) {
        mIsFilterOn = true;
        mUrl = uri;
        reset();
        init();
    }

    /**
     * Order matters: the filters are read before getUrl uses them, and currentPage is 1 before the
     * url is built.
     */
    private void init() {

        mLocId = AccountUtils.getLocationIdString();
        mExperienceId = AccountUtils.getExperienceFilter();

        setFilterFontIconSearchToolbar();

        currentPage = 1;
        url = getUrl(currentPage);

        fetchJobs();
    }

    /**
     * The adapter learns of the null list at once, so the old jobs vanish before the new request
     * answers.
     */
    private void reset() {
        mJobs = null;
        mPagination = null;
        mAdapter.setJobList(getActivity(), mJobs);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Example with the filter on, mLocId "12", mExperienceId -1, mUrl "search/", mTitle "java
     * dev", a non-empty searchString and page 1. The location part is "/loc-12/exp-0". The third
     * branch gives "search/java%20dev//loc-12/exp-0/pg-1". Collapsing then gives
     * "search/java%20dev/loc-12/exp-0/pg-1". A null searchString skips the first branch.
     */
    private String getUrl(int pageNumber) {
        // Built only when the filter is on and at least one filter is set; a missing one is
        // written as 0. Example: mLocId null and mExperienceId 3 gives "/loc-0/exp-3"; with both
        // unset the segment stays empty.
        StringBuilder locBuilder = new StringBuilder("");
        if (mIsFilterOn
                && (mLocId != null || -1 < mExperienceId)) {

            if (mLocId != null)
                locBuilder.append("/loc" + "-" + mLocId);
            else
                locBuilder.append("/loc" + "-" + 0);

            if (-1 < mExperienceId) {
                locBuilder.append("/exp-" + mExperienceId);
            } else {
                locBuilder.append("/exp-" + 0);
            }

        }

        // Three shapes: an empty searchString puts a slash between mUrl and the filters; a base
        // that already holds the title, or a category or keyword list path, takes the filters and
        // page directly; otherwise the encoded title is added first.
        StringBuilder url = new StringBuilder("");
        if (mUrl != null) {
            if (MainActivity.searchString != null && MainActivity.searchString.length() == 0) {
                url.append(mUrl + "/" + locBuilder.toString() + "/pg-" + pageNumber);

            } else if (mUrl.contains("/" + mTitle) || mUrl.contains("catelist") || mUrl.contains("keywordlist")) {
                // Example: mUrl "catelist/7" with the filter off and page 3 gives
                // "catelist/7/pg-3".
                url.append(mUrl + locBuilder.toString() + "/pg-" + pageNumber);
            } else {
                url.append(mUrl + Uri.encode(mTitle) + "/" + locBuilder.toString() + "/pg-" + pageNumber);
            }
            if (!url.toString().contains("/pg")) {

                url.append("/pg-" + pageNumber);
            }
            // Only the default list of a logged-in user gets the cookie, as a query string after
            // the page segment, e.g. ".../pg-2/?en_cookie=" followed by the cookie.
            if (mIsDefaultList && AccountUtils.isLoggedIn()) {

                url.append("/?en_cookie=" + AccountUtils.getCookie());
            }
            // Spaces still left in the url, such as any in the cookie, are encoded. Other
            // characters are sent as they are.
            if (url.toString().contains(" ")) {
                String newUrl = url.toString().replace(" ", "%20");
                url = new StringBuilder(newUrl);
            }
            // collapse the double slash in front of the location segment
            if (url.toString().contains("//loc")) {
                String newUrl = url.toString().replace("//loc", "/loc");
                url = new StringBuilder(newUrl);
            }

        }
        return url.toString();
    }

    /**
     * The flag is set before the task starts so the scroll listener cannot start a second request
     * in between.
     */
    private void fetchJobs() {
        mIsFetching = true;
        new JoblistService().execute();
    }

    /**
     * Serves every page after the first; url must already point at the wanted page.
     */
    private void nextPagefetchJobs() {
        mIsFetching = true;
        new NextPageJoblistService().execute();
    }

    /**
     * Requests the current url; on success it hands the body to mJsonListener and chains a request
     * for the following page. It serves the first load, the empty-screen retry and the snackbar
     * retry with code 8.
     */
    class JoblistService extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Raises the priority of the background thread that runs this task.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            JSONObject json1 = new JSONParser().getJSONFromUrl(url);
            // A null result becomes an empty string, which onPostExecute treats as a failed
            // request.
            return json1 != null ? json1.toString() : "";

        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (file_url != null && file_url.length() != 0) {

                if (file_url != null) {

                    // Gson reads only the status and error message here; the body is parsed again
                    // below for logout and notifications, and once more by JobsProcessor.
                    JSONResponse jsonResponse = GsonContextLoader.getGsonContext().fromJson(file_url, JSONResponse.class);
                    if (jsonResponse.getStatus() == 200) {

                        // read logout status and notification messages from the response
                        try {
                            JSONObject jsonObj = new JSONObject(file_url);

                            // optString gives an empty string when logout is absent, but getString
                            // throws when notify is absent, and the catch then skips both the
                            // logout check and the notifications.
                            String logoutvalue = jsonObj.optString("logout");
                            String jsonnotify = jsonObj.getString("notify");
                            // A logout value in any letter case clears the app's data and logs the
                            // account out; unlike NextPageJoblistService, this task then goes on
                            // to parse the list.
                            if (logoutvalue.equalsIgnoreCase("logout")) {

                                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();

                                AccountUtils.logout();
                            }
                            // JSONObject.getString returns the text "null" for a JSON null, which
                            // is what this compares against.
                            if (!jsonnotify.equals("null")) {
                                JSONObject nObj = jsonObj.getJSONObject("notification");
                                // The notification object's values are collected in key order;
                                // each must be an object with notify_title and notify_msg_body, or
                                // the catch ends the loop.
                                Iterator<String> iterator = nObj.keys();
                                JSONArray array = new JSONArray();
                                while (iterator.hasNext()) {
                                    array.put(nObj.get(iterator.next()));
                                }
                                // One dialog per notification, each shown over the previous one
                                // with its own OK button that only dismisses it.
                                for (int notifytime = 0; notifytime < array.length(); notifytime++) {
                                    builder1.setTitle(array.getJSONObject(notifytime).getString("notify_title"));
                                    builder1.setMessage(array.getJSONObject(notifytime).getString("notify_msg_body"));
                                    builder1.setCancelable(true);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    try {
                                        // A dialog that fails to show, for example while the
                                        // activity is going away, is ignored so the remaining
                                        // notifications and the list parse still run.
                                        builder1.create().show();

                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The jobs are parsed by JobsProcessor in a separate task that reports to
                        // mJsonListener, which appends them.
                        JsonParserTask task1 = new JsonParserTask<JobList>(new JobsProcessor());
                        task1.setListener(mJsonListener);
                        task1.execute(file_url);
                        // mPagination is read right after task1 starts, possibly before
                        // mJsonListener has run. Example with pagination present and currentPage
                        // 1: the pagination is set to page 1, currentPage becomes 2 and the page-2
                        // url is requested.
                        if (mPagination != null) {
                            mPagination.setCurrentPage(currentPage);
                            currentPage = mPagination.getCurrentPage();
                            currentPage = currentPage + 1;
                            url = getUrl(currentPage);
                            nextPagefetchJobs();
                        } else {
                            // With no pagination yet, page 2 is requested next whatever the page
                            // count turns out to be.
                            currentPage = 2;
                            url = getUrl(currentPage);
                            nextPagefetchJobs();
                        }

                    } else {
                        // A non-200 status ends fetching and shows the server message, or a fixed
                        // text when it is blank, on the empty screen.
                        String errorMessage = jsonResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Some error Occurred";
                        }

                        mIsFetching = false;
                        if (ctx != null) {
                            setEmptyScreenDataVisibile(errorMessage);

                        }
                    }
                }
            } else {
                // An empty body counts as no connection when the check fails and as a timeout
                // otherwise; the snackbar's code 8 makes its action rerun this task.
                if (!AccountUtils.checkInternetConnection()) {
                    setEmptyScreenDataVisibile("InternetScreen");
                } else {
                    AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SearchJobFragment.this, 8);
                }


            }
        }
    }


    /**
     * Code 9 comes from PullJoblistService's timeout snackbar and reruns the refresh; code 8 comes
     * from JoblistService's and reruns the plain load. Both reuse the current url, and any other
     * code does nothing.
     */
    @Override
    public void snackbarCallbackHandler(int resultCode, View v) {
        switch (resultCode) {
            case 9:
                new PullJoblistService().execute();
                break;
            case 8:
                new JoblistService().execute();
                break;
        }
    }

    /**
     * Handles the first load and every next page by appending to mJobs; the first call after
     * creation or reset builds mPagination with current page 1 and shows the message when the page
     * has no jobs.
     */
    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {

        @Override
        public void onSuccess(JobList result) {
            if (mPagination == null) {
                mPagination = result.getPagination();
                mPagination.setCurrentPage(1);
                if (result.getJobs() == null || (result.getJobs() != null && result.getJobs().size() == 0)) {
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
                mPagination.updateData(result.getPagination());
            }
            // Appending keeps earlier pages. Example: 20 jobs on the list plus 20 from page 2
            // gives 40.
            if (mJobs != null)
                mJobs.addAll(result.getJobs());
            else
                mJobs = result.getJobs();
            // The adapter is handed the list again and told to redraw so the new rows appear.
            mAdapter.setJobList(getActivity(), mJobs);
            mAdapter.notifyDataSetChanged();
            mIsFetching = false;

        }

        @Override
        public void onFailure(Exception ex) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText("Unable to process response");
            mIsFetching = false;
        }
    };

    /**
     * Requests the page that url already points to, appends it through mJsonListener, and then
     * moves url on to the page after it.
     */
    class NextPageJoblistService extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Refreshes ctx so the error branch sees the currently attached activity.
            ctx=getActivity();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            JSONParser jsonparser = new JSONParser();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String str_latitutude_a = AccountUtils.getLatitude();
            String str_longitude_a = AccountUtils.getLongitude();
            params.add(new BasicNameValuePair("latitude",
                    str_latitutude_a));
            params.add(new BasicNameValuePair("longitude",
                    str_longitude_a));
            String fetchurl = url;
            try {
                JSONObject json1 = jsonparser.getJSONFromUrl(fetchurl);
                if (json1 != null)
                    result = json1.toString();
            } catch (Exception e) {
                // Any failure leaves result empty, which onPostExecute treats as a failed
                // response.
                e.printStackTrace();
            }
            return result;

        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (mSwipeRefreshLayout != null) {
                // Stops a pull-to-refresh spinner, since a refresh chains straight into this task.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (file_url != null && file_url.length() != 0) {
                if (file_url != null) {
                    LoginResponse jsonResponse = GsonContextLoader.getGsonContext().fromJson(file_url, LoginResponse.class);
                    if (jsonResponse.getStatus() == 200) {


                        // read logout status and notification messages from the response
                        try {
                            JSONObject jsonObj = new JSONObject(file_url);

                            // Here notify is read before logout, so a missing notify key skips the
                            // logout check as well.
                            String jsonnotify = jsonObj.getString("notify");

                            String logoutvalue = jsonObj.optString("logout");
                            // A logout response clears the app's data, logs out, opens
                            // SignInActivity in a cleared task and finishes the host.
                            if (logoutvalue.equalsIgnoreCase("logout")) {
                                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();

                                AccountUtils.logout();
                                Intent intent = new Intent(getActivity(), SignInActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            if (!jsonnotify.equals("null")) {
                                JSONObject nObj = jsonObj.getJSONObject("notification");
                                Iterator<String> iterator = nObj.keys();
                                JSONArray array = new JSONArray();
                                while (iterator.hasNext()) {
                                    array.put(nObj.get(iterator.next()));
                                }
                                for (int notifytime = 0; notifytime < array.length(); notifytime++) {
                                    builder1.setTitle(array.getJSONObject(notifytime).getString("notify_title"));
                                    builder1.setMessage(array.getJSONObject(notifytime).getString("notify_msg_body"));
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
                        JsonParserTask task1 = new JsonParserTask<JobList>(new JobsProcessor());
                        // The page's jobs are appended by mJsonListener once the parse task
                        // finishes.
                        task1.setListener(mJsonListener);
                        task1.execute(file_url);
                        // With no pagination yet, neither url nor fetchMore changes. Example: once
                        // page 2 arrives, url points to page 3 and fetchMore is true; the
                        // pagination counts page 2 when mJsonListener has parsed it.
                        if (mPagination != null) {
                            currentPage = currentPage + 1;
                            url = getUrl(currentPage);
                            fetchMore = true;
                        }

                    } else {
                        // A non-200 status ends fetching and stores the message, but the message
                        // view stays hidden and the list is left as it is.
                        String errorMessage = jsonResponse.getErrorMessage();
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
            } else {
                // An empty body falls back to JoblistService on the same url while the fragment is
                // attached; that task appends the page and chains another next-page request.
                if (getActivity() != null)
                    new JoblistService().execute();
            }
        }
    }

    /**
     * Pull-to-refresh request. A successful response replaces the list through
     * mRefreshJsonListener.
     */
    private class PullJoblistService extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Refreshes ctx, which gates the error branches below.
            ctx=getActivity();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            // Raises the priority of the background thread that runs this task.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            JSONParser jsonparser = new JSONParser();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            String str_latitutude_a = AccountUtils.getLatitude();
            String str_longitude_a = AccountUtils.getLongitude();
            params.add(new BasicNameValuePair("latitude",
                    str_latitutude_a));
            params.add(new BasicNameValuePair("longitude",
                    str_longitude_a));
            String fetchurl = url;
            try {
                JSONObject json1 = jsonparser.getJSONFromUrl(fetchurl);
                if (json1 != null)
                    result = json1.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        protected void onPostExecute(String file_url) {

            super.onPostExecute(file_url);
            if (mSwipeRefreshLayout != null) {
                // Ends the pull-to-refresh spinner whatever the outcome.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (file_url != null && file_url.length() != 0) {
                // Gson reads the status and error message into LoginResponse.
                LoginResponse jsonResponse = GsonContextLoader.getGsonContext().fromJson(file_url, LoginResponse.class);
                if (file_url != null) {
                    if (jsonResponse.getStatus() == 200) {


                        // Page 1 replaces the list and page 2 is fetched next, whatever page
                        // was reached before. An existing pagination goes back to 0, as
                        // mRefreshJsonListener counts the refreshed page as one more.
                        // mIsFetching is cleared here, but nextPagefetchJobs sets it again
                        // straight away.
                        if (mPagination != null) {
                            mPagination.setCurrentPage(0);
                        }
                        fetchMore = false;
                        mIsFetching = false;
                        currentPage = 2;
                        url = getUrl(currentPage);
                        JsonParserTask task1 = new JsonParserTask<JobList>(new JobsProcessor());
                        task1.setListener(mRefreshJsonListener);
                        task1.execute(file_url);
                        // Page 2 is requested at once, so fetchMore stays false until that
                        // response comes back.
                        nextPagefetchJobs();


                    } else {
                        // A 204 status shows the server message on the empty screen, any other
                        // non-200 status shows it alone; the fixed text stands in when it is blank.
                        if (jsonResponse.getStatus() == 204) {
                            String error = jsonResponse.getErrorMessage();
                            error = TextUtils.isEmpty(error) ? "Please check internet connection." : error;
                            mIsFetching = false;
                            if (ctx != null) {
                                // With a title set, the empty screen first writes "No results
                                // found", which the next lines replace with the error text.
                                setEmptyScreenDataVisibile(error);
                                mMessageView.setVisibility(View.VISIBLE);
                                mMessageView.setText(error);


                            }
                        } else {

                            String error = jsonResponse.getErrorMessage();
                            error = TextUtils.isEmpty(error) ? "Please check internet connection." : error;
                            mIsFetching = false;
                            if (ctx != null) {
                                mMessageView.setVisibility(View.VISIBLE);
                                mMessageView.setText(error);


                            }
                        }
                    }

                }
            } else {
                if (ctx != null) {

                    // On an empty body a snackbar offers a retry with code 9, which reruns this
                    // refresh with whatever url then holds.
                    AccountUtils.snackBarMessageWithAction(rl_parentjoblisting, "Connection timeout", SearchJobFragment.this, 9);
                }
            }
        }
    }

    /**
     * Opens the tapped job in JobDetailFragment, replacing this fragment in content_frame and
     * adding the change to the back stack so Back returns to the list.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            // The search view is collapsed before leaving the list.
            if (MainActivity.searchItem != null)
                MainActivity.searchItem.collapseActionView();

            AccountUtils.trackerScreen("JobDetail Activity");
            Job  reqJob = (Job) mAdapter.getItem(i);
            // A non-empty cookie selects the logged-in event, which also carries the user's id.
            if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0){
                AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=SearchResults,JobId=" + reqJob.getId()
                        + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);

            }else{
                AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=SearchResults,JobId=" + reqJob.getId() + ",Status=LoggedOut", null);

            }


            JobDetailFragment jobDetailFragment = new JobDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INITIAL_POSITION", 0);
            // The job travels as a Parcelable, and SCREEN names the list it came from.
            bundle.putParcelable("extra_job", reqJob);

            bundle.putInt("INITIAL_POSITION", 0);
            bundle.putString("SCREEN", "SearchResults");
            jobDetailFragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            // Replace plus the back-stack entry keeps this fragment restorable when the detail is
            // popped.
            transaction.replace(R.id.content_frame, jobDetailFragment, "Job Detail");
            transaction.addToBackStack("Job Detail");
            transaction.commit();

        }
    };

    /**
     * Two paths can start a next page, a scroll-state change and reaching the list end; both need
     * fetchMore set, no request running and pagination short of its last page.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Example: current page 2 of 5 with fetchMore true and no request running starts a
            // fetch; at page 5 of 5 nothing happens.
            if (fetchMore && !mIsFetching && mPagination != null
                    && mPagination.getCurrentPage() < mPagination.getTotalPages()) {
                fetchMore = false;
                nextPagefetchJobs();
            }

        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem,
                             int visibleItemCount,
                             int totalItemCount) {
            // The end is in view once the last visible position reaches the item count, which
            // includes the footer. Example: 10 visible rows from position 12 with 22 items gives
            // 22 >= 22.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
            // An empty list does not count as having reached its end.
            if (loadMore && totalItemCount > 0) {
                if (mPagination != null) {
                    boolean isLastPage = mPagination.getCurrentPage() >= mPagination.getTotalPages();
                    if (isLastPage) {
                        // On the last page the footer spinner is hidden.
                        mFooterProgress.setVisibility(View.GONE);
                    }

                    // onScroll fires repeatedly while the end is in view. mIsFetching keeps that
                    // down to one request at a time. NextPageJoblistService has already pointed
                    // url at the next page and set fetchMore, so that page is fetched as it is.
                    if (!mIsFetching && !isLastPage && fetchMore) {
                        fetchMore = false;
                        nextPagefetchJobs();
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host as MainActivity; a host of another type fails this cast. onCreate and
        // setFilterFontIconSearchToolbar rely on this field.
        this.mActivity = (MainActivity) activity;
    }


}
