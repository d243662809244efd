/*
 * Shows one job's detail screen inside MainActivity's content frame and lets a signed-in user
 * apply, follow up, save, share or attach a cover letter. The job id comes from the fragment
 * arguments. onCreateView wires the views and calls requestJSON; its Volley response is parsed by
 * a JsonParserTask into mJsonListener, which stores the first job in mJob and then runs init(),
 * setViewData() and getMagicRank(). Inner AsyncTask classes make the network calls for saving,
 * applying, follow-up, apply eligibility and the rank, and they read and write mJob and the static
 * fields jobId, checkStatus and resultJson. Child screens are started with request codes that
 * onActivityResult uses to resume the flow, for example after sign-in, a questionnaire or a cover
 * letter edit.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welmero.android.ConnectWithFragment;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.JobDetailFragment;
import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.SimilarJobFragment;
import com.welmero.android.SimilarShowcaseJobsFragments;
import com.welmero.android.db.DbUtil;
import com.welmero.android.insights.InsightFragment;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.Jobdata;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.MagicSort;
import com.welmero.android.profile.Profile;
import com.welmero.android.showcase.ShowcaseHomeFragment;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ArrayAdapterFactory;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.IIMjobsSharedDB;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.welmero.android.util.RippleEffect;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support-library Fragment despite its name. It implements IMenuHandler so that MainActivity,
 * once setMenuHandeler(this) runs in onCreateView, forwards toolbar icon taps to menuItem.
 */
public class JobDetailActivity extends Fragment implements IMenuHandler {
    /**
     * These views are static, so they belong to the class and not to one instance. Each
     * onCreateView overwrites them with the newest inflated layout, and the inner tasks and
     * setViewData read whatever was set last.
     */
    public static TextView mAppliedButton;
    public static Button mApplyButton;
    public static Button mfollowImage;
    public static Button mfollowedImage;
    /**
     * Application count of the job, stored only when setViewData takes the rank layout branch and
     * the count is non-null.
     */
    public static String totalApplications;
    public static TextView magicRank;
    public static TextView magicRankInformation;
    /**
     * Raw similar-jobs response written by requestSimilarJSON and passed as "resultdata" to the
     * similar-job screens. onCreateView clears it before every detail load, so it can be null when
     * a similar screen opens early.
     */
    public static String resultJson;
    /**
     * Either "1" or "0": whether a cover letter goes with the application. The checkbox listener
     * sets it, ApplyJobService sends it as attach_coverletter, and it is queued alongside offline
     * applications.
     */
    public static String checkStatus = "1";
    /**
     * Id of the job being shown, read from the "jobid" argument and used to build the detail URL.
     * init() compares it with mJob's id to decide whether similar jobs must be fetched again.
     */
    public static String jobId = "";
    /**
     * Screening answers returned by QuestionaireActivity under request 3441. They are sent as
     * screeningJson and cleared once the server answers with status 200 or with an error message.
     */
    public String resultResponse = "";
    /**
     * Rank fetch started by getMagicRank, kept so getMagicRankCancel can cancel it.
     */
    public MagicSortSync magicsortSync = null;
    /**
     * One builder reused for the retry prompt and for each server notification. Every use resets
     * the title, message and positive button before create().
     */
    private AlertDialog.Builder builder1;
    SparseArray<View> retainedViews = new SparseArray<View>();
    HashMap<View, Job> retainedViewsJob = new HashMap<View, Job>();
    private LinearLayout jobDeatilLayout;
    private TextView mDetailsView;
    private LinearLayout mviewsimilar;
    private Activity mActivity;
    private long code;
    private View view;
    private String strSavedJobFragment;
    private String tagStr = "";
    /**
     * Maps each tag label, with its leading '#', to the tag id. addClickablePart's click handler
     * looks up the trimmed span text here to build the keyword list request.
     */
    private HashMap<String, String> hashMap;
    private Job mJob;
    private boolean mIsPressed = false;
    private String strClick = "";
    private MainActivity mainActivity;
    private String url;
    private boolean scrollBottom = false;
    private JobDetailFragment mJobDetailFragment = new JobDetailFragment();
    private boolean mIsDefaultList;
    private Context mContext;
    private boolean mIsApplyRequestActive;
    private Jobdata jobdataValue = null;
    private boolean mIsFilterOn;
    private String mLocId;
    /**
     * -1 means no experience filter. getUrl writes an exp segment with this value only when it is
     * 0 or more, and writes exp-0 when only a location is set.
     */
    private int mExperienceId = -1;
    private String mUrl;
    private LayoutInflater mInflater;
    private String screenName = null;
    private TextView recruiterAction, views, applications, mJobcode, mCreatedView, mLocationView, mTitleView, mRecruiterDesignation,
            mPostedByView, txtTags, exploreBtnFromURL, exploreButton, tv_whatsthis, tv_magicpercentile, tv_magicrank, similarImg, newText, arrow, addArrow, viewArrow, freshviewArrow, jobsimilarjob_1, job_icon_location, insightImg, editText, addText, tv_noConnection, tv_recruiterStatus, tv_whatisThis, tv_ticked, tv_upgraderank, tv_upgraderankPercentile, tv_upgraderanktext, rankRecruiterAction, rankApplication;
    private ImageView iv_vedioURL, iv_viewseparater, recruiterImage, premiumImage;
    private LinearLayout ll_magicsort, linearMagicRank, linearRank, linearNoRank, jobsimilarjob_parent, linearInsight, ll_vedioNoConnection, addLayout, viewLayout, freshEditLayout, editLayout;
    private RelativeLayout rl_parentjobdetail, relativeVedioUrl, relativeShowcase;
    private TableRow tr_magicrank, tr_magicupgraderank;
    private SeekBar seekBar_upgraderank, seekBar_magicrank;
    FrameLayout fl_web;
    private CheckBox checkedoptions;
    private String mScreenName = null;
    private DisplayImageOptions options;
    private DisplayImageOptions option;
    private int position;
    private String rankCount;
    private String applicationsCount;
    private WebView webViewVideo;
    private TextView tv_iconNoConnection, tv_retryConnection;
    private ImageLoader loader, loaders;
    private CardView cv_recruiterAction;
    private ProgressBar progressBar_magicsort;
    private ImageView showcaseImage;

    private ProgressDialog mProgressDialog;

