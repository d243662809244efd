package com.welmero.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.welmero.android.JobDetailFragment;
import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.animations.HorizontalScaleAnimation;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IMenuHandler;

/**
 * Hosts every screen as a fragment in R.id.content_frame. The fragment tag doubles as the screen
 * name for the toolbar and back handling. Several fields are static and so shared by all instances
 * and read from other classes.
 */
public class MainActivity extends BaseActionBarActivity
        implements IMenuHandler, IProfileApiCallBack {
    public static String searchString;
    public static boolean searches;
    public static String url;
    public static String title;
    public static ImageView iv_coachmark_filtersave;
    public TextView toolbar_search, toolbar_filter;
    public EditText et_searchtext;
    public IMenuHandler iMenuHandler;
    public Toolbar toolbar;

    public static DrawerLayout mDrawerLayout;
    public static ActionBarDrawerToggle mDrawerToggle;
    public TextView toolbarTitle;
    int commitJobfeed;
    private LinearLayout topLayout;
    private ImageView lineOne;
    private RelativeLayout nameLayout;
    private boolean shouldGoInvisible = false;
    private CharSequence mDrawerTitle, mTitle;
    /**
     * 103 marks the job listing as the last opened screen and is read by isFragmentCreated. 101 is
     * the value before any listing has started.
     */
    private int mOpenFragmentId = 101;
    // 3 = drawer closed, 1 = drawer opened, 2 = category list open
    private int mDrawerState = 3;
    private View mCategoryView;
    private Bundle bnd = null;
    private String isNew = "false";
    private String setTitleSearch = "";

    /**
     * Initializing drawer toggle
     */

    private void setDrawerToggle() {

        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* ActionBarDrawerToggle host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                toolbar,
                R.string.openDrawer, /* "open drawer" description */
                R.string.closeDrawer /* "close drawer" description */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                getLeftDrawerAction();

                // Closed state is 3 (see the field comment). It is set after getLeftDrawerAction
                // has run.
                mDrawerState = 3;
                // Only a visible fragment tagged "fragment tag" gets its title and menu restored.
                // Other screens keep their own toolbar state.
                if(getSupportFragmentManager().findFragmentByTag("fragment tag") != null && (
                        getSupportFragmentManager().findFragmentByTag("fragment tag").isVisible())) {
                    /*
                     * Restoring list position, action bar title and
                     * option menu
                     */
                    setRightListPadding(0);
                    getSupportActionBar().setTitle(mTitle);
                    ActivityCompat.invalidateOptionsMenu(MainActivity.this);
                    // The flag is set before the menu is invalidated so the rebuilt menu sees the
                    // new value.
                    shouldGoInvisible = false;
                    invalidateOptionsMenu();
                }

            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);

                // Open state is 1.
                mDrawerState = 1;
                setprofilePicFromDB();
                getLeftDrawerAction();

                // The chat count is requested only when a connection is available.
                if (AccountUtils.checkInternetConnection()) {
                    checkChatCount();
                }
                if(getSupportFragmentManager().findFragmentByTag("fragment tag") != null && (
                        getSupportFragmentManager().findFragmentByTag("fragment tag").isVisible())){


                /*
                 * Showing the drawer title and hiding the option menu items
                 */
                    getSupportActionBar().setTitle(mDrawerTitle);
                    ActivityCompat.invalidateOptionsMenu(MainActivity.this);
                    // The flag is set before invalidating so the rebuilt menu sees the drawer as
                    // open.
                    shouldGoInvisible = true;
                    invalidateOptionsMenu();
                }
            }


        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The toggle calls this only while its drawer indicator is disabled, so the navigation
        // icon then acts as back.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On these detail screens the home button acts as back. This check comes before the
        // category list check, so it wins even while the list is open.
        if (item.getItemId() == android.R.id.home && (
                (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Job Detail")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Applied Jobs")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Profile")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Saved Jobs")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Recruiter Profile")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Similar Jobs")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Notification Similar Jobs")) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("TXTTAG")))) {
            onBackPressed();
            return true;
        } else if (mDrawerState == 2 &&
                item.getItemId() == android.R.id.home) {
            closeLeftList();
            return true;
        } else if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            if (!shouldGoInvisible) {
                shouldGoInvisible = true;
                invalidateOptionsMenu();
            } else {
                shouldGoInvisible = false;
                invalidateOptionsMenu();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private void closeLeftList() {
        animateCategoryList(true);
    }

    /**
     * Shows the job listing fragment for the given url and sets the title.
     *
     * @param url
     * @param title
     */
    public void showJobsFragment(String url, String title) {
        if (!isFragmentCreated()) {
            startJobListingFragment(url, title);
        } else {
            startJobListingFragment(url, title);
        }
        setTitle(title);
    }

    /**
     * Using {@link JobListingFragment} create and add fragment.
     *
     * @param url
     * @param title
     */
    private void startJobListingFragment(String url, String title) {
        // A new fragment is created on every call; any earlier listing stays on the back stack
        // beneath it.
        JobListingFragment jobListingFragment = new JobListingFragment();
        attachArguments(url, jobListingFragment, title);
        doJOBFEEDFragmentTransaction(jobListingFragment, title);
        mOpenFragmentId = 103;
    }

    /**
     * Attach arguments to {@link JobListingFragment}
     *
     * @param url
     * @param jobListingFragment
     * @param title
     */
    private void attachArguments(String url,
                                 JobListingFragment jobListingFragment, String title) {
        // The keys are read by JobListingFragment. Both flags are always true for listings started
        // here.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("argument_url", url);
        bundle.putBoolean("argument_is_filtered", true);
        bundle.putBoolean("argument_is_default_job_list",
                true);
        jobListingFragment.setArguments(bundle);
    }

    public void validateCoachmark() {
        // Only with a non-empty cookie. If the save coach mark flag is set the image is hidden;
        // otherwise it is shown only on "My Jobfeed" and left as is elsewhere.
        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
            if (AccountUtils.getJobFilterSaveCoachMark()) {
                iv_coachmark_filtersave.setVisibility(View.GONE);
            } else if(getVisibleFragment().getTag().equals("My Jobfeed")) {
                iv_coachmark_filtersave.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Check if the fragment is already created.
     *
     * @return
     */
    private boolean isFragmentCreated() {

        // True only if a job listing was the last screen started and a fragment tagged "fragment
        // tag" exists.
        if (103 == mOpenFragmentId) {

            if (getSupportFragmentManager().findFragmentByTag(
                    "fragment tag") != null)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    /**
     * The class name is the back stack name. If an entry with that name exists, everything above
     * it is popped and newFragment is never added. Otherwise it is added under that name.
     */
    private void replaceFragment(Fragment newFragment) {
        String backStateName = newFragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, newFragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }

    }

    /**
     * The title is also the fragment tag, so it must match the literal tags compared in
     * onBackPressed and onOptionsItemSelected. Each call adds one back stack entry, which the
     * entry count checks there rely on.
     */
    void doFragmentTransaction(Fragment newFragment, String title) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, newFragment, title)
                .addToBackStack(null)
                .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out)
                .commit();

        mDrawerLayout.closeDrawers();

    }

    void doJOBFEEDFragmentTransaction(Fragment newFragment, String title) {
        // mTitle is stored first so that closing the drawer restores this title.
        this.mTitle = title;
        setFilterFontIcon();
        // With addToBackStack, commit() returns the id of the new back stack entry.
        commitJobfeed = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, newFragment, title)
                .addToBackStack(null)
                .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out)
                .commit();
        mDrawerLayout.closeDrawers();
    }

    /**
     * Method to animate category list with a horizontal scale animation.
     *
     * @param listIsOpening
     */
    private void animateCategoryList(boolean listIsOpening) {
        // Clearing first stops an unfinished animation from running alongside the new one.
        mCategoryView.clearAnimation();
        HorizontalScaleAnimation animation = new HorizontalScaleAnimation(
                listIsOpening);
        animation.setAnimationListener(animListener);
        mCategoryView.startAnimation(animation);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle is kept so it can be put back after the drawer closes.
        mTitle = title;
        toolbarTitle.setText(mTitle);
    }

    /**
     * Setting the padding for Right Drawer List as a percentage of the list width.
     */
    private void setRightListPadding(int from) {

        // A 1 ms zero-distance animation replaces any animation still running on the list before
        // the new layout params apply.
        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                0.0f);

        translateAnimation.setDuration(1);
        mCategoryView.startAnimation(translateAnimation);
        int listViewWidth = mCategoryView.getWidth();
        int listViewHeight = mCategoryView.getHeight();
        FrameLayout.LayoutParams categoryParam = new FrameLayout.LayoutParams(
                listViewWidth, listViewHeight);
        // from is a percentage of the current width. For a width of 400 px and from = 25, the
        // margin is 100 px; integer division drops any fraction. Before layout the width is 0, so
        // both the size and the margin are 0.
        categoryParam.leftMargin = from * listViewWidth / 100;
        categoryParam.gravity = Gravity.NO_GRAVITY;
        mCategoryView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        mCategoryView.setLayoutParams(categoryParam);
    }

    /**
     * Setting the padding for Left Drawer List as a percentage of the list width.
     *
     */
    private void setLeftListPadding(int from) {

        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                0.0f);

        translateAnimation.setDuration(1);
        mCategoryView.startAnimation(translateAnimation);
        int listViewWidth = mCategoryView.getWidth();
        int listViewHeight = mCategoryView.getHeight();
        FrameLayout.LayoutParams categoryParam = new FrameLayout.LayoutParams(
                listViewWidth, listViewHeight);
        // Same rule as setRightListPadding; only the background colour differs.
        categoryParam.leftMargin = from * listViewWidth / 100;
        categoryParam.gravity = Gravity.NO_GRAVITY;
        mCategoryView.setBackgroundColor(Color.WHITE);
        mCategoryView.setLayoutParams(categoryParam);

    }

    @Override
    public void onBackPressed() {
        // State 2 means the category list is open. Back only closes it and clears the shared
        // search state; the fragment back stack is left alone.
        if (mDrawerState == 2) {

            // These fields are static and shared by every instance, so they must be reset by hand.
            url = null;
            title = null;
            searches = false;
            searchString = null;
            isNew = "false";
            nameLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            lineOne.setVisibility(View.VISIBLE);
            closeLeftList();
            return;
        } else {
            setUserDetailonSlideDrawer();
            // A visible fragment without a tag skips every branch and falls through to the default
            // pop.
            if ((this.getVisibleFragment() != null) &&(!(this.getVisibleFragment().getTag() == null)) ){
                if (AccountUtils.isLoggedIn() && this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("My Jobfeed")) {

                    // The job feed is the only entry left, so back leaves the activity instead of
                    // popping to an empty container. finishAfterTransition needs API 21.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                        if (Build.VERSION.SDK_INT >= 21) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                        return;
                    }

                }   else if (this.getVisibleFragment() != null &&  (this.getVisibleFragment().getTag().equals("Applied Jobs") ||
                        this.getVisibleFragment().getTag().equals("Saved Jobs") ||
                        this.getVisibleFragment().getTag().equals("Profile") ||
                        this.getVisibleFragment().getTag().equals("Recruiter Profile"))) {

                    // Applied or saved jobs reached from the profile entry get the drawer
                    // indicator back before the screen is left.
                    if ((this.getVisibleFragment().getTag().equals("Applied Jobs") ||
                            this.getVisibleFragment().getTag().equals("Saved Jobs")) &&
                            (AccountUtils.getLeftDrawer().equalsIgnoreCase("Profile"))) {

                        getSupportActionBar().setDisplayShowHomeEnabled(true);
                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                    }

                    AccountUtils.validateAndroidVersion();
                    // Opened from a deep link: restart the main screen instead of going back
                    if (SplashActivity.dataVal != null && (SplashActivity.dataVal.contains("applied-jobs") || SplashActivity.dataVal.contains("saved-jobs") ||
                            (SplashActivity.dataVal.contains("profile") && !(SplashActivity.dataVal.contains("settings"))) || SplashActivity.dataVal.contains("/r/"))) {

                        searches = false;
                        searchString = null;
                        url = null;
                        title = null;

                        Intent refresh = new Intent(this, MainActivity.class);
                        // CLEAR_TOP with CLEAR_TASK discards the whole task, so the new
                        // MainActivity starts with an empty back stack.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(refresh);
                        // Clearing the link means a later back press on the same screen no longer
                        // forces a restart.
                        SplashActivity.dataVal = null;
                        return;
                    } else if (bnd != null && bnd.get("title") != null && (bnd.get("title").toString().equalsIgnoreCase("Applied") || bnd.get("title").toString().equalsIgnoreCase("Saved") || bnd.get("title").toString().equalsIgnoreCase("Profile"))) {

                        searches = false;
                        searchString = null;
                        url = null;
                        title = null;

                        Intent refresh = new Intent(this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(refresh);
                        SplashActivity.dataVal = null;

                        return;

                    }
                } else if (this.getVisibleFragment() != null && (this.getVisibleFragment().getTag().equals("Job Detail") || this.getVisibleFragment().getTag().equals("Notification Similar Jobs"))) {
                    if (toolbar.getVisibility() == View.GONE) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    if (getSupportFragmentManager().getBackStackEntryCount() <= 2) {
                        // The 150 ms delay runs this after the method returns, so it acts after
                        // super.onBackPressed has popped the detail screen. At two entries or
                        // fewer, the screen being returned to is the root list, so the toolbar's
                        // search, filter and drawer indicator are restored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                hideKeyBoard();

                                // Menu handling goes back to this activity once the detail screen
                                // is gone.
                                iMenuHandler = MainActivity.this;
                                toolbarTitle.setVisibility(View.VISIBLE);
                                toolbarTitle.setText(toolbarTitle.getText().toString());
                                et_searchtext.setVisibility(View.GONE);
                                mDrawerToggle.setDrawerIndicatorEnabled(true);
                                getSupportActionBar().setDisplayShowHomeEnabled(true);
                                // These left drawer sections keep search and filter hidden.
                                if (!AccountUtils.getLeftDrawer().equalsIgnoreCase("Applied") &&
                                        !AccountUtils.getLeftDrawer().equalsIgnoreCase("Interview") &&
                                        !AccountUtils.getLeftDrawer().equalsIgnoreCase("Saved") &&
                                        !AccountUtils.getLeftDrawer().equalsIgnoreCase("Notification")) {
                                    toolbar_search.setVisibility(View.VISIBLE);
                                    toolbar_filter.setVisibility(View.VISIBLE);

                                    toolbar_search.setText("\ue819");
                                    toolbar_filter.setText("\ue814");
                                    toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                                    toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                                    setFilterFontIcon();
                                }
                            }
                        }, 150L);
                    }

                    AccountUtils.validateAndroidVersion();
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Recruiter Profile") || this.getVisibleFragment().getTag().equals("TXTTAG")) {
                    // default back navigation
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Deeplinking Showcase")) {

                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);;
                    toolbar_search.setText("\ue819");
                    toolbar_filter.setText("\ue814");
                    toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                    toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));

                    setFilterFontIcon();
                } else if (this.getVisibleFragment() != null && (this.getVisibleFragment().getTag().equals("Showcase Home"))) {
                    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                    // With one or two entries, the pop returns to the root screen, which uses the
                    // drawer toolbar.
                    if (backStackEntryCount == 1 || backStackEntryCount == 2) {

                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                        getSupportActionBar().setDisplayShowHomeEnabled(true);;
                        toolbar_search.setText("\ue819");
                        toolbar_filter.setText("\ue814");
                        toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                        toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));

                        setFilterFontIcon();
                    }
                } else if (this.getVisibleFragment() != null && (this.getVisibleFragment().getTag().equals("Insight Home")) || (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("New Showcase"))) {
                    // default back navigation
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("ChatActivity")) {

                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);;
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Sc JobDetails")) {
                    // default back navigation
                } else if (this.getVisibleFragment() != null && (this.getVisibleFragment().getTag().equalsIgnoreCase("CourseItemActivity"))) {
                    // At two entries or fewer the course item returns to the root screen, so the
                    // search box is swapped back for the title and icons.
                    if (getSupportFragmentManager().getBackStackEntryCount() <= 2) {
                        et_searchtext.setVisibility(View.GONE);
                        toolbarTitle.setVisibility(View.VISIBLE);
                        toolbar_search.setVisibility(View.VISIBLE);
                        toolbar_filter.setVisibility(View.VISIBLE);
                        getSupportActionBar().setDisplayShowHomeEnabled(true);;
                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                        toolbar_search.setText("\ue819");
                        toolbar_filter.setText("\ue814");
                        toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                        toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));

                        setFilterFontIcon();
                    }
                } else if ((this.getVisibleFragment() != null && (this.getVisibleFragment().getTag().equalsIgnoreCase("Similar Courses"))) ||
                        (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("Similar Jobs"))) {
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("SearchKeyowrd")) {
                    // default back navigation
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("SearchJobList")) {
                    // The search list hides the cursor before it is left.
                    et_searchtext.setCursorVisible(false);
                } else if (this.getVisibleFragment() != null && this.getVisibleFragment().getTag().equals("SearchFragment")) {
                    // Deferred like the job detail case so the title in setTitleSearch and the
                    // toolbar icons are restored after the search fragment has been popped.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            hideKeyBoard();

                            iMenuHandler = MainActivity.this;

                            et_searchtext.setVisibility(View.GONE);
                            toolbarTitle.setVisibility(View.VISIBLE);
                            toolbarTitle.setText(setTitleSearch);
                            toolbar_search.setVisibility(View.VISIBLE);
                            toolbar_filter.setVisibility(View.VISIBLE);

                            getSupportActionBar().setDisplayShowHomeEnabled(true);
                            mDrawerToggle.setDrawerIndicatorEnabled(true);
                            toolbar_search.setText("\ue819");
                            toolbar_filter.setText("\ue814");
                            toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                            toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));

                            setFilterFontIcon();
                        }
                    }, 150L);
                } else if (AccountUtils.isLoggedIn()) {
                    // Logged in, and none of the tags above matched. Navigation screens restart
                    // the main screen; anything else ends the activity. Both paths return before
                    // the default pop.
                    if (this.getVisibleFragment() != null &&
                            (this.getVisibleFragment().getTag().equals("NavProfile") ||
                                    this.getVisibleFragment().getTag().equals("Interview") ||
                                    this.getVisibleFragment().getTag().equals("Nav Saved Jobs") ||
                                    this.getVisibleFragment().getTag().equals("MyChat") ||
                                    this.getVisibleFragment().getTag().equals("NotificationList") ||
                                    this.getVisibleFragment().getTag().equals("Nav Applied Jobs"))) {
                        Intent refresh = new Intent(this, MainActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(refresh);
                    } else {
                        finish();
                    }
                    return;
                } else {
                    finish();
                    return;
                }
            }
        }

        // Runs only when at least one job id was collected. Branches that return above skip this
        // and the default pop.
        if(JobDetailFragment.jobIDS != null && JobDetailFragment.jobIDS.size() > 0){
            new PostJobViewed().execute();
        }

        // Reached only by branches that did not return. It pops the top back stack entry, so the
        // tag checks above describe the screen being left, not the one shown next.
        super.onBackPressed();

    }

}
