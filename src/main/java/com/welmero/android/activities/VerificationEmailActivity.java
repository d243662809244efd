/*
 * Shows the email-verification screen and runs one of two server calls: resending a verification
 * link, or confirming an email with the token carried in a link held in SplashActivity.dataVal.
 * onCreate picks the path. A pending link containing "/registration/verify" is parsed and verified
 * at once; otherwise the address shown comes from the first stored user_info row or from the
 * logged-in account. VeirficationSync writes its request type into the shared veirficationurl
 * field, which doInBackground, onPostExecute and the snackbar retry all read, so the task
 * constructed last decides what each of them does. A single non-cancelable progress dialog,
 * tracked in mProgressDialog, covers each request.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VerificationEmailActivity extends BaseActionBarActivity implements ISnackbarHandler{

	/**
	 * Request types passed to VeirficationSync. doInBackground switches on the literal values 1
	 * and 2, so these constants must stay in step with those cases.
	 */
	private final int SENDVERIFICATIONLINK = 1;
	private final int EMAILVERIFICATION = 2;
	private LinearLayout ll_parentVerificationEmail,ll_progressbarparent,ll_resendEmail,ll_emailverified;
	private TextView tv_browseJob, tv_emailid;
	private String email;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled only by checkEmailExistOrNot. finalToken is token cut at its first '/', and both stay
	 * empty when the link cannot be parsed.
	 */
	private String token="", finalToken="";
	/**
	 * Request type of the most recently constructed VeirficationSync. The retry action re-runs
	 * whatever is stored here.
	 */
	int veirficationurl;
	private String dataVerifymail = "";
	private AlertDialog.Builder builder1;
	/**
	 * Intent extras, read in initComponent. When "title" equals "verifyemail" in any case, leaving
	 * the screen restarts MainActivity instead of only finishing.
	 */
	private Bundle bnd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_email);
		
		// The verification request starts before the views are bound. This works because execute()
		// runs only onPreExecute synchronously, and onPostExecute is posted to the main thread, so
		// it runs after onCreate has finished initComponent.
		if(SplashActivity.dataVal!=null&&SplashActivity.dataVal.contains("/registration/verify")) {

			checkEmailExistOrNot();
			new VeirficationSync(EMAILVERIFICATION).execute();
			
		} else {
			
			ArrayList<HashMap<String, Object>> userDetails = new DbUtil()
			.getUSERData("", "", "user_info");
			if (userDetails != null && userDetails.size() > 0) {

				HashMap<String, Object> data = userDetails.get(0);
				// Falls back to the account email when the stored value is null or empty.
				if (data.get("email") != null&& data.get("email").toString().length() > 0&& !TextUtils.isEmpty(data.get("email").toString())) {

					email = data.get("email").toString();
				} else {
					email = AccountUtils.getUser().getEmail();	
				}
			} else {
				email = AccountUtils.getUser().getEmail();
			}
		}
		
		setActionBarData();
		initComponent();	
		
	}
	
	private void checkEmailExistOrNot() {
		
		dataVerifymail = SplashActivity.dataVal;
		SplashActivity.dataVal = null;
		int emailAt = dataVerifymail.indexOf("?email="), tokenAt = dataVerifymail.indexOf("&token=");
		if (emailAt < 0 || tokenAt < emailAt) {
			return;
		}
		email = dataVerifymail.substring(emailAt + 7, tokenAt);
		token = dataVerifymail.substring(tokenAt + 7, dataVerifymail.length());
		finalToken = token.indexOf("/") < 0 ? token : token.substring(0,token.indexOf("/"));
		
			
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// The up button uses the same test as onBackPressed. From the "verifyemail" entry
				// point, MainActivity is started with CLEAR_TOP and CLEAR_TASK, so the task is
				// rebuilt from it.
				if(bnd!=null&&bnd.get("title")!=null&&bnd.get("title").toString().equalsIgnoreCase("verifyemail")){
					Intent i = new Intent(VerificationEmailActivity.this,MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					
				} else {
					
					finish();
				}
				return true;
	
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		if(bnd!=null&&bnd.get("title")!=null&&bnd.get("title").toString().equalsIgnoreCase("verifyemail")){
			Intent i = new Intent(VerificationEmailActivity.this,MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			
		} else {
			
			finish();
		}
    }

	/*
	 * sets the action bar data
	 */
	private void setActionBarData() {
		
		AccountUtils.trackerScreen("Verification Email");
		setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Verify");
        setActionbarElevation(getSupportActionBar());
        if(AccountUtils.validateAndroidVersion()){
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);

	}
	
	/*
	 * initialize the components
	 */
	private void initComponent() {
		bnd = getIntent().getExtras();
		builder1 = new AlertDialog.Builder(this);
		ll_parentVerificationEmail = (LinearLayout) findViewById(R.id.ll_parentVerificationEmail);
		ll_progressbarparent = (LinearLayout) findViewById(R.id.ll_progressbarparent);
		ll_resendEmail = (LinearLayout) findViewById(R.id.ll_resendEmail);
		ll_emailverified = (LinearLayout) findViewById(R.id.ll_emailverified);
		
		// The resend layout stays visible until a successful verification swaps it for the
		// verified layout in onPostExecute.
		ll_progressbarparent.setVisibility(View.VISIBLE);
		ll_emailverified.setVisibility(View.GONE);
		
		
		tv_browseJob = (TextView) findViewById(R.id.tv_browseJob);
		tv_emailid = (TextView) findViewById(R.id.tv_emailid);
		tv_emailid.setText(email);
		
		// Each tap starts a new SENDVERIFICATIONLINK task, which also overwrites veirficationurl
		// for any later retry.
		ll_resendEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AccountUtils.trackEvents("VerifyYour Contact Details", "jsResendVerificationEmail", "Origin=VerifyScreen,"+"UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn",null);
				new VeirficationSync(SENDVERIFICATIONLINK).execute();
				
			}
		});
		
		tv_browseJob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(VerificationEmailActivity.this,MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				
			}
		});
		
	}
	
	/**
	 * Id 20 is the one passed with the "Connection timeout" snackbar in onPostExecute, so its
	 * action repeats the last request type.
	 */
	@Override
	public void snackbarCallbackHandler(int id,View view) {
		if (id == 20) {
			new VeirficationSync(veirficationurl).execute();	
		}
	}
	
	/**
	 * Runs one request off the main thread and updates the screen from the parsed JSONResponse.
	 * The constructor argument is stored in the outer activity's field, not in the task.
	 */
	class VeirficationSync extends AsyncTask<String, Void, String> {
		
		public VeirficationSync(int url){
			veirficationurl = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(VerificationEmailActivity.this);
	
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = null;
			JSONParser jsonParser = new JSONParser();
			
			// Case 1 resends the link as a GET keyed only by the session cookie. Case 2 posts the
			// parsed email and finalToken, and any exception there yields a null response. Any
			// other value sends nothing and yields an empty result.
			switch (veirficationurl) {
				
				case 1: //Resend new verification link
					
					jsonObject = jsonParser.getJSONFromUrl("https://api.portal.example/api7/sendverificationlink/en_cookie-"+ AccountUtils.getCookie());
					break;
					
				case 2: //verify the email with the token from the link
					
					try {
						
						String mUrl = "https://api.portal.example/api7/emailverification/en_cookie-" + AccountUtils.getCookie();
						List<NameValuePair> postData = new ArrayList<NameValuePair>();
						postData.add(new BasicNameValuePair("email", email));
						postData.add(new BasicNameValuePair("token", finalToken));
	
						jsonObject = jsonParser.postHttpRequest(mUrl,postData);
						
					} catch (Exception e) {
						jsonObject = null;
					}
					
					break;
					
				default:
					break;
			}
	
			// A null response becomes an empty string, which onPostExecute treats the same as a
			// failed connection.
			return jsonObject != null ? jsonObject.toString() : "";
		}
	
		@Override
		protected void onPostExecute(String result) {
			
			hideProgressDialog();
			if (result == null || result.length() == 0) {
				
				AccountUtils.snackBarMessageWithAction(ll_parentVerificationEmail, "Connection timeout", VerificationEmailActivity.this, 20);
				
			} else {
				JSONResponse res = GsonContextLoader.getGsonContext().fromJson(result, JSONResponse.class);
				// Status 200 shows the server message, and for a verification it also reveals the
				// verified layout. Status 700 shows the error message and, only for a
				// verification, returns to MainActivity with a cleared task. Any other status only
				// hides the dialog.
				if (res.getStatus() == 200) {
					AccountUtils.snackBarMessage(VerificationEmailActivity.this, ll_parentVerificationEmail, res.getMessage());
					if(veirficationurl==SENDVERIFICATIONLINK){
						
						ll_progressbarparent.setVisibility(View.VISIBLE);
						ll_emailverified.setVisibility(View.GONE);
						
					} else if (veirficationurl==EMAILVERIFICATION) {
						
						ll_progressbarparent.setVisibility(View.GONE);
						ll_emailverified.setVisibility(View.VISIBLE);
						
					}
				} else if (res.getStatus() == 700) {

					AccountUtils.snackBarMessage(VerificationEmailActivity.this, ll_parentVerificationEmail, res.getErrorMessage());
					if (veirficationurl == EMAILVERIFICATION) {
					
					Intent intent = new Intent(VerificationEmailActivity.this,MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);	

					}
					
					
				}
			}
		}
	}
	
	@Override
	public void showPleaseWaitProgressDialog(Context context) {
		showProgressDialog(context, R.string.dialog_please_wait);
	}

	/**
	 * Dismisses any dialog still tracked before creating a new one, so mProgressDialog references
	 * at most one. Neither back nor outside touches can cancel it.
	 */
	@Override
	public void showProgressDialog(Context context, int resId) {
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(mProgressDialog.getContext().getString(resId));
		mProgressDialog.show();
	}

	/**
	 * Errors from dismiss are printed and swallowed. The field is cleared only after a successful
	 * dismiss.
	 */
	@Override
	public void hideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
