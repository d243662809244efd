package com.welmero.android.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.welmero.android.AppliedJobFragment;
import com.welmero.android.GCMIntentService;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.SavedJobFragment;
import com.welmero.android.SearchJobFragment;
import com.welmero.android.SimilarJobFragment;
import com.welmero.android.chat.ChatPreferences;
import com.welmero.android.db.DBHelper;
import com.welmero.android.db.DbUtil;
import com.welmero.android.facade.KeywordFacade;
import com.welmero.android.interviewinvite.InterviewFragment;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.profile.Profile;
import com.welmero.android.searchDesign.NewSearchFragment;
import com.welmero.android.showcase.ShowcaseHomeFragment;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ApplySyncService;
import com.welmero.android.util.IIMjobsSharedDB;
import com.welmero.android.util.IMenuHandler;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen that routes each launch to one destination. Widget actions are checked first. Then
 * deep links held in SplashActivity.path and SplashActivity.dataVal. Then notification extras in
 * bnd and the static title, url and search fields. Anything unmatched falls back to the job feed.
 */
public class MainActivity extends BaseActionBarActivity implements IMenuHandler, IProfileApiCallBack {
    /**
     * These static fields outlive this activity instance within the process, and onCreate reads
     * them while routing.
     */
    public static boolean searches = false;
    public static String searchString = null, url = null, title = null;
    public static DrawerLayout mDrawerLayout;

    private static Context applicationContext;
    public IMenuHandler iMenuHandler;
    public Toolbar toolbar;
    public EditText et_searchtext;
    public boolean isHome = true;
    private String slotcalID = null;
    private String calUrl = null;
    private View mCategoryView;
    private NavigationView navigationView;
    private LinearLayout interview;
    /**
     * Determine what kind of fragment to open
     */
    private int mOpenFragmentId = 101;
    private DbUtil dbUtil;
    private Bundle bnd = null;
    private String isNew = "false";
    private String setTitleSearch = "";
    private DBHelper dbHelper = null;
    private boolean dbExist = true;
    /**
     * Hold the "id" and "data" lists read from IIMjobsSharedDB for the offline retry loop.
     */
    private ArrayList<String> id, data;
    private IIMjobsSharedDB sharedDb;
    /**
     * Per-entry values of the retry loop, written from the background thread.
     */
    private String ref = "", response = "", status = "";
    private int pos = 0;
    private List<String> keyList;

    /**
     * onCreate Override Method
     *
     * @param savedInstanceState -> Previous saved data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iMenuHandler = this;


        bnd = getIntent().getExtras();

        ChatPreferences.getChatSharedInstance().setContextPreference(getApplicationContext());
        initViews();

        applicationContext = getApplicationContext();

        dbHelper = new DBHelper(applicationContext);

        // getWritableDatabase() is called only when checkDataBase() reports the database missing,
        // to create it.
        dbExist = dbHelper.checkDataBase();
        if (!dbExist) {
            dbHelper.getWritableDatabase();
        }
        dbUtil = new DbUtil();

        // Runs on a background thread so the connectivity check, the offline retry loop and the
        // upgrade call stay off the UI thread. It writes the fields sharedDb, id, data, ref,
        // response, status and pos from that thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // Nothing in this block runs without a connection, including callUpgradeApi().
                if (AccountUtils.checkInternetConnection()) {

                    // Exactly one of getRequests() and checkProfileOffline() runs; a non-empty
                    // offline id set takes precedence.
                    if (AccountUtils.getOfflineIdSets() != null && AccountUtils.getOfflineIdSets().size() > 0) {
                        getRequests();
                    } else {
                        checkProfileOffline();
                    }
                    /*
                     * Retry job applications stored while offline
                     * */

