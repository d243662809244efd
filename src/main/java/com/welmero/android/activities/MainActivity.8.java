package com.welmero.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import com.welmero.android.JobDetailFragment;
import com.welmero.android.R;
import com.welmero.android.db.DBHelper;
import com.welmero.android.db.DbUtil;
import com.welmero.android.facade.CompaniesFacade;
import com.welmero.android.facade.FunctionalFacade;
import com.welmero.android.facade.IndustriesFacade;
import com.welmero.android.facade.InstitutesFacade;
import com.welmero.android.interviewinvite.InterviewFragment;
import com.welmero.android.interviewinvite.InterviewRecentBookFragment;
import com.welmero.android.model.Companies;
import com.welmero.android.model.FunctionalAreas;
import com.welmero.android.model.Industries;
import com.welmero.android.model.Institutes;
import com.welmero.android.model.InterviewInvite;
import com.welmero.android.model.UpdateAppResponse;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Main screen. It receives the app-update and core-data response through IProfileApiCallBack,
 * syncs the lookup tables, and hosts tasks for device registration, job-view tracking, deep-link
 * interview handling and the feed fetch.
 */
public class MainActivity extends BaseActionBarActivity implements IMenuHandler,  IProfileApiCallBack {

    // Navigation drawer:
    public static DrawerLayout mDrawerLayout;
    private ArrayList<String> id;
    private  DbUtil dbUtil;
    private View mCategoryView;
    private String slotcalID = null;
    private String calUrl = null;
    private int mOpenFragmentId = 101;
    private DBHelper dbHelper = null;
    private String response = "";
    private static Context applicationContext = null;

