/*
 * Feeds a ViewPager with one inflated job-detail page per entry of allJobs. Each page gets text,
 * counts, rank, a showcase banner or video, and apply, follow and cover-letter controls whose
 * visibility comes from the job's applicable, applied, follow-up and cover-letter values. Most
 * view fields are rebound on every instantiateItem call, so they point at the most recently built
 * page; retainedViews and retainedViewsJob keep every page and its job for the in-place refresh
 * methods. Clicks go to JobDetailFragment or open other fragments and activities. MagicSortSync
 * fetches the rank for the page at JobDetailFragment.mPos and holds the result back while the page
 * is scrolled to the bottom.
 */
package com.welmero.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.welmero.android.ConnectWithFragment;
import com.welmero.android.JobDetailFragment;
import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.SimilarJobFragment;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.RankActivity;
import com.welmero.android.db.DbUtil;
import com.welmero.android.insights.InsightFragment;
import com.welmero.android.model.DetailToSimilarPojo;
import com.welmero.android.model.Job;
import com.welmero.android.model.Jobdata;
import com.welmero.android.model.MagicSort;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ExtendedScrollView;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.RippleEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Pages are keyed by the View returned from instantiateItem, which isViewFromObject compares by
 * reference. The public static fields below are shared with other classes and across every adapter
 * instance. Each new page or refresh rebinds them, so code outside reading them sees whichever
 * page was touched last.
 */
public class DetailPageSwipeAdapter extends PagerAdapter {
    /**
     * Both image-loader fields hold the instance returned by ImageLoader.getInstance(). Every
     * displayImage call in this class passes its own options: options for the recruiter photo and
     * option for the showcase banner. The configuration defaults therefore only matter for calls
     * made without options.
     */
    private ImageLoader loader;
    private ImageLoader loaders;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy. Adapter positions, JobDetailFragment.mPos and
     * the retainedViews keys all index into it. setMagicSortRank writes fetched ranks back into
     * its Job objects, so the caller sees them too.
     */
    private List<Job> allJobs = new ArrayList<>();
    private TextView mPostedByView;
    private TextView mJobcode;
    private TextView mTitleView;
    private TextView mDetailsView;
    private TextView mLocationView;
    private TextView mCreatedView;
    /**
     * Static, and reassigned in instantiateItem and in both refresh methods. At any moment it
     * refers to the control on the page most recently built or refreshed, which need not be the
     * page on screen.
     */
    public static TextView mAppliedButton;
    public static Button mApplyButton, mfollowImage, mfollowedImage;
    private TextView mRecruiterDesignation;
    private ImageView recruiterImage;
    private ImageView premiumImage;
    /**
     * options draws the recruiter photo with rounded corners and one placeholder for loading,
     * empty URI and failure; option draws the showcase banner with its own placeholder. Both cache
     * in memory and on disc.
     */
    private DisplayImageOptions options, option;
    /**
     * Rebuilt from the job's tags in setViewData each time a page with at least one tag is bound;
     * a page without tags leaves the previous text here but does not display it.
     */
    private String tagStr = "";
    private TextView txtTags;
    private TextView recruiterAction;
    public static TextView magicRankInformation;
    public static TextView magicRank;
    private JobDetailFragment mJobDetailFragment;
    /**
     * Set to true when the rank row is tapped; nothing in this class sets it back to false, so
     * readers elsewhere see true from the first tap onward.
     */
    public static boolean isRankClicked = false;
    private LinearLayout jobDeatilLayout, editLayout, addLayout, freshEditLayout, viewLayout;
    private LinearLayout mviewsimilar;
    private TextView arrow, newText;
    private TextView jobsimilarjob_1, editText, addText, freshviewArrow;
    private TextView views, applications, rankApplication, rankRecruiterAction;
    /**
     * Filled only by the similar-jobs click, from DetailToSimilarPojo at click time, and handed to
     * SimilarJobFragment as its resultdata argument.
     */
    public static String resultJson;
    /**
     * Static job id set in this class only by the similar-jobs click. The cover-letter tracking
     * events and JobDetailSync read it, so until that click they use the empty initial value or
     * whatever another class stored.
     */
    public static String jobId = "";
    /**
     * Newest rank task started by getMagicRank; each call replaces the reference, so
     * getMagicRankCancel can only reach the latest task.
     */
    public MagicSortSync magicsortSync = null;
    public JobDetailSync jobDetailSync = null;
    private static int CORNER_RADIUS = 20;
    private RelativeLayout rl_parentjobdetail, relativeShowcase;
    FrameLayout fl_web;
    private Jobdata jobdataValue = null;
    private TextView job_icon_location, insightImg, similarImg, addArrow, tv_iconNoConnection, tv_retryConnection, viewArrow, tv_ticked, tv_whatisThis;
    private TextView tv_magicpercentile, tv_magicrank, tv_upgraderankPercentile, tv_upgraderank, tv_upgraderanktext, tv_whatsthis, tv_noConnection, tv_recruiterStatus;
    /**
     * Text forms of the rank and the application count shown on the rank row; they are also joined
     * into the row's tag as rank/applications, which the row's click handler splits again.
     */
    private String rankCount;
    private String applicationsCount;
    private SeekBar seekBar_magicrank, seekBar_upgraderank;
    private ProgressBar progressBar_magicsort;
    private TableRow tr_magicrank, tr_magicupgraderank;
    private LinearLayout ll_magicsort, linearMagicRank;
    private LinearLayout linearNoRank, linearInsight;
    private LinearLayout linearRank;
    private LinearLayout ll_vedioNoConnection;
    private WebView webViewVideo;
    private TextView exploreButton;
    private ImageView iv_viewseparater, showcaseImage;
    /**
     * Raw rank response parked by onPostExecute while scrollBottom was true. isApiRunning is set
     * at the same moment; onTopReached applies the parked data and clears both.
     */
    private String magicResponseData = null;
    private boolean isApiRunning = false;
    private CardView cv_recruiterAction;

    /**
     * True between the scroll view's bottom-reached and top-reached callbacks. instantiateItem
     * resets it to false for every new page, so building a neighbouring page also ends the parked
     * state.
     */
    private boolean scrollBottom = false;
    /**
     * Last position passed to instantiateItem. The listeners created there capture their own final
     * parameter instead, so every page's clicks act on its own job, whatever this field holds
     * later.
     */
    private int position = 0;
    /**
     * Matched with contains() against Jobfeed, SimilarJob, AppliedJobs and My Jobfeed. null means
     * none of the screen-specific branches apply. The insight click overwrites any other value
     * with CategoryPage, which later tracking events then carry.
     */
    private String screenName = null;
    private CheckBox checkedoptions;
    /**
     * Holds "1" or "0" to mirror the attach-cover-letter box. It is reset to "1" for every new
     * page, then set from the global AccountUtils preference wherever the Apply state is shown,
     * and kept in step by the checkbox listener.
     */
    public static String checkStatus = "1";
    /**
     * Only the exact value SavedJobFragment changes behaviour: instantiateItem then colours the
     * toolbar filter from the job's saved state.
     */
    private String strSavedJobFragment;

    /**
     * Static reference to the scroll view of the page built last; the bottom and top listeners are
     * attached per page in instantiateItem.
     */
    public static ExtendedScrollView scrollView;
    private long code;

    // Pages created so far, keyed by pager position, and the job shown on each page
    SparseArray<View> retainedViews = new SparseArray<>();
    /**
     * Both collections are filled at the end of instantiateItem. destroyItem never removes
     * entries, so they hold every page ever built. A rebuilt position replaces its SparseArray
     * entry, while the old View stays as a key in this map.
     */
    HashMap<View, Job> retainedViewsJob = new HashMap<View, Job>();

    /**
     * False only while instantiateItem applies the job's stored cover-letter value to the
     * checkbox. In that state the listener only mirrors checkStatus and skips the alert, the
     * preference change and the tracking.
     */
    private boolean isClicked = true;

    /**
     * Applications text of the last page built with the rank layout; pages built with the no-rank
     * layout leave it unchanged.
     */
    public static String totalApplications;

