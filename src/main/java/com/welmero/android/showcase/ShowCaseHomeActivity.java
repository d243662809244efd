/*
 * Shows the details of one showcase. onCreate sets up the toolbar, two custom tabs tied to a
 * ViewPager and the follow button, then requests the details for the "id" intent extra. A
 * successful Volley response is parsed with Gson into iDetailModel, and updateGUI then fills in
 * the title, the follow label and the banner, and attaches the pager adapter. The follow button
 * flips its own label and sends a follow or unfollow request. Without a cookie it first starts
 * ConnectWithFragment and repeats the toggle when that screen returns RESULT_OK. Both requests
 * show a progress dialog and turn Volley errors into an alert.
 */
package com.welmero.android.showcase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welmero.android.ConnectWithFragment;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Showcase detail screen.
 */
public class ShowCaseHomeActivity extends BaseActionBarActivity {
    /**
     * Holds the pages for the two tabs; it gets its adapter only after the details load, in
     * updateGUI.
     */
    private ViewPager mViewPager;
    /**
     * The banner, a placeholder that stays visible until a banner URL is displayed, and a gradient
     * overlay that is shown together with the banner.
     */
    private ImageView bannerIv,plceHolderIv,gradientIv;
    /**
     * The shared ImageLoader singleton, set up in onCreate with options as its default display
     * options.
     */
    private ImageLoader loader;
    private ShowcasePagerAdapter mPagerAdapter;
    /**
     * The parsed detail response; it stays null until a details response parses, and each later
     * parse replaces it.
     */
    private ShowcaseDetailModel iDetailModel = null;
    private CollapsingToolbarLayout collapsingToolbar = null;
    private TabLayout tabLayout;
    /**
     * Its label holds the follow state: "Follow" means the next tap follows, and any other text
     * means the next tap unfollows.
     */
    private Button followBtn;
    /**
     * Shows a transparent colour while loading, for an empty URI and on failure, and caches images
     * in memory and on disc.
     */
    private DisplayImageOptions options;

    /**
     * Sets every view field and listener before the detail request starts, because updateGUI and
     * the follow listener read these fields when they run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcase_home);
        AccountUtils.trackerScreen("ShowCase Screen");
        Toolbar myToolbar = findViewById(R.id.MyToolbar);
        myToolbar.setNavigationIcon(R.mipmap.arrow_back);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        collapsingToolbar = findViewById(R.id.collapse_toolbar);
        // A single space keeps the collapsing title blank until updateGUI sets the company name.
        collapsingToolbar.setTitle(" ");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout1);
        mViewPager = findViewById(R.id.pager1);
        bannerIv = findViewById(R.id.background_iv);
        plceHolderIv =findViewById(R.id.plceholder_iv);
        gradientIv = findViewById(R.id.gradient_iv);
        followBtn = findViewById(R.id.followBtn);
        // Add Tabs
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.custom_tab_view));// Add tab0
        // The first tab added becomes the selected one, so tab 0 gets the selected colour and
        // medium font, and tab 1 gets the unselected style; these match what the selection
        // listener applies later.
        TextView aboutTabTitle = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.title_text);
        aboutTabTitle.setTextColor(getResources().getColor(R.color.sc_tab_color));
        aboutTabTitle.setText(getResources().getString(R.string.about_lbl));
        aboutTabTitle.setTypeface(AccountUtils.robotoMediumfont());
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.custom_tab_view));// Add tab1
        TextView jobsTabTitle = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.title_text);
        jobsTabTitle.setTextColor(getResources().getColor(R.color.black_color));
        jobsTabTitle.setText(getResources().getString(R.string.jobs_lbl));
        jobsTabTitle.setTypeface(AccountUtils.robotoRegularfont());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null, non-empty cookie lets the toggle run now; a null or "" cookie starts
                // ConnectWithFragment with request code 5698, which onActivityResult checks for.
                if (AccountUtils.getCookie()!= null && AccountUtils.getCookie().length() > 0) {
                    checkFollowStatus();
                }else {
                    startActivityForResult(new Intent(ShowCaseHomeActivity.this, ConnectWithFragment.class), 5698);
                }
            }
        });

        // Swiping the pager selects the matching tab, and the tab listener below moves the pager
        // when a tab is tapped, so the two stay in step both ways.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position and page index match one to one, since the adapter is built with
                // tabLayout.getTabCount() pages.
                mViewPager.setCurrentItem(tab.getPosition());
                TextView text = tab.getCustomView().findViewById(R.id.title_text);
                text.setTextColor(getResources().getColor(R.color.sc_tab_color));
                text.setTypeface(AccountUtils.robotoMediumfont());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.title_text);
                text.setTextColor(getResources().getColor(R.color.black_color));
                text.setTypeface(AccountUtils.robotoRegularfont());

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                ShowCaseHomeActivity.this).defaultDisplayImageOptions(options).build();
        loader = ImageLoader.getInstance();
        loader.init(config);
        // Starts loading the details for the id extra; a null extra gives getDetailsURL no id to
        // build a URL from.
        LoadShowCaseDetail(getIntent().getStringExtra("id"));
    }

    /*
     * @Description: Set data and update Gui
     */
    private void updateGUI() {
        // Called only from the details listener after the status code matched HTTP_OK; it expects
        // data, cmpDetail, banner and followBtnTxt to be present in the parsed model.
        if (iDetailModel != null) {
            setCollapsingToolbarLayoutTitle(collapsingToolbar, iDetailModel.getData().getCmpDetail().getName());
            if (loader != null && options != null) {
                // The server's label sets the starting follow state, which checkFollowStatus later
                // reads to choose follow or unfollow.
                followBtn.setText(iDetailModel.getData().getFollowBtnTxt().trim().toString());
                ShowcaseDetailModel.Media[] images = iDetailModel.getData().getCmpDetail().getBanner().getMedia();
                // Only the first media entry is used, and only when its trimmed URL is not blank;
                // a URL of " " keeps the placeholder shown and the gradient hidden.
                if (images != null && images.length > 0 && images[0].getImgUrl() != null && !images[0].getImgUrl().trim().equals("")) {
                    loader.displayImage(images[0].getImgUrl().trim(), bannerIv, options);
                    plceHolderIv.setVisibility(View.GONE);
                    gradientIv.setVisibility(View.VISIBLE);
                }
            }
            Bundle dataBundle = new Bundle();
            dataBundle.putParcelable(Constant.KEY_SHOWCASE_DETAILS, iDetailModel);
            // The adapter receives the tab count (2), the model parceled under
            // KEY_SHOWCASE_DETAILS, and the company id; each successful load builds a new adapter.
            mPagerAdapter = new ShowcasePagerAdapter(getSupportFragmentManager(),
                    tabLayout.getTabCount(), dataBundle, iDetailModel.getData().getCmpDetail().getCId());
            mViewPager.setAdapter(mPagerAdapter);
        }
    }

