/*
 * Shows a recruiter card for a job and, when the job has more than 10 applications, fetches its
 * insights and shows them as tabbed graph pages. onCreateView reads the recruiter and job details
 * from the fragment arguments and calls loadShowCaseJobs. Its Volley response goes to
 * parseServerData, which parses the JSON with Gson and fills the applicant counts, percentage
 * gauge and dates. parseServerData then hands one shared response per tab to updateGUI, which
 * builds the tabs and the ViewPager adapter. The host must be MainActivity, since its toolbar and
 * context are cast directly.
 */
package com.welmero.android.insights;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.adapter.InsightGraphAdapter;
import com.welmero.android.model.InsightResponse;
import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows recruiter details and insight graphs
 * (competition, applications and views) for a job.
 */
public class InsightFragment extends Fragment {
    private ViewPager mViewPager;
    /**
     * Built in updateGUI once the data has arrived; null until then.
     */
    private InsightGraphAdapter mPagerAdapter;
    /**
     * Shown while a request is in flight. It is hidden again when the request succeeds, fails or
     * its data cannot be parsed.
     */
    private ProgressBar mProgressBar;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private LinearLayout ll_emptyscreen;
    private LinearLayout mContainerLayout, jobDeatilLayout1;
    private CardView applicant_layout;
    private LinearLayout linear_tabLayout;
    private TabLayout tabLayout;
    // Flag for checking if fragment is in
    // paused state or not
    private boolean isPaused = false;
    private TextView recNameTextView, recDesignationTextView, recActionTextView;
    private TextView bSchoolText, totalText;
    private ImageView recImageView;
    private SeekBar seekBar_magicrank;
    private TextView tv_buttonaction;
    private ImageView separatorId;
    private TextView createdDate;
    private TextView refreshedDate;
    private ArrayList<String> mKeyList = new ArrayList<>();
    /**
     * The capacity of 9 only sizes the backing array; the list starts empty.
     */
    private List<String> mValueList = new ArrayList<>(9);
    private List<String> mCheckValueList = new ArrayList<>();
    private HashMap<String, List<Job>> pMapObj = new HashMap<>();
    /**
     * Tab titles in display order. parseServerData maps each one to the same response, and
     * updateGUI creates one tab per entry.
     */
    private String[] types = {"Competition", "Application", "Views"};
    private FrameLayout pager_container;
    /**
     * Recruiter and job details copied from the arguments in onCreateView. companyId is the id
     * sent to the insights endpoint.
     */
    private String companyId, recNameText, recDesignationText, recActionText, recId, recImageText;
    /**
     * Application count from the arguments, 0 when absent or empty. Values above 10 unlock the
     * insight graphs.
     */
    private int recApplications;

