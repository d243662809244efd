/*
 * Drives a sign-up screen where the user enters an email and a password twice. Tapping the submit
 * view or pressing Done on the confirm field runs both validators, then starts a background
 * registration request only when AccountUtils reports a connection. The request task reads the
 * three fields on the UI thread, posts them as form pairs and returns the JSON text. On status 200
 * it stores the returned account data through AccountUtils, starts a second task to register the
 * device for push messages, and finishes with RESULT_OK. Other statuses show a toast, and an empty
 * response shows a snackbar whose action re-runs the request through snackbarCallbackHandler with
 * code 2.
 */
package com.welmero.android.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
    public class ConnectWithActivity extends BaseActionBarActivity implements
        ISnackbarHandler {

    /**
     * Binds the views and listeners. dbUtil has to be created here because the sign-up task's
     * onPostExecute passes it to insertInstituteAndCompany.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_screen);

        AccountUtils.trackerScreen("Signup Activity");

        getSupportActionBar().hide();

        dbUtil = new DbUtil();

        rl_parentsignup = (RelativeLayout) findViewById(R.id.rl_parentsignup);

        emailEdit = (EditText) findViewById(R.id.emailEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        confirmpasswordEdit = (EditText) findViewById(R.id.confirmPasswordEdit);
        submitText = (TextView) findViewById(R.id.submitText);

        // With IME_ACTION_DONE, the keyboard's action key on the last field submits the form
        // directly. The listener returns false for any other action so the default handling still
        // runs.
        confirmpasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmpasswordEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            submitSigup();
                            return true;
                        }
                        return false;
                    }
                });

        submitText.setOnClickListener(submitClick);

        // Each block sets TextView's private cursor drawable field by reflection. Any exception,
        // such as the field not existing on a given platform build, is swallowed and that field
        // keeps its default cursor. Using three separate try blocks means one failure does not
        // skip the other fields.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(emailEdit, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(passwordEdit, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(confirmpasswordEdit, R.drawable.cursor);
        } catch (Exception ignored) {
        }
    }

    /**
     * This field initializer runs before onCreate, so the listener already exists when onCreate
     * passes it to setOnClickListener.
     */
    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitSigup();
        }
    };

    private EditText emailEdit, passwordEdit, confirmpasswordEdit;
    private RelativeLayout rl_parentsignup;
    private TextView submitText;
    /**
     * Stays null until onCreate assigns it.
     */
    private DbUtil dbUtil = null;

    /**
     * The && short-circuits, so validatePassword runs only after the email passes and at most one
     * validation snackbar appears per attempt.
     */
    private void submitSigup() {
        if (validateEmail() && validatePassword()) {
            if (AccountUtils.checkInternetConnection()) {
                AccountUtils.trackEvents("Category Signup",
                        "Signup Submit action",
                        "Signup submit detail/submitClick", null);
                // Clears static state shared through MainActivity before the request starts.
                MainActivity.url = null;
                MainActivity.title = null;
                MainActivity.searches = false;
                MainActivity.searchString = null;
                new SignUpService().execute();
            } else {
                AccountUtils.snackBarMessage(ConnectWithActivity.this,
                        rl_parentsignup, "No internet connection");
            }
        }
    }

    private boolean validateEmail() {
        Editable emailEditable = emailEdit.getText();
        if (TextUtils.isEmpty(emailEditable)) {
            AccountUtils.snackBarMessage(ConnectWithActivity.this,
                    rl_parentsignup, "Please enter a valid email id.");
        } else if (!TextUtils.isEmpty(emailEditable)) {
            boolean isEmailValid = Patterns.EMAIL_ADDRESS.matcher(
                    emailEditable).matches();
            if (!isEmailValid) {
                AccountUtils.snackBarMessage(ConnectWithActivity.this,
                        rl_parentsignup, "Please enter a valid email id.");
            }
            return isEmailValid;
        }
        return false;
    }

    /**
     * Checks run in order: empty password, fewer than 5 characters, empty confirmation, then
     * mismatch. The first failing check picks the message and the method returns false. For
     * example "abcd" fails on length even when the confirmation matches, while "abcde" twice
     * returns true.
     */
    private boolean validatePassword() {
        String password = passwordEdit.getText().toString();
        String confirmpassword = confirmpasswordEdit.getText().toString();
        if (password.equals("")) {
            AccountUtils.snackBarMessage(ConnectWithActivity.this,
                    rl_parentsignup, "Please enter your password.");
        } else if (password.length() < 5) {
            AccountUtils.snackBarMessage(ConnectWithActivity.this,
                    rl_parentsignup, "Password should be of atleast 5 charcters.");
        } else if (confirmpassword.equals("")) {
            AccountUtils.snackBarMessage(ConnectWithActivity.this,
                    rl_parentsignup, "Please enter confirm password");
        } else if (!password.equals(confirmpassword)) {
            AccountUtils.snackBarMessage(ConnectWithActivity.this,
                    rl_parentsignup,
                    "The passwords you entered do not match.");
        } else if (password.equals(confirmpassword)) {
            return true;
        }
        return false;
    }

    /**
     * Reached from the snackbar action that onPostExecute sets up with code 2. It starts a new
     * task without validating again, and that task re-reads the fields in its onPreExecute.
     */
    @Override
    public void snackbarCallbackHandler(int requestCode, View v) {
        if (requestCode == 2) {
            new SignUpService().execute();
        }

    }

    /**
     * The three values are captured in onPreExecute on the UI thread, so doInBackground never
     * reads the views.
     */
    class SignUpService extends AsyncTask<String, Void, String> {
        private String mStrEmail;
        private String mStrPassword;
        private String mStrCPassword;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mStrEmail = emailEdit.getText().toString().trim();
            mStrPassword = passwordEdit.getText().toString().trim();
            mStrCPassword = confirmpasswordEdit.getText().toString().trim();
            // The dialog stays up until onPostExecute calls hideProgressDialog.
            showPleaseWaitProgressDialog(ConnectWithActivity.this);

        }

        @Override
        protected String doInBackground(String... params) {
            /**
             * Making service call
             */
            String result = "";
            JSONParser parser = new JSONParser();

            final List<NameValuePair> inputParams = new ArrayList<NameValuePair>();
            inputParams.add(new BasicNameValuePair("email", mStrEmail));
            inputParams.add(new BasicNameValuePair("password", mStrPassword));
            inputParams.add(new BasicNameValuePair("cpassword", mStrCPassword));
            try {
                JSONObject curService = parser.postHttpRequest(
                        "https://api.example/api7/register/", inputParams);
                if (curService != null) {
                    result = curService.toString();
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

            // parse the response into a LoginResponse
            if (result != null && result.length() != 0) {
                // Gson maps the JSON text onto LoginResponse, whose status field decides the
                // branch below.
                final LoginResponse loginResposne = GsonContextLoader
                        .getGsonContext().
                        fromJson(result, LoginResponse.class);

                if (result != null) {
                    // SUCCESS status
                    if (loginResposne.getStatus() == 200) {
                        AccountUtils
                                .setobfuscatedUserId(loginResposne.getObfuscatedUserId()); // use
                        // obfuscated
                        // userID
                        AccountUtils.setAuthKey(loginResposne.getAuth_key());
                        // These two flags are stored as the strings "checked" and "true", not as
                        // booleans.
                        AccountUtils.setIslogout("checked");
                        AccountUtils
                                .setIsNewVersion("true");

                        AccountUtils.login(loginResposne.getCookie(),
                                loginResposne.getUser());
                        AccountUtils.setCoverletter(loginResposne.getCovertext());
                        // The institute and company arrays are stored as lists and then written to
                        // the database through dbUtil together with the whole response.
                        AccountUtils.storeInstitutes(Arrays.asList(loginResposne.getInstitutes()));
                        AccountUtils.storeCompanies(Arrays.asList(loginResposne.getCompanies()));
                        AccountUtils.insertInstituteAndCompany(dbUtil, loginResposne);

                        // Register for push notification here
                        final String uriString = "https://api.example/api7/apn/"
                                + SplashActivity.getRegistrationId(getApplicationContext()) + "/?en_cookie="
                                + loginResposne.getCookie();

                        // The push task runs on its own. setResult and finish do not wait for it,
                        // and its outcome does not affect the activity result.
                        new RetrieveFeedTask().execute(uriString);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String errorMessage = loginResposne.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "Some error Occurred";
                        }
                        Toast.makeText(ConnectWithActivity.this,
                                errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // An empty result ends here. The action's request code 2 routes the retry back to
                // snackbarCallbackHandler.
                AccountUtils.snackBarMessageWithAction(rl_parentsignup, "Connection timeout",
                        ConnectWithActivity.this, 2);
            }
        }
    }

    /**
     * Fetches JSON from the URL passed as the first parameter and returns its "status" string.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String deviceRegister = null;
            try {
                URL gcmServer = new URL(params[0]);
                final JSONObject responseJson = new JSONParser().getJSONFromUrl(gcmServer.toString());
                // optString returns an empty string when "status" is absent. A null response
                // throws here, is caught below, and leaves the result null.
                deviceRegister = responseJson.optString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceRegister;
        }

        @Override
        protected void onPostExecute(String state) {

        }
    }
}
