/*
 * Verifies the user's phone number with a six-digit code. On creation it finds the number in the
 * first local user_info row or, if that table has no rows, on the logged-in account; with no
 * number it sends the user to Profile and finishes. With a number it asks MobileVeirficationSync
 * to send a code, then starts a 30-second timer that swaps the waiting spinner for the six entry
 * boxes. Filling the sixth box stores the code in the static otpMsg and runs the verify request.
 * Both requests report back through onpostData, which shows the server message, the verified panel
 * or a retry dialog. The timer field is shared by the back, home, manual-entry and resend
 * handlers, which cancel it so the delayed swap cannot fire later.
 */
package com.welmero.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.profile.Profile;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.IMobileVerification;
import com.welmero.android.util.MobileVeirficationSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VerificationActivity extends BaseActionBarActivity implements IMobileVerification {
    private ProgressBar progressBar1;
    private TextView tv_resendcode, tv_chngenumber, tv_verificationlink, tv_verificationcode, tv_browseJob, textView_enterCodeManually;
    private LinearLayout ll_progressbarparent, ll_entercode, ll_mobileverified, ll_parentVerification;
    private EditText et_code1, et_code2, et_code3, et_code4, et_code5, et_code6;
    /**
     * Request-type codes passed to MobileVeirficationSync and handed back as the second argument
     * of onpostData, which switches on them and reuses them for a retry.
     */
    private final int SENDOTP = 1, OTPVERIFICATION = 2;
    private String otpCode = "";
    String mobile = "";
    /**
     * Holds the pending 30-second panel swap; handlers that leave the screen or change panels
     * cancel it and set it to null, so null means nothing is scheduled.
     */
    Timer timer = null;
    private boolean backpressed = false;
    private AlertDialog.Builder builder1;
    /**
     * Static holder of the assembled code: getotpcode fills it, and onpostData empties it whenever
     * a non-empty reply arrives.
     */
    public static String otpMsg = "";
    /**
     * At most one dialog is tracked; showProgressDialog dismisses the current one before it
     * creates another.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification);
        setActionBarData();
        // Must run after setContentView, because initComponent looks up views from that layout; it
        // may also finish the activity at once.
        checkMobileNumberexistorNot();

    }

    /**
     * Only the first user_info row is consulted, and the account phone is read only when the table
     * gives null or no rows. A row whose phone is empty goes straight to Profile without trying
     * the account. For example, a row with phone "" shows the toast and finishes, even if the
     * account holds a number.
     */
    private void checkMobileNumberexistorNot() {
        DbUtil db = new DbUtil();
        ArrayList<HashMap<String, Object>> userdata = db.getUSERData("", "", "user_info");
        if (userdata != null && userdata.size() > 0) {
            HashMap<String, Object> map = userdata.get(0);
            // The null check comes first because calling toString on a missing "phone" entry would
            // throw.
            if (map.get("phone") != null && (map.get("phone").toString().length()) > 0 && !TextUtils.isEmpty(map.get("phone").toString())) {
                mobile = map.get("phone").toString();
                initComponent();
            } else {
                Toast toast = Toast.makeText(this, "Complete your profile.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 5, 2);
                toast.show();
                Intent i = new Intent(this, Profile.class);
                startActivity(i);
                this.finish();
            }
        } else {
            mobile = AccountUtils.getUser().getPhone();
            if (mobile != null && mobile.length() > 0) {
                initComponent();
            } else {
                Toast toast = Toast.makeText(this, "Complete your profile.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 5, 2);
                toast.show();
                Intent i = new Intent(this, Profile.class);
                startActivity(i);
                this.finish();
            }

        }
    }

    /**
     * Cancelling here keeps the timer task from touching views after the screen is gone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        backpressed = true;
        this.finish();
    }

    /**
     * The task runs once, 30 seconds after it is scheduled, on the Timer's own thread. It cancels
     * the timer first, so the cancel calls elsewhere do nothing more after it has fired.
     */
    private void timerStart() {
        try {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Copies the field into a local so that a handler nulling it on the UI thread
                    // between the check and the call cannot cause a null dereference.
                    Timer t = timer;
                    if (t != null) {
                        t.cancel();
                    }
                    // This runs on the Timer thread, so the panel change is handed to the UI
                    // thread inside showEntercodeUI.
                    showEntercodeUI();
                }
            }, 30000);
        } catch (Exception ex) {
            // schedule throws if the timer is already cancelled; the catch just cancels it again
            // and leaves no task scheduled.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Posts the swap to the UI thread because the timer task calls it from a background thread.
     * The result matches what the manual-entry link shows at once, minus the focus request.
     */
    private void showEntercodeUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_progressbarparent.setVisibility(View.GONE);
                ll_entercode.setVisibility(View.VISIBLE);
                ll_mobileverified.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The Up arrow is handled like back: cancel the timer, then finish. Any other item goes to the
     * superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                backpressed = true;
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void setActionBarData() {
        AccountUtils.trackerScreen("Verification Mobile");
        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Verify");
        setActionbarElevation(getSupportActionBar());
        // The custom Up icon is set only when AccountUtils.validateAndroidVersion returns true;
        // otherwise the default indicator stays.
        if (AccountUtils.validateAndroidVersion()) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Runs once per screen, and only after a phone number is known. It binds the views, sets the
     * listeners, sends the first code request and starts the timer. Nothing is sent before the
     * number check passes.
     */
    private void initComponent() {
        builder1 = new AlertDialog.Builder(this);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        // Tints the spinner with MULTIPLY. onpostData switches this to CLEAR while the retry
        // dialog is showing and sets MULTIPLY back when OK is pressed or the dialog is cancelled.
        progressBar1.getIndeterminateDrawable().setColorFilter(0xff4b4b4b, PorterDuff.Mode.MULTIPLY);
        ll_parentVerification = (LinearLayout) findViewById(R.id.ll_parentVerification);
        ll_progressbarparent = (LinearLayout) findViewById(R.id.ll_progressbarparent);
        ll_entercode = (LinearLayout) findViewById(R.id.ll_entercode);
        ll_mobileverified = (LinearLayout) findViewById(R.id.ll_mobileverified);
        et_code1 = (EditText) findViewById(R.id.et_code1);
        et_code2 = (EditText) findViewById(R.id.et_code2);
        et_code3 = (EditText) findViewById(R.id.et_code3);
        et_code4 = (EditText) findViewById(R.id.et_code4);
        et_code5 = (EditText) findViewById(R.id.et_code5);
        et_code6 = (EditText) findViewById(R.id.et_code6);
        // Starting state: spinner panel shown, entry and verified panels hidden. The three panels
        // are always switched together so that just one shows.
        ll_progressbarparent.setVisibility(View.VISIBLE);
        ll_entercode.setVisibility(View.GONE);
        ll_mobileverified.setVisibility(View.GONE);
        tv_browseJob = (TextView) findViewById(R.id.tv_browseJob);
        tv_resendcode = (TextView) findViewById(R.id.tv_resendcode);
        tv_chngenumber = (TextView) findViewById(R.id.tv_chngenumber);
        tv_verificationcode = (TextView) findViewById(R.id.tv_verificationcode);
        tv_verificationlink = (TextView) findViewById(R.id.tv_verificationlink);
        textView_enterCodeManually = (TextView) findViewById(R.id.textView_enterCodeManually);
        // Appends " +91" and the number to the text already in the layout, so the label keeps its
        // layout prefix, e.g. "... +919876543210" for mobile "9876543210".
        tv_verificationlink.setText(tv_verificationlink.getText().toString() + " +91" + mobile);
        tv_verificationcode.setText(tv_verificationcode.getText().toString() + " +91" + mobile);

        textView_enterCodeManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the timer from redoing this swap 30 seconds later.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                et_code1.requestFocus();
                ll_progressbarparent.setVisibility(View.GONE);
                ll_entercode.setVisibility(View.VISIBLE);
                ll_mobileverified.setVisibility(View.GONE);
            }
        });

        tv_resendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new timer is started here, so after a resend the spinner panel stays until
                // the user taps the manual-entry link or a status-700 reply reveals the entry
                // panel.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Logs the resend with the account id before the new SENDOTP request goes out.
                AccountUtils.trackEvents("VerifyYour Contact Details", "jsResendVerifyPhoneNumberCode", "Origin=VerifyScreen,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                new MobileVeirficationSync(SENDOTP, VerificationActivity.this, VerificationActivity.this).execute();
                ll_progressbarparent.setVisibility(View.VISIBLE);
                ll_entercode.setVisibility(View.GONE);
                ll_mobileverified.setVisibility(View.GONE);
                et_code1.requestFocus();


            }
        });
        // Sends the user to Profile to edit the number and finishes this screen. Coming back runs
        // the number lookup again from scratch.
        tv_chngenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.trackEvents("Verification Activity", "My Profile action", "View My Profile/profileinformation", null);
                Toast toast = Toast.makeText(VerificationActivity.this, "You can change your number here.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 5, 2);
                toast.show();
                Intent intent = new Intent(VerificationActivity.this, Profile.class);
                startActivity(intent);
                VerificationActivity.this.finish();
            }
        });
        tv_browseJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK-less start still clears activities above
                // MainActivity via CLEAR_TOP, so this screen is not left in the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                VerificationActivity.this.finish();

            }
        });
        // The box watchers form a chain. When a box gets text, afterTextChanged moves focus to the
        // next box. When boxes 2–6 become empty, onTextChanged moves focus to the previous box.
        // Example: typing "4" in box 3 gives length 1, so focus goes to box 4; deleting it gives
        // length 0, so focus goes back to box 2. Box 1 has no backward step.
        et_code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_code1.getText().length() > 0) {
                    et_code2.requestFocus();
                }
            }
        });
        et_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_code2.getText().length() == 0) {
                    et_code1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_code2.getText().length() > 0) {
                    et_code3.requestFocus();
                }
            }
        });
        et_code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_code3.getText().length() == 0) {
                    et_code2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_code3.getText().length() > 0) {
                    et_code4.requestFocus();
                }
            }
        });
        et_code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_code4.getText().length() == 0) {
                    et_code3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_code4.getText().length() > 0) {
                    et_code5.requestFocus();
                }
            }
        });
        et_code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_code5.getText().length() == 0) {
                    et_code4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_code5.getText().length() > 0) {
                    et_code6.requestFocus();
                }
            }
        });
        // Box 6 has no forward focus move; instead, each of its changes runs the full check and
        // may send the code.
        et_code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_code6.getText().length() == 0) {
                    et_code5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change to box 6, including deletions, so emptying box 6 also shows
                // the empty-fields snackbar.
                boolean b = validationForOtp();
                if (b) {
                    ll_progressbarparent.setVisibility(View.GONE);
                    ll_entercode.setVisibility(View.VISIBLE);
                    ll_mobileverified.setVisibility(View.GONE);
                    // The returned string is ignored here; the call matters for storing the code
                    // in otpMsg.
                    getotpcode();
                    // The blocking dialog is shown before the request starts, and onpostData hides
                    // it when a reply comes back.
                    showPleaseWaitProgressDialog(VerificationActivity.this);
                    new MobileVeirficationSync(OTPVERIFICATION, VerificationActivity.this, VerificationActivity.this).execute();
                }
            }
        });

        // The code request and the timer start together; the 30-second swap happens whether or not
        // the request succeeds.
        new MobileVeirficationSync(SENDOTP, VerificationActivity.this, VerificationActivity.this).execute();
        timerStart();
    }

    /**
     * Returns true only when all six boxes are non-empty; it does not check whether the text is
     * digits. Otherwise it shows a snackbar on the parent layout and returns false.
     */
    private boolean validationForOtp() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_code1.getText())
                || TextUtils.isEmpty(et_code2.getText())
                || TextUtils.isEmpty(et_code3.getText())
                || TextUtils.isEmpty(et_code4.getText())
                || TextUtils.isEmpty(et_code5.getText())
                || TextUtils.isEmpty(et_code6.getText())) {
            flag = false;
            AccountUtils.snackBarMessage(this, ll_parentVerification, "Your verification fields should not be empty.");
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Joins the trimmed text of the six boxes in order, e.g. "1","2","3","4","5","6" gives
     * "123456", and stores the result in the static otpMsg as well as returning it.
     */
    private String getotpcode() {
        otpMsg = et_code1.getText().toString().trim()
                + et_code2.getText().toString().trim()
                + et_code3.getText().toString().trim()
                + et_code4.getText().toString().trim()
                + et_code5.getText().toString().trim()
                + et_code6.getText().toString().trim();
        return otpMsg;
    }

    @Override
    public void showPleaseWaitProgressDialog(Context context) {
        showProgressDialog(context, R.string.dialog_please_wait);
    }

    /**
     * Hides any current dialog first so only one is tracked. It is made non-cancelable so the user
     * cannot dismiss it while a request is running. Only hideProgressDialog or another show
     * removes it.
     */
    @Override
    public void showProgressDialog(Context mContext, int messageId) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(mProgressDialog.getContext().getString(messageId));
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Exceptions from dismiss are printed and ignored. If dismiss throws, the field keeps its
        // old value because the null assignment is skipped.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onpostData(String sync, int veirficationurl) {
        // A null or empty reply is treated as a connection failure and leads to the retry dialog.
        // Any non-empty reply is parsed as JSON.
        if (sync != null && sync.length() != 0) {
            // Cleared only for non-empty replies; on the empty-reply path otpMsg keeps its value
            // for the retry.
            otpMsg = "";
            hideProgressDialog();
            JSONResponse gson = GsonContextLoader.getGsonContext().fromJson(sync, JSONResponse.class);
            // Status 200 always shows the server message. Only OTPVERIFICATION changes panels: it
            // hides the keyboard if the entry boxes are showing, then shows the verified panel.
            // SENDOTP keeps the current panel.
            if (gson.getStatus() == 200) {
                AccountUtils.snackBarMessage(VerificationActivity.this, ll_parentVerification, gson.getMessage());
                switch (veirficationurl) {
                    case SENDOTP:
                        break;
                    case OTPVERIFICATION: {
                        if (ll_entercode.getVisibility() == View.VISIBLE) {
                            hideKeyBoard();
                        }
                        ll_progressbarparent.setVisibility(View.GONE);
                        ll_entercode.setVisibility(View.GONE);
                        ll_mobileverified.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            } else if (gson.getStatus() == 700) {
                hideProgressDialog();
                ll_progressbarparent.setVisibility(View.GONE);
                ll_entercode.setVisibility(View.VISIBLE);
                AccountUtils.snackBarMessage(VerificationActivity.this, ll_parentVerification, gson.getErrorMessage());
            }
        } else {
            hideProgressDialog();
            // A fresh builder is made on each failure, so each dialog gets its own retry listener
            // bound to this reply's request type.
            builder1 = new AlertDialog.Builder(VerificationActivity.this);
            progressBar1.getIndeterminateDrawable().setColorFilter(0xff4b4b4b, PorterDuff.Mode.CLEAR);
            builder1.setTitle("Retry");
            builder1.setMessage("Connection Timeout Click here to reload");
            builder1.setCancelable(true);
            builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressBar1.getIndeterminateDrawable().setColorFilter(0xff4b4b4b, PorterDuff.Mode.MULTIPLY);
                }
            });
            builder1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Retries the same request type that just failed. The spinner panel is
                            // not shown again, so whichever panel was visible stays.
                            int type = veirficationurl;
                            new MobileVeirficationSync(type, VerificationActivity.this, VerificationActivity.this).execute();
                            // cancel also fires the OnCancelListener, so the MULTIPLY filter is
                            // set both there and on the next line.
                            dialog.cancel();
                            progressBar1.getIndeterminateDrawable().setColorFilter(0xff4b4b4b, PorterDuff.Mode.MULTIPLY);
                        }
                    });
            // If show throws, the exception is ignored, and the spinner keeps the CLEAR filter set
            // above because neither dialog listener runs.
            try {
                builder1.create().show();
            } catch (Exception e) {

            }
        }
    }
}
