/*
 * Runs once at launch: it parses the bundled functional and industry JSON assets into
 * application-wide facades, records the app version, and checks the launching intent for a deep
 * link. Email-change links start a background verification post, and other links are fetched once
 * as a tracking request. After a fixed two-second delay, a runnable stores any shared PDF or Word
 * document in the static path. It then calls startNextActivity, which picks the next screen from
 * the deep link first and the stored login state second. The static fields dataVal, path and
 * applicationContext carry this state between the runnable, the background tasks and the static
 * helpers.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.db.DBHelper;
import com.welmero.android.db.DbUtil;
import com.welmero.android.facade.FunctionalFacade;
import com.welmero.android.facade.IndustriesFacade;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.model.MultipleApply;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {


    /**
     * Held statically so the static getAppVersion can reach the package manager. It stays null
     * until onCreate runs, and until then getAppVersion returns 0.
     */
    private static Context applicationContext;
    /**
     * Decoded deep-link URL from the launching intent, read by startNextActivity and fetched by
     * DeeplinkingUrlTrack. Because it is static, it outlives this activity instance; it is only
     * reset in the email-change branch of startNextActivity or when a later VIEW launch overwrites
     * it.
     */
    public static String dataVal;
    public static String version = "";
    public PackageInfo pinfo;


    private String url;


    public static String mresult = null;
    private String mLocId;
    private String storenewData;
    private ArrayList<MultipleApply> multipleitems = new ArrayList<MultipleApply>(0);
    private LocationManager locationManager;
    private String provider;
    private String mUrl = "";
    private String mTitle = "";
    private int mExperienceId = -1;
    private boolean mIsFilterOn;
    private boolean mIsDefaultList = true;
    private boolean isData = false;
    private String[] storeData = {"1", "0", "0", "0", "0", "1", "0", "0", "0", "1"};

    private DBHelper dbHelper = null;
    private boolean dbExist = true;
    /**
     * Uri of a PDF or Word document shared into the app, or null when the launch carried none. The
     * delayed runnable sets it just before calling startNextActivity.
     */
    public static Uri path;

    private DbUtil dbUtil;


    private String resultUpgrade = "";

    public static String regid;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Execute `parseJson()` method call inside `onCreate()`
        // method of `SplashActivity` class
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Load JSON file from asset "functional.txt"
        JSONObject functionalJSONObject = loadAssetTextAsJson(getApplicationContext(), "functional.txt");
        IIMJobsApplication.mFunctionalFacade = new FunctionalFacade();
        IIMJobsApplication.mFunctionalFacade.parseJson(functionalJSONObject);

        // Load JSON file from asset "industries.txt"
        JSONObject industriesJSONObject = loadAssetTextAsJson(getApplicationContext(), "industries.txt");
        IIMJobsApplication.mIndustriesFacade = new IndustriesFacade();
        IIMJobsApplication.mIndustriesFacade.parseJson(industriesJSONObject);
        applicationContext = this.getApplicationContext();
        // Cleared on every launch because the field is static and would otherwise keep a value
        // from an earlier instance in the same process.
        mresult = null;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final String action = getIntent().getAction();
        String dataString = getIntent().getDataString();
        AccountUtils.setShowCoverAlert(true);
        // Only a VIEW intent carrying a data URI counts as a deep link. Any other launch leaves
        // dataVal as it was and goes straight to the delayed navigation.
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            try {
                JobDetailActivity.resultJson = null;
                // The link is decoded before any matching, so percent-encoded slashes in it act as
                // path separators in the split below.
                dataVal = URLDecoder.decode(dataString, "UTF-8");
                if (dataVal != null && dataVal.contains("emailChangeVerification")) {
                    // The marker emailChangeVerification/ is 24 characters long, so startIndex
                    // points just past it. For a link ending in emailChangeVerification/a/b/c, the
                    // token is a/b/c, the split yields [a, b, c] and finalToken is b. With fewer
                    // than two segments, parts[1] throws; the outer catch prints the error and no
                    // verification starts.
                    int startIndex = dataVal.lastIndexOf("emailChangeVerification/") + 24;
                    token = dataVal.substring(startIndex);
                    String[] parts = token.split("/", 3);
                    finalToken = parts[1];
                    new VerifyDeepLinking().execute();
                } else if (dataVal != null && !dataVal.contains("emailChangeVerification")) {
                    new DeeplinkingUrlTrack().execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The version name is read once here and passed to AccountUtils. If the package lookup
        // fails, version keeps its previous static value and nothing is stored.
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;


            AccountUtils.setAppVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Navigation waits a fixed 2000 ms on the main thread, whether or not the verification or
        // tracking task has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = getIntent();
                final String action = intent.getAction();
                final String type = intent.getType();
                if (type != null) {
                    // For a PDF share the stream extra is optional, and path becomes null when it
                    // is absent. For a Word share the extra is read unconditionally, which gives
                    // null if it is missing. Every branch ends in startNextActivity.
                    if (type.startsWith("application/pdf")) {
                        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                            path = (Uri) intent.getParcelableExtra(
                                    Intent.EXTRA_STREAM);
                        } else {
                            path = null;
                        }
                        startNextActivity();
                    } else if (type.startsWith("application/msword")) {
                        path = (Uri) intent.getParcelableExtra(
                                Intent.EXTRA_STREAM);
                        startNextActivity();
                    } else {
                        path = null;
                        startNextActivity();
                    }
                } else {
                    path = null;
                    startNextActivity();
                }

                isData = true;

            }
        }, 2000);

    }

    /**
     * Returns the installed versionCode, or 0 if onCreate has not yet stored applicationContext. A
     * failed lookup of the app's own package is rethrown as an unchecked exception.
     */
    public static int getAppVersion() {
        int v = 0;
        if (applicationContext != null) {
            try {
                PackageInfo pi = applicationContext.getPackageManager()
                        .getPackageInfo(applicationContext.getPackageName(), 0);
                v = pi.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(
                        "Could not get package version: " + e);
            }
        }
        return v;
    }

    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences("PushToken",
                Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored push registration id only when it was saved under the same versionCode as
     * the running build. An empty stored id, or an appVersion entry that is absent (read as
     * Integer.MIN_VALUE) or different, yields an empty string.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.length() == 0) {
            return "";
        }

        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }


    /**
     * Branches are tested in order and the first match wins, so deep links override login state. A
     * set-password link opens ResetPassword; an email-change link only clears dataVal and
     * finishes, leaving navigation to VerifyDeepLinking; any other link opens MainActivity.
     * Without a link, a null new-version marker forces logout and sign-in, a logged-out user goes
     * to sign-in, an empty logout marker forces logout and sign-in, and everyone else reaches
     * MainActivity.
     */
    private void startNextActivity() {

        if (dataVal != null && dataVal.contains("registration/setpassword")) {
            Intent intent = new Intent(SplashActivity.this,
                    ResetPassword.class);
            startActivity(intent);
            finish();

        } else if (dataVal != null && dataVal.contains("emailChangeVerification")) {
            dataVal = null;
            finish();
        } else if (dataVal != null && !dataVal.contains("registration/setpassword")) {
            Intent intent = new Intent(SplashActivity.this,
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Closing all the Activities
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Add new Flag to start new Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (AccountUtils.getIsNewVersion() == null) {
            AccountUtils.logout();
            Intent intent = new Intent(SplashActivity.this,
                    SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (!AccountUtils.isLoggedIn()) {
            // isLoggedIn() has just returned false to enter this branch, so cls resolves to
            // SignInActivity unless the login state changes between the two calls.
            final boolean isLoggedIn = AccountUtils.isLoggedIn();
            final Class<?> cls = isLoggedIn ? MainActivity.class : SignInActivity.class;

            final Intent intent = new Intent(SplashActivity.this, cls);
            startActivity(intent);
            finish();
        } else if (AccountUtils.getIsLogout() != null && AccountUtils.getIsLogout().length() == 0) {
            AccountUtils.logout();
            Intent intent = new Intent(SplashActivity.this,
                    SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(SplashActivity.this,
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Closing all the Activities
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Add new Flag to start new Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();
        }


    }

    /**
     * Posts the stored latitude and longitude to the URL passed as the first execute argument. The
     * result is an empty string on an I/O failure or a null response and null on any other
     * exception; onPostExecute ignores it either way.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            try {

                JSONParser jParser = new JSONParser();
                String json = "";

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("latitude", AccountUtils.getLatitude()));
                list.add(new BasicNameValuePair("longitude", AccountUtils.getLongitude()));

                try {
                    JSONObject jsonobj = jParser
                            .postHttpRequest(params[0], list);

                    if (jsonobj != null) {

                        json = jsonobj.toString();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                return json;
            } catch (Exception es) {
                es.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {


        }

    }

    /**
     * finalToken is the second path segment after the email-change marker. It is set in onCreate
     * before VerifyDeepLinking starts, and that task sends it as the token form field.
     */
    private String finalToken = "";
    private String token = "";

    class VerifyDeepLinking extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            String json = "";
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("token", finalToken));

            try {
                // The session cookie is appended to the endpoint path. An I/O failure or a null
                // response leaves json empty.
                JSONObject jsonobj = jParser
                        .postHttpRequest("https://api.jobs.example/api7/verifyemailchange/en_cookie-" + AccountUtils.getCookie(),
                                values);

                if (jsonobj != null) {

                    json = jsonobj.toString();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            return json;
        }

        @Override
        protected void onPostExecute(String resultsString) {
            super.onPostExecute(resultsString);
            // An empty result means the request failed or returned nothing, and then nothing
            // happens here, so navigation is left to the delayed runnable. Status 200 fires the
            // tracking fetch, logs the user out and restarts the task at SignInActivity. Any other
            // status falls back to startNextActivity; by then the runnable may already have
            // cleared dataVal, in which case routing follows login state instead.
            if (resultsString != null && resultsString.length() != 0) {
                JSONResponse mRes = GsonContextLoader.getGsonContext().fromJson(
                        resultsString, JSONResponse.class);
                if (resultsString != null) {
                    if (mRes.getStatus() == 200) {
                        new DeeplinkingUrlTrack().execute();
                        AccountUtils.logout();
                        Intent intent = new Intent(
                                SplashActivity.this,
                                SignInActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Closing all the Activities
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Add new Flag to start new Activity
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        startNextActivity();

                    }
                }
            }
        }

    }

    /**
     * Issues a GET to the decoded deep-link URL itself and discards the response. Any exception
     * during the fetch is printed, and the task then returns an empty string.
     */
    class DeeplinkingUrlTrack extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            try {

                JSONParser jParser = new JSONParser();
                String json = "";


                try {
                    JSONObject jsonobj = jParser
                            .getJSONFromUrl(dataVal);

                    if (jsonobj != null) {

                        json = jsonobj.toString();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            } catch (Exception es) {
                es.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {


        }

    }

    /**
     * Reads an asset line by line, rejoins the lines with \n and no trailing newline, and parses
     * the text as a single JSON object. It returns null if the asset cannot be read or the text is
     * not a valid JSON object. The reader is closed in finally either way, and an error while
     * closing is ignored.
     */
    private JSONObject loadAssetTextAsJson(Context context, String path) {
        String json = null;
        BufferedReader bufferedReader = null;

        try {
            StringBuilder buf = new StringBuilder();
            InputStream json1 = context.getAssets().open(path);

            bufferedReader = new BufferedReader(new InputStreamReader(json1));
            String str;
            boolean isFirst = true;


            while ((str = bufferedReader.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }

            json = buf.toString();

            return new JSONObject(json);

        } catch (java.io.IOException e) {
            return null;
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (java.io.IOException e) {

                }
            }
        }
        return null;
    }

}
