/*
 * Shows a settings menu as a list and sends each row tap to another screen, logging an analytics
 * event for most taps. On creation, when the device is online, GetSettingService fetches the
 * user's settings in the background and copies nine values into the static settingOptions array,
 * which is shared by every instance. Tapping the logout row opens a confirmation dialog; its Yes
 * button starts LogoutService, which posts the logout request and, on a 200 status, clears the
 * local account and opens sign-in as a fresh task. The back key and the action-bar up button both
 * leave by restarting MainActivity as the only activity in a new task.
 */
package com.welmero.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.adapter.ProfileSettingAdapter;
import com.welmero.android.model.Settings;
import com.welmero.android.model.SettingsResponse;
import com.welmero.android.profile.Profile;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProfileSettingActivity extends BaseActionBarActivity {
    private ListView settingsoptions;
    private AlertDialog.Builder alertDialogBuilder;
    private RelativeLayout rl_parentprofilesetting;

    /**
     * Static and sized nine, so its values outlive this activity and are overwritten by each
     * successful fetch; entries stay null until a fetch has filled them.
     */
    public static String[] settingOptions = new String[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilesetting);


        AccountUtils.trackerScreen("ProfileSetting Activity");
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        setActionbarElevation(getSupportActionBar());
        // The custom back icon is set only when the version check passes; otherwise the action bar
        // keeps its default up indicator.
        if(AccountUtils.validateAndroidVersion()) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // One builder is kept for the activity and reused on each logout tap; title, message and
        // buttons are set again every time before a dialog is created.
        alertDialogBuilder = new AlertDialog.Builder(this);

        rl_parentprofilesetting= (RelativeLayout)findViewById(R.id.rl_parentprofilesetting);
        settingsoptions = (ListView) findViewById(R.id.settinglist);
        settingsoptions.setOnItemClickListener(itemClick);
        settingsoptions.setAdapter(new ProfileSettingAdapter(this, settingsoptions));
        // An empty, selectable footer view follows the adapter rows, and footer dividers are off
        // so no divider line is drawn above it.
        settingsoptions.setFooterDividersEnabled(false);
        View emptyView = new View(this);
        settingsoptions.addFooterView(emptyView, null, true);
        // With no connection the fetch is skipped, so settingOptions keeps whatever an earlier
        // fetch stored, or nulls.
        if (checkInternetConnection()) {
            GetSettingService get = new GetSettingService();
            get.execute();
        }

    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 6 each have a branch; a tap on any other position, such as the
            // footer, does nothing.
            if (position == 0) {
                AccountUtils.trackEvents("Settings", "jsClickNotificationSettings", "Origin=Settings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                Intent intent = new Intent(ProfileSettingActivity.this, SettingActivity.class);
                ProfileSettingActivity.this.startActivity(intent);
            } else if (position == 1) {
                AccountUtils.trackEvents("Settings", "jsClickPrivacySettings", "Origin=Settings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                Intent intent = new Intent(ProfileSettingActivity.this, BlockActivity.class);
                ProfileSettingActivity.this.startActivity(intent);
            } else if (position == 2) {
                AccountUtils.trackEvents("Settings", "jsClickAccountSettings", "Origin=Settings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                Intent intent = new Intent(ProfileSettingActivity.this, AccountSettingActivity.class);
                ProfileSettingActivity.this.startActivity(intent);
            } else if (position == 3) {
                AccountUtils.trackEvents("Personalize Jobfeed", "jsClickPersonalizedJobfeed", "Origin=Settings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                // The shared flag is set before PersonalizeCategory starts, so it is already true
                // when that screen opens.
                AccountUtils.settingPersonalizeFlag = true;
                Intent intent = new Intent(ProfileSettingActivity.this, PersonalizeCategory.class);
                ProfileSettingActivity.this.startActivity(intent);

            } else if (position == 4) {
                // The profile counts as complete only when a user exists and both name and phone
                // are non-null and non-empty; otherwise the user is sent to finish the profile.
                if (AccountUtils.getUser() != null && AccountUtils.getUser().getName() != null && AccountUtils.getUser().getPhone() != null && AccountUtils.getUser().getName().length() > 0 && AccountUtils.getUser().getPhone().length() > 0) {
                    // For a complete profile this branch only records an event, choosing the
                    // logged-in form when a non-empty cookie exists and the logged-out form
                    // otherwise.
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Pro Member", "jsUpgradetoPro", "Origin=Settings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Pro Member", "jsUpgradetoPro", "Origin=Settings,Status=LoggedOut", null);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Complete your profile before upgrade to pro", Toast.LENGTH_SHORT).show();
                    // The Profile screen receives the extra "profile" with value "incomplete".
                    Intent i = new Intent(AccountUtils.mApplicationContext, Profile.class);
                    i.putExtra("profile", "incomplete");
                    ProfileSettingActivity.this.startActivity(i);
                }
            } else if (position == 5) {
                AccountUtils.trackEvents("Category ProfileSettingActivity", "Feedback action", "position 4 Click",null);
                Intent intent = new Intent(ProfileSettingActivity.this, FeedbackActivity.class);
                ProfileSettingActivity.this.startActivity(intent);


            } else if (position == 6) {
                //Open dialog box.
                AccountUtils.trackEvents("Category ProfileSettingActivity", "Logout action", "position 5 Click", null);
                AccountUtils.setLayout("Logout");
                alertDialogBuilder.setTitle("Logout");
                // Because the dialog is not cancelable, back or an outside tap does not dismiss
                // it; the user must choose Yes or No.
                alertDialogBuilder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AccountUtils.trackEvents("NavigationDrawer","jsLogout","Origin = NavigationDrawer,Source=Profile  ,UserId=" + AccountUtils.getUser().getId(),null);

                                // A new task is built on every Yes, since an AsyncTask instance
                                // can be executed only once.
                                LogoutService logout = new LogoutService();
                                logout.execute();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AccountUtils.trackEvents("Category ProfileSettingActivity", "Logout Dialog action", "No Click",null);
                                dialog.cancel();

                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.filter_menu, menu);
        // Reuses the filter menu layout but removes its save item, leaving the rest of that menu.
        menu.removeItem(R.id.navigation_save);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity; MainActivity is then started with
        // NEW_TASK, CLEAR_TOP and CLEAR_TASK so it becomes the only activity in a fresh task.
        super.onBackPressed();
        Intent intent = new Intent(ProfileSettingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button repeats the onBackPressed behaviour, restarting MainActivity in a
                // cleared task.
                super.onBackPressed();

                Intent intent = new Intent(ProfileSettingActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


                return true;
        }
        // Any other menu item falls through to the base class.
        return super.onOptionsItemSelected(item);
    }


    class GetSettingService extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // A GET request that carries the session cookie as the en_cookie query parameter.
            String getString = "https://angel.welmero.com/api7/getsettings/?en_cookie=" + AccountUtils.getCookie();
            JSONObject jsonObject = new JSONParser().getJSONFromUrl(getString);
            // An empty string stands for "no JSON received" and makes onPostExecute return early.
            if (jsonObject != null)
                return jsonObject.toString();
            else
                return "";

        }

        protected void onPostExecute(String string) {

            super.onPostExecute(string);
            // Dismisses any progress dialog the base activity is showing before the response is
            // handled.
            hideProgressDialog();
            if (string == null || string.length() == 0) {
                return;
            }

            SettingsResponse responseModel = GsonContextLoader.getGsonContext().fromJson(string, SettingsResponse.class);
            if (string != null) {
                // Only a 200 status updates settingOptions; any other status leaves the array as
                // it was.
                if (responseModel.getStatus() == 200) {
                    // An exception here, for example a null settings object, is logged and stops
                    // the copy part way, so indices written before it keep their new values and
                    // the rest keep their old ones.
                    try {
                        Settings settings = responseModel.getSettings();
                        settingOptions[0] = settings.getJobfeed();
                        settingOptions[1] = settings.getJobapply();
                        settingOptions[2] = settings.getJobaction();
                        settingOptions[3] = settings.getEducation();
                        settingOptions[4] = settings.getPromotions();
                        settingOptions[5] = settings.getFollw_up();
                        settingOptions[6] = settings.getChat();
                        // Index 8 is written before index 7, but each index still gets its own
                        // field: 7 holds the cover-letter flag and 8 the hide-resume flag.
                        settingOptions[8] = settings.getHideresume();
                        settingOptions[7] = settings.getAttach_coverletter();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    String error = responseModel.getErrorMessage();
                    TextUtils.isEmpty(error);
                }
            }


        }

    }

    /**
     * Logout Service calling
     */

    class LogoutService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog shown here is dismissed at the start of onPostExecute.
            showPleaseWaitProgressDialog(ProfileSettingActivity.this);

        }


        @Override
        protected String doInBackground(String... params) {

            String response = "";
            JSONParser parser = new JSONParser();

            String logout = "https://bidder.welmero.com/api7/logout/";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The device's ANDROID_ID and the session cookie are sent as form fields in a POST to
            // the logout endpoint.
            String android_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
            nameValuePairs.add(new BasicNameValuePair("en_cookie", AccountUtils.getCookie()));

            try {
                JSONObject jsonObject = parser.postHttpRequest(logout, nameValuePairs);
                if (jsonObject != null) {
                    response = jsonObject.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String string) {

            super.onPostExecute(string);
            hideProgressDialog();
            if (string == null || string.length() == 0) {
                AccountUtils.snackBarMessage(ProfileSettingActivity.this, rl_parentprofilesetting, "Some error Occurred");
                return;
            }

            // The logout reply is parsed with the settings response model; only its status and
            // error message are read.
            SettingsResponse responseModel = GsonContextLoader.getGsonContext().fromJson(string, SettingsResponse.class);
            if (string != null) {
                if (responseModel.getStatus() == 200) {
                    AccountUtils.trackEvents("Category ProfileSettingActivity", "Logout Dialog action", "Yes Click",null);
                    // After the local account is cleared, sign-in opens in a cleared new task and
                    // this activity finishes, so back cannot return to the settings screen.
                    AccountUtils.logout();
                    Intent login = new Intent(ProfileSettingActivity.this, SignInActivity.class);
                    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ProfileSettingActivity.this.startActivity(login);
                    ProfileSettingActivity.this.finish();
                } else {
                    String msg = responseModel.getErrorMessage();
                    // A missing or empty server message falls back to "Some error Occurred".
                    msg = TextUtils.isEmpty(msg) ? "Some error Occurred" : msg;
                    AccountUtils.snackBarMessage(ProfileSettingActivity.this, rl_parentprofilesetting,msg);
                }
            }
        }
    }

}