    /*
     * @Description: Set collapsing toolbar layout title.
     * @param layout, title
     */
    private void setCollapsingToolbarLayoutTitle(CollapsingToolbarLayout layout, String title) {
        layout.setTitle(title);
        layout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        layout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        layout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        layout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 5698 carries on. The toggle then runs as if the button
        // had been tapped again, and this time the cookie is checked inside getFollowURL.
        if(resultCode == RESULT_OK){
            if (requestCode == 5698) {
                checkFollowStatus();
            }
        }
    }



    /*
    * @Description: get follow and unfollow API with parameter.
    * @param id,follow status
    */
    private String getFollowURL(String id,String follow){
        String strURL = "";
        // Builds the path showcase/{id}/{follow}/en_cookie-{cookie}; for example, id "42" and
        // follow "unfollow" give .../showcase/42/unfollow/en_cookie- followed by the cookie. If
        // either id or cookie is null, the initial empty string is returned.
        if(id != null && AccountUtils.getCookie() != null) {
            strURL = "https://api.jobsite.example/api/v1/showcase/" + id + "/" + follow + "/en_cookie-"+ AccountUtils.getCookie();
        }
        return strURL;
    }

    /*
     * @Description: Check internet connection then check follow status.
     */
    private void checkFollowStatus() {
        // When checkInternetConnection is false, nothing happens and the label stays as it was.
        if (checkInternetConnection()) {
            String followStr = "";
            // The label flips before the request is sent: "Follow" (in any letter case) becomes
            // "Unfollow" and sends "follow", and any other label becomes "Follow" and sends
            // "unfollow".
            if (followBtn.getText().toString().equalsIgnoreCase("Follow")) {
                AccountUtils.trackEvents("Showcase Detail", "Showcase UnFollow action", "Company Id="+getIntent().getStringExtra("id"), null);
                followBtn.setText("Unfollow");
                followStr = "follow";
            } else {
                AccountUtils.trackEvents("Showcase Detail", "Showcase Follow action", "Company Id="+getIntent().getStringExtra("id"), null);
                followBtn.setText("Follow");
                followStr = "unfollow";
            }
            // The progress dialog opened here is closed by whichever listener runs.
            showPleaseWaitProgressDialog(ShowCaseHomeActivity.this);
            String followURL = getFollowURL(getIntent().getStringExtra("id"), followStr);
            RequestQueue requestQueue = IIMJobsApplication.getApplication().getRequestQueue();
            StringRequest stringRequest = new StringRequest(followURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response body is not read; the only action is closing the dialog.
                    hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    if (error != null) {
                        String title, message;
                        // Picks the title and message by error type: no connection or network,
                        // then timeout, and any other error as a server error.
                        if (error instanceof NoConnectionError || error instanceof NetworkError) {
                            title = getString(R.string.network_lbl);
                            message = getResources().getString(R.string.msg_no_network);
                        } else if (error instanceof TimeoutError) {
                            title = getString(R.string.retry_lbl);
                            message = getResources().getString(R.string.msg_connection_timout);
                        } else {
                            title = getString(R.string.error_lbl);
                            message = getResources().getString(R.string.msg_server_error);
                        }

                        AlertDialog.Builder alert = new AlertDialog.Builder(ShowCaseHomeActivity.this);
                        // Here OK only dismisses the alert; unlike the details load, there is no
                        // retry.
                        alert.setTitle(title).setMessage(message).setCancelable(true).setPositiveButton(getString(R.string.ok_lbl), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alrt = alert.create();
                        // The screen may have been left while the request ran.
                        if (!isFinishing()) {
                            alrt.show();
                        }
                    }
                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    // Sends no extra headers; the cookie travels in the URL path instead.
                    return new HashMap();
                }
            };

            // Uses Constant.CONNECTION_TIME_OUT as the first timeout, with Volley's default of one
            // retry and a backoff multiplier of 1. So with a timeout of T, the retry waits 2T
            // before a TimeoutError reaches the error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.CONNECTION_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Uses the application-wide request queue, so the request is not tied to this
            // activity's lifecycle.
            requestQueue.add(stringRequest);
        }
    }

