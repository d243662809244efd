/*
 * Shows one or more job postings in a swipeable pager and handles what a job seeker does with
 * them: save or unsave, share, apply, follow up, attach cover letters and open tag links.
 * onCreateView reads a single job or a page of jobs from the fragment arguments and builds a
 * DetailPageSwipeAdapter on that same list. It also prefetches similar jobs into the static
 * resultJson and installs a page listener that moves mJob, loads more jobs and requests magic rank
 * data. Applying runs through applyJobService, which may first route to a profile, questionnaire
 * or cover letter screen; their results come back through onActivityResult under numeric request
 * codes and resume the flow. Network work runs in AsyncTask subclasses that update the Job object
 * and the local job_myjobfeed table, and that store applications without a usable reply in offline
 * queues.
 */
package com.welmero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welmero.android.activities.ApplyWebviewActivity;
import com.welmero.android.activities.CoverLetterActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.QuestionaireActivity;
import com.welmero.android.adapter.DetailPageSwipeAdapter;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.DetailToSimilarPojo;
import com.welmero.android.model.Job;
import com.welmero.android.model.Jobdata;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.profile.Profile;
import com.welmero.android.showcase.ShowcaseHomeFragment;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.IIMjobsSharedDB;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JobInterface;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView registers this fragment with MainActivity through setMenuHandeler, and menuItem
 * handles the two glyph strings that onCreateView puts on the toolbar.
 */
public class JobDetailFragment extends Fragment implements IMenuHandler {
	/**
	 * Jobs shown when the screen is opened from a job list with a full page. The same list object
	 * is handed to the adapter, and the page listener and getNextPageData index into it by pager
	 * position.
	 */
	private List<Job> allJobs;

	/**
	 * Set to true on every page change. It is public and static, so it outlives this instance.
	 */
	public static boolean mIsPageMoved;
	/**
	 * Position last handed to a magic rank request; it is assigned just before each getMagicRank
	 * call.
	 */
	public static int mPos;
	private static int CORNER_RADIUS = 20;
	private DisplayImageOptions options;
	private int mCurrentPage;
	private boolean mIsDefaultList;
	private boolean mIsFilterOn;
	private String mUrl, mLocId;
	/**
	 * -1 means no experience filter; getUrl adds an exp segment with this value only when it is 0
	 * or above.
	 */
	private int mExperienceId = -1;
	private String mStatus = "";
	/**
	 * mPagerPositionToJobList is updated to the shown page by onCreateView and getNextPageData.
	 * mPosition is the starting page read from INITIAL_POSITION.
	 */
	public static int mPagerPositionToJobList, mPosition = 0;
	/**
	 * Position read from COURSE_POSITION. The page listener treats this index and its two
	 * neighbours specially when the pager lands on them.
	 */
	private int mIntCoursePosition;
    /**
     * Ids of the jobs opened in this instance, one added per onCreateView pass.
     */
    ArrayList<String> list = new ArrayList<String>();
	private MenuItem shareItem, saveItem;
	private long t1, t2;

	/**
	 * Raw similar-jobs response shared by all instances. init reuses it instead of refetching, and
	 * ApplyJobService passes it on as resultdata.
	 */
	static public String resultJson = null;
	/**
	 * Compared in init with the current job id to decide whether resultJson can be reused.
	 */
	static public String jobId = "";

	private String mStrInitialClick;
	private LayoutInflater mInflater;
	/**
	 * The ViewPager that hosts the job detail pages.
	 */
	private ViewPager mViewPager;

	private String mScreenName;

	private Activity ctx;

	private DetailPageSwipeAdapter mDetailPageSwipeAdapter;

	private TextView mTitleView;

	private ImageView recruiterImage, premiumImage;

	private TextView mCreatedView, mPostedByView, recruiterAction, applications, views, job_icon_location, mJobcode;

	private TextView mDetailsView;

	private TextView mLocationView;

	private ImageView showcaseImage;

	private TextView mRecruiterDesignation;

	private LinearLayout jobDeatilLayout;

	private RelativeLayout relativeShowcase;

	private int mPositionPass;

	private ProgressDialog mProgressDialog;

	private ImageLoader loader, loaders;

	private DisplayImageOptions option;

	/**
	 * Static list that gains the starting job id on each onCreateView pass.
	 */
	public static ArrayList<String> jobIDS = new ArrayList<String>();

	private GestureDetector gs = null;

	private TextView exploreButton;

	/**
	 * strClick holds the text of the last tag tapped, trimmed and with its leading '#'; onResume
	 * clears it.
	 */
	private String strClick = "", strViaTag;

	/**
	 * Maps tag text as displayed, '#' included, to the id used in the keyword list URL.
	 * addClickablePart fills it and tag clicks read from it.
	 */
	private HashMap<String, String> idUrlMap;

	private View view;

	private int currentPosition;

	Handler mHandler;

	private TextView txtTags, tv_whatsthis;

	/**
	 * Pager position the listener last settled on. Comparing it with a new position tells the
	 * direction of a swipe.
	 */
	private int localPosition;

	private LinearLayout mviewsimilar;

	private AlertDialog.Builder builder1;

	/**
	 * Set once ApplyJobService has marked the job applied on the in-app path. It is passed as
	 * appliedScreen to the showcase similar-jobs screen.
	 */
	private boolean isApplied = false;

	private TextView jobsimilarjob_1;

	private LinearLayout jobsimilarjob_parent, ll_magicsort;

	private ProgressBar progressBar_magicsort;

	private  TextView tv_magicrank;

	private RelativeLayout rl_parentjobdetail;

	private TextView tv_magicpercentile;

	private TextView tv_upgraderank;

	private TextView tv_upgraderanktext;

	private SeekBar seekBar_upgraderank;

	private SeekBar seekBar_magicrank;
	private TableRow tr_magicrank;

	private TableRow tr_magicupgraderank;

