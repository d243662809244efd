/*
 * Checks the typed email and the connection, then posts the email from a background task and shows
 * the server's reply: a 200 reply's message appears under the form, and any other reply appears as
 * a snackbar. The fields are looked up once after the layout is set, and both the submit button
 * and the keyboard's Done key lead to the same submit path. An empty reply counts as a timeout and
 * offers a retry snackbar. The retry comes back through snackbarCallbackHandler and starts the
 * task again.
 */
package com.welmero.android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.ConstantSnackbar;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Forgot password screen: the user gives the account email, the server mails a link to set a new
 * password (handled by ResetPassword), and its answer is shown here.
 */
public class ForgotPasswordActivity extends BaseActionBarActivity implements ISnackbarHandler {
    private LinearLayout ll_parentForgotPassword;
    private EditText et_forgotemail;
    private Button btn_forgotpasswordsubmit;
    private TextView tv_forgotmessage;
    /**
     * Holds the email the task sends. It is set in onPreExecute, on the main thread, before
     * doInBackground reads it. That way the worker thread never reads the EditText itself.
     */
    private String mStrEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        AccountUtils.trackerScreen("Forgot Password Activity");
        // The layout must be set before initComponent, because initComponent looks up its views
        // with findViewById.
        setActionBarData();
        initComponent();
    }

    private void setActionBarData() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Forgot Password");
        if (AccountUtils.validateAndroidVersion())
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setActionbarElevation(getSupportActionBar());
    }

    private void initComponent() {
        ll_parentForgotPassword = (LinearLayout) findViewById(R.id.ll_parentForgotPassword);
        et_forgotemail = (EditText) findViewById(R.id.et_forgotemail);
        btn_forgotpasswordsubmit = (Button) findViewById(R.id.btn_forgotpasswordsubmit);
        tv_forgotmessage = (TextView) findViewById(R.id.tv_forgotmessage);
        // The message line stays hidden until a reply with status 200 fills it in.
        tv_forgotmessage.setVisibility(View.GONE);

        btn_forgotpasswordsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForgotPassword();
            }
        });
        // Done on the keyboard calls the same submitForgotPassword as the button, so validation
        // and the connection check apply either way. Returning true marks the action as handled.
        et_forgotemail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_forgotemail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitForgotPassword();
                    return true;
                }
                return false;
            }
        });
    }

    private void submitForgotPassword() {
        if (validateEmail()) {
            if (AccountUtils.checkInternetConnection()) {
                // The event is tracked only after the email passes validation and a connection is
                // found, just before the task starts.
                AccountUtils.trackEvents("Category Forgot Password",
                        "Forgot Password Submit action",
                        "Forgot Password submit/submitClick", null);
                new ForgotPasswordSync().execute();
            } else {
                AccountUtils.snackBarMessage(this, ll_parentForgotPassword,
                        ConstantSnackbar.CHECK_INTERNET_CONNECTION);
            }
        }
    }

    private boolean validateEmail() {
        String email = et_forgotemail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AccountUtils.snackBarMessage(this, ll_parentForgotPassword,
                    ConstantSnackbar.ENTER_VALID_EMAIL);
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void snackbarCallbackHandler(int requestCode, View view) {
        // Retry from the timeout snackbar with the email typed at that moment.
        if (requestCode == ConstantSnackbar.FORGET_PWD_REQUEST) {
            new ForgotPasswordSync().execute();
        }
    }

    /**
     * Sends the email to the server, which mails the reset link.
     */
    class ForgotPasswordSync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mStrEmail = et_forgotemail.getText().toString().trim();
            showPleaseWaitProgressDialog(ForgotPasswordActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // The result stays "" when the post throws or returns null. onPostExecute reads that
            // empty string as a connection timeout.
            String result = "";
            List<NameValuePair> inputParams = new ArrayList<NameValuePair>();
            inputParams.add(new BasicNameValuePair("email", mStrEmail));
            try {
                JSONObject jsonObject = new JSONParser().postHttpRequest(
                        Constant.URL_FORGOT_PASSWORD, inputParams);
                if (jsonObject != null) {
                    // The reply is passed on as text and parsed again into JSONResponse on the
                    // main thread.
                    result = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // This test is true only for a non-empty reply. An empty reply goes to the retry
            // snackbar below.
            if (result != null && result.length() != 0) {
                JSONResponse jsonResponse = GsonContextLoader.getGsonContext().fromJson(result,
                        JSONResponse.class);
                // Only status 200 counts as success. Any other status shows the server's error
                // text, or the general message when the server sends none.
                if (jsonResponse.getStatus() == 200) {
                    tv_forgotmessage.setText(jsonResponse.getMessage());
                    tv_forgotmessage.setVisibility(View.VISIBLE);
                } else {
                    String errorMessage = jsonResponse.getErrorMessage();
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "Some error Occurred";
                    }
                    AccountUtils.snackBarMessage(ForgotPasswordActivity.this,
                            ll_parentForgotPassword, errorMessage);
                }
            } else {
                // The snackbar is given this activity and FORGET_PWD_REQUEST, the code that
                // snackbarCallbackHandler checks before it starts a new ForgotPasswordSync.
                AccountUtils.snackBarMessageWithAction(ll_parentForgotPassword,
                        ConstantSnackbar.CONNECTION_TIMEOUT, ForgotPasswordActivity.this,
                        ConstantSnackbar.FORGET_PWD_REQUEST);
            }
        }
    }
}