    /*
    * @Description: get detail URL with parameter.
    * @param id.
    */
    private String getDetailsURL(String id){
        String strURL = "";
        // With a cookie the path is showcase/{id}/details/en_cookie-{cookie}, with only an id it
        // is showcase/{id}/details, and with a null id the empty string is returned.
        if(id != null && AccountUtils.getCookie() != null) {
            strURL = "https://api.jobsite.example/api/v1/showcase/" + id + "/details/en_cookie-"+ AccountUtils.getCookie();
        }else if(id != null){
            strURL = "https://api.jobsite.example/api/v1/showcase/" + id + "/details";
        }
        return strURL;
    }

    /*
     * @Description: Check internet connection and call API.
     * @param id.
     */
    private void LoadShowCaseDetail(String cId) {
        // When checkInternetConnection is false, no request is made and no progress dialog opens.
        if (checkInternetConnection()) {
            showPleaseWaitProgressDialog(ShowCaseHomeActivity.this);
            String strURL = getDetailsURL(cId);
            RequestQueue requestQueue = IIMJobsApplication.getApplication().getRequestQueue();
            StringRequest stringRequest = new StringRequest(strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgressDialog();
                    // A null body closes the dialog and changes nothing else on screen.
                    if (response != null) {
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the JSON onto the model. The field is assigned before the
                        // status check, so a response with a failing status still replaces any
                        // earlier model.
                        iDetailModel = gson.fromJson(response, ShowcaseDetailModel.class);
                        if (iDetailModel != null) {
                            // The status code is compared with Constant.HTTP_OK ignoring case; any
                            // other code shows the server's message in a short toast and leaves
                            // the views as they are.
                            if (iDetailModel.getStatus().getCode().equalsIgnoreCase(Constant.HTTP_OK)) {
                                updateGUI();
                            } else {
                                Toast.makeText(ShowCaseHomeActivity.this, iDetailModel.getStatus().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    if (error != null) {
                        String title, message;
                        if (error instanceof NoConnectionError || error instanceof NetworkError) {
                            title = getString(R.string.network_lbl);
                            message = getResources().getString(R.string.msg_no_network);
                        } else if (error instanceof TimeoutError) {
                            title = getString(R.string.retry_lbl);
                            message = getResources().getString(R.string.msg_connection_timout);
                        } else {
                            title = getString(R.string.error_lbl);
                            message = getResources().getString(R.string.msg_server_error);
                        }

                        AlertDialog.Builder alert = new AlertDialog.Builder(ShowCaseHomeActivity.this);
                        alert.setTitle(title).setMessage(message).setCancelable(true).setPositiveButton(getString(R.string.ok_lbl), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // OK retries only after a timeout, reading the id extra again; the
                                // retry opens its own progress dialog, and this can repeat after
                                // each timeout.
                                if(error instanceof TimeoutError){
                                    LoadShowCaseDetail(getIntent().getStringExtra("id"));
                                }
                            }
                        });

                        AlertDialog alrt = alert.create();
                        // The screen may have been left while the request ran.
                        if (!isFinishing()) {
                            alrt.show();
                        }
                    }
                }
            }) {

                @Override
                public Map getHeaders() throws AuthFailureError {
                    return new HashMap();
                }
            };

            // Uses the same timeout and retry settings as the follow request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.CONNECTION_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }

}