	private TextView tv_upgraderankPercentile;
	/**
	 * Message from the checkapply reply. When it is non-empty, applyJobService shows it and opens
	 * the profile screen instead of applying.
	 */
	private String checkErrorMsg = null;
	Animation logoMoveAnimation;
	/**
	 * Static callback that getNextPageData uses to load the next page into the adapter. It has to
	 * be assigned before the user reaches the trigger position on the job-list path.
	 */
	public static JobInterface jobInterface;
	private boolean mIsApplyRequestActive;
	private Jobdata jobdata = null;
	private int postn;
	/**
	 * Cover letter setting that UpdateSettingService posts. openAlert sets it from its cover
	 * argument; it starts as "0".
	 */
	private String isCoverAttached = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builder1 = new AlertDialog.Builder(getActivity());
		MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setting Up Option Menu
		setHasOptionsMenu(true);
	}
    
	/**
	 * A menu item titled "Save" in any case toggles the saved state. The home item returns false,
	 * so the click is not consumed here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (((String) item.getTitle()).equalsIgnoreCase("Save")) {
			saveJob();
		}
		switch (item.getItemId()) {
			case android.R.id.home:
				return false;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Needs a login and a connection: a logged-out user is sent to sign in, and an offline user
	 * gets a snackbar. Otherwise the job's current saved flag picks the task, and the tasks flip
	 * that flag up front, so repeated taps alternate between save and unsave. With no job, nothing
	 * happens.
	 */
	private void saveJob(){
		if (!AccountUtils.isLoggedIn()) {
			startSignInActivity();
		} else {
			if (AccountUtils.checkInternetConnection()) {
				if (mJob != null && !mJob.isSaved()) {
					new SaveJobService().execute();

				} else if (mJob != null) {
					new UnSaveJobService().execute();
				}
			}
			else {
				AccountUtils.snackBarMessage(getActivity(),mViewPager, "No internet connection");
			}

		}
	}

	/**
	 * Set when a tag span is tapped and reset in onResume.
	 */
	private boolean mIsPressed;

	/**
	 * The job that every action works on: first the starting job, then, on the job-list path,
	 * whichever page getNextPageData last reported.
	 */
	private Job mJob, mJobForSaveDisplay;
	/**
	 * Asks whether a cover letter should keep being attached. The cover value and
	 * setShowCoverAlert(false) take effect even when the dialog is not shown, which is the case
	 * once the stored skipMessage preference reads "checked". Both buttons write that preference
	 * from the checkbox, so ticking it suppresses later alerts. Only Yes records isSelected and
	 * posts the setting.
	 */
	public void openAlert(String status,String message,final boolean isSelected,final String cover){
		if(getActivity() != null) {
			isCoverAttached = cover;
			AccountUtils.setShowCoverAlert(false);
			final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			LayoutInflater adbInflater = LayoutInflater.from(getActivity());
			final View linearLayout = adbInflater.inflate(R.layout.alertdialog, null);
			TextView textView = (TextView) linearLayout.findViewById(R.id.text);
			final CheckBox dontShowAgain = (CheckBox) linearLayout.findViewById(R.id.skip);
			textView.setText(message);
			adb.setView(linearLayout);
			adb.setIcon(R.mipmap.actionbar_icon);
			adb.setTitle(status);
			adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
						// Events are tracked only when a cookie exists, because the label reads
						// the logged-in user's id.
						AccountUtils.trackEvents("Cover Letter", "jsYesSave", "Origin=Jobfeed,Source=Job Description,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
					}
					AccountUtils.setCoverLetterAttached(isSelected);
					String checkBoxResult = "NOT checked";
					if (dontShowAgain.isChecked()) {
						if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
							AccountUtils.trackEvents("Cover Letter", "jsDontShowChecked", "Origin=Jobfeed,Source=Job Description,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
						}
						checkBoxResult = "checked";
					}
					if(getActivity() != null) {
						SharedPreferences settings = getActivity().getSharedPreferences("alertmessage", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("skipMessage", checkBoxResult);
						editor.commit();
						dialog.dismiss();
						adb.setCancelable(true);
					}
					// The post sends the isCoverAttached value set at the top of openAlert and
					// runs whether or not the activity is still attached.
					new UpdateSettingService().execute();
				}
			});
			adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
						AccountUtils.trackEvents("Cover Letter", "jsNoSave", "Origin=Jobfeed,Source=Job Description,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
					}
					String checkBoxResult = "NOT checked";
					if (dontShowAgain.isChecked()) {
						checkBoxResult = "checked";
					}
					SharedPreferences settings = getActivity().getSharedPreferences("alertmessage", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("skipMessage", checkBoxResult);
					editor.commit();
					adb.setCancelable(true);
					dialog.dismiss();

				}
			});
			// The dialog appears unless the preference says the user opted out. The default "NOT
			// checked" means it appears on first use.
			if (!getActivity().getSharedPreferences("alertmessage", Context.MODE_PRIVATE).getString("skipMessage", "NOT checked").equals("checked")) {
				adb.show();
			}
		}
	}
	/**
	 * The six cover letter launchers differ in the screen extra (none, "add" or "edit"), the title
	 * text and, for the Detail variants, the context given to the intent. Each uses request code
	 * 3437, and onActivityResult turns its result into the job's coverletter flag. All of them
	 * read mJob, so a job must be set.
	 */
	public void openCoverLetter(){
		Intent coverLetter = new Intent(getActivity(), CoverLetterActivity.class);
		coverLetter.putExtra("id", mJob.getId());
		coverLetter.putExtra("title","You can attach a cover letter with your application and make your application stand out from other applicants.");
		startActivityForResult(coverLetter,3437);
	}
	public void addCoverLetter(){
		Intent coverLetter = new Intent(getActivity(), CoverLetterActivity.class);
		coverLetter.putExtra("id", mJob.getId());
		coverLetter.putExtra("screen", "add");
		coverLetter.putExtra("title", "Your application has been successfully submitted. You can still attach a cover letter with your application and make your application stand out from other applicants.");
		startActivityForResult(coverLetter, 3437);
	}
	public void editCoverLetter(){
		Intent coverLetter = new Intent(getActivity(), CoverLetterActivity.class);
		coverLetter.putExtra("id", mJob.getId());
		coverLetter.putExtra("screen", "edit");
		coverLetter.putExtra("title", "Your application has been successfully submitted. You can still update or withdraw your cover letter, we will share your updated profile with the recruiter.");
		startActivityForResult(coverLetter, 3437);
	}
	public void openCoverLetterDetail(Context mContext){
		Intent coverLetter = new Intent(mContext, CoverLetterActivity.class);
		coverLetter.putExtra("id", mJob.getId());
		coverLetter.putExtra("title","You can attach a cover letter with your application and make your application stand out from other applicants.");
		startActivityForResult(coverLetter, 3437);
	}
	public void addCoverLetterDetail(Context mContext){
		Intent coverLetter = new Intent(mContext, CoverLetterActivity.class);
		coverLetter.putExtra("id", mJob.getId());
		coverLetter.putExtra("screen", "add");
		coverLetter.putExtra("title", "Your application has been successfully submitted. You can still attach a cover letter with your application and make your application stand out from other applicants.");
		startActivityForResult(coverLetter, 3437);
	}
	public void editCoverLetterDetail(Context mContext){
		Intent coverLetter = new Intent(mContext, CoverLetterActivity.class);
		coverLetter.putExtra("id", mJob.getId());
		coverLetter.putExtra("screen", "edit");
		coverLetter.putExtra("title", "Your application has been successfully submitted. You can still update or withdraw your cover letter, we will share your updated profile with the recruiter.");
		startActivityForResult(coverLetter, 3437);
	}
	/**
	 * Decides the next step of an application. A non-empty checkErrorMsg sends the user to the
	 * profile screen on both paths. For a job that needs media, a profile holding none of the
	 * required media leads to the recording screen, whose result calls this method again.
	 * Otherwise a questionnaire opens when getScreeningQues is set and not "0", and if there is
	 * none ApplyJobService runs directly.
	 */
	public void applyJobService() {
		// Clears the adapter's static follow flag at the start of every apply attempt.
		DetailPageSwipeAdapter.isFollowed = false;
		// Audio/video jobs: a null flag counts as 0, and a non-null flag must hold an integer
		// string. Request codes: 3441 is the screening questionnaire, 3440 is
		// recording a profile video or audio.
		if (mJob != null && (mJob.getIsvideo() != null || mJob.getIsaudio() != null) && (flagValue(mJob.getIsvideo()) == 1 || flagValue(mJob.getIsaudio()) == 1)) {
			 if(checkErrorMsg != null && checkErrorMsg.length() > 0) {
				AccountUtils.snackBarMessage(getActivity(), mViewPager, checkErrorMsg);
				Intent intent = new Intent(getActivity(), Profile.class);
				intent.putExtra("profile", "incomplete");
				intent.putExtra("Screen", mScreenName);
				startActivity(intent);
			}else if (checkUserAudioVedioProfile(flagValue(mJob.getIsvideo()), flagValue(mJob.getIsaudio()))) {
				if (mJob != null && mJob.getScreeningQues() != null && !mJob.getScreeningQues().equalsIgnoreCase("0")) {
					Intent quest = new Intent(getActivity(), QuestionaireActivity.class);
					quest.putExtra("id", mJob.getId());
					quest.putExtra("Screen", mScreenName);
					// Title format: a job titled Analyst needing 2 to 5 years becomes "Analyst(2-5
					// yrs)".
					quest.putExtra("title", mJob.getTitle() + "(" + (mJob.getExp_min() + "-" + mJob.getExp_max()) + " yrs)");
					startActivityForResult(quest, 3441);
				} else {
					new ApplyJobService().execute();
				}
			} else {
				Intent intent = new Intent(getActivity(), Profile.class);
				intent.putExtra("profile", "ApplyVideoAction");
				// When both flags are 1, a video profile is requested.
				intent.putExtra("isAudioVideo", flagValue(mJob.getIsvideo()) == 1 ? "videoProfile" : "audioProfile");
				intent.putExtra("Screen", mScreenName);
				startActivityForResult(intent, 3440);
			}
		} else {
			if(checkErrorMsg != null && checkErrorMsg.length() > 0) {
				AccountUtils.snackBarMessage(getActivity(), mViewPager, checkErrorMsg);
				Intent intent = new Intent(getActivity(), Profile.class);
				intent.putExtra("profile", "incomplete");
				intent.putExtra("Screen", mScreenName);
				startActivity(intent);
			}else  if (mJob != null && mJob.getScreeningQues() != null && !mJob.getScreeningQues().equalsIgnoreCase("0")) {
				Intent intent = new Intent(getActivity(), QuestionaireActivity.class);
				intent.putExtra("id", mJob.getId());
				intent.putExtra("Screen", mScreenName);
				intent.putExtra("title", mJob.getTitle() + "(" + (mJob.getExp_min() + "-" + mJob.getExp_max()) + " yrs)");
				startActivityForResult(intent, 3441);
			}
			else {
				new ApplyJobService().execute();
			}
		}
	}
	private static int flagValue(String flag) {
		return flag == null ? 0 : Integer.parseInt(flag);
	}
	/**
	 * Maps the screen name to the ref code posted with an application. "My Jobfeed" and any
	 * unlisted name both give "jf". The only caller trims the name and checks it for null first,
	 * because switching on a null string throws.
	 */
	private String setReferenceValue(String screenName){
		String referenceValue = "";
		switch (screenName) {
			case "My Jobfeed":
				referenceValue = "jf";
				break;
			case "CategoryPage":
				referenceValue = "cl";
				break;
			case "SubCategoryPage":
				referenceValue = "kp";
				break;
			case "SimilarJob":
				referenceValue = "rl";
				break;
			case "SearchResults":
				referenceValue = "sp";
				break;
			case "ShowcaseDetailPage":
				referenceValue = "scp";
				break;
			case "PushNotification":
				referenceValue = "recom_push_android";
				break;
			default:
				referenceValue = "jf";
		}
		return referenceValue;
	}
	/**
	 * Applies to mJob. onPreExecute does the visible work first. When the apply status is "1", it
	 * marks the job applied in memory and in job_myjobfeed, then opens either the external apply
	 * page or similar jobs; otherwise it routes to the profile screen and cancels the task.
	 * doInBackground posts the application, and onPostExecute decides whether it goes into an
	 * offline queue.
	 */
	class ApplyJobService extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Filled in doInBackground and reused by onPostExecute when the application is queued.
		 */
		String referenceValue = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The job is shown as applied before the server answers; onPostExecute does not undo
			// this when the post fails.
			if(AccountUtils.getApplyStatus().contentEquals("1")) {
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					if (mJob != null && mJob.getId() != null) {
						AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDetail,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",AppVersion=" + AccountUtils.getAppVersion() + ",Status LoggedIn", null);
					}
				} else {
					if (mJob != null && mJob.getId() != null) {
						AccountUtils.trackEvents("Job", "jsApplyJob", "Origin=JobDetail,JobId=" + mJob.getId() + ",Status LoggedOut", null);
					}
				}

				// A job with an apply URL is applied on an external page. The applied flag is
				// still set locally, and the URL opens in ApplyWebviewActivity under request code
				// 3437.
				if (mJob != null && mJob.getApply_url() != null && mJob.getApply_url().length() > 0) {
					mJob.setApplied(true);
					DbUtil dbutil =new DbUtil();
					// The id and cover status pass through sqlEscapeString, so they enter the
					// statement as quoted SQL string literals.
					dbutil.executeQuery("UPDATE job_myjobfeed SET alreadyApplied=1 WHERE job_id=" + DatabaseUtils.sqlEscapeString(mJob.getId()));
					dbutil.executeQuery("UPDATE job_myjobfeed SET job_cover_attached=" + DatabaseUtils.sqlEscapeString(DetailPageSwipeAdapter.checkStatus) + " WHERE job_id=" + DatabaseUtils.sqlEscapeString(mJob.getId()));
					// Any checkStatus other than "0" (compared case-insensitively) counts as a
					// cover letter being attached.
					if (DetailPageSwipeAdapter.checkStatus.equalsIgnoreCase("0")) {
						mJob.setCoverletter("0");
					}
					else{
						mJob.setCoverletter("1");
					}
					AccountUtils.snackBarMessage(getActivity(), mViewPager, "Successfully Applied.");
					isApplied = true;
					if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
						AccountUtils.trackEvents("ApplyWebView", "jobClickEvent", "Origin=JobDetail,Url=" + mJob.getApply_url() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
					} else {
						AccountUtils.trackEvents("ApplyWebView", "jobClickEvent", "Origin=JobDetail,Url=" + mJob.getApply_url() + ",Status=LoggedOut", null);
					}
					Intent intent = new Intent(getActivity(),ApplyWebviewActivity.class);
					intent.putExtra("id", mJob.getTitle());
					intent.putExtra("url", mJob.getApply_url());
					startActivityForResult(intent, 3437);
				} else if (mJob != null && mJob.getId() != null) {
					mJob.setApplied(true);
					DbUtil dbutil = new DbUtil();
					dbutil.executeQuery("UPDATE job_myjobfeed SET alreadyApplied=1 WHERE job_id=" + DatabaseUtils.sqlEscapeString(mJob.getId()));
					dbutil.executeQuery("UPDATE job_myjobfeed SET job_cover_attached=" + DatabaseUtils.sqlEscapeString(DetailPageSwipeAdapter.checkStatus) + " WHERE job_id=" + DatabaseUtils.sqlEscapeString(mJob.getId()));
					AccountUtils.snackBarMessage(getActivity(), mViewPager, "Successfully Applied.");
					if (DetailPageSwipeAdapter.checkStatus.equalsIgnoreCase("0")) {
						mJob.setCoverletter("0");
					}
					else{
						mJob.setCoverletter("1");
					}
					isApplied = true;
					if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
						AccountUtils.trackEvents("Job", "jsClickSimilarJobs", "Origin=JobDetail,Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
					} else {
						AccountUtils.trackEvents("Job", "jsClickSimilarJobs", "Origin=JobDetail,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
					}
					// Online, the user moves straight to similar jobs for this id, carrying
					// resultJson from requestSimilarJSON. Offline, the activity handles it as a
					// back press.
					if (AccountUtils.checkInternetConnection()) {

						String message = getString(R.string.job_similar_empty);
						Bundle argument = new Bundle();
						FragmentTransaction transaction ;
						argument.putBoolean("argument_is_default_job_list", true);
						// Showcase jobs (flag "1") open SimilarShowcaseJobsFragments and pass the
						// real isApplied value; other jobs open SimilarJobFragment with
						// appliedScreen set to false.
						if (mJob.getShowcase() != null && mJob.getShowcase().equals("1")) {
							SimilarShowcaseJobsFragments jobList = new SimilarShowcaseJobsFragments();
							argument.putBoolean("appliedScreen", isApplied);
							argument.putBoolean("argument_is_filtered", true);
							argument.putString("argument_empty_message", message);
							argument.putString("title","Similar Jobs");
							argument.putString("resultdata", resultJson);
							argument.putString("argument_url","https://api.jobportal.example/api7/similarjobs/"+ mJob.getId());
							jobList.setArguments(argument);
							transaction = getActivity().getSupportFragmentManager().beginTransaction();
							transaction.replace(R.id.content_frame,jobList,"Similar Jobs");
							// Both screens go on the back stack as "Similar Jobs", so pressing
							// back returns here.
							transaction.addToBackStack("Similar Jobs");
							transaction.commit();
						}
						else {
							SimilarJobFragment jobList1 = new SimilarJobFragment();
							argument.putBoolean("appliedScreen", false);
							argument.putBoolean("argument_is_filtered", true);
							argument.putString("argument_empty_message", message);
							argument.putString("title","Similar Jobs");
							argument.putString("resultdata", resultJson);
							argument.putString("argument_url","https://api.jobportal.example/api7/similarjobs/"+ mJob.getId());
							jobList1.setArguments(argument);
							transaction =getActivity().getSupportFragmentManager().beginTransaction();
							transaction.replace(R.id.content_frame, jobList1,"Similar Jobs");
							transaction.addToBackStack("Similar Jobs");
							transaction.commit();
						}
					}
					else {
						((MainActivity) getActivity()).onBackPressed();
					}
				}
			}
			else {
				if(checkErrorMsg != null && checkErrorMsg.length() > 0) {
					AccountUtils.snackBarMessage(getActivity(), mViewPager, checkErrorMsg);
					Intent intent = new Intent(getActivity(), Profile.class);
					intent.putExtra("profile", "incomplete");
					startActivity(intent);
				}else {
					// With no message, an offline user is only told so; an online user is sent to
					// complete the profile.
					if (!AccountUtils.checkInternetConnection()) {
						AccountUtils.snackBarMessage(getActivity(), mViewPager, "No internet connection");
					} else {
						AccountUtils.snackBarMessage(getActivity(), mViewPager, "Please complete profile first.");
						Intent intent = new Intent(getActivity(), Profile.class);
						intent.putExtra("profile", "incomplete");
						startActivity(intent);
					}
				}
				// The account may not apply yet, so nothing is posted or queued.
				cancel(true);
			}
		}
		/**
		 * Sends ref, the screening answers and the cover letter flag only when a screen name is
		 * known; otherwise the post body is empty. An IOException leaves jsonData null, and
		 * onPostExecute treats that as no reply.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jsonData = null;

			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> post_data = new ArrayList<NameValuePair>();

			try {
				if (mScreenName != null) {
					referenceValue = setReferenceValue(mScreenName.trim());
					post_data.add(new BasicNameValuePair("ref", referenceValue));
					post_data.add(new BasicNameValuePair("screeningJson", resultResponse));
					post_data.add(new BasicNameValuePair("attach_coverletter",DetailPageSwipeAdapter.checkStatus));
				}
				// The session cookie is part of the request path, placed after the job id.
				jsonData = jsonParser.postHttpRequest("https://api.jobportal.example/api7/v6applyjob/"+ mJob.getId() + "/en_cookie-" + AccountUtils.getCookie(),post_data);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return jsonData;

		}

		/**
		 * Closes any dialog left by showProgressDialog. After that, status "200" or a non-empty
		 * error_msg clears the stored answers, and every other outcome, including a null reply,
		 * stores the application in an offline queue. Applications with screening answers go to
		 * IIMjobsSharedDB, and the rest go to the id and attach queues.
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			hideProgressDialog();

			if(result != null) {
				try {
					// A 200 status or any error_msg clears the stored screening answers. If status
					// is not 200 and error_msg is absent or empty, the application is
					// queued.
					if (result.getString("status").equals("200")) {
						resultResponse = "";
					} else if (result.optString("error_msg").length() > 0) {
						resultResponse = "";
					} else if (resultResponse != null && resultResponse.length() > 0) {
						// The "id" list gains the job id, and the "data" list gains four values
						// per job in the order id, ref, answers, cover flag. So queued job n
						// occupies data[4n] to data[4n+3]; the second queued job sits at data[4]
						// to data[7].
						IIMjobsSharedDB objIIMjobsSharedDB = new IIMjobsSharedDB(getActivity());
						ArrayList<String> jobidList = objIIMjobsSharedDB.getListString("id");
						ArrayList<String> data = objIIMjobsSharedDB.getListString("data");
						jobidList.add(mJob.getId());
						data.add(mJob.getId());
						data.add(referenceValue);
						data.add(resultResponse);
						data.add(DetailPageSwipeAdapter.checkStatus);
						objIIMjobsSharedDB.putListString("id", jobidList);
						objIIMjobsSharedDB.putListString("data", data);
					} else {
						// Without answers, only the id goes into JSONParser.idArrays, which is
						// then saved through setOfflineIdSets.
						JSONParser.idArrays.add(mJob.getId());
						AccountUtils.setOfflineIdSets(JSONParser.idArrays);
						// The cover letter flag is queued at the same index as the job id.
						ArrayList<String> attachSets = AccountUtils.getOfflineAttachSets();
						attachSets.add(DetailPageSwipeAdapter.checkStatus);
						AccountUtils.setOfflineAttachSets(attachSets);
					}
				} catch (JSONException e) {
					// A reply with no status key throws before any branch runs, so it is neither
					// cleared nor queued.
					e.printStackTrace();
				}
			}
			else{
				// With no reply at all, the same two queues are used as for an unexpected reply.
				if (resultResponse != null && resultResponse.length() > 0) {
					IIMjobsSharedDB objIIMjobsSharedDB = new IIMjobsSharedDB(getActivity());
					ArrayList<String> jobidList = objIIMjobsSharedDB.getListString("id");
					ArrayList<String> data = objIIMjobsSharedDB.getListString("data");
					jobidList.add(mJob.getId());
					data.add(mJob.getId());
					data.add(referenceValue);
					data.add(resultResponse);
					data.add(DetailPageSwipeAdapter.checkStatus);
					objIIMjobsSharedDB.putListString("id", jobidList);
					objIIMjobsSharedDB.putListString("data", data);
				} else {
					JSONParser.idArrays.add(mJob.getId());
					AccountUtils.setOfflineIdSets(JSONParser.idArrays);
					// The cover letter flag is queued at the same index as the job id.
					ArrayList<String> attachSets = AccountUtils.getOfflineAttachSets();
					attachSets.add(DetailPageSwipeAdapter.checkStatus);
					AccountUtils.setOfflineAttachSets(attachSets);
				}
			}

		}
	}
	/**
	 * Requests a follow-up for the current job; it does nothing when there is no job or no id.
	 */
	public void followStatus(){
		if(mJob != null && mJob.getId() != null) {
			String url = "https://api.jobportal.example/api7/followupaction/?en_cookie=" + AccountUtils.getCookie() + "&jobid=" + mJob.getId();
			new FollowStatus().execute(url);
		}
	}
	/**
	 * Shows a progress dialog that cannot be cancelled while the request runs. On status "200",
	 * the job is marked followed in memory and in job_myjobfeed, and the adapter's static follow
	 * icons swap. The remaining count from followup_remaining is also stored, and the shared
	 * scroll view scrolls to the bottom. Any other reply shows error_msg, and a message about no
	 * follow-up credits also sets the count to "0". Any exception, such as a missing key, is
	 * printed and ignored.
	 */
	private class FollowStatus extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(getActivity(), "Loading",
					"Please wait...", true);
		}


		@Override
		protected JSONObject doInBackground(String... urls) {
			// Tracking runs here on the background thread, before the request is made.
			String url = urls[0];
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Job", "jsFollow-UpJob", "Origin=JobDetail,JobId=" + mJob.getId() + ",UserId="+ AccountUtils.getUser().getId() + ",Status LoggedIn", null);
			} else {
				AccountUtils.trackEvents("Job", "jsFollow-UpJob", "Origin=JobDetail,JobId=" + mJob.getId() + ",Status LoggedOut", null);
			}
			JSONParser jParser = new JSONParser();
			return jParser.getJSONFromUrl(url);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				if (result != null) {
					if ((result.getString("status")).equals("200")) {
						mJob.setFollowup_status(1);
						mJob.setFollow(0);
						DbUtil dbutil=new DbUtil();
						dbutil.executeQuery("UPDATE job_myjobfeed SET followup_status=1 WHERE job_id="+  DatabaseUtils.sqlEscapeString(mJob.getId()));
						DetailPageSwipeAdapter.mfollowImage.setVisibility(View.GONE);
						DetailPageSwipeAdapter.mfollowedImage.setVisibility(View.VISIBLE);
						AccountUtils.setFollowUpCount(result.getString("followup_remaining").toString());
						mDetailPageSwipeAdapter.notifyDataSetFollowChanged();
						// The scroll is posted so it runs on a later pass of the main thread,
						// after the visibility and adapter changes above.
						DetailPageSwipeAdapter.scrollView.post(new Runnable() {
							@Override
							public void run() {
								DetailPageSwipeAdapter.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});

					} else {
						if ((result.getString("error_msg")) != null)
							if (result.getString("error_msg").length() > 0) {
								String strMsg = result.getString("error_msg");
								if (strMsg.contains("No follow-up credits available")) {
									AccountUtils.setFollowUpCount("0");
								}
								AccountUtils.snackBarMessage(getActivity(), mViewPager, strMsg);
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the cover letter setting held in isCoverAttached. An empty result, from no JSON or an
	 * IOException, starts a new instance with retried set, so one call makes at most two posts.
	 */
	class UpdateSettingService extends AsyncTask<String, Void, String> {
		boolean retried = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject json = null;
			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> post_data = new ArrayList<>();
			post_data.add(new BasicNameValuePair("coverletter", isCoverAttached));
			String returnResult = "";
			try {
				json = jsonParser.postHttpRequest("https://settings.jobportal.example/api7/updateindividualsetting"
						+ "/en_cookie-" + AccountUtils.getCookie(), post_data);
				if (json != null) {
					returnResult = json.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return returnResult;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed post is sent once more.
			if ((result == null || result.length() == 0) && !retried) {
				UpdateSettingService retry = new UpdateSettingService();
				retry.retried = true;
				retry.execute();
			}

		}
	}

	/**
	 * Opens the company showcase for the first entry in the job's showcase details and adds it to
	 * the back stack as "Showcase Home"; onPause hides the toolbar while that entry is on top. It
	 * does nothing when the job has no showcase details.
	 */
	public void openShowCase(){
		if(mJob != null && mJob.getShowcaseDetails() != null &&  mJob.getShowcaseDetails().size() > 0) {
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Showcase", "scViewShowcasePage", "Origin=JobDescription,CompanyId=" + mJob.getShowcaseDetails().get(0).getCompanyId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
			} else {
				AccountUtils.trackEvents("Showcase", "scViewShowcasePage", "Origin=JobDescription,CompanyId=" + mJob.getShowcaseDetails().get(0).getCompanyId() + ",Status=LoggedOut", null);
			}

			Bundle b = new Bundle();
			b.putString("id", mJob.getShowcaseDetails().get(0).getCompanyId());
			ShowcaseHomeFragment mBuyFragment = new ShowcaseHomeFragment();
			mBuyFragment.setArguments(b);

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, mBuyFragment,"Showcase Home");
			transaction.addToBackStack("Showcase Home");
			transaction.commit();
		}
	}

	/**
	 * Saves mJob. The in-memory flag, toolbar colour, snackbar and menu refresh all happen in
	 * onPreExecute before the request, so the screen shows the job as saved whatever the server
	 * replies. The alreadySaved column in job_myjobfeed is set only on status "200".
	 */
	class SaveJobService extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mJob.setSaved(true);
			((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.green_color));
			AccountUtils.snackBarMessage(getActivity(), mViewPager, getString(R.string.job_saved_success));
			getActivity().invalidateOptionsMenu();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
					AccountUtils.trackEvents("Job", "jsSaveJob", "Origin=JobFeed,Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
				} else {
					AccountUtils.trackEvents("Job", "jsSaveJob", "Origin=" + mScreenName + ",Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
				}
			} else {
				if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
					AccountUtils.trackEvents("Job", "jsSaveJob", "Origin=JobFeed,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
				} else {
					AccountUtils.trackEvents("Job", "jsSaveJob", "Origin=" + mScreenName + ",,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
				}
			}
			JSONParser jParser = new JSONParser();
			json = jParser.getJSONFromUrl("https://api.jobportal.example/api7/savejob/" + mJob.getId() + "/?en_cookie=" + AccountUtils.getCookie());
			if (json != null) {
				String jsonResult = json.toString();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					if (result.getString("status").equals("200")) {
						DbUtil dbutil = new DbUtil();
						dbutil.executeQuery("UPDATE job_myjobfeed SET alreadySaved=1 WHERE job_id=" + DatabaseUtils.sqlEscapeString(mJob.getId()));
					} else if (result.getString("error_msg") != null) {
						result.getString("error_msg").length();
					}
				} catch (JSONException e) {
					// A reply without a status key throws and is only printed, leaving the local
					// table unchanged.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Works like SaveJobService in reverse: it clears the saved flag and resets the toolbar colour
	 * up front, and writes alreadySaved=0 only after status "200".
	 */
	class UnSaveJobService extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mJob.setSaved(false);
			((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
			AccountUtils.snackBarMessage(getActivity(), mViewPager, getString(R.string.job_unsaved_success));
			getActivity().invalidateOptionsMenu();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
					AccountUtils.trackEvents("Job", "jsUnSaveJob", "Origin=JobFeed,Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
				} else {
					AccountUtils.trackEvents("Job", "jsUnSaveJob", "Origin=" + mScreenName + ",Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
				}
			} else {
				if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
					AccountUtils.trackEvents("Job", "jsUnSaveJob", "Origin=JobFeed,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
				} else {
					AccountUtils.trackEvents("Job", "jsUnSaveJob", "Origin=" + mScreenName + ",,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
				}
			}
			JSONParser jParser = new JSONParser();
			json = jParser.getJSONFromUrl("https://api.jobportal.example/api7/unsavejob/" + mJob.getId() + "/?en_cookie=" + AccountUtils.getCookie());
			if (json != null) {
				String jsonResult = json.toString();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					if (result.getString("status").equals("200")) {
						DbUtil dbutil = new DbUtil();
						dbutil.executeQuery("UPDATE job_myjobfeed SET alreadySaved=0 WHERE job_id=" + DatabaseUtils.sqlEscapeString(mJob.getId()));
					} else if (result.getString("error_msg") != null) {
						result.getString("error_msg").length();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Similar-jobs URL that init builds from getUrl(1) and fetchJobs requests.
	 */
	private String url;

	/**
	 * Sets up the toolbar for this screen, then takes the jobs from the arguments. From
	 * JobListingFragment it takes either one tagged job ("viatag") or a whole first page with a
	 * starting position; from anywhere else it takes a single extra_job. It then starts the
	 * similar-jobs prefetch, builds the adapter on the chosen list, selects the start page and
	 * installs the page listener.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.job_detail_fragment, null);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		((MainActivity) getActivity()).setMenuHandeler(this);
		((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).toolbarTitle.setText("Job Detail");
		((MainActivity) getActivity()).toolbar_search.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).toolbar_filter.setVisibility(View.VISIBLE);

		((MainActivity) getActivity()).toolbar_search.setText("\ue81a");
		((MainActivity) getActivity()).toolbar_filter.setText("\ue81b");
		((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
		((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);

		// tagStr is reset each time the view is built.
		tagStr = "";
		String mStrSavedFragment = null;

		// checks which screen the user came from
		try {
			mStrSavedFragment = getArguments().getString("SAVED_JOB_FRAGMENT");
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// A missing arguments bundle throws inside these try blocks and leaves mStrClassName null,
		// so the single-job branch below is taken.
		try {
			mStrClassName = getArguments().getString("CLASS_NAME");
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		if ("JobListingFragment".equals(mStrClassName))
		{
			strViaTag = getArguments().getString("VIA_TAG");
			if("viatag".equals(strViaTag)) {
				// The tagged case shows only this job: singleJob holds it, and the adapter below
				// is built on singleJob.
				mJob = (Job) getArguments().getParcelable("extra_job");
				mScreenName = getArguments().getString("SCREEN");
				singleJob = new ArrayList<Job>();
				singleJob.add(mJob);
				list.add(mJob.getId());
				jobIDS.add(mJob.getId());
				// The delayed task runs after onCreateView has returned, by which time
				// mDetailPageSwipeAdapter has been assigned. It requests magic rank only for a job
				// with the magic rank flag.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mJob != null && mJob.getMagicRankFlag() == 1) {
							mPos = mPosition;
							mDetailPageSwipeAdapter.getMagicRank();
						}
					}
				}, 2000);
			}
			else{
				allJobs = new ArrayList<Job>();
				allJobs = getArguments().getParcelableArrayList("ALL_JOBS_FIRST_PAGE");
				mPosition = getArguments().getInt("INITIAL_POSITION");
				mCurrentPage = getArguments().getInt("CURRENT_PAGE");
				mScreenName = getArguments().getString("SCREEN");
				mIntCoursePosition = getArguments().getInt("COURSE_POSITION");
				// The start position has to index into the list; otherwise mJob stays unset, and
				// no overlay or magic rank request is scheduled.
				if(allJobs != null && allJobs.size() > mPosition && mPosition >= 0) {
					mJob = allJobs.get(mPosition);
					list.add(mJob.getId());
					jobIDS.add(mJob.getId());

					// At most one overlay shows per call, checked in this order: the magic rank
					// coach mark, then the detail coach mark (only while the toolbar title is
					// still "Job Detail"), then the cover alert.
					if (!AccountUtils.getBooleanMagicCoachMark() && mJob != null && mJob.getMagicRankFlag() == 1) {
						showDetailMagicSort();//Magic Rank coach mark
					}
					else if(!AccountUtils.getBooleanCoachMark() && getActivity() != null && ((MainActivity)getActivity()).toolbarTitle != null && ((MainActivity)getActivity()).toolbarTitle.getText().toString().contentEquals("Job Detail")){
						showDetailCoachMark();//Job detail coach mark
					}
					else if(!AccountUtils.getDetailCoverAlert() && AccountUtils.setBooleanCoachMark(true) && AccountUtils.getBooleanCoachMark()) {
						t1 = System.nanoTime();
						showCoverAlert();
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mJob != null && mJob.getMagicRankFlag() == 1) {
								mPos = mPosition;
								mDetailPageSwipeAdapter.getMagicRank();
							}
						}
					}, 2000);
				}
			}
		}
		else
		{
			// From any other screen, a single job arrives in extra_job, and the list and adapter
			// use singleJob.
			if (getArguments() != null && getArguments().getParcelable("extra_job") != null) {
				mJob = (Job) getArguments().getParcelable("extra_job");
				mScreenName = getArguments().getString("SCREEN");
				mPosition = getArguments().getInt("INITIAL_POSITION");
			}
			singleJob = new ArrayList<Job>();
			singleJob.add(mJob);
			list.add(mJob.getId());
			jobIDS.add(mJob.getId());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mJob != null && mJob.getMagicRankFlag() == 1) {
						mPos = mPosition;
						mDetailPageSwipeAdapter.getMagicRank();
					}
				}
			}, 2000);
		}

		// init reads mJob, so it has to run after the branches above have set it.
		init();

		// idUrlMap has to exist before addClickablePart is called.
		idUrlMap = new HashMap<String, String>();

		mViewPager = (ViewPager) rootView.findViewById(R.id.job_detail_pager);

		if ("JobListingFragment".equals(mStrClassName)) {
			if ("viatag".equals(strViaTag)) {
					mDetailPageSwipeAdapter = new DetailPageSwipeAdapter(getActivity().getApplicationContext(), getActivity(), singleJob, this, mStrSavedFragment);
					mDetailPageSwipeAdapter.setScreenName(mScreenName);

			} else {
					mDetailPageSwipeAdapter = new DetailPageSwipeAdapter(getActivity().getApplicationContext(), getActivity(), allJobs, this, mStrSavedFragment);
					mDetailPageSwipeAdapter.setScreenName(mScreenName);
			}
		} else {
			mDetailPageSwipeAdapter = new DetailPageSwipeAdapter(getActivity().getApplicationContext(), getActivity(), singleJob, this, mStrSavedFragment);
			mDetailPageSwipeAdapter.setScreenName(mScreenName);
		}

		// The adapter is attached before setCurrentItem so that the start page exists to select.
		mViewPager.setAdapter(mDetailPageSwipeAdapter);
		localPosition = mPosition;
		mViewPager.setCurrentItem(mPosition);
		mPagerPositionToJobList = mPosition;

		// Colours the save icon for the starting job.
		setSavedUnsaved();

		// onCreateView already runs on the main thread, so runOnUiThread runs this block at once
		// and the listener is attached before the view is returned.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ViewPager.SimpleOnPageChangeListener mpageListener = new ViewPager.SimpleOnPageChangeListener() {
					// Handles each page the pager settles on. A setCurrentItem call inside this
					// method that changes the page fires it again for the new page. It then loads
					// more jobs when needed, refreshes the save icon and may show the magic rank
					// coach mark. Three seconds later it cancels the adapter's pending rank and
					// detail requests and asks for this page's rank.
					@Override
					public void onPageSelected(final int position) {
						super.onPageSelected(position);
						mIsPageMoved = true;
						DetailPageSwipeAdapter.isFollowed = false;

						// On "My Jobfeed" the pager stays on the page chosen. The adapter is
						// refreshed and localPosition updated only when landing on
						// mIntCoursePosition, or on its neighbour on the side the swipe came from.
						if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
							if (position > 0 && localPosition > position) {
								if (position == mIntCoursePosition + 1) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position);
									localPosition = position;
								} else if (position == mIntCoursePosition) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position);
									localPosition = position;

								}
							} else if (position > 0 && localPosition < position) {
								if (position == mIntCoursePosition - 1) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position);
									localPosition = position;
								} else if (position == mIntCoursePosition) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position);
									localPosition = position;
								}
							}
						} else {
							// Other screens never come to rest on page 0 or next to
							// mIntCoursePosition. Example with mIntCoursePosition 5: swiping
							// forward onto 4 or 5 jumps to 6, and swiping back onto 6 or 5 jumps
							// to 4. Page 0 always moves to 1.
							if (position == 0) {
								mDetailPageSwipeAdapter.notifyDataSetChanged();
								mViewPager.setCurrentItem(position + 1);
								localPosition = position + 1;
							}

							if (position > 0 && localPosition > position) {
								if (position == mIntCoursePosition + 1) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position - 2);
									localPosition = position - 2;
								} else if (position == mIntCoursePosition) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position - 1);
									localPosition = position - 1;
								}
							} else if (position > 0 && localPosition < position) {
								if (position == mIntCoursePosition - 1) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position + 2);
									localPosition = position + 2;
								} else if (position == mIntCoursePosition) {
									mDetailPageSwipeAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(position + 1);
									localPosition = position + 1;
								}
							}
						}

						// getNextPageData receives the position the listener reported, not the
						// jump target set above.
						if (position != -1) {
							getNextPageData(position);
						}

						if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
							setSavedUnsaved();
						} else {
							// Outside the job feed, the save icon is not refreshed on
							// mIntCoursePosition.
							if (position != mIntCoursePosition) {
								setSavedUnsaved();
							}
						}
						// The magic rank coach mark keeps appearing on flagged pages until its
						// image is tapped.
						if (!AccountUtils.getBooleanMagicCoachMark() && allJobs.get(position) != null && allJobs.get(position).getMagicRankFlag() == 1) {
							showDetailMagicSort();//Magic Rank coach mark
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							mDetailPageSwipeAdapter.getMagicRankCancel();
							mDetailPageSwipeAdapter.getJobDetailCancel();

							// Page 0 never gets a rank request from this listener.
							if(position > 0 &&
									allJobs.get(position) != null
							&&     allJobs.get(position).getMagicRankFlag() == 1) {
								mPos = position;
								mDetailPageSwipeAdapter.getMagicRank();
							}
							}
						}, 3000);
					}

					@Override
					public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
						super.onPageScrolled(position, positionOffset,positionOffsetPixels);
					}
				};
				mViewPager.setOnPageChangeListener(mpageListener);
			}
		});
		return rootView;
	}

	/**
	 * Green means the current mJob is saved. Because getNextPageData runs first in the listener,
	 * the colour follows the visible job on the job-list path.
	 */
	private void setSavedUnsaved(){
		if (mJob != null && mJob.isSaved()) {
			((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.green_color));
		}
		else {
			((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
		}
	}

	private String tagStr = "";

	/**
	 * Turns a year-month-day hours:minutes:seconds string into day/month. Input that does not
	 * parse is printed as an error and returned unchanged.
	 */
	private CharSequence getDate(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.US);

		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
				Locale.US);
		Date date1 = null;

		try {
			date1 = format2.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return str;
		}

		return sdf.format(date1);

	}

	/**
	 * On the job-list path, makes the visible job current and records the page in
	 * mPagerPositionToJobList. When the page is six from the end (for example index 14 of 20
	 * loaded jobs), the next page number is requested through jobInterface and the adapter is
	 * refreshed. Only that exact index triggers a load, so a jump past it loads nothing.
	 */
	private void getNextPageData(int position) {
		final int pos = position;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("JobListingFragment".equals(mStrClassName)) {
					if (position == allJobs.size() - 6) {
						jobInterface.jobAdding(++mCurrentPage,"JobDetailFragment",mDetailPageSwipeAdapter);
						mDetailPageSwipeAdapter.notifyDataSetChanged();
					}
					mJob = allJobs.get(pos);
					mPagerPositionToJobList = position;
				}
			}
		});
	}

	private String mStrClassName;

	private List singleJob;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Adds a filter segment only when mIsFilterOn is set and a location or an experience is set,
	 * using 0 for the missing one: location 12 with no experience gives "/loc-12/exp-0". The page
	 * part is first appended without a slash; unless the result already contains "/pg", it is
	 * rebuilt as "/pg-N", so page 1 ends in "/pg-1". The cookie query is added when the user is
	 * logged in, and a doubled slash before loc is collapsed.
	 */
	private String getUrl(int pageNo) {
		String extendUrl = "";
		if (mIsFilterOn && (mLocId != null || -1 < mExperienceId)) {
			if (mLocId != null)
				extendUrl = "/loc-" + mLocId;
			else
				extendUrl = "/loc-0";
			if (-1 < mExperienceId)
				extendUrl = extendUrl + "/exp-" + mExperienceId;
			else
				extendUrl = extendUrl + "/exp-0";
		}
		String toReturn = "";
		mIsDefaultList = true;
		mUrl = "https://api.jobportal.example/api7/similarjobs/" + mJob.getId();

		if (mUrl != null) {
			toReturn = mUrl + extendUrl + "pg-" + pageNo;
			if (!toReturn.contains("/pg"))
			{
				toReturn = mUrl + extendUrl + "/pg-" + pageNo;
			}
			if (mIsDefaultList && AccountUtils.isLoggedIn()) {
				toReturn = toReturn + "/?en_cookie=" + AccountUtils.getCookie();
			}
			if (toReturn.contains("//loc")) {
				toReturn = toReturn.replace("//loc", "/loc");
			}
		}
		return toReturn;
	}
	/**
	 * Starts the similar-jobs fetch for mJob unless resultJson is already held for the same job
	 * id. The cached value is cleared first, so the previous job's response is not handed on while
	 * the new request runs. Any exception here is swallowed.
	 */
	private void init() {

		try {
			if (mJob != null && mJob.getId() != null && (resultJson == null || mJob.getId() != jobId)) {
				resultJson = null;
				url = getUrl(1);
				fetchJobs();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Questionnaire answers from request 3441, posted as screeningJson. ApplyJobService clears
	 * them after a 200 or an error reply.
	 */
	public String resultResponse = "";
	private void fetchJobs() {
			requestSimilarJSON(url);
	}

	/**
	 * Fetches similar jobs with Volley at immediate priority. The raw response goes into the
	 * static resultJson and into DetailToSimilarPojo, together with the job id when one is set.
	 * Errors are only printed, which leaves resultJson null.
	 */
	public void requestSimilarJSON(final String url) {
		StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
                    resultJson = response;
					DetailToSimilarPojo.setResultJson(resultJson);
					if(mJob != null && mJob.getId() != null && mJob.getId().length() > 0)
						DetailToSimilarPojo.setSimilarJobId(mJob.getId());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		}) {
			@Override
			public com.android.volley.Request.Priority getPriority() {
				return com.android.volley.Request.Priority.IMMEDIATE;
			}

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				// The User-agent header is the platform's http.agent property followed by an app
				// marker and the app version.
				headers.put("User-agent", System.getProperty("http.agent") + " jobportal jobseeker "+ AccountUtils.getAppVersion());
				return headers;
			}
		};
		// The request joins the application queue under the "similarService" tag.
		IIMJobsApplication.getInstance().addToRequestQueue(strReq, "similarService");
	}

	/**
	 * Handles only RESULT_OK, so a cancelled screen leaves the apply or follow flow where it
	 * stopped. Code 3437 sets the cover letter flag from the returned screen extra and refreshes
	 * the adapter. Code 3438 applies directly, 3439 follows up, 3441 stores the questionnaire
	 * result and applies, and 3450 opens the cover letter screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 3437:
					if (data != null) {
						String screen = data.getStringExtra("screen");
						if (screen != null && screen.equalsIgnoreCase("withdraw")) {
							mJob.setCoverletter("0");
						}else if (screen != null && screen.equalsIgnoreCase("add")) {
							mJob.setCoverletter("1");
						}
					}
					mDetailPageSwipeAdapter.notifyDataSetCoverChanged();
					break;
				case 3438:
					new ApplyJobService().execute();
					break;
				case 3439:
					String url = "https://api.jobportal.example/api7/followupaction/?en_cookie=" + AccountUtils.getCookie() + "&jobid=" + mJob.getId();
					new FollowStatus().execute(url);
					break;
				case 3440:
					// Back from recording the video or audio profile the job asks for: the apply
					// goes on (screening questions, then the apply itself).
					applyJobService();
					break;
				case 3441:
					if (data != null)
						resultResponse = data.getStringExtra("result");
					new ApplyJobService().execute();
					break;
				case 3450:
					Intent coverLetterIntent = new Intent(getActivity(), CoverLetterActivity.class);
					coverLetterIntent.putExtra("id", mJob.getId());
					coverLetterIntent.putExtra("title", "You can attach a cover letter with your application and make your application stand out from other applicants.");
					startActivityForResult(coverLetterIntent, 3437);
					break;
			}
		}
	}

	/**
	 * Wraps an HTML fragment in a page whose style loads the Gotham font from the app's assets and
	 * applies it to the body.
	 */
	private String getHtmlData(Context context, String bodyHTML) {
		String head = "<head><style>"
				+ "@font-face {"
				+ "font-family: 'Gotham';"
				+ "src: url('file:///android_asset/fonts/Gotham-Rounded-Book_21018.ttf');"
				+ "}"
				+ "body {"
				+ "font-family: 'Gotham';"
				+ "}" + "</style></head>";
		String body = "<body>" + bodyHTML + "</body>";
		return "<html>" + head + body + "</html>";
	}

	/**
	 * Sign-in goes through ConnectWithFragment, started as an activity.
	 */
	private void startSignInActivity() {
		Intent intent = new Intent(getActivity(), ConnectWithFragment.class);
		startActivity(intent);
	}

	public void onAppliedClick(View view) {
		AccountUtils.snackBarMessage(getActivity(), mViewPager, "You have Already Applied for this Job.");
	}

	/**
	 * Shows the standard please-wait message through showProgressDialog.
	 */
	public void showPleaseWaitProgressDialog(Context context) {
		showProgressDialog(context, R.string.dialog_please_wait);
	}

	/**
	 * Dismisses any dialog already shown, so at most one exists. The new one cannot be closed with
	 * back or an outside tap; only hideProgressDialog closes it.
	 */
	public void showProgressDialog(Context context, int messageId) {
		hideProgressDialog();
		ProgressDialog dialog = new ProgressDialog(context);
		mProgressDialog = dialog;
		dialog.setMessage(dialog.getContext().getString(messageId));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * Dismisses and forgets the dialog; an exception while dismissing is printed and ignored.
	 */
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
	 * Fetches the apply permission when a cookie exists. On status 200 it stores apply_flag as the
	 * apply status, cover_text as the cover letter text, and message as checkErrorMsg, which
	 * applyJobService and ApplyJobService check. optString gives an empty string for a missing
	 * key, so a reply without a message clears the block.
	 */
	class CheckApplyJob extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject json = null;
			JSONParser jsonParser = new JSONParser();
			String returnResult = "";
			try {
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					json = jsonParser.getJSONFromUrl("https://api.jobportal.example/api7/checkapply" + "/en_cookie-" + AccountUtils.getCookie());
				}
				if (json != null) {
					returnResult = json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return returnResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.length() != 0) {
					Gson gson = GsonContextLoader.getGsonContext();
					if (result != null) {
						LoginResponse model = gson.fromJson(result, LoginResponse.class);
						if (model.getStatus() == 200) {
							try {

								JSONObject applyStatus = new JSONObject(result);
								AccountUtils.setApplyStatus(applyStatus.optString("apply_flag"));

								AccountUtils.setCoverletter(applyStatus.optString("cover_text"));
								checkErrorMsg = applyStatus.optString("message");
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Refreshes the apply permission when logged in and the stored status is "0". Then, for an
	 * applied job and unless isRankClicked is set, the adapter's static buttons show Applied
	 * instead of Apply, with the follow or followed icon chosen by followup_status. Nothing
	 * changes before the adapter has created mApplyButton.
	 */
	@Override
	public void onResume() {
		super.onResume();

		mIsPressed = false;

		strClick = "";

		if (AccountUtils.getCookie() != null &&  AccountUtils.getCookie().length() > 0
				&& AccountUtils.getApplyStatus() != null && AccountUtils.getApplyStatus().contentEquals("0")) {
			new CheckApplyJob().execute();
		}

		if (mJob != null && mJob.isApplied() && mJob.getFollowup_status() == 0 && !DetailPageSwipeAdapter.isRankClicked) {
			if (DetailPageSwipeAdapter.mApplyButton != null) {
				DetailPageSwipeAdapter.mApplyButton.setVisibility(View.GONE);
				DetailPageSwipeAdapter.mAppliedButton.setVisibility(View.VISIBLE);
				DetailPageSwipeAdapter.mfollowImage.setVisibility(View.VISIBLE);
				DetailPageSwipeAdapter.mfollowedImage.setVisibility(View.GONE);
				mDetailPageSwipeAdapter.notifyDataSetChanged();
			}
		}
		else if (mJob != null && mJob.isApplied() && mJob.getFollowup_status() != 0 && !DetailPageSwipeAdapter.isRankClicked) {
			if (DetailPageSwipeAdapter.mApplyButton != null) {
				DetailPageSwipeAdapter.mApplyButton.setVisibility(View.GONE);
				DetailPageSwipeAdapter.mAppliedButton.setVisibility(View.VISIBLE);
				DetailPageSwipeAdapter.mfollowImage.setVisibility(View.GONE);
				DetailPageSwipeAdapter.mfollowedImage.setVisibility(View.VISIBLE);
				mDetailPageSwipeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The toolbar stays hidden only when the top back stack entry is "Showcase Home", the name
	 * openShowCase uses.
	 */
	public void onPause() {
		super.onPause();
		if (getActivity().getSupportFragmentManager() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
			int index = getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1;
			FragmentManager.BackStackEntry backEntry = getActivity().getSupportFragmentManager().getBackStackEntryAt(index);
			String tag = backEntry.getName();
			if (tag != null && tag.equals("Showcase Home")) {
				((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
			} else {
				((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Copies the tag ids into idUrlMap, then marks each '#' tag as a grey, non-underlined
	 * clickable span that opens a keyword job list. Each tag has to be followed by three spaces.
	 * For "#java   #sql   ", the first span covers indexes 0 to 6 ("#java "), and the search
	 * resumes at 6, finding "#sql " at 8 to 13.
	 */
	public SpannableStringBuilder addClickablePart(String str, HashMap<String, String> id) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		Set<String> keys = id.keySet();

		for (String key : keys) {
			idUrlMap.put(key, id.get(key));
		}

		int idx1 = str.indexOf("#");
		while (idx1 != -1) {
			// The span ends one past the start of the three-space gap, so it includes one trailing
			// space, which the click handler trims.
			int idx2 = str.indexOf("   ", idx1) + 1;

			final String clickString = str.substring(idx1, idx2);

			ClickableSpan clickable = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					TextView tv = (TextView) widget;
					Spanned s = (Spanned) tv.getText();
					int start = s.getSpanStart(this);
					int end = s.getSpanEnd(this);
					tv.setPadding(0, 0, 0, 10);
					mIsPressed = true;
					// strClick keeps the '#', so idUrlMap keys must include it; the title and
					// tracking label drop it.
					strClick = s.subSequence(start, end).toString().trim();
					MainActivity.ids = -1;
					if (s.subSequence(start, end).toString() != null) {
						if (AccountUtils.getCookie() != null &&  AccountUtils.getCookie().length() > 0 && mJob != null && mJob.getId() != null) {
							AccountUtils.trackEvents("Job", "jsClickTags", "Origin=JobDetail,Source=JobDescription,JobId=" + mJob.getId() + "Tag Name:" + s.subSequence(start, end).toString().trim().replace("#", "") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
						} else if (mJob != null && mJob.getId() != null) {
							AccountUtils.trackEvents("Job", "jsClickTags", "Origin=JobDetail,Source=JobDescription,JobId=" + mJob.getId() + "Tag Name:" + s.subSequence(start, end).toString().trim().replace("#", "") + ",Status=LoggedOut", null);
						}
						JobListingFragment mJobList = new JobListingFragment();
						Bundle mBundle = new Bundle();
						mBundle.putBoolean("argument_is_default_job_list",true);
						mBundle.putBoolean("argument_is_filtered",true);
						mBundle.putString("title",s.subSequence(start, end).toString().trim().replace("#",""));
						mBundle.putString("argument_empty_message",getString(R.string.job_feed_empty));
						mBundle.putString("argument_url", "https://api.jobportal.example/api7/keywordlist/" + idUrlMap.get(strClick));

						mBundle.putString("TXTTAG", "TXTTAG");
						mJobList.setArguments(mBundle);
						FragmentTransaction fragmentTransaction =
								getActivity().getSupportFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out);
						fragmentTransaction.replace(R.id.content_frame, mJobList,"TXTTAG");
						fragmentTransaction.addToBackStack("TXTTAG");
						fragmentTransaction.commit();

					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.GRAY);
					ds.setUnderlineText(false); // set to false to remove underline
				}
			};
			ssb.setSpan(clickable, idx1, idx2, 0);
			idx1 = str.indexOf("#", idx2);
		}

		return ssb;
	}

	/**
	 * Shows a full-screen translucent overlay with the magic image hidden. A tap on the background
	 * dismisses it and stores the coach mark flag; dismissing it with back stores nothing, so it
	 * can appear again.
	 */
	private void showDetailCoachMark(){
        final Dialog detailCoachMarkDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        detailCoachMarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailCoachMarkDialog.setCanceledOnTouchOutside(true);
        detailCoachMarkDialog.setCancelable(true);
        LayoutInflater inflator = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View detailCoachMarkView = inflator.inflate(R.layout.jobdetail_coachmark, null);
        detailCoachMarkDialog.setContentView(detailCoachMarkView);
        final RelativeLayout detailParent = (RelativeLayout) detailCoachMarkDialog.findViewById(R.id.rl_parent);
        ImageView imageView = (ImageView) detailCoachMarkDialog.findViewById(R.id.magicImage);
        imageView.setVisibility(View.GONE);
        detailParent.getBackground().setAlpha(200);
        detailParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailCoachMarkDialog.dismiss();
                AccountUtils.setBooleanCoachMark(true);
            }
        });
        detailCoachMarkDialog.show();
    }

	/**
	 * Reuses the coach mark layout with the background hidden. Only a tap on the magic image
	 * stores the flag.
	 */
	private void showDetailMagicSort(){
		final Dialog magicReportDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		magicReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		magicReportDialog.setCanceledOnTouchOutside(true);
		magicReportDialog.setCancelable(true);
		LayoutInflater inflator = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View detailCoachMarkView = inflator.inflate(R.layout.jobdetail_coachmark, null);
		magicReportDialog.setContentView(detailCoachMarkView);
		RelativeLayout detailParent = (RelativeLayout) magicReportDialog.findViewById(R.id.rl_parent);
		detailParent.setVisibility(View.GONE);
		ImageView imageView = (ImageView) magicReportDialog.findViewById(R.id.magicImage);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				magicReportDialog.dismiss();
				AccountUtils.setBooleanMagicCoachMark(true);
			}
		});
		magicReportDialog.show();
	}

	/**
	 * Stores the shown flag before displaying, so the alert appears once even if closed with back.
	 * A tap on the background reports whole seconds since t1: the difference is in nanoseconds and
	 * integer division truncates it, so 2,700,000,000 ns gives "2". It reads mJob, so a job must
	 * be set.
	 */
	public void showCoverAlert(){
		AccountUtils.setDetailCoverAlert(true);
		final Dialog coverLetterDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		coverLetterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		coverLetterDialog.setCanceledOnTouchOutside(true);
		coverLetterDialog.setCancelable(true);
		LayoutInflater inflator = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View coverLetterView = inflator.inflate( R.layout.jobdetail_coverletter, null);
		coverLetterDialog.setContentView(coverLetterView);
		RelativeLayout detailParent = (RelativeLayout) coverLetterDialog.findViewById(R.id.rl_parent);
		detailParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				t2 = System.nanoTime();
				String timeInSeconds =((t2-t1)/1000000000) + "";
				AccountUtils.trackEvents("Job", "jsCoverCoachTime", "Origin=JobDetail,JobId=" +mJob.getId() + "TimeInSeconds=" + timeInSeconds, null);
				coverLetterDialog.dismiss();
			}
		});
		coverLetterDialog.show();
	}

	@Override
	public void menuItem(String item) {
		switch (item) {
			case "\ue81a":
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
						if (mJob != null && mJob.getId() != null) {
							AccountUtils.trackEvents("Job", "jsShareJob", "Origin=JobFeed,Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
						}
					} else {
						if (mScreenName != null) {
							if (mJob != null && mJob.getId() != null) {
								AccountUtils.trackEvents("Job", "jsShareJob", "Origin=" + mScreenName + ",Source=JobDescription,JobId=" + mJob.getId() + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
							}
						}
					}
				} else {
					if (mScreenName != null && mScreenName.contentEquals("My Jobfeed")) {
						if (mJob != null && mJob.getId() != null) {
							AccountUtils.trackEvents("Job", "jsShareJob", "Origin=JobFeed,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
						}
					} else {
						if (mScreenName != null) {
							if (mJob != null && mJob.getId() != null) {
								AccountUtils.trackEvents("Job", "jsShareJob", "Origin=" + mScreenName + ",,Source=JobDescription,JobId=" + mJob.getId() + ",Status LoggedOut", null);
							}
						}
					}
				}
				Intent shareJobIntent = new Intent(Intent.ACTION_SEND);
				shareJobIntent.setType("text/plain");
				shareJobIntent.putExtra(Intent.EXTRA_SUBJECT, "Found an interesting Job!");
				if (mJob != null && mJob.getExperience() != null) {
					shareJobIntent.putExtra(Intent.EXTRA_TEXT, "Check out this job I found: " + mJob.getTitle() + " " + mJob.getExperience() + "\n" + mJob.getJob_url());
				} else if (mJob != null) {
					shareJobIntent.putExtra(Intent.EXTRA_TEXT, "Check out this job I found: " + mJob.getTitle() + " ( " + mJob.getExp_min() + " - " + mJob.getExp_max() + " yrs ) " + "\n" + mJob.getJob_url());
				}
				startActivity(Intent.createChooser(shareJobIntent, "Share Job"));
				break;
			case "\ue81b":
				saveJob();
				break;
		}
	}

	public void whatsThisMethod(){
	}

	/**
	 * Reads the first user_info row. An audio requirement is met by a non-empty audioUrl; if that
	 * fails, a video requirement is met by a non-empty videoUrl. A job asking for both passes with
	 * either one. With no stored row, the result is false.
	 */
	private boolean checkUserAudioVedioProfile(int isVideo,int isAudio) {
		DbUtil dbUtil = new DbUtil();
		ArrayList<HashMap<String, Object>> arrayList = dbUtil.getUSERData("", "", "user_info");
		boolean isCompleted = false;
		if (arrayList != null && arrayList.size() > 0) {
			HashMap<String, Object> hashMap = arrayList.get(0);
			if (isAudio == 1) {
				if (hashMap.get("audioUrl") != null && !TextUtils.isEmpty(hashMap.get("audioUrl").toString())) {
					isCompleted = true;
				}
			}
			if (!isCompleted && isVideo == 1) {
				if (hashMap.get("videoUrl") != null && !TextUtils.isEmpty(hashMap.get("videoUrl").toString())) {
					isCompleted = true;
				}
			}
		}
		return isCompleted;
	}
}
