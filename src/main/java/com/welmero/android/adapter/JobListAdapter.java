/*
 * Backs a ListView of the user's applied jobs. One of the two set methods stores the job list,
 * builds the rounded recruiter-image options and initialises the shared ImageLoader;
 * setJobAppliedList also keeps a list view and an adapter reference. After that, getView inflates
 * or recycles a row and updateRow fills it from its Job. A click on a row's follow button stores
 * the row position in p, then either opens the chat fragment or starts FollowStatus. FollowStatus
 * reads p again when its request returns, updates that job and refreshes through mAdapter, so
 * setJobAppliedList must have supplied mAdapter first.
 */
package com.welmero.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.chat.ChatActivity;
import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.RippleEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class JobListAdapter extends BaseAdapter{
	private List<Job> mJobs;
	private LayoutInflater mInflater;
	/**
	 * Holds the row currently being bound. It is reassigned on every getView call, so outside
	 * getView it only refers to the last row bound.
	 */
	private ViewHolder holder;
	/**
	 * mInputFormat parses the job's timestamp strings, and mDateFormat renders them as day, short
	 * month name and year. Both use Locale.US, so month names do not follow the device language.
	 */
	private SimpleDateFormat mDateFormat, mInputFormat;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * date is scratch storage that updateRow overwrites for each row before putting it into the
	 * applied-on text.
	 */
	private String mTitle,date;
	private ListView mJobsList;
	/**
	 * FollowStatus refreshes this adapter after a successful follow-up. Only setJobAppliedList
	 * assigns it; otherwise it stays null.
	 */
	private JobListAdapter mAdapter;
	private Context ctx;
	/**
	 * Position of the last clicked follow button. It is shared with FollowStatus, which changes
	 * the job at this index when its request completes.
	 */
	private int p = 0;

	/**
	 * Only the inflater, the date formats and the context are set here. options and loader stay
	 * null until a set method runs with a non-null context, and getView depends on both.
	 */
	public JobListAdapter(Context ctx) {
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
		mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.US);
		this.ctx = ctx;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so callers do that themselves, as
	 * FollowStatus does. With a null ctx, the image options and loader keep their earlier values.
	 */
	public void setJobList(Context ctx,final List<Job> jobs) {
		this.mJobs = jobs;
		this.ctx = ctx;
		if(ctx != null){
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(90))
		.showImageOnLoading(R.mipmap.locationdef)
		.showImageForEmptyUri(R.mipmap.locationdef)
		.showImageOnFail(R.mipmap.locationdef)
		
		.cacheInMemory(true)
		.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.ctx)
		.defaultDisplayImageOptions(options)
		.build();
		loader = ImageLoader.getInstance();
		// ImageLoader.getInstance returns a process-wide singleton, so this configuration is the
		// one shared with every other user of the loader.
		loader.init(config); 
		}
	}

	/**
	 * Same image setup as setJobList. It also keeps the ListView and the adapter that FollowStatus
	 * calls back into after a follow-up.
	 */
	public void setJobAppliedList(Context ctx,List<Job> jobs, String title,ListView mListView,JobListAdapter mAdapter) {
		this.mJobs = jobs;
		this.mTitle = title;
		this.mJobsList = mListView;
		this.mAdapter = mAdapter;
		this.ctx =ctx;
		if(ctx != null){
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(90))
		.showImageOnLoading(R.mipmap.locationdef)
		.showImageForEmptyUri(R.mipmap.locationdef)
		.showImageOnFail(R.mipmap.locationdef)
		.cacheInMemory(true)
		.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
		.defaultDisplayImageOptions(options)
		.build();
		loader = ImageLoader.getInstance();
		loader.init(config);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any set method has
		// run.
		if(mJobs != null)
			return mJobs.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mJobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Job ids are strings. An id that is not numeric makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(mJobs.get(position).getId());
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.activity_applied_jobs, null);

			holder = new ViewHolder();

			holder.jobdeatillayout = (LinearLayout) convertView.findViewById(R.id.jobdeatillayout);
			holder.applications= (TextView) convertView.findViewById(R.id.numberofapplication);
			holder.recruiterName = (TextView) convertView.findViewById(R.id.recruitername);
			holder.recruiterTitle = (TextView) convertView.findViewById(R.id.recruiterposition);
			holder.recruiterImage = (ImageView) convertView.findViewById(R.id.recruiterImage);
			holder.appliedDate = (TextView) convertView.findViewById(R.id.applieddate);
			holder.job_applied = (TextView) convertView.findViewById(R.id.job_applied);
			holder.job_status = (TextView) convertView.findViewById(R.id.job_status);
			holder.title = (TextView) convertView.findViewById(R.id.jobdescription);
			holder.recruiterActions = (TextView) convertView.findViewById(R.id.numberofactions);
			holder.applicationStatus = (TextView) convertView.findViewById(R.id.appstatus);
			holder.job_follow = (TextView) convertView.findViewById(R.id.job_follow);
			holder.job_follwedTick = (TextView) convertView.findViewById(R.id.job_follwedTick);
			holder.ll_jobfollowed = (LinearLayout) convertView.findViewById(R.id.ll_jobfollowed);
			holder.statusupdate = (LinearLayout) convertView.findViewById(R.id.statusupdate);
			holder.jobDetailLayout = (LinearLayout) convertView.findViewById(R.id.jobDetailLayout);

			// Storing the holder as the row's tag lets a recycled convertView skip every
			// findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.job_follwedTick.setTypeface(AccountUtils.fontelloTtfIconsFont());
		updateRow(holder, mJobs.get(position));
		// Position tags are rewritten on every bind because recycled rows move between positions.
		// The follow click listener reads its tag back to index mJobs.
		holder.jobdeatillayout.setTag(position);
		holder.job_follow.setTag(position);
		holder.jobDetailLayout.setTag(position);
		holder.job_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.job_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The branch is chosen from the button's label, which updateRow sets to Start
				// Chat, Follow Up or Followed Up.
				String value = ((TextView) v).getText().toString();
				p = (Integer) v.getTag();

				if(AccountUtils.checkInternetConnection()) {
					// A shortlisted job with a logged-in user opens chat when the button's
					// label is "Start Chat". ctx must be a MainActivity here.
					if(value.equalsIgnoreCase("Start Chat") && mJobs.get(p).getApplication_status() != null && mJobs.get(p).getApplication_status().length()>0 && mJobs.get(p).getApplication_status().equalsIgnoreCase("Shortlisted") && AccountUtils.getUser() != null){
										
						AccountUtils.trackEvents("Chat", "jsStartChatwithRecruiter", "Origin=AppliedJobs,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);

						ChatActivity mFragment = new ChatActivity();
						Bundle args = new Bundle();
						// The recruiter id, not the job id, is passed under the key Job_id.
						args.putString("Job_id",mJobs.get(p).getRecruiter_id());
						mFragment.setArguments(args);

						((MainActivity) ctx).getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
						.replace(R.id.content_frame,mFragment,"ChatActivity")
						.addToBackStack("ChatActivity")
						.commit();
					}else{

						// Any other label, such as Followed Up, leads to no action.
						if(value.equalsIgnoreCase("Follow Up")){
							
							// A non-empty cookie is taken to mean logged in. That branch calls
							// getUser().getId(), so a user object must exist whenever a cookie is
							// set.
							if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length()>0){
								AccountUtils.trackEvents("Job", "jsFollow-UpJob", "Origin=AppliedJobs,JobId="+mJobs.get(p).getId()+",UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
							}else{
								AccountUtils.trackEvents("Job", "jsFollow-UpJob", "Origin=AppliedJobs,JobId="+mJobs.get(p).getId()+",Status=LoggedOut", null);
							}
							// The request carries the session cookie, the job id and the
							// application id as query parameters. FollowStatus shows a progress
							// dialog until the answer arrives.
							new FollowStatus().execute("https://jobs-api.example/api7/followupaction/?en_cookie="+AccountUtils.getCookie()+"&jobid="+mJobs.get(p).getId()+"&applyid="+mJobs.get(p).getApplyid());	
						}
					}
				}else{
					// The cast requires ctx to be an Activity.
					AccountUtils.snackBarMessage((Activity)ctx, v, "No internet connection");
				}

			}
		});
		return convertView;
	}

	/**
	 * The date comes from the first of date, applydate and created that is longer than 4
	 * characters. If none qualifies, the date is shown empty.
	 */
	private void updateRow(ViewHolder holder, Job job) {
		// A value with 4 or fewer characters, such as "n/a", fails the length test and falls
		// through to the next field. A value that is long enough but does not parse is shown raw,
		// because getDate returns its input on failure.
		if(job.getDate() != null && job.getDate().length()>4)
			date = getDate(job.getDate()).toString();
		else if(job.getApplydate() != null && job.getApplydate().length()>4)
			date = getDate(job.getApplydate()).toString();
		else if(job.getCreated() != null && job.getCreated().length()>4)
			date = getDate(job.getCreated()).toString();
		else
			date = "";

		RippleEffect.getRippleBackgroundDrawable(holder.jobdeatillayout);
		holder.job_applied.setText("Applied on: "+ date);
		holder.recruiterName.setText(job.getPosted_by());
		holder.recruiterTitle.setText(job.getRecruiter_designation());
		// A null or empty image URL, or a failed load, shows the location placeholder configured
		// in options.
		loader.displayImage(job.getRecruiter_image(), holder.recruiterImage,options);
		// getTitle must not return null, because trim is called on it directly.
		holder.title.setText(job.getTitle().trim());
		holder.applications.setText(job.getViews());
		holder.recruiterActions.setText(job.getRecruiter_actions());
		holder.applicationStatus.setText(job.getApplications());
		// A non-empty status goes through Html.fromHtml as a dark label followed by a green value.
		// Otherwise a fixed default text is shown in plain green. In both cases the tag holds the
		// same text as the view.
		if(job.getApplication_status() != null && job.getApplication_status().length()>0){
			String statusupdate =  "<font color=#212121>Status: </font> <font color=#149078>"+(job.getApplication_status())+"</font>";
			holder.job_status.setText(Html.fromHtml(statusupdate));
			holder.job_status.setTag(statusupdate);
		}else{
			holder.job_status.setText("Status: Applied/Sent");
			holder.job_status.setTag("Status: Applied/Sent");
			holder.job_status.setTextColor(Color.parseColor("#149078"));
		}
		
		// When the pro-member string is set, membership is read from it as "1" or "0"; otherwise
		// the boolean AccountUtils.isPromember() decides. Both branches apply the same rules. A
		// shortlisted job for a logged-in pro member shows Start Chat. A non-shortlisted status
		// for a logged-in non-pro user hides the button. Every other case falls to the follow
		// flags.
		if((AccountUtils.getIsPromember() != null) && (AccountUtils.getIsPromember().length()>0)){
				
				// Visibility is reset first because a recycled row may arrive with the button
				// hidden or the tick showing from another job.
				holder.job_follow.setVisibility(View.VISIBLE);
				holder.ll_jobfollowed.setVisibility(View.GONE);
				
				if(job.getApplication_status() != null && job.getApplication_status().length()>0 && job.getApplication_status().equalsIgnoreCase("Shortlisted") && AccountUtils.getUser() != null && AccountUtils.getIsPromember()!= null && AccountUtils.getIsPromember().contentEquals("1")){
					holder.job_follow.setText("Start Chat");
					holder.ll_jobfollowed.setVisibility(View.GONE);
					holder.job_follow.setTextColor(Color.parseColor("#212121"));
					holder.job_follow.setBackgroundResource(R.drawable.applied_follow);	
				}
				else if(job.getApplication_status() != null && job.getApplication_status().length()>0 && !job.getApplication_status().equalsIgnoreCase("Shortlisted") && AccountUtils.getUser() != null && AccountUtils.getIsPromember()!= null && AccountUtils.getIsPromember().contentEquals("0")){
					holder.job_follow.setVisibility(View.GONE);
					holder.ll_jobfollowed.setVisibility(View.GONE);
				}
				else { 
					// Also reached when the status is empty, when a job is Shortlisted but the
					// flag is not "1", or when the status is not Shortlisted and the flag is not
					// "0".
					if(job.getFollow() == 1){
						holder.job_follow.setText("Follow Up");
						holder.ll_jobfollowed.setVisibility(View.GONE);
						holder.job_follow.setTextColor(Color.parseColor("#212121"));
						holder.job_follow.setBackgroundResource(R.drawable.applied_follow);
					}else{
						if(job.getFollowup_status() == 1){
							holder.job_follow.setText("Followed Up");
							holder.ll_jobfollowed.setVisibility(View.VISIBLE);
							// The tick is a private-use character, drawn by the icon typeface that
							// getView applies to this view.
							holder.job_follwedTick.setText(""+"\ue800"+"");	
							holder.job_follow.setVisibility(View.GONE);
							holder.job_follow.setTextColor(Color.parseColor("#757575"));
							holder.job_follow.setBackgroundResource(R.drawable.applied_followed);
						}else{
							// ll_jobfollowed is already hidden from the reset above, so only the
							// button needs hiding.
							holder.job_follow.setVisibility(View.GONE);
						}
					}
				}

		}else{
				holder.job_follow.setVisibility(View.VISIBLE);
				holder.ll_jobfollowed.setVisibility(View.GONE);
				
				// Same decision as the branch above, with the boolean isPromember() in place of
				// the string flag.
				if(job.getApplication_status() != null && job.getApplication_status().length()>0 && job.getApplication_status().equalsIgnoreCase("Shortlisted") && AccountUtils.getUser() != null && AccountUtils.isPromember()){
					holder.job_follow.setText("Start Chat");
					holder.ll_jobfollowed.setVisibility(View.GONE);
					holder.job_follow.setTextColor(Color.parseColor("#212121"));
					holder.job_follow.setBackgroundResource(R.drawable.applied_follow);	
				}
				else if(job.getApplication_status() != null && job.getApplication_status().length()>0 && !job.getApplication_status().equalsIgnoreCase("Shortlisted") && AccountUtils.getUser() != null && !AccountUtils.isPromember()){
					holder.job_follow.setVisibility(View.GONE);
					holder.ll_jobfollowed.setVisibility(View.GONE);
				}
				else { 
					if(job.getFollow() == 1){
						holder.job_follow.setText("Follow Up");
						holder.ll_jobfollowed.setVisibility(View.GONE);
						holder.job_follow.setTextColor(Color.parseColor("#212121"));
						holder.job_follow.setBackgroundResource(R.drawable.applied_follow);
					}else{
						if(job.getFollowup_status() == 1){
							holder.job_follow.setText("Followed Up");
							holder.ll_jobfollowed.setVisibility(View.VISIBLE);
							holder.job_follwedTick.setText(""+"\ue800"+"");	
							holder.job_follow.setVisibility(View.GONE);
							holder.job_follow.setTextColor(Color.parseColor("#757575"));
							holder.job_follow.setBackgroundResource(R.drawable.applied_followed);
						}else{
							holder.job_follow.setVisibility(View.GONE);
							holder.ll_jobfollowed.setVisibility(View.GONE);
						}
					}
				}
		}
	}

	/**
	 * Caches one row's child views and is stored as that row view's tag.
	 */
	private static class ViewHolder {
		TextView applications,recruiterTitle,recruiterName,job_status;
		TextView title, recruiterActions,applicationStatus,appliedDate,job_applied,job_follow,job_follwedTick;
		ImageView recruiterImage;
		LinearLayout jobdeatillayout,statusupdate,jobDetailLayout,ll_jobfollowed;
	}

	@SuppressLint("SimpleDateFormat")
	private CharSequence getDate(String date) {
		try {
			return mDateFormat.format(mInputFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}
	
	/**
	 * Runs one follow-up request in three stages: a progress dialog on the UI thread, the fetch
	 * through JSONParser in the background, then applying the result on the UI thread.
	 */
	private class FollowStatus extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// ProgressDialog needs a context that can show a window, so ctx has to be an Activity
			// here.
			pDialog = ProgressDialog.show(ctx, "Loading","Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			return jParser.getJSONFromUrl(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				// The dialog is dismissed before anything else, so it closes even when json is
				// null or parsing throws.
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				if (json != null) {
					// The status is compared as the string "200". On success, job p is marked
					// followed up with follow cleared, the remaining credit count is stored, and
					// the list is rebound through mAdapter so updateRow shows the tick.
					if(json.getString("status").equals("200")){
						mJobs.get(p).setFollowup_status(1);
						mJobs.get(p).setFollow(0);
						AccountUtils.setFollowUpCount(json.getString("followup_remaining").toString());
						
						mAdapter.setJobList(ctx,mJobs);
						mAdapter.notifyDataSetChanged();
					}else{
						
						String Message  = json.getString("error_msg");
						
						// Running out of credits also sets the current user's remaining follow-ups
						// to "0". In every case other than "200", the server's error text is shown
						// as a centred toast.
						if(Message.contains("No follow-up credits available")){
							if(AccountUtils.getUser() != null){
								AccountUtils.getUser().setFollowup_remaining("0");
							}		
						}
						Toast toast = Toast.makeText(ctx, Message, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 5, 2);
						toast.show();
					}
				}

			} catch (Exception e) {
				// A missing JSON key or any other exception is only logged, and the list is left
				// as it was.
				e.printStackTrace();
			}
		}
	}
}
