/*
 * Android screen for privacy settings: a toggle that hides the user's profile, and a list of
 * blocked companies with a field for blocking one more by domain. The settings live in the static
 * ProfileSettingActivity.settingOptions array, which this screen reads, fills from the server and
 * posts back whole. On creation the screen fetches the settings (only when slot 0 holds an empty
 * string) and always fetches the blocked list. Typing a domain and pressing the block button, or
 * pressing a row's UNBLOCK button, posts to the block endpoint. Each task parses the reply with
 * Gson and acts only on status 200, and an empty reply offers a retry that comes back through
 * snackbarCallbackHandler.
 */
package com.welmero.android.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.BlockResponse;
import com.welmero.android.model.Block_companies;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.model.Settings;
import com.welmero.android.model.SettingsResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ISnackbarHandler so that the retry action on a "Connection timeout" snackbar can
 * restart the task that failed, chosen by the request code passed to snackBarMessageWithAction.
 */
public class BlockActivity extends BaseActionBarActivity implements ISnackbarHandler {
    private LinearLayout ll_inflateblocklist;
    private LinearLayout ll_parentVertical;
    /**
     * Parallel arrays rebuilt by GetBlockedService: index i of names, ids and checksettingOptions
     * all describe the same blocked company.
     */
    private String[] names;
    private String[] ids;
    /**
     * Filled with "1" for every company on each rebuild.
     */
    private String[] checksettingOptions;
    private LinearLayout ll_blocklist;
    private MenuItem saveItem;
    private View parent_activityblock;
    private EditText blockEdit;
    /**
     * Written on the UI thread in PostBlockService.onPreExecute and read by that task's
     * doInBackground as the block_company value.
     */
    private String strBlockEdit;
    private ListView lsBlock;
    private CheckBox userhideoption;
    private TextView blockDummyText;
    private int indexView = 0;
    private Typeface font;
    /**
     * Ids the user has unblocked, sent together as unblock_company. It stays null until the first
     * non-empty blocked list arrives, and each UNBLOCK click appends to it.
     */
    private ArrayList<String> removeIds;
    /**
     * Maps a company id to the row container that infalteBlockCompany added for it, so a click can
     * remove the right row. It is replaced with an empty map whenever the list is rebuilt.
     */
    private HashMap<String, LinearLayout> removeMap = new HashMap<>();
    private Button button_block;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        AccountUtils.trackerScreen("Block Activity");
        // The custom font is loaded from the app's assets and applied only to blockDummyText.
        font = Typeface.createFromAsset(getAssets(), "Gotham-Rounded-Book_21018.ttf");
        removeMap = new HashMap<>();

        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Privacy Settings");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        setActionbarElevation(getSupportActionBar());
        if (AccountUtils.validateAndroidVersion())
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        parent_activityblock = (LinearLayout) findViewById(R.id.parent_activityblock);
        blockEdit = (EditText) findViewById(R.id.blockEdit);
        lsBlock = (ListView) findViewById(R.id.blockList);
        ll_blocklist = (LinearLayout) findViewById(R.id.ll_blocklist);
        ll_inflateblocklist = (LinearLayout) findViewById(R.id.ll_inflateblocklist);
        // The blocked section starts hidden. GetBlockedService shows it once the server returns at
        // least one company.
        ll_blocklist.setVisibility(View.GONE);
        blockDummyText = (TextView) findViewById(R.id.blockDummyText);
        blockDummyText.setTypeface(font);
        button_block = (Button) findViewById(R.id.button_block);
        userhideoption = (CheckBox) findViewById(R.id.userhideoption);

