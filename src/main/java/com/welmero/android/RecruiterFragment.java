/*
 * Shows a recruiter's header (photo, name, role and organisation) above a paged list of that
 * recruiter's jobs, looked up by recruiter id. fetchJobs starts a JoblistService task that
 * downloads the page at the current url. A 200 response first shows any server notifications as
 * dialogs, then goes to a JsonParserTask whose listener hands the JobList to parsingResponse,
 * which fills the header and appends the jobs to the adapter. The scroll listener asks for the
 * next page once the footer comes into view, and mIsFetching stops it from starting a second
 * request while one is running.
 */
package com.welmero.android;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SaveDialog;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecruiterFragment extends Fragment implements ISnackbarHandler {

    private Context ctx;
    private AlertDialog.Builder builder1;

    private ListView listView;
    private ProgressBar mFooterProgress;

    /**
     * Jobs shown by the adapter. This is null after each view build, which tells fetchJobs to
     * re-apply the held results instead of making a request.
     */
    private List<Job> mJobs;
    private String id;
    /**
     * First parsed page, kept for the life of the fragment so that a rebuilt view can be filled
     * without a request.
     */
    private JobList resultRecruiter;
    /**
     * Null until the first page is parsed. The blocking progress dialog and the one-time header
     * setup both depend on this being null.
     */
    private Pagination mPagination;
    private MyJobListAdapter mAdapter;
    private LayoutInflater mInflater;
    private ProgressDialog mProgressDialog;
    private ImageView recruiterImage;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private TextView recruiterName, recruiterCompany;

    /**
     * url is the address of the next request and is read by JoblistService. mUrl is the base that
     * url is built from, and onCreateView resets it to include the recruiter id.
     */
    private String url = "";
    private String mUrl = "https://jobs.example/api7/recruiterjobs/";
    /**
     * True from the moment a fetch starts until its jobs are applied or it fails. The scroll
     * listener starts no fetch while this is set.
     */
    private boolean mIsFetching;
    private RelativeLayout rl_parentRecruiter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        builder1 = new AlertDialog.Builder(getActivity());
        // Saved state comes first so a re-created fragment keeps its recruiter id. Otherwise the
        // arguments must carry "recruiterId", since getState reads whichever bundle it is given.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id survives re-creation. The held pages and pagination are rebuilt by fetching
        // again.
        outState.putString("recruiterId", id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getState(Bundle savedInstanceState) {
        id = savedInstanceState.getString("recruiterId");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes these four items from the menu shared with the activity so that this screen
        // shows none of them. Removing an id that is absent does nothing.
        menu.removeItem(R.id.filter);
        menu.removeItem(R.id.messages_list_menu_search);
        menu.removeItem(R.id.save);
        menu.removeItem(R.id.share);
        ((MainActivity) getActivity()).toolbarTitle.setText("Recruiter Profile");
        ((MainActivity) getActivity()).toolbar_search.setText("");
        ((MainActivity) getActivity()).toolbar_filter.setText("");
    }
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: a first visible position of 10 with 5 visible, against 15 items, gives 15
            // >= 15, so the end of the list is in view.
            boolean paintFooter = (firstVisibleItem + visibleItemCount) >= totalItemCount;

            //Total item count include header and footer, so >= visible item count is required
            if (paintFooter && totalItemCount > 0 && mPagination != null) {

                // Example: current page 3 of 3 means everything is loaded, so the footer spinner
                // is hidden and no request is made.
                boolean allFetched = (mPagination.getCurrentPage() >= mPagination.getTotalPages());

                if (allFetched) {
                    mFooterProgress.setVisibility(View.GONE);
                }

                // onScroll fires many times during a fling, and this check keeps it from queuing
                // several requests for the same page.
                if (!mIsFetching && !allFetched) {

                    //Time for next page
                    url = getUrl(mPagination.getCurrentPage() + 1);

                    fetchJobs();
                }

            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mView;
        mView = inflater.inflate(R.layout.recruiterprofile, null);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Recruiter Profile");
        ((MainActivity) getActivity()).toolbar_search.setText("");
        ((MainActivity) getActivity()).toolbar_filter.setText("");
        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Clearing mJobs makes fetchJobs re-apply resultRecruiter when the view is rebuilt after
        // returning from a job, rather than requesting page one again.
        mJobs = null;
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new MyJobListAdapter(getActivity());
        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
            AccountUtils.trackEvents("Job", "rtClickRecruiterProfile", "Origin=JobDescription," + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
        } else {
            AccountUtils.trackEvents("Job", "rtClickRecruiterProfile", "Origin=JobDescription,Status=LoggedOut", null);
        }
        // Example: id 42 gives a base ending in "recruiterjobs/42/", and url then points at page 1
        // under it.
        mUrl = "https://jobs.example/api7/recruiterjobs/" + id + "/";
        url = getUrl(1);
        // The header image is drawn with rounded corners of radius 150. The placeholder image
        // shows while loading, for an empty address and on failure, and bitmaps are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(150)).showImageOnLoading(R.mipmap.img).showImageForEmptyUri(R.mipmap.img).showImageOnFail(R.mipmap.img).cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).build();
        loader = ImageLoader.getInstance();
        // The shared ImageLoader instance is set up with these options as its defaults each time
        // the view is built.
        loader.init(loaderconfig);
        rl_parentRecruiter = (RelativeLayout) mView.findViewById(R.id.rl_parentRecruiter);
        recruiterImage = (ImageView) mView.findViewById(R.id.recruiterImage);
        recruiterName = (TextView) mView.findViewById(R.id.nameTxt);
        recruiterCompany = (TextView) mView.findViewById(R.id.companyTxt);

        View footer = mInflater.inflate(R.layout.paginated_list_footer, null);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        listView = (ListView) mView.findViewById(R.id.job_list);
        // A cache colour hint of 0 is transparent, so the list draws no solid background behind
        // rows while scrolling.
        listView.setCacheColorHint(0);

        //Few hacks
        listView.setAdapter(null);
        // The footer is added while no adapter is set, because older platform versions reject
        // addFooterView once an adapter is present.
        listView.addFooterView(footer);

        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(mOnScrollListener);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        // Requests the first page, or re-applies the held pages if this view is being rebuilt.
        fetchJobs();
        return mView;
    }

    @Override
    public void snackbarCallbackHandler(int __TypeIdentifier, View __view) {
        switch (__TypeIdentifier) {
            // 8 is the identifier that onPostExecute passes with its "Connection timeout"
            // snackbar, so its action retries the request at the current url. This path skips both
            // the connectivity check and the held-result path in fetchJobs.
            case 8:
                mIsFetching = true;
                new JoblistService().execute();
                break;
        }
    }

    /**
     * Builds a page address from mUrl. With a trailing slash, ".../42/" becomes ".../42/pg-3".
     * Without one, ".../42pg-3" holds no "/pg", so a slash is inserted to give ".../42/pg-3". When
     * the user is logged in, "/en_cookie-" plus the cookie is appended, and a null mUrl yields "".
     */
    private String getUrl(int nextPage) {
        String url = "";
        if (mUrl != null) {
            url = mUrl + "pg-" + nextPage;
            if (!url.contains("/pg")) {
                url = mUrl + "/pg-" + nextPage;
            }

            if (AccountUtils.isLoggedIn()) {
                url += "/en_cookie-" + AccountUtils.getCookie();
            }
        }
        return url;
    }

    /**
     * Sets mIsFetching before either path so that the scroll listener cannot start another fetch
     * first. The flag is cleared again by parsingResponse, by the task's failure paths, or below
     * when offline.
     */
    private void fetchJobs() {
        // When the view is built again (back from a job), the first page held, with every later
        // page appended to it, is re-applied and no request is made; the page count stays as it
        // was. Later pages are always requested.
        mIsFetching = true;
        if (resultRecruiter != null && mJobs == null) {
            // The page count is read before parsingResponse, because that call passes the held
            // page's pagination to updateData; the count is then put back.
            int pagesShown = mPagination.getCurrentPage();
            parsingResponse(resultRecruiter);
            mPagination.setCurrentPage(pagesShown);
            return;
        }
        if (AccountUtils.checkInternetConnection()) {
            new JoblistService().execute();

        } else {
            // Clearing the flag when offline lets a later scroll try again.
            mIsFetching = false;
            AccountUtils.snackBarMessage(getActivity(), rl_parentRecruiter, "No internet connection");
        }

    }

    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {

        @Override
        public void onSuccess(JobList result) {
            hideProgressDialog();
            // The first page is held: later pages are appended to its job list, so it holds every row.
            if (resultRecruiter == null)
                resultRecruiter = result;
            parsingResponse(result);
        }

        @Override
        public void onFailure(Exception exception) {
            // A failed parse leaves the jobs already shown and the held first page unchanged.
            // Clearing the flag lets scrolling request the same page again.
            AccountUtils.snackBarMessage(getActivity(), rl_parentRecruiter, "Unable to process response");
            mIsFetching = false;
        }
    };

    private void parsingResponse(JobList result) {
        // The first page adopts the response's pagination object itself and sets its current page
        // to 1. Later pages keep that object and merge the new values into it with updateData.
        if (mPagination == null) {
            mPagination = result.getPagination();
            recruiterName.setText(result.getPagination().getRecruiter_name());
            // Example: designation "HR Lead" with organisation "Org" reads "HR Lead at Org". A
            // null or empty designation shows the organisation alone.
            if (result.getPagination().getDesignation() != null && result.getPagination().getDesignation().length() > 0)
                recruiterCompany.setText(result.getPagination().getDesignation() + " at " + result.getPagination().getOrganisation());
            else
                recruiterCompany.setText(result.getPagination().getOrganisation());
            loader.displayImage(result.getPagination().getImage(), recruiterImage, options);
            mPagination.setCurrentPage(1);
        } else {
            loader.displayImage(result.getPagination().getImage(), recruiterImage, options);
            recruiterName.setText(result.getPagination().getRecruiter_name());
            if (result.getPagination().getDesignation() != null && result.getPagination().getDesignation().length() > 0)
                recruiterCompany.setText(result.getPagination().getDesignation() + " at " + result.getPagination().getOrganisation());
            else
                recruiterCompany.setText(result.getPagination().getOrganisation());
            mPagination.updateData(result.getPagination());
        }
        // If the first page brings a null job list, mJobs stays null and the adapter is left
        // untouched.
        if (mJobs != null) {
            mJobs.addAll(result.getJobs());
        } else {
            mJobs = result.getJobs();
        }
        if (mJobs != null) {
        	
            mAdapter.setJobList(getActivity(), mJobs);
            mAdapter.notifyDataSetChanged();
        }
        // Cleared last, so the scroll listener asks for the next page only once this one is on
        // screen.
        mIsFetching = false;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AccountUtils.trackerScreen("JobDetail Activity");
            try {
                Fragment fragment = null;
                // A null item opens nothing. Exceptions raised while opening the detail are caught
                // below, and the click then has no effect.
                Job job = (Job) mAdapter.getItem(position);
                if (job != null) {
                    // Tracking records the user id only when a non-empty cookie is held.
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=RecruiterProfile," + "JobId=" + job.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "rtClickJobTitle", "Origin=RecruiterProfile,JobId=" + job.getId() + ",Status=LoggedOut", null);
                    }
                    fragment = new JobDetailFragment();
                    // The detail screen receives the job itself, a start position of 0 and
                    // "RecruiterProfile" as its origin.
                    Bundle args = new Bundle();
                    args.putParcelable("extra_job", job);
                    args.putInt("INITIAL_POSITION", 0);
                    args.putString("SCREEN", "RecruiterProfile");
                    fragment.setArguments(args);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // This fragment is hidden and the detail replaces content_frame on the back
                    // stack. Pressing back rebuilds this view, where the cleared mJobs makes it
                    // re-apply the held jobs.
                    fragmentTransaction.hide(RecruiterFragment.this);
                    fragmentTransaction.replace(R.id.content_frame, fragment, "Job Detail");
                    fragmentTransaction.addToBackStack("Job Detail");
                    fragmentTransaction.commit();
                }
            } catch (Exception e) {
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Saving needs a non-empty cookie. Without one, the long press is reported as not
            // consumed and no dialog opens.
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                Job job = (Job) mAdapter.getItem(position);
                SaveDialog dialog = new SaveDialog(getActivity(), job);
                dialog.show();
                return true;
            } else {
                return false;
            }
        }
    };


    /**
     * Downloads the page at url in the background. Back on the main thread, it checks the status,
     * shows notifications and hands the text to job parsing.
     */
    class JoblistService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking dialog appears only before the first page is parsed; later pages show
            // only the list footer spinner.
            if(mPagination == null){
                showPleaseWaitProgressDialog(ctx);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            JSONObject $mJson;
            AccountUtils.trackEvents("Category RecruiterFragment", "Recruiter Job List action", "fetchJobs() /fetchJobs method", null);
            $mJson = new JSONParser().getJSONFromUrl(url);
            // A null parse result becomes "", which onPostExecute treats as a connection timeout.
            if ($mJson != null) {
                return $mJson.toString();
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String __result) {
            super.onPostExecute(__result);
            hideProgressDialog();
            if (__result != null) {
                if (__result.length() != 0) {
                    // The text is read as a LoginResponse only for its status and error message.
                    // The full JobList parse happens later in JsonParserTask.
                    LoginResponse title = GsonContextLoader.getGsonContext().fromJson(__result, LoginResponse.class);
                    if (__result != null) {
                        if (title.getStatus() == 200) {
                            try {
                                JSONObject object = new JSONObject(__result);
                                // Notifications show only when "notify" exists and is not the text
                                // "null". A missing key throws into the catch below, which only
                                // prints it, so the job parse after that catch still runs.
                                if (!object.getString("notify").equals("null")) {
                                    JSONObject notification = object.getJSONObject("notification");
                                    // A "logout" value, in any case, clears all app data and logs
                                    // the user out before any notifications are shown.
                                    if (object.optString("logout").equalsIgnoreCase("logout")) {
                                        ActivityManager manager = (ActivityManager) getActivity().getSystemService(getActivity().ACTIVITY_SERVICE);
                                        manager.clearApplicationUserData();
                                        AccountUtils.logout();
                                    }
                                    // Every value under "notification" is collected into an array.
                                    // Each value must be an object with "notify_title" and
                                    // "notify_msg_body", or the loop stops at the first one that
                                    // is not.
                                    Iterator<String> keysItr = notification.keys();
                                    JSONArray jsonArray = new JSONArray();
                                    while (keysItr.hasNext()) {
                                        String key = keysItr.next();
                                        Object value = notification.get(key);
                                        jsonArray.put(value);
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        builder1.setTitle(jsonArray.getJSONObject(i).getString("notify_title"));
                                        builder1.setMessage(jsonArray.getJSONObject(i).getString("notify_msg_body"));
                                        builder1.setCancelable(true);
                                        // The one builder is reused, so each create() makes a
                                        // separate dialog from the title and message just set, and
                                        // every notification gets its own dialog.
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
                                            // WindowManager$BadTokenException will be caught and the app would not display
                                            // the 'Force Close' message
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Job parsing runs after the notification block whatever happened in
                            // it. mJsonListener then receives either the result or the failure.
                            JsonParserTask<JobList> jsonTask = new JsonParserTask<JobList>(new JobsProcessor());
                            jsonTask.setListener(mJsonListener);
                            jsonTask.execute(__result);

                        } else {
                            // A non-200 status shows the server's message, or a generic one when
                            // that message is null or empty. It also clears the flag so that
                            // scrolling can retry.
                            String errorMessage = title.getErrorMessage();
                            if(TextUtils.isEmpty(errorMessage)){
                                errorMessage = "Some error Occurred";
                            }
                            mIsFetching = false;
                            if (ctx != null)
                            AccountUtils.snackBarMessage(getActivity(), rl_parentRecruiter, errorMessage);
                        }

                    }
                } else {
                    // An empty body means the download produced no JSON. The snackbar's action
                    // carries identifier 8, which snackbarCallbackHandler turns into a retry.
                    mIsFetching = false;
                    AccountUtils.snackBarMessageWithAction(rl_parentRecruiter, "Connection timeout", RecruiterFragment.this, 8);
                }
            }
            else{
                mIsFetching = false;
                AccountUtils.snackBarMessageWithAction(rl_parentRecruiter, "Connection timeout", RecruiterFragment.this, 8);
            }


        }
    }

    /**
     * Show progress dialog with the "please wait" message
     */
    public void showPleaseWaitProgressDialog(Context __context) {

        showProgressDialog(
                __context,
                R.string.dialog_please_wait
        );
    }

    /**
     * Show Progress dialog with custom message
     *
     * @param __context         {@link Context} who wish to attach progress dialog
     * @param __progressDialogTitle String resource id of the progress dialog message
     */
    public void showProgressDialog(Context __context, int __progressDialogTitle) {
        // Any dialog already showing is dismissed first, so only one is referenced at a time. The
        // new one cannot be cancelled by back or by outside taps, so it stays until
        // hideProgressDialog runs.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(__context);
        mProgressDialog.setMessage(mProgressDialog.getContext().getString(
                __progressDialogTitle
        ));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Hide progress dialog
     */
    public void hideProgressDialog() {
        try {
            // Nulling the field makes repeat calls do nothing. Errors from dismiss are printed
            // instead of thrown.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception __exception) {
            __exception.printStackTrace();
        }
    }

    /**
     * @param __url Url that need to be decoded.
     * @return Url decoded with the UTF-8 format, or null if the url is null
     * or decoding fails
     */
    public static String decodeUrl(String __url) {

        if (__url != null) {
            try {
                return URLDecoder.decode(__url, "UTF-8");
            } catch (UnsupportedEncodingException __exception) {
                __exception.printStackTrace();
            }
        }
        return null;
    }


}