                    sharedDb = new IIMjobsSharedDB(IIMJobsApplication.getInstance());
                    id = new ArrayList<>();
                    data = new ArrayList<>();
                    id = sharedDb.getListString("id");
                    data = sharedDb.getListString("data");
                    // A null or empty "id" list skips the retry loop; callUpgradeApi() still runs.
                    if (id != null && id.size() > 0) {
                        for (int i = 0; i < id.size(); i++) {

                            // The three fields are cleared and then refilled for each entry before
                            // its POST call.
                            ref = "";
                            response = "";
                            status = "";
                            pos = i;
                            // The "data" list is flat, with four entries per stored application:
                            // job id, ref, response, status. indexOf finds the id, and the next
                            // three slots follow it. For example, data = [7, r7, s7, t7, 42, r42,
                            // s42, t42] gives index 4 for "42", so ref, response and status come
                            // from slots 5, 6 and 7. This local pos shadows the field, which was
                            // just set to the loop index i.
                            int pos = data.indexOf(id.get(i));
                            ref = data.get(pos + 1);
                            response = data.get(pos + 2);
                            status = data.get(pos + 3);

                            // Both the job id and the session cookie go into the path of the apply
                            // URL.
                            String url = "https://api.jobportal.example/api7/v6applyjob/" + id.get(i) + "/en_cookie-" + AccountUtils.getCookie();
                            firstServiceQuestionPOSTCall(url);
                        }
                    }
                    callUpgradeApi();
                }
            }
        });

        AccountUtils.trackerScreen("Main Activity");
        if (AccountUtils.checkInternetConnection()) {

            // Widget actions are checked before deep links and extras, and each widget branch
            // returns. That skips all routing below for that launch.
            if (getIntent().getAction() != null && getIntent().getAction().equals("SearchWidget")) {


                setTitleSearch = "My Jobfeed";
                // The toolbar search field is made non-focusable, with the keyboard hidden, while
                // NewSearchFragment is shown.
                et_searchtext.setCursorVisible(false);
                et_searchtext.setFocusable(false);
                hideKeyboardAlways(et_searchtext);
                onFeedClick(mCategoryView);
                toolbar.setNavigationIcon(R.mipmap.back_icon);
                AccountUtils.setLeftDrawer("Search");
                Fragment fragment = new NewSearchFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment, "SearchFragment")
                        .addToBackStack("SearchFragment")
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .commit();
                // 103 marks a screen opened from a widget; the other routes below use 104.
                mOpenFragmentId = 103;
                return;
            } else if (getIntent().getAction() != null && getIntent().getAction().equals("JobDetailWidget") && getIntent().getStringExtra("jobId") != null) {
                // bnd is cleared so the widget's extras are not kept in the field.
                bnd = null;
                onFeedClick(mCategoryView);
                toolbar.setNavigationIcon(R.mipmap.back_icon);
                AccountUtils.trackerScreen("JobDetail Activity");
                Bundle data = new Bundle();
                data.putString("jobid", getIntent().getStringExtra("jobId"));
                data.putString("SCREEN", "Widget");
                JobDetailActivity jobDeatailActivity = new JobDetailActivity();
                jobDeatailActivity.setArguments(data);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, jobDeatailActivity, "Job Detail");
                ft.addToBackStack("Job Detail");
                ft.commit();
                mOpenFragmentId = 103;
                return;

            } else if (getIntent().getAction() != null && getIntent().getAction().equals("JobDetailWidget") && getIntent().getStringExtra("jobId") == null) {
                bnd = null;
                onFeedClick(mCategoryView);
                mOpenFragmentId = 103;
                return;


            } else if (SplashActivity.path != null) {
                if (AccountUtils.isLoggedIn()) {
                    AccountUtils.trackerScreen("Profile Screen");
                    startActivity(new Intent(MainActivity.this, Profile.class));
                    mOpenFragmentId = 104;
                } else {
                    Intent intent = new Intent(this, SignInActivity.class);
                    startActivityForResult(intent, 146);
                    // finish() only schedules the activity to close; onCreate keeps running
                    // through the checks below.
                    finish();
                }
            }
            // This is not an else of the path check above, so on one launch both the path handling
            // and the dataVal handling can run.
            if (SplashActivity.dataVal != null) {


                if (AccountUtils.isLoggedIn()) {

                    // Branches are tested in order and the first substring match wins, so a link
                    // containing both "jobfeed" and "/j/" opens the feed. dataVal is static, so a
                    // link stays pending for the next onCreate until a branch sets it to null.
                    if (SplashActivity.dataVal.contains("jobfeed")) {
                        onFeedClick(mCategoryView);
                        SplashActivity.dataVal = null;
                    } else if (SplashActivity.dataVal.contains("applied-jobs")) {
                        AccountUtils.trackerScreen("Applied Screen");
                        String emptyMessage = getString(R.string.job_applied_empty);
                        // Clears the whole back stack so the applied list becomes the only entry.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Fragment content = new AppliedJobFragment();
                        setTitle(R.string.label_applied_jobs);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        bundle.putString("argument_empty_message", emptyMessage);
                        title = "Applied Jobs";
                        bundle.putString("title", "Applied Jobs");
                        bundle.putString("argument_url", "https://api.jobportal.example/api7/appliedjobs/");
                        content.setArguments(bundle);
                        doFragmentTransaction(content, title);
                        mOpenFragmentId = 104;
                        AccountUtils.setLeftDrawer("Applied");


                    } else if (SplashActivity.dataVal.contains("saved-jobs")) {
                        AccountUtils.trackerScreen("Saved Jobs Screen");
                        String emptyMessage = getString(R.string.job_saved_empty);
                        // Clears the whole back stack so the saved list becomes the only entry.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Fragment content = new SavedJobFragment();
                        setTitle(R.string.label_saved_jobs);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        bundle.putString("argument_empty_message", emptyMessage);
                        title = "Saved Jobs";
                        bundle.putString("title", "Saved Jobs");
                        bundle.putString("argument_url", "https://api.jobportal.example/api7/savedjobs/");
                        content.setArguments(bundle);
                        doFragmentTransaction(content, "Saved Jobs");
                        mOpenFragmentId = 104;
                        AccountUtils.setLeftDrawer("Saved");

                    } else if (SplashActivity.dataVal.contains("showcase")) {
                        onFeedClick(mCategoryView);
                        AccountUtils.trackerScreen("ShowCase Screen");
                        String showData = SplashActivity.dataVal;
                        // The company id is the text between the last '-' and the following
                        // ".html". For example, "/showcase/x-y-123.html" gives "123". If ".html"
                        // is not found after that '-', substring throws.
                        int pos = showData.lastIndexOf("-") + 1;
                        String id = showData.substring(pos, showData.indexOf(".html", pos));

                        // The user id is added to the event only when a non-empty cookie is
                        // present; otherwise the event is marked LoggedOut.
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0 && id != null) {
                            AccountUtils.trackEvents("Showcase", "scViewShowcasePage", "Origin=Email,CompanyId=" + id + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                        } else {
                            AccountUtils.trackEvents("Showcase", "scViewShowcasePage", "Origin=Email,CompanyId=" + id + ",Status=LoggedOut", null);
                        }


                        Bundle data = new Bundle();
                        data.putString("id", id);
                        ShowcaseHomeFragment showcaseHomeFragment = new ShowcaseHomeFragment();
                        showcaseHomeFragment.setArguments(data);

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Set before replace() so the fade applies to this replace and to its
                        // back-stack pop.
                        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                        ft.replace(R.id.content_frame, showcaseHomeFragment, "Deeplinking Showcase");
                        ft.addToBackStack("Showcase Home");
                        ft.commit();
                        SplashActivity.dataVal = null;
                    } else if (SplashActivity.dataVal.contains("/course")) {
                        onFeedClick(mCategoryView);
                        String showData = SplashActivity.dataVal;
                        int pos = showData.lastIndexOf("-") + 1;
                        String id = showData.substring(pos, showData.indexOf(".html", pos));

                        // Without a connection the course link stays in dataVal, and only a
                        // snackbar is shown.
                        if (AccountUtils.checkInternetConnection()) {
                            Bundle data = new Bundle();
                            data.putString("id", id);
                            data.putString("Login_Navigation", "LOGIN_NAVIGATION");
                            CourseItemActivity courseItemActivity = new CourseItemActivity();
                            courseItemActivity.setArguments(data);
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, courseItemActivity, "CourseItemActivity");
                            ft.addToBackStack("CourseItemActivity");
                            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            ft.commit();
                            SplashActivity.dataVal = null;
                        } else
                            AccountUtils.snackBarMessage(this, navigationView, "No internet connection");

                    } else if (SplashActivity.dataVal.contains("settings")) {
                        // isHome is cleared before the settings screen starts.
                        isHome = false;
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        onFeedClick(mCategoryView);

                        SplashActivity.dataVal = null;

                    } else if (SplashActivity.dataVal.contains("profile")) {
                        AccountUtils.trackerScreen("Profile Screen");
                        toolbar.setNavigationIcon(R.mipmap.back_icon);
                        startActivity(new Intent(MainActivity.this, Profile.class));
                        onFeedClick(mCategoryView);
                        mOpenFragmentId = 104;
                        SplashActivity.dataVal = null;
                        mOpenFragmentId = 104;
                    } else if (SplashActivity.dataVal.contains("/j/")) {
                        String data = SplashActivity.dataVal;
                        // The job id is the text after "yrs-" up to ".html". For example,
                        // "/j/role-3-5-yrs-456.html" gives "456".
                        int pos = data.indexOf("yrs-") + 4;

                        String id = data.substring(pos, data.indexOf(".html", pos));

                        onFeedClick(mCategoryView);
                        AccountUtils.trackerScreen("JobDetail Activity");
                        Bundle bundle = new Bundle();
                        bundle.putString("jobid", id);
                        bundle.putString("SCREEN", "Deeplinking");
                        toolbar.setNavigationIcon(R.mipmap.back_icon);
                        JobDetailActivity jobDedeatilActivity = new JobDetailActivity();
                        jobDedeatilActivity.setArguments(bundle);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobDedeatilActivity, "Job Detail");
                        ft.addToBackStack("Job Detail");
                        ft.commit();
                        SplashActivity.dataVal = null;
                    } else if (SplashActivity.dataVal.contains("/r/")) {

                        String data = SplashActivity.dataVal;
                        // The recruiter id is the text after "/r/" up to the next '-'. For
                        // example, "/r/789-name" gives "789".
                        int pos = data.indexOf("/r/") + 3;

                        String id = data.substring(pos, data.indexOf("-", pos));

                        onFeedClick(mCategoryView);
                        AccountUtils.trackerScreen("Recruiter Profile Screen");
                        toolbar.setNavigationIcon(R.mipmap.back_icon);
                        Bundle bundle = new Bundle();
                        bundle.putString("recruiterId", id);
                        RecruiterFragment recruiterProfile = new RecruiterFragment();
                        recruiterProfile.setArguments(bundle);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, recruiterProfile, "Recruiter Profile");
                        ft.addToBackStack(null);
                        ft.commit();
                    } else if (SplashActivity.dataVal.contains("/registration/verify")) {
                        Intent intent = new Intent(this, VerificationEmailActivity.class);
                        intent.putExtra("title", "verifyemail");
                        startActivity(intent);
                    } else if (SplashActivity.dataVal.contains("meta")) {
                        startActivity(new Intent(this, PersonalizeCategory.class));
                        SplashActivity.dataVal = null;

                    } else if (SplashActivity.dataVal.contains("/k/")) {
                        KeywordFacade keywordFacade = new KeywordFacade();

                        String data = SplashActivity.dataVal;
                        // The id is the text after "jobs-" up to ".html". For example,
                        // ".../k/java-jobs-12.html" gives "12". The same id builds both the title
                        // lookup key and the list URL.
                        int pos = data.indexOf("jobs-") + 5;

                        String id = data.substring(pos, data.indexOf(".html", pos));

                        JobListingFragment fragmentJobList = new JobListingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        // The title from the keyword facade is also kept in the static title field
                        // along with the URL.
                        title = keywordFacade.getKeywordName("keywordlist/" + id);
                        bundle.putString("title", title);
                        bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
                        url = "https://api.jobportal.example/api7/keywordlist/" + id;
                        bundle.putString("argument_url", url);
                        setTitle(title);
                        fragmentJobList.setArguments(bundle);
                        doJOBFEEDFragmentTransaction(fragmentJobList, title);
                        mOpenFragmentId = 104;
                        SplashActivity.dataVal = null;

                    } else if (SplashActivity.dataVal.contains("/c/")) {
                        KeywordFacade keywordFacade = new KeywordFacade();

                        String data = SplashActivity.dataVal;
                        // Same extraction as the keyword link. The "catelist/" prefix selects both
                        // the title lookup and the category list URL.
                        int pos = data.indexOf("jobs-") + 5;

                        String id = data.substring(pos, data.indexOf(".html", pos));
                        JobListingFragment fragmentJobList = new JobListingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        title = keywordFacade.getKeywordName("catelist/" + id);
                        bundle.putString("title", title);
                        bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
                        url = "https://api.jobportal.example/api7/catelist/" + id;
                        bundle.putString("argument_url", url);
                        setTitle(title);
                        fragmentJobList.setArguments(bundle);
                        doJOBFEEDFragmentTransaction(fragmentJobList, title);
                        mOpenFragmentId = 104;
                        SplashActivity.dataVal = null;
                    } else if (SplashActivity.dataVal.contains("mychat")) {
                        onFeedClick(mCategoryView);

                        // Resets the stored chat-notification events before the chat opens.
                        GCMIntentService.eventChat = new ArrayList<>();
                        AccountUtils.trackerScreen("Chat Screen");
                        callMyChat();
                        SplashActivity.dataVal = null;
                    } else if (SplashActivity.dataVal.contains("/cal/pick-date")) {

                        try {
                            onFeedClick(mCategoryView);
                            // slotcalID is everything after "date/". For example,
                            // "/cal/pick-date/abc" gives "abc". The task below takes no arguments,
                            // so slotcalID and calUrl must be set before execute(). Any exception
                            // in this branch is only printed, and dataVal is left set.
                            slotcalID = SplashActivity.dataVal.substring(SplashActivity.dataVal.indexOf("date/") + 5);
                            calUrl = "https://calendar.jobportal.example/calendar/v1/seeker/" + AccountUtils.getobfuscatedUserId() + "/deeplinking";
                            new DeeplinkingUrlTrack().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Links that match no known pattern open in Chrome in a new, cleared task,
                        // and this activity then closes.
                        String url = SplashActivity.dataVal;
                        Intent finalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        finalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finalIntent.setPackage("com.android.chrome");
                        try {
                            // dataVal is cleared before startActivity so the link is not handled
                            // again, even if the launch throws.
                            SplashActivity.dataVal = null;
                            startActivity(finalIntent);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // From API 21 the task is also removed from recents; older
                                // versions only finish.
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }

                        } catch (ActivityNotFoundException e) {
                            // Chrome is probably not installed

                            // Try with the default browser
                            SplashActivity.dataVal = null;
                            // Clearing the package lets any app that handles ACTION_VIEW open the
                            // link when Chrome is absent.
                            finalIntent.setPackage(null);
                            startActivity(finalIntent);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        }
                        SplashActivity.dataVal = null;

                    }
                } else {
                    // Every deep link requires login; a logged-out user is sent to sign-in with
                    // request code 146, and this activity finishes.
                    Intent intent = new Intent(this, SignInActivity.class);
                    startActivityForResult(intent, 146);
                    finish();
                }
            } else if (bnd != null && bnd.get("isUrl") != null && bnd.get("isUrl").toString().length() > 4) {
                onFeedClick(mCategoryView);
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("applied")) {
                if (AccountUtils.isLoggedIn()) {
                    if (bnd.get("jobid") != null && bnd.get("jobid").toString().length() > 0) {
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                            if (bnd != null && bnd.get("jobid") != null) {
                                AccountUtils.trackEvents("Notifications", "jsClickNotiJobUnpublished", "Origin=PushNotification,Jobid=" + bnd.get("jobid").toString() + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                            }

                        }

                        mOpenFragmentId = 104;
                        onFeedClick(mCategoryView);
                        AccountUtils.trackerScreen("JobDetail Activity");
                        Bundle bundle = new Bundle();
                        toolbar.setNavigationIcon(R.mipmap.back_icon);
                        bundle.putString("jobid", bnd.get("jobid").toString());
                        bundle.putString("SCREEN", "PushNotification");
                        JobDetailActivity jobDedeatilActivity = new JobDetailActivity();
                        jobDedeatilActivity.setArguments(bundle);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, jobDedeatilActivity, "Job Detail");
                        ft.addToBackStack("Job Detail");
                        ft.commit();
                    } else {
                        AccountUtils.trackerScreen("Applied Screen");
                        String emptyMessage = getString(R.string.job_applied_empty);
                        // Clears the whole back stack before the applied list opens.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Fragment content = new AppliedJobFragment();
                        // Resets the stored applied-notification events once the user opens this
                        // screen.
                        GCMIntentService.eventApplied = new ArrayList<>();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        bundle.putString("argument_empty_message", emptyMessage);

                        title = "Applied Jobs";
                        bundle.putString("title", "Applied Jobs");
                        bundle.putString("argument_url", "https://api.jobportal.example/api7/appliedjobs/");
                        content.setArguments(bundle);
                        doFragmentTransaction(content, title);
                        mOpenFragmentId = 104;
                        onFeedClick(mCategoryView);
                        AccountUtils.setLeftDrawer("Applied");
                    }
                }
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("interviewinvite")) {
                if (AccountUtils.isLoggedIn()) {
                    if (GCMIntentService.interview != null && GCMIntentService.interview.size() > 0) {
                        // Both interview branches clear the back stack; only this one passes the
                        // tapped invite as "extra_interview".
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        String emptyMessage = getString(R.string.job_applied_empty);
                        Fragment content = new InterviewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        bundle.putString("argument_empty_message", emptyMessage);
                        bundle.putString("title", "Interview");
                        // "pos" must be a valid index into GCMIntentService.interview.
                        // Bundle.getInt returns 0 when the key is missing, which selects the first
                        // invite.
                        bundle.putParcelable("extra_interview", GCMIntentService.interview.get(bnd.getInt("pos")));
                        bundle.putString("origin", "push");
                        bundle.putString("argument_url", "https://api.jobportal.example/calendar/v1/interviews/" + AccountUtils.getobfuscatedUserId());
                        content.setArguments(bundle);
                        doFragmentTransaction(content, "Interview");
                        mOpenFragmentId = 104;
                        onFeedClick(mCategoryView);
                        AccountUtils.setLeftDrawer("Interview");
                    } else {
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        String emptyMessage = getString(R.string.job_applied_empty);
                        Fragment content = new InterviewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        bundle.putString("argument_empty_message", emptyMessage);
                        bundle.putString("title", "Interview");
                        bundle.putString("argument_url", "https://api.jobportal.example/calendar/v1/interviews/" + AccountUtils.getobfuscatedUserId());
                        content.setArguments(bundle);
                        doFragmentTransaction(content, "Interview");
                        mOpenFragmentId = 104;
                        onFeedClick(mCategoryView);
                        AccountUtils.setLeftDrawer("Interview");
                    }

                }

            } else if (bnd != null && bnd.get("jobid") != null && bnd.get("jobid").toString().length() > 0) {
                onFeedClick(mCategoryView);
                if (bnd.get("notificationID") != null) {
                    // Presence is checked with get(), but getInt returns 0 if the value was stored
                    // as another type.
                    AccountUtils.cancelNotificationID(bnd.getInt("notificationID"));
                }

                // The intent action picks what happens with a job id from a notification: APPLY,
                // SAVE, or anything else, which opens job detail.
                if (getIntent().getAction() != null && getIntent().getAction().equals("APPLY")) {

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Notifications", "jsApplyRecommendedJob", "Origin=PushNotification,Jobid=" + bnd.get("jobid").toString() + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    }

                    // Passes 1 for the APPLY action here; the SAVE action below passes 2.
                    new ApplySyncService(bnd.get("jobid").toString(), 1).execute();
                    toolbar.setNavigationIcon(R.mipmap.back_icon);
                    String emptyMessage = getString(R.string.job_similar_empty);

                    Toast.makeText(getApplicationContext(), "You have successfully applied for the job. Here are some similar jobs for you.", Toast.LENGTH_LONG).show();
                    SimilarJobFragment fragment = new SimilarJobFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("argument_is_default_job_list", true);
                    bundle.putBoolean("argument_is_filtered", true);
                    bundle.putString("argument_empty_message", emptyMessage);
                    bundle.putString("title", "Similar Jobs");
                    bundle.putString("argument_url", "https://api.jobportal.example/api7/similarjobs/" + bnd.get("jobid").toString());
                    fragment.setArguments(bundle);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content_frame, fragment, "Notification Similar Jobs");
                    ft.addToBackStack(null);
                    ft.commit();

                } else if (getIntent().getAction() != null && getIntent().getAction().equals("SAVE")) {
                    AccountUtils.trackerScreen("JobDetail Activity");
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Notifications", "jsSaveRecommendedJob", "Origin=PushNotification,Jobid=" + bnd.get("jobid").toString() + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    }
                    // The SAVE action shows only a toast and opens no fragment of its own; the
                    // feed opened above stays on screen.
                    new ApplySyncService(bnd.get("jobid").toString(), 2).execute();

                    Toast.makeText(getApplicationContext(), "You have successfully saved the job.", Toast.LENGTH_LONG).show();

                } else {
                    AccountUtils.trackerScreen("JobDetail Activity");
                    Bundle bundle = new Bundle();

                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                        // equals compares the stored object with the String "4", so it is true
                        // only when dataType was put as a String.
                        if (bnd.get("dataType") != null && bnd.get("dataType").equals("4"))
                            AccountUtils.trackEvents("Notifications", "jsClickNotifStatusChange", "Origin=PushNotification,Jobid=" + bnd.get("jobid").toString() + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                        else
                            AccountUtils.trackEvents("Notifications", "jsViewRecommendedJob", "Origin=PushNotification,Jobid=" + bnd.get("jobid").toString() + "UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);

                    }

                    toolbar.setNavigationIcon(R.mipmap.back_icon);
                    bundle.putString("jobid", bnd.get("jobid").toString());
                    bundle.putString("SCREEN", "PushNotification");
                    JobDetailActivity jobDedeatilActivity = new JobDetailActivity();
                    jobDedeatilActivity.setArguments(bundle);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, jobDedeatilActivity, "Job Detail");
                    ft.addToBackStack("Job Detail");
                    ft.commit();

                }
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("saved")) {
                if (AccountUtils.isLoggedIn()) {
                    AccountUtils.trackerScreen("Saved Jobs Screen");
                    String emptyMessage = getString(R.string.job_saved_empty);
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Fragment content = new SavedJobFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("argument_is_default_job_list", true);
                    bundle.putBoolean("argument_is_filtered", true);
                    bundle.putString("argument_empty_message", emptyMessage);
                    title = "Saved Jobs";
                    bundle.putString("title", "Saved Jobs");
                    bundle.putString("argument_url", "https://api.jobportal.example/api7/savedjobs/");
                    content.setArguments(bundle);
                    doFragmentTransaction(content, "Saved Jobs");
                    mOpenFragmentId = 104;
                    onFeedClick(mCategoryView);
                    AccountUtils.setLeftDrawer("Saved");

                }
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("chat")) {
                if (AccountUtils.isLoggedIn()) {
                    onResultFeedClick(mCategoryView);
                    // Resets the stored chat-notification events before the chat opens.
                    GCMIntentService.eventChat = new ArrayList<>();
                    AccountUtils.trackerScreen("Chat Screen");
                    callMyChat();
                }
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("courseItemDetail")) {
                // The course id comes from AccountUtils rather than from the extras.
                if (AccountUtils.checkInternetConnection()) {

                    onFeedClick(mCategoryView);
                    Bundle data = new Bundle();
                    data.putString("id", AccountUtils.getCourseID());
                    data.putString("Login_Navigation", "LOGIN_NAVIGATION");
                    CourseItemActivity courseItemActivity = new CourseItemActivity();
                    courseItemActivity.setArguments(data);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content_frame, courseItemActivity, "CourseItemActivity");
                    ft.addToBackStack("CourseItemActivity");
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    ft.commit();
                } else
                    AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("feedback_drawer")) {
                if (AccountUtils.checkInternetConnection()) {
                    Intent myIntent = new Intent(this, FeedbackActivity.class);
                    myIntent.putExtra("Login_feedback", "LOGIN_FEEDBACK");
                    startActivity(myIntent);
                } else
                    AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("notificationlist")) {
                if (AccountUtils.isLoggedIn()) {
                    // Drawers are closed before the notification list opens.
                    mDrawerLayout.closeDrawers();
                    mOpenFragmentId = 104;
                    callNotification();
                }

            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("profile")) {
                isHome = false;
                if (AccountUtils.isLoggedIn()) {
                    AccountUtils.trackerScreen("Profile Screen");
                    onResultFeedClick(mCategoryView);
                    mDrawerLayout.closeDrawers();
                    startActivity(new Intent(MainActivity.this, Profile.class));
                    mOpenFragmentId = 104;
                }

            } else if (bnd != null && bnd.get("title") != null && bnd.get("title").toString().equalsIgnoreCase("profileSetting")) {
                isHome = false;
                if (AccountUtils.isLoggedIn()) {
                    mDrawerLayout.closeDrawers();
                    startActivity(new Intent(MainActivity.this, ProfileSettingActivity.class));
                    onResultFeedClick(mCategoryView);
                    mOpenFragmentId = 104;
                }

            } else if (title != null && url != null && (searchString == null)) {    //Keyword and category url
                isHome = false;
                AccountUtils.trackerScreen("Joblist Screen");
                JobListingFragment fragmentJobList = new JobListingFragment();
                setTitle(title);
                Bundle bundle = new Bundle();
                bundle.putBoolean("argument_is_default_job_list", true);
                bundle.putBoolean("argument_is_filtered", true);
                bundle.putString("title", title);
                bundle.putString("argument_empty_message", getString(R.string.job_feed_empty));
                bundle.putString("argument_url", url);
                fragmentJobList.setArguments(bundle);
                doJOBFEEDFragmentTransaction(fragmentJobList, title);
                mOpenFragmentId = 104;
            } else if (searches) {  //Search key and keyword
                if (AccountUtils.checkInternetConnection()) {
                    isHome = false;
                    if (keyList.contains(searchString)) {
                        AccountUtils.trackerScreen("Search Screen");
                        String emptyMessage = getString(R.string.job_saved_empty);
                        Fragment fragment = new SearchJobFragment();
                        setTitle(searchString);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("argument_is_default_job_list", true);
                        bundle.putBoolean("argument_is_filtered", true);
                        bundle.putString("argument_empty_message", emptyMessage);
                        bundle.putString("title", searchString);
                        bundle.putString("argument_url", "https://www.jobportal.example/api7/" + IIMJobsApplication.getApplication().getKeywordUrl(searchString));
                        fragment.setArguments(bundle);
                        doFragmentTransaction(fragment, searchString);
                        mOpenFragmentId = 104;
                    } else {
                        if (AccountUtils.checkInternetConnection()) {
                            AccountUtils.trackerScreen("Search Screen");
                            String emptyMessage = getString(R.string.job_saved_empty);
                            Fragment fragment = new SearchJobFragment();
                            setTitle(searchString);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("argument_is_default_job_list", true);
                            bundle.putBoolean("argument_is_filtered", true);
                            bundle.putString("argument_empty_message", emptyMessage);
                            bundle.putString("title", searchString);
                            bundle.putString("argument_url", "https://api.jobportal.example/api7/search/" + searchString + "/");
                            fragment.setArguments(bundle);
                            doFragmentTransaction(fragment, searchString);
                            mOpenFragmentId = 104;
                        } else
                            AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
                    }
                } else {
                    AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
                }
            } else if (AccountUtils.isLoggedIn() && bnd != null && (bnd.getString("Personalize") != null) && bnd.getString("Personalize").equalsIgnoreCase("Personalize")) {
                startActivity(new Intent(this, PersonalizeCategory.class));
            } else if (!AccountUtils.isLoggedIn() && bnd == null && !isNew.equalsIgnoreCase("true") && (title == null)) {

                AccountUtils.trackerScreen("Jobfeed Screen");
                isNew = "true";
                showFinanceJobsFragment("https://api.jobportal.example/api7/catelist/1", "Production Jobs");

            } else if (bnd != null && bnd.getString("Data_notification") != null && (bnd.getString("Data_notification").equalsIgnoreCase("1") || bnd.getString("Data_notification").equalsIgnoreCase("3"))) {// Job feed update notification
                if (bnd.getString("Data_notification").equalsIgnoreCase("1")) {
                    GCMIntentService.eventOther1 = new ArrayList<>();
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Notifications", "jsClickNotiJobfeedUpdated", "Origin=PushNotification,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    }

                } else if (bnd.getString("Data_notification").equalsIgnoreCase("3")) {
                    GCMIntentService.eventOther3 = new ArrayList<>();
                }
                onFeedClick(mCategoryView);
            } else
                onFeedClick(mCategoryView);// Default: show the job feed

        } else {
            AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
            bnd = null;
            if (AccountUtils.getMyJobFeed() == null || AccountUtils.getMyJobFeed().length() == 0) {
                onFeedClick(mCategoryView);
            } else
                onFeedClick(mCategoryView);
        }
    }

}