    // Handles the app update / core data response
    @Override
    public void onProfileResponse(String response, int reqCode) {
        // Work proceeds only while the activity is alive, the body is non-empty and a session
        // cookie is set. Every other case is dropped without feedback.
        if(!MainActivity.this.isFinishing()&& response != null && response.length() != 0  && response != null && AccountUtils.getCookie() != null && AccountUtils.getCookie().length()>0){
            try {
                // Any parse failure or null in the getter chains below is caught at the end and
                // only printed. Writes made before the failure stay in place.
                final UpdateAppResponse serverResponse = GsonContextLoader.getGsonContext().fromJson(response, UpdateAppResponse.class);
                // Checking status code
                if (serverResponse.getStatus().getCode() == 200) {
                    // A non-empty dBUpdate value rebuilds the helper with that value. This needs
                    // the static applicationContext; when it is null, the step is skipped.
                    if(serverResponse.getData().getdBUpdate()!=null && serverResponse.getData().getdBUpdate().length()>0 && applicationContext !=null){
                        dbHelper = new DBHelper(applicationContext, serverResponse.getData().getdBUpdate());
                    }
                    String text = serverResponse.getData().getApp().getCoredata().getNotification().getUpdateTitle();
                    // A non-empty update title takes precedence. The update screen opens, and none
                    // of the stored versions, table syncs or profile fields below are touched in
                    // this call.
                    if (text != null && text.length()>0) {
                        Intent upIntent = new Intent(MainActivity.this, UpdateAppActivity.class);
                        upIntent.putExtra("title", serverResponse.getData().getApp().getCoredata().getNotification().getUpdateTitle());
                        upIntent.putExtra("detail", serverResponse.getData().getApp().getCoredata().getNotification().getUpdateDetail());
                        upIntent.putExtra("button_text", serverResponse.getData().getApp().getCoredata().getNotification().getButtonText());
                        startActivity(upIntent);
                    }else {
                        // Store core data versions
                        AccountUtils.setLocationVersion(serverResponse.getData().getApp().getCoredata().getLocations());
                        AccountUtils.setInstituteVersion(serverResponse.getData().getApp().getCoredata().getInstitute());
                        AccountUtils.setCompaniesVersion(serverResponse.getData().getApp().getCoredata().getCompanies());
                        AccountUtils.setCourseInstituteVersion(serverResponse.getData().getApp().getCoredata().getCourseInstitute());
                        AccountUtils.setSkillsVersion(serverResponse.getData().getApp().getCoredata().getSkills());
                        AccountUtils.setChatPresence(serverResponse.getData().getApp().getCoredata().getChatPresence());

                        // Without updatedData nothing in the background block runs. That includes
                        // seeding empty tables and copying profile fields, not only the upserts.
                        if (serverResponse.getData().getApp().getCoredata().getUpdatedData() != null){
                            // Database writes and the follow-up network call run off the calling
                            // thread, on the AsyncTask serial executor.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Upsert keyed on id: a row with the same id is updated,
                                    // otherwise a new row is inserted. A duplicate id within one
                                    // array inserts once and then updates that same row with the
                                    // later name.
                                    if (serverResponse.getData().getApp().getCoredata().getUpdatedData().getInstitute() != null && serverResponse.getData().getApp().getCoredata().getUpdatedData().getInstitute().length > 0) {
                                        for (Institutes institutes : serverResponse.getData().getApp().getCoredata().getUpdatedData().getInstitute()) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("id", institutes.getId());
                                            contentValues.put("name", institutes.getName());
                                            ArrayList<HashMap<String, Object>> userData = dbUtil.getUSERData(institutes.getId(), "id", "user_institutes");
                                            if (userData != null && userData.size() > 0) {
                                                dbUtil.updateUserDATA(institutes.getId().toString(), "id", "user_institutes", contentValues);
                                            } else {
                                                dbUtil.insertUSERDATA(contentValues, "user_institutes");
                                            }
                                        }
                                    }

                                    if (serverResponse.getData().getApp().getCoredata().getUpdatedData().getCompanies() != null && serverResponse.getData().getApp().getCoredata().getUpdatedData().getCompanies().length > 0) {
                                        for (Companies companies : serverResponse.getData().getApp().getCoredata().getUpdatedData().getCompanies()) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("id", companies.getId());
                                            contentValues.put("name", companies.getName());
                                            ArrayList<HashMap<String, Object>> userData = dbUtil.getUSERData(companies.getId(), "id", "user_companies");
                                            if (userData != null && userData.size() > 0) {
                                                dbUtil.updateUserDATA(companies.getId().toString(), "id", "user_companies", contentValues);
                                            } else {
                                                dbUtil.insertUSERDATA(contentValues, "user_companies");
                                            }
                                        }
                                    }

                                    if (serverResponse.getData().getApp().getCoredata().getUpdatedData().getIndustries() != null && serverResponse.getData().getApp().getCoredata().getUpdatedData().getIndustries().length > 0) {
                                        for (Industries industries : serverResponse.getData().getApp().getCoredata().getUpdatedData().getIndustries()) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("id", industries.getId());
                                            contentValues.put("name", industries.getName());
                                            ArrayList<HashMap<String, Object>> userData = dbUtil.getUSERData(industries.getId(), "id", "user_industries");
                                            if (userData != null && userData.size() > 0) {
                                                dbUtil.updateUserDATA(industries.getId().toString(), "id", "user_industries", contentValues);
                                            } else {
                                                dbUtil.insertUSERDATA(contentValues, "user_industries");
                                            }
                                        }
                                    }

                                    if (serverResponse.getData().getApp().getCoredata().getUpdatedData().getFunctionalAreas() != null && serverResponse.getData().getApp().getCoredata().getUpdatedData().getFunctionalAreas().length > 0) {
                                        for (FunctionalAreas functionalAreas : serverResponse.getData().getApp().getCoredata().getUpdatedData().getFunctionalAreas()) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("id", functionalAreas.getId());
                                            contentValues.put("name", functionalAreas.getName());
                                            ArrayList<HashMap<String, Object>> userData = dbUtil.getUSERData(functionalAreas.getId(), "id", "user_functional");
                                            if (userData != null && userData.size() > 0) {
                                                dbUtil.updateUserDATA(functionalAreas.getId().toString(), "id", "user_functional", contentValues);
                                            } else {
                                                dbUtil.insertUSERDATA(contentValues, "user_functional");
                                            }
                                        }
                                    }

                                    // Check data of institute table in db
                                    if (dbUtil.getUSERData("", "", "user_institutes")!= null){
                                        // Seeding from the bundled facade lists happens only when
                                        // the table still has no rows. It runs after the server
                                        // upserts above, so a table that just received server rows
                                        // is never seeded.
                                        ArrayList<HashMap<String, Object>> db_object = dbUtil.getUSERData(null, "id", "user_institutes");
                                        if (db_object.size() == 0) {
                                            InstitutesFacade institutesFacade = new InstitutesFacade();
                                            List<String> institutsIds = institutesFacade.getInstitutesIds();
                                            List<String> institutsName = institutesFacade.getInstitutesNames();
                                            // Ids and names are paired by index, so the names list
                                            // must be at least as long as the ids list.
                                            for (int i = 0; i < institutsIds.size(); i++) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("id", institutsIds.get(i));
                                                contentValues.put("name", institutsName.get(i));
                                                dbUtil.insertUSERDATA(contentValues, "user_institutes");
                                            }
                                        }
                                    }

                                    // Check data of companies table in db
                                    if (dbUtil.getUSERData("", "", "user_companies")!= null){
                                        ArrayList<HashMap<String, Object>> db_object = dbUtil.getUSERData(null, "id", "user_companies");
                                        if (db_object.size() == 0) {
                                            CompaniesFacade companiesFacade = new CompaniesFacade();
                                            List<String> institutsIds = companiesFacade.getCompaniesIds();
                                            List<String> institutsName = companiesFacade.getCompaniesNames();
                                            for (int i = 0; i < institutsIds.size(); i++) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("id", institutsIds.get(i));
                                                contentValues.put("name", institutsName.get(i));
                                                dbUtil.insertUSERDATA(contentValues, "user_companies");
                                            }
                                        }
                                    }

