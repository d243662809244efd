/*
 * Lets a user choose a new password using reset data handed over by SplashActivity. onCreate takes
 * that data once from SplashActivity.dataVal, or from saved state after a recreation. The form is
 * checked when the save button or the keyboard's Done action fires, and ResetPasswordSync then
 * pulls the passkey and email out of the data and posts them with the new password. The reply
 * decides the exit: status 200 logs out and opens sign-in, status 700 shows the server message and
 * leaves through checkForResetpassword, and an empty result offers a retry snackbar whose callback
 * restarts the task. The show and hide methods share one progress-dialog field.
 */
package com.welmero.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Activity to set a new password from a password reset link.
 */

public class ResetPassword extends BaseActionBarActivity implements ISnackbarHandler {
    EditText et_newpassword, et_confirmpassword;
    /**
     * Written in onPreExecute on the UI thread and read in doInBackground, so the background step
     * never touches the EditText.
     */
    private String mStrPassword;
    Button btn_resetpasswordsave;
    private ProgressDialog mProgressDialog;
    private AlertDialog.Builder builder1;
    private LinearLayout ll_parentResetPassword;
    /**
     * Raw reset data expected to hold "passkey=" and "&email=" markers; it is replaced in onCreate
     * and saved across recreation.
     */
    String dataResetPassword="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);
        initcomponent();
        setActionBarData();
        // After a recreation the data must come from the bundle, because SplashActivity.dataVal
        // was already cleared on the first creation.
        if (savedInstanceState != null) {
            dataResetPassword = savedInstanceState.getString("dataResetPassword");
        } else {
            dataResetPassword=SplashActivity.dataVal;
            // Clearing the static field after copying it means this reset data is used by this one
            // screen; a later start without new data reads null.
            SplashActivity.dataVal=null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dataResetPassword", dataResetPassword);
    }

    /**
     * Leaves for MainActivity when a session exists, otherwise logs out and opens SignInActivity;
     * both branches add CLEAR_TOP and NEW_TASK and finish this screen.
     */
    private void checkForResetpassword() {
        if (AccountUtils.isLoggedIn()) {
            Intent intent = new Intent(ResetPassword.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            AccountUtils.logout();
            Intent intent = new Intent(ResetPassword.this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Leave to the main or sign-in screen on back pressed.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the call after it still opens the
        // main or sign-in screen in place of whatever lay below.
        super.onBackPressed();
        checkForResetpassword();
    }

    /**
     * Leave to the main or sign-in screen on home item pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                checkForResetpassword();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * set actionbar data.
     */
    private void setActionBarData() {
        AccountUtils.trackerScreen("Reset Password Activity");
        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Reset Password");
        if (AccountUtils.validateAndroidVersion())
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setActionbarElevation(getSupportActionBar());
    }

    private void initcomponent() {
        builder1 = new AlertDialog.Builder(this);
        ll_parentResetPassword = (LinearLayout) findViewById(R.id.ll_parentResetPassword);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_confirmpassword = (EditText) findViewById(R.id.et_confirmpassword);
        btn_resetpasswordsave = (Button) findViewById(R.id.btn_resetpasswordsave);

        btn_resetpasswordsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request starts only when every check passes, and each tap builds a new task
                // instance because an AsyncTask can execute once.
                if (validateresetpassword()) {
                    ResetPasswordSync resetPasswordSync = new ResetPasswordSync();
                    resetPasswordSync.execute();
                }
            }
        });

        et_confirmpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions or failed validation lets the system apply its
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateresetpassword()) {
                        ResetPasswordSync resetPasswordSync = new ResetPasswordSync();
                        resetPasswordSync.execute();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Validate the new and confirm password fields.
     */
    private boolean validateresetpassword() {
        // Checks run in order and stop at the first failure, so only one snackbar message is
        // shown.
        if (TextUtils.isEmpty(et_newpassword.getText().toString())) {
            AccountUtils.snackBarMessage(this, ll_parentResetPassword,
                    "Please enter new password.");
            return false;
        } else if (et_newpassword.getText().toString().trim().length() < 5) {
            AccountUtils
                    .snackBarMessage(this, ll_parentResetPassword,
                            "New Password length should be greater than four characters.");
            return false;
        } else if (TextUtils.isEmpty(et_confirmpassword.getText().toString())) {
            AccountUtils
                    .snackBarMessage(this, ll_parentResetPassword,
                            "Please enter confirm password.");
            return false;
        } else {
            // Compared untrimmed, so "abcde " and "abcde" count as different even though both trim
            // to the same sent value.
            if (!et_newpassword.getText().toString()
                    .equals(et_confirmpassword.getText().toString())) {
                AccountUtils.snackBarMessage(this, ll_parentResetPassword,
                        "New and confirm password should be same.");
                return false;
            }
        }
        return true;
    }


    /**
     * This class is used to send the new password to the server.
     */
    class ResetPasswordSync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread because views must not be touched from doInBackground. The
            // trimmed value is what is sent, as sign-in trims too; validation measured its length.
            mStrPassword = et_newpassword.getText().toString().trim();
            showPleaseWaitProgressDialog(ResetPassword.this);
        }

