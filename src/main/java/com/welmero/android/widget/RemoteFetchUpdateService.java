/*
 * Refreshes the job-feed widget's data as a started service. onStartCommand records the widget id.
 * fetchDataFromWeb then checks connectivity and the session cookie, builds the feed URL from saved
 * filters and the stored up-time, and downloads it on an AsyncTask. A 200 response is written into
 * the job_myjobfeed table on a worker thread, with the new jobs placed ahead of the twenty rows
 * already stored. The main thread then copies time stamps back into AccountUtils, reloads
 * listItemList and broadcasts a widget update. The paths that broadcast or give up end in
 * stopSelf, so one start runs one fetch.
 */
package com.welmero.android.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welmero.android.db.DbUtil;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.ShowcaseDetails;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFetchUpdateService extends Service {

    /**
     * Stays INVALID_APPWIDGET_ID unless a start intent carries EXTRA_APPWIDGET_ID, which the
     * alarm-driven start from WidgetProvider does not; the value is echoed in both update
     * broadcasts.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Static, so it outlives service instances and is visible to other classes; each path
     * reassigns it, from the table or as an empty list, before it sends an update broadcast.
     */
    public static  List<Job> listItemList = new ArrayList<>();

    public DbUtil dBUtils = new DbUtil();


    private String url=null;

    /**
     * Filter values written into the feed URL; an empty location or a -1 becomes 0 in
     * getJobFeedUrl. They are overwritten only when AccountUtils holds a set value, so within one
     * service instance an earlier value persists if the stored filter later reads as unset.
     */
    private String mLocId = "";
    private int mExperienceId = -1, mSortId = -1;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without the extra keeps the previous id; a fetch is launched either
        // way, and the restart mode comes from Service's default.
        if (intent != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        fetchDataFromWeb();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Used when the download yields nothing: it falls back to the rows already stored and signals
     * with DATA_FETCHED, which WidgetProvider answers by rebuilding that widget's views.
     */
    private void getDataBaseValue(){

        listItemList = dBUtils.getJOBListTopTwenty("","", "job_myjobfeed");

        populateWidget();
    }

    /**
     * Same reload as getDataBaseValue, but it ends with the framework update broadcast; it is
     * reached on the main thread after new jobs are stored.
     */
    private void getDataBaseServerValue(){

        listItemList = dBUtils.getJOBListTopTwenty("","", "job_myjobfeed");
        populateWidgetServer();
    }

    /**
     * Has three outcomes. No connection stops the service without touching the widget. No cookie
     * clears listItemList and pushes an empty update. Otherwise the filters are refreshed and the
     * download starts.
     */
    private void fetchDataFromWeb() {
        if(AccountUtils.checkInternetConnection()) {
            if(AccountUtils.getCookie()!=null && AccountUtils.getCookie().length() > 0) {
                if(AccountUtils.getLocationIdString()!=null && AccountUtils.getLocationIdString().length() > 0) {
                    mLocId  =   AccountUtils.getLocationIdString( );
                }
                if(AccountUtils.getExperienceFilter() != -1) {
                    mExperienceId   =   AccountUtils.getExperienceFilter();
                }
                if(AccountUtils.getSortFilter() != -1) {
                    mSortId =   AccountUtils.getSortFilter();
                }

                // The AsyncTask reads this field rather than a parameter, so it must be set before
                // execute; it always asks for page 1 upward from the stored up-time, with timeDown
                // and ptime "0".
                url=getJobFeedUrl(AccountUtils.getUpTimeData(),"0","up",1,"0");

                new PullJoblistService().execute();
            }else {
                listItemList = new ArrayList<>();
                populateWidgetServer();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Downloads on the background thread and decides on the main thread; execute passes no params,
     * so the request comes from the url field.
     */
    private class PullJoblistService extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();

            // An empty string, not null, marks failure: an exception or a null JSONObject returns
            // "", which onPostExecute treats as no data.
            String strJson = "";

            try {
                JSONObject jsonObject = jsonParser.getJSONFromUrl(url);

                if (jsonObject != null) {
                    strJson = jsonObject.toString();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            return strJson;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Parsed before the emptiness check; for an empty string Gson returns null, and
            // serverResponse is only read inside the non-empty branch.
            final JobList serverResponse = GsonContextLoader.getGsonContext().fromJson(result, JobList.class);

            if (result != null && result.length() > 0) {

                // Only a status of 200 in the response body is stored; any other status stops the
                // service without a broadcast, so the widget stays as it was.
                if (serverResponse.getStatus() == 200) {


                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                          // Database work runs off the main thread; locking on the class object
                          // keeps overlapping refreshes from interleaving their delete and
                          // reinsert of job_myjobfeed.
                          synchronized (RemoteFetchUpdateService.class) {

                            try {

                                try {
                                    new JSONObject(result);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }

                                try {

                                    List<Job> itemList = new ArrayList<>();

                                    // The raw response is saved with its URL before the table is
                                    // touched, so it is kept even if the inserts below fail.
                                    AccountUtils.setMyJobFeed(url, result);

                                    List<Job> jobsnewList = serverResponse.getJobs();

                                    // Only a non-empty job list rewrites the table. The current
                                    // top twenty are read before deleteUserDATA runs so they can
                                    // be inserted again after the new jobs. For example, 5 new
                                    // jobs and 20 stored rows give an itemList of 25, new ones
                                    // first. With no new jobs itemList stays empty, nothing is
                                    // inserted, and the widget is still refreshed from the
                                    // unchanged table.
                                    if (jobsnewList != null && serverResponse.getJobs().size() > 0) {

                                        List<Job> addTwentyObjectList = dBUtils.getJOBListTopTwenty("","", "job_myjobfeed");

                                        dBUtils.deleteUserDATA("","", "job_myjobfeed");

                                        for (Job item : serverResponse.getJobs()) {

                                            itemList.add(item);
                                        }

                                        for(Job addTwenty:addTwentyObjectList){
                                            itemList.add(addTwenty);
                                        }
                                    }

                                    // Each job becomes one row in itemList order, and every row is
                                    // stamped with the current time as db_datetime.
                                    for (Job item : itemList) {

                                        ContentValues values = new ContentValues();
                                        // Keeps only the text before the first '('; for example,
                                        // "Developer (Contract)" becomes "Developer " with its
                                        // trailing space, and the Job itself is updated too. A
                                        // title starting with '(' gives an empty first part, so
                                        // the full title is stored instead.
                                        String[] stringArray 	= item.getTitle().split("\\(");
                                        if(stringArray != null && stringArray[0] != null && stringArray[0].length() > 0){

                                            item.setTitle(stringArray[0]);
                                            values.put("title", stringArray[0]);
                                        } else {
                                            values.put("title", item.getTitle());
                                        }

                                        // location_name wins over location whenever it is present.
                                        if(item.getLocation_name() != null){

                                            values.put("location", item.getLocation_name());
                                        } else {

                                            values.put("location", item.getLocation());
                                        }

                                        values.put("job_id", item.getId());
                                        values.put("category_name", item.getCategoryName());
                                        values.put("category_id", item.getCategoryId());
                                        values.put("posted_by", item.getPosted_by());
                                        values.put("recruiter_id", item.getRecruiter_id());
                                        values.put("recruiter_image", item.getRecruiter_image());
                                        values.put("createdTime", item.getCreated());
                                        values.put("premium_post", item.isPremium());
                                        values.put("showApplyButton", item.getShowApplyButton());
                                        values.put("exp_max", item.getExp_max());
                                        values.put("exp_min", item.getExp_min());
                                        values.put("job_rec_action", item.getRecruiterActionText());

                                        // Either applied flag marks the row as applied; with
                                        // neither set this stores false.
                                        if(item.isAlreadyApplied()) {
                                            values.put("alreadyApplied", item.isAlreadyApplied());
                                        } else if (item.isApplied()){

                                            values.put("alreadyApplied", item.isApplied());
                                        } else {

                                            values.put("alreadyApplied", item.isAlreadyApplied());
                                        }

                                        values.put("alreadyViewed", item.isAlreadyViewed());

                                        // Saved is stored as the string "1" or "0", set when
                                        // either saved flag is true, unlike the boolean applied
                                        // column.
                                        if(item.isAlreadySaved()) {
                                            values.put("alreadySaved", "1");
                                        } else if (item.isSaved()){

                                            values.put("alreadySaved", "1");
                                        } else {
                                            values.put("alreadySaved", "0");
                                        }

                                        values.put("description", item.getHtmlDescription());
                                        values.put("tags", convertToJSONString(item.getTags()));

                                        values.put("views", item.getViews());
                                        values.put("applications", item.getApplications());
                                        values.put("recruiter_actions", item.getRecruiter_actions());
                                        values.put("recruiter_designation", item.getRecruiter_designation());
                                        values.put("job_url", item.getJob_url());
                                        values.put("icon_url", item.getLocation_url());
                                        values.put("published_date", item.getPublishedDate());
                                        values.put("followup_status", item.getFollowup_status());
                                        values.put("followup_msg", item.getFollowup_msg());
                                        values.put("magic_sort", item.getMagicRankFlag());
                                        values.put("db_datetime", System.currentTimeMillis());

                                        // Showcase columns are written only when a showcase value
                                        // exists; otherwise the row leaves them unset.
                                        if (item.getShowcase() != null){

                                            values.put("showcase", item.getShowcase());
                                            values.put("showcaseDetails", convertToShowcaseJSONString(item.getShowcaseDetails()));
                                        }

                                        dBUtils.insertUSERDATA(values,"job_myjobfeed");
                                    }

                                    if(getApplicationContext()!=null){
                                        // Posted only after the loop, so it runs once every row
                                        // above is inserted. Time-stamp syncing, the reload and
                                        // the broadcast then happen on the main looper rather than
                                        // on this worker thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                                            @Override
                                            public void run() {

                                                // Each time stamp is copied only when the table
                                                // yields one, so a null never overwrites the saved
                                                // value; the up-time copied here is what the next
                                                // getJobFeedUrl call uses.
                                                if (dBUtils.getPremiumTimeData() != null) {

                                                    AccountUtils.setPremiumTimeData(dBUtils.getPremiumTimeData());
                                                }

                                                if (dBUtils.getTimeUpData() != null) {

                                                    AccountUtils.setUpTimeData(dBUtils.getTimeUpData());
                                                }

                                                if (dBUtils.getTimeDownData() != null) {

                                                    AccountUtils.setDownTimeData(dBUtils.getTimeDownData());
                                                }

                                                getDataBaseServerValue();
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    // Any failure while storing or converting stops the service
                                    // without a broadcast; rows inserted before the failure stay
                                    // in the table.
                                    ex.printStackTrace();
                                    stopSelf();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                          }
                        }
                    });
                    thread.start();
                } else {
                    stopSelf();
                }

            } else {

                getDataBaseValue();
            }

        }
    }

    /**
     * Sends DATA_FETCHED with the widget id and stops; WidgetProvider rebuilds only that widget's
     * views on receipt.
     */
    private void populateWidget() {
        Intent widgetUpdateIntent = new Intent();
        widgetUpdateIntent.setAction(WidgetProvider.DATA_FETCHED);
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        sendBroadcast(widgetUpdateIntent);
        this.stopSelf();
    }


    /**
     * Sends the framework APPWIDGET_UPDATE action, which WidgetProvider matches as
     * REQUEST_WIDGET_UPDATE. It then refreshes the list data of every installed widget, not just
     * this id.
     */
    private void populateWidgetServer() {
        Intent widgetUpdateIntent = new Intent();
        widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        sendBroadcast(widgetUpdateIntent);
        this.stopSelf();
    }

    /**
     * Unset filters, an empty location or -1, are written as 0. The cookie is appended as a query
     * only when the user is logged in. For example, timeUp T, empty location, experience 3, sort
     * -1 and ptime "0" give .../timeUp-T/timeDn-0/tflag-up/pg-1/loc-0/exp-3/sort-0/ptime-0.
     */
    private String getJobFeedUrl(String timeUp, String timeDown, String tFlag, int pg, String pTime) {
        String baseURL = "https://jobs-api.example/api7/v8/jobfeed/timeUp-"+timeUp+"/timeDn-"+timeDown+"/tflag-"+tFlag+"/";
        if(baseURL != null) {
            baseURL += "pg-"+pg;
            if (!baseURL.contains("/pg")) {
                baseURL = baseURL += "/pg-" + pg;
            } if(baseURL.contains("//loc")){
                baseURL    =   baseURL.replaceAll("//loc","/loc");
            }
        }

        if(mLocId != null) {
            if(mLocId != null && mLocId.length() > 0) {
                baseURL += "/loc-"+mLocId;
            } else {
                baseURL += "/loc-"+"0";
            }

            if(-1 < mExperienceId) {
                baseURL += "/exp-"+mExperienceId;
            } else {
                baseURL += "/exp-"+"0";
            }

            if(-1 < mSortId) {
                baseURL += "/sort-"+mSortId+"/ptime-" + pTime;
            } else {
                baseURL += "/sort-"+"0/ptime-" + pTime;
            }
            if (AccountUtils.isLoggedIn()) {
                baseURL += "/?en_cookie=" + AccountUtils.getCookie();
            }
        }

        return baseURL;
    }


    /**
     * Serialises the tags with a default Gson into a JSON array string, so an empty list gives
     * "[]". A null list becomes JsonNull, whose getAsJsonArray throws; the catch around the insert
     * loop takes that exception.
     */
    private String convertToJSONString(List<JobTags> tags){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        JsonElement jsonObject 	= gson.toJsonTree(tags);
        JsonArray jsonArray		= jsonObject.getAsJsonArray();
        return jsonArray.toString();
    }

    /**
     * Same conversion for showcase details; it is called only when the job has a showcase value.
     */
    private String convertToShowcaseJSONString(List<ShowcaseDetails> tags){

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        JsonElement jsonObject  = gson.toJsonTree(tags);
        JsonArray jsonArray     = jsonObject.getAsJsonArray();

        return jsonArray.toString();
    }



    /**
     * Binding is not offered; the service is driven only by start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