        // Each change first writes "1" or "0" into slot 8, then posts. PostSettingService reads
        // the whole array in its background step, so the new value must be in place before the
        // task starts, and every toggle sends all nine settings.
        userhideoption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The event carries the user id, so AccountUtils.getUser() must return a user
                // here.
                AccountUtils.trackEvents("Settings",
                        "jsHideProfile", "Origin=PrivacySettings,UserId=" +
                                AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                if (isChecked) {
                    // Slot 8 is the value PostSettingService sends as hideresume and
                    // GetSettingService fills from getHideresume.
                    ProfileSettingActivity.settingOptions[8] = "1";
                    userhideoption.setButtonDrawable(R.mipmap.toggle_on);
                    new PostSettingService(buttonView).execute();
                } else {
                    ProfileSettingActivity.settingOptions[8] = "0";
                    userhideoption.setButtonDrawable(R.mipmap.toggle_off);
                    new PostSettingService(buttonView).execute();
                }
            }
        });

        button_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the request so the snackbar or list change is
                // visible.
                hideKeyBoard();
                AccountUtils.trackEvents("Settings", "jsBlockCompany",
                        "Origin=PrivacySettings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                unblockCompanyCompany(view);
            }
        });

        // An empty string in slot 0 triggers a fetch of the settings from the server. Otherwise
        // the toggle is set from slot 8: "1" turns it on and any other non-null value turns it
        // off. If slot 0 or slot 8 is null, neither happens and the toggle keeps its layout state.
        if (ProfileSettingActivity.settingOptions[0] != null && ProfileSettingActivity.settingOptions[0]
                .equalsIgnoreCase("")) {
            new GetSettingService(parent_activityblock).execute();
        } else {
            if (ProfileSettingActivity.settingOptions[8] != null &&
                    ProfileSettingActivity.settingOptions[8]
                            .equalsIgnoreCase("1")) {
                userhideoption.setChecked(true);
                userhideoption.setButtonDrawable(R.mipmap.toggle_on);
            } else if (null != ProfileSettingActivity.settingOptions[8])
            {
                userhideoption.setChecked(false);
                userhideoption.setButtonDrawable(R.mipmap.toggle_off);

            }

        }

        // The blocked list is fetched on every creation, whatever path the settings took.
        new GetBlockedService(parent_activityblock).execute();// To get the blocked list

    }

    /**
     * Non-empty text must match Patterns.WEB_URL before anything is sent, so text with spaces such
     * as "my company" only gets a snackbar. With an empty field, a post is sent only when some ids
     * are queued for unblock and lsBlock reports at least one item.
     */
    private void unblockCompanyCompany(View view) {
        if (blockEdit.getText().toString().length() > 0) {
            if (Patterns.WEB_URL.matcher(blockEdit.getText().toString()).matches()) {
                AccountUtils.trackEvents("Category BlockActivity","Save action","Browse Job/browseClick",null);
                // execute() runs tasks one at a time on AsyncTask's shared serial executor, so the
                // post finishes before the list is fetched again.
                new PostBlockService().execute();// Add company
                new GetBlockedService(view).execute();
            } else {
                AccountUtils.snackBarMessage(BlockActivity.this, view, "Please enter valid domain name.");
            }
        } else {
            if (removeIds != null && lsBlock != null && removeIds.size() > 0 && lsBlock.getCount() > 0) {
                new PostBlockService().execute();// Unblock
                new GetBlockedService(view).execute();
            }
        }
    }

    /**
     * Handle action callback for snack bar
     */
    @Override
    public void snackbarCallbackHandler(int requestCode, View view) {
        // The request codes match the ones each task passes on a connection timeout: 5 for the
        // blocked list, 6 for settings fetch, 7 for settings post. Other codes are ignored.
        switch (requestCode) {
            case 5:
                new GetBlockedService(view).execute();
                break;

            case 6:
                new GetSettingService(view).execute();
                break;
            case 7:
                new PostSettingService(view).execute();
                break;
        }
    }


    /**
     * Get blocked companies by user
     */
    class GetBlockedService extends AsyncTask<String, Void, String> {
        /**
         * View that anchors this task's snackbars.
         */
        View v;

        GetBlockedService(View view) {
            this.v = view;
        }


        /**
         * The progress dialog shown here is closed in onPostExecute on both success and failure.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            showPleaseWaitProgressDialog(BlockActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder sb = new StringBuilder();
            // The session cookie is appended to the query string as is, with no encoding.
            sb.append("https://angel.jobsite.example/api7/blockedcompanies/?en_cookie=")
                    .append(AccountUtils.getCookie());
            String url = sb.toString();
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = jsonParser.getJSONFromUrl(url);
            // An empty string is the failure signal: it is returned both when the parser gives
            // null and when nothing was read.
            String result = "";
            if (jsonObject != null) {
                result = jsonObject.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // An empty result shows a timeout snackbar with a retry action (code 5) instead of
            // parsing.
            if (null != result && result.length() != 0) {
                Gson gson = GsonContextLoader.getGsonContext();
                BlockResponse blockResponse = gson.fromJson(result, BlockResponse.class);
                if (null != result) {
                    // Both the notification dialogs and the list rebuild depend on status 200. Any
                    // other status shows the server's error_msg, or a generic message when that is
                    // empty.
                    if (blockResponse.getStatus() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString returns the text "null" when the field holds JSON null, so
                            // this compares against that literal. If "notify" is missing,
                            // getString throws, and the catch below skips the list rebuild as
                            // well.
                            if (!(jsonObject.getString("notify").equals("null"))) {
                                JSONObject jsonNotification = jsonObject.getJSONObject("notification");
                                Iterator<String> keys = jsonNotification.keys();
                                JSONArray array = new JSONArray();
                                // Each value under "notification" is gathered into an array, in
                                // the order the JSONObject iterator yields keys. Each entry
                                // becomes its own dialog titled by notify_title, with
                                // notify_msg_body as its text.
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    array.put(jsonNotification.get(key));
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BlockActivity.this);
                                    builder.setTitle(array.getJSONObject(i).getString("notify_title"));
                                    builder.setMessage(array.getJSONObject(i).getString("notify_msg_body"));
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    // A failure to show one dialog is swallowed, so the loop still
                                    // tries the remaining ones.
                                    try {
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            Block_companies[] data = blockResponse.getBlock_companies();
                            // When the array is empty, nothing below runs: existing rows,
                            // removeIds and removeMap stay as they are and the section keeps its
                            // visibility.
                            if (data.length > 0) {
                                names = null;
                                ids = null;
                                checksettingOptions = null;
                                // Rebuilding clears the old rows, the pending unblock ids and the
                                // row map together, so the map and the rows on screen stay
                                // matched.
                                ll_inflateblocklist.removeAllViews();
                                removeIds = new ArrayList<>();
                                removeMap = new HashMap<>();
                                names = new String[data.length];
                                ids = new String[data.length];
                                checksettingOptions = new String[data.length];
                                ll_blocklist.setVisibility(View.VISIBLE);

                                for (int i = 0; i < data.length; i++) {
                                    names[i] = data[i].getBlock_company();
                                    ids[i] = data[i].getId();
                                    checksettingOptions[i] = "1";
                                    // Only the last row gets a non-empty index, which makes
                                    // infalteBlockCompany hide its separator. With three
                                    // companies, rows 0 and 1 get "" and row 2 gets "2".
                                    if (i == data.length - 1) {// top separator visibility
                                        String index = "" + (data.length - 1);
                                        infalteBlockCompany(data[i].getBlock_company(), data[i]
                                                .getId(), checksettingOptions[i], index);
                                    } else {
                                        infalteBlockCompany(data[i].getBlock_company(),
                                                data[i].getId(), checksettingOptions[i], "");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        String errorMsg = blockResponse.getError_msg();
                        String showMsg = TextUtils.isEmpty(errorMsg) ? "Some error Occurred" : errorMsg;
                        AccountUtils.snackBarMessage(BlockActivity.this, v, showMsg);
                    }
                }

            } else {
                String showMsg = "Connection timeout";
                AccountUtils.snackBarMessageWithAction(v, showMsg, BlockActivity.this, 5);
            }

        }

    }

    /**
     * Post data to companies blocked by user
     */
    class PostBlockService extends AsyncTask<String, Void, String> {
        /**
         * The row UNBLOCK buttons set this to false before execute so that a post started by a row
         * click sends an empty block_company.
         */
        boolean sendBlockText = true;

        protected void onPreExecute() {
            super.onPreExecute();
            // This is read on the UI thread before the background step. Whatever text is in the
            // field at this moment is sent as block_company, unless the post was started by an
            // UNBLOCK button.
            strBlockEdit = sendBlockText ? blockEdit.getText().toString().trim() : "";
        }

        @Override
        protected String doInBackground(String... strings) {
            // ArrayList.toString gives "[12, 34]". Stripping the brackets leaves "12, 34", with a
            // space after each comma. An empty or null list sends "".
            String removeIdsString = "";
            if (removeIds != null) {
                removeIdsString = removeIds.toString();
                removeIdsString = removeIdsString.replaceAll("\\[", "").replaceAll("\\]", "").trim();
            }
            StringBuilder sb = new StringBuilder();
            // Here the cookie is part of the path, not a query parameter.
            sb.append("https://bidder.jobsite.example/api7/blockcompanies/en_cookie-")
                    .append(AccountUtils.getCookie());
            String url = sb.toString();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> list = new ArrayList<>();
            // Both parameters are sent on every post, so one request can block a domain and
            // unblock ids together, and either may be empty.
            list.add(new BasicNameValuePair("block_company", strBlockEdit));
            list.add(new BasicNameValuePair("unblock_company", removeIdsString));

            JSONObject jsonObject = null;
            String result = "";
            // An IOException leaves result empty, which onPostExecute reports as a timeout.
            try {
                jsonObject = jsonParser.postHttpRequest(url, list);
                if (jsonObject != null) {
                    result = jsonObject.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            if (null != result && result.length() != 0) {
                Gson gson = GsonContextLoader.getGsonContext();
                JSONResponse jsonResponse = gson.fromJson(result, JSONResponse.class);
                if (null != result) {
                    // On success only the text field is cleared. removeIds is not emptied here; it
                    // is replaced when GetBlockedService next rebuilds a non-empty list.
                    if (jsonResponse.getStatus() == 200) {
                        blockEdit.setText("");
                    }
                }
            } else {
                // An empty reply is reported to the user, who can submit again.
                AccountUtils.snackBarMessage(BlockActivity.this, parent_activityblock, "Connection timeout");
            }
        }

    }

    /**
     * Get Setting Data
     */
    class GetSettingService extends AsyncTask<String, Void, String> {

        /**
         * View that anchors this task's snackbars.
         */
        View v;

        public GetSettingService(View view) {
            this.v = view;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Closed again in onPostExecute whatever the outcome.
            showPleaseWaitProgressDialog(BlockActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {

            StringBuilder sb = new StringBuilder();
            sb.append("https://angel.jobsite.example/api7/getsettings/?en_cookie=")
                    .append(AccountUtils.getCookie());
            String url = sb.toString();
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = jsonParser.getJSONFromUrl(url);
            // Empty string marks a failed fetch for onPostExecute.
            String result = "";
            if (jsonObject != null) {
                result = jsonObject.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            if (null != result && result.length() != 0) {
                Gson gson = GsonContextLoader.getGsonContext();
                // Gson gives the typed status and settings. The raw JSONObject built below is only
                // used for the notification fields.
                SettingsResponse settingsResponse = gson.fromJson(result, SettingsResponse.class);
                if (null != result) {
                    if (settingsResponse.getStatus() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            Settings settings = settingsResponse.getSettings();
                            // Slots 0 to 8 are filled in the order PostSettingService reads them
                            // back: jobfeed, jobapply, jobaction, education, promotions, follw_up,
                            // chat, attach_coverletter, hideresume. Filling slot 0 with a
                            // non-empty value stops onCreate from fetching again.
                            ProfileSettingActivity.settingOptions[0] = settings.getJobfeed();
                            ProfileSettingActivity.settingOptions[1] = settings.getJobapply();
                            ProfileSettingActivity.settingOptions[2] = settings.getJobaction();
                            ProfileSettingActivity.settingOptions[3] = settings.getEducation();
                            ProfileSettingActivity.settingOptions[4] = settings.getPromotions();
                            ProfileSettingActivity.settingOptions[5] = settings.getFollw_up();
                            ProfileSettingActivity.settingOptions[6] = settings.getChat();
                            ProfileSettingActivity.settingOptions[7] = settings.getAttach_coverletter();
                            ProfileSettingActivity.settingOptions[8] = settings.getHideresume();
                            // Same notification handling as the blocked list. A missing "notify"
                            // field throws before the toggle below is updated.
                            if (!(jsonObject.getString("notify").equals("null"))) {
                                JSONObject jsonNotification = jsonObject.getJSONObject("notification");
                                Iterator<String> keys = jsonNotification.keys();
                                JSONArray array = new JSONArray();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    array.put(jsonNotification.get(key));
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BlockActivity.this);
                                    builder.setTitle(array.getJSONObject(i).getString("notify_title"));
                                    builder.setMessage(array.getJSONObject(i).getString("notify_msg_body"));
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    try {
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            // A null hideresume value throws here. The catch below then leaves the
                            // toggle as it was.
                            if (ProfileSettingActivity.settingOptions[8].equalsIgnoreCase("1")) {
                                userhideoption.setChecked(true);
                                userhideoption.setButtonDrawable(R.mipmap.toggle_on);
                            } else {
                                userhideoption.setChecked(false);
                                userhideoption.setButtonDrawable(R.mipmap.toggle_off);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        String errorMsg = settingsResponse.getErrorMessage();
                        String showMsg = TextUtils.isEmpty(errorMsg) ? "Some error Occurred" : errorMsg;
                        AccountUtils.snackBarMessage(BlockActivity.this, v, showMsg);
                    }
                }
            } else {
                String showMsg = "Connection timeout";
                // Request code 6 makes the snackbar retry call this fetch again.
                AccountUtils.snackBarMessageWithAction(v, showMsg, BlockActivity.this, 6);
            }
        }
    }

    /**
     * Post Setting Contact option Data
     */
    class PostSettingService extends AsyncTask<String, Void, String> {
        /**
         * View that anchors this task's snackbars.
         */
        View v;

        PostSettingService(View view) {
            this.v = view;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showPleaseWaitProgressDialog(BlockActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder sb = new StringBuilder();
            sb.append("https://bidder.jobsite.example/api7/updatesettings/en_cookie-")
                    .append(AccountUtils.getCookie());
            String url = sb.toString();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> list = new ArrayList<>();
            // All nine slots are sent on every post. The parameter names differ from the getters
            // for slot 7, sent as coverletter, and the list order differs from slot order, with
            // hideresume placed before chat.
            list.add(new BasicNameValuePair("jobfeed", ProfileSettingActivity.settingOptions[0]));
            list.add(new BasicNameValuePair("jobapply", ProfileSettingActivity
                    .settingOptions[1]));
            list.add(new BasicNameValuePair("jobaction", ProfileSettingActivity.settingOptions[2]));
            list.add(new BasicNameValuePair("education", ProfileSettingActivity.settingOptions[3]));
            list.add(new BasicNameValuePair("promotions", ProfileSettingActivity.settingOptions[4]));
            list.add(new BasicNameValuePair("follw_up", ProfileSettingActivity.settingOptions[5]));
            list.add(new BasicNameValuePair("hideresume", ProfileSettingActivity
                    .settingOptions[8]));
            list.add(new BasicNameValuePair("chat", ProfileSettingActivity.settingOptions[6]));
            list.add(new BasicNameValuePair("coverletter", ProfileSettingActivity.settingOptions[7]));
            JSONObject jsonObject = null;
            String result = "";
            try {
                // An IOException leaves result empty and leads to the retry snackbar with code 7.
                jsonObject = jsonParser.postHttpRequest(url, list);

                if (jsonObject != null) {
                    result = jsonObject.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            if (null != result && result.length() != 0) {
                Gson gson = GsonContextLoader.getGsonContext();
                JSONResponse jsonResponse = gson.fromJson(result, JSONResponse.class);
                if (null != result) {
                    if (jsonResponse.getStatus() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "notify" is read first, so a reply without it throws and skips the
                            // logout check as well as the dialogs.
                            String notify = jsonObject.getString("notify");

                            // optString returns an empty string for a missing key, so the
                            // comparison never meets null.
                            String logout = jsonObject.optString("logout");
                            if (logout.equalsIgnoreCase("logout")) {
                                ((ActivityManager) BlockActivity.this.getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
                                AccountUtils.logout();
                            }
                            if (!(notify.equals("null"))) {
                                JSONObject jsonNotification = jsonObject.getJSONObject("notification");
                                Iterator<String> keys = jsonNotification.keys();
                                JSONArray array = new JSONArray();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    array.put(jsonNotification.get(key));
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BlockActivity.this);
                                    builder.setTitle(array.getJSONObject(i).getString("notify_title"));
                                    builder.setMessage(array.getJSONObject(i).getString("notify_msg_body"));
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    try {
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } catch (Exception e) {

                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String errorMsg = jsonResponse.getErrorMessage();
                        String showMsg = TextUtils.isEmpty(errorMsg) ? "Some error Occurred" : errorMsg;
                        AccountUtils.snackBarMessage(BlockActivity.this, v, showMsg);
                    }
                }
            } else {
                String showMsg = "Connection timeout";
                // Request code 7 retries the whole settings post with the current array contents.
                AccountUtils.snackBarMessageWithAction(v, showMsg, BlockActivity.this, 7);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu is inflated, so the action bar shows only the home arrow.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param string string to display on added textview
     * @param strid  id to be set on button
     */
    private void infalteBlockCompany(String string, final String strid, String strOption, String
            topSeparatorIndex) {


        try {
            // Each call builds one row: a vertical container holding a horizontal line (name plus
            // UNBLOCK button) and a separator below it. The container is stored in removeMap under
            // the company id.
            ll_parentVertical = new LinearLayout(this);
            ll_parentVertical.setOrientation(LinearLayout.VERTICAL);
            // Margins and the fixed sizes below are raw pixel values, not density-independent
            // units.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);

            lp.setMargins(0, 5, 0, 15);
            ll_parentVertical.setLayoutParams(lp);

            final LinearLayout ll_row = new LinearLayout(this);
            ll_row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            ll_row.setGravity(Gravity.CENTER_VERTICAL);
            TextView txtView;
            txtView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);

            // Weight 1 lets the name take the free width and pushes the button to the right edge.
            params.weight = 1;

            txtView.setLayoutParams(params);
            txtView.setGravity(Gravity.LEFT);
            txtView.setTextColor(Color.parseColor("#737373"));
            txtView.setText(string);
            txtView.setTextSize(14);

            Button button = new Button(this);
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80));
            button.setTextColor(Color.parseColor("#a6a6a6"));
            button.setText("UNBLOCK");
            button.setBackgroundColor(Color.parseColor("#efeff4"));
            button.setTextSize(10);
            button.setPadding(0, 0, 0, 2);
            // A non-numeric id throws NumberFormatException here. The outer catch then drops the
            // row before it is put in removeMap or added to the screen.
            button.setId(Integer.parseInt(strid));
            // The tag carries the id string that the click listener reads back.
            button.setTag(strid);

            // The map holds this row's own container. The ll_parentVertical field is overwritten
            // by the next row, so the click listener uses the map entry instead.
            removeMap.put(strid, ll_parentVertical);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountUtils.trackEvents("Settings", "jsUnblockCompany",
                            "Origin=PrivacySettings,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    // Remove from view
                    String idToRemove = view.getTag().toString();
                    removeIds.add(idToRemove);
                    ll_inflateblocklist.removeView(removeMap.get(idToRemove));
                    removeMap.remove(idToRemove);
                    // When the last row is removed, the whole blocked section is hidden.
                    if (removeMap.size() == 0) {
                        ll_blocklist.setVisibility(View.GONE);
                    }
                    // The unblock post carries every id in removeIds, including ones from earlier
                    // clicks. sendBlockText is set to false so text left in the field is not
                    // blocked at the same time.
                    PostBlockService unblockTask = new PostBlockService();
                    unblockTask.sendBlockText = false;
                    unblockTask.execute();
                }
            });
            ll_row.addView(txtView);
            ll_row.addView(button);
            ll_parentVertical.addView(ll_row);
            View view = new View(this);

            // The separator is one pixel tall, with its image as background.
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            viewParam.setMargins(0, 30, 0, 10);
            view.setLayoutParams(viewParam);

            view.setBackgroundResource(R.mipmap.appliedseparator);
            ll_parentVertical.addView(view);

            // A non-empty index marks the last row, whose separator is hidden.
            if (!TextUtils.isEmpty(topSeparatorIndex)) {
                view.setVisibility(View.GONE);
            }

            ll_inflateblocklist.addView(ll_parentVertical);
            // Counts the rows added since the activity was created; it is not reset when the list
            // is rebuilt.
            indexView++;


        } catch (Exception e) {
        }
    }
}
