package com.welmero.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.welmero.android.AppliedJobFragment;
import com.welmero.android.ConnectWithFragment;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.SavedJobFragment;
import com.welmero.android.adapter.ExpandableListAdapter;
import com.welmero.android.interviewinvite.InterviewFragment;
import com.welmero.android.model.SubCategory;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.profile.Profile;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.Logout;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen hosting the navigation drawer: a header of account shortcuts, a fixed list of job
 * categories and a footer of settings, feedback and logout. It also swaps the job list fragments
 * shown in the content area.
 */
public class MainActivity extends BaseActionBarActivity  implements IMenuHandler,IProfileApiCallBack{

    /**
     * Every drawer action that leaves the default screen sets this to false, whether or not the
     * user ends up on the login screen.
     */
    public boolean isHome=true;

    public static DrawerLayout mDrawerLayout;
    public Toolbar toolbar;
    public EditText et_searchtext;
    public TextView toolbarTitle, toolbar_search, toolbar_filter;
    /**
     * Search state is shared through static fields; opening the job feed resets both to "no
     * search".
     */
    public static boolean searches = false;
    public static String searchString = null;
    public static ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set when the job feed opens, before its fragment transaction is posted, so the statics
     * already hold the feed's URL and title when the transaction runs.
     */
    public static String title,url;
    /**
     * Stays -1 until a category row is clicked.
     */
    public static int ids = -1;
    private View mCategoryView;
    private NavigationView navigationView;
    private LinearLayout settings;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    /**
     * 101 is the starting value; the job feed sets 103, and interview, saved and applied jobs all
     * set 104.
     */
    private int mOpenFragmentId = 101;
    public static ImageView iv_coachmark_filtersave;
    private LinearLayout myChat;
    private ImageView profileImage;
    private TextView upgradeImage;
    private TextView upgradeImageTextIcon;
    private TextView countRemaining;
    private LinearLayout linearProfile;
    private LinearLayout jobApplied;
    private LinearLayout feed_back_left_drawer;
    private TextView nameText;
    private TextView promember;
    private TextView emailText;
    private LinearLayout jobFeed;
    private LinearLayout jobsSaved;
    private RelativeLayout nameLayout;
    private View expandableheaderView,expandablefooterView;
    private LinearLayout logout_left_drawer;
    private LinearLayout topLayout;
    private LinearLayout interview;
    private TextView textView_chatcount;
    private TextView textView_notificationcount;
    private TextView textView_profilenew;
    private TextView tv_explorejobcategory;
    private LinearLayout ll_notification;
    private ImageView lineOne;
    private ImageView imgView;

    private ExpandableListAdapter expandableListAdapter;
    private HashMap<String,List<SubCategory>> expandableListDetail;
    private List<String> expandableListTitle;
    private List<String> expandableListIDs;
    private ArrayAdapter<String> adapter;
    private ListView expandableListView;
    private ArrayList<String> id;
    private List<String> keyList;


