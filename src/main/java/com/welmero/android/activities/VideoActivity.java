/*
 * Shows the user's uploaded video. A thumbnail comes from the local preview path in
 * AccountUtils.getPreview(), and GetVideoDetail fetches the name, size and date from the server.
 * Three tappable views lead to VideoCapture for recording. On API levels above 22 this happens
 * only after the camera, audio and both storage permissions are granted; otherwise
 * PermissionHelper is asked for the first one still missing. When a preview exists, the preview
 * image opens VideoViewActivity instead. When VideoViewActivity.isBack is set, onResume rebuilds
 * the thumbnail and refetches the details once, then clears the flag.
 */
package com.welmero.android.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActionBarActivity {

	private Button clickButton;
	private ImageView backImage,uploadLayout;
	public static final int MEDIA_TYPE_VIDEO = 0xBF;  //191
	private Uri fileUri;
	private TextView uploadText,detail;
	private RelativeLayout uploadRelative;
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points to this instance, so
	 * destroying an older instance does not wipe a newer instance's reference.
	 */
	public static VideoActivity activityContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Kept so onDestroy can dismiss the running task's dialog. onResume replaces it whenever a new
	 * fetch starts.
	 */
	private GetVideoDetail detailTask;
	
	
	
	 @Override
     protected void onStart() {
            super.onStart();
           
     }
     
     @Override
     protected void onStop() {
            super.onStop();
         
     }
	
	/**
	 * Sets up action bar
	 */
	private void setUpActionBar() {

		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setTitle("Video Upload");
		setActionbarElevation(getSupportActionBar());
		// The custom back arrow is set only when AccountUtils.validateAndroidVersion() returns
		// true; otherwise the default up indicator stays.
		if(AccountUtils.validateAndroidVersion()){
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up only finishes this screen, returning to whatever started it.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		AccountUtils.trackerScreen("VideoDetailActivity");
		
		setUpActionBar();
		
		// On API levels above 9 the thread policy permits every operation, so disk or network work
		// on the main thread raises no StrictMode penalty.
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		activityContext = VideoActivity.this;
		
		 
		uploadRelative = (RelativeLayout)findViewById(R.id.uploadRelative);
		backImage = (ImageView)findViewById(R.id.backImage);
		clickButton = (Button)findViewById(R.id.clickButton);
		uploadLayout = (ImageView)findViewById(R.id.linearUpload);
		detail = (TextView)findViewById(R.id.detail);
		
		
		// uploadRelative and clickButton run the same check and differ only in their tracking
		// label. On API levels above 22, all four permissions must be granted before VideoCapture
		// starts. Otherwise only the first missing one, checked in the order camera, record audio,
		// write storage, read storage, is passed to PermissionHelper with code 0, 3, 2 or 1, so
		// each tap requests one permission. Below that level no runtime check is made.
		uploadRelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception from the checks or from starting the activity is swallowed, so a
				// failed tap shows nothing.
				try {
					
					if (Build.VERSION.SDK_INT > 22) {
						if ((checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
							if ((checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 0);
							} else if ((checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 3);
							} else if ((checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 2);
							} else if ((checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 1);
							}
						} else {
							AccountUtils.trackEvents("Category VideoActivity", "Upload Vedio action", "uploadRelative Click", null);
							
							Intent camIntent1 = new Intent(VideoActivity.this,VideoCapture.class);
							startActivity(camIntent1); 
		
						}
					} else {
						AccountUtils.trackEvents("Category VideoActivity", "Upload Vedio action", "uploadRelative Click", null);
						
						Intent camIntent = new Intent(VideoActivity.this,VideoCapture.class);
						startActivity(camIntent); 
		
					}
				
				} catch (Exception e) {
				}
				
			}
		});
		
		// Same flow as uploadRelative, tracked as "clickButton Click".
		clickButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (Build.VERSION.SDK_INT > 22) {
						if ((checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
							if ((checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 0);
							} else if ((checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 3);
							} else if ((checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 2);
							} else if ((checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
								PermissionHelper.show(VideoActivity.this, "jobportal", 1);
							}
						} else {
							AccountUtils.trackEvents("Category VideoActivity", "Upload Vedio action", "clickButton Click", null);
							
							Intent camIntent1 = new Intent(VideoActivity.this,VideoCapture.class);
							startActivity(camIntent1);
		
						} 
					} else {
						AccountUtils.trackEvents("Category VideoActivity", "Upload Vedio action", "clickButton Click", null);
						
						Intent camIntent = new Intent(VideoActivity.this,VideoCapture.class);
						startActivity(camIntent); 
		
					} 
				} catch (Exception e) {
				}
			
			}
		});
		
		uploadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AccountUtils.trackEvents("Category VideoActivity", "Upload Vedio action", "uploadLayout Click", null);
				
				// A non-empty preview path decides the branch: play the existing video in
				// VideoViewActivity, or fall back to the permission-gated VideoCapture flow. The
				// event is tracked once before either branch.
				if(AccountUtils.getPreview()!=null&&AccountUtils.getPreview().length()>0){
					
					Intent view = new Intent(VideoActivity.this,VideoViewActivity.class);
					startActivity(view);
					
				} else {
					
					try {
						
						if (Build.VERSION.SDK_INT > 22) {
							if ((checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
								if ((checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
									PermissionHelper.show(VideoActivity.this, "jobportal", 0);
								} else if ((checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
									PermissionHelper.show(VideoActivity.this, "jobportal", 3);
								} else if ((checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
									PermissionHelper.show(VideoActivity.this, "jobportal", 2);
								} else if ((checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
									PermissionHelper.show(VideoActivity.this, "jobportal", 1);
								}
							} else {
								Intent camIntent = new Intent(VideoActivity.this,VideoCapture.class);
								startActivity(camIntent);
		
							}
						} else {
							Intent camIntent = new Intent(VideoActivity.this,VideoCapture.class);
							startActivity(camIntent);
		
						} 
					} catch (Exception e) {
					}
					
				}
				
			}
		});
		
		// A thumbnail of kind 2 is requested from the preview file. If it cannot be decoded and
		// null comes back, the layout's default image stays. Without a preview path the preview
		// image is hidden.
		if(AccountUtils.getPreview()!=null&&AccountUtils.getPreview().length()>0){
			
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(AccountUtils.getPreview(), 2);
			if(bitmap!=null) {
				backImage.setImageBitmap(bitmap);
				
			}
		} else {
			
			uploadLayout.setVisibility(View.GONE);
		}
		
		// The detail fetch starts on every creation, and its result only fills the detail text.
		detailTask = new GetVideoDetail();
		detailTask.execute();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is cleared before refreshing, so each return triggers one thumbnail rebuild and
		// one new fetch. Unlike onCreate, this re-shows the preview image only when a thumbnail
		// was actually decoded.
		if(VideoViewActivity.isBack) {
			
			VideoViewActivity.isBack = false;
			
			if(AccountUtils.getPreview()!=null&&AccountUtils.getPreview().length()>0){
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(AccountUtils.getPreview(), 2);
				if(bitmap!=null) {
					backImage.setImageBitmap(bitmap);
					uploadLayout.setVisibility(View.VISIBLE);
				}
			}else {
				
				uploadLayout.setVisibility(View.GONE);
			}
			
			detailTask = new GetVideoDetail();
			detailTask.execute();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The fetch dialog is tied to this activity's window, so it is dismissed here if the task
		// is still showing it when the screen is destroyed.
		if (detailTask != null && detailTask.pDialog != null && detailTask.pDialog.isShowing()) {
			detailTask.pDialog.dismiss();
		}
		if (activityContext == this) {
			activityContext = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void showPleaseWaitProgressDialog(Context context) {
		showProgressDialog(context);
	}
	
	/**
	 * Not an override. This variant always shows a fixed "Please Wait..." message and dismisses
	 * any earlier dialog held in mProgressDialog first. GetVideoDetail does not use it and keeps
	 * its own pDialog.
	 */
	public void showProgressDialog(Context context) {
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("Please Wait...");
		mProgressDialog.show();
	}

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
	
	/**
	 * Fetches the video details for the current session cookie and writes them into the detail
	 * text, with an indeterminate dialog shown during the request.
	 */
	private class GetVideoDetail extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(VideoActivity.this, "Loading","Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			// Getting JSON from URL
			JSONParser jParser = new JSONParser();
			
			// A null result is handled in onPostExecute by closing the dialog only.
			JSONObject json = jParser.getJSONFromUrl("https://video.portal.example/getvideodetails/en_cookie-"+ AccountUtils.getCookie());

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			
			// The dialog is closed on both branches. A null response leaves the detail text
			// unchanged.
			if (json != null) {
				if(pDialog!=null &&pDialog.isShowing()){
					pDialog.dismiss();
				}
				
				try {
					// status is read as text, so a numeric 200 also matches, because getString
					// converts it. A missing status throws, is caught below and leaves the text
					// unchanged.
					if(json.getString("status")!=null&&json.getString("status").equalsIgnoreCase("200")){
					
						try {
							// All three fields must exist. If any is missing, get throws, the text
							// is not set and the previous text stays. On success the text reads
							// "Last Updated : <name>", then "Size : <size>" and "Date : <date>",
							// each after a blank line.
							detail.setText("Last Updated : "+json.get("video_name")+"\n\nSize : "+json.get("file_size")+"\n\nDate : "+ json.get("updated_at"));
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
				} catch (JSONException e1) {
					
					e1.printStackTrace();
				}
				
				
			}else {
				if(pDialog!=null &&pDialog.isShowing()){
					pDialog.dismiss();
				}
				}
		}

	}

}
