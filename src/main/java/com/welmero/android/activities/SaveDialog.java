/*
 * Shows a title-less dialog for one job with a save toggle and a share action. The toggle reads
 * "Unsave" when the job is already saved; tapping it flips the saved flag on the passed Job, logs
 * a tracking event and starts ApplySyncService for the job id before closing. Sharing sends the
 * title, experience and job URL through the system chooser. With a null job neither action does
 * anything.
 */
package com.welmero.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ApplySyncService;

public class SaveDialog extends Dialog {
	 TextView tv_saved_unsaved;
	 TextView tv_action;
	 TextView tv_sharejob;
	private Context contextMain;
	private Job jobData;
	/**
	 * Keeps the caller's context for toasts, the sync service and the share chooser; jobData may
	 * be null.
	 */
	public SaveDialog(Context context,Job jobData ) {
		super(context);
		this.contextMain=context;
		this.jobData=jobData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.save_jobdialog);
		tv_action=(TextView) findViewById(R.id.tv_action);
		tv_saved_unsaved=(TextView) findViewById(R.id.tv_saved_unsaved);
		tv_sharejob=(TextView) findViewById(R.id.tv_sharejob);
		// Defaults to "Save", so a null or unsaved job shows that label.
		tv_saved_unsaved.setText("Save");
		if(jobData!=null){
			if(jobData.getTitle()!=null)
				tv_action.setText(jobData.getTitle());
			if(jobData.isSaved())
				tv_saved_unsaved.setText("Unsave");
		}
		
		tv_saved_unsaved.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(jobData!=null){
				// With no connection the flag is left as it was and the dialog stays open behind a
				// centred toast.
				if (AccountUtils.checkInternetConnection()) {
					if(!jobData.isSaved()){
						
							// The flag changes before the request starts, so the caller's Job
							// shows the new state at once; this dialog never rolls it back.
							jobData.setSaved(true);
							
							// A non-empty cookie is taken as logged in and adds the user's id to
							// the event label.
							if (AccountUtils.getCookie()!=null && AccountUtils.getCookie().length()>0){
								
								AccountUtils.trackEvents("Job", "jsSaveJob", "Origin=JobFeed,CompanyId="+jobData.getId()+ ",UserId="+AccountUtils.getUser().getId()+",Status LoggedIn", null);
							}else{
								AccountUtils.trackEvents("Job", "jsSaveJob", "Origin=JobFeed,CompanyId="+jobData.getId()+",Status LoggedOut", null);
								}
							// The save branch passes 2 to ApplySyncService and the unsave branch
							// below passes 3.
							new ApplySyncService(contextMain, jobData.getId().toString(),2).execute();
							dismiss();
							
						}else{
							jobData.setSaved(false);
							
							if (AccountUtils.getCookie()!=null && AccountUtils.getCookie().length()>0){
								AccountUtils.trackEvents("Job", "jsUnSaveJob", "Origin=JobFeed,CompanyId="+jobData.getId()+",UserId="+AccountUtils.getUser().getId()+",Status LoggedIn", null);
							}else{
								AccountUtils.trackEvents("Job", "jsUnSaveJob", "Origin=JobFeed,CompanyId="+jobData.getId()+",Status LoggedOut", null);
								}
							new ApplySyncService(contextMain,jobData.getId().toString(), 3).execute();
							dismiss();
						}
					}else{
						Toast warningMessage=Toast.makeText(contextMain,"No internet connection",Toast.LENGTH_SHORT);
						warningMessage.setGravity(Gravity.CENTER, 5, 2);
						warningMessage.show();
					}
				}
			}
		});

		tv_sharejob.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(jobData==null)
					return;
				if(AccountUtils.getCookie()!=null && AccountUtils.getCookie().length()>0){
					
					AccountUtils.trackEvents("Job", "jsShareJob", "Origin=JobFeed,JobId="+jobData.getId()+",UserId="+AccountUtils.getUser().getId()+",Status LoggedIn", null);
				}else{
					AccountUtils.trackEvents("Job", "jsShareJob", "Origin=JobFeed,JobId="+jobData.getId()+",Status LoggedOut", null);
					}
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Job share");
				// Text is "title experience" with the URL on the next line; a null field appears
				// as "null" through string concatenation.
				sharingIntent.putExtra(Intent.EXTRA_TEXT, jobData.getTitle() + " " + jobData.getExperience() + "\n"
						+ jobData.getJob_url());
				contextMain.startActivity(Intent.createChooser(sharingIntent, "Share Job"));
				dismiss();
			}
		});
	}

}
