/*
 * Loads one company's showcase jobs from the jobs API and shows them as one tab per job category
 * over a pager. loadShowCaseJobs sends a Volley request, and its success callback hands the body
 * to a new background thread. That thread runs parseServerData, then parseMenuItem on the category
 * titles, then parseJsonData, which builds Job models with createJobModel and groups them by
 * category id. The grouped map and the tab labels live in fields shared by these steps and reach
 * updateGUI on the UI thread. A bad status, missing data or parse failure ends in showNoJobs
 * instead.
 */
package com.welmero.android.showcase;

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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.ShowcaseDetails;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsCaseFragments extends Fragment {
    private boolean isPaused = false;
    private ProgressBar mProgressBar;
    private LinearLayout mContainerLayout;
    private String companyId;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private CaseJobsPagerAdapter mPagerAdapter;
    /**
     * Category labels: the localized "all" label followed by each value of the response's catTitle
     * object. The 9 is only an initial capacity, not a limit. onCreateView checks it to tell
     * whether an earlier load already ran.
     */
    private List<String> mValueList = new ArrayList<String>(9);
    /**
     * Tab labels, one per non-empty category, appended by parseJsonData in the fixed order all,
     * 13, 14, 15, 16, 17, 19, 21, 22, so index i names tab i. Nothing clears it here, so it has to
     * be replaced before a reload, as onCreateView does.
     */
    private List<String> mCheckValueList = new ArrayList<String>();
    /**
     * Maps a category id to its jobs: "12" holds every entry of allJobs and the other keys hold
     * entries of catWiseJobs. parseJsonData replaces it wholesale on each successful parse, and it
     * is handed to the pager adapter.
     */
    private HashMap<String, List<Job>> pMapObj = new HashMap<String, List<Job>>();
    /**
     * Keys of catTitle in iteration order; parseJsonData fills only the categories whose id
     * appears here.
     */
    private ArrayList<String> mKeyList = new ArrayList<String>();
    private ImageView separatorId;
    private TextView no_jobs_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.showcase_jobs_fragment, container, false);
        mContainerLayout = (LinearLayout) rootView.findViewById(R.id.job_container_layout);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout2);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager2);
        separatorId = (ImageView) rootView.findViewById(R.id.separatorId);
        no_jobs_msg = (TextView) rootView.findViewById(R.id.no_jobs_msg);

        // The fragment must be created with an arguments Bundle carrying "companyid", otherwise
        // this line throws. With a null or empty id nothing is loaded and the layout stays as
        // inflated.
        Bundle args = getArguments();
        companyId = args.getString("companyid");

        // Non-empty lists mean an earlier load filled them while this instance survived, for
        // example when its view was destroyed and recreated. The label lists are replaced first
        // because the parse steps append to them; without the reset a reload would add a second
        // "All" and duplicate every tab label. pMapObj needs no reset because parseJsonData
        // replaces it.
        if (mValueList != null && mValueList.size() > 0 && pMapObj != null && pMapObj.size() > 0) {
            if (companyId != null && companyId.length() > 0) {
                mValueList = new ArrayList<String>(9);
                mCheckValueList = new ArrayList<String>();
                loadShowCaseJobs(companyId);
            }
        } else {
            if (companyId != null && companyId.length() > 0) {
                loadShowCaseJobs(companyId);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the company's jobs endpoint. When the account has a cookie, it is appended as one
     * more path segment "en_cookie-" plus the cookie, so company "42" with cookie "abc" ends in
     * "/showcase/42/jobs/en_cookie-abc". A null id returns an empty string.
     */
    private String getDetailsURL(String companyId) {
        String cookie = AccountUtils.getCookie();
        String url = "";
        if (companyId != null) {
            if (cookie != null) {
                url = "https://www.jobsportal.example/api/v1/showcase/" + companyId + "/jobs/" + "en_cookie-" + cookie;

            } else {
                url = "https://www.jobsportal.example/api/v1/showcase/" + companyId + "/jobs/";
            }
        }
        return url;
    }

    /**
     * Runs on the background parse thread. It resets mKeyList, puts the localized all label first
     * in mValueList, then adds each catTitle key and value in step, so key i pairs with value i+1.
     * The getResources call is outside the try, so on a detached fragment it throws into
     * parseServerData's handler, which shows the no-jobs view. A failure inside the loop keeps the
     * pairs read so far and still goes on to parse.
     */
    private void parseMenuItem(JSONObject data, String response) {
        mKeyList = new ArrayList<String>();
        mValueList.add(getResources().getString(R.string.all_lbl));
        try {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String subKey = iterator.next();
                String subValue = data.getString(subKey);
                mKeyList.add(subKey);
                mValueList.add(subValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mValueList != null && mValueList.size() > 0) {
            parseJsonData(response, mKeyList, mValueList);
        }
    }

    /**
     * Builds the category map from the full response string. A catWiseJobs entry is used only if
     * its id is also a catTitle key and is one of the ids in the switch. Example: catTitle keys
     * "13" and "15" with catWiseJobs {"13":[a,b],"16":[c]} give two Banking & Finance jobs, none
     * for "15" and nothing for "16". Every entry of allJobs goes to "12" regardless of category.
     */
    private void parseJsonData(String jsonString, ArrayList<String> mapKey, List<String> mapValue) {
        ArrayList<String> mQKeys = new ArrayList<String>();
        ArrayList<String> mQValues = new ArrayList<String>();
        List<Job> allJobs = new ArrayList<>();
        List<Job> bankingFinanceJobs = new ArrayList<>();
        List<Job> salesMarketingJobs = new ArrayList<>();
        List<Job> itSystemsJobs = new ArrayList<>();
        List<Job> consultingJobs = new ArrayList<>();
        List<Job> hrIrJobs = new ArrayList<>();
        List<Job> scmOperationsJobs = new ArrayList<>();
        List<Job> legalJobs = new ArrayList<>();
        List<Job> bpoJobs = new ArrayList<>();

        if (jsonString != null) {
            try {
                JSONObject response = new JSONObject(jsonString);
                JSONObject dataObj = response.optJSONObject("data");
                // getJSONArray throws when data is missing or has no allJobs array, and the catch
                // below turns that into the no-jobs view.
                JSONArray newArray = dataObj.getJSONArray("allJobs");
                if (newArray != null) {
                    for (int j = 0; j < newArray.length(); j++) {
                        final JSONObject jsonobject = newArray.getJSONObject(j);
                        final Job model = createJobModel(jsonobject);
                        allJobs.add(model);
                    }
                }
                // Reads data again from its string form; catWiseJobs must be an object whose
                // values are job arrays, or the whole parse fails.
                JSONObject jsonObj = new JSONObject(response.optJSONObject("data").toString());
                JSONObject mObj = jsonObj.getJSONObject("catWiseJobs");
                HashMap<String, String> mData = new HashMap<>();


                Iterator<String> iterator = mObj.keys();
                while (iterator.hasNext()) {
                    String subKey = iterator.next();
                    // getString returns an array value as its JSON text, which is parsed back into
                    // an array further down.
                    String subValue = mObj.getString(subKey);
                    mQKeys.add(subKey);
                    mQValues.add(subValue);
                    mData.put(subKey, subValue);
                }
                // Pairs each catTitle key with the matching catWiseJobs key by a nested scan, so a
                // category needs an entry in both objects to get jobs.
                for (int i = 0; i < mapKey.size(); i++) {
                    for (int k = 0; k < mQKeys.size(); k++) {
                        if (mapKey.get(i).equals(mQKeys.get(k))) {
                            String array = mData.get(mQKeys.get(k));
                            JSONArray newArray1 = new JSONArray(array);
                            if (newArray1 != null && newArray1.length() > 0) {
                                for (int j = 0; j < newArray1.length(); j++) {
                                    final JSONObject jsonobject1 = newArray1.getJSONObject(j);
                                    final Job model1 = createJobModel(jsonobject1);
                                    // Any id outside these cases falls to default, and its jobs
                                    // are discarded even though they were already parsed.
                                    switch (mapKey.get(i)) {
                                        case "13":
                                            bankingFinanceJobs.add(model1);
                                            break;
                                        case "14":
                                            salesMarketingJobs.add(model1);
                                            break;
                                        case "15":
                                            itSystemsJobs.add(model1);
                                            break;
                                        case "16":
                                            consultingJobs.add(model1);
                                            break;
                                        case "17":
                                            hrIrJobs.add(model1);
                                            break;
                                        case "19":
                                            scmOperationsJobs.add(model1);
                                            break;
                                        case "21":
                                            legalJobs.add(model1);
                                            break;
                                        case "22":
                                            bpoJobs.add(model1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Only non-empty categories get a map entry and a tab label, and the labels are
                // fixed English text rather than the catTitle values, so tab order follows this
                // chain. Example: jobs only in allJobs and "15" give labels All and IT & Systems
                // with map keys "12" and "15".
                pMapObj = new HashMap<>();
                if (allJobs != null && allJobs.size() > 0) {
                    pMapObj.put("12", allJobs);
                    mCheckValueList.add("All");
                }
                if (bankingFinanceJobs != null && bankingFinanceJobs.size() > 0) {
                    pMapObj.put("13", bankingFinanceJobs);
                    mCheckValueList.add("Banking & Finance");
                }
                if (salesMarketingJobs != null && salesMarketingJobs.size() > 0) {
                    pMapObj.put("14", salesMarketingJobs);
                    mCheckValueList.add("Sales & Marketing");
                }
                if (itSystemsJobs != null && itSystemsJobs.size() > 0) {
                    pMapObj.put("15", itSystemsJobs);
                    mCheckValueList.add("IT & Systems");
                }
                if (consultingJobs != null && consultingJobs.size() > 0) {
                    pMapObj.put("16", consultingJobs);
                    mCheckValueList.add("Consulting");
                }
                if (hrIrJobs != null && hrIrJobs.size() > 0) {
                    pMapObj.put("17", hrIrJobs);
                    mCheckValueList.add("HR & IR");
                }
                if (scmOperationsJobs != null && scmOperationsJobs.size() > 0) {
                    pMapObj.put("19", scmOperationsJobs);
                    mCheckValueList.add("SCM & Operations");
                }
                if (legalJobs != null && legalJobs.size() > 0) {
                    pMapObj.put("21", legalJobs);
                    mCheckValueList.add("Legal");
                }
                if (bpoJobs != null && bpoJobs.size() > 0) {
                    pMapObj.put("22", bpoJobs);
                    mCheckValueList.add("BPO");
                }

                // This runs on the background thread started in onResponse, so view changes are
                // posted to the UI thread. If the fragment has already lost its activity, the
                // parsed data stays in the fields but nothing is shown.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGUI(mCheckValueList, pMapObj);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNoJobs();
            } catch (Exception e) {
                e.printStackTrace();
                showNoJobs();
            }
        }
    }

    /**
     * Must run on the UI thread. Adds one custom tab per label in list order, then links pager and
     * tabs both ways: swiping the pager moves the tab indicator and tapping a tab moves the pager.
     * The adapter receives the tab count along with the id-to-jobs map. Finally the progress bar
     * is swapped for the content.
     */
    private void updateGUI(List<String> valueList, HashMap<String, List<Job>> mData) {
        for (int i = 0; i < valueList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.showcase_jobs_tab_view));
            View view = tabLayout.getTabAt(i).getCustomView();
            TextView titleTxt = (TextView) view.findViewById(R.id.title_text);
            titleTxt.setTypeface(Typeface.DEFAULT);
            titleTxt.setTextSize(14);
            titleTxt.setText(valueList.get(i));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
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

        mPagerAdapter = new CaseJobsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), mData, companyId);
        mViewPager.setAdapter(mPagerAdapter);

        mProgressBar.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one Job from a job object. Required fields use get methods, which throw on a missing
     * or mistyped key. The catch then returns the Job with only the fields set before that key,
     * and callers still add it to their lists. recruiterActionText and showcase use optString, so
     * their absence does not stop parsing.
     */
    private Job createJobModel(JSONObject data) {
        final Job job = new Job();
        try {
            String title = data.getString("title");
            // The title is expected to look like "Analyst (2-5 yrs)". That gives the title
            // "Analyst " (trailing space kept) and the experience "2-5 yrs", with the closing
            // character dropped. Without "(", no experience is set and the other fields are read.
            String[] parts = title.split("\\(");
            job.setTitle(parts[0]);
            if (parts.length > 1) {
                // With more than one "(" only the text between the first two is used: "A (B) (2
                // yrs)" splits into "A ", "B) " and "2 yrs)", so the experience becomes "B)".
                String exp = parts[1].substring(0, parts[1].length() - 1);
                job.setExperience(exp);
            }
            job.setId(data.getString("id"));
            job.setCategoryName(data.getString("category_name"));
            job.setCategoryId(data.getString("category_id"));
            job.setPosted_by(data.getString("posted_by"));
            job.setRecruiter_id(data.getString("recruiter_id"));
            job.setRecruiter_image(data.getString("recruiter_image"));
            job.setCreated(data.getString("published_date"));
            job.setLocation(data.getString("location"));
            job.setLocation_name(data.getString("location_name"));
            job.setPremium(data.getString("premium_post"));
            job.setExp_min(data.getString("exp_min"));
            job.setExp_max(data.getString("exp_max"));
            job.setApplied(data.getBoolean("alreadyApplied"));
            job.setSaved(data.getBoolean("alreadySaved"));
            job.setAlreadyViewed(data.getBoolean("alreadyViewed"));
            job.setApplicable(data.getString("showApplyButton"));
            job.setLocation_url(data.getString("location_url"));
            job.setHtmlDescription(data.getString("description"));
            job.setMagicRankFlag(data.getInt("magicRankFlag"));
            job.setViews(data.getString("views"));
            job.setApplications(data.getString("applications"));
            job.setRecruiter_actions(data.getString("recruiter_actions"));
            job.setRecruiterActionText(data.optString("recruiterActionText"));
            job.setRecruiter_designation(data.getString("recruiter_designation"));
            job.setFollowup_status(data.getInt("followup_status"));
            job.setFollow(data.getInt("follow"));
            job.setFollowup_msg(data.getString("followup_msg"));
            job.setShowcase(data.optString("showcase"));
            job.setVideo_url(data.getString("video_url"));
            job.setIsaudio(data.getString("isaudio"));
            job.setIsvideo(data.getString("isvideo"));
            // Both helpers catch their own errors and return a list, possibly empty, so they never
            // abort this method.
            job.setShowcaseDetails(getScDetailsParse(data));
            job.setTags(getTagParse(data));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return job;
    }

    /**
     * Reads showcaseDetails into a list. A missing array gives an empty list, and a bad entry
     * stops the loop while keeping the entries already added.
     */
    private List<ShowcaseDetails> getScDetailsParse(JSONObject objData) {
        ShowcaseDetails details = null;
        List<ShowcaseDetails> temp = new ArrayList<ShowcaseDetails>();
        try {
            JSONArray array = objData.getJSONArray("showcaseDetails");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    details = new ShowcaseDetails();
                    details.setCompanyId(object.getString("companyId"));
                    details.setBannerUrl(object.getString("bannerUrl"));
                    details.setBannerBtnTxt(object.getString("bannerBtnTxt"));
                    temp.add(details);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Reads tags the same way; each entry needs tagid, tagname and tag_name_lower. A missing array
     * yields an empty list, and a failing entry ends the loop with earlier tags kept.
     */
    private ArrayList<JobTags> getTagParse(JSONObject objData) {
        JobTags tags = null;
        ArrayList<JobTags> temp = new ArrayList<JobTags>();
        try {
            JSONArray array = objData.getJSONArray("tags");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    tags = new JobTags();
                    tags.setId(object.getString("tagid"));
                    tags.setName(object.getString("tagname"));
                    tags.setTagNameLower(object.getString("tag_name_lower"));

                    temp.add(tags);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Does nothing without a connection, leaving the views as they are. Otherwise it shows the
     * progress bar, hides the content and queues a GET on the application's shared request queue.
     * The timeout dialog calls it again, so a retry repeats the whole flow.
     */
    private void loadShowCaseJobs(String companyId) {
        if (AccountUtils.checkInternetConnection()) {
            mContainerLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            RequestQueue queue = IIMJobsApplication.getApplication().getRequestQueue();
            String url = getDetailsURL(companyId);
            StringRequest getReq = new StringRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(final String response) {
                    // Volley delivers responses on the main thread, so parsing moves to a fresh
                    // thread; the response is dropped if the fragment has no activity.
                    if (getActivity() != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                parseServerData(response);
                            }
                        }).start();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Runs on the main thread, so it touches views directly. The progress bar
                    // gives way to the content even though nothing loaded.
                    mProgressBar.setVisibility(View.GONE);
                    mContainerLayout.setVisibility(View.VISIBLE);
                    String title = "";
                    String message = "";

                    if (error != null && getActivity() != null) {
                        // Connection and network failures, timeouts and all other errors each get
                        // their own title and message. The dialog is built only while the fragment
                        // is attached.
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(title)
                                .setMessage(message)
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.ok_lbl), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only a timeout reloads on OK; for other errors the
                                        // button just closes the dialog.
                                        if (error instanceof TimeoutError) {
                                            loadShowCaseJobs(companyId);
                                        }
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }) {
                @Override
                public Priority getPriority() {

                    // IMMEDIATE asks Volley to dispatch this request ahead of lower-priority
                    // requests in the queue.
                    return Priority.IMMEDIATE;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Sends the device's default HTTP agent followed by app identifiers and the
                    // app version. If http.agent is unset, string concatenation puts "null" at the
                    // start.
                    headers.put("User-agent", System.getProperty("http.agent") + " jobsportal jobseeker " +
                            AccountUtils.getAppVersion());
                    return headers;
                }
            };
            // The per-attempt timeout comes from Constant.CONNECTION_TIME_OUT, with Volley's
            // default retry count and backoff multiplier, so a timeout error arrives only after
            // those retries are spent.
            getReq.setRetryPolicy(new DefaultRetryPolicy(Constant.CONNECTION_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add it to the RequestQueue
            queue.add(getReq);
        }
    }

    /**
     * Runs on the background thread. The body must have status.code equal to Constant.HTTP_OK and
     * a data object holding catTitle. A missing status object or catTitle throws into the catch,
     * which shows no jobs, as do a non-OK code and missing data. The raw string rather than the
     * parsed object is passed on, so parseJsonData parses the body a second time.
     */
    private void parseServerData(String response) {
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONObject statusObj = jsonResponse.optJSONObject("status");
                String statusCode = statusObj.optString("code");
                if (statusCode.equals(Constant.HTTP_OK)) {
                    JSONObject dataObj = jsonResponse.optJSONObject("data");
                    if (dataObj != null) {
                        JSONObject jsonObj = new JSONObject(dataObj.toString());
                        JSONObject catObj = jsonObj.getJSONObject("catTitle");
                        if (catObj != null) {
                            parseMenuItem(catObj, response);
                        }
                    } else {
                        showNoJobs();
                    }
                } else {
                    showNoJobs();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNoJobs();
            } catch (Exception e) {
                e.printStackTrace();
                showNoJobs();
            }
        } else {
            // A null body shows a short toast instead of the no-jobs view.
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_data_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be called from any thread because it posts to the UI thread, and it does nothing when
     * the fragment has no activity. It hides the progress bar, separator, pager and tabs, and
     * shows the container with only the no-jobs message visible.
     */
    private void showNoJobs() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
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