    /**
     * Receives the JobList parsed off the main thread by JsonParserTask, and is the one place
     * where mJob is assigned. The calls that follow need this order: init() and setViewData() read
     * mJob, and getMagicRank() builds its URL from mJob's id.
     */
    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList object) {

            if (object != null) {
                if (object.getJobs() != null) {
                    // Only the first job in the list is shown. A list with no jobs, or with a null
                    // first entry, skips all view filling and just dismisses the spinner.
                    if (!object.getJobs().isEmpty() && object.getJobs().get(0) != null){
                        mJob = object.getJobs().get(0);
                        init();
                        setViewData();
                        getMagicRank();
                    } else {
                        hideProgressDialog(getContext());
                    }
                }
            }

        }

        @Override
        public void onFailure(final Exception e) {
            // A parse failure leaves mJob as it was, so the screen keeps its empty layout and
            // shows this message.
            hideProgressDialog(getContext());
            AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "Unable to process response");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.trackerScreen("JobDetail Activity Notification/Deeplinking");
        // mainActivity is already set here because onAttach runs before onCreate.
        builder1 = new AlertDialog.Builder(mainActivity);
        // Turning off the drawer indicator lets the toolbar show the back icon that onCreateView
        // sets, instead of the drawer toggle.
        if (MainActivity.mDrawerToggle != null) {
            MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
        builder1 = new AlertDialog.Builder(mainActivity);

        // After a recreation the job id is read from the saved state, otherwise from the
        // arguments.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }

    }

    private void getState(Bundle arguments) {
        // Assigns the static jobId, so a later detail screen replaces the id seen by every other
        // instance. The bundle must be non-null; a fragment created without arguments fails here.
        jobId = arguments.getString("jobid");
        // The screen name is read from the original arguments in both cases. It drives the "ref"
        // value sent with an application and the "Screen" extra passed to the questionnaire and
        // profile screens.
        mScreenName = getArguments().getString("SCREEN");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for options menu callbacks; items are then matched by title in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A "Save" title, compared ignoring case, toggles the saved state. The title is cast to
        // String, so the item's title must be plain text.
        String title = (String) item.getTitle();
        if (title.equalsIgnoreCase("Save")) {
            saveJob();
        }

        // Returning false for the home button leaves back navigation to the host activity.
        if (item.getItemId() == android.R.id.home) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveJob() {
        // Signed-out users are sent to sign-in and nothing is toggled. The branch below reads
        // mJob, so this must only run after the job has loaded.
        if (!AccountUtils.isLoggedIn()) {
            startSignInActivity();
            return;
        }

        if (AccountUtils.checkInternetConnection()) {
            // Each call flips the state: an unsaved job gets SaveJobService, a saved one
            // UnSaveJobService. Both update mJob and the toolbar before their request is sent.
            if (!mJob.isSaved()) {
                new SaveJobService().execute();
            } else {
                new UnSaveJobService().execute();
            }
        } else {
            AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "No internet connection");
        }
    }

    // Maps the originating screen to the "ref" value sent with an application
    private String setReferenceValue(String screenName) {
        // Unknown names fall back to "jf". For example, "SearchResults" gives "sp", while a name
        // like "Profile" matches no case and returns "jf".
        String referenceValue = "jf";

        // Switching on a null String throws NullPointerException, so the only caller passes a
        // null-checked, trimmed mScreenName.
        switch (screenName) {
            case "My Jobfeed":
                referenceValue = "jf";
                break;
            case "SimilarJob":
                referenceValue = "rl";
                break;
            case "CategoryPage":
                referenceValue = "cl";
                break;
            case "SubCategoryPage":
                referenceValue = "kp";
                break;
            case "SearchResults":
                referenceValue = "sp";
                break;
            case "ShowcaseDetailPage":
                referenceValue = "scp";
                break;
            case "PushNotification":
                referenceValue = "recom_push_android";
                break;
        }

        return referenceValue;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not apply layout parameters from the
        // XML root.
        View view = inflater.inflate(R.layout.activity_jobdetail_description, null);

        // Registering as menu handler routes toolbar icon taps to menuItem while this screen is
        // shown.
        mainActivity.setMenuHandeler(this);
        mainActivity.setMenuHandeler(this);
        mainActivity.toolbarTitle.setText("Job Detail");
        // These icon strings are the keys menuItem switches on: the text set on toolbar_search
        // selects share, and the one on toolbar_filter selects save.
        mainActivity.toolbar_search.setText("\ue81a");
        mainActivity.toolbar_filter.setText("\ue81b");
        // The save icon starts in the neutral colour; setViewData and SaveJobService turn it green
        // when the job is saved.
        mainActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
        mainActivity.toolbar.setNavigationIcon(R.mipmap.back_icon);
        mainActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);

        tagStr = "";
        mInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Recruiter avatar options: rounded corners with radius 90, one placeholder for loading,
        // empty URI and failure, and both memory and disk caching.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(90))
                .showImageOnLoading(R.mipmap.img)
                .showImageForEmptyUri(R.mipmap.img)
                .showImageOnFail(R.mipmap.img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mainActivity).defaultDisplayImageOptions(options).build();
        // ImageLoader.getInstance() returns one shared loader, so loader and loaders are the same
        // object. Each displayImage call passes its own options, and those decide the avatar
        // versus banner placeholders.
        loader = ImageLoader.getInstance();
        loader.init(config);

        // Showcase banner options: the same caching, but without rounding and with the showcase
        // placeholder.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.sc_place_holder)
                .showImageForEmptyUri(R.mipmap.sc_place_holder)
                .showImageOnFail(R.mipmap.sc_place_holder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration configsh = new ImageLoaderConfiguration.Builder(mainActivity).defaultDisplayImageOptions(option).build();
        loaders = ImageLoader.getInstance();
        loaders.init(configsh);

        // A fresh map per view creation; setViewData fills it with the job's tags.
        hashMap = new HashMap<String, String>();
        cv_recruiterAction = (CardView) view.findViewById(R.id.cv_recruiterAction);
        newText = (TextView) view.findViewById(R.id.newText);
        cv_recruiterAction = (CardView) view.findViewById(R.id.cv_recruiterAction);
        tv_ticked = (TextView) view.findViewById(R.id.tv_ticked);
        tv_recruiterStatus = (TextView) view.findViewById(R.id.tv_recruiterStatus);
        tv_whatisThis = (TextView) view.findViewById(R.id.tv_whatisThis);
        // The recruiter status card stays hidden until getJobDetail finds recruiter action text.
        cv_recruiterAction.setVisibility(View.GONE);
        relativeShowcase = (RelativeLayout) view.findViewById(R.id.relativeShowcase);

        iv_viewseparater = (ImageView) view.findViewById(R.id.iv_viewseparater);
        fl_web = (FrameLayout) view.findViewById(R.id.fl_web);
        editLayout = (LinearLayout) view.findViewById(R.id.editLayout);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        viewLayout = (LinearLayout) view.findViewById(R.id.viewLayout);
        freshEditLayout = (LinearLayout) view.findViewById(R.id.freshEditLayout);
        checkedoptions = (CheckBox) view.findViewById(R.id.checkedoptions);
        // Initial cover letter state: only editLayout and the checkbox are visible. setViewData
        // hides editLayout when the job is already applied or is not applicable.
        editLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        viewLayout.setVisibility(View.GONE);
        freshEditLayout.setVisibility(View.GONE);
        checkedoptions.setVisibility(View.VISIBLE);
        editText = (TextView) view.findViewById(R.id.editText);
        addText = (TextView) view.findViewById(R.id.addText);
        // Toggling the box updates the static checkStatus and the stored preference.
        // onActivityResult also drives it through setChecked after the cover letter screen
        // returns, which fires this listener whenever the checked state changes.
        checkedoptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkStatus = "1";
                    AccountUtils.setCoverLetterAttached(true);
                    // A non-empty cookie is taken as signed in. The signed-in event carries the
                    // user id; the signed-out one does not.
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Cover Letter", "jsAttachMark", "Origin=" + screenName + " Source = JobDescription" + "," + "JobId=" + jobId + ",UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Cover Letter", "jsAttachMark", "Origin=" + screenName + " Source = JobDescription" + "," + "JobId=" + jobId + "Status=LoggedOut", null);
                    }
                } else {
                    // Unchecking sends "0" as attach_coverletter on the next application. No event
                    // is tracked for this case.
                    checkStatus = "0";
                    AccountUtils.setCoverLetterAttached(false);
                }

            }
        });

        linearInsight = (LinearLayout) view.findViewById(R.id.linearInsight);

        webViewVideo = (WebView) view.findViewById(R.id.webViewVideo);
        // The video, no-connection and showcase panels start hidden. setViewData shows at most one
        // of them once the job is known.
        webViewVideo.setVisibility(View.GONE);

        ll_vedioNoConnection = (LinearLayout) view.findViewById(R.id.ll_vedioNoConnection);
        ll_vedioNoConnection.setVisibility(View.GONE);
        tv_iconNoConnection = (TextView) view.findViewById(R.id.tv_iconNoConnection);

        //iconFont
        insightImg = (TextView) view.findViewById(R.id.insightImg);
        similarImg = (TextView) view.findViewById(R.id.similarImg);
        // Icon glyphs come from the icon font; the characters set below only render as icons with
        // that typeface.
        similarImg.setTypeface(AccountUtils.fontelloTtfIconsFont());
        insightImg.setTypeface(AccountUtils.fontelloTtfIconsFont());
        insightImg.setText("\ue8eb");
        similarImg.setText("\ue8ed");

        arrow = (TextView) view.findViewById(R.id.arrow);

        arrow.setTypeface(AccountUtils.fontelloTtfIconsFont());
        arrow.setText("\ue82c");

        addArrow = (TextView) view.findViewById(R.id.addArrow);
        addArrow.setTypeface(AccountUtils.fontelloTtfIconsFont());
        addArrow.setText("\ue82c");

        viewArrow = (TextView) view.findViewById(R.id.viewArrow);
        viewArrow.setTypeface(AccountUtils.fontelloTtfIconsFont());
        viewArrow.setText("\ue82c");

        freshviewArrow = (TextView) view.findViewById(R.id.freshviewArrow);
        freshviewArrow.setTypeface(AccountUtils.fontelloTtfIconsFont());
        freshviewArrow.setText("\ue82c");

        tv_iconNoConnection.setTypeface(AccountUtils.fontelloTtfIconsFont());
        tv_iconNoConnection.setText("\ue8e9");
        tv_noConnection = (TextView) view.findViewById(R.id.tv_noConnection);
        tv_retryConnection = (TextView) view.findViewById(R.id.tv_retryConnection);

        tv_ticked = (TextView) view.findViewById(R.id.tv_ticked);
        tv_recruiterStatus = (TextView) view.findViewById(R.id.tv_recruiterStatus);
        tv_whatisThis = (TextView) view.findViewById(R.id.tv_whatisThis);
        cv_recruiterAction.setVisibility(View.GONE);
        rl_parentjobdetail = (RelativeLayout) view.findViewById(R.id.rl_parentjobdetail);

        job_icon_location = (TextView) view.findViewById(R.id.job_icon_location);
        job_icon_location.setTypeface(AccountUtils.fontelloTtfIconsFont());
        job_icon_location.setText("\ue818");

        tv_magicpercentile = (TextView) view.findViewById(R.id.tv_magicpercentile);
        tv_magicrank = (TextView) view.findViewById(R.id.tv_magicrank);
        ll_magicsort = (LinearLayout) view.findViewById(R.id.ll_magicsort);
        // Rank widgets start hidden or disabled; MagicSortSync fills them when the rank request
        // returns.
        ll_magicsort.setVisibility(View.GONE);
        tv_whatsthis = (TextView) view.findViewById(R.id.tv_whatsthis);
        tv_upgraderank = (TextView) view.findViewById(R.id.tv_upgraderank);
        tv_upgraderankPercentile = (TextView) view.findViewById(R.id.tv_upgraderankPercentile);
        tv_upgraderanktext = (TextView) view.findViewById(R.id.tv_upgraderanktext);
        tv_whatsthis = (TextView) view.findViewById(R.id.tv_whatsthis);

        seekBar_upgraderank = (SeekBar) view.findViewById(R.id.seekBar_upgraderank);
        seekBar_magicrank = (SeekBar) view.findViewById(R.id.seekBar_magicrank);


        relativeShowcase = (RelativeLayout) view.findViewById(R.id.relativeShowcase);
        showcaseImage = (ImageView) view.findViewById(R.id.showcaseImage);
        exploreButton = (TextView) view.findViewById(R.id.exploreBtn);
        rankRecruiterAction = (TextView) view.findViewById(R.id.rankRecruiterAction);
        rankApplication = (TextView) view.findViewById(R.id.rankApplication);
        progressBar_magicsort = (ProgressBar) view.findViewById(R.id.progressBar_magicsort);
        progressBar_magicsort.setVisibility(View.GONE);
        tr_magicrank = (TableRow) view.findViewById(R.id.tr_magicrank);

        tr_magicupgraderank = (TableRow) view.findViewById(R.id.tr_magicupgraderank);

        magicRank = (TextView) view.findViewById(R.id.magicRank);
        magicRankInformation = (TextView) view.findViewById(R.id.magicrankInformation);
        magicRankInformation.setTypeface(AccountUtils.fontelloTtfIconsFont());
        magicRankInformation.setText("\ue881");

        linearMagicRank = (LinearLayout) view.findViewById(R.id.linearMagicRank);
        // Stays disabled until MagicSortSync sets its tag to "rank/applications" and enables it,
        // so the click handler below runs only once that tag exists.
        linearMagicRank.setEnabled(false);
        linearNoRank = (LinearLayout) view.findViewById(R.id.linearNoRank);
        linearRank = (LinearLayout) view.findViewById(R.id.linearRank);

        premiumImage = (ImageView) view.findViewById(R.id.premium);
        jobDeatilLayout = (LinearLayout) view.findViewById(R.id.jobDeatilLayout);

        jobsimilarjob_1 = (TextView) view.findViewById(R.id.jobsimilarjob_1);
        jobsimilarjob_1.setTypeface(AccountUtils.fontelloTtfIconsFont());
        int p = Color.parseColor("#212121");
        jobsimilarjob_1.setTextColor(p);
        jobsimilarjob_1.setText("\ue82c");

        recruiterImage = (ImageView) view.findViewById(R.id.recruiterImage);
        mRecruiterDesignation = (TextView) view.findViewById(R.id.position);
        txtTags = (TextView) view.findViewById(R.id.txtTags);
        recruiterAction = (TextView) view.findViewById(R.id.recruiterAction);
        views = (TextView) view.findViewById(R.id.views);
        applications = (TextView) view.findViewById(R.id.application);
        mCreatedView = (TextView) view.findViewById(R.id.job_listing_date);
        mJobcode = (TextView) view.findViewById(R.id.job_listing_jobcode);
        mLocationView = (TextView) view.findViewById(R.id.job_listing_location);
        mTitleView = (TextView) view.findViewById(R.id.job_listing_title);
        mDetailsView = (TextView) view.findViewById(R.id.job_details_webview);
        mPostedByView = (TextView) view.findViewById(R.id.job_listing_posted_by);

        // The apply, applied and follow buttons are assigned to static fields, which the inner
        // tasks and onResume update.
        mApplyButton = (Button) view.findViewById(R.id.applyimg);
        mfollowImage = (Button) view.findViewById(R.id.jobfollow);
        mviewsimilar = (LinearLayout) view.findViewById(R.id.jobsimilarjob);
        RippleEffect.getRippleBackgroundDrawable(mviewsimilar);
        mAppliedButton = (TextView) view.findViewById(R.id.appliedimg);
        mfollowedImage = (Button) view.findViewById(R.id.jobfollowed);
        // Follow stays hidden until setViewData decides from the job's applicable, applied and
        // follow-up flags.
        mfollowImage.setVisibility(View.GONE);

        iv_viewseparater = (ImageView) view.findViewById(R.id.iv_viewseparater);
        fl_web = (FrameLayout) view.findViewById(R.id.fl_web);

        webViewVideo = (WebView) view.findViewById(R.id.webViewVideo);
        webViewVideo.setVisibility(View.GONE);

        ll_vedioNoConnection = (LinearLayout) view.findViewById(R.id.ll_vedioNoConnection);
        ll_vedioNoConnection.setVisibility(View.GONE);
        tv_iconNoConnection = (TextView) view.findViewById(R.id.tv_iconNoConnection);
        tv_iconNoConnection.setTypeface(AccountUtils.fontelloTtfIconsFont());
        tv_iconNoConnection.setText("\ue8e9");
        tv_noConnection = (TextView) view.findViewById(R.id.tv_noConnection);
        tv_retryConnection = (TextView) view.findViewById(R.id.tv_retryConnection);


        // Retry re-runs webVideoConnection, which checks connectivity again and either loads the
        // video or keeps the no-connection panel.
        tv_retryConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webVideoConnection();
            }
        });

        // The "new" badge shows until the user has opened insights once; the click handler below
        // sets the stored flag.
        if (!AccountUtils.getBooleanNewText())
            newText.setVisibility(View.VISIBLE);
        else
            newText.setVisibility(View.GONE);

        // Opening insights needs a connection and a cookie. Without a cookie the sign-in screen
        // opens instead; without a connection only a message is shown.
        linearInsight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountUtils.setBooleanNewText(true);
                if (AccountUtils.checkInternetConnection()) {
                    AccountUtils.setBooleanNewText(true);
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0 && AccountUtils.getUser() != null && AccountUtils.getUser().getId() != null) {
                            // When the user id is known, the tracked origin follows screenName. A
                            // name containing "Jobfeed" or "SimilarJob" keeps its origin; anything
                            // else, null included, is rewritten to "CategoryPage" before being
                            // passed to the insight screen.
                            if ((screenName != null) && (screenName.contains("Jobfeed"))){
                                AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=Jobfeed" + "," + "UserId=" + AccountUtils.getUser().getId(), null);
                            }else if ((screenName != null) && (screenName.contains("SimilarJob"))){
                                AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=SimilarJob" + "," + "UserId=" + AccountUtils.getUser().getId(), null);
                            }else {
                                screenName = "CategoryPage";
                                AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=CategoryPage" + "," + "UserId=" + AccountUtils.getUser().getId(), null);
                            }
                        } else {
                            // With a cookie but no user id, the event is labelled logged out and
                            // screenName is left unchanged.
                            AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=CategoryPage" + "," + "Status=LoggedOut", null);
                        }
                        // The insight screen gets the job's counts and recruiter fields as
                        // strings. String concatenation turns a null field into the text "null".
                        Fragment fragment = new InsightFragment();
                        Bundle args = new Bundle();

                        args.putString("screenname", screenName);
                        args.putString("applications", mJob.getApplications() + "");
                        args.putString("companyid", mJob.getId() + "");
                        args.putString("recruiterid", mJob.getRecruiter_id() + "");
                        args.putString("recruiterimage", mJob.getRecruiter_image() + "");
                        args.putString("recruiterdesignation", mJob.getRecruiter_designation() + "");
                        args.putString("recruiteractions", mJob.getRecruiter_actions() + "");
                        args.putString("recruitername", mJob.getPosted_by() + "");

                        fragment.setArguments(args);
                        // replace() with a named back stack entry lets back return to this detail
                        // screen.
                        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment, "Insight Home");
                        ft.addToBackStack("Insight Home");
                        ft.commit();

                    } else {
                        // Started from the activity with request code 0, so the result goes to
                        // MainActivity, not to this fragment's onActivityResult.
                        Intent intent = new Intent(mainActivity, ConnectWithFragment.class);
                        mainActivity.startActivityForResult(intent, 0);
                    }
                } else {
                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "No internet connection");
                }
            }
        });

        // Opens RankActivity with the rank and application count kept from the last MagicSortSync
        // result.
        linearMagicRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    // Only signed-in users are tracked, with their id read from the stored user.
                    AccountUtils.trackEvents("Job", "jsClickMagicSortRank", "Origin=JobDescription," + " UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);

                }

                // Tag holds "rank/applications"
                if (view.getTag().toString() != null) {
                    // For a tag of "12/40", this gives rankCount "12" and applicationsCount "40".
                    // A tag without '/' has no second element, and reading it throws.
                    String rankArr[] = view.getTag().toString().split("/");
                    rankCount = rankArr[0];
                    applicationsCount = rankArr[1];
                }

                Intent intent = new Intent(mainActivity, RankActivity.class);
                intent.putExtra("rank", rankCount);
                intent.putExtra("application", applicationsCount);
                mainActivity.startActivity(intent);
            }
        });


        // Initial similar-jobs handler. setViewData later replaces it with an equivalent one that
        // also checks isAdded().
        mviewsimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mJob != null) {
                    // Overwrites the static jobId with the current job's id before leaving, so a
                    // later detail load builds its URL from this job.
                    jobId = mJob.getId();
                    AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Similar Job action", "Similar Job id " + mJob.getId() + "/" + "mviewsimilar", null);
                    String mEmptyMessage = getString(R.string.job_similar_empty);
                    SimilarJobFragment categoryJobListing = new SimilarJobFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("argument_is_default_job_list", true);
                    args.putBoolean("argument_is_filtered", true);
                    args.putString("argument_empty_message", mEmptyMessage);
                    // resultJson, fetched by requestSimilarJSON, is handed over for the list to
                    // use; it can still be null if that request has not returned.
                    args.putString("resultdata", resultJson);
                    args.putString("argument_url", "https://api.jobportal.example/api7/similarjobs/" + mJob.getId());
                    categoryJobListing.setArguments(args);
                    FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    ft.replace(R.id.content_frame, categoryJobListing, "Similar Jobs");
                    ft.addToBackStack(null);
                    ft.commit();
                } else {

                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, getString(R.string.job_similar_empty));
                }
            }
        });
        // Follow-up needs a connection and then sign-in. Signing in here uses request 3439, whose
        // result posts the follow-up directly.
        mfollowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtils.checkInternetConnection()) {
                    AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Follow Up action", "Follow up job id " + mJob.getId() + "/" + "mfollowImage", null);
                    if (AccountUtils.isLoggedIn()) {

                        // A job not yet applied to cannot be followed up. The server's follow-up
                        // message is shown if present, otherwise a fixed hint.
                        if (!mJob.isApplied()) {
                            if (mJob.getFollowup_msg() != null && mJob.getFollowup_msg().length() > 0) {
                                AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, mJob.getFollowup_msg());
                            } else {
                                AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "Please Apply first before following the job");
                            }

                        } else if (mJob.getFollow() == 1 && mJob.getFollowup_msg() != null && mJob.getFollowup_msg().length() > 0) {
                            // When follow is 1 and a follow-up message exists, only that message
                            // is shown.
                            AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, mJob.getFollowup_msg());
                        } else {
                            // Any other case posts the follow-up through FollowStatus, with the
                            // cookie and job id in the query; on status 200 it swaps the buttons.
                            String url = "https://api.jobportal.example/api7/followupaction/?en_cookie=" + AccountUtils.getCookie() + "&jobid=" + mJob.getId();
                            new FollowStatus().execute(url);
                        }
                    } else {
                        Intent intent = new Intent(mainActivity, ConnectWithFragment.class);
                        startActivityForResult(intent, 3439);
                    }
                } else {

                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "No internet connection");
                }
            }
        });

        // Apply flow: signed-out users go to sign-in with 3438, whose result clicks this button
        // again. Signed-in users pass the audio/video check and the screening questionnaire before
        // ApplyJobService runs.
        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Apply action", "Apply job id " + mJob.getId() + "/" + "mApplyButton", null);
                if (AccountUtils.isLoggedIn()) {

                    // A job with "1" on its video or its audio flag first requires that recording
                    // in the user's profile; a null flag counts as 0 for the check.
                    if (mJob != null && ("1".equalsIgnoreCase(mJob.getIsvideo()) || "1".equalsIgnoreCase(mJob.getIsaudio()))) {
                        if (checkUserAudioVedioProfile(mJob.getIsvideo() != null ? Integer.parseInt(mJob.getIsvideo()) : 0, mJob.getIsaudio() != null ? Integer.parseInt(mJob.getIsaudio()) : 0)) {
                            // A screening value other than "0" opens QuestionaireActivity with
                            // 3441. Its answers come back in onActivityResult, which then starts
                            // ApplyJobService.
                            if (mJob != null && mJob.getScreeningQues() != null && !mJob.getScreeningQues().equalsIgnoreCase("0")) {
                                Intent intent = new Intent(getActivity(), QuestionaireActivity.class);
                                intent.putExtra("id", mJob.getId());
                                intent.putExtra("Screen", mScreenName);
                                intent.putExtra("title", mJob.getTitle() + "(" + mJob.getExp_min() + "-" + mJob.getExp_max() + " yrs)");
                                startActivityForResult(intent, 3441);

                            } else {
                                new ApplyJobService().execute();
                            }
                        } else {
                            // Without the required recording, the profile screen opens with 3440;
                            // returning OK clicks apply again, so the whole check repeats. Video
                            // is requested when the video flag is 1, otherwise audio.
                            Intent intent = new Intent(getActivity(), Profile.class);
                            intent.putExtra("profile", "ApplyVideoAction");
                            intent.putExtra("isAudioVideo", mJob.getIsvideo() != null && Integer.parseInt(mJob.getIsvideo()) == 1 ? "videoProfile" : "audioProfile");
                            intent.putExtra("Screen", mScreenName);
                            startActivityForResult(intent, 3440);
                        }
                    } else if (mJob != null && mJob.getScreeningQues() != null && !mJob.getScreeningQues().equalsIgnoreCase("0")) {
                        Intent intent = new Intent(getActivity(), QuestionaireActivity.class);
                        intent.putExtra("id", mJob.getId());
                        intent.putExtra("Screen", mScreenName);
                        intent.putExtra("title", mJob.getTitle() + "(" + mJob.getExp_min() + "-" + mJob.getExp_max() + " yrs)");
                        startActivityForResult(intent, 3441);
                    } else {
                        // Jobs with no media or screening requirement apply at once.
                        new ApplyJobService().execute();
                    }

                } else {
                    Intent i = new Intent(mainActivity, ConnectWithFragment.class);
                    startActivityForResult(i, 3438);
                }
            }
        });

        // Only jobs with a non-empty recruiter designation open the recruiter profile; otherwise
        // the tap does nothing.
        jobDeatilLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mJob != null) {
                    if (mJob.getRecruiter_designation() != null && mJob.getRecruiter_designation().length() > 0) {
                        AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Recruiter Profile action", "View Recruiter Profile id" + mJob.getRecruiter_id() + "/" + "jobDeatilLayout", null);
                        Bundle bundle = new Bundle();
                        bundle.putString("recruiterId", mJob.getRecruiter_id());
                        Fragment fragment = new RecruiterFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                        ft.replace(R.id.content_frame, fragment, "Recruiter Profile");
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            }
        });


        // Clearing the shared resultJson makes the branch below request the job detail each time,
        // and later makes init() fetch similar jobs again.
        resultJson = null;
        if (resultJson != null) {
            setViewData();
        } else {
            // The detail URL carries the static jobId and the session cookie; the result reaches
            // mJsonListener through requestJSON.
            String url = "https://api.jobportal.example/api7/job/" + jobId + "/en_cookie-" + AccountUtils.getCookie();
            requestJSON(url);

        }

        // All three cover letter entries open CoverLetterActivity with 3469. viewLayout asks for
        // edit mode, the other two for add mode, and onActivityResult reads back "withdraw" or
        // "add".
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainActivity, CoverLetterActivity.class);
                i.putExtra("id", mJob.getId());
                i.putExtra("screen", "edit");
                i.putExtra("title", "Your application has been successfully submitted. You can still update or withdraw your cover letter, we will share your updated profile with the recruiter.");
                startActivityForResult(i, 3469);
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainActivity, CoverLetterActivity.class);
                i.putExtra("id", mJob.getId());
                i.putExtra("screen", "add");
                i.putExtra("title", "Your application has been successfully submitted. You can still update or withdraw your cover letter, we will share your updated profile with the recruiter.");
                startActivityForResult(i, 3469);
            }
        });

        // addLayout differs from editLayout only in the message shown above the cover letter
        // editor.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainActivity, CoverLetterActivity.class);
                i.putExtra("id", mJob.getId());
                i.putExtra("screen", "add");
                i.putExtra("title", "Your application has been successfully submitted. You can still attach a cover letter with your application and make your application stand out from other applicants.");
                startActivityForResult(i, 3469);
            }
        });
        return view;
    }

    /**
     * Shows the recruiter action card only when the job has action text. The label is grey and the
     * status dark, through inline font tags parsed by Html.fromHtml.
     */
    public void getJobDetail() {
        if (mJob != null) {
            if (mJob.getRecruiterActionText() != null && mJob.getRecruiterActionText().length() > 0) {
                cv_recruiterAction.setVisibility(View.VISIBLE);
                tv_ticked.setTypeface(AccountUtils.fontelloTtfIconsFont());
                tv_ticked.setText("\ue801");
                String status = "<font color=" + "#" + "757575" + ">" + "Status: " + "</font>" + "<font color=" + "#" + "212121" + ">" + mJob.getRecruiterActionText() + "</font>";
                tv_recruiterStatus.setText(Html.fromHtml(status));
                tv_whatisThis.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the job detail with Volley under the tag "applyService". A spinner is shown first; it
     * is dismissed by the error paths here or, on success, by mJsonListener or setViewData.
     */
    public void requestJSON(final String url) {
        showPleaseWaitProgressDialog();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FragmentActivity activity = getActivity();
                        // An empty body while the fragment is attached shows a Retry dialog.
                        // Responses that arrive after the fragment is detached are dropped.
                        if ((null == response || response.length() == 0) && null != activity && isAdded()) {
                            hideProgressDialog(getContext());
                            builder1.setTitle("Retry");
                            builder1.setMessage("Connection Timeout Click here to reload");
                            builder1.setCancelable(true);

                            // OK rebuilds the URL from the current jobId and cookie and calls
                            // requestJSON again, which shows a new spinner.
                            builder1.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            String url = "https://api.jobportal.example/api7/job/" + jobId + "/en_cookie-" + AccountUtils.getCookie();
                                            requestJSON(url);
                                            dialog.cancel();
                                        }
                                    });
                            // Any exception from creating or showing the dialog is swallowed.
                            try {
                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            } catch (Exception e) {

                            }
                        } else if (null != activity && isAdded() && null != response) {
                            try {
                                // The body is first read as a LoginResponse only to get its status
                                // and error message, with the array adapter factory registered for
                                // this parse.
                                LoginResponse loginResponse = new GsonBuilder()
                                        .registerTypeAdapterFactory(new ArrayAdapterFactory())
                                        .create().fromJson(response,
                                                LoginResponse.class);
                                // Status 200 goes on to notifications and job parsing. 204 and
                                // every other status show the server's error message, falling back
                                // to a connectivity hint when it is empty.
                                if (loginResponse.getStatus() == 200) {

                                    //For Notification
                                    try {
                                        // Notifications are optional: a missing "notify" key
                                        // throws, the exception is printed and skipped, and job
                                        // parsing below still runs.
                                        JSONObject jObjparent = new JSONObject(response.toString());
                                        String Notify = jObjparent.getString("notify");
                                        String logout = jObjparent.optString("logout");
                                        // A "notify" value other than the text "null" means
                                        // "notification" is an object whose values are each a
                                        // notice with notify_title and notify_msg_body.
                                        if (!Notify.equals("null")) {
                                            JSONObject jsonNotification = jObjparent.getJSONObject("notification");
                                            Iterator<String> iter = jsonNotification.keys();
                                            JSONArray arr = new JSONArray();
                                            while (iter.hasNext()) {
                                                String key = iter.next();
                                                arr.put(jsonNotification.get(key));
                                            }
                                            // Each notice shows its own dialog from the shared
                                            // builder, so several notices open several dialogs
                                            // stacked over the screen.
                                            for (int i = 0; i < arr.length(); i++) {
                                                builder1.setTitle((arr.getJSONObject(i).getString("notify_title")));
                                                builder1.setMessage((arr.getJSONObject(i).getString("notify_msg_body")));
                                                builder1.setCancelable(true);
                                                builder1.setPositiveButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog, int id) {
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
                                    // The job list is parsed in JsonParserTask with JobsProcessor;
                                    // the spinner stays up until mJsonListener or setViewData
                                    // hides it.
                                    JsonParserTask task = new JsonParserTask<>(
                                            new JobsProcessor());
                                    task.setListener(mJsonListener);
                                    task.execute(response.toString());
                                } else if (loginResponse.getStatus() == 204) {
                                    hideProgressDialog(getContext());
                                    String msg = "Please check internet connection.";
                                    msg = loginResponse.getErrorMessage();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "Please check internet connection.";
                                    }
                                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, msg);
                                } else {
                                    hideProgressDialog(getContext());
                                    String msg = "Please check internet connection.";
                                    msg = loginResponse.getErrorMessage();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "Please check internet connection.";
                                    }
                                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, msg);
                                }
                            } catch (Exception ex) {
                                // Any parse error, including a null LoginResponse, ends with this
                                // message and hides the spinner.
                                ex.printStackTrace();
                                hideProgressDialog(getContext());
                                AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "Unable to process response");
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and missing connections get a message; other Volley errors just
                // hide the spinner.
                hideProgressDialog(getContext());

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "No internet connection");
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The user agent joins the platform's http.agent property with a fixed app label
                // and the version from AccountUtils.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", System.getProperty("http.agent") + " jobportal jobseeker " + AccountUtils.getAppVersion());
                return headers;
            }

        };

        // 45000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 45000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        IIMJobsApplication.getInstance().addToRequestQueue(request,
                "applyService");

    }

    /**
     * Fetches similar jobs in the background under the tag "similarService" and keeps the raw body
     * for the similar-job screens. Errors are ignored and leave resultJson unchanged.
     */
    public void requestSimilarJSON(final String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Writes the static field, so the latest response from any instance
                        // replaces the previous one.
                        resultJson = response;
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", System.getProperty("http.agent") + " jobportal jobseeker " + AccountUtils.getAppVersion());
                return headers;
            }

        };

        IIMJobsApplication.getInstance().addToRequestQueue(request,
                "similarService");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled child screen leaves this screen as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The questionnaire finished: any answers are kept in resultResponse, for
                // ApplyJobService to send as screeningJson.
                case 3441:
                    if (data != null) {
                        resultResponse = data.getStringExtra("result");
                    }
                    new ApplyJobService().execute();
                    break;
                // Back from recording the video or audio profile the job asks for: the apply goes on.
                case 3440:
                    mApplyButton.performClick();
                    break;
                // Sign-in for follow-up finished: the follow-up is posted without repeating the
                // applied and message checks of the button handler.
                case 3439:
                    String url = "https://api.jobportal.example/api7/followupaction/?en_cookie=" + AccountUtils.getCookie() + "&jobid=" + mJob.getId();
                    new FollowStatus().execute(url);
                    break;
                // Cover letter screen: "withdraw" clears the flag and unchecks the box, "add" sets
                // it and checks the box. setChecked fires the checkbox listener, which updates
                // checkStatus too.
                case 3469:
                    if (data != null) {
                        String type = data.getStringExtra("screen");
                        if (type != null && type.equalsIgnoreCase("withdraw")) {
                            mJob.setCoverletter("0");
                            checkedoptions.setChecked(false);
                        } else if (type != null && type.equalsIgnoreCase("add")) {
                            mJob.setCoverletter("1");
                            checkedoptions.setChecked(true);
                        }
                    }
                    break;
                // Sign-in for apply finished: clicking apply again runs the whole apply flow, now
                // signed in.
                case 3438:
                    mApplyButton.performClick();
                    break;
                // Back from ApplyWebviewActivity, which ApplyJobService starts for external apply
                // URLs: the similar jobs list replaces this screen.
                case 3437:
                    AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking Similiar JobList", "Similiar action after cover", "Job id =" + mJob.getId(), null);
                    String mEmptyMessage = getString(R.string.job_similar_empty);
                    SimilarJobFragment categoryJobListing = new SimilarJobFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("argument_is_default_job_list", true);
                    args.putBoolean("argument_is_filtered", true);
                    args.putString("argument_empty_message", mEmptyMessage);
                    args.putString("title", "Similar Jobs");
                    args.putString("resultdata", resultJson);
                    args.putString("argument_url", "https://api.jobportal.example/api7/similarjobs/" + mJob.getId());
                    categoryJobListing.setArguments(args);
                    FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, categoryJobListing, "Similar Jobs");
                    ft.addToBackStack(null);
                    ft.commit();
                    break;
            }
        }
    }


    /**
     * Wraps an HTML body in a page whose head declares a font face loaded from the app's assets
     * and applies it to the body.
     */
    private String getHtmlData(Context mContext, String bodyHTML) {
        String head = "<head><style>@font-face {font-family: 'Gotham';src: url('file:///android_asset/fonts/Gotham-Rounded-Book_21018.ttf');}body {font-family: 'Gotham';}</style></head>";
        String pre = "<html>" + head + "<body>";
        String post = "</body></html>";
        String html = pre + bodyHTML + post;

        return html;
    }

    private void setViewData() {

        // Follow buttons: a non-applicable job (null flag or "0") shows neither button. An
        // applicable job shows follow when its follow-up status is 0, and followed otherwise. The
        // apply block below may hide follow again.
        if (mJob != null && (mJob.isApplicable() != null) && (!mJob.isApplicable().equalsIgnoreCase("0"))) {
            if (mJob.getFollowup_status() == 0) {
                mfollowImage.setVisibility(View.VISIBLE);
                mfollowedImage.setVisibility(View.GONE);
            } else {
                if (mJob != null && (mJob.isApplicable() != null) && (!mJob.isApplicable().equalsIgnoreCase("0"))) {
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                } else {
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.GONE);
                }
            }
        } else {
            if (mJob != null && (mJob.isApplicable() != null) && (!mJob.isApplicable().equalsIgnoreCase("0"))) {
                mfollowImage.setVisibility(View.GONE);
                mfollowedImage.setVisibility(View.VISIBLE);
            } else {
                mfollowImage.setVisibility(View.GONE);
                mfollowedImage.setVisibility(View.GONE);
            }
        }

        // Apply buttons: applicable and applied shows the applied label and recruiter status and
        // hides the cover letter entry. Applicable but not applied shows apply and hides follow,
        // so follow remains only for applied jobs. Not applicable hides all three.
        if (mJob != null && (mJob.isApplicable() != null) && (!mJob.isApplicable().equalsIgnoreCase("0"))) {
            if (mJob.isApplied()) {
                mAppliedButton.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                getJobDetail();
                mApplyButton.setVisibility(View.GONE);

            } else {
                if (mJob != null && (mJob.isApplicable() != null) && (!mJob.isApplicable().equalsIgnoreCase("0"))) {
                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                } else {
                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);

                }
            }
        } else {
            mAppliedButton.setVisibility(View.GONE);
            mApplyButton.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);

        }
        // The toolbar's share and save icons are hidden only when the job is not applicable and
        // has follow-up status 0.
        if (mJob.isApplicable() != null && (mJob.isApplicable().equalsIgnoreCase("0")) && mJob.getFollowup_status() == 0) {
            mainActivity.toolbar_search.setVisibility(View.INVISIBLE);
            mainActivity.toolbar_filter.setVisibility(View.INVISIBLE);
        } else {
            mainActivity.toolbar_search.setVisibility(View.VISIBLE);
            mainActivity.toolbar_filter.setVisibility(View.VISIBLE);
        }

        // Media area: a video URL takes priority, then a showcase value of "2" with its banner;
        // otherwise all media panels are hidden.
        if (mJob != null && mJob.getVideo_url() != null && mJob.getVideo_url().length() > 0) {
            webVideoConnection();

        } else if (mJob != null && mJob.getShowcase() != null && mJob.getShowcase().equalsIgnoreCase("2")) {
            relativeShowcase.setVisibility(View.VISIBLE);
            showcaseImage.setVisibility(View.VISIBLE);
            exploreButton.setVisibility(View.VISIBLE);
            ll_vedioNoConnection.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);
            // The banner image and button text are set only when the first v2 showcase entry has
            // both; otherwise the placeholder and the layout's text remain.
            if (mJob != null && mJob.getV2showcaseDetails() != null && mJob.getV2showcaseDetails().size() > 0 && mJob.getV2showcaseDetails().get(0) != null && mJob.getV2showcaseDetails().get(0).getV2bannerUrl() != null && mJob.getV2showcaseDetails().get(0).getV2bannerBtnTxt() != null) {
                loaders.displayImage(mJob.getV2showcaseDetails().get(0).getV2bannerUrl(), showcaseImage, option);
                exploreButton.setText(mJob.getV2showcaseDetails().get(0).getV2bannerBtnTxt());
            }
        } else {

            ll_vedioNoConnection.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);
            relativeShowcase.setVisibility(View.GONE);
            showcaseImage.setVisibility(View.GONE);
            exploreButton.setVisibility(View.GONE);

        }

        // The followed button only reports that the follow-up was already done, or that there is
        // no connection.
        mfollowedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AccountUtils.checkInternetConnection()) {
                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "You have already Followed-Up");
                } else {
                    AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "No internet connection");
                }
            }
        });

        // The explore button and the whole banner both open the showcase. The tracked company id
        // is read from the first v2 showcase entry.
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Showcase action Notification / Deeplinking", "Comapany id" + mJob.getV2showcaseDetails().get(0).getV2companyId(), null);
                openShowCase();
            }
        });

        relativeShowcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Showcase action Notification / Deeplinking", "Comapany id" + mJob.getV2showcaseDetails().get(0).getV2companyId(), null);
                openShowCase();

            }
        });

        // setOnClickListener replaces the handler set in onCreateView. This one also does nothing
        // once the fragment is no longer added, since getString and the fragment transaction need
        // an attached fragment.
        mviewsimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdded()) {

                    if (mJob != null) {
                        jobId = mJob.getId();
                        AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Similar Job action", "Similar Job id " + mJob.getId() + "/" + "mviewsimilar", null);
                        String mEmptyMessage = getString(R.string.job_similar_empty);
                        SimilarJobFragment categoryJobListing = new SimilarJobFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("argument_is_default_job_list", true);
                        args.putBoolean("argument_is_filtered", true);
                        args.putString("argument_empty_message", mEmptyMessage);
                        args.putString("resultdata", resultJson);
                        args.putString("argument_url", "https://api.jobportal.example/api7/similarjobs/" + mJob.getId());
                        categoryJobListing.setArguments(args);
                        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                        ft.replace(R.id.content_frame, categoryJobListing, "Similar Jobs");
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {

                        AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, getString(R.string.job_similar_empty));
                    }
                }
            }
        });

        // A saved job turns the save icon green; an unsaved one keeps the colour set in
        // onCreateView.
        if (mJob != null && mJob.isSaved()) {
            mainActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.green_color));
        }
        if (mJob != null) {
            mRecruiterDesignation.setText(mJob.getRecruiter_designation());
            loader.displayImage(mJob.getRecruiter_image(), recruiterImage, options);
            // The title is followed by the experience in brackets.
            mTitleView.setText(mJob.getTitle() + " " + "(" + mJob.getExperience() + ")");
            // Values of four characters or fewer are not formatted. created is preferred, then
            // date; if neither qualifies, the view keeps its layout text.
            if (mJob.getCreated() != null && mJob.getCreated().length() > 4) {
                mCreatedView.setText(getDate(mJob.getCreated()));
            } else if (mJob.getDate() != null && mJob.getDate().length() > 4) {
                mCreatedView.setText(getDate(mJob.getDate()));
            }
            mLocationView.setText(mJob.getLocation());
            String job_code = mJob.getId();
            // Parsing as a long drops leading zeros, so an id of "000123" shows as "Job Code :
            // 123". A non-numeric id throws here.
            job_code = String.valueOf(Long.parseLong(job_code));

            mJobcode.setText("Job Code : " + job_code);
            mPostedByView.setText(mJob.getPosted_by());
            mPostedByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // These labelled counts are set first; the no-rank branch below overwrites them with a
            // leading space and the bare number.
            if (mJob.getApplications() != null) {
                applications.setText("Applications: " + mJob.getApplications());
            } else {
                applications.setText("Applications" + ": 0");
            }
            if (mJob.getViews() != null) {
                views.setText("Views: " + mJob.getViews());
            } else {
                views.setText("Views" + ": 0");
            }
            if (mJob.getRecruiter_actions() != null) {
                recruiterAction.setText("Recruiter Actions: " + mJob.getRecruiter_actions());
            } else {
                recruiterAction.setText("Recruiter Actions" + ": 0");
            }
            if (mJob.isPremium() != null) {
                if (mJob.isPremium().equalsIgnoreCase("1")) {
                    premiumImage.setVisibility(View.VISIBLE);
                } else {
                    premiumImage.setVisibility(View.GONE);
                }
            } else {
                premiumImage.setVisibility(View.GONE);
            }

            // Descriptions containing "<p>" are rendered as HTML with blue, clickable links: API
            // 24 and above pass the legacy mode flag, older versions use the one-argument
            // fromHtml. Other descriptions are shown as plain text.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (mJob.getHtmlDescription() != null) {
                    if (mJob.getHtmlDescription().contains("<p>")) {
                        mDetailsView.setText(Html.fromHtml(mJob.getHtmlDescription(), Html.FROM_HTML_MODE_LEGACY));
                        mDetailsView.setLinkTextColor(Color.BLUE);
                        mDetailsView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        mDetailsView.setText(mJob.getHtmlDescription());
                    }
                }
            } else {
                if (mJob.getHtmlDescription() != null) {
                    if (mJob.getHtmlDescription().contains("<p>")) {
                        mDetailsView.setText(Html.fromHtml(mJob.getHtmlDescription()));
                        mDetailsView.setLinkTextColor(Color.BLUE);
                        mDetailsView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        mDetailsView.setText(mJob.getHtmlDescription());
                    }
                }
            }

            // Each tag becomes "#name" followed by three spaces. addClickablePart uses that
            // three-space separator to find where each tag ends, and hashMap maps "#name" to its
            // id for the click.
            if (mJob.getTags() != null && mJob.getTags().size() > 0) {
                for (int count = 0; count < mJob.getTags().size(); count++) {
                    hashMap.put("#" + mJob.getTags().get(count).getName(), mJob.getTags().get(count).getId() + "");
                    tagStr += "#" + mJob.getTags().get(count).getName() + "   ";
                }

                // LinkMovementMethod is what lets the ClickableSpans in the tag text receive taps.
                txtTags.setMovementMethod(LinkMovementMethod.getInstance());
                txtTags.setText(addClickablePart(tagStr),
                        TextView.BufferType.SPANNABLE);
            }

            // Flag 0 shows the plain counts layout, with " 0" for null or empty values. Any other
            // value shows the rank layout, whose rank number MagicSortSync fills later.
            if (mJob != null && mJob.getMagicRankFlag() == 0) {

                linearRank.setVisibility(View.GONE);
                linearNoRank.setVisibility(View.VISIBLE);
                if (mJob.getApplications() != null && mJob.getApplications().length() > 0) {
                    applications.setText(" " + mJob.getApplications());
                } else {
                    applications.setText(" " + 0);
                }



                if (mJob.getViews() != null && mJob.getViews().length() > 0) {
                    views.setText(" " + mJob.getViews());
                } else {
                    views.setText(" " + 0);
                }

                if (mJob.getRecruiter_actions() != null && mJob.getRecruiter_actions().length() > 0) {
                    recruiterAction.setText(" " + mJob.getRecruiter_actions());
                } else {
                    recruiterAction.setText(" " + 0);
                }
            } else {
                linearNoRank.setVisibility(View.GONE);
                linearRank.setVisibility(View.VISIBLE);
                if (mJob.getApplications() != null) {
                    rankApplication.setText(mJob.getApplications());
                    // Kept in the static totalApplications only when non-null.
                    totalApplications = mJob.getApplications();
                } else {
                    rankApplication.setText("0");
                }
                if (mJob.getRecruiter_actions() != null) {
                    rankRecruiterAction.setText(mJob.getRecruiter_actions());
                } else {
                    rankRecruiterAction.setText("0");
                }
            }

            // End of the success path: the spinner from requestJSON is dismissed here, and only
            // when mJob is set.
            hideProgressDialog(getContext());
        }
    }

    private void webVideoConnection() {
        // Shows the embedded video when online, and the no-connection panel with retry otherwise;
        // the separator is hidden in both cases.
        if (AccountUtils.checkInternetConnection()) {
            relativeShowcase.setVisibility(View.GONE);
            ll_vedioNoConnection.setVisibility(View.GONE);
            iv_viewseparater.setVisibility(View.GONE);
            fl_web.setVisibility(View.VISIBLE);
            webViewVideo.setVisibility(View.VISIBLE);
            // TextUtils.htmlEncode escapes <, >, & and both quote characters in the URL before it
            // goes into the iframe src, and "?fs=0" is appended after it.
            String videoUrl = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 100%; padding:0px; background:#c3c3c3;margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"" + TextUtils.htmlEncode(mJob.getVideo_url()) + "?fs=0\" frameborder=\"0\">\n" + "</iframe>";
            // JavaScript is enabled for the embedded player, and the page is loaded from a string
            // with an empty base URL.
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            webViewVideo.loadDataWithBaseURL("", videoUrl, "text/html", "UTF-8", "");

        } else {
            iv_viewseparater.setVisibility(View.GONE);
            AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "No internet connection");
            ll_vedioNoConnection.setVisibility(View.VISIBLE);
            relativeShowcase.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);
        }
    }

    private void openShowCase() {
        // Opens the company showcase when either a v2 banner or classic showcase details exist;
        // otherwise only the screen tracking call happens.
        AccountUtils.trackerScreen("Showcase");
        // A showcase "2" banner comes from the v2 details, so its company is taken from there too.
        boolean v2 = mJob != null && mJob.getShowcase() != null && mJob.getShowcase().equalsIgnoreCase("2") && mJob.getV2showcaseDetails() != null && mJob.getV2showcaseDetails().size() > 0;
        if (v2 || (mJob != null && mJob.getShowcaseDetails() != null && mJob.getShowcaseDetails().size() > 0)) {

            Bundle bundle = new Bundle();
            bundle.putString("id", v2 ? mJob.getV2showcaseDetails().get(0).getV2companyId() : mJob.getShowcaseDetails().get(0).getCompanyId());

            Fragment fragment = new ShowcaseHomeFragment();
            fragment.setArguments(bundle);

            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            // add() rather than replace() keeps this detail fragment and its view in the container
            // beneath the showcase; back returns to it through the named back stack entry.
            ft.add(R.id.content_frame, fragment, "Showcase Home");
            ft.addToBackStack("Showcase Home");
            ft.commit();
        }


    }


    /**
     * Shows a fixed already-applied message in a snackbar anchored to the root layout.
     */
    public void onAppliedClick(View v) {
        AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, "You have Already Applied for this Job");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen resets the tag click state and re-applies the button state from
        // mJob, so an apply or follow-up made in a child screen or task shows up. Nothing changes
        // until the job has loaded.
        mIsPressed = false;
        strClick = "";
        try {
            // Applied with follow-up status 0 shows the applied label plus follow; applied with
            // any other status shows followed. Unapplied jobs keep what setViewData set, and
            // exceptions are swallowed.
            if (mJob != null && mJob.isApplied() && mJob.getFollowup_status() == 0) {
                mApplyButton.setVisibility(View.GONE);
                getJobDetail();
                editLayout.setVisibility(View.GONE);
                mAppliedButton.setVisibility(View.VISIBLE);
                mfollowImage.setVisibility(View.VISIBLE);
                mfollowedImage.setVisibility(View.GONE);
            } else if (mJob != null && mJob.isApplied() && mJob.getFollowup_status() != 0) {
                mApplyButton.setVisibility(View.GONE);
                mAppliedButton.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                getJobDetail();
                mfollowImage.setVisibility(View.GONE);
                mfollowedImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    // Makes each "#tag" in the tag string open the keyword job list
    private SpannableStringBuilder addClickablePart(String str) {
        // For "#java   #sql   ", the loop finds '#' at 0 and the separator at 5, so the first span
        // covers 0 to 6 ("#java "). The next '#' is at 8 and the separator at 12, so the second
        // span covers 8 to 13. No '#' follows, so the loop ends.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int idx1 = str.indexOf("#");
        int idx2 = 0;

        while (idx1 != -1) {
            // A tag with no three-space run after it makes indexOf return -1, so idx2 becomes 0
            // and substring throws.
            idx2 = str.indexOf("   ", idx1) + 1;
            final String clickString = str.substring(idx1, idx2);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The clicked tag is recovered from the span's own start and end in the
                    // TextView, then trimmed and looked up in hashMap to get the id for the
                    // keyword list request. The '#' is stripped for the title and tracking.
                    TextView tv = (TextView) widget;

                    Spanned s = (Spanned) tv.getText();
                    int start = s.getSpanStart(this);
                    int end = s.getSpanEnd(this);

                    tv.setPadding(0, 0, 0, 10);
                    // mIsPressed and strClick record the last tapped tag; onResume clears both.
                    mIsPressed = true;

                    strClick = s.subSequence(start, end).toString();

                    if (s.subSequence(start, end).toString() != null) {
                        AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Tag Clicked action", "Tag Name : " + s.subSequence(start, end).toString().trim().replace("#", ""), null);
                        JobListingFragment categoryJobListing = new JobListingFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("argument_is_default_job_list", true);
                        args.putBoolean("argument_is_filtered", true);
                        args.putString("title", s.subSequence(start, end).toString().trim().replace("#", ""));
                        args.putString("argument_empty_message", getString(R.string.job_feed_empty));
                        args.putString("argument_url", "https://api.jobportal.example/api7/keywordlist/" + hashMap.get(s.subSequence(start, end).toString().trim()));
                        args.putString("TXTTAG", "TXTTAG");
                        categoryJobListing.setArguments(args);
                        FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                        ft.replace(R.id.content_frame, categoryJobListing, "TXTTAG");
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Tags are drawn grey.
                    ds.setColor(Color.GRAY);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };

            // Flag 0 sets the span with no extra span flags.
            ssb.setSpan(clickableSpan, idx1, idx2, 0);
            // The search for the next tag resumes at the end of this span.
            idx1 = str.indexOf("#", idx2);
        }

        return ssb;
    }


    private CharSequence getDate(String strDate) {

        // Turns "yyyy-MM-dd hh:mm:ss" timestamps into a day/month string; text that fails to parse
        // is returned as given.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM", Locale.US);

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                Locale.US);
        Date date = null;
        try {
            date = inFormat.parse(strDate);
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }


    private void startSignInActivity() {
        // Starts sign-in without a request code, so no result comes back to this screen.
        startActivity(new Intent(mainActivity, ConnectWithFragment.class));
    }

    public void showPleaseWaitProgressDialog() {
        showProgressDialog(R.string.dialog_please_wait);
    }

    public void showProgressDialog(int messageId) {
        // Any spinner already shown is dismissed first, so mProgressDialog holds at most one.
        hideProgressDialog(getContext());
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(mProgressDialog.getContext()
                .getString(messageId));
        // Back presses and outside taps do not close the spinner; hideProgressDialog is what
        // removes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void hideProgressDialog(Context context) {
        // Does nothing when no dialog is held. Clearing the field makes a second call do nothing,
        // and dismiss errors are printed, not thrown.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init() {

        // Starts the apply eligibility check, whose result ApplyJobService reads through
        // AccountUtils.getApplyStatus(). Then fetches similar jobs when none are cached or the
        // cached ones belong to another job id.
        new CheckApplyJob().execute();
        if (resultJson == null || !TextUtils.equals(mJob.getId(), jobId)) {
            url = getUrl(1);
            fetchJobs();
        }

    }


    private String getUrl(int pagenumber) {
        // Builds the similar-jobs URL for one page. Example with no filters and job 123: base/123
        // + "pg-1" lacks "/pg", so it is rebuilt as base/123/pg-1. With location 5 and experience
        // 2, the result is base/123/loc-5/exp-2/pg-1.
        mUrl = "https://api.jobportal.example/api7/similarjobs/" + mJob.getId();
        String mFilters = "";
        String url = "";
        // Filters apply only when mIsFilterOn is set and a location or an experience is given; the
        // missing one is written as 0.
        if (mIsFilterOn) {

            if ((mLocId != null) || (-1 < mExperienceId)) {
                if (mLocId != null) {
                    mFilters += "/loc-" + mLocId;
                } else {
                    mFilters += "/loc-" + 0;
                }
                if (-1 < mExperienceId) {
                    mFilters += "/exp-" + mExperienceId;
                } else {
                    mFilters += "/exp-" + 0;
                }
            }
        }
        if (mUrl != null) {
            url = mUrl + mFilters + "pg-" + pagenumber;
            if (!url.contains("/pg")) {
                url = mUrl + mFilters + "/pg-" + pagenumber;
            }

            // Signed-in default lists append the cookie as an en_cookie query parameter.
            if (mIsDefaultList && AccountUtils.isLoggedIn()) {
                url = url
                        + "/?en_cookie=" + AccountUtils.getCookie();
            }

            // Collapses a doubled slash before "loc" into one.
            if (url.contains("//loc")) {
                url = url.replace("//loc", "/loc");
            }
        }
        return url;
    }


    private void fetchJobs() {
        // Only page 1 is requested; the response lands in resultJson.
        requestSimilarJSON(getUrl(1));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw. The reference
        // is used for dialogs, the toolbar and fragment transactions throughout.
        mainActivity = (MainActivity) activity;
    }


    @Override
    public void menuItem(String item) {
        // The switch keys are the icon characters set on the toolbar texts in onCreateView: the
        // toolbar_search one shares the job, the toolbar_filter one toggles saving.
        switch (item) {
            case "\ue81a": {
                AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Share action", "Share job title " + mJob.getTitle() + "/" + "mJobShare", null);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text holds the title and experience, with the job URL on a second
                // line.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Found an interesting Job!");

                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Check out this job I found: " + mJob.getTitle() + " " + mJob.getExperience() + "\n"
                                + mJob.getJob_url());
                startActivity(Intent.createChooser(shareIntent, "Share Job"));
                break;
            }
            case "\ue81b": {
                saveJob();
                break;
            }

        }
    }

    public void getMagicRank() {
        // Each call starts a new MagicSortSync and replaces the reference, so getMagicRankCancel
        // reaches only the latest one.
        magicsortSync = new MagicSortSync();
        magicsortSync.execute();
    }

    public void getMagicRankCancel() {
        if (magicsortSync != null) {
            // cancel(true) also interrupts the worker thread if the fetch is running, and
            // onPostExecute is then not called.
            magicsortSync.cancel(true);
        }
    }

    public android.view.animation.Animation getBlinkAnimation() {
        // Fades alpha from 1 to 0 over 2000 ms and back, repeating 100 times after the first run:
        // 101 runs of 2 s, 202 s in total.
        android.view.animation.Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(100);
        animation.setRepeatMode(Animation.REVERSE);

        return animation;
    }

    /**
     * Fetches the job's rank data for the signed-in cookie off the main thread, then fills the
     * rank widgets and the rank click tag.
     */
    public class MagicSortSync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            JSONObject json = null;
            String jsondata = "";
            try {
                // The rank URL puts mJob's id and the cookie into the path; any error leaves
                // jsondata empty.
                String magicSortUrl = "https://www.jobportal.example/api7/job/" + mJob.getId() + "/magicrank" + "/" + AccountUtils.getCookie();
                JSONParser jParser = new JSONParser();
                json = jParser.getJSONFromUrl(magicSortUrl);
                if (json != null) {
                    jsondata = json.toString();
                }

            } catch (Exception e) {
            }

            // An empty string is returned on failure; Gson returns null for it, so onPostExecute
            // does nothing.
            return jsondata.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {

                MagicSort magicSort = GsonContextLoader.getGsonContext()
                        .fromJson(result, MagicSort.class);

                if (magicSort != null) {
                    // The status is a string parsed as an int; only 200 updates mJob and the
                    // views.
                    if (magicSort.getStatus() != null && Integer.parseInt(magicSort.getStatus()) == 200) {
                        if (magicSort.getMagicRank() != null) {
                            mJob.setMagicSortRank(magicSort.getMagicRank().getRank());
                        }

                        DbUtil db = null;
                        if (mainActivity != null) {
                            db = new DbUtil(mainActivity);
                        } else {
                            db = new DbUtil();
                        }

                        // A rank above the application count is shown as the application count
                        if (magicSort.getMagicRank() != null && magicSort.getMagicRank().getRank() != null && magicSort.getApplications() != null && Integer.parseInt(magicSort.getMagicRank().getRank().toString()) > Integer.parseInt(magicSort.getApplications().toString())) {
                            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                                AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," + "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                            }
                            rankCount = magicSort.getApplications();
                            applicationsCount = magicSort.getApplications();
                            // Stops any animation running on the rank text before the number
                            // replaces it.
                            magicRank.clearAnimation();
                            rankApplication.setText(magicSort.getApplications());
                            magicRank.setText(magicSort.getApplications());
                            magicRankInformation.setVisibility(View.VISIBLE);
                            // Enabling the layout and setting its tag lets the click handler in
                            // onCreateView open RankActivity with these values.
                            linearMagicRank.setEnabled(true);
                            linearMagicRank.setTag(rankCount + "/" + applicationsCount);

                        } else if (magicSort.getMagicRank() != null && magicSort.getMagicRank().getRank() != null) {
                            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                                AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," + "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                            }
                            rankCount = magicSort.getMagicRank().getRank();
                            applicationsCount = magicSort.getApplications();
                            magicRank.clearAnimation();
                            rankApplication.setText(magicSort.getApplications());
                            magicRank.setText(magicSort.getMagicRank().getRank());
                            magicRankInformation.setVisibility(View.VISIBLE);
                            linearMagicRank.setEnabled(true);
                            linearMagicRank.setTag(rankCount + "/" + applicationsCount);

                        }

                    }
                }
            }

        }
    }

    /**
     * Marks the job saved in mJob and in the toolbar before the request goes out, then calls the
     * save endpoint in the background.
     */
    class SaveJobService extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mJob.setSaved(true);

            // The green save icon and the invalidated options menu show the new state at once.
            mainActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.green_color));

            AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, getString(R.string.job_saved_success));

            mainActivity.invalidateOptionsMenu();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // This tracking call runs on the worker thread, together with the request.
            AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "Save Job action", "Save Job id " + mJob.getId(), null);

            String url = "https://api.jobportal.example/api7/savejob/"
                    + mJob.getId() + "/?en_cookie=" + AccountUtils.getCookie();

            JSONParser jsonParser = new JSONParser();
            JSONObject result = jsonParser.getJSONFromUrl(url);
            if (result != null)
                result.toString();

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            // Only status and error_msg are read from the reply. The saved state set in
            // onPreExecute stays as it is, and a missing key is printed.
            if (object != null) {
                try {
                    if (!(object.getString("status").equals("200"))) {
                        if (object.getString("error_msg") != null) {
                            object.getString("error_msg").length();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Mirror of SaveJobService: marks the job unsaved and restores the neutral icon colour before
     * calling the unsave endpoint.
     */
    class UnSaveJobService extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mJob.setSaved(false);
            mainActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
            AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, getString(R.string.job_unsaved_success));
            mainActivity.invalidateOptionsMenu();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            AccountUtils.trackEvents("Category Job Detail / Notification / Deeplinking", "UnSave Job action", "Save Job id " + mJob.getId(), null);

            String url = "https://api.jobportal.example/api7/unsavejob/"
                    + mJob.getId() + "/?en_cookie=" + AccountUtils.getCookie();

            JSONParser jsonParser = new JSONParser();
            JSONObject result = jsonParser.getJSONFromUrl(url);
            if (result != null)
                result.toString();
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            if (object != null) {
                try {
                    if (!(object.getString("status").equals("200"))) {
                        if (object.getString("error_msg") != null) {
                            object.getString("error_msg").length();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    class ApplyJobService extends AsyncTask<String, Void, JSONObject> {
        /**
         * Reference code chosen in doInBackground, kept so that a queued application can store it.
         */
        String referenceValue = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An apply_flag of "1" from CheckApplyJob lets the application proceed. Any other
            // value opens the incomplete profile screen when online and cancels the task.
            if(AccountUtils.getApplyStatus().contentEquals("1")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0 && mJob != null && mJob.getId() != null) {
                    AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDetail," + "CompanyId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                } else if (mJob != null && mJob.getId() != null) {
                    AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDetail," + "CompanyId=" + mJob.getId() + ",Status LoggedOut", null);

                }
                // With an external apply URL, the job is marked applied, its cover letter flag is
                // copied from checkStatus, and ApplyWebviewActivity opens with 3437. The apply
                // request in doInBackground still runs.
                if (mJob != null && mJob.getApply_url() != null && mJob.getApply_url().length() > 0) {
                    mJob.setApplied(true);
                    if (checkStatus.equalsIgnoreCase("0")) {
                        mJob.setCoverletter("0");
                    } else {
                        mJob.setCoverletter("1");
                    }

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("ApplyWebView", "jobClickEvent", "Origin=JobDetail," + "Url=" + mJob.getApply_url() + "," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("ApplyWebView", "jobClickEvent", "Origin=JobDetail," + "Url=" + mJob.getApply_url() + "," + "Status=LoggedOut", null);
                    }
                    Intent i = new Intent(getActivity(), ApplyWebviewActivity.class);
                    i.putExtra("id", mJob.getTitle());
                    i.putExtra("url", mJob.getApply_url());
                    startActivityForResult(i, 3437);
                } else if (mJob != null && mJob.getId() != null) {
                    // Without an external URL, the job is marked applied. When online, the similar
                    // jobs list replaces this screen before the request finishes; offline, the
                    // host's back handling runs instead.
                    mJob.setApplied(true);
                    if (checkStatus.equalsIgnoreCase("0")) {
                        mJob.setCoverletter("0");
                    } else {
                        mJob.setCoverletter("1");
                    }
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "jsClickSimilarJobs", "Origin=JobDetail," + "Source=JobDescription," + "JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "jsClickSimilarJobs", "Origin=JobDetail," + "Source=JobDescription," + "JobId=" + mJob.getId() + ",Status LoggedOut", null);
                    }

                    if (AccountUtils.checkInternetConnection()) {
                        String mEmptyMessage=getString(R.string.job_similar_empty);

                        Bundle args = new Bundle();
                        args.putBoolean("argument_is_default_job_list", true);
                        // Showcase jobs with value "2" get SimilarShowcaseJobsFragments with
                        // appliedScreen true; all others get SimilarJobFragment with appliedScreen
                        // false.
                        if (mJob.getShowcase() != null && mJob.getShowcase().equals("2")) {
                            SimilarShowcaseJobsFragments similarShowcaseJobsFragments = new SimilarShowcaseJobsFragments();
                            args.putBoolean("appliedScreen", true);
                            args.putBoolean("argument_is_filtered", true);
                            args.putString("argument_empty_message", mEmptyMessage);
                            args.putString("title", "Similar Jobs");
                            args.putString("resultdata", resultJson);
                            args.putString("argument_url", "https://api.jobportal.example/api7/similarjobs/" + mJob.getId());
                            similarShowcaseJobsFragments.setArguments(args);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, similarShowcaseJobsFragments, "Similar Jobs");
                            transaction.addToBackStack("Similar Jobs");
                            transaction.commit();
                        } else {
                            SimilarJobFragment similarJobFragment = new SimilarJobFragment();
                            args.putBoolean("appliedScreen", false);
                            args.putBoolean("argument_is_filtered", true);
                            args.putString("argument_empty_message", mEmptyMessage);
                            args.putString("title", "Similar Jobs");
                            args.putString("resultdata", resultJson);
                            args.putString("argument_url", "https://api.jobportal.example/api7/similarjobs/" + mJob.getId());
                            similarJobFragment.setArguments(args);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, similarJobFragment, "Similar Jobs");
                            transaction.addToBackStack("Similar Jobs");
                            transaction.commit();
                        }
                    } else {
                        ((MainActivity) getActivity()).onBackPressed();
                    }


                }
            }else{
                if (AccountUtils.checkInternetConnection()) {
                    Intent intent = new Intent(getActivity(), Profile.class);
                    intent.putExtra("profile", "incomplete");
                    startActivity(intent);
                }
                // The account may not apply yet, so nothing is posted or queued.
                cancel(true);
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            JSONObject result = null;
            try {
                // Without a screen name the post carries no parameters, only the job id and cookie
                // in the path.
                String ref = "jf";
                List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();

                if (mScreenName != null) {
                    // Example: a screen name of " SearchResults " is trimmed and sent as ref "sp".
                    ref = setReferenceValue(mScreenName.trim());
                    referenceValue = ref;
                    args.add(new BasicNameValuePair("ref", ref));
                    args.add(new BasicNameValuePair("screeningJson", resultResponse));
                    args.add(new BasicNameValuePair("attach_coverletter", checkStatus));
                }

                // An IOException leaves result null, which onPostExecute treats as a failed send
                // and queues.
                result = jsonParser.postHttpRequest("https://api.jobportal.example/api7/v6applyjob/" + mJob.getId() + "/en_cookie-" + AccountUtils.getCookie(), args);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            // The spinner is dismissed first, whatever the outcome.
            hideProgressDialog(getContext());
            if (object != null) {
                try {
                    // Status 200 clears the stored answers. A non-200 reply with an error message
                    // discards them without queueing. Other non-200 replies are queued like a
                    // failed send.
                    if (!(object.getString("status").equals("200"))) {
                        if (object.optString("error_msg").length() > 0) {
                            resultResponse = "";
                        } else if (resultResponse != null && resultResponse.length() > 0) {
                            // Keep the screening answers so the application can be sent later
                            IIMjobsSharedDB sharedDB = new IIMjobsSharedDB(getActivity());
                            ArrayList<String> id = sharedDB.getListString("id");
                            ArrayList<String> data = sharedDB.getListString("data");
                            id.add(mJob.getId());
                            // Each queued application appends four entries to "data" in this
                            // order: job id, reference, screening answers, cover letter flag. "id"
                            // gets the job id alone.
                            data.add(mJob.getId());
                            data.add(referenceValue);
                            data.add(resultResponse);
                            data.add(checkStatus);
                            sharedDB.putListString("id", id);
                            sharedDB.putListString("data", data);
                        } else {
                            // Applications without screening answers are queued by job id, in the
                            // shared JSONParser.idArrays, which is also persisted, and their cover
                            // letter flag at the same index.
                            JSONParser.idArrays.add(mJob.getId());
                            AccountUtils.setOfflineIdSets(JSONParser.idArrays);
                            ArrayList<String> attachSets = AccountUtils.getOfflineAttachSets();
                            attachSets.add(checkStatus);
                            AccountUtils.setOfflineAttachSets(attachSets);
                        }
                    } else {
                        resultResponse = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // No reply at all: any answers are queued in the shared store; otherwise the job
                // id and cover letter flag go to the offline id and attach sets.
                if (resultResponse != null && resultResponse.length() > 0) {
                    IIMjobsSharedDB sharedDB = new IIMjobsSharedDB(getActivity());
                    ArrayList<String> id = sharedDB.getListString("id");
                    ArrayList<String> data = sharedDB.getListString("data");
                    id.add(mJob.getId());
                    data.add(mJob.getId());
                    data.add(referenceValue);
                    data.add(resultResponse);
                    data.add(checkStatus);
                    sharedDB.putListString("id", id);
                    sharedDB.putListString("data", data);
                } else {
                    JSONParser.idArrays.add(mJob.getId());
                    AccountUtils.setOfflineIdSets(JSONParser.idArrays);
                    // The cover letter flag is queued at the same index as the job id.
                    ArrayList<String> attachSets = AccountUtils.getOfflineAttachSets();
                    attachSets.add(checkStatus);
                    AccountUtils.setOfflineAttachSets(attachSets);
                }
            }
        }

    }

    /**
     * Asks the server whether the signed-in user may apply and which cover text to use, and stores
     * both in AccountUtils. Without a cookie nothing is requested.
     */
    class CheckApplyJob extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            JSONObject result = null;
            String jsondata = "";
            try {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    result = jsonParser.getJSONFromUrl("https://api.jobportal.example/api7/checkapply/en_cookie-" + AccountUtils.getCookie());
                }
                if (result != null) {
                    jsondata = result.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsondata;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Empty results, from a missing cookie or a failed request, are skipped. A 200 status
            // stores apply_flag and cover_text, and optString turns a missing key into an empty
            // string.
            if (result != null && result.length() != 0) {
                if (result != null) {
                    LoginResponse loginResponse = GsonContextLoader.getGsonContext()
                            .fromJson(result, LoginResponse.class);
                    if (loginResponse.getStatus() == 200) {
                        try {
                            JSONObject jObjparent = new JSONObject(result.toString());
                            AccountUtils.setApplyStatus(jObjparent.optString("apply_flag"));
                            AccountUtils.setCoverletter(jObjparent.optString("cover_text"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Posts a follow-up to the URL passed as the first argument, while a blocking dialog is shown.
     */
    private class FollowStatus extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate dialog; onPostExecute dismisses it first if it is still showing.
            pDialog = ProgressDialog.show(mainActivity, "Loading",
                    "Please wait...", true);
        }

        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // Returns the parser's JSON, or null, which onPostExecute skips.
            return jParser.getJSONFromUrl(args[0]);
        }

        protected void onPostExecute(JSONObject json) {
            try {
                if (pDialog != null) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }

                if (json != null) {
                    // On 200 the job is marked followed (status 1, follow 0), the buttons swap,
                    // and the remaining follow-up credits are stored. A missing key after the swap
                    // is caught and printed.
                    if (json.getString("status").equals("200")) {
                        mJob.setFollowup_status(1);
                        mJob.setFollow(0);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.VISIBLE);
                        AccountUtils.setFollowUpCount(json.getString("followup_remaining").toString());
                    } else if (json.getString("error_msg") != null && json.getString("error_msg").length() > 0) {
                        String stringErr = json.getString("error_msg");
                        // An error naming missing credits resets the stored count to "0" before
                        // the message is shown.
                        if (stringErr.contains("No follow-up credits available")) {
                            AccountUtils.setFollowUpCount("0");
                        }
                        AccountUtils.snackBarMessage(mainActivity, rl_parentjobdetail, stringErr);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkUserAudioVedioProfile(int videoUrl, int audioUrl) {
        // Reads the first row of the local user_info table. With no row the check fails, and the
        // apply handler opens the profile screen.
        boolean imageUpdatedOrNot = false;
        ArrayList<HashMap<String, Object>> userDetails = new DbUtil().getUSERData(
                "", "", "user_info");
        if (userDetails != null && userDetails.size() > 0) {
            HashMap<String, Object> value = userDetails.get(0);

            // Audio is checked first, so if both flags are 1, a stored audio URL alone returns
            // true. A required video passes only with a non-empty stored videoUrl.
            if (audioUrl == 1 && (value.get("audioUrl") != null && !TextUtils.isEmpty(value.get("audioUrl").toString()))) {
                imageUpdatedOrNot = true;
            } else if (videoUrl == 1 && (value.get("videoUrl") != null && !TextUtils.isEmpty(value.get("videoUrl").toString()))) {
                imageUpdatedOrNot = true;
            }
        }
        return imageUpdatedOrNot;
    }

}