    /**
     * Origin screen from the arguments, used in tracking labels and passed to the graph adapter.
     */
    private String screenName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insightfragment, container, false);


        // Rounded corners of radius 90, with the same placeholder image while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .displayer(
                        new RoundedBitmapDisplayer(
                                90)).showImageOnLoading(
                R.mipmap.img)
                .showImageForEmptyUri(R.mipmap.img)
                .showImageOnFail(R.mipmap.img)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Initializes the shared ImageLoader with these options as defaults before displayImage is
        // used below. The cast requires the host to be MainActivity.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder((MainActivity) getActivity())
                .defaultDisplayImageOptions(options)
                .build();

        loader = ImageLoader.getInstance();
        loader.init(configuration);

        // Setting toolbar title
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Insights");
        ((MainActivity) getActivity()).toolbar_search.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar_filter.setVisibility(View.INVISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);

        tv_buttonaction = (TextView) view.findViewById(R.id.tv_buttonaction);
        pager_container = (FrameLayout) view.findViewById(R.id.pager_container);
        ll_emptyscreen = (LinearLayout) view.findViewById(R.id.ll_emptyscreen);
        mContainerLayout = (LinearLayout) view.findViewById(R.id.job_container_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout2);
        mViewPager = (ViewPager) view.findViewById(R.id.pager2);
        separatorId = (ImageView) view.findViewById(R.id.separatorId);
        applicant_layout = (CardView) view.findViewById(R.id.applicant_layout);

        seekBar_magicrank = (SeekBar) view.findViewById(R.id.seekBar_magicrank);
        bSchoolText = (TextView) view.findViewById(R.id.textView1);
        totalText = (TextView) view.findViewById(R.id.textView2);
        recActionTextView = (TextView) view.findViewById(R.id.actionText);
        recDesignationTextView = (TextView) view.findViewById(R.id.position);
        recNameTextView = (TextView) view.findViewById(R.id.job_listing_posted_by);
        createdDate = (TextView) view.findViewById(R.id.createdDate);
        refreshedDate = (TextView) view.findViewById(R.id.refreshDate);

        recImageView = (ImageView) view.findViewById(R.id.recruiterImage);
        jobDeatilLayout1 = (LinearLayout) view.findViewById(R.id.jobDeatilLayout1);
        linear_tabLayout = (LinearLayout) view.findViewById(R.id.linear_tabLayout);

        // The seek bar serves as a read-only percentage gauge. The thumb is made transparent and
        // pushed far aside, input is disabled, and a max of 100 matches the percentage
        // parseServerData computes.
        seekBar_magicrank.getThumb().mutate().setAlpha(0);
        seekBar_magicrank.setEnabled(false);
        seekBar_magicrank.setMax(100);
        seekBar_magicrank.setThumbOffset(10000);

        // Arguments must have been set, since getArguments() is used without a null check.
        screenName = getArguments().getString("screenname");
        companyId = getArguments().getString("companyid");
        recNameText = getArguments().getString("recruitername");
        recDesignationText = getArguments().getString("recruiterdesignation");
        recActionText = getArguments().getString("recruiteractions");
        recImageText = getArguments().getString("recruiterimage");
        recId = getArguments().getString("recruiterid");
        // A missing or empty "applications" argument counts as 0; a non-numeric one makes
        // Integer.parseInt throw.
        if (getArguments().getString("applications") != null && getArguments().getString("applications").length() > 0) {
            recApplications = Integer.parseInt(getArguments().getString("applications"));
        } else {
            recApplications = 0;
        }


        // Opens the recruiter profile only when online and a recruiter name is present. When a
        // cookie exists, the tracking event records the user and recruiter ids as logged in;
        // otherwise it records a logged-out status.
        jobDeatilLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {
                    if (recNameText != null && recNameText.length() > 0) {
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                            AccountUtils.trackEvents("Insights",
                                    "rtClickRecruiterProfile",
                                    "Origin=" + screenName + ",UserId=" + AccountUtils.getUser().getId() + "," + "RecruiterId=" + recId + "," + "Status LoggedIn", null);
                        } else {
                            AccountUtils.trackEvents("Insights",
                                    "rtClickRecruiterProfile",
                                    "Origin=" + screenName + ",Status=LoggedOut", null);
                        }
                        Bundle recruiterBundle = new Bundle();
                        recruiterBundle.putString("recruiterId", recId);
                        RecruiterFragment recruiterFragment = new RecruiterFragment();
                        recruiterFragment.setArguments(recruiterBundle);
                        // Replacing content_frame and adding to the back stack lets Back return to
                        // these insights.
                        FragmentTransaction recruiterTransaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        recruiterTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                        recruiterTransaction.replace(R.id.content_frame, recruiterFragment, "Recruiter Profile");
                        recruiterTransaction.addToBackStack("Recruiter Profile");
                        recruiterTransaction.commit();
                    }

                } else {
                    Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        loader.displayImage(recImageText, recImageView, options);
        recNameTextView.setText(recNameText);
        recDesignationTextView.setText(recDesignationText);
        recActionTextView.setText("Action Taken: " + recActionText);

        // The test is strictly greater than 10. With 11 applications the graphs and applicant card
        // are shown and data is loaded; with 10 or fewer only the empty screen appears and no
        // request is made.
        if (recApplications > 10) {
            ll_emptyscreen.setVisibility(View.GONE);
            linear_tabLayout.setVisibility(View.VISIBLE);
            separatorId.setVisibility(View.VISIBLE);
            pager_container.setVisibility(View.VISIBLE);
            applicant_layout.setVisibility(View.VISIBLE);
            // If earlier results are present, the value lists are reset before reloading. In both
            // branches a request is made only for a non-empty companyId.
            if (mValueList != null && mValueList.size() > 0 &&
                    pMapObj != null && pMapObj.size() > 0) {
                if (companyId != null && companyId.length() > 0) {
                    mValueList = new ArrayList<>(9);
                    mCheckValueList = new ArrayList<>();
                    loadShowCaseJobs(companyId);
                }
            } else {
                if (companyId != null && companyId.length() > 0)
                    loadShowCaseJobs(companyId);
            }

        } else {
            linear_tabLayout.setVisibility(View.GONE);
            separatorId.setVisibility(View.GONE);
            pager_container.setVisibility(View.GONE);
            applicant_layout.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.VISIBLE);
            ll_emptyscreen.setVisibility(View.VISIBLE);
        }

        // Tracks the tap, then starts MainActivity with CLEAR_TOP and CLEAR_TASK. This clears the
        // current task, so a fresh MainActivity starts with nothing behind it.
        tv_buttonaction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountUtils.trackEvents("Insights",
                        "Empty Screen action",
                        "Tap to Jobfeed Click", null);

                Intent i = new Intent(getActivity(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Returns url for JSON endpoint
     *
     * @return url - url for JSON endpoint.
     */
    private String getDetailsURL(String JobId) {
        // Returns an empty string for a null id; otherwise the id and the current cookie are
        // appended to the insights path. The caller passes companyId here.
        String url = "";

        if (JobId != null) {
            if (AccountUtils.getCookie() != null) {
                url = "https://api.jobportal.example/api7/insights/jobid-"
                        + JobId + "/en_cookie-" +
                        AccountUtils.getCookie();
            } else {
                url = "https://api.jobportal.example/api7/insights/jobid-"
                        + JobId + "/en_cookie-" +
                        AccountUtils.getCookie();
            }

        }

        return url;
    }

    /**
     * Adds the insight tabs and sets up the graph pages.
     *
     * @param list tab titles.
     */
    private void updateGUI(List<String> list, final HashMap<String, InsightResponse> pMapObj) {

        // Adds one tab per title. Tab 0 starts in the selected style, green and bold, since no
        // selection callback has fired yet; the rest start plain.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                // add first tab
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.showcase_jobs_tab_view));
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.title_text);
                textView.setTextColor(Color.parseColor("#149078"));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextSize(14);
                textView.setText(list.get(i));
            } else {
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.showcase_jobs_tab_view));
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.title_text);
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextSize(14);
                textView.setText(list.get(i));
            }
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#149078"));
        //Add page change listener to adjust Tab.
        mViewPager
                .addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                        tabLayout));

        //Adds click listener to Tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab switches the page and restyles its title; onTabUnselected
                // restores the plain dark style on the previous tab.
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.title_text);
                textView.setTextColor(Color.parseColor("#149078"));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.title_text);
                textView.setTextColor(Color.parseColor("#212121"));
                textView.setTypeface(Typeface.DEFAULT);
            }
        });

        if (getActivity() != null) {
            // Adapter setup is skipped when the activity is gone or finishing. The page count
            // equals the tab count, and an offscreen limit of 3 keeps all three graph pages alive.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    //Set page transformer
                    mViewPager.setPageTransformer(true, new ZoomOutPageTransformer(true));

                    //Initialize adapter
                    mPagerAdapter = new InsightGraphAdapter(getChildFragmentManager(),
                            tabLayout.getTabCount(), pMapObj, screenName);

                    mViewPager.setAdapter(mPagerAdapter);
                    mViewPager.setOffscreenPageLimit(3);
                    mProgressBar.setVisibility(View.GONE);
                    mContainerLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Loads insights from backend.
     */
    private void loadShowCaseJobs(final String companyId) {
        if (AccountUtils.checkInternetConnection()) {
            // Content is hidden and the spinner shown until the response or error handler restores
            // them.
            mContainerLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            String url = getDetailsURL(companyId);
            RequestQueue queue = IIMJobsApplication.getApplication()
                    .getRequestQueue();
            StringRequest request = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            // A response that arrives after the fragment is detached is dropped.
                            // Parsing runs on the main thread, since it sets the views directly.
                            if (getActivity() != null) {
                                final Thread mThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseServerData(response);
                                    }
                                });
                                mThread.run();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // Restores the content and hides the spinner before anything else, even when
                    // the fragment is detached and no dialog is shown.
                    mProgressBar.setVisibility(View.GONE);
                    mContainerLayout.setVisibility(View.VISIBLE);
                    if (error != null && getActivity() != null) {
                        String errorTitle = "";
                        String errorMessage = "";
                        //Handle connection related errors.
                        if (error instanceof NoConnectionError
                                || error instanceof NetworkError) {
                            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
                            errorTitle = getString(R.string.network_lbl);
                            errorMessage = getResources().getString(R.string.msg_no_network);
                        } else if (error instanceof TimeoutError) {
                            errorTitle = getString(R.string.retry_lbl);
                            errorMessage = getResources().getString(R.string.msg_connection_timout);
                            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
                        } else {
                            errorTitle = getString(R.string.error_lbl);
                            errorMessage = getResources().getString(R.string.msg_server_error);
                            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
                        }

                        // The dialog is cancelable, so Back dismisses it without a retry.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle(errorTitle)
                                .setMessage(errorMessage)
                                        // allow cancel with back button:
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.ok_lbl),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                                //Try loading insights again after a timeout.
                                                if (error instanceof TimeoutError) {
                                                    loadShowCaseJobs(companyId);
                                                }
                                            }
                                        });

                        // create alert dialog
                        AlertDialog alertDialog = builder.create();
                        // show alert
                        alertDialog.show();
                    }
                }
            }) {
                @Override
                public Priority getPriority() {
                    // IMMEDIATE puts this request ahead of lower-priority requests in the shared
                    // queue.
                    return Priority.IMMEDIATE;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Add a user-agent element to the Http header.
                    headers.put("User-agent", System.getProperty("http.agent") +
                            " jobportal jobseeker " + AccountUtils.getAppVersion());
                    return headers;
                }
            };
            // Uses Constant.CONNECTION_TIME_OUT as the timeout, with one retry and the default
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(Constant.CONNECTION_TIME_OUT,
                    1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } else {
            // When offline only a toast is shown: no request is made and the views are left as
            // they are.
            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the insights JSON.
     *
     * @param response from server.
     */
    private void parseServerData(final String response) {
        // A null body returns without changing any view.
        if (response == null) {
            return;
        }
        try {
            //Parse the JSON object.
            JSONObject responseObject = new JSONObject(response);


            // optString yields an empty string when status is absent, so a missing status takes
            // the non-OK branch.
            if (responseObject.optString("status").
                    toString().equals(Constant.HTTP_OK)) {

                //parsing using gson
                final InsightResponse serverResponse = GsonContextLoader.getGsonContext().fromJson(response, InsightResponse.class);


                //one tab per insight type, all sharing the same response
                List<String> mKeyList = Arrays.asList(types);

                // Every title maps to the same parsed response object, so the three tabs share one
                // response.
                final HashMap<String, InsightResponse> pMapObj = new HashMap<>();
                for (int i = 0; i < mKeyList.size(); i++) {
                    pMapObj.put(mKeyList.get(i), serverResponse);
                }

                bSchoolText.setText("Top Institutes Applicants: " + serverResponse.getInsights().getApplicantsFromTop());
                totalText.setText("Total Applicants: " + serverResponse.getInsights().getTotalApply());

                // Percentage of applicants from top institutes, truncated by the int cast. For
                // example, 30 of 120 gives 0.25 × 100 = 25, and 1 of 3 gives 33. Non-numeric
                // counts make parseInt throw, which the generic catch handles.
                final int res = (int) (((float) Integer.parseInt(serverResponse.getInsights().getApplicantsFromTop()) /
                        (float) Integer.parseInt(serverResponse.getInsights().getTotalApply())) * 100);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            seekBar_magicrank.setProgress(res);
                            // The offset and transparency are applied again along with the new
                            // progress, so the gauge still shows no thumb.
                            seekBar_magicrank.setThumbOffset(10000);
                            seekBar_magicrank.getThumb().mutate().setAlpha(0);

                            // Both dates are shown only when the originally-posted date is
                            // non-empty; the refresh date is not checked on its own.
                            if (serverResponse.getInsights().getOriginallyPosted() != null && serverResponse.getInsights().getOriginallyPosted().length() > 0) {
                                createdDate.setVisibility(View.VISIBLE);
                                refreshedDate.setVisibility(View.VISIBLE);
                                createdDate.setText("Originally Posted On: " + serverResponse.getInsights().getOriginallyPosted());
                                refreshedDate.setText("Refreshed On: " + serverResponse.getInsights().getLastRefreshed());
                            } else {
                                createdDate.setVisibility(View.GONE);
                                refreshedDate.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                // Tabs and pages are built only on an OK status, after the counts and gauge have
                // been set.
                updateGUI(mKeyList, pMapObj);
            } else {
                // A non-OK status hides the spinner, pager, tabs and separator, leaving only the
                // recruiter content.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                            separatorId.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.GONE);
                            mContainerLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Any parse or number failure is logged. The progress bar is then hidden and the
            // content is shown.
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as paused; onCreate clears the flag again.
        isPaused = true;
    }
}