    /**
     * The activity is later cast to AppCompatActivity for fragment transactions and to
     * MainActivity for the toolbar views, so it must be both. strFragment is only compared against
     * SavedJobFragment.
     */
    public DetailPageSwipeAdapter(Context context, Activity activity, List<Job> allJobs, JobDetailFragment jobDetailFragment, String strFragment) {

        this.mContext = context;
        this.mActivity = activity;
        this.allJobs = allJobs;
        this.mJobDetailFragment = jobDetailFragment;

        try {
            this.strSavedJobFragment = strFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The inflater comes from the activity, so pages are inflated with the activity's theme.
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // RoundedBitmapDisplayer(90) rounds the photo with a 90-pixel corner radius. cacheInMemory
        // and cacheOnDisc let a page rebuilt by notifyDataSetChanged redraw the same photo without
        // another download.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(90))
                .showImageOnLoading(R.mipmap.img)
                .showImageForEmptyUri(R.mipmap.img)
                .showImageOnFail(R.mipmap.img)
                .cacheInMemory(true).cacheOnDisc(true).build();
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.sc_place_holder)
                .showImageForEmptyUri(R.mipmap.sc_place_holder)
                .showImageOnFail(R.mipmap.sc_place_holder).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Each configuration makes one of the two option sets the default, and is passed to init
        // on the instance returned by getInstance.
        ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(
                mActivity).defaultDisplayImageOptions(options).build();
        loader = ImageLoader.getInstance();
        loader.init(config1);


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mActivity).defaultDisplayImageOptions(option).build();
        loaders = ImageLoader.getInstance();
        loaders.init(config);
    }

    /**
     * Must be called before pages are built. instantiateItem and the refresh methods read
     * screenName to pick tracking origins and to decide whether freshEditLayout may appear.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public int getCount() {
        // One page per job. The list is read live, so a caller that changes it must call a notify
        // method before the pager asks for pages again.
        return allJobs.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Returns PagerAdapter's default, so each page fills the whole pager width.
        return (super.getPageWidth(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so a reference
        // comparison identifies the page.
        return object == view;
    }

    /**
     * Once one of the refresh methods sets this flag, getItemPosition keeps existing pages instead
     * of rebuilding them on later notify calls. Nothing in this class sets it back to false.
     */
    public static boolean isFollowed = false;

    /**
     * The pager asks this for each page on every notify call. With isFollowed true, a page whose
     * tagged job is still in allJobs gets PagerAdapter's default answer, POSITION_UNCHANGED, so
     * edits made in place survive. Every other case returns POSITION_NONE, which makes the pager
     * destroy the page and call instantiateItem again, rebinding it from the job data. indexOf
     * relies on Job.equals to find the tagged job.
     */
    public int getItemPosition(Object object) {
        if (isFollowed) {
            View view = (View) object;
            Job currentJob = (Job) view.getTag();
            int currentIndex = allJobs.indexOf(currentJob);

            if (currentIndex >= 0) {
                return super.getItemPosition(currentJob);
            }
        }

        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Only records the last built position; the listeners below close over the parameter, not
        // this field.
        this.position = position;
        View view = mInflater.inflate(R.layout.activity_job_description,
                container, false);
        // Reset per page; the Apply-state branches below overwrite it from the global cover-letter
        // preference.
        checkStatus = "1";
        newText = (TextView) view.findViewById(R.id.newText);
        cv_recruiterAction = view.findViewById(R.id.cv_recruiterAction);
        tv_ticked = view.findViewById(R.id.tv_ticked);
        tv_recruiterStatus = view.findViewById(R.id.tv_recruiterStatus);
        tv_whatisThis = view.findViewById(R.id.tv_whatisThis);
        // Hidden by default; getJobDetail shows the card only when the job has recruiter action
        // text.
        cv_recruiterAction.setVisibility(View.GONE);
        relativeShowcase = (RelativeLayout) view
                .findViewById(R.id.relativeShowcase);
        iv_viewseparater = (ImageView) view
                .findViewById(R.id.iv_viewseparater);
        fl_web = (FrameLayout) view.findViewById(R.id.fl_web);
        editLayout = (LinearLayout) view.findViewById(R.id.editLayout);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        viewLayout = (LinearLayout) view.findViewById(R.id.viewLayout);
        freshEditLayout = (LinearLayout) view.findViewById(R.id.freshEditLayout);
        checkedoptions = (CheckBox) view.findViewById(R.id.checkedoptions);
        editText = (TextView) view.findViewById(R.id.editText);
        addText = (TextView) view.findViewById(R.id.addText);
        linearInsight = view.findViewById(R.id.linearInsight);
        webViewVideo = (WebView) view.findViewById(R.id.webViewVideo);
        // The video view and the no-connection panel start hidden; the media selection near the
        // end of this method or webVideoConnection decides what appears.
        webViewVideo.setVisibility(View.GONE);
        ll_vedioNoConnection = (LinearLayout) view
                .findViewById(R.id.ll_vedioNoConnection);
        ll_vedioNoConnection.setVisibility(View.GONE);
        tv_iconNoConnection = (TextView) view
                .findViewById(R.id.tv_iconNoConnection);

        insightImg = (TextView) view.findViewById(R.id.insightImg);
        similarImg = (TextView) view.findViewById(R.id.similarImg);

        // The icon TextViews here and below draw single glyph characters from the icon font. The
        // typeface and the character must be set together, or the glyph will not render as an
        // icon.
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
        tv_retryConnection = (TextView) view
                .findViewById(R.id.tv_retryConnection);
        // Retry for the video area shown when the device was offline at bind time.
        tv_retryConnection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // By the time of the tap, the shared fields may belong to a later page, so they
                // are pointed back at this page's views first. webVideoConnection works only
                // through those fields.
                relativeShowcase = (RelativeLayout) view.findViewById(R.id.relativeShowcase);
                iv_viewseparater = (ImageView) view.findViewById(R.id.iv_viewseparater);
                fl_web = (FrameLayout) view.findViewById(R.id.fl_web);
                webViewVideo = (WebView) view.findViewById(R.id.webViewVideo);
                ll_vedioNoConnection = (LinearLayout) view.findViewById(R.id.ll_vedioNoConnection);
                rl_parentjobdetail = (RelativeLayout) view.findViewById(R.id.rl_parentjobdetail);
                webVideoConnection(position);
            }
        });
        showcaseImage = (ImageView) view.findViewById(R.id.showcaseImage);
        exploreButton = (TextView) view.findViewById(R.id.exploreBtn);
        linearMagicRank = (LinearLayout) view
                .findViewById(R.id.linearMagicRank);
        // Disabled until a rank is known; the branches that fill magicRank enable it, and a
        // disabled row ignores taps.
        linearMagicRank.setEnabled(false);
        // A new page starts in the not-at-bottom state, so a rank result arriving now is applied
        // at once rather than parked.
        scrollBottom = false;
        scrollView = (ExtendedScrollView) view.findViewById(R.id.scrollView);

        linearNoRank = (LinearLayout) view.findViewById(R.id.linearNoRank);
        linearRank = (LinearLayout) view.findViewById(R.id.linearRank);
        magicRank = (TextView) view.findViewById(R.id.magicRank);
        // magicRankInformation is static, like magicRank, so code elsewhere reading it sees this
        // newest page.
        magicRankInformation = (TextView) view
                .findViewById(R.id.magicrankInformation);
        magicRankInformation.setTypeface(AccountUtils.fontelloTtfIconsFont());
        magicRankInformation.setText("\ue881");

        rankRecruiterAction = (TextView) view
                .findViewById(R.id.rankRecruiterAction);
        rankApplication = (TextView) view.findViewById(R.id.rankApplication);
        rl_parentjobdetail = (RelativeLayout) view
                .findViewById(R.id.rl_parentjobdetail);
        job_icon_location = (TextView) view
                .findViewById(R.id.job_icon_location);
        job_icon_location.setTypeface(AccountUtils.fontelloTtfIconsFont());
        job_icon_location.setText("\ue818");
        tv_magicpercentile = (TextView) view
                .findViewById(R.id.tv_magicpercentile);
        tv_magicrank = (TextView) view.findViewById(R.id.tv_magicrank);
        ll_magicsort = (LinearLayout) view.findViewById(R.id.ll_magicsort);
        // The magic-sort panel, its progress bar and both seek bars are hidden or disabled here,
        // and no other line in this class shows them again.
        ll_magicsort.setVisibility(View.GONE);
        tv_whatsthis = (TextView) view.findViewById(R.id.tv_whatsthis);
        tv_upgraderank = (TextView) view.findViewById(R.id.tv_upgraderank);
        tv_upgraderankPercentile = (TextView) view
                .findViewById(R.id.tv_upgraderankPercentile);
        tv_upgraderanktext = (TextView) view
                .findViewById(R.id.tv_upgraderanktext);
        tv_whatsthis = (TextView) view.findViewById(R.id.tv_whatsthis);
        seekBar_upgraderank = (SeekBar) view
                .findViewById(R.id.seekBar_upgraderank);
        seekBar_magicrank = (SeekBar) view.findViewById(R.id.seekBar_magicrank);
        seekBar_magicrank.setEnabled(false);
        seekBar_upgraderank.setEnabled(false);

        progressBar_magicsort = (ProgressBar) view
                .findViewById(R.id.progressBar_magicsort);
        progressBar_magicsort.setVisibility(View.GONE);
        tr_magicrank = (TableRow) view.findViewById(R.id.tr_magicrank);
        tr_magicupgraderank = (TableRow) view
                .findViewById(R.id.tr_magicupgraderank);
        // Both seek bars are reset to 0 on a 0 to 100 scale and stay disabled, so the user cannot
        // drag them.
        seekBar_magicrank.setProgress(0);
        seekBar_magicrank.setMax(100);
        seekBar_upgraderank.setProgress(0);
        seekBar_upgraderank.setMax(100);
        premiumImage = (ImageView) view.findViewById(R.id.premium);
        jobDeatilLayout = (LinearLayout) view
                .findViewById(R.id.jobDeatilLayout);

        jobsimilarjob_1 = (TextView) view.findViewById(R.id.jobsimilarjob_1);
        jobsimilarjob_1.setTypeface(AccountUtils.fontelloTtfIconsFont());
        // Fixed dark text colour for the similar-jobs arrow glyph; the other arrows keep the
        // layout's colour.
        jobsimilarjob_1.setTextColor(Color.parseColor("#212121"));
        jobsimilarjob_1.setText("\ue82c");

        recruiterImage = (ImageView) view.findViewById(R.id.recruiterImage);
        mRecruiterDesignation = (TextView) view.findViewById(R.id.position);
        txtTags = (TextView) view.findViewById(R.id.txtTags);
        recruiterAction = (TextView) view.findViewById(R.id.recruiterAction);
        views = (TextView) view.findViewById(R.id.views);
        applications = (TextView) view.findViewById(R.id.application);

        mCreatedView = (TextView) view.findViewById(R.id.job_listing_date);
        mJobcode = (TextView) view.findViewById(R.id.job_listing_jobcode);
        mLocationView = (TextView) view
                .findViewById(R.id.job_listing_location);
        mTitleView = (TextView) view.findViewById(R.id.job_listing_title);
        mDetailsView = (TextView) view.findViewById(R.id.job_details_webview);
        mPostedByView = (TextView) view
                .findViewById(R.id.job_listing_posted_by);

        mApplyButton = view.findViewById(R.id.applyimg);
        mfollowImage = view.findViewById(R.id.jobfollow);
        mviewsimilar = view.findViewById(R.id.jobsimilarjob);
        mAppliedButton = view.findViewById(R.id.appliedimg);
        mfollowedImage = view.findViewById(R.id.jobfollowed);

        // Gives the similar-jobs row a ripple background before its click listener is attached
        // further down.
        RippleEffect.getRippleBackgroundDrawable(mviewsimilar);

        // getItemPosition reads this tag to find the page's job in allJobs when the pager
        // re-evaluates pages.
        view.setTag(allJobs.get(position));

        // The new badge on Insights shows until AccountUtils' new-text flag becomes true. The
        // insight click sets it, and the refresh methods re-check it for every retained page.
        if (!AccountUtils.getBooleanNewText()) {
            newText.setVisibility(View.VISIBLE);
        } else {
            newText.setVisibility(View.GONE);
        }

        // Works only online. It marks the badge as seen and tracks the click with an origin taken
        // from screenName. With a cookie it opens InsightFragment in content_frame on the back
        // stack; without one it opens the login screen with request code 0. In both online cases
        // notifyDataSetChanged follows; while isFollowed is false, getItemPosition rebuilds the
        // pages and the badge disappears.
        linearInsight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountUtils.setBooleanNewText(true);
                if (AccountUtils.checkInternetConnection()) {
                    AccountUtils.setBooleanNewText(true);
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        // This branch is reached only with a cookie, so the LoggedOut event below
                        // fires when a cookie exists but no user or user id is stored.
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0 && AccountUtils.getUser() != null && AccountUtils.getUser().getId() != null) {

                            if (screenName != null && screenName.contains("Jobfeed")) {
                                AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=Jobfeed," +
                                        "UserId=" + AccountUtils.getUser().getId(), null);
                            } else if (screenName != null && screenName.contains("SimilarJob")) {
                                AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=SimilarJob," +
                                        "UserId=" + AccountUtils.getUser().getId(), null);
                            } else {
                                // Writes the field, not a local variable, so the fragment argument
                                // below and every later tracking event on any page also use
                                // CategoryPage.
                                screenName = "CategoryPage";
                                AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=CategoryPage," +
                                        "UserId=" + AccountUtils.getUser().getId(), null);
                            }

                        } else {
                            AccountUtils.trackEvents("Insights", "jsClickInsight", "Origin=CategoryPage," +
                                    "Status=LoggedOut", null);
                        }
                        Bundle args = new Bundle();
                        args.putString("screenname", screenName);
                        // Each value is turned into a String by concatenation, so a null getter
                        // result arrives in InsightFragment as the text null. The job id is sent
                        // under the companyid key.
                        args.putString("applications", "" + allJobs.get(position).getApplications());
                        args.putString("companyid", "" + allJobs.get(position).getId());
                        args.putString("recruiterid", "" + allJobs.get(position).getRecruiter_id());
                        args.putString("recruiterimage", "" + allJobs.get(position).getRecruiter_image());
                        args.putString("recruiterdesignation", "" + allJobs.get(position).getRecruiter_designation());
                        args.putString("recruiteractions", "" + allJobs.get(position).getRecruiter_actions());
                        args.putString("recruitername", "" + allJobs.get(position).getPosted_by());

                        InsightFragment insightFragment = new InsightFragment();
                        insightFragment.setArguments(args);
                        // Replacing content_frame and adding to the back stack lets the back
                        // button return to this job page.
                        FragmentManager fm = ((AppCompatActivity) mActivity).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.content_frame, insightFragment, "Insight Home");
                        ft.addToBackStack("Insight Home");
                        ft.commit();
                    } else {
                        mActivity.startActivityForResult(new Intent(mActivity, ConnectWithFragment.class), 0);

                    }
                    notifyDataSetChanged();
                } else {
                    // Offline taps show only a snackbar; the badge flag is still set by the first
                    // line of the handler.
                    AccountUtils.snackBarMessage(mActivity, rl_parentjobdetail, "No internet connection");


                }
            }
        });
        // Delegates to the fragment first, then tracks the tap with an origin taken from
        // screenName. Every branch reads AccountUtils.getUser().getId(), so a stored user is
        // required when this link is tapped.
        tv_whatisThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJobDetailFragment.whatsThisMethod();
                if (screenName != null && screenName.contains("Jobfeed")) {
                    AccountUtils.trackEvents("Mandatory Job", "jsMandateWhatsThis",
                            "Origin=Jobfeed," +
                                    "UserId=" + AccountUtils.getUser().getId(), null);
                } else if (screenName != null && screenName.contains("SimilarJob")) {
                    AccountUtils.trackEvents("Mandatory Job", "jsMandateWhatsThis",
                            "Origin=SimilarJob," +
                                    "UserId=" + AccountUtils.getUser().getId(), null);
                } else {
                    AccountUtils.trackEvents("Mandatory Job", "jsMandateWhatsThis",
                            "Origin=CategoryPage," +
                                    "UserId=" + AccountUtils.getUser().getId(), null);
                }


            }
        });

        // Marks that the reader reached the end of the page, so a rank response arriving now is
        // parked instead of shown.
        scrollView
                .setOnBottomReachedListener(new ExtendedScrollView.OnBottomReachedListener() {

                    @Override
                    public void onBottomReached() {
                        scrollBottom = true;


                    }
                });

        // Either applies a parked rank response or, when none is parked, calls getMagicRank. That
        // means each return to the top without parked data starts a new rank request.
        scrollView.setOnTopReachedListener(new ExtendedScrollView.OnTopReachedListener() {
            @Override
            public void onTopReached() {
                scrollBottom = false;
                // Both values are set together only by onPostExecute while scrollBottom was true,
                // so this branch replays exactly that one response.
                if (isApiRunning && magicResponseData != null) {
                    isApiRunning = false;
                    MagicSort magicSort = GsonContextLoader.getGsonContext().fromJson(magicResponseData, MagicSort.class);
                    if (magicSort != null
                            && magicSort.getStatus() != null
                            && Integer.parseInt(magicSort.getStatus()) == 200
                            && allJobs.size() > JobDetailFragment.mPos) {
                        // Caching the rank on the job lets a rebuilt page show it through
                        // instantiateItem's cached-rank branch instead of blinking Fetching Rank
                        // again.
                        allJobs.get(JobDetailFragment.mPos).setMagicSortRank(magicSort.getMagicRank().getRank());
                        DbUtil dbUtil = new DbUtil();
                        // A rank larger than the application count is shown as that count. Rank 57
                        // with 40 applications displays 40 and tags the row 40/40; rank 12 with 40
                        // applications displays 12 and tags 12/40. Both texts must parse as
                        // integers.
                        if (Integer.parseInt(magicSort.getMagicRank().getRank().toString()) > Integer.parseInt(magicSort.getApplications().toString())) {
                            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                                AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," +
                                        "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                            }
                            rankCount = magicSort.getApplications();
                            applicationsCount = magicSort.getApplications();
                            // Stops the Fetching Rank blink started when the page was built
                            // without a cached rank.
                            magicRank.clearAnimation();
                            rankApplication.setText(magicSort.getApplications());
                            magicRank.setText(magicSort.getApplications());
                            magicRankInformation.setVisibility(View.VISIBLE);
                            linearMagicRank.setEnabled(true);
                            linearMagicRank.setTag(rankCount+ "/" + applicationsCount);
                            // Persists the displayed value in job_myjobfeed for this job. The job
                            // id must parse as a long and the value as an int for the statement to
                            // be built.
                            dbUtil.executeQuery("UPDATE job_myjobfeed SET magic_sort_rank=" + Integer.parseInt(magicSort.getApplications()) + " WHERE job_id=" + Long.parseLong(allJobs.get(JobDetailFragment.mPos).getId()));

                        } else {
                            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                                AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," +
                                        "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                            }
                            // Rank within the application count: the real rank is shown and
                            // stored.
                            rankCount = magicSort.getMagicRank().getRank();
                            applicationsCount = magicSort.getApplications();
                            magicRank.clearAnimation();
                            rankApplication.setText(magicSort.getApplications());
                            magicRank.setText(magicSort.getMagicRank().getRank());
                            magicRankInformation.setVisibility(View.VISIBLE);
                            linearMagicRank.setEnabled(true);
                            linearMagicRank.setTag(rankCount+ "/" + applicationsCount);
                            dbUtil.executeQuery("UPDATE job_myjobfeed SET magic_sort_rank=" + Integer.parseInt(magicSort.getMagicRank().getRank()) + " WHERE job_id=" + Long.parseLong(allJobs.get(JobDetailFragment.mPos).getId()));

                        }
                    }
                    // Cleared whether or not the data was valid, so the next top-reached event
                    // starts a fresh request.
                    magicResponseData = null;
                } else {
                    getMagicRank();
                }
            }

        });

        // Opens RankActivity with the rank and application count of the tapped row. The row stays
        // disabled, and ignores taps, until a rank is filled in.
        linearMagicRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            // Static flag left true after the first tap; nothing in this class
                            // clears it.
                            isRankClicked = true;

                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    AccountUtils.trackEvents("Job", "jsClickMagicSortRank", "Origin=JobDescription, " +
                            "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                }
                if (v.getTag().toString() != null) {
                    String tag = v.getTag().toString();
                    // The tag was written as rank/applications, so 12/40 yields rank 12 and
                    // application 40. These values override the shared fields, which may have been
                    // set by a different page.
                    String[] separated = tag.split("/");
                    rankCount = separated[0];
                    applicationsCount = separated[1];
                }
                // RankActivity receives both values as strings under the rank and application
                // extras.
                Intent intent = new Intent(mActivity, RankActivity.class);
                intent.putExtra("rank", rankCount);
                intent.putExtra("application", applicationsCount);
                mActivity.startActivity(intent);
            }
        });

        // Builds a fresh dialog inside the touch callback. The callback receives every touch event
        // of a gesture, not just a completed tap.
        tv_whatsthis.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Theme_Translucent lets the page show through. The dialog closes on an outside
                // touch, on back, or on the Got it button.
                final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                LayoutInflater inflater = (LayoutInflater) mActivity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.whats_this, null);
                // An alpha of 200 out of 255 keeps the overlay background slightly see-through.
                view.getBackground().setAlpha(200);
                dialog.setContentView(view);
                Button gotit = (Button) dialog.findViewById(R.id.btn_gotit);

                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // continues.
                return false;
            }
        });

        // Each cover-letter row delegates to the fragment: the view row edits the existing letter,
        // while the fresh and add rows both call addCoverLetter.
        viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mJobDetailFragment.editCoverLetter();
            }
        });
        freshEditLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mJobDetailFragment.addCoverLetter();
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mJobDetailFragment.addCoverLetter();
            }
        });

        // First pass for jobs in the applied group, split by applicable (non-null and not 0, or
        // null) and by follow-up status (0 shows Follow, anything else shows Followed). Every such
        // case shows Applied and hides Apply and the edit layout. The isApplied blocks further
        // down may reverse this, so the final state of each control is set by the last block that
        // touches it.
        if (allJobs.get(position).isApplicable() != null && !allJobs.get(position).isApplicable().equalsIgnoreCase("0") && allJobs.get(position).getFollowup_status() == 0) {

            mApplyButton.setVisibility(View.GONE);
            mAppliedButton.setVisibility(View.VISIBLE);
            mfollowImage.setVisibility(View.VISIBLE);
            mfollowedImage.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            // Cover-letter value 1 shows the view row with the box checked, and 0 shows the add
            // row unchecked. Any other non-null text leaves these rows as inflated. The checkbox
            // listener is attached later, so these setChecked calls fire no callback.
            if (allJobs.get(position).getCoverletter() != null) {
                if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                    addLayout.setVisibility(View.GONE);
                    checkedoptions.setChecked(true);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.VISIBLE);

                } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                    addLayout.setVisibility(View.VISIBLE);
                    checkedoptions.setChecked(false);
                    viewLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                }
            } else {
                // With no cover-letter value, freshEditLayout is offered except on the
                // applied-jobs screen. A null screenName leaves all three rows as inflated.
                if (screenName != null && !screenName.contains("AppliedJobs")) {
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (allJobs.get(position).isApplicable() == null && allJobs.get(position).getFollowup_status() == 0) {

            mApplyButton.setVisibility(View.GONE);
            mAppliedButton.setVisibility(View.VISIBLE);
            mfollowImage.setVisibility(View.VISIBLE);
            mfollowedImage.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            if (allJobs.get(position).getCoverletter() != null) {
                if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                    addLayout.setVisibility(View.GONE);
                    checkedoptions.setChecked(true);
                    viewLayout.setVisibility(View.VISIBLE);
                    freshEditLayout.setVisibility(View.GONE);

                } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                    addLayout.setVisibility(View.VISIBLE);
                    checkedoptions.setChecked(false);
                    viewLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                }
            } else {
                if (screenName != null && !screenName.contains("AppliedJobs")) {
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if (allJobs.get(position).isApplicable() != null && !allJobs.get(position).isApplicable().equalsIgnoreCase("0") && allJobs.get(position).getFollowup_status() != 0) {

            mApplyButton.setVisibility(View.GONE);
            mAppliedButton.setVisibility(View.VISIBLE);
            mfollowImage.setVisibility(View.GONE);
            mfollowedImage.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            if (allJobs.get(position).getCoverletter() != null) {
                if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                    addLayout.setVisibility(View.GONE);
                    checkedoptions.setChecked(true);
                    viewLayout.setVisibility(View.VISIBLE);
                    freshEditLayout.setVisibility(View.GONE);
                } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                    addLayout.setVisibility(View.VISIBLE);
                    checkedoptions.setChecked(false);
                    viewLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                }
            } else {
                if (screenName != null && !screenName.contains("AppliedJobs")) {
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.VISIBLE);

                }
            }
        } else if (allJobs.get(position).isApplicable() == null && allJobs.get(position).getFollowup_status() != 0) {

            mApplyButton.setVisibility(View.GONE);
            mAppliedButton.setVisibility(View.VISIBLE);
            mfollowImage.setVisibility(View.GONE);
            mfollowedImage.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            if (allJobs.get(position).getCoverletter() != null) {
                // In this case the cover-letter rows change but the checkbox keeps its inflated
                // state.
                if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.VISIBLE);
                    freshEditLayout.setVisibility(View.GONE);
                } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                    addLayout.setVisibility(View.VISIBLE);
                    viewLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                }
            } else {
                if (screenName != null && !screenName.contains("AppliedJobs")) {
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.VISIBLE);

                }
            }
        } else {
            mfollowImage.setVisibility(View.GONE);
            mfollowedImage.setVisibility(View.GONE);
        }

        // MainActivity's toolbar search and filter are hidden only for a job with applicable 0 and
        // follow-up status 0. getJobDetail makes them visible again for every other job.
        if (allJobs.get(position).isApplicable() != null && (allJobs.get(position).isApplicable().equalsIgnoreCase("0")) && allJobs.get(position).getFollowup_status() == 0) {
            ((MainActivity) mActivity).toolbar_search.setVisibility(View.INVISIBLE);
            ((MainActivity) mActivity).toolbar_filter.setVisibility(View.INVISIBLE);
        } else {
            ((MainActivity) mActivity).toolbar_search.setVisibility(View.VISIBLE);
            ((MainActivity) mActivity).toolbar_filter.setVisibility(View.VISIBLE);
        }

        // Rank flag 0 selects the plain counts layout; any other value selects the rank layout.
        if (allJobs.get(position).getMagicRankFlag() == 0) {
            linearRank.setVisibility(View.GONE);
            linearNoRank.setVisibility(View.VISIBLE);
            // The counts get a leading space for spacing after their icons; a null or empty value
            // shows 0.
            if (allJobs.get(position).getApplications() != null && allJobs.get(position).getApplications().length() > 0)
                applications.setText(" " + allJobs.get(position).getApplications());
            else
                applications.setText(" 0");
            if (allJobs.get(position).getViews() != null && allJobs.get(position).getViews().length() > 0)
                views.setText(" " + allJobs.get(position).getViews());
            else
                views.setText(" 0");
            if (allJobs.get(position).getRecruiter_actions() != null && allJobs.get(position).getRecruiter_actions().length() > 0)
                recruiterAction.setText(" " + allJobs.get(position).getRecruiter_actions());
            else
                recruiterAction.setText(" 0");

        } else {

            // Rank layout: the application and recruiter-action counts are shown without the
            // leading space, and a null value shows 0.
            linearNoRank.setVisibility(View.GONE);
            linearRank.setVisibility(View.VISIBLE);
            if (allJobs.get(position).getApplications() != null) {

                rankApplication.setText(allJobs.get(position).getApplications());
                 // Static copy of this job's application count for other classes to read.
                 totalApplications = allJobs.get(position).getApplications();
            } else
                rankApplication.setText("0");

            if (allJobs.get(position).getRecruiter_actions() != null)
                rankRecruiterAction.setText(allJobs.get(position).getRecruiter_actions());
            else
                rankRecruiterAction.setText("0");

            // A cached rank exists, for example from an earlier fetch stored by setMagicSortRank,
            // so the row is filled without a request.
            if (allJobs.get(position).getMagicSortRank() != null && allJobs.get(position).getApplications() != null) {
                // Both texts must parse as integers. When the cached rank exceeds the application
                // count, the page shows the count plus one: 40 applications with rank 57 display
                // 41 and tag the row 41/40. The fetch paths show 40 in that case.
                int rank = Integer.parseInt(allJobs.get(position).getApplications().toString());
                rank = rank + 1;

                if (Integer.parseInt(allJobs.get(position).getMagicSortRank().toString()) > Integer.parseInt(allJobs.get(position).getApplications().toString())) {
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," +
                                "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                    }
                    magicRank.setVisibility(View.VISIBLE);
                    magicRank.setText(rank + "");
                    magicRankInformation.setVisibility(View.VISIBLE);
                    linearMagicRank.setEnabled(true);
                    rankCount = rank + "";
                    applicationsCount = allJobs.get(position).getApplications();
                    linearMagicRank.setTag(rankCount + "/" + applicationsCount);

                } else {
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," +
                                "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                    }
                    magicRank.setVisibility(View.VISIBLE);
                    // Rank within the count: the cached rank is shown as is, for example 12 with
                    // tag 12/40.
                    magicRank.setText(allJobs.get(position).getMagicSortRank());
                    magicRankInformation.setVisibility(View.VISIBLE);
                    linearMagicRank.setEnabled(true);
                    rankCount = allJobs.get(position).getMagicSortRank();
                    applicationsCount = allJobs.get(position).getApplications();
                    linearMagicRank.setTag(rankCount + "/" + applicationsCount);

                }

            } else if (allJobs.size() == 1) {
                magicRank.setText("Fetching Rank...");
                Animation blink = getBlinkAnimation();
                magicRank.startAnimation(blink);
                magicRankInformation.setVisibility(View.GONE);
                linearMagicRank.setEnabled(false);
            } else {
                magicRank.setText("Fetching Rank...");
                Animation blink = getBlinkAnimation();
                magicRank.startAnimation(blink);
                magicRankInformation.setVisibility(View.GONE);
                linearMagicRank.setEnabled(false);
            }
        }


        // Second pass for jobs whose applicable value is not 0. An applied or already-applied job
        // shows Applied, with the cover-letter rows set from its stored value. Otherwise Apply,
        // the edit row and an unticked-or-ticked box appear, and the box and checkStatus take the
        // global preference from AccountUtils.
        if (allJobs.get(position).isApplicable() != null && !allJobs.get(position).isApplicable().equalsIgnoreCase("0")) {

            if (allJobs.get(position).isApplied() || allJobs.get(position).isAlreadyApplied()) {
                mAppliedButton.setVisibility(View.VISIBLE);
                mApplyButton.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                if (allJobs.get(position).getCoverletter() != null) {
                    if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                        addLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(true);
                        viewLayout.setVisibility(View.VISIBLE);
                        freshEditLayout.setVisibility(View.GONE);
                    } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                        addLayout.setVisibility(View.VISIBLE);
                        checkedoptions.setChecked(false);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (screenName != null && !screenName.contains("AppliedJobs")) {
                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                // The not-applied state hides both follow buttons, since following needs an
                // application first.
                mAppliedButton.setVisibility(View.GONE);
                mApplyButton.setVisibility(View.VISIBLE);
                mfollowImage.setVisibility(View.GONE);
                mfollowedImage.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

                addLayout.setVisibility(View.GONE);
                freshEditLayout.setVisibility(View.GONE);
                viewLayout.setVisibility(View.GONE);

                if (AccountUtils.getCoverLetterAttached()) {

                    checkedoptions.setChecked(true);
                    checkStatus = "1";
                } else {
                    checkedoptions.setChecked(false);
                    checkStatus = "0";
                }

            }
        }

        // Same rule for jobs with no applicable value, which this pass treats as applicable.
        if (allJobs.get(position).isApplicable() == null) {

            if (allJobs.get(position).isApplied() || allJobs.get(position).isAlreadyApplied()) {
                mAppliedButton.setVisibility(View.VISIBLE);
                mApplyButton.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                if (allJobs.get(position).getCoverletter() != null) {
                    if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                        addLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(true);
                        viewLayout.setVisibility(View.VISIBLE);
                        freshEditLayout.setVisibility(View.GONE);
                    } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                        addLayout.setVisibility(View.VISIBLE);
                        viewLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                        freshEditLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (screenName != null && !screenName.contains("AppliedJobs")) {
                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                mAppliedButton.setVisibility(View.GONE);
                mApplyButton.setVisibility(View.VISIBLE);
                mfollowImage.setVisibility(View.GONE);
                mfollowedImage.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

                addLayout.setVisibility(View.GONE);
                freshEditLayout.setVisibility(View.GONE);
                viewLayout.setVisibility(View.GONE);
                if (AccountUtils.getCoverLetterAttached()) {

                    checkedoptions.setChecked(true);
                    checkStatus = "1";
                } else {
                    checkedoptions.setChecked(false);
                    checkStatus = "0";
                }
            }
        } else if (allJobs.get(position).isApplicable() != null && !allJobs.get(position).isApplicable().equalsIgnoreCase("0") && !allJobs.get(position).isApplied()) {

            mAppliedButton.setVisibility(View.GONE);
            mApplyButton.setVisibility(View.VISIBLE);
            mfollowImage.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            addLayout.setVisibility(View.GONE);
            freshEditLayout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.GONE);
            if (AccountUtils.getCoverLetterAttached()) {

                checkedoptions.setChecked(true);
                checkStatus = "1";
            } else {
                checkedoptions.setChecked(false);
                checkStatus = "0";
            }
        } else if (allJobs.get(position).isApplicable() == null && !allJobs.get(position).isApplied()) {

            mAppliedButton.setVisibility(View.GONE);
            mApplyButton.setVisibility(View.VISIBLE);
            mfollowImage.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            addLayout.setVisibility(View.GONE);
            freshEditLayout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.GONE);
            if (AccountUtils.getCoverLetterAttached()) {

                checkedoptions.setChecked(true);
                checkStatus = "1";
            } else {
                checkedoptions.setChecked(false);
                checkStatus = "0";
            }
        }

        // Exactly one media area is chosen. A non-empty video URL wins; then a v2 showcase whose
        // value is 2 with a details list; then a showcase whose value is 1 with at least one
        // detail entry. Otherwise every media area is hidden.
        if (allJobs != null
                && allJobs.get(position).getVideo_url() != null
                && allJobs.get(position).getVideo_url().length() > 0) {

            webVideoConnection(position);

        } else if (allJobs.get(position).getV2showcase() != null &&
                allJobs.get(position).getV2showcaseDetails() != null &&
                allJobs.get(position).getV2showcase().equalsIgnoreCase("2")) {
            // The banner view is tracked with the first v2 detail's company id, plus the user id
            // when a cookie exists.
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                AccountUtils.trackEvents("Job", "scViewCompanyBanner", "Origin=JobDescription," +
                                "Company Id=" + allJobs.get(position).getV2showcaseDetails().get(0).getV2companyId() +
                                ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn",
                        null);
            } else {
                AccountUtils.trackEvents("Job", "scViewCompanyBanner", "Origin=JobDescription," +
                                "Company Id=" + allJobs.get(position).getV2showcaseDetails().get(0).getV2companyId() +
                                ",Status LoggedOut",
                        null);
            }
            // Showing the banner hides the video frame and the no-connection panel, so only one
            // media area is visible.
            relativeShowcase.setVisibility(View.VISIBLE);
            showcaseImage.setVisibility(View.VISIBLE);
            exploreButton.setVisibility(View.VISIBLE);
            ll_vedioNoConnection.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);

            // The banner image and button text both come from the first detail entry and must be
            // non-null. An empty button text hides the button, but the banner stays tappable
            // through relativeShowcase.
            if (allJobs.get(position).getV2showcaseDetails().get(0) != null
                    && allJobs.get(position).getV2showcaseDetails().get(0).getV2bannerUrl() != null
                    && allJobs.get(position).getV2showcaseDetails().get(0).getV2bannerBtnTxt() != null) {

                loaders.displayImage(allJobs.get(position).getV2showcaseDetails().get(0).getV2bannerUrl(), showcaseImage, option);
                String bannerBtnText = allJobs.get(position).getV2showcaseDetails().get(0).getV2bannerBtnTxt();

                if (bannerBtnText != null && bannerBtnText.length() > 0) {
                    exploreButton.setText(bannerBtnText);
                    exploreButton.setVisibility(View.VISIBLE);
                } else {
                    exploreButton.setVisibility(View.GONE);
                }
            }
        } else if (allJobs.get(position).getShowcase() != null &&
                allJobs.get(position).getShowcaseDetails() != null
                && allJobs.get(position).getShowcaseDetails().size() > 0 &&
                allJobs.get(position).getShowcase().equalsIgnoreCase("1")) {
            // The older showcase type is tracked the same way, using getCompanyId from its first
            // detail entry.
            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                AccountUtils.trackEvents("Job", "scViewCompanyBanner", "Origin=JobDescription," +
                                "Company Id=" + allJobs.get(position).getShowcaseDetails().get(0).getCompanyId() +
                                ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn",
                        null);
            } else {
                AccountUtils.trackEvents("Job", "scViewCompanyBanner", "Origin=JobDescription," +
                                "Company Id=" + allJobs.get(position).getShowcaseDetails().get(0).getCompanyId() +
                                ",Status LoggedOut",
                        null);
            }
            relativeShowcase.setVisibility(View.VISIBLE);
            showcaseImage.setVisibility(View.VISIBLE);
            exploreButton.setVisibility(View.VISIBLE);
            ll_vedioNoConnection.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);

            if (allJobs.get(position).getShowcaseDetails().get(0) != null && allJobs.get(position).getShowcaseDetails().get(0).getBannerUrl() != null && allJobs.get(position).getShowcaseDetails().get(0).getBannerBtnTxt() != null) {
                loaders.displayImage(allJobs.get(position).getShowcaseDetails().get(0).getBannerUrl(), showcaseImage, option);
                String bannerBtnText = allJobs.get(position).getShowcaseDetails().get(0).getBannerBtnTxt();

                if (bannerBtnText != null && bannerBtnText.length() > 0) {
                    exploreButton.setText(bannerBtnText);
                    exploreButton.setVisibility(View.VISIBLE);
                } else {
                    exploreButton.setVisibility(View.GONE);
                }
            }
        } else {
            // No video and no qualifying showcase: every media view is hidden, including the
            // no-connection panel.
            ll_vedioNoConnection.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);
            relativeShowcase.setVisibility(View.GONE);
            showcaseImage.setVisibility(View.GONE);
            exploreButton.setVisibility(View.GONE);
        }


        // The explore button and the banner area have identical handlers: track the click, then
        // let the fragment open the showcase.
        exploreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountUtils.getCookie() != null
                        && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase",
                            "scClickCompanyBanner", "Origin=JobDescription," +
                                    "UserId=" + AccountUtils.getUser().getId()
                                    + ",Status LoggedIn", null);

                } else {

                    AccountUtils.trackEvents("Showcase",
                            "scClickCompanyBanner", "Origin=JobDescription,"
                                    + "Status LoggedOut", null);
                }
                mJobDetailFragment.openShowCase();
            }
        });

        relativeShowcase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountUtils.getCookie() != null
                        && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase",
                            "scClickCompanyBanner", "Origin=JobDescription," +
                                    "UserId=" + AccountUtils.getUser().getId()
                                    + ",Status LoggedIn", null);

                } else {
                    AccountUtils.trackEvents("Showcase",
                            "scClickCompanyBanner", "Origin=JobDescription,"
                                    + "Status LoggedOut", null);
                }
                mJobDetailFragment.openShowCase();
            }
        });

        // Opens SimilarJobFragment for the tapped job; a null job shows the empty-list message as
        // a snackbar instead.
        mviewsimilar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (allJobs.get(position) != null) {
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "jsClickSimilarJobs", "Origin=JobDescription," +
                                "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "jsClickSimilarJobs", "Origin=JobDescription," +
                                "Status LoggedOut", null);
                    }
                    // Read at click time from DetailToSimilarPojo and passed on as the resultdata
                    // argument.
                    resultJson = DetailToSimilarPojo.getResultJson();


                    // Stores the tapped job's id in the static field that the cover-letter
                    // tracking and JobDetailSync also read.
                    jobId = allJobs.get(position).getId();

                    // A local variable that shadows the field. It holds the empty-list message
                    // resource passed as argument_empty_message and leaves screenName itself
                    // unchanged.
                    String screenName = mContext.getString(R.string.job_similar_empty);

                    SimilarJobFragment categoryFragment = new SimilarJobFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("argument_is_default_job_list",
                            true);
                    args.putBoolean("argument_is_filtered", true);
                    args.putString("argument_empty_message",
                            screenName);
                    args.putString("resultdata", resultJson);
                    // The fragment receives an endpoint address ending in this job's id, and is
                    // marked as both the default list and filtered.
                    args.putString(
                            "argument_url",
                            "https://api.jobportal.example/api7/similarjobs/"
                                    + allJobs.get(position).getId());
                    categoryFragment.setArguments(args);
                    FragmentManager fm = ((AppCompatActivity) mActivity)
                            .getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The same fade pair is used for entering and for popping back, so returning
                    // to this page fades too.
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out);
                    ft.replace(R.id.content_frame, categoryFragment,
                            "Similar Jobs");
                    ft.addToBackStack("Similar Jobs");
                    ft.commit();
                } else {
                    AccountUtils.snackBarMessage(mActivity, rl_parentjobdetail, mContext.getString(R.string.job_similar_empty));
                }

            }
        });


        // The Followed button only informs: online it reports that follow-up is done, and offline
        // it reports the missing connection.
        mfollowedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {
                    AccountUtils.snackBarMessage(mActivity,
                            rl_parentjobdetail, "You have already Followed-Up");
                } else {

                    AccountUtils.snackBarMessage(mActivity,
                            rl_parentjobdetail, "No internet connection");


                }

            }
        });

        // Online only. It tracks the tap, then requires login; a logged-out user goes to the login
        // screen with request code 3439.
        mfollowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                        AccountUtils.trackEvents("Job", "jsFollow-UpJob", "Origin=JobDescription," +
                                "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "jsFollow-UpJob", "Origin=JobDescription," +
                                "Status LoggedOut", null);
                    }

                    if (AccountUtils.isLoggedIn()) {
                        // Only an applied job can be followed up. When follow is 1 and the job
                        // carries a non-empty message, that message is shown; otherwise the
                        // fragment's followStatus() is called. For a job not applied, the stored
                        // message is shown when present, or a prompt to apply first.
                        if (allJobs.get(position).isApplied()) {
                            if (allJobs.get(position).getFollow() == 1
                                    && allJobs
                                    .get(position)
                                    .getFollowup_msg()
                                    .length() > 0) {
                                AccountUtils
                                        .snackBarMessage(
                                                mActivity,
                                                rl_parentjobdetail,
                                                allJobs.get(
                                                        position)
                                                        .getFollowup_msg());

                            } else {
                                mJobDetailFragment.followStatus();
                            }

                        } else {
                            if (allJobs.get(position).getFollowup_msg() != null
                                    && allJobs.get(position)
                                    .getFollowup_msg().length() > 0) {
                                AccountUtils
                                        .snackBarMessage(
                                                mActivity,
                                                rl_parentjobdetail,allJobs.get(position).getFollowup_msg());

                            }else{
                                AccountUtils
                                        .snackBarMessage(
                                                mActivity,
                                                rl_parentjobdetail,"Please Apply first before following the job");

                            }

                        }

                    } else {

                        mActivity.startActivityForResult(new Intent(mActivity,
                                ConnectWithFragment.class), 3439);

                    }

                } else {

                    AccountUtils.snackBarMessage(mActivity,
                            rl_parentjobdetail, "No internet connection");


                }
            }
        });

        // Opens the fragment's cover-letter editor when online, without checking login, then
        // tracks the tap with the logged-in or logged-out status.
        addText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {
                    mJobDetailFragment.openCoverLetter();

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        // jobId here is the static field set in this class only by the
                        // similar-jobs click; the local jobId in setViewData does not change it.
                        AccountUtils.trackEvents("Cover Letter", "jsClickEdit", "Origin=" + screenName + " Source = JobDescription," +
                                "JobId=" + jobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Cover Letter", "jsClickEdit", "Origin=" + screenName + " Source = JobDescription," +
                                "JobId=" + jobId + "Status=LoggedOut", null);
                    }
                } else {
                    AccountUtils.snackBarMessage(mActivity, rl_parentjobdetail, "No internet connection");


                }
            }
        });

        // Same action as the add link but requires login; logged-out users go to the login screen
        // with request code 3450.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {
                    if (AccountUtils.isLoggedIn()) {
                        mJobDetailFragment.openCoverLetter();
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                            AccountUtils.trackEvents("Cover Letter", "jsClickEdit", "Origin=" + screenName + " Source = JobDescription," +
                                    "JobId=" + jobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                        } else {
                            AccountUtils.trackEvents("Cover Letter", "jsClickEdit", "Origin=" + screenName + " Source = JobDescription," +
                                    "JobId=" + jobId + "Status=LoggedOut", null);
                        }
                    } else {


                        mActivity.startActivityForResult(new Intent(mActivity,
                                ConnectWithFragment.class), 3450);
                    }
                } else {
                    AccountUtils.snackBarMessage(mActivity, rl_parentjobdetail, "No internet connection");


                }
            }
        });

        // Keeps checkStatus and the global cover-letter preference in step with the box. It also
        // offers, through the fragment's alert, to keep the choice for future applications when
        // AccountUtils allows that alert.
        checkedoptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // When the page is being built, only the value is mirrored, with no alert,
                // preference change or tracking.
                if (!isClicked) {
                    checkStatus = isChecked ? "1" : "0";
                    return;
                }
                if (isChecked) {
                    checkStatus = "1";
                    // Setting a CompoundButton to its current value fires no further callback, so
                    // this call does not recurse.
                    buttonView.setChecked(true);
                    // The alert is called with true and 1 here, and with false and 0 in the
                    // unchecked branch below.
                    if (isClicked && AccountUtils.getShowCoverAlert()) {
                        mJobDetailFragment.openAlert("Cover letter is attached", "Would you like to save your preference for the future applications as well?", true, "1");

                    }
                    // The global preference changes immediately, whatever the user answers in the
                    // alert. Pages built later read it to pre-tick their Apply-state boxes.
                    AccountUtils.setCoverLetterAttached(true);

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Cover Letter", "jsAttachMark", "Origin=" + screenName + " Source = JobDescription," +
                                "JobId=" + jobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Cover Letter", "jsAttachMark", "Origin=" + screenName + " Source = JobDescription," +
                                "JobId=" + jobId + "Status=LoggedOut", null);
                    }
                } else {
                    // Unchecked: the same steps as above, with 0, false and the unmark event.
                    buttonView.setChecked(false);
                    if (isClicked && AccountUtils.getShowCoverAlert()) {
                        mJobDetailFragment.openAlert("Cover letter is removed", "Would you like to save your preference for the future applications as well?", false, "0");

                    }
                    checkStatus = "0";
                    AccountUtils.setCoverLetterAttached(false);

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Cover Letter", "jsAttachUnMark", "Origin=" + screenName + " Source = JobDescription," +
                                "JobId=" + jobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Cover Letter", "jsAttachUnMark", "Origin=" + screenName + " Source = JobDescription," +
                                "JobId=" + jobId + "Status=LoggedOut", null);
                    }
                }
            }
        });

        // The connectivity check does not change the outcome. In both branches a logged-in user is
        // tracked and the fragment's applyJobService() is called, and anyone else goes to the
        // login screen with request code 3438.
        mApplyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {


                    if (AccountUtils.isLoggedIn()) {

                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                            AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDescription," +
                                    "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                        } else {
                            AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDescription," +
                                    "Status LoggedOut", null);
                        }

                        mJobDetailFragment.applyJobService();
                    } else {

                        mActivity.startActivityForResult(new Intent(mActivity,
                                ConnectWithFragment.class), 3438);
                    }
                } else {
                    if (AccountUtils.isLoggedIn()) {

                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                            AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDescription," +
                                    "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                        } else {
                            AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDescription," +
                                    "Status LoggedOut", null);
                        }

                        mJobDetailFragment.applyJobService();
                    } else {

                        mActivity.startActivityForResult(new Intent(mActivity,
                                ConnectWithFragment.class), 3438);
                    }
                }
            }

        });

        // Opens RecruiterFragment for the job's recruiter id in content_frame, with fades, on the
        // back stack.
        jobDeatilLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {

                    // Requires a non-empty recruiter designation; with none, an online tap does
                    // nothing.
                    if (allJobs.get(position).getRecruiter_designation() != null
                            && allJobs.get(position).getRecruiter_designation().length() > 0) {


                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                            AccountUtils.trackEvents("Job", "rtClickRecruiterProfile", "Origin=JobDescription," +
                                    "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                        } else {
                            AccountUtils.trackEvents("Job", "rtClickRecruiterProfile", "Origin=JobDescription," +
                                    "Status LoggedOut", null);
                        }

                        Bundle args = new Bundle();
                        args.putString("recruiterId",
                                allJobs.get(position).getRecruiter_id());

                        RecruiterFragment rf = new RecruiterFragment();
                        rf.setArguments(args);
                        FragmentManager fm = ((AppCompatActivity) mActivity)
                                .getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                                R.anim.fade_in, R.anim.fade_out);
                        ft.replace(R.id.content_frame, rf, "Recruiter Profile");
                        ft.addToBackStack("Recruiter Profile");
                        ft.commit();
                    }

                } else {
                    AccountUtils.snackBarMessage(mActivity,
                            rl_parentjobdetail, "No internet connection");


                }
            }
        });

        // On the saved-jobs screen, the toolbar filter turns green for a saved or already-saved
        // job and grey otherwise. Each new page recolours it, so the colour follows the page built
        // last.
        if (strSavedJobFragment != null && "SavedJobFragment".equals(strSavedJobFragment)) {
            if (allJobs.get(position).isSaved() || allJobs.get(position).isAlreadySaved()) {
                ((MainActivity) mActivity).toolbar_filter
                        .setTextColor(mContext.getResources()
                                .getColor(R.color.green_color));

            } else {
                ((MainActivity) mActivity).toolbar_filter
                        .setTextColor(mContext.getResources().getColor(
                                R.color.filter_text_gray_color));

            }
        }

        // From here until isClicked is set back to true, checkbox changes come from stored data,
        // and the now-attached listener only mirrors checkStatus.
        isClicked = false;
        // Final pass over the cover-letter rows. Value 1 or 0 sets the box and the rows; null
        // hides all three rows, overriding freshEditLayout shown earlier; any other value leaves
        // the earlier state.
        if (allJobs.get(position).getCoverletter() != null) {

            if (allJobs.get(position).getCoverletter().equalsIgnoreCase("1")) {
                addLayout.setVisibility(View.GONE);
                checkedoptions.setChecked(true);
                viewLayout.setVisibility(View.VISIBLE);
                freshEditLayout.setVisibility(View.GONE);
            } else if (allJobs.get(position).getCoverletter().equalsIgnoreCase("0")) {
                addLayout.setVisibility(View.VISIBLE);
                checkedoptions.setChecked(false);
                viewLayout.setVisibility(View.GONE);
                freshEditLayout.setVisibility(View.GONE);
            }
        } else {
            addLayout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.GONE);
            freshEditLayout.setVisibility(View.GONE);
        }

        // Restored so that later taps by the user run the full listener path.
        isClicked = true;

        // setViewData and getJobDetail write through the shared fields, which point at this page
        // only until the next instantiateItem call. They must therefore run here, before the
        // method returns.
        setViewData(position);

        // The page must be added to the container before it is returned, as PagerAdapter requires
        // of instantiateItem.
        container.addView(view);


        // Recorded for the refresh methods and for onPostExecute, which looks pages up by pager
        // position.
        retainedViews.put(position, view);
        retainedViewsJob.put(view, allJobs.get(position));
        return view;
    }

    /**
     * Fills the text, image and tag views of the page just inflated, through the shared fields,
     * then hands over to getJobDetail for the status card and description.
     */
    private void setViewData(int pos) {

        mRecruiterDesignation.setText(allJobs.get(pos)
                .getRecruiter_designation());

        loader.displayImage(allJobs.get(pos).getRecruiter_image(),
                recruiterImage, options);


        // Title followed by the experience range: title Developer with 2 and 5 gives Developer(2-5
        // yrs). A null part prints as the text null.
        mTitleView.setText(allJobs.get(pos).getTitle()
                + "(" + allJobs.get(pos).getExp_min()
                + "-" + allJobs.get(pos).getExp_max() + " yrs)");


        // The first of published date, created, date and apply date that is longer than four
        // characters is shown through getDate. If none qualifies, the view keeps its inflated
        // text.
        if (allJobs.get(pos).getPublishedDate() != null && allJobs.get(pos).getPublishedDate().length() > 4) {
            mCreatedView.setText(getDate(allJobs.get(pos).getPublishedDate()));

        } else if (allJobs.get(pos).getCreated() != null && allJobs.get(pos).getCreated().length() > 4) {
            mCreatedView.setText(getDate(allJobs.get(pos).getCreated()));

        } else if (allJobs.get(pos).getDate() != null && allJobs.get(pos).getDate().length() > 4) {
            mCreatedView.setText(getDate(allJobs.get(pos).getDate()));

        } else if (allJobs.get(pos).getApplydate() != null && allJobs.get(pos).getApplydate().length() > 4) {
            mCreatedView.setText(getDate(allJobs.get(pos).getApplydate()));

        }

        mLocationView.setText(allJobs.get(pos).getLocation());
        // A local variable that shadows the static jobId field, so the field is left unchanged.
        String jobId = null;
        if (allJobs.get(pos).getId() != null) {
            // Parsing as a long and printing it again drops leading zeros, so the id 00123 shows
            // as Job Code: 123. The id must be numeric text.
            jobId = String.valueOf(Long.parseLong(allJobs.get(pos).getId()));
            mJobcode.setText("Job Code: " + jobId);

            // Each bind adds the raw id to JobDetailFragment.jobIDS, including rebinds of the same
            // page after notifyDataSetChanged.
            JobDetailFragment.jobIDS.add(allJobs.get(pos).getId());
        }
        mPostedByView.setText(allJobs.get(pos).getPosted_by());

        // The premium mark shows only for the value 1, compared without case.
        if (allJobs.get(pos).isPremium() != null && allJobs.get(pos).isPremium().equalsIgnoreCase("1")) {
            premiumImage.setVisibility(View.VISIBLE);
        } else {
            premiumImage.setVisibility(View.GONE);
        }
        // Builds the tag text and a lookup from tag text to id. Tags Java with id 7 and SQL with
        // id 9 give "#Java   #SQL   " and the map {#Java: 7, #SQL: 9}, which the fragment uses to
        // make each tag a clickable span.
        if (allJobs.get(pos).getTags() != null
                && allJobs.get(pos).getTags().size() > 0) {
            HashMap<String, String> tagHm = new HashMap<String, String>();
            tagStr = "";
            for (int k = 0; k < allJobs.get(pos).getTags().size(); k++) {
                tagHm.put("#" + allJobs.get(pos).getTags().get(k).getName(),
                        "" + allJobs.get(pos).getTags().get(k).getId());
                tagStr = tagStr + "#"
                        + allJobs.get(pos).getTags().get(k).getName() + "   ";
            }

            // Clickable spans react to taps only when the TextView has LinkMovementMethod set.
            txtTags.setMovementMethod(LinkMovementMethod.getInstance());

            // BufferType.SPANNABLE keeps the spans returned by addClickablePart intact in the
            // view.
            txtTags.setText(mJobDetailFragment.addClickablePart(tagStr, tagHm),
                    TextView.BufferType.SPANNABLE);
        }

        getJobDetail(pos);

    }

    /**
     * Takes seconds since the epoch, so 3600 becomes 3,600,000 ms. Adding the default zone's
     * offset and then formatting in UTC gives the day and month as seen in that zone. Any
     * exception yields an empty string.
     */
    public String getDateFromTimestamp(long timestamp) {
        String date;
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            cal.setTimeInMillis(timestamp * 1000L);
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
            // The formatter is created without a Locale argument, so it uses the device's default
            // locale for digits.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdf.format(cal.getTime());

        } catch (Exception e) {
            date = "";
        }
        return date;
    }

    /**
     * Reformats a timestamp written as year-month-day hours:minutes:seconds into day/month. Text
     * that does not parse is returned unchanged after the stack trace is printed.
     * DateFormat.parse(String) does not need to consume the whole string, so only the leading part
     * must match.
     */
    private CharSequence getDate(String publishedDate) {

        SimpleDateFormat desiredFormat = new SimpleDateFormat("dd/MM", Locale.US);
        SimpleDateFormat receivedFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        String desiredDate = publishedDate;

        try {
            Date date1 = receivedFormat.parse(publishedDate);
            desiredDate = desiredFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return desiredDate;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Refreshes every retained page in place. For each entry it looks up the page's controls,
     * points the shared fields at them and re-applies visibility from the job in retainedViewsJob.
     * It then sets isFollowed so the final super.notifyDataSetChanged keeps the pages. The entry
     * at index size minus 2 takes the first branch: with pages at positions 3, 4 and 5 that is
     * position 4, and with a single page no entry does.
     */
    public void notifyDataSetFollowChanged() {
        for (int m = 0; m < retainedViews.size(); m++) {
            // The first branch differs from the other only by setting the box from the global
            // preference when the Apply state is shown.
            if (m == retainedViews.size() - 2) {
                int index = retainedViews.keyAt(retainedViews.size() - 2);
                View view = retainedViews.get(index);

                Job views = retainedViewsJob.get(view);

                newText = (TextView) view.findViewById(R.id.newText);
                mApplyButton = (Button) view.findViewById(R.id.applyimg);
                mfollowImage = (Button) view.findViewById(R.id.jobfollow);
                mAppliedButton = (TextView) view.findViewById(R.id.appliedimg);
                mfollowedImage = (Button) view.findViewById(R.id.jobfollowed);
                editLayout = (LinearLayout) view.findViewById(R.id.editLayout);
                addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
                viewLayout = (LinearLayout) view.findViewById(R.id.viewLayout);
                freshEditLayout = (LinearLayout) view.findViewById(R.id.freshEditLayout);
                checkedoptions = (CheckBox) view.findViewById(R.id.checkedoptions);

                // Unlike instantiateItem, these follow-status cases hide Applied; the applied
                // checks that follow show it again for applied jobs.
                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            // The listener is attached and isClicked is true at this point. A
                            // setChecked that changes a box therefore runs the full listener path:
                            // alert, global preference change and tracking.
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else if (views.isApplicable() == null && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }
                } else if (views.isApplicable() == null && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            checkedoptions.setChecked(false);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else {
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                }

                // Apply or Applied is chosen again from isApplied and isAlreadyApplied, as in
                // instantiateItem, now on the retained page.
                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0")) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                viewLayout.setVisibility(View.VISIBLE);
                                freshEditLayout.setVisibility(View.GONE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                            }
                        } else {
                            addLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);

                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        if (AccountUtils.getCoverLetterAttached()) {

                            checkedoptions.setChecked(true);
                        } else {
                            checkedoptions.setChecked(false);
                        }
                    }
                }
                if (views.isApplicable() == null) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                viewLayout.setVisibility(View.VISIBLE);
                                freshEditLayout.setVisibility(View.GONE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                                freshEditLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (screenName != null && !screenName.contains("AppliedJobs")) {
                                addLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);

                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        if (AccountUtils.getCoverLetterAttached()) {

                            checkedoptions.setChecked(true);

                        } else {
                            checkedoptions.setChecked(false);
                        }
                    }
                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && !views.isApplied()) {
                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);

                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                } else if (views.isApplicable() == null && !views.isApplied()) {
                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);

                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }
                if (!AccountUtils.getBooleanNewText()) {
                    newText.setVisibility(View.VISIBLE);
                } else {
                    newText.setVisibility(View.GONE);
                }
                // On the My Jobfeed screen, all cover-letter rows are hidden whatever the job's
                // state.
                if(screenName != null && screenName.contains("My Jobfeed")){
                    editLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }
                // Set on every loop pass, so after any refresh getItemPosition keeps all pages
                // whose jobs are still listed.
                isFollowed = true;
            } else {
                // All other retained pages, walked in ascending position order. After the loop,
                // the shared fields point at the controls of the last page handled.
                int index = retainedViews.keyAt(m);
                View view = retainedViews.get(index);

                Job views = retainedViewsJob.get(view);

                mApplyButton = (Button) view.findViewById(R.id.applyimg);
                mfollowImage = (Button) view.findViewById(R.id.jobfollow);
                mAppliedButton = (TextView) view.findViewById(R.id.appliedimg);
                mfollowedImage = (Button) view.findViewById(R.id.jobfollowed);
                editLayout = (LinearLayout) view.findViewById(R.id.editLayout);
                addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
                newText = (TextView) view.findViewById(R.id.newText);
                viewLayout = (LinearLayout) view.findViewById(R.id.viewLayout);
                freshEditLayout = (LinearLayout) view.findViewById(R.id.freshEditLayout);
                checkedoptions = (CheckBox) view.findViewById(R.id.checkedoptions);

                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else if (views.isApplicable() == null && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }
                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            freshEditLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.VISIBLE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            checkedoptions.setChecked(false);
                            freshEditLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }
                } else if (views.isApplicable() == null && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            checkedoptions.setChecked(false);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else {
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }

                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0")) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                viewLayout.setVisibility(View.VISIBLE);
                                freshEditLayout.setVisibility(View.GONE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                checkedoptions.setChecked(false);
                                freshEditLayout.setVisibility(View.GONE);
                                viewLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (screenName != null && !screenName.contains("AppliedJobs")) {
                                addLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);

                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                    }
                }
                if (views.isApplicable() == null) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                freshEditLayout.setVisibility(View.GONE);
                                viewLayout.setVisibility(View.VISIBLE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                            }
                        } else {
                            if (screenName != null && !screenName.contains("AppliedJobs")) {
                                addLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);

                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                    }
                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && !views.isApplied()) {

                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);

                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                } else if (views.isApplicable() == null && !views.isApplied()) {

                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);

                    freshEditLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }

                if (!AccountUtils.getBooleanNewText()) {
                    newText.setVisibility(View.VISIBLE);
                } else {
                    newText.setVisibility(View.GONE);
                }
                if(screenName != null && screenName.contains("My Jobfeed")){
                    editLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }
                isFollowed = true;
            }
        }
        // Calls the base method directly. With isFollowed now true, getItemPosition keeps every
        // page whose job is still listed, so the in-place edits are not discarded by a rebuild.
        super.notifyDataSetChanged();
    }

    /**
     * The same in-place refresh, called from onPostExecute for a job with a video, so the pages,
     * and with them the WebView, are not rebuilt and reloaded. It omits the My Jobfeed rule. In
     * its size-minus-2 branch, an applied job with no cover-letter value hides every cover-letter
     * row.
     */
    public void notifyDataSetCoverChanged() {
        for (int m = 0; m < retainedViews.size(); m++) {
            if (m == retainedViews.size() - 2) {
                int index = retainedViews.keyAt(retainedViews.size() - 2);
                View view = retainedViews.get(index);

                Job views = retainedViewsJob.get(view);

                newText = (TextView) view.findViewById(R.id.newText);
                mApplyButton = (Button) view.findViewById(R.id.applyimg);
                mfollowImage = (Button) view.findViewById(R.id.jobfollow);
                mAppliedButton = (TextView) view.findViewById(R.id.appliedimg);
                mfollowedImage = (Button) view.findViewById(R.id.jobfollowed);
                editLayout = (LinearLayout) view.findViewById(R.id.editLayout);
                addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
                viewLayout = (LinearLayout) view.findViewById(R.id.viewLayout);
                freshEditLayout = (LinearLayout) view.findViewById(R.id.freshEditLayout);
                checkedoptions = (CheckBox) view.findViewById(R.id.checkedoptions);

                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else if (views.isApplicable() == null && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }
                } else if (views.isApplicable() == null && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            checkedoptions.setChecked(false);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else {
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                }

                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0")) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                viewLayout.setVisibility(View.VISIBLE);
                                freshEditLayout.setVisibility(View.GONE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                            }
                        } else {
                            addLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);
                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        if (AccountUtils.getCoverLetterAttached()) {

                            checkedoptions.setChecked(true);
                        } else {
                            checkedoptions.setChecked(false);
                        }
                    }
                }
                if (views.isApplicable() == null) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                viewLayout.setVisibility(View.VISIBLE);
                                freshEditLayout.setVisibility(View.GONE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                                freshEditLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (screenName != null && !screenName.contains("AppliedJobs")) {
                                addLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);
                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        if (AccountUtils.getCoverLetterAttached()) {

                            checkedoptions.setChecked(true);

                        } else {
                            checkedoptions.setChecked(false);
                        }
                    }
                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && !views.isApplied()) {
                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                } else if (views.isApplicable() == null && !views.isApplied()) {
                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }
                if (!AccountUtils.getBooleanNewText()) {
                    newText.setVisibility(View.VISIBLE);
                } else {
                    newText.setVisibility(View.GONE);
                }

                // Setting the flag here also makes later plain notifyDataSetChanged calls keep
                // pages instead of rebuilding them.
                isFollowed = true;

            } else {
                int index = retainedViews.keyAt(m);
                View view = retainedViews.get(index);

                Job views = retainedViewsJob.get(view);

                mApplyButton = (Button) view.findViewById(R.id.applyimg);
                mfollowImage = (Button) view.findViewById(R.id.jobfollow);
                mAppliedButton = (TextView) view.findViewById(R.id.appliedimg);
                mfollowedImage = (Button) view.findViewById(R.id.jobfollowed);
                editLayout = (LinearLayout) view.findViewById(R.id.editLayout);
                addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
                newText = (TextView) view.findViewById(R.id.newText);
                viewLayout = (LinearLayout) view.findViewById(R.id.viewLayout);
                freshEditLayout = (LinearLayout) view.findViewById(R.id.freshEditLayout);
                checkedoptions = (CheckBox) view.findViewById(R.id.checkedoptions);

                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else if (views.isApplicable() == null && views.getFollowup_status() == 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.VISIBLE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(false);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }
                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            freshEditLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.VISIBLE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            checkedoptions.setChecked(false);
                            freshEditLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }
                } else if (views.isApplicable() == null && views.getFollowup_status() != 0) {

                    mApplyButton.setVisibility(View.GONE);
                    mAppliedButton.setVisibility(View.GONE);
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    if (views.getCoverletter() != null) {
                        if (views.getCoverletter().equalsIgnoreCase("1")) {
                            addLayout.setVisibility(View.GONE);
                            checkedoptions.setChecked(true);
                            viewLayout.setVisibility(View.VISIBLE);
                            freshEditLayout.setVisibility(View.GONE);
                        } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                            addLayout.setVisibility(View.VISIBLE);
                            checkedoptions.setChecked(false);
                            viewLayout.setVisibility(View.GONE);
                            freshEditLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        checkedoptions.setChecked(false);
                    }

                } else {
                    mfollowImage.setVisibility(View.GONE);
                    mfollowedImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    freshEditLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }

                if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0")) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                viewLayout.setVisibility(View.VISIBLE);
                                freshEditLayout.setVisibility(View.GONE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                                freshEditLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (screenName != null && !screenName.contains("AppliedJobs")) {
                                addLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);
                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                    }
                }
                if (views.isApplicable() == null) {

                    if (views.isApplied() || views.isAlreadyApplied()) {
                        mAppliedButton.setVisibility(View.VISIBLE);
                        mApplyButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        if (views.getCoverletter() != null) {
                            if (views.getCoverletter().equalsIgnoreCase("1")) {
                                addLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(true);
                                freshEditLayout.setVisibility(View.GONE);
                                viewLayout.setVisibility(View.VISIBLE);
                            } else if (views.getCoverletter().equalsIgnoreCase("0")) {
                                addLayout.setVisibility(View.VISIBLE);
                                viewLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.GONE);
                                checkedoptions.setChecked(false);
                            }
                        } else {
                            if (screenName != null && !screenName.contains("AppliedJobs")) {
                                addLayout.setVisibility(View.GONE);
                                freshEditLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mAppliedButton.setVisibility(View.GONE);
                        mApplyButton.setVisibility(View.VISIBLE);
                        mfollowImage.setVisibility(View.GONE);
                        mfollowedImage.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);
                        addLayout.setVisibility(View.GONE);
                        freshEditLayout.setVisibility(View.GONE);
                        viewLayout.setVisibility(View.GONE);
                    }
                } else if (views.isApplicable() != null && !views.isApplicable().equalsIgnoreCase("0") && !views.isApplied()) {

                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    freshEditLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                } else if (views.isApplicable() == null && !views.isApplied()) {

                    mAppliedButton.setVisibility(View.GONE);
                    mApplyButton.setVisibility(View.VISIBLE);
                    mfollowImage.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    freshEditLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    viewLayout.setVisibility(View.GONE);
                }
                if (!AccountUtils.getBooleanNewText()) {
                    newText.setVisibility(View.VISIBLE);
                } else {
                    newText.setVisibility(View.GONE);
                }
                isFollowed = true;
            }
        }
        // Same base notify as the follow refresh, relying on isFollowed to keep the edited pages.
        super.notifyDataSetChanged();
    }

    /**
     * Starts a new task on every call, without cancelling earlier ones. Only the newest stays
     * reachable through magicsortSync.
     */
    public void getMagicRank() {
        magicsortSync = new MagicSortSync();
        magicsortSync.execute();
    }

    public void getMagicRankCancel() {
        // cancel(true) may interrupt the background thread. A cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so its rank is never shown.
        if (magicsortSync != null) {
            magicsortSync.cancel(true);
        }
    }

    /**
     * Binds the recruiter-status card and the description through the shared fields, so it must
     * run while they point at the page for this position. It makes no request.
     */
    public void getJobDetail(int position) {

        if (allJobs.get(position).getRecruiterActionText() != null && allJobs.get(position).getRecruiterActionText().length() > 0) {
            cv_recruiterAction.setVisibility(View.VISIBLE);
            tv_ticked.setTypeface(AccountUtils.fontelloTtfIconsFont());
            tv_ticked.setText("\ue801");
            // The status line is built as HTML so that the Status label is grey and the value
            // dark.
            String status = "<font color=#757575>Status: </font>" + "<font color=#212121>" + allJobs.get(position).getRecruiterActionText() + "</font>";
            tv_recruiterStatus.setText(Html.fromHtml(status));
            tv_whatisThis.setVisibility(View.GONE);
        } else if (allJobs.get(position).getRecruiterActionText() != null && allJobs.get(position).getRecruiterActionText().length() > 0) {
            cv_recruiterAction.setVisibility(View.VISIBLE);
            tv_ticked.setTypeface(AccountUtils.fontelloTtfIconsFont());
            tv_ticked.setText("\ue801");
            String status = "Your status has been changed.";
            tv_recruiterStatus.setText(status);
            tv_whatisThis.setVisibility(View.VISIBLE);
            tv_whatisThis.setPaintFlags(tv_whatisThis.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
        // From API level N onward, Html.fromHtml takes a mode flag; FROM_HTML_MODE_LEGACY keeps
        // the older one-argument behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (allJobs.get(position).getHtmlDescription() != null) {
                // Only text containing <p> is parsed as HTML, with blue links made clickable
                // through LinkMovementMethod. Any other text is shown as is, tags included; a null
                // description leaves the view as inflated.
                if (allJobs.get(position).getHtmlDescription().contains("<p>")) {
                    mDetailsView.setText(Html.fromHtml(allJobs.get(position).getHtmlDescription(), Html.FROM_HTML_MODE_LEGACY));
                    mDetailsView.setLinkTextColor(Color.BLUE);
                    mDetailsView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mDetailsView.setText(allJobs.get(position).getHtmlDescription());
                }
            }
        } else {
            if (allJobs.get(position).getHtmlDescription() != null) {
                if (allJobs.get(position).getHtmlDescription().contains("<p>")) {
                    mDetailsView.setText(Html.fromHtml(allJobs.get(position).getHtmlDescription()));
                    mDetailsView.setLinkTextColor(Color.BLUE);
                    mDetailsView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mDetailsView.setText(allJobs.get(position).getHtmlDescription());
                }
            }
        }
        // Shows the toolbar search and filter for every job except one with applicable 0 and
        // follow-up status 0, matching the hiding rule in instantiateItem.
        if (!(allJobs.get(position).isApplicable() != null && allJobs.get(position).isApplicable().equalsIgnoreCase("0") && allJobs.get(position).getFollowup_status() == 0)) {
            ((MainActivity) mActivity).toolbar_search.setVisibility(View.VISIBLE);
            ((MainActivity) mActivity).toolbar_filter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cancels the job-detail task only when a reference has been stored in jobDetailSync.
     */
    public void getJobDetailCancel() {
        if (jobDetailSync != null) {
            jobDetailSync.cancel(true);
        }
    }

    /**
     * Builds the blink used on the Fetching Rank text while no rank is known.
     */
    public Animation getBlinkAnimation() {
        Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        // 100 repeats of a 2000 ms pass make 101 passes, about 202 seconds, alternating fade-out
        // and fade-in. clearAnimation ends it early when a rank arrives.
        animation.setRepeatCount(100);
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the view fades back in
        return animation;
    }

    /**
     * Shows the job's video in the WebView when online; otherwise shows the no-connection panel,
     * whose retry link calls this method again. It works only through the shared fields, so they
     * must point at the intended page first.
     */
    private void webVideoConnection(int position) {

        if (AccountUtils.checkInternetConnection()) {

            // The video replaces the showcase banner and the separator, so the banner and the
            // video never show together.
            relativeShowcase.setVisibility(View.GONE);
            ll_vedioNoConnection.setVisibility(View.GONE);
            iv_viewseparater.setVisibility(View.GONE);
            fl_web.setVisibility(View.VISIBLE);
            webViewVideo.setVisibility(View.VISIBLE);
            // Wraps the video URL in an iframe that fills the frame, appending a query string to
            // the URL.
            String iframe = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 100%; padding:0px; background:#c3c3c3;margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\""
                    + allJobs.get(position).getVideo_url()
                    + "?fs=0\" frameborder=\"0\">\n</iframe>";
            // The embedded player needs JavaScript to run inside the WebView.
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            // The iframe markup is loaded as an HTML document with an empty base URL and UTF-8
            // encoding.
            webViewVideo.loadDataWithBaseURL("", iframe, "text/html", "UTF-8", "");
        } else {
            // Offline: a snackbar is shown and the no-connection panel with its retry link
            // replaces the video and the banner.
            iv_viewseparater.setVisibility(View.GONE);
            AccountUtils.snackBarMessage(mActivity, rl_parentjobdetail, "No internet connection");

            ll_vedioNoConnection.setVisibility(View.VISIBLE);
            relativeShowcase.setVisibility(View.GONE);
            fl_web.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the rank of the current job in the background and shows it on the main thread. A
     * result that arrives while the page is scrolled to the bottom is parked for onTopReached.
     */
    public class MagicSortSync extends AsyncTask<String, Void, String> {

        public MagicSortSync() {

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Priority 10 equals Thread.MAX_PRIORITY.
            Thread.currentThread().setPriority(10);
            String url;

            String json = "";
            try {

                // With a single job, index 0 is used whatever mPos holds; otherwise the job at
                // JobDetailFragment.mPos. The cookie is placed in the URL path.
                if (allJobs.size() == 1) {

                    url = "https://www.jobportal.example/api7/job/" + allJobs.get(0).getId() + "/magicrank/" + AccountUtils.getCookie();
                } else {
                    url = "https://www.jobportal.example/api7/job/" + allJobs.get(JobDetailFragment.mPos).getId() + "/magicrank/" + AccountUtils.getCookie();
                }
                JSONParser jParser = new JSONParser();

                // JSONParser performs the request on this background thread and returns a
                // JSONObject, or null.
                JSONObject jObject = jParser.getJSONFromUrl(url);

                if (jObject != null) {
                    json = jObject.toString();

                }
            } catch (Exception e) {

            }

            // An empty string stands for a failed request or a null object; exceptions are
            // swallowed.
            return json.toString();
        }

        @Override
        protected void onPostExecute(String responseEntity) {
            super.onPostExecute(responseEntity);
            // doInBackground returns an empty string rather than null when the request fails.
            if (responseEntity != null) {
                MagicSort magicSort = GsonContextLoader.getGsonContext().fromJson(responseEntity, MagicSort.class);
                // While scrolled to the bottom, the response is only parked; onTopReached applies
                // it later.
                if (scrollBottom) {
                    isApiRunning = true;
                    magicResponseData = responseEntity;
                } else {
                    // Requires status 200, an mPos inside the list and a non-null application
                    // count before anything is shown or stored.
                    if (magicSort != null && magicSort.getStatus() != null && Integer.parseInt(magicSort.getStatus()) == 200 && allJobs.size() > JobDetailFragment.mPos && magicSort.getApplications() != null) {
                        // retainedViews is keyed by pager position, so this finds the page at
                        // mPos, and the shared fields are pointed at it so the rank lands on that
                        // page. If it is not retained, the fields keep their last targets.
                        View page = retainedViews.get(JobDetailFragment.mPos);
                        if (page != null) {
                            magicRank = (TextView) page.findViewById(R.id.magicRank);
                            magicRankInformation = (TextView) page.findViewById(R.id.magicrankInformation);
                            rankApplication = (TextView) page.findViewById(R.id.rankApplication);
                            linearMagicRank = (LinearLayout) page.findViewById(R.id.linearMagicRank);
                        }
                        // Cached on the job, so a page rebuilt by the notify below shows the rank
                        // through instantiateItem's cached-rank branch.
                        allJobs.get(JobDetailFragment.mPos).setMagicSortRank(magicSort.getMagicRank().getRank());
                        DbUtil dbUtil = new DbUtil();
                        // The same cap as in onTopReached: a rank of 57 with 40 applications is
                        // shown and stored as 40; a rank of 12 is shown and stored as 12.
                        if (magicSort.getApplications() != null && magicSort.getMagicRank() != null && magicSort.getMagicRank().getRank() != null && Integer.parseInt(magicSort.getMagicRank().getRank().toString()) > Integer.parseInt(magicSort.getApplications().toString())) {
                            if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                                AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," +
                                        "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                            }

                            rankCount = magicSort.getApplications();
                            applicationsCount = magicSort.getApplications();
                            magicRank.clearAnimation();
                            rankApplication.setText(magicSort.getApplications());
                            magicRank.setText(magicSort.getApplications());
                            magicRankInformation.setVisibility(View.VISIBLE);
                            linearMagicRank.setEnabled(true);
                            linearMagicRank.setTag(rankCount+ "/" + applicationsCount);
                            // Persists the shown value in job_myjobfeed for the job at mPos, with
                            // the numbers parsed as int and long.
                            dbUtil.executeQuery("UPDATE job_myjobfeed SET magic_sort_rank=" + Integer.parseInt(magicSort.getApplications()) + " WHERE job_id=" + Long.parseLong(allJobs.get(JobDetailFragment.mPos).getId()));

                        } else {
                            // The rank within the count is applied only when both values are
                            // present; otherwise only the cached rank set above changes.
                            if (magicSort != null && magicSort.getApplications() != null && magicSort.getMagicRank() != null && magicSort.getMagicRank().getRank() != null) {
                                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                                    AccountUtils.trackEvents("Job", "sViewMagicSortRank", "Origin=JobDescription," +
                                            "UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
                                }
                                rankCount = magicSort.getMagicRank().getRank();
                                applicationsCount = magicSort.getApplications();
                                magicRank.clearAnimation();
                                rankApplication.setText(magicSort.getApplications());
                                magicRank.setText(magicSort.getMagicRank().getRank());
                                magicRankInformation.setVisibility(View.VISIBLE);
                                linearMagicRank.setEnabled(true);
                                linearMagicRank.setTag(rankCount+ "/" + applicationsCount);
                                dbUtil.executeQuery("UPDATE job_myjobfeed SET magic_sort_rank=" + Integer.parseInt(magicSort.getMagicRank().getRank()) + " WHERE job_id=" + Long.parseLong(allJobs.get(JobDetailFragment.mPos).getId()));
                            }
                        }
                        // For a job with a video, pages are refreshed in place through
                        // notifyDataSetCoverChanged. Otherwise notifyDataSetChanged lets
                        // getItemPosition rebuild pages while isFollowed is false.
                        if (allJobs != null
                                && allJobs.get(JobDetailFragment.mPos) != null
                                && allJobs.get(JobDetailFragment.mPos).getVideo_url() != null
                                && allJobs.get(JobDetailFragment.mPos).getVideo_url().length() > 0) {
                            notifyDataSetCoverChanged();
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }

            }

        }

    }

    /**
     * Fetches job JSON for the static jobId, with the cookie in the URL, at normal priority. The
     * Jobdata given to the constructor is kept in jobdataVal, and the response is handed only to
     * the base onPostExecute.
     */
    public class JobDetailSync extends AsyncTask<String, Void, String> {
        Jobdata jobdataVal = null;

        public JobDetailSync(Jobdata data) {
            super();

            // The supplied Jobdata is stored on the task; neither background step reads it.
            jobdataVal = data;

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Priority 5 equals Thread.NORM_PRIORITY, lower than the rank task's.
            Thread.currentThread().setPriority(5);
            String json = "";
            try {
                // Built from the static jobId, so the job fetched is the one most recently stored
                // there, not necessarily the page on screen.
                String url = "https://api.jobportal.example/api7/job/" + jobId + "/en_cookie-" + AccountUtils.getCookie();

                JSONParser jParser = new JSONParser();

                JSONObject jObject = jParser.getJSONFromUrl(url);

                if (jObject != null) {
                    json = jObject.toString();

                }
            } catch (Exception e) {

            }

            // Returns an empty string on failure, mirroring MagicSortSync.
            return json.toString();
        }

        @Override
        protected void onPostExecute(String responseEntity) {
            // Only the base class runs here; the fetched JSON is not applied to any view or to
            // jobdataVal.
            super.onPostExecute(responseEntity);
        }
    }

}
