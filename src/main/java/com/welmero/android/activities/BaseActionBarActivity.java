/*
 * Base activity with helpers for its subclasses. It sets up the image loader with rounded
 * placeholders, builds custom action bar title views, shows and hides one blocking progress
 * dialog, checks network access and shows or hides the soft keyboard. The request, fragment and
 * state constants give subclasses and other classes a shared set of integer codes. One field holds
 * the progress dialog: showProgressDialog replaces any dialog already open, and hideProgressDialog
 * and onDestroy dismiss it, so each show should be paired with a hide.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Base Action bar activity which handles user interactions
 */
public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * All the values in this list are distinct, so any two codes can be told apart when compared.
     */
    protected static final int REQUEST_CONTENT = 100;
    protected static final int FRAGMENT_ID_HOME = 101;
    protected static final int FRAGMENT_ID_PROFILE = 102;
    protected static final int FRAGMENT_ID_JOBS = 103;
    protected static final int FRAGMENT_ID_FEED = 104;
    protected static final int REQUEST_MYCHAT = 147;
    protected static final int REQUEST_FEED = 135;
    protected static final int REQUEST_SAVED = 136;
    protected static final int REQUEST_APPLIED = 137;
    protected static final int REQUEST_SIGNUPBROWSE = 144;
    protected static final int REQUEST_SETTINGS = 145;
    protected static final int REQUEST_PROFILE = 146;
    protected static final int REQUEST_COVERLETTER = 148;
    protected static final int REQUEST_NOTIFICATION = 149;
    protected static final int REQUEST_SEARCH = 150;
    public static final int REQUEST_COURSEDETAIL = 151;
    protected static final int REQUEST_FEEDBACK = 152;
    public static final int REQUEST_CERTIFICATE_INSTITUTE = 153;
    protected static final int REQUEST_DEGREE = 39;

    protected static final int REQUEST_FILTER = 17;
    public final static int REQUEST_INSTITUTE = 34;
    public final static int REQUEST_COURSE = 36;
    public final static int REQUEST_BATCH_FROM = 37;
    public final static int REQUEST_BATCH_TO = 38;
    /**
     * The STATE codes are the small values 1 to 3, below every request code here, the lowest of
     * which is 17.
     */
    protected static final int STATE_LEFT_MOST_OPEN = 2;
    protected static final int STATE_RIGHT_MOST_OPEN = 3;
    protected static final int STATE_INTERMEDIATE_OPEN = 1;
    public static final int REQUEST_SEARCHFILTER = 2000;
    public static final int REQUEST_LANGUAGENAME = 20;
    public static final int REQUEST_LANGUAGELEVEL = 21;
    public static final int REQUEST_COUNTRY = 115;
    public static final int REQUEST_SIGNUP_LOGIN = 2006;
    public static final int REQUEST_CERTIFICATE_COURSETYPE = 256;
    public static final int REQUEST_SKILLS = 257;
    public static final int REQUEST_SKILLS_SELFRATING = 258;
    public static final int REQUEST_SKILL_SELFEXP = 259;
    protected DisplayImageOptions options;
    protected ImageLoader loader;
    private ProgressDialog mProgressDialog;

    @Override
    /**
     * Called when activity is created
     * @param savedInstanceState - Previous state
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a rounded displayer with radius 90 and one placeholder for loading, an empty URI
        // and failure, and caches images in memory and on disk.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(90))
                .showImageOnLoading(R.mipmap.img).showImageForEmptyUri(R.mipmap.img)
                .showImageOnFail(R.mipmap.img).cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build();
        // ImageLoader.getInstance() returns a process-wide singleton, so every activity built on
        // this class passes its configuration to the same loader.
        loader = ImageLoader.getInstance();
        loader.init(imageConfig);
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     * Custom action bar
     * @param mActionBar : The action bar
     */
    public void setActionbarElevation(ActionBar mActionBar) {
        // Only the elevation is applied to the passed bar. The title and display options below go
        // to getSupportActionBar(), so callers pass that same bar.
        mActionBar.setElevation(10);
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setSingleLine(true);
        // The title is copied once, so it must be set before this call; a later setTitle does not
        // change this view.
        tv.setText(getSupportActionBar().getTitle());
        tv.setTypeface(AccountUtils.robotoMediumfont());
        tv.setTextColor(Color.parseColor("#212121"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // setDisplayOptions replaces every flag, which clears SHOW_TITLE and SHOW_HOME, so only
        // the up arrow and the custom title view remain.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
    }
    //_________________________________________________________________________________________________________


    /**
     * Custom action bar
     *
     * @param mActionBar : The action bar
     */
    public void setActionBar(ActionBar mActionBar) {
        // Builds a horizontal row of an icon glyph followed by the title, where tapping the glyph
        // finishes the activity.
        TextView tv = new TextView(getApplicationContext());
        TextView tv2 = new TextView(getApplicationContext());
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setTypeface(AccountUtils.fontelloTtfIconsFont());
        // setTextSize(float) uses sp, so this is 20 sp, while the right padding of 75 is in
        // pixels.
        tv.setTextSize(20);
        tv.setPadding(0, 0, 75, 0);
        tv.setText("\ue82e");
        tv.setTextColor(Color.parseColor("#212121"));
        ll.addView(tv);
        ll.addView(tv2);
        // The title is read from the passed bar when this runs, so it must be set first.
        tv2.setText(mActionBar.getTitle());
        tv2.setSingleLine(true);
        tv2.setTypeface(AccountUtils.robotoMediumfont());
        tv2.setTextColor(Color.parseColor("#212121"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Only SHOW_CUSTOM stays on, so the system up arrow and title are hidden and the glyph
        // below takes the place of the up arrow.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(ll);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActionBarActivity.this.finish();
            }
        });
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     *  This method is used to displays the progress bar.
     * @param context : it used to passes the context to this activity.
     */
    public void showPleaseWaitProgressDialog(final Context context) {
        // Posts to the UI thread, so it may be called from any thread, such as from an AsyncTask;
        // the dialog appears only once the queued runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(context, R.string.dialog_please_wait);
            }
        });
    }

    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     * This method used to set the message to the dailog.
     *
     * @param context         : it used to passes the context to this activity.
     * @param dialogMessageId : this is used for the set the message.
     */
    public void showProgressDialog(Context context, int dialogMessageId) {
        // context is cast to Activity, so it must be one. No dialog is shown for an activity that
        // is finishing.
        if (!((Activity) context).isFinishing()) {
            // Any earlier dialog is dismissed first, so the field never loses track of one that is
            // still open.
            hideProgressDialog();
            mProgressDialog = new ProgressDialog(context);
            // The dialog cannot be cancelled by the back key or an outside touch, so it stays
            // until hideProgressDialog or onDestroy.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The message is resolved through the dialog's own context, which is the context
            // passed in.
            mProgressDialog.setMessage(mProgressDialog.getContext().getString(dialogMessageId));
            mProgressDialog.show();
        }
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     * This method is used for the hide the progress dailog.
     */
    public void hideProgressDialog() {
        // Does nothing when no dialog is open. Clearing the field makes a second call a no-op, and
        // exceptions from dismiss are only printed.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //_________________________________________________________________________________________________________

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses a dialog that is still open when the activity is destroyed, so it does not
            // outlive the activity's window.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //_________________________________________________________________________________________________________

    /**
     * This method is used for check the internet is available or not.
     *
     * @return boolean
     */
    public boolean checkInternetConnection() {

        // A network that is still connecting counts as available. With no active network, or one
        // that is neither connected nor connecting, a centred toast is shown and false is
        // returned.
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (!(ni != null && ni.isConnectedOrConnecting())) {
            Toast mToast = Toast.makeText(getApplicationContext(), "Sorry, you're not connected to the Internet. Please check your connection settings.", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 5, 2);
            mToast.show();
            return false;
        } else {
            return true;
        }
    }
    //_________________________________________________________________________________________________________

    /**
     * This method is used for to hide the keyboard.
     */
    public void hideKeyBoard() {
        // Without a focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED on screen, as showKeyBoard
            // does, so hideKeyboardAlways is needed in that case.
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    //_________________________________________________________________________________________________________

    /**
     * This method is used for to hide the keyboard always.
     *
     * @param view its a parent View which is passes as parent.
     */
    public void hideKeyboardAlways(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when it was forced open; the view only supplies the
        // window token.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Forces the soft keyboard to show for the given view.
     *
     * @param view the view that receives the input
     */
    public void showKeyBoard(View view) {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideKeyboardAlways.
        keyboard.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

}
