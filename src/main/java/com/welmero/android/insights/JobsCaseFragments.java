/*
 * Loads a company's showcase jobs from the server and shows them as tabs over a ViewPager, with
 * one tab for all jobs and one per category that has jobs. onCreateView reads the "companyid"
 * argument and calls loadShowCaseJobs, which queues a Volley GET. The response is parsed on a new
 * background thread by parseServerData, which passes the category titles to parseMenuItem, which
 * passes the full response to parseJsonData. parseJsonData fills the fields pMapObj and
 * mCheckValueList and posts updateGUI to the UI thread, which builds the tabs and the pager
 * adapter. Network errors show a dialog, while a bad status or a parse failure in parseServerData
 * or parseJsonData shows the no-jobs message through showNoJobs.
 */
package com.welmero.android.insights;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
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
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.ShowcaseDetails;
import com.welmero.android.showcase.CaseJobsPagerAdapter;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsCaseFragments extends Fragment {
    private LinearLayout mContainerLayout;
    private ProgressBar mProgressBar;
    private boolean isPaused = false;
    private CaseJobsPagerAdapter mPagerAdapter;
    private String companyId;
    private TextView no_jobs_msg;

    private TabLayout tabLayout;
    private ViewPager mViewPager;

    /**
     * Category ids read from the "catTitle" object, in the order its key iterator returns them.
     * parseMenuItem replaces this list with a new one on each call, and parseJsonData uses it to
     * decide which categories to read.
     */
    private ArrayList<String> mKeyList = new ArrayList<>();
    /**
     * An "All" label followed by the category titles, so index i + 1 here matches index i in
     * mKeyList. parseMenuItem appends to it, so onCreateView replaces it before a reload to keep
     * titles from being added twice.
     */
    private List<String> mValueList = new ArrayList<>(9);
    /**
     * Tab titles, one per non-empty job list, in the fixed order parseJsonData checks the lists.
     * updateGUI creates exactly one tab per entry, and the tab count it produces is passed to the
     * pager adapter.
     */
    private List<String> mCheckValueList = new ArrayList<>();
    /**
     * Category id to its jobs, with "12" holding every job from "allJobs". It is written on the
     * parsing thread and read by updateGUI on the UI thread after the post.
     */
    private HashMap<String, List<Job>> pMapObj = new HashMap<>();
    private ImageView separatorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.showcase_jobs_fragment, container, false);

        // Set Toolbar
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        // The fragment's own toolbar becomes the activity's support action bar, so the host must
        // be a MainActivity; any other activity fails these casts with a ClassCastException.
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.MyToolbar);
        mToolbar.setNavigationIcon(R.mipmap.arrow_back);
        ((MainActivity) getActivity()).setSupportActionBar(mToolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Hidden by loadShowCaseJobs while a request is in flight, and shown again by updateGUI,
        // the error listener or showNoJobs.
        mContainerLayout = (LinearLayout) rootView.findViewById(R.id.job_container_layout);

        // ProgressBar
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout2);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager2);
        separatorId = (ImageView) rootView.findViewById(R.id.separatorId);
        no_jobs_msg = (TextView) rootView.findViewById(R.id.no_jobs_msg);

        // The fragment must be created with arguments, because a null bundle throws here. A
        // missing "companyid" gives null, which skips loading below.
        Bundle bundle = getArguments();
        companyId = bundle.getString("companyid");

        // Fields outlive the view, so when the view is created again for the same fragment
        // instance after a successful load, the lists still hold data. The title lists are then
        // replaced before reloading, since parseMenuItem and parseJsonData append to them; pMapObj
        // is replaced during parsing anyway.
        if(mValueList != null && mValueList.size() > 0 && pMapObj != null && pMapObj.size() > 0){
            if(companyId != null && companyId.length() > 0){
                mValueList = new ArrayList<String>(9);
                mCheckValueList = new ArrayList<>();
                loadShowCaseJobs(companyId);
            }
            return rootView;
        }
        // This is the first load, or a rebuild before any data arrived. With an empty or missing
        // id no request is sent, and the inflated layout is returned as it is.
        if (companyId != null && companyId.length() > 0) {
            loadShowCaseJobs(companyId);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the showcase jobs endpoint for the company. When AccountUtils holds a cookie, it is
     * appended as a path segment after "en_cookie-"; otherwise the path ends at "/jobs/". A null
     * companyId gives the empty string.
     */
    private String getDetailsURL(String companyId){
        String url="";
        if(companyId != null){
            if(AccountUtils.getCookie() != null){
                url = "https://www.jobsite.example/api/v1/showcase/"+companyId+"/jobs/en_cookie-"+AccountUtils.getCookie();
            }else {
                url = "https://www.jobsite.example/api/v1/showcase/"+companyId+"/jobs/";
            }
        }
        return url;
    }

    /**
     * Receives data.catTitle, an object of category id to title, plus the whole response text. For
     * {"13":"Banking","15":"IT"} it yields mKeyList ["13","15"] and appends "All", "Banking", "IT"
     * to mValueList, in the order the key iterator returns the keys. It runs on the parsing
     * thread, as do the calls that follow.
     */
    private void parseMenuItem(JSONObject jsonObject, String jsonResponse) {
        mKeyList = new ArrayList<>();
        mValueList.add(getResources().getString(R.string.all_lbl));

        try {
           Iterator<String> iterator = jsonObject.keys();
           while(iterator.hasNext()){
               String key = iterator.next();
               String value = jsonObject.getString(key);
               mKeyList.add(key);
               mValueList.add(value);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        if(mValueList != null && mValueList.size() > 0){
            parseJsonData(jsonResponse, mKeyList, mValueList);
        }
    }



    // Parsing Json data
    private void parseJsonData(String response, final ArrayList<String> keyList, final List<String> valueList) {
        JSONObject jsonObject, allJobsObject, catWiseJobObj;
        ArrayList<String> mCatIdList = new ArrayList<>();
        ArrayList<String> mSubCatId = new ArrayList<>();
        List<Job> allJobs = new ArrayList<>();
        List<Job> bankingList = new ArrayList<>();
        List<Job> salesList = new ArrayList<>();
        List<Job> itList = new ArrayList<>();
        List<Job> consultingList = new ArrayList<>();
        List<Job> hrirList = new ArrayList<>();
        List<Job> scmList = new ArrayList<>();
        List<Job> legalList = new ArrayList<>();
        List<Job> bpoList = new ArrayList<>();

        if (response != null) {
            try {
                jsonObject = new JSONObject(response);
                allJobsObject = jsonObject.optJSONObject("data");

                // A missing "data" or "allJobs" fails here. The failure is logged, the no-jobs
                // state is shown and updateGUI is never called.
                JSONArray jsonArray = allJobsObject.getJSONArray("allJobs");
                new GsonBuilder().create();

                // Every job in allJobs is added even if createJobModel stopped part-way through
                // it, since that method returns the partly filled Job.
                for(int i=0; i<jsonArray.length(); i++){
                    allJobs.add(createJobModel(jsonArray.getJSONObject(i)));
                }
                // The data object is turned back into text and parsed again to reach catWiseJobs.
                // A missing catWiseJobs throws and leads to showNoJobs.
                String catJobs = jsonObject.optJSONObject("data").toString();
                catWiseJobObj = new JSONObject(catJobs).getJSONObject("catWiseJobs");
                java.util.Map<String, String> subCatIdWiseMap = new HashMap<>();

                Iterator<String> iterator = catWiseJobObj.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    // getString returns each category's array as JSON text, which is parsed into a
                    // JSONArray again once the id is matched.
                    String value = catWiseJobObj.getString(key);
                    mCatIdList.add(key);
                    mSubCatId.add(value);
                    subCatIdWiseMap.put(key, value);
                }

                // keyList decides which categories are read. For keyList ["13","99"] and
                // catWiseJobs with the keys "13" and "14", only "13" is parsed: "14" has no title
                // entry and "99" has no jobs entry.
                for(int i=0; i<keyList.size(); i++){
                    for(int k=0; k<mCatIdList.size(); k++){
                        if(keyList.get(i).equals(mCatIdList.get(k))){
                            String jsonArrData =  subCatIdWiseMap.get(mCatIdList.get(k));

                            JSONArray catWiseArray = new JSONArray(jsonArrData);
                            // An empty array adds nothing, so that category gets no tab.
                            if(catWiseArray.length() > 0){
                                for(int j=0; j<catWiseArray.length(); j++) {
                                    JSONObject catJsonObj = catWiseArray.getJSONObject(j);
                                    // Each case label pairs an id with one list, and that list
                                    // later goes into pMapObj under the same id with a fixed
                                    // title.
                                    switch (keyList.get(i)) {
                                        case "13":
                                            bankingList.add(createJobModel(catJsonObj));
                                            break;
                                        case "14":
                                            salesList.add(createJobModel(catJsonObj));
                                            break;
                                        case "15":
                                            itList.add(createJobModel(catJsonObj));
                                            break;
                                        case "16":
                                            consultingList.add(createJobModel(catJsonObj));
                                            break;
                                        case "17":
                                            hrirList.add(createJobModel(catJsonObj));
                                            break;
                                        case "19":
                                            scmList.add(createJobModel(catJsonObj));
                                            break;
                                        case "21":
                                            legalList.add(createJobModel(catJsonObj));
                                            break;
                                        case "22":
                                            bpoList.add(createJobModel(catJsonObj));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }

                /* HashMap key should be catId list */
                pMapObj = new HashMap<>();
                // Entries go in a fixed order, "12" for all jobs and then 13, 14, 15, 16, 17, 19,
                // 21, 22, and only non-empty lists get one. So the i-th title in mCheckValueList
                // belongs to the i-th non-empty list in this order. For example, jobs only in
                // categories 14 and 21 give the titles All, Sales & Marketing, Legal. These titles
                // are fixed strings, not the server titles in mValueList.
                if (allJobs.size() > 0) {
                    pMapObj.put("12", allJobs);
                    mCheckValueList.add("All");
                }
                if (bankingList.size() > 0) {
                    pMapObj.put("13", bankingList);
                    mCheckValueList.add("Banking & Finance");
                }
                if (salesList.size() > 0) {
                    pMapObj.put("14", salesList);
                    mCheckValueList.add("Sales & Marketing");
                }
                if (itList.size() > 0) {
                    pMapObj.put("15", itList);
                    mCheckValueList.add("IT & Systems");
                }
                if (consultingList.size() > 0) {
                    pMapObj.put("16", consultingList);
                    mCheckValueList.add("Consulting");
                }
                if (hrirList.size() > 0) {
                    pMapObj.put("17", hrirList);
                    mCheckValueList.add("HR & IR");
                }
                if (scmList.size() > 0) {
                    pMapObj.put("19", scmList);
                    mCheckValueList.add("SCM & Operations");
                }
                if (legalList.size() > 0) {
                    pMapObj.put("21", legalList);
                    mCheckValueList.add("Legal");
                }
                if (bpoList.size() > 0) {
                    pMapObj.put("22", bpoList);
                    mCheckValueList.add("BPO");
                }

                // The fields are written on the worker thread, but views may only be changed on
                // the UI thread, hence the post. If the fragment has been detached by now, the
                // results stay in the fields and no tabs are built.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            updateGUI(mCheckValueList, pMapObj);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The no-jobs view is shown for any failure in this block, even if some jobs were
                // already parsed.
                showNoJobs();
            } catch (Exception e){
                e.printStackTrace();
                showNoJobs();
            }
        }
    }

    /**
     * Creates one tab per title using the shared custom tab layout, then an adapter over the same
     * map, sized by the tab count. It must run on the UI thread.
     */
    private void updateGUI(List<String> titleList, java.util.HashMap<String, List<Job>> pMapObj) {
        for (int i = 0; i < titleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.showcase_jobs_tab_view));
            // Tab i gets the i-th title, with its typeface and size set directly on the title
            // view.
            TextView txtView = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.title_text);
            txtView.setTypeface(Typeface.DEFAULT);
            txtView.setTextSize(14F);
            txtView.setText(titleList.get(i));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped, so both stay on the same index.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        /** Creating TabPagerAdapter adapter */
        mPagerAdapter = new CaseJobsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), pMapObj, companyId);
        // The adapter's page count is the tab count at construction, so it equals the number of
        // titles; the map is passed whole along with the company id.
        mViewPager.setAdapter(mPagerAdapter);
        // Hide ProgressBar
        mProgressBar.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The title is expected as "Name (experience)". For example, "Analyst (2-5 yrs)" gives the
     * title "Analyst " with a trailing space and the experience "2-5 yrs". On the first missing
     * key, filling stops. The Job is still returned with only the fields set before
     * that point.
     */
    private Job createJobModel(JSONObject jsonObject) {
        String title;
        Job job = new Job();

        try {
            title = jsonObject.getString("title");
            String[] temp;
            /* delimiter */
            String delimiter = "\\(";
            // The delimiter is a regular expression, so the parenthesis is escaped. A second "("
            // in the title splits the text further, and only the first two pieces are used.
            temp = title.split(delimiter);
            job.setTitle(temp[0]);
            // Drops the last character, normally the closing ")". A title without "(" has no
            // experience part, so none is set.
            if (temp.length > 1) {
                job.setExperience(temp[1].substring(0,temp[1].length() - 1));
            }

            job.setId(jsonObject.getString("id"));
            job.setCategoryName(jsonObject.getString("category_name"));
            job.setCategoryId(jsonObject.getString("category_id"));
            job.setPosted_by(jsonObject.getString("posted_by"));
            job.setRecruiter_id(jsonObject.getString("recruiter_id"));
            job.setRecruiter_image(jsonObject.getString("recruiter_image"));
            job.setCreated(jsonObject.getString("published_date"));
            job.setLocation(jsonObject.getString("location"));
            job.setLocation_name(jsonObject.getString("location_name"));
            job.setPremium(jsonObject.getString("premium_post"));
            job.setExp_min(jsonObject.getString("exp_min"));
            job.setExp_max(jsonObject.getString("exp_max"));
            // getBoolean accepts JSON booleans and the strings "true" or "false"; any other value
            // throws and stops filling.
            job.setApplied(jsonObject.getBoolean("alreadyApplied"));
            job.setSaved(jsonObject.getBoolean("alreadySaved"));
            job.setAlreadyViewed(jsonObject.getBoolean("alreadyViewed"));
            job.setApplicable(jsonObject.getString("showApplyButton"));
            job.setLocation_url(jsonObject.getString("location_url"));
            job.setHtmlDescription(jsonObject.getString("description"));
            // getInt accepts numbers and numeric strings; a non-numeric value throws and stops
            // filling.
            job.setMagicRankFlag(jsonObject.getInt("magicRankFlag"));
            job.setViews(jsonObject.getString("views"));
            job.setApplications(jsonObject.getString("applications"));
            job.setRecruiter_actions(jsonObject.getString("recruiter_actions"));
            job.setRecruiterActionText(jsonObject.getString("recruiterActionText"));
            job.setRecruiter_designation(jsonObject.getString("recruiter_designation"));
            job.setFollowup_status(jsonObject.getInt("followup_status"));
            job.setFollow(jsonObject.getInt("follow"));
            job.setFollowup_msg(jsonObject.getString("followup_msg"));
            job.setShowcase(jsonObject.getString("v2showcase"));
            job.setVideo_url(jsonObject.getString("video_url"));
            job.setIsaudio(jsonObject.getString("isaudio"));
            job.setIsvideo(jsonObject.getString("isvideo"));
            // Both helpers catch their own errors and return a list, possibly empty, so a bad
            // showcaseDetails or tags entry never stops the Job from being returned.
            job.setShowcaseDetails(getScDetailsParse(jsonObject));
            job.setTags(getTagParse(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return job;
    }

    /**
     * Reads the "showcaseDetails" array into ShowcaseDetails objects. A missing array, or an
     * element without one of the three keys, ends the loop and returns the entries built so far;
     * the result is never null.
     */
    private List<ShowcaseDetails> getScDetailsParse(JSONObject jsonObject){
        List<ShowcaseDetails> scDetailsList = new ArrayList<>();
        JSONObject scDetailsObject;
        JSONArray jsonArray;

        try {
            jsonArray = jsonObject.getJSONArray("showcaseDetails");
            for(int i=0; i<jsonArray.length(); i++){
                scDetailsObject = jsonArray.getJSONObject(i);
                ShowcaseDetails scDetails = new ShowcaseDetails();
                scDetails.setV2companyId(scDetailsObject.getString("v2companyId"));
                scDetails.setV2bannerUrl(scDetailsObject.getString("v2bannerUrl"));
                scDetails.setV2bannerBtnTxt(scDetailsObject.getString("v2bannerBtnTxt"));
                scDetailsList.add(scDetails);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return scDetailsList;
    }

    /**
     * Follows the same pattern for "tags": each element needs tagid, tagname and tag_name_lower,
     * and a failure returns the tags built before it.
     */
    private ArrayList<JobTags> getTagParse(JSONObject jsonObject) {
        ArrayList<JobTags> tagsArrayList = new ArrayList<>();
        JSONObject detailObject;
        JSONArray tagArray;

        try {
            tagArray = jsonObject.getJSONArray("tags");
            for (int j = 0; j < tagArray.length(); j++) {
                detailObject = tagArray.getJSONObject(j);
                JobTags tags = new JobTags();
                tags.setId(detailObject.getString("tagid"));
                tags.setName(detailObject.getString("tagname"));
                tags.setTagNameLower(detailObject.getString("tag_name_lower"));
                tagsArrayList.add(tags);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return tagsArrayList;
    }

    /**
     * Starts the request only when AccountUtils reports a connection; otherwise nothing changes on
     * screen and no message is shown. The container stays hidden and the progress bar shown until
     * the result or an error arrives.
     */
    private void loadShowCaseJobs(String companyId) {
        if (AccountUtils.checkInternetConnection()) {
            // Show Progressbar
            mContainerLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // Getting InsightsDetail
            String url = getDetailsURL(companyId);

            // The application-wide queue is shared with other requests. The IMMEDIATE priority
            // below lets this request be taken ahead of queued requests of lower priority.
            RequestQueue mRequestQueue = IIMJobsApplication.getApplication().getRequestQueue();

            // Get data from server
            StringRequest mStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley delivers this on the main thread. A detached fragment drops the
                    // response, since parsing needs its resources and activity; otherwise parsing
                    // runs on a new thread to keep the main thread free.
                    if (getActivity() == null) {
                        return;
                    }
                    // Running in new Thread
                    new Thread(new Runnable() {
                        public void run() {
                            parseServerData(response);
                        }
                    }).start();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hide Progressbar
                    mProgressBar.setVisibility(View.GONE);
                    mContainerLayout.setVisibility(View.VISIBLE);//container was hidden while loading
                    // A detached fragment gets no dialog, but the progress bar and container above
                    // are still updated.
                    if (error != null && getActivity() != null) {
                        String title;
                        String message;

                        // NoConnectionError is a subclass of NetworkError in Volley, so both get
                        // the network message. Timeouts get the retry title, and every other
                        // error, such as a server or parse error, gets the generic one.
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

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(title)
                                .setMessage(message)
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.ok_lbl),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Only a timeout makes OK resend the request; for
                                                // other errors OK just closes the dialog.
                                                if (error instanceof TimeoutError) {
                                                    // Retry to get json data from server
                                                    loadShowCaseJobs(companyId);
                                                }
                                            }
                                        });

                        AlertDialog alertDialog1 = alertDialog.create();
                        alertDialog1.show();

                    }
                }
            }) {
                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }

                @Override
                public java.util.Map<String, String> getHeaders() {
                    java.util.Map<String, String> headers = new HashMap<>();
                    // Identifies the app to the server with the system http.agent value, a fixed
                    // app tag and the app version from AccountUtils.
                    headers.put("User-agent", System.getProperty("http.agent") + " jobsite jobseeker " + AccountUtils.getAppVersion());
                    return headers;
                }
            };
            // Allows one retry after the first timeout, and the multiplier of 1 adds the current
            // timeout to itself. So with a timeout T, the attempts wait T and then 2T before the
            // error listener gets a TimeoutError.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.CONNECTION_TIME_OUT, 1, 1f));
            // Adding request
            mRequestQueue.add(mStringRequest);
        }
    }

    // Parsing Json data
    private void parseServerData(String response) {
        JSONObject jsonObject, jsonObject1, jsonObject2;
        if (response != null) {
            try {
                jsonObject = new JSONObject(response);
                jsonObject1 = jsonObject.optJSONObject("status");
                String code = jsonObject1.optString("code");
                if (code.equals(Constant.HTTP_OK)) {
                    String resultJson = jsonObject.optJSONObject("data").toString();
                    jsonObject2 = new JSONObject(resultJson).getJSONObject("catTitle");
                    if (jsonObject2 != null) {
                        // The full response text is passed on as well, so parseJsonData parses it
                        // again from the start.
                        parseMenuItem(jsonObject2, response);
                    }
                } else {
                    showNoJobs();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNoJobs();
            } catch (Exception e){
                e.printStackTrace();
                showNoJobs();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_data_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callers run on the worker thread, so the view changes are posted to the UI thread. The tabs,
     * pager, separator and progress bar are hidden, and the container is shown with only the
     * no-jobs message; nothing happens once the fragment is detached.
     */
    private void showNoJobs() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    separatorId.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    mContainerLayout.setVisibility(View.VISIBLE);
                    no_jobs_msg.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }
}