                                    // Check data of functional area table in db
                                    if (dbUtil.getUSERData("", "", "user_functional") != null) {
                                        ArrayList<HashMap<String, Object>> db_object = dbUtil.getUSERData(null, "id", "user_functional");
                                        if (db_object.size() == 0) {
                                            FunctionalFacade functionalFacade = new FunctionalFacade();
                                            List<String> institutsIds = functionalFacade.getFunctionalIds();
                                            List<String> institutsName = functionalFacade.getFunctionalNames();
                                            for (int i = 0; i < institutsIds.size(); i++) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("id", institutsIds.get(i));
                                                contentValues.put("name", institutsName.get(i));
                                                dbUtil.insertUSERDATA(contentValues, "user_functional");
                                            }
                                        }
                                    }

                                    // Check data of industries table in db
                                    if (dbUtil.getUSERData("", "", "user_industries")!= null){
                                        ArrayList<HashMap<String, Object>> db_object = dbUtil.getUSERData(null, "id", "user_industries");
                                        if (db_object.size() == 0) {
                                            IndustriesFacade institutesFacade = new IndustriesFacade();
                                            List<String> institutsIds = institutesFacade.getInstitutesIds();
                                            List<String> institutsName = institutesFacade.getInstitutesNames();
                                            for (int i = 0; i < institutsIds.size(); i++) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("id", institutsIds.get(i));
                                                contentValues.put("name", institutsName.get(i));
                                                dbUtil.insertUSERDATA(contentValues, "user_industries");
                                            }
                                        }
                                    }

                                    // Profile fields are copied only when the cookie is still set
                                    // and the response carries a user profile. Each field is
                                    // written only when present, so an absent field keeps its
                                    // stored value.
                                    if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length()>0 && serverResponse != null && serverResponse.getData() != null && (serverResponse.getData().getUser() != null && serverResponse.getData().getUser().getProfile() != null) ){
                                        if(serverResponse.getData().getUser().getProfile().getObfuscatedUserId() != null){
                                            AccountUtils.setobfuscatedUserId(serverResponse.getData().getUser().getProfile().getObfuscatedUserId());
                                        }

                                        if(serverResponse.getData().getUser().getProfile().getAudio() !=null){
                                            AccountUtils.setAudioTimestamp(serverResponse.getData().getUser().getProfile().getAudio());
                                        }

                                        if(serverResponse.getData().getUser().getProfile().getVideo() !=null){
                                            AccountUtils.setVedioTimestamp(serverResponse.getData().getUser().getProfile().getVideo());
                                        }

                                        if(serverResponse.getData().getUser().getProfile().getCoverText() !=null){
                                            AccountUtils.setCoverletter(serverResponse.getData().getUser().getProfile().getCoverText());
                                        }

                                        if(serverResponse.getData().getUser().getProfile().getProMember() !=null){
                                            AccountUtils.setIsPromember(serverResponse.getData().getUser().getProfile().getProMember());
                                        }

                                        // Any value other than "0", compared ignoring case, counts
                                        // as deactivated. The session is cleared, sign-in opens,
                                        // and this activity finishes.
                                        if(serverResponse.getData().getUser().getProfile() != null && serverResponse.getData().getUser().getProfile().getIsUserDeactivate() != null && !serverResponse.getData().getUser().getProfile().getIsUserDeactivate().equalsIgnoreCase("0")){
                                            AccountUtils.logout();
                                            Intent intent = new Intent(MainActivity.this,SignInActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // setFlags replaces every flag set so far, so only
                                            // FLAG_ACTIVITY_NEW_TASK is in effect when the sign-in
                                            // screen starts.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                        if(serverResponse.getData() != null && serverResponse.getData().getUser() != null && serverResponse.getData().getUser().getProfile() != null && serverResponse.getData().getUser().getProfile().getCoverLetter() != null && serverResponse.getData().getUser().getProfile().getCoverLetter().getCoverLetterSetting() != null){
                                            // "0", compared ignoring case, means no cover letter
                                            // is attached. Any other non-null value marks it as
                                            // attached.
                                            if(serverResponse.getData().getUser().getProfile().getCoverLetter().getCoverLetterSetting().equalsIgnoreCase("0")){
                                                AccountUtils.setCoverLetterAttached(false);
                                            }else{
                                                AccountUtils.setCoverLetterAttached(true);
                                            }
                                        }
                                        String registrationId = getRegistrationId(getApplicationContext());
                                        // Registration ids of four characters or fewer are treated
                                        // as absent, and no registration call is made.
                                        if(registrationId!=null && registrationId.length() >4){
                                            String url = "https://bidder.jobsapp.example/api7/apn/"+registrationId+"/?en_cookie="+ AccountUtils.getCookie();
                                            new RetrieveFeedTask().execute(url);
                                        }

                                    }
                                }
                            });

                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Error responses are ignored, so a failed call leaves all stored state unchanged.
     */
    @Override
    public void onProfileErrorResponse(String response, int reqCode) {

    }



    /**
     * Posts the device id and stored location to the URL passed as the first argument. The result
     * is not used because onPostExecute is empty.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            try {
                // rest call
                JSONParser jParser = new JSONParser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The device id sent is the platform ANDROID_ID setting.
                String android_id = Settings.Secure.getString(MainActivity.this.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                params.add(new BasicNameValuePair("deviceid",android_id));
                params.add(new BasicNameValuePair("latitude", AccountUtils.getLatitude()));
                params.add(new BasicNameValuePair("longitude", AccountUtils.getLongitude()));

                JSONObject json = null;
                String responseStr = "";
                try {
                    json = jParser.postHttpRequest(urls[0],params);
                    if(json != null){
                        responseStr = json.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Returns "" when the server gives no JSON or the request throws IOException.
                // Other exceptions fall through to return null.
                return responseStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String response) {
        }
    }

    /**
     * Returning true with no items inflated still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Sends the job ids gathered in JobDetailFragment.jobIDS as one string, then resets that list.
     */
    class PostJobViewed extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... argss) {

            String jobIds = "";
            if(JobDetailFragment.jobIDS != null){
                // A list prints as "[a, b]", so stripping the brackets leaves a comma-separated
                // string. For example [12, 34] is sent as "12, 34", and an empty list is sent as
                // "".
                jobIds = JobDetailFragment.jobIDS.toString().replaceAll("\\[","").replaceAll("\\]","").trim();
            }
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("jid", jobIds));

            JSONObject json = null;
            String responseStr = "";
            try {
                // With a cookie, the path carries "en_cookie-" followed by the cookie. Without
                // one, the cookie value is appended directly.
                if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length()>0){
                    json = jParser.postHttpRequest("https://angel.jobsapp.example/api7/viewjob/en_cookie-"+ AccountUtils.getCookie(), params);
                }else{
                    json = jParser.postHttpRequest("https://angel.jobsapp.example/api7/viewjob/"+ AccountUtils.getCookie(), params);
                }


                if(json != null){
                    responseStr = json.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The list is replaced once the request finishes, whatever the result. Ids collected
            // while the request was in flight are dropped along with the ones that were sent.
            JobDetailFragment.jobIDS = new ArrayList<>();
        }
    }


    /**
     * Posts slotcalID as "query" to calUrl. Both are read from fields when the task runs, so they
     * must be set before execute.
     */
    class DeeplinkingUrlTrack extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... params) {
            try {
                //rest call
                JSONParser jParser = new JSONParser();
                String responseStr ="";
                List<NameValuePair> paramas = new ArrayList<NameValuePair>();
                paramas.add(new BasicNameValuePair("query", slotcalID));
                JSONObject json = null;
                try {
                    json = jParser.postHttpRequest(calUrl, paramas);
                    if(json != null){
                        responseStr = json.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseStr;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {
                // Parsing happens before the emptiness check below, so the check only guards the
                // branches that follow.
                InterviewInvite ii = GsonContextLoader.getGsonContext().fromJson(jsonString, InterviewInvite.class);
                if(jsonString != null && jsonString.length() > 0){
                    if(ii.getStatus().getCode() == 200){
                        if(ii != null && ii.getData() != null){
                            // Only the first interview in the array is examined. Booked status "1"
                            // opens the interview list, "2" opens the booking screen, and anything
                            // else shows the already-booked message before opening the same
                            // booking screen.
                            if(ii.getData().getInterviews()[0] != null && ii.getData().getInterviews()[0].getCalendarInfo().getBookedStatus() != null && ii.getData().getInterviews()[0].getCalendarInfo().getBookedStatus().equalsIgnoreCase("1")){
                                String emptyMessage = getString(R.string.job_applied_empty);
                                InterviewFragment interviewFragment = new InterviewFragment();

                                Bundle args = new Bundle();
                                args.putBoolean("argument_is_default_job_list", true);
                                args.putBoolean("argument_is_filtered", true);
                                args.putString("argument_empty_message", emptyMessage);
                                args.putString("title","Interview");
                                args.putString("argument_url", "https://angel.jobsapp.example/calendar/v1/interviews/"+ AccountUtils.getobfuscatedUserId());
                                interviewFragment.setArguments(args);
                                doFragmentTransaction(interviewFragment, "Interview");
                                mOpenFragmentId = 104;
                            }else if(ii.getData().getInterviews()[0] != null && ii.getData().getInterviews()[0].getCalendarInfo().getBookedStatus() != null && ii.getData().getInterviews()[0].getCalendarInfo().getBookedStatus().equalsIgnoreCase("2")){
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("extra_interview", ii.getData().getInterviews()[0]);
                                bundle.putString("origin","push");
                                InterviewRecentBookFragment interviewRecentBookFragment = new InterviewRecentBookFragment();
                                interviewRecentBookFragment.setArguments(bundle);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame,interviewRecentBookFragment, "Job Detail");
                                transaction.addToBackStack("Job Detail");
                                transaction.commit();

                            }else{
                                Toast.makeText(getApplicationContext(), "You have already booked this interview.", Toast.LENGTH_SHORT).show();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("extra_interview", ii.getData().getInterviews()[0]);
                                bundle.putString("origin","push");
                                InterviewRecentBookFragment interviewRecentBookFragment = new InterviewRecentBookFragment();
                                interviewRecentBookFragment.setArguments(bundle);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame,interviewRecentBookFragment, "Job Detail");
                                transaction.addToBackStack("Job Detail");
                                transaction.commit();
                            }
                        }
                         // The pending deep link is cleared once handled, so it is not processed
                         // again.
                         SplashActivity.dataVal = null;
                    }else{
                        // A non-200 status opens the stored deep-link URL in Chrome in a fresh
                        // task, then closes this activity's task.
                        String url = SplashActivity.dataVal;
                        Intent defaultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        defaultIntent.setPackage("com.android.chrome");
                        try {
                            SplashActivity.dataVal = null;
                            startActivity(defaultIntent);
                            // finishAndRemoveTask exists from API 21. Older versions can only
                            // finish the activity.
                            if (Build.VERSION.SDK_INT >= 21) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        }catch (ActivityNotFoundException ex){
                            // Chrome is not installed, let the system pick a browser
                            SplashActivity.dataVal = null;
                            // Clearing the package lets the system resolve the view intent to any
                            // installed browser.
                            defaultIntent.setPackage(null);
                            startActivity(defaultIntent);
                            if (Build.VERSION.SDK_INT >= 21) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        }
                        SplashActivity.dataVal = null;
                    }
                }

        }
    }


    /**
     * Fetches JSON from strings[0] behind a progress dialog. A null result offers a retry dialog,
     * a "200" status opens the feed, and any other status opens the drawer.
     */
    public class JSONParse extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate progress dialog; it is dismissed only after the status key has been
            // read.
            dialog = ProgressDialog.show(MainActivity.this, "Fetching Data", "Please wait...", true);
        }
        @Override
        public JSONObject doInBackground(String... strings) {
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(strings[0]);
            return json;
        }

        @Override
        public void onPostExecute(JSONObject json) {

            if (json == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Retry");
                builder.setMessage("Connection Timeout Click here to reload");
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int arg1) {
                        new JSONParse().execute();
                        di.cancel();
                    }
                });
                try {
                    // Showing can throw once the activity is gone; the error is ignored so the
                    // callback ends quietly.
                    builder.create().show();
                } catch (Exception e) {
                }

            } else if (json != null) {
                try {
                    // Status is read as a string. A missing key throws, is printed, and leaves the
                    // progress dialog showing.
                    String status = json.getString("status");
                    dialog.dismiss();
                    if (!status.equals("200")) {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    } else {
                        onFeedClick(mCategoryView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