        @Override
        protected String doInBackground(String... arg0) {
            String finalResult = "";
            try {
                // For data "...passkey=P&email=E/..." the passkey is the text between the two
                // markers ("P"), and the email starts 7 characters after "&email=".
                String passkey = dataResetPassword.substring(dataResetPassword.indexOf("passkey=")+8,dataResetPassword.indexOf("&email="));
                String email = dataResetPassword.substring(dataResetPassword.indexOf("&email=")+7,dataResetPassword.length());
                // Keeps the email only up to the first "/"; if there is none, indexOf gives -1,
                // substring throws, and the catch leaves the result empty.
                email = email.substring(0,email.indexOf("/"));
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("email", email)); //Email
                params.add(new BasicNameValuePair("passkey", passkey)); //Passkey
                params.add(new BasicNameValuePair("npassword", mStrPassword));
                JSONParser jsonParser = new JSONParser();
                    // The JSON reply is turned back into a string so onPostExecute can parse it
                    // with Gson; a null reply also leaves the result empty.
                    JSONObject jsonObject = jsonParser.postHttpRequest(
                            "https://bidder.jobsite.example/api7/reset",
                            params);
                if (jsonObject != null) {
                    finalResult = jsonObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return finalResult.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // An empty result goes to the retry snackbar in the else branch.
            if (result != null && result.length() != 0) {
                if (result != null) {

                    JSONResponse jsonResponse = GsonContextLoader
                            .getGsonContext().fromJson(result,
                                    JSONResponse.class);
                    // On success the session is cleared and sign-in opened, so the user signs in
                    // with the new password.
                    if (jsonResponse.getStatus() == 200) {
                        Toast.makeText(ResetPassword.this,"Password reset successfully.",Toast.LENGTH_SHORT).show();
                        AccountUtils.logout();
                        Intent intent = new Intent(ResetPassword.this, SignInActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else if (jsonResponse.getStatus() == 700) {
                        Toast.makeText(ResetPassword.this,jsonResponse.getErrorMessage(),Toast.LENGTH_LONG).show();
                        checkForResetpassword();
                    }

                }
            } else {
                // Request code 4 is the one snackbarCallbackHandler matches to rerun the task,
                // which reads the password field again.
                AccountUtils.snackBarMessageWithAction(ll_parentResetPassword,"Connection timeout",ResetPassword.this,4);
            }
        }
    }

    /**
     * show progress dialog message.
     */
    @Override
    public void showPleaseWaitProgressDialog(Context context) {
        showProgressDialog(context, R.string.dialog_please_wait);
    }

    /**
     * show progress dialog.
     */
    @Override
    public void showProgressDialog(Context context, int message) {

        // Dismissing any earlier dialog first keeps one on screen and stops the old one being lost
        // when the field is overwritten.
        hideProgressDialog();

        mProgressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot close it while the request runs; onPostExecute is
        // what hides it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(mProgressDialog.getContext().getString(
                message));
        mProgressDialog.show();
    }

    /**
     * hide progress dialog.
     */
    @Override
    public void hideProgressDialog() {
        // Exceptions from dismiss are printed and ignored, and the field is nulled only when
        // dismiss returns normally.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void snackbarCallbackHandler(int requestCode, View view) {
        // Only code 4, the code the timeout snackbar passes, starts another attempt; other codes
        // are ignored.
        if (requestCode == 4) {
            ResetPasswordSync resetPasswordSync = new ResetPasswordSync();
            resetPasswordSync.execute();
        }
    }

}