    /**
     * Builds the toolbar, the drawer header, category list and footer, and all drawer click
     * handlers. At the end it starts the first data load and prepares the keyword adapter.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar so the toolbar is already the action bar; it is called
        // again whenever a category is chosen.
        menuCustumicons(toolbar);

        navigationView = (NavigationView)findViewById(R.id.nav_view);

        iv_coachmark_filtersave = (ImageView) findViewById(R.id.iv_coachmark_filtersave);
        // Returning true consumes the touch, so any touch on the coach mark records it as seen and
        // hides it.
        iv_coachmark_filtersave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AccountUtils.setJobFilterSaveCoachMark(true);
                iv_coachmark_filtersave.setVisibility(View.GONE);
                return true;
            }
        });

        imgView = new ImageView(getApplicationContext());
        // Header and footer are inflated with no parent because the ListView adopts them below;
        // their children must be looked up through these views, not the activity.
        expandableheaderView  = View.inflate(this, R.layout.list_header, null);
        expandablefooterView = View.inflate(this, R.layout.list_footer_navigation, null);

        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        mCategoryView=(View) findViewById(R.id.category_container);

        ttfImageDisplay(expandableheaderView,expandablefooterView);

        // This list and expandableListIDs are parallel: index i of one pairs with index i of the
        // other. Both must hold the same number of entries (14) and keep the same order, or a
        // click sends the wrong ID or goes past the end of the list.
        expandableListTitle = new ArrayList<>();
        expandableListTitle.add("Production Jobs");
        expandableListTitle.add("Quality/Process Improvement Jobs");
        expandableListTitle.add("Packaging Jobs");
        expandableListTitle.add("Logistics/Warehousing/Distribution Jobs");
        expandableListTitle.add("Safety/Health/EnviromentJobs");
        expandableListTitle.add("R&D/Design/Product Development Jobs");
        expandableListTitle.add("Electrical/Mechanical Jobs");
        expandableListTitle.add("Engineering/Cement/Civil/Structure Jobs");
        expandableListTitle.add("Energy/Power/Oil and Gas/Infrastructure Jobs");
        expandableListTitle.add("Chemicals/Petro-chemicals/Plastics/Rubber Jobs");
        expandableListTitle.add("Finance/Liaison Jobs");
        expandableListTitle.add("Water Treatment/Waste Management/Recycling Jobs");
        expandableListTitle.add("Technical/IT/Support Jobs");
        expandableListTitle.add("Metal and Mining Jobs");

        expandableListIDs = new ArrayList<>();
        expandableListIDs.add("1");
        expandableListIDs.add("2");
        expandableListIDs.add("3");
        expandableListIDs.add("4");
        expandableListIDs.add("5");
        expandableListIDs.add("6");
        expandableListIDs.add("7");
        expandableListIDs.add("8");
        expandableListIDs.add("9");
        expandableListIDs.add("10");
        expandableListIDs.add("11");
        expandableListIDs.add("12");
        expandableListIDs.add("13");
        expandableListIDs.add("14");

        expandableListView = (ListView) findViewById(R.id.expandableListView);
        // Header and footer are added as non-selectable and before setAdapter. So they never reach
        // onItemClick, and category rows start at list position 1.
        expandableListView.addHeaderView(expandableheaderView, null, false);
        expandableListView.addFooterView(expandablefooterView,null, false);

        //ADD ADAPTER for the expandable list view
        expandableListAdapter = new com.welmero.android.adapter.ExpandableListAdapter(this, expandableListTitle,expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ids counts list positions including the header, so it is one more than the list
                // index. The first category sits at position 1, giving ids 2 and ID "1".
                ids=position+1;
                menuCustumicons(toolbar);
                FragmentManager fm = getSupportFragmentManager();
                // Clears the whole back stack so Back does not return to screens opened before the
                // category.
                fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

                // An empty value clears the remembered drawer selection, since a category is not
                // one of the named drawer entries.
                AccountUtils.setLeftDrawer("");

                // position - 1 skips the list header view
                AccountUtils.trackEvents("Category Expandable Subcategory", "Category action on " + expandableListTitle.get(position - 1), expandableListTitle.get(position-1)+" "+ expandableListIDs.get(position-1) + "/expandableListView", null);
                // Example: the third category is at position 3, index 2, so it loads
                // ".../catelist/3" titled "Packaging Jobs".
                selectItem("https://app.jobportal.example/api7/catelist/"+ expandableListIDs.get(position-1), (String) expandableListTitle.get(position-1));

            }
        });

        // These lookups go through the header and footer views. Until the ListView lays them out,
        // they are not in the activity's hierarchy, so findViewById on the activity would not find
        // them.
        tv_explorejobcategory = (TextView)expandableheaderView.findViewById(R.id.tv_explorejobcategory);
        tv_explorejobcategory.setTypeface(AccountUtils.robotoMediumfont());

        nameLayout= (RelativeLayout)expandableheaderView.findViewById(R.id.nameData);
        topLayout = (LinearLayout) findViewById(R.id.drawer_top_cell);
        lineOne=(ImageView)findViewById(R.id.iv_main);
        profileImage= (ImageView)expandableheaderView.findViewById(R.id.profileImage);
        upgradeImage= (TextView)expandableheaderView.findViewById(R.id.upgradeImage);
        upgradeImage.setTypeface(AccountUtils.robotoMediumfont());
        upgradeImageTextIcon= (TextView)expandableheaderView.findViewById(R.id.upgradeImageTextIcon);
        upgradeImageTextIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        countRemaining = (TextView)expandableheaderView.findViewById(R.id.countremain);
        countRemaining.setTypeface(AccountUtils.robotoRegularfont());
        interview= (LinearLayout) expandableheaderView.findViewById(R.id.interview);
        nameText=(TextView) expandableheaderView.findViewById(R.id.nameText);
        nameText.setTypeface(AccountUtils.robotoMediumfont());
        promember=(TextView) expandableheaderView.findViewById(R.id.promember);
        promember.setTypeface(AccountUtils.robotoRegularfont());
        emailText=(TextView) expandableheaderView.findViewById(R.id.mailText);
        emailText.setTypeface(AccountUtils.robotoRegularfont());
        jobFeed = (LinearLayout) expandableheaderView.findViewById(R.id.jobsFeed);
        jobApplied = (LinearLayout) expandableheaderView.findViewById(R.id.jobsApplied);
        linearProfile = (LinearLayout) expandableheaderView.findViewById(R.id.myprofile);
        jobsSaved = (LinearLayout) expandableheaderView.findViewById(R.id.jobsSaved);
        settings =(LinearLayout) expandablefooterView.findViewById(R.id.settings);
        feed_back_left_drawer = (LinearLayout) expandablefooterView.findViewById(R.id.feed_back_left_drawer);
        logout_left_drawer =(LinearLayout) expandablefooterView.findViewById(R.id.logout_left_drawer);
        myChat = (LinearLayout)expandableheaderView.findViewById(R.id.myChat);
        ll_notification = (LinearLayout)expandableheaderView.findViewById(R.id.ll_notification);
        textView_chatcount = (TextView)expandableheaderView.findViewById(R.id.textView_chatcount);
        // Badges start hidden; only checkChatCount and the counts loaded later can show them.
        textView_chatcount.setVisibility(View.GONE);
        textView_notificationcount = (TextView)expandableheaderView.findViewById(R.id.textView_notificationcount);
        textView_notificationcount.setVisibility(View.GONE);
        textView_profilenew = (TextView)expandableheaderView.findViewById(R.id.textView_profilenew);
        textView_profilenew.setVisibility(View.GONE);
        getLeftDrawerAction();
        setEditTextResult();
        interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.checkInternetConnection()){
                    if(AccountUtils.isLoggedIn()){
                        toolbarTitle.setVisibility(View.VISIBLE);
                        et_searchtext.setVisibility(View.GONE);
                        // Runs 100 ms later, on the main thread, after the current click has been
                        // handled.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String emptyMessage=getString(R.string.job_applied_empty);
                                InterviewFragment fragment=new InterviewFragment();
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("argument_is_default_job_list",true);
                                bundle.putBoolean("argument_is_filtered",true);
                                bundle.putString("argument_empty_message",emptyMessage);
                                bundle.putString("title","Interview");
                                bundle.putString("argument_url","https://app.jobportal.example/calendar/v1/interviews/"+(AccountUtils.getobfuscatedUserId()));
                                fragment.setArguments(bundle);
                                doFragmentTransaction(fragment,"Interview");
                                // Interview shares id 104 with the saved and applied job lists.
                                mOpenFragmentId = 104;
                            }
                        },100);
                    }else{
                        Intent intent = new Intent(MainActivity.this,ConnectWithFragment.class);
                        // Request code 137 is also used by the applied-jobs entry, so a result for
                        // it cannot tell the two apart.
                        startActivityForResult(intent,137);
                    }

                    // Runs for logged-out users too, so the drawer remembers "Interview" even when
                    // the login screen was opened instead.
                    AccountUtils.setLeftDrawer("Interview");
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    isHome=false;
                    // "LoggedIn" is reported only with a non-empty cookie and a known user ID;
                    // otherwise the event is sent without a user ID.
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0 && AccountUtils.getUser() != null && AccountUtils.getUser().getId() != null)
                        AccountUtils.trackEvents("Navigation", "jsClickInterview", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                    else
                        AccountUtils.trackEvents("Navigation", "jsClickInterview", "Origin=NavDrawer,Status=LoggedOut", null);
                }
                else{
                    AccountUtils.snackBarMessage(MainActivity.this,v,"No internet connection");
                }
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHome=false;
                if(AccountUtils.isLoggedIn()){
                    Intent intent = new Intent(MainActivity.this, Profile.class);
                    startActivity(intent);
                }else{

                    Intent intent = new Intent(MainActivity.this,ConnectWithFragment.class);
                    // Request code 146 is shared with the "my profile" entry; both open the same
                    // screen.
                    startActivityForResult(intent,146);
                }

                if (AccountUtils.getCookie()!= null && AccountUtils.getCookie().length() >0)
                    AccountUtils.trackEvents("Navigation", "jsClickProfile", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                else
                    AccountUtils.trackEvents("Navigation", "jsClickProfile", "Origin=NavDrawer,Status=LoggedOut", null);
            }
        });
        ll_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNotification();

            }
        });

        myChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.setLeftDrawer("MyChat");

                callMyChat();

            }
        });

        // mDrawerToggle is static and used by every click listener above. Those listeners run only
        // after initViews finishes, so setDrawerToggle must keep assigning it here.
        mDrawerTitle = mTitle = getTitle();
        setDrawerToggle();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        jobFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.checkInternetConnection()){
                    AccountUtils.setLeftDrawer("JobFeed");
                    toolbarTitle.setVisibility(View.VISIBLE);
                    et_searchtext.setVisibility(View.GONE);
                    toolbar_search.setVisibility(View.VISIBLE);
                    toolbar_filter.setVisibility(View.VISIBLE);
                    // Opening the job feed discards any category or search: static title, URL and
                    // search state are all cleared.
                    title=null;
                    url=null;
                    searches=false;
                    searchString=null;
                    isHome=false;
                    if(AccountUtils.isLoggedIn()){
                        mDrawerLayout.closeDrawers();
                        // The feed is rebuilt only when a fragment is visible and its tag is not
                        // "My Jobfeed". If the feed is already showing, or nothing is visible, the
                        // click only closes the drawer and resets state. The toolbar icons are
                        // also changed only in this branch.
                        if(getVisibleFragment()!=null&&!(getVisibleFragment().getTag().equals("My Jobfeed"))){
                            FragmentManager fm = getSupportFragmentManager();
                            // popBackStack is asynchronous, so the new fragment is added in a
                            // delayed callback that runs after the pop.
                            fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                                    JobListingFragment fragment = new JobListingFragment();
                                    MainActivity.url="https://app.jobportal.example/api7/jobfeed/";
                                    // Must stay equal to the tag checked above, or a second tap
                                    // would rebuild the feed again.
                                    MainActivity.title="My Jobfeed";
                                    attachArguments("https://app.jobportal.example/api7/jobfeed/",fragment,"My Jobfeed");
                                    doJOBFEEDFragmentTransaction(fragment,title);
                                    mOpenFragmentId = 103;
                                }
                            },100);
                            toolbar_search.setText("\ue819");
                            toolbar_filter.setText("\ue814");
                            toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                            toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
                            setFilterFontIcon();
                        }

                    }else{
                        Intent intent = new Intent(MainActivity.this,ConnectWithFragment.class);
                        startActivityForResult(intent,135);
                    }
                }
                else{
                    AccountUtils.snackBarMessage(MainActivity.this,v,"No internet connection");
                }
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
                    AccountUtils.trackEvents("Navigation", "jsClickJobfeed", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                else
                    AccountUtils.trackEvents("Navigation", "jsClickJobfeed", "Origin=NavDrawer,Status=LoggedOut", null);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountUtils.setLeftDrawer("Settings");
                // Unlike feedback, settings is tracked before the connectivity check, so offline
                // taps are recorded too.
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
                    AccountUtils.trackEvents("Navigation", "jsClickSettings", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                else
                    AccountUtils.trackEvents("Navigation", "jsClickSettings", "Origin=NavDrawer,Status=LoggedOut", null);
                if(AccountUtils.checkInternetConnection()){
                    isHome=false;
                    if(AccountUtils.isLoggedIn()){
                        // Copies the toolbar text into the activity title before leaving for the
                        // settings screen.
                        setTitle(toolbarTitle.getText());
                        Intent intent = new Intent(MainActivity.this, ProfileSettingActivity.class);
                        startActivity(intent);

                    }else{
                        Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
                        startActivityForResult(intent, 145);
                    }
                }else{
                    AccountUtils.snackBarMessage(MainActivity.this,v,"No internet connection");
                }
            }
        });
        feed_back_left_drawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AccountUtils.checkInternetConnection()){
                    // Tracked only when online, because this whole block sits inside the
                    // connectivity check.
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
                        AccountUtils.trackEvents("Navigation", "jsClickFeedback", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                    else
                        AccountUtils.trackEvents("Navigation", "jsClickFeedback", "Origin=NavDrawer,Status=LoggedOut", null);
                    isHome=false;
                    if(AccountUtils.isLoggedIn()){
                        setTitle(toolbarTitle.getText());
                        AccountUtils.trackEvents("Category MainActivity", "Feedback action", "feed_back_left_drawer Click", null);
                        Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                        // The drawer is closed only on the logged-in path; when the login screen
                        // opens instead, it stays open behind it.
                        mDrawerLayout.closeDrawers();
                    }else{
                        Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
                        startActivityForResult(intent, 152);
                    }
                }else{
                    AccountUtils.snackBarMessage(MainActivity.this,v,"No internet connection");
                }
            }
        });
        logout_left_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }

            // Logged-in users get a confirmation dialog. Anyone else is sent to sign-in, with the
            // task cleared so Back cannot return here.
            private void logout() {
                if(AccountUtils.isLoggedIn()){
                    mDrawerLayout.closeDrawers();
                    AccountUtils.trackEvents("Category MainActivity", "Logout action", "logout_left_drawer Click", null);
                    AccountUtils.setLayout("Logout");
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                    builder1.setTitle("Logout");
                    builder1.setMessage("Are you sure you want to logout?");
                    // Not cancelable, so only Yes or No can dismiss the dialog.
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    AccountUtils.trackEvents("NavigationDrawer", "jsLogout", "Origin = NavigationDrawer  ," + "UserId=" + AccountUtils.getUser().getId(), null);
                                    // Logging out starts only after Yes; No just cancels the
                                    // dialog.
                                    new Logout(MainActivity.this).execute();
                                }
                            });
                    builder1.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    AccountUtils.trackEvents("NavigationDrawer", "Logout Dialog action", "No Click", null);
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }else{
                    Intent intent = new Intent(MainActivity.this, SignInActivity.class);
                    // CLEAR_TASK together with NEW_TASK clears every activity in the task, this
                    // one included, before sign-in starts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
        jobsSaved.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AccountUtils.checkInternetConnection()){
                    if(AccountUtils.isLoggedIn()){
                        toolbarTitle.setVisibility(View.VISIBLE);
                        et_searchtext.setVisibility(View.GONE);
                        FragmentManager fm = getSupportFragmentManager();
                        // Same order as the job feed: pop everything first, then add the new list
                        // 100 ms later.
                        fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String emptyMessage=getString(R.string.job_saved_empty);
                                SavedJobFragment fragment1 = new SavedJobFragment();
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("argument_is_default_job_list",true);
                                bundle.putBoolean("argument_is_filtered",true);
                                bundle.putString("argument_empty_message",emptyMessage);
                                bundle.putString("title","Nav Saved Jobs");
                                bundle.putString("argument_url","https://app.jobportal.example/api7/savedjobs/");
                                fragment1.setArguments(bundle);
                                doFragmentTransaction(fragment1,"Nav Saved Jobs");
                                mOpenFragmentId = 104;
                            }
                        },100);
                    }else{
                        Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
                        startActivityForResult(intent,136);
                    }
                    // Recorded for logged-out users as well, like the other drawer entries.
                    AccountUtils.setLeftDrawer("Saved");
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
                        AccountUtils.trackEvents("Navigation", "jsClickSavedJobs", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                    else
                        AccountUtils.trackEvents("Navigation", "jsClickSavedJobs", "Origin=NavDrawer,Status=LoggedOut", null);
                    // Runs on both branches, so the drawer indicator is re-enabled even when the
                    // login screen opens.
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    isHome=false;
                }else{
                    AccountUtils.snackBarMessage(MainActivity.this,v,"No internet connection");
                }
            }
        });
        linearProfile.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 isHome = false;
                                                 if (AccountUtils.isLoggedIn()) {
                                                     Intent intent = new Intent(MainActivity.this, Profile.class);
                                                     startActivity(intent);
                                                 } else {

                                                     Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
                                                     // Request code 146 is shared with the name header,
                                                     // which opens the same profile flow.
                                                     startActivityForResult(intent, 146);
                                                 }

                                                 if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
                                                     AccountUtils.trackEvents("Navigation", "jsClickProfile", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                                                 else
                                                     AccountUtils.trackEvents("Navigation", "jsClickProfile", "Origin=NavDrawer,Status=LoggedOut", null);
                                             }
                                         }
        );
        jobApplied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountUtils.checkInternetConnection()){
                    if(AccountUtils.isLoggedIn()){
                        toolbarTitle.setVisibility(View.VISIBLE);
                        et_searchtext.setVisibility(View.GONE);
                        FragmentManager fm = getSupportFragmentManager();
                        // Clears the back stack so Back from applied jobs does not walk through
                        // earlier lists.
                        fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String emptyMessage=getString(R.string.job_applied_empty);
                                AppliedJobFragment fragment1 = new AppliedJobFragment();
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("argument_is_default_job_list",true);
                                bundle.putBoolean("argument_is_filtered",true);
                                bundle.putString("argument_empty_message",emptyMessage);
                                bundle.putString("title","Nav Applied Jobs");
                                bundle.putString("argument_url","https://app.jobportal.example/api7/appliedjobs/");
                                fragment1.setArguments(bundle);
                                doFragmentTransaction(fragment1,"Nav Applied Jobs");
                                mOpenFragmentId = 104;
                            }
                        },100);
                    }else{
                        Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
                        startActivityForResult(intent,137);
                    }
                    AccountUtils.setLeftDrawer("Applied");
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    isHome=false;
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0)
                        AccountUtils.trackEvents("Navigation", "jsClickAppliedJobs", "Origin=NavDrawer," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status=LoggedIn", null);
                    else
                        AccountUtils.trackEvents("Navigation", "jsClickAppliedJobs", "Origin=NavDrawer,Status=LoggedOut", null);
                }else{
                    AccountUtils.snackBarMessage(MainActivity.this,v,"No internet connection");
                }
            }
        });
        // Runs after all header views are bound, since it fills them with the user's details.
        setUserDetailonSlideDrawer();
        checkChatCount();

        // The first data load runs only when online. Nothing here retries it if the connection
        // returns later.
        if (AccountUtils.checkInternetConnection()){
            mainCallApi();
        }

        keyList = IIMJobsApplication.getApplication().getKeywordFacadeName();
        // toArray fills the presized array, so an empty keyword list simply gives an empty
        // dropdown.
        String []keyarray = new String[keyList.size()];
        keyarray = keyList.toArray(keyarray);
        // The adapter is only built here. Whatever view shows the suggestions has to attach it.
        adapter = new ArrayAdapter<String >(this,android.R.layout.simple_dropdown_item_1line,keyarray);

    }
}
