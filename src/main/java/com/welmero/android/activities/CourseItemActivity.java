/*
 * Shows one course's details inside the main screen and lets the user enquire about it or download
 * its brochure. onCreate reads the course id, origin screen and list position, turns the origin
 * into a referral query suffix, and starts GetCourseItemService. That task stores the raw JSON in
 * resultCourse and the parsed CourseItem in serverResponse, then calls setCourseData to fill the
 * views that onCreateView bound. The enquiry and brochure buttons run EnquiryService or
 * DownloadBrochureService when the user is online and logged in, and otherwise open a login
 * screen. Each task shows the shared progress dialog first and hides it when done. A failed call
 * shows a snackbar whose retry action comes back through snackbarCallbackHandler.
 */
package com.welmero.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.ConnectWithFragment;
import com.welmero.android.R;
import com.welmero.android.SimilarCourse;
import com.welmero.android.model.BrochureBO;
import com.welmero.android.model.CourseItem;
import com.welmero.android.model.EnquiryBO;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.CoursesExtendedScrollView;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.PermissionHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Fragment, not an Activity, hosted in MainActivity's content_frame. It implements
 * ISnackbarHandler so that the retry action on a "Connection timeout" snackbar can rerun the
 * matching background task.
 */
public class CourseItemActivity extends Fragment implements
		ISnackbarHandler {

	/**
	 * Holds whichever bundle getState read, saved state or arguments. The click handlers read the
	 * original "Screen" label from it again, because the screenName field no longer holds that
	 * label after onCreate rewrites it.
	 */
	private Bundle courseBundle;
	private String courseId = "";
	/**
	 * screenName first holds the origin label and is then replaced in onCreate by a query suffix
	 * appended to the API URLs. It stays null for deep links. position is the list position string
	 * taken from the bundle.
	 */
	private String screenName= ""; private String position= "";
	private TextView courseName, courseInstitute, courseDetailText,courseScheduleText,
			courseStudyText,courseUnitText,desiredText,coursedeadlineText,coursesnapshotText,workvalueText,
			feesvalueText, courseLiner,regclosevalueText,regstartvalueText,courseclosevalueText,coursestartvalueText;
	private WebView courseDetailValueText, courseScheduleValueText,courseStudyValueText,
			courseUnitValueText,desiredValueText,coursedeadlineValueText;
	
	private Button downloadText;
	private TextView durationvalueText,deliveryvalueText;
	private ImageView courseImage;
	private LinearLayout courseDetailLayout,  courseScheduleLayout,courseStudyLayout,
				courseUnitLayout,desiredLayout,coursedeadlineLayout,ll_duration,ll_delivery,ll_fees,
					ll_work,	ll_coursesclose,ll_regclose,ll_regstart,ll_coursesstart;
	protected ImageLoader loader;
	private ProgressDialog mProgressDialog,mProgressDialogs;
	protected DisplayImageOptions options;
	/**
	 * Stays null until a fetch returns a non-empty body. setCourseData does nothing while it is
	 * null, so its call from onCreateView is harmless before the first response arrives.
	 */
	private CourseItem serverResponse = null;
	private BrochureBO brochureResponse;
	/**
	 * The raw course JSON, kept so that setCourseData can parse it again with org.json and read
	 * the notify and notification keys.
	 */
	private String resultCourse=null;
    private ImageView iv_fees,iv_work,iv_duration,iv_deliveryvalue,iv_coursestart,iv_courseclose,iv_regstartval;
    private CardView cardCoursesnapshot,cardcourseDetailL,cardcourseSchedule,cardcourseStudy,cardcourseUnit,cardcourseDesired,cardcourseDeadline;
	/**
	 * The fixed file name used for every brochure. Each download writes over the same file under
	 * Download/welmero_jobseeker, and the viewer intents open that same path.
	 */
	private String coursebrochure = "Course_broucher";
	/**
	 * Holds the brochure URL from the server. It is used only to pick the PDF viewer when the URL
	 * contains ".pdf" and the Word viewer otherwise.
	 */
	private String coursebrochurefilePath ="";
	/**
	 * Cleared before each download and set true only by downloadFile after the whole stream has
	 * been copied. DownloadBrochureService reads it to decide between success and a retry.
	 */
	private boolean brochureDownloaded;
	private RelativeLayout rl_parentCourse;private LinearLayout ll_courseEmpty;
	private View view_checkshowstatus;
	public  CoursesExtendedScrollView scrollView;private Button enquiryBtn,enquiryBtnTop;
	private TextView tv_similiarCourse;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Saved state wins over the arguments. Either way getState needs a non-null bundle,
		// because it calls getString on it at once.
		if (savedInstanceState != null) {
			getState(savedInstanceState);
		} else {
			getState(getArguments());

		}

		AccountUtils.trackerScreen("Course Detail");
		
		// Turn the originating screen into the referral parameters appended to the API calls
		if(screenName!=null && screenName.length()>0 && screenName.contains("JobFeed")){
			// contains is case-sensitive. For example, a screen of "My JobFeed" at position "3"
			// gives "&refinv=jf&reforg=jf-Pos_3-Device_Android", while "My Jobfeed" falls through
			// to the later branches.
			screenName="&refinv=jf&reforg=jf-"+"Pos_"+position+"-"+ "Device_Android";
		} else if(screenName!=null && screenName.length()>0 && screenName.contains("Similar Screen")){
			screenName="&refinv=scj&reforg=scj"+"-"+"Pos_"+position+"-"+ "Device_Android";
		} else if(screenName!=null && screenName.length()>0 && (screenName.contains("Recommended")||screenName.contains("Trending"))){
			// The original label is kept inside reforg, spaces included. For example, "Trending
			// Courses" at position 2 becomes "&refinv=scc&reforg=Trending
			// Courses-Pos_2-Device_Android".
			screenName="&refinv=scc"+"&reforg="+screenName+"-"+"Pos_"+position+"-"+ "Device_Android";
		}
		else if(screenName!=null && screenName.length()>0){
             // Category labels are reduced before use. For example, "Banking & Finance Jobs" loses
             // its spaces and then "Jobs", leaving "Banking&Finance".
             screenName=screenName.replace(" ", "");
             screenName=screenName.replace("Jobs", "");
             if(screenName.contains("Banking&Finance")){
            	 // MainActivity.ids is static and shared with other screens. Any value other than
            	 // -1 is used as the category number and then reset to -1, so a later visit does
            	 // not reuse it. For example, ids 1 at position 4 gives
            	 // "&refinv=Category&reforg=Cat_1-Pos_4-Device_Android".
            	 MainActivity.ids=1;
             }
             if(MainActivity.ids!=-1){
            	 screenName="&refinv=Category&reforg=Cat"+"_"+MainActivity.ids+"-"+"Pos_"+position+"-"+ "Device_Android"; 
            	 MainActivity.ids=-1;
             }else{
            	 // With no category number set, the stripped label is used. For example, "IT Jobs"
            	 // at position 0 gives "&refinv=Category&reforg=Cat_IT-Pos_0-Device_Android".
            	 screenName="&refinv=Category&reforg=Cat"+"_"+screenName+"-"+"Pos_"+position+"-"+ "Device_Android";
            	 
             }
		}
		 // The fetch starts before the view exists. Its result is applied in onPostExecute through
		 // setCourseData, which reads the views bound in onCreateView.
		 new GetCourseItemService().execute();
	}
	/**
	 * Copies the id, screen and position out of the bundle and keeps the bundle itself for the
	 * click handlers.
	 */
	private void getState(Bundle savedInstanceState) {
		 
		courseBundle = savedInstanceState;
		courseId = courseBundle.getString("id");
		screenName = courseBundle.getString("Screen");
		position=courseBundle.getString("position");
		// A missing "Screen" is treated as a deep link and logged. screenName then stays null,
		// every branch in onCreate is skipped, and no referral suffix is sent.
		if(courseBundle.getString("Screen")==null){
			AccountUtils.trackEvents("Category Course Detail","Course Item Detail", "Course id "+ courseId+"/DeepLinking", null);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_course, null);

		((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).toolbarTitle.setText("Course Detail");
		((MainActivity) getActivity()).toolbar_search.setText("");
		((MainActivity) getActivity()).toolbar_filter.setText("");
		MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
		if (AccountUtils.validateAndroidVersion()) {
			((MainActivity) getActivity()).toolbar
					.setNavigationIcon(R.mipmap.back_icon);
		}

		// The profile placeholder image is shown while the logo loads, when its URI is empty, and
		// when loading fails. Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.profile_img)
				.showImageForEmptyUri(R.mipmap.profile_img)
				.showImageOnFail(R.mipmap.profile_img)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(options).build();

		// Gets the process-wide ImageLoader and initialises it with a config built from these
		// options each time the view is created.
		loader = ImageLoader.getInstance();
		loader.init(config);
		rl_parentCourse=view.findViewById(R.id.rl_parentCourse);
		courseImage = (ImageView) view.findViewById(R.id.courseImage);
		courseName = (TextView) view.findViewById(R.id.courseName);
		scrollView=view.findViewById(R.id.scrollView);
		 
		ll_courseEmpty=view.findViewById(R.id.ll_courseEmpty);
		// The empty-state layout stays hidden until setCourseData receives a response whose status
		// is not 200.
		ll_courseEmpty.setVisibility(View.GONE);
		tv_similiarCourse=view.findViewById(R.id.tv_similiarCourse);
		courseInstitute = (TextView) view.findViewById(R.id.courseInstitute);
		courseLiner = (TextView) view.findViewById(R.id.courseLiner);
		feesvalueText = (TextView) view.findViewById(R.id.feesvalueText);
		durationvalueText =(TextView) view.findViewById(R.id.durationvalueText);
		 workvalueText = (TextView) view.findViewById(R.id.workvalueText);
		 deliveryvalueText =(TextView) view.findViewById(R.id.deliveryvalueText);
		 coursestartvalueText =(TextView) view.findViewById(R.id.coursestartvalueText);
		 courseclosevalueText =(TextView) view.findViewById(R.id.courseclosevalueText);
		 regstartvalueText = (TextView) view.findViewById(R.id.regstartvalueText);
		 regclosevalueText = (TextView) view.findViewById(R.id.regclosevalueText);
		 view_checkshowstatus=view.findViewById(R.id.view_checkshowstatus);
		 
		 coursesnapshotText = (TextView) view.findViewById(R.id.coursesnapshotText);
		 courseDetailText = (TextView) view.findViewById(R.id.courseDetailText);
		 courseScheduleText =(TextView) view.findViewById(R.id.courseScheduleText);
		  courseStudyText = (TextView) view.findViewById(R.id.courseStudyText);
		  courseUnitText = (TextView) view.findViewById(R.id.courseUnitText);
		  desiredText = (TextView) view.findViewById(R.id.desiredText);
		  coursedeadlineText =(TextView) view.findViewById(R.id.coursedeadlineText);
		 
		  cardCoursesnapshot =(CardView)view.findViewById(R.id.cardCoursesnapshot);
		  cardcourseDetailL =(CardView)view.findViewById(R.id.cardcourseDetailL);
		  cardcourseSchedule =(CardView)view.findViewById(R.id.cardcourseSchedule);
		  cardcourseStudy =(CardView)view.findViewById(R.id.cardcourseStudy);
		  cardcourseUnit =(CardView)view.findViewById(R.id.cardcourseUnit);
		  cardcourseDesired =(CardView)view.findViewById(R.id.cardcourseDesired);
		  cardcourseDeadline =(CardView)view.findViewById(R.id.cardcourseDeadline);
		  
		  iv_fees=view.findViewById(R.id.iv_fees);
		  iv_work=view.findViewById(R.id.iv_work);
		  iv_duration=view.findViewById(R.id.iv_duration);
		  iv_deliveryvalue=view.findViewById(R.id.iv_deliveryvalue);
		  iv_coursestart=view.findViewById(R.id.iv_coursestart);
		  iv_courseclose=view.findViewById(R.id.iv_courseclose);
		  iv_regstartval=view.findViewById(R.id.iv_regstartval);
		  
		 courseDetailLayout = (LinearLayout) view.findViewById(R.id.courseDetailLayout);
		 courseDetailValueText = (WebView) view.findViewById(R.id.courseDetailValueText);
		 courseScheduleLayout = (LinearLayout) view.findViewById(R.id.courseScheduleLayout);
		 courseScheduleValueText = (WebView) view.findViewById(R.id.courseScheduleValueText);
		 courseStudyLayout = (LinearLayout) view.findViewById(R.id.courseStudyLayout);
		 courseStudyValueText = (WebView) view.findViewById(R.id.courseStudyValueText);
		 courseUnitLayout = (LinearLayout) view.findViewById(R.id.courseUnitLayout);
		 courseUnitValueText = (WebView) view.findViewById(R.id.courseUnitValueText);
		 desiredLayout = (LinearLayout) view.findViewById(R.id.desiredLayout);
		 desiredValueText = (WebView) view.findViewById(R.id.desiredValueText);
		 coursedeadlineLayout = (LinearLayout) view.findViewById(R.id.coursedeadlineLayout);
		 coursedeadlineValueText = (WebView) view.findViewById(R.id.coursedeadlineValueText);
		 
		 enquiryBtn = (Button) view.findViewById(R.id.enquiryBtn);
		 enquiryBtnTop = (Button) view.findViewById(R.id.enquiryBtnTop);
		downloadText = (Button) view.findViewById(R.id.downloadBtn);
		setFontinCourses();
		// The floating bottom enquiry button appears when the scroll view reaches its end and
		// disappears again at the top, where the scroll view's margins are also reset to zero.
		scrollView.setOnBottomReachedListener(new CoursesExtendedScrollView.OnBottomReachedListener() {
			
			@Override
			public void onBottomReached() {
				RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) scrollView.getLayoutParams();
				  scrollView.setLayoutParams(lp);
				enquiryBtn.setVisibility(View.VISIBLE);
			}
		});
		scrollView.setOnTopReachedListener(new CoursesExtendedScrollView.OnTopReachedListener() {
			@Override
			public void onTopReached() {
				final RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) scrollView.getLayoutParams();
				  lp.setMargins(0,0,0, 0);
				  scrollView.setLayoutParams(lp);
				enquiryBtn.setVisibility(View.GONE);
			}
		});
		
		// Opens similar courses with the "emptyCourse" flag. The transaction is added to the back
		// stack, so Back returns to this course.
		tv_similiarCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SimilarCourse similarCourse=new SimilarCourse();
				Bundle courseId = new Bundle();
				courseId.putString("courseID",CourseItemActivity.this.courseId);
				courseId.putString("emptyCourse", "empty_Course_Screen");
				similarCourse.setArguments(courseId);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content_frame,similarCourse, "Similar Courses");
				ft.addToBackStack("Similar Courses");
				ft.commit();
			}
		});
		// When online and logged in, this logs an enquiry event labelled by origin and runs
		// EnquiryService. When logged out, it stores the course id in AccountUtils and opens the
		// login screen with request code 151. onActivityResult sends 151 to its default branch, so
		// nothing runs on return.
		enquiryBtnTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (AccountUtils.checkInternetConnection()) {

					if (AccountUtils.isLoggedIn()) {
						// Origin is decided from the bundle's raw "Screen" label: "My Jobfeed",
						// anything containing "Similar", and otherwise the deep-link label.
						if (courseBundle.getString("Screen") != null && courseBundle.getString("Screen").contains("My Jobfeed")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=Jobfeed,UserId=" + AccountUtils.getUser().getId() + ",Course Id=" + courseId + ",Status=LoggedIn", null);
						} else if (courseBundle.getString("Screen") != null && courseBundle.getString("Screen").contains("Similar")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen") + ",UserId=" + AccountUtils.getUser().getId()
											+ ",Course Id=" + courseId + ",Status=LoggedIn",null);
						} else {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=CategoryPage,CategoryName=Deeplinking,"
											+"UserId="+ AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
						}
						new EnquiryService().execute();
					} else {
						AccountUtils.setCourseID(courseId);
						if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("My Jobfeed")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=CategoryPage,CategoryName="
											+ courseBundle.getString("Screen")+",Course Id="+ courseId+ ",Status=LoggedOut",null);
						} else if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("Similar")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen")
											+",Course Id="+ courseId+ ",Status=LoggedOut",null);
						} else {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=CategoryPage,CategoryName=DeeplinkingCourse Id="+ courseId+ ",Status=LoggedOut",null);
						}
						startActivityForResult(new Intent(getActivity(), ConnectWithFragment.class),151);

					}

				} else {
					AccountUtils.snackBarMessage(getActivity(), rl_parentCourse,"No internet connection");
				}
			}
		});
		// Works the same way as the top enquiry button, with the same event labels, the same
		// EnquiryService call and the same login fallback.
		enquiryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (AccountUtils.checkInternetConnection()) {

					if (AccountUtils.isLoggedIn()) {
						if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("My Jobfeed")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=Jobfeed,UserId="+ AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
						} else if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("Similar")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen") +",UserId="+ AccountUtils.getUser().getId()+",Course Id=" + courseId
											+ ",Status=LoggedIn",null);
						} else {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=CategoryPage,CategoryName=Deeplinking,"
		+ "UserId="+ AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
						}
						new EnquiryService().execute();
					} else {
						AccountUtils.setCourseID(courseId);
						if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("My Jobfeed")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=CategoryPage,CategoryName="
											+courseBundle.getString("Screen")+",Course Id="+ courseId+ ",Status=LoggedOut",null);
						} else if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("Similar")) {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen") 
							+",Course Id="+ courseId+ ",Status=LoggedOut",null);
						} else {
							AccountUtils.trackEvents("Learn & Grow","lgEnquireCourseDetail",
									"Source=CourseDetailPage,Origin=CategoryPage,CategoryName=DeeplinkingCourse Id="+ courseId+ ",Status=LoggedOut",null);
						}
						startActivityForResult(new Intent(getActivity(), ConnectWithFragment.class),151);

					}

				} else {
					AccountUtils.snackBarMessage(getActivity(), rl_parentCourse,"No internet connection");
				}

			}
		});
		// Brochure download handler. Offline shows a snackbar. Logged in goes through the
		// permission check and then DownloadBrochureService. Logged out logs events and opens the
		// login screen.
		downloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (AccountUtils.checkInternetConnection()) {

					if (AccountUtils.isLoggedIn()) {

						// Above API 22 the storage permissions are granted at run time. Write is
						// checked first and passed to PermissionHelper as 2, read as 1. The
						// handler then returns without downloading, so the user has to tap again
						// once the permission is granted.
						if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
							if (getActivity().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || getActivity().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
								if (getActivity().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
									PermissionHelper.show(getActivity(), "welmero",2);
									return;
								} else if (getActivity().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
									PermissionHelper.show(getActivity(), "welmero",1);
									return;
								}

							} else {
								if (courseBundle.getString("Screen") != null
										&& courseBundle.getString("Screen").contains("My Jobfeed")) {
									AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
											"Source=CourseDetailPage,Origin=Jobfeed,UserId="+ AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
								} else if (courseBundle.getString("Screen") != null
										&& courseBundle.getString("Screen").contains("Similar")) {
									AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
											"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen")
													+ ",UserId=" + AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
								} else {
									// Within this logged-in branch, the LoggedIn or LoggedOut
									// label depends on whether a non-empty cookie is stored, not
									// on isLoggedIn.
									if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
										AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
												"Source=CourseDetailPage,Origin=CategoryPage,UserId="+ AccountUtils.getUser().getId()
														+ ",Course Id="+ courseId
														+",Status=LoggedIn",null);
									} else {
										AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
												"Source=CourseDetailPage,Origin=CategoryPage,Course Id="+ courseId
														+",Status=LoggedOut",null);

									}
								}
								new DownloadBrochureService().execute();
							}

						} else {
							// At API 22 and below the permissions come with installation, so the
							// handler logs the event and starts the download directly.
							if (courseBundle.getString("Screen") != null
									&& courseBundle.getString("Screen").contains("My Jobfeed")) {

								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=Jobfeed,UserId="+ AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
							} else if (courseBundle.getString("Screen") != null
									&& courseBundle.getString("Screen").contains("Similar")) {
								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen") +
												",UserId=" + AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
							} else {
								if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
									AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
											"Source=CourseDetailPage,Origin=CategoryPage,UserId="+ AccountUtils.getUser().getId()+",Course Id="+ courseId+ ",Status=LoggedIn",null);
								} else {
									AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
											"Source=CourseDetailPage,Origin=CategoryPage,Course Id="+ courseId+ ",Status=LoggedOut",null);
								}
							}
							new DownloadBrochureService().execute();
						}

					} else {

						// Logged-out tracking runs two independent checks. For example, a screen
						// of "Similar Screen" matches this block and also reaches the else of the
						// next block, which logs the DeepLinking event as well.
						if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("Similar")) {

							if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen")
												+ ",UserId=" + AccountUtils.getUser().getId() + ",Course Id="
												+ courseId + ",Status=LoggedIn",null);
							} else {
								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=CategoryPage,CategoryName="
												+ courseBundle.getString("Screen")+",Course Id="
												+ courseId+ ",Status=LoggedOut",null);

							}
						}
					if (courseBundle.getString("Screen") != null
								&& courseBundle.getString("Screen").contains("My Jobfeed")) {

							if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=" + courseBundle.getString("Screen")
												+ ",UserId=" + AccountUtils.getUser().getId()
												+ ",Course Id=" + courseId + ",Status=LoggedIn",null);
							} else {
								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=CategoryPage,CategoryName="
												+ courseBundle.getString("Screen")+",Course Id=" + courseId
												+ ",Status=LoggedOut",null);

							}
						} else {
						 
							if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=CategoryPage,CategoryName=DeepLinking,"
												+"UserId=" + AccountUtils.getUser().getId()
												+",Course Id=" + courseId + ",Status=LoggedOut",null);
							} else {

								AccountUtils.trackEvents("Learn & Grow","lgDownloadCourseDetailBrochure",
										"Source=CourseDetailPage,Origin=CategoryPage,CategoryName=DeepLinking"+",Course Id=" + courseId
												+ ",Status=LoggedOut",null);
							}
						}

						// The course id is stored before the login screen opens, so it is on hand
						// after the user signs in.
						AccountUtils.setCourseID(courseId);
						startActivityForResult(new Intent(getActivity(), ConnectWithFragment.class), 151);
					}
				} else {
					AccountUtils.snackBarMessage(getActivity(), rl_parentCourse,"No internet connection");
				}

			}
		});
		ll_fees=view.findViewById(R.id.ll_fees);
		ll_work=view.findViewById(R.id.ll_work);
		ll_duration=view.findViewById(R.id.ll_duration);
		ll_delivery=view.findViewById(R.id.ll_delivery);
		ll_coursesstart=view.findViewById(R.id.ll_coursesstart);
		ll_coursesclose=view.findViewById(R.id.ll_coursesclose);
		ll_regstart=view.findViewById(R.id.ll_regstart);
		ll_regclose=view.findViewById(R.id.ll_regclose);
		// Each of the six HTML sections is drawn in a WebView. All six get the same standard font
		// family and a default font size of 13, so the sections look alike.
		WebSettings webCourse = courseDetailValueText.getSettings();
		webCourse.setStandardFontFamily("Roboto-Regular");
		webCourse.setDefaultFontSize(13);
		WebSettings webSetting = courseScheduleValueText.getSettings();
		webSetting.setStandardFontFamily("Roboto-Regular");
		webSetting.setDefaultFontSize(13);
		WebSettings webStudyCenter= courseStudyValueText.getSettings();
		webStudyCenter.setStandardFontFamily("Roboto-Regular");
		webStudyCenter.setDefaultFontSize(13);
		WebSettings webCourseDetails = courseUnitValueText.getSettings();
		webCourseDetails.setStandardFontFamily("Roboto-Regular");
		webCourseDetails.setDefaultFontSize(13);
		WebSettings webCandProfile= desiredValueText.getSettings();
		webCandProfile.setStandardFontFamily("Roboto-Regular");
		webCandProfile.setDefaultFontSize(13);
		WebSettings webCourseDeadline = coursedeadlineValueText.getSettings();
		webCourseDeadline.setStandardFontFamily("Roboto-Regular");
		webCourseDeadline.setDefaultFontSize(13);
		// When the view is recreated, for example on returning from the back stack, this applies a
		// response that has already been fetched. Before the first fetch it does nothing.
		setCourseData();

		return view;
	}

	@SuppressLint("WrongConstant")
	private void setFontinCourses() {
		
		
		courseName.setTypeface(AccountUtils.robotoMediumfont());
		
		 
	}

	/**
	 * Needs a non-null snapshot, which the caller checks. Each non-empty field fills its row and
	 * records that row's index; each empty one hides its row. For example, with fee, duration and
	 * delivery set and the rest empty, i_snapshot ends at 4, so the delivery row's separator is
	 * hidden.
	 */
	private void setCoursesSnapshotData(CourseItem courseItem) {
          // Index of the last shown row whose separator gets hidden; 8 means none
          int i_snapshot=0;
          
          if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getFee())){
        	  feesvalueText.setText(courseItem.getCourse_snapshot().getFee());
        	  i_snapshot=1;
          }
          else{ ll_fees.setVisibility(View.GONE);}
          if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getWork_experience())){
        	  i_snapshot=2;
        	  workvalueText.setText(courseItem.getCourse_snapshot().getWork_experience());
           
           }else{ ll_work.setVisibility(View.GONE);}
          
         if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getDuration())){
        	 i_snapshot=3;
        	 durationvalueText.setText(courseItem.getCourse_snapshot().getDuration());
           }else{ ll_duration.setVisibility(View.GONE);}
          
         if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getDelivery_method())){
        	 i_snapshot=4;
        	 deliveryvalueText.setText(courseItem.getCourse_snapshot().getDelivery_method());
           }else{ ll_delivery.setVisibility(View.GONE);}
         
         if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getCourse_start_on())){
        	 i_snapshot=5;
        	 coursestartvalueText.setText(courseItem.getCourse_snapshot().getCourse_start_on());
           }else{ ll_coursesstart.setVisibility(View.GONE);}
         
         if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getCourse_close_on())){
        	 i_snapshot=6;
        	 courseclosevalueText.setText(courseItem.getCourse_snapshot().getCourse_close_on());
           }else{ ll_coursesclose.setVisibility(View.GONE);}
         
         if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getReg_start_date())){
        	 i_snapshot=7;
        	 regstartvalueText.setText(courseItem.getCourse_snapshot().getReg_start_date());
           }else{ ll_regstart.setVisibility(View.GONE);}
         
         if(!TextUtils.isEmpty(courseItem.getCourse_snapshot().getReg_end_date())){
        	 i_snapshot=8;
        	 regclosevalueText.setText(courseItem.getCourse_snapshot().getReg_end_date());
           }else{ ll_regclose.setVisibility(View.GONE);}
		
         stopIvseparator(i_snapshot);
	}

	/**
	 * Hides the separator image of the row given by index. 0 (no rows) and 8 (reg close last) both
	 * reach default, and no separator is hidden for them.
	 */
	private void stopIvseparator(int i_snapshot) {
		switch (i_snapshot) {
		case 1:
			iv_fees.setVisibility(View.GONE);
			break;
        case 2:
        	iv_work.setVisibility(View.GONE);
			break;
        case 3:
        	iv_duration.setVisibility(View.GONE);
			break;
        case 4:
        	iv_deliveryvalue.setVisibility(View.GONE);
			break;
        case 5:
        	iv_coursestart.setVisibility(View.GONE);
			break;
        case 6:
        	iv_courseclose.setVisibility(View.GONE);
			break;
        case 7:
        	iv_regstartval.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Retry codes set by the snackbars: 10 reruns the course fetch, 11 the enquiry, and 12 the
	 * brochure download. Any other code is ignored.
	 */
	@Override
	public void snackbarCallbackHandler(int requestCode, View view) {
		switch (requestCode) {
			case 10:
				new GetCourseItemService().execute();
				break;
			case 11:
				new EnquiryService().execute();
				break;
			case 12:
				new DownloadBrochureService().execute();
				break;
			default:
				break;

		}
	}

	/**
	 * Posts an enquiry for the current course and reacts to the enquiry id returned.
	 */
	class EnquiryService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = null;
			JSONParser jParser = new JSONParser();
			// The cookie and the referral suffix are appended exactly as stored; a null screenName
			// adds nothing. Unlike the course fetch, no URL decoding is done here.
			jsonObject = jParser.getJSONFromUrl("https://courses-api.example/learnGrow/v1/course/"+courseId+"/enquiry?en_cookie="
			 +AccountUtils.getCookie()+(screenName != null ? screenName : ""));
			// A null JSON object becomes "", which onPostExecute treats as a timeout and answers
			// with retry code 11.
			return jsonObject != null ? jsonObject.toString() : "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result!=null && result.length() != 0) {
				EnquiryBO serverResponse = GsonContextLoader.getGsonContext().fromJson(result, EnquiryBO.class);
				// Integer.parseInt needs a numeric status string. Any status other than 200 shows
				// the server's error message.
				if (serverResponse.getStatus() != null&& Integer.parseInt(serverResponse.getStatus()) == 200) {
					// Both branches mark the buttons ENQUIRED and disable them. A positive enquiry
					// id opens EnquiryPlanActivity with request 4001, and onActivityResult then
					// shows similar courses. A null, zero or negative id shows the server message
					// and goes to similar courses straight away.
					if (serverResponse.getEnquiryID() != null&& Integer.parseInt(serverResponse.getEnquiryID()) > 0) {
						enquiryBtn.setText("ENQUIRED");
						enquiryBtnTop.setText("ENQUIRED");
						enquiryBtn.setEnabled(false);
						enquiryBtnTop.setEnabled(false);
						Intent intent=new Intent(getActivity(), EnquiryPlanActivity.class);
						intent.putExtra("Course_id", courseId);
						intent.putExtra("Enquiry_id", serverResponse.getEnquiryID());
						startActivityForResult(intent,4001);

					} else {
						enquiryBtn.setText("ENQUIRED");
						enquiryBtnTop.setText("ENQUIRED");
						enquiryBtn.setEnabled(false);
						enquiryBtnTop.setEnabled(false);
						AccountUtils.snackBarMessage(getActivity(), rl_parentCourse, serverResponse.getCourseMessage());
						SimilarCourse similarCourse=new SimilarCourse();
						Bundle courseId = new Bundle();
						courseId.putString("courseID",CourseItemActivity.this.courseId);
						similarCourse.setArguments(courseId);
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.content_frame,similarCourse, "Similar Courses");
						ft.addToBackStack("Similar Courses");
						ft.commit();

					}
				}else{
					AccountUtils.snackBarMessage(getActivity(), rl_parentCourse, serverResponse.getError_msg());

				}
			}else{
				AccountUtils.snackBarMessageWithAction(rl_parentCourse, "Connection timeout",CourseItemActivity.this,
						11);
			}

		}

	}

	/**
	 * Fetches the course JSON. If courseId is null or empty, no request is made, the task returns
	 * "", and the user gets the retry snackbar with code 10.
	 */
	class GetCourseItemService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = null;
			JSONParser jParser = new JSONParser();
			if (courseId != null && courseId.length() > 0){
				if(screenName!=null&& screenName.length()>0){
					try {
						// URLDecoder turns every %xx escape in the referral suffix back into raw
						// characters, and turns every '+' into a space. The cookie is sent as is. A
						// malformed escape throws IllegalArgumentException. The catch below leaves
						// jsonObject null, so the task returns "" and the retry snackbar appears.
						jsonObject = jParser.getJSONFromUrl("https://courses-api.example/learnGrow/v1/course/"+
								courseId+"?en_cookie="+AccountUtils.getCookie()+URLDecoder.decode(screenName, "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// With no referral suffix, only the cookie is sent.
					jsonObject = jParser.getJSONFromUrl("https://courses-api.example/learnGrow/v1/course/"+courseId+"?en_cookie=" +
							AccountUtils.getCookie());
				}
			}
			
			
			return jsonObject != null ? jsonObject.toString() : "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// The raw text is stored before parsing, so setCourseData can read it with org.json.
			resultCourse=result;
		
			if (result!=null && result.length() != 0) {
				serverResponse = GsonContextLoader.getGsonContext().fromJson(result, CourseItem.class);
				setCourseData();

			}else{
				AccountUtils.snackBarMessageWithAction(rl_parentCourse, "Connection timeout",CourseItemActivity.this,
					10);
			}

		}

	}
	/**
	 * Only a status of 200 fills the page. First, each notification becomes an alert dialog. Then
	 * either the redirect URL opens a web view with request 4000, or every section is filled. The
	 * whole block needs a notify key: getString throws when it is absent, and the catch then
	 * leaves every view unfilled. Any exception part-way through also stops the filling at that
	 * point.
	 */
	private void setCourseData() {

		if (serverResponse != null && serverResponse.getStatus()!=null&& Integer.parseInt(serverResponse.getStatus()) == 200) {
			try {
				JSONObject mainObjectCompanyDetails = new JSONObject(resultCourse);
			// org.json's getString returns the text "null" for a JSON null, so this comparison
			// skips the notification parsing when notify is null.
			if( !mainObjectCompanyDetails.getString("notify").equals("null")){
				final JSONObject companyObj = mainObjectCompanyDetails.getJSONObject("notification");

				// Every value in the notification object is collected, in key order, and each one
				// becomes its own dialog. Each value must be an object holding notify_title and
				// notify_msg_body, or getJSONObject or getString throws.
				Iterator keys = companyObj.keys();
				JSONArray jarr = new JSONArray();
				while (keys.hasNext()) {
					Object key = keys.next();
					Object m = companyObj.get((String) key);
					jarr.put(m);
				}
				for(int i=0;i<jarr.length();i++){
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle(jarr.getJSONObject(i).getString("notify_title"));
					alert.setMessage(jarr.getJSONObject(i).getString("notify_msg_body"));
					alert.setCancelable(true);

					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {							@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
					});

					// A failure while showing one dialog is swallowed, so the remaining dialogs
					// and the view filling still run.
					try{
						AlertDialog alert11 = alert.create();
						alert11.show();
					}catch(Exception e){

					}
				}

			}
				// A non-empty redirect URL sends the user to ApplyWebviewActivity with the course
				// title. In that case none of the views below are filled.
				if (serverResponse.getRedirectURL()!= null&&serverResponse.getRedirectURL().length()>0){

					if (AccountUtils.getCookie() != null&& AccountUtils.getCookie().length() > 0) {
						AccountUtils.trackEvents("ApplyWebView","lgClickEvent",
								"Origin=CourseDetail,Url="+serverResponse.getRedirectURL()+
										",UserId=" + AccountUtils.getUser().getId()+",Status=LoggedIn", null);
					}else {
						AccountUtils.trackEvents("ApplyWebView","lgClickEvent",
								"Origin=CourseDetail,Url="+serverResponse.getRedirectURL()+
							  	",Status=LoggedOut",null);
					}

					Intent apply =new Intent(getActivity(), ApplyWebviewActivity.class);
					apply.putExtra("id",serverResponse.getCourse_title());
					apply.putExtra("url",serverResponse.getRedirectURL());
					startActivityForResult(apply,4000);

				}else {

					loader.displayImage(serverResponse.getLogo(), courseImage, options);
					// The title may carry HTML markup and goes through Html.fromHtml; the location
					// is set as plain text.
					courseName.setText(Html.fromHtml(serverResponse.getCourse_title()));
					courseInstitute.setText(serverResponse.getLocation());

					if (serverResponse.getOne_liner()!= null&& serverResponse.getOne_liner().length() > 0) {
						courseLiner.setText(serverResponse.getOne_liner());

					}else{

						courseLiner.setVisibility(View.GONE);

					}
					if(serverResponse.getCourse_snapshot()!=null){
						setCoursesSnapshotData(serverResponse);
					}


					// A section is shown only when it is non-empty and not just "<p></p>" after
					// trimming. For example, " <p></p> " hides its card. Note the mapping used
					// here: course_highlight fills the unit WebView, and course_unit fills the
					// deadline WebView.
					if (serverResponse.getCourse_detail() != null&& serverResponse.getCourse_detail().length() > 0
							&& !serverResponse.getCourse_detail().trim().equals("<p></p>")) {
						cardcourseDetailL.setVisibility(View.VISIBLE);
						courseDetailLayout.setVisibility(View.VISIBLE);
						courseDetailValueText.loadData(serverResponse.getCourse_detail(), "text/html", "UTF-8");
					} else {
						cardcourseDetailL.setVisibility(View.GONE);
						courseDetailLayout.setVisibility(View.GONE);
					}
					if (serverResponse.getCourse_schedule() != null&& serverResponse.getCourse_schedule().length() > 0
							&& !serverResponse.getCourse_schedule().trim().equals("<p></p>")) {
						cardcourseSchedule.setVisibility(View.VISIBLE);
						courseScheduleLayout.setVisibility(View.VISIBLE);
						courseScheduleValueText.loadData(serverResponse.getCourse_schedule(), "text/html", "UTF-8");
					} else {
						cardcourseSchedule.setVisibility(View.GONE);
						courseScheduleLayout.setVisibility(View.GONE);
					}
					if (serverResponse.getStudy_center() != null&& serverResponse.getStudy_center().length() > 0
							&& !serverResponse.getStudy_center().trim().equals("<p></p>")) {
						cardcourseStudy.setVisibility(View.VISIBLE);
						courseStudyLayout.setVisibility(View.VISIBLE);
						courseStudyValueText.loadData(serverResponse.getStudy_center(), "text/html", "UTF-8");
					} else {
						cardcourseStudy.setVisibility(View.GONE);
						courseStudyLayout.setVisibility(View.GONE);
					}
					if (serverResponse.getCourse_highlight() != null&& serverResponse.getCourse_highlight().length() > 0
							&& !serverResponse.getCourse_highlight().trim().equals("<p></p>")) {
						cardcourseUnit.setVisibility(View.VISIBLE);
						courseUnitLayout.setVisibility(View.VISIBLE);
						courseUnitValueText.loadData(serverResponse.getCourse_highlight(), "text/html", "UTF-8");
					} else {
						cardcourseUnit.setVisibility(View.GONE);
						courseUnitLayout.setVisibility(View.GONE);
					}
					if (serverResponse.getDesired_cand_profile() != null&& serverResponse.getDesired_cand_profile().length() > 0
							&& !serverResponse.getDesired_cand_profile().trim().equals("<p></p>")) {
						cardcourseDesired.setVisibility(View.VISIBLE);
						desiredLayout.setVisibility(View.VISIBLE);
						desiredValueText.loadData(serverResponse.getDesired_cand_profile(), "text/html", "UTF-8");
					} else {
						cardcourseDesired.setVisibility(View.GONE);
						desiredLayout.setVisibility(View.GONE);
					}
					if (serverResponse.getCourse_unit() != null&& serverResponse.getCourse_unit().length() > 0
							&& !serverResponse.getCourse_unit().trim().equals("<p></p>")) {
						cardcourseDeadline.setVisibility(View.VISIBLE);
						coursedeadlineLayout.setVisibility(View.VISIBLE);
						coursedeadlineValueText.loadData(serverResponse.getCourse_unit(), "text/html", "UTF-8");
					} else {
						cardcourseDeadline.setVisibility(View.GONE);
						coursedeadlineLayout.setVisibility(View.GONE);
					}

					// Only the exact string "1" shows the download button.
					if (!TextUtils.isEmpty(serverResponse.getShow_brochure())
							&& serverResponse.getShow_brochure().equals("1")) {

						downloadText.setVisibility(View.VISIBLE);
					} else {
						downloadText.setVisibility(View.GONE);
					}

					// When enquiries are allowed, the text goes on both buttons but the bottom
					// button is hidden again at once. It returns only through the scroll listener
					// when the bottom is reached.
					if (!TextUtils.isEmpty(serverResponse.getShowEnquiry())
							&& serverResponse.getShowEnquiry().equals("1")){
						view_checkshowstatus.setVisibility(View.GONE);
						enquiryBtn.setVisibility(View.VISIBLE);
						if(serverResponse.getEnquiryText()!= null&& serverResponse.getEnquiryText().length() > 0){
							enquiryBtn.setText(serverResponse.getEnquiryText());
							enquiryBtn.setVisibility(View.GONE);
							enquiryBtnTop.setText(serverResponse.getEnquiryText());
						}else {
							enquiryBtn.setText("ENQUIRE NOW");
							enquiryBtn.setVisibility(View.GONE);
							enquiryBtnTop.setText("ENQUIRE NOW");
						}
					}else{
						view_checkshowstatus.setVisibility(View.VISIBLE);
						enquiryBtn.setVisibility(View.GONE);
					}



				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			// A response with a status other than 200 shows the empty-state layout and hides the
			// details. A null response or a null status leaves the screen as it is.
			if (serverResponse!=null && serverResponse.getStatus()!=null){
				ll_courseEmpty.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				enquiryBtn.setVisibility(View.GONE);

			}

		}
	}
	/**
	 * A null context, as when getActivity is null after the fragment detaches, skips the dialog
	 * entirely.
	 */
	public void showPleaseWaitProgressDialog(Context context) {
		if (context != null) {
			showProgressDialog(context, R.string.dialog_please_wait);
		}
	}

	/**
	 * Any earlier dialog is hidden first, so mProgressDialog tracks at most one dialog. The dialog
	 * cannot be cancelled by Back or by touching outside it.
	 */
	public void showProgressDialog(Context context, int messageResId) {
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(mProgressDialog.getContext().getString(messageResId));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * Exceptions from dismiss are printed and swallowed, so the task's post-execute code still
	 * runs.
	 */
	public void hideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the brochure metadata, downloads the file on the background thread, and opens it in
	 * a viewer. It returns "" on any failure, which leads to retry code 12. brochureResponse is a
	 * field shared with onPostExecute.
	 */
	class DownloadBrochureService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject = null;
			String result ="";
			try{
				JSONParser jParser = new JSONParser();
				jsonObject = jParser.getJSONFromUrl ("https://courses-api.example/learnGrow/v1/course/" +courseId+"/brochure"+
														"?en_cookie="
				+AccountUtils.getCookie()+(screenName != null ? screenName : ""));
				result= jsonObject != null ? jsonObject.toString() : "";

				// Gson returns null for an empty body. The getStatus call then throws, the empty
				// catch swallows it, and "" is returned.
				brochureResponse = GsonContextLoader.getGsonContext().fromJson(result, BrochureBO.class);
				if (brochureResponse.getStatus()!=null && (Integer.parseInt(brochureResponse.getStatus())==200)) {
					coursebrochurefilePath=brochureResponse.getBrochure_file();
					// The flag outlives earlier tasks, so it is cleared before each download.
					// Otherwise a success left over from an earlier download could be reported.
					brochureDownloaded = false;
					setfilePath(brochureResponse.getBrochure_file());
					// If the download failed, the status-200 JSON is blanked, so the user sees the
					// retry snackbar instead of a viewer.
					if (!brochureDownloaded) {
						result = "";
					}

				}
			}catch(Exception e){

			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A non-empty result means either a status of 200 with a finished download, or a
			// status other than 200 with its JSON kept, which leads to the server's error message
			// below.
			if (result != null && result.length() != 0) {

			if (brochureResponse.getStatus()!=null && (Integer.parseInt(brochureResponse.getStatus())==200)) {
				AccountUtils.snackBarMessage(getActivity(), rl_parentCourse, brochureResponse.getCourseMessage());

				// The file type is judged from the URL alone. Anything without ".pdf" in it is
				// opened as a Word document.
				if(coursebrochurefilePath.contains(".pdf")){
					String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/welmero_jobseeker/"+coursebrochure;
					Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
					Uri pdfuri =null;
					// From API 24, a FileProvider content URI with this authority is used. Read
					// and write access is granted to each activity that resolves the intent. The
					// query runs before setDataAndType, so it matches every handler of a bare
					// ACTION_VIEW.
					if (Build.VERSION.SDK_INT >= 24){
						pdfuri= FileProvider.getUriForFile(getActivity(), "welmero.file.provider", new File(path));

						List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(pdfOpenintent, PackageManager.MATCH_DEFAULT_ONLY);
						for (ResolveInfo resolveInfo : resInfoList) {
							String packageName = resolveInfo.activityInfo.packageName;
							getActivity().grantUriPermission(packageName, pdfuri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}

					}else {
						// Below API 24 a plain file URI is passed instead.
						pdfuri= Uri.fromFile(new File(path));
					}

					pdfOpenintent.setDataAndType(pdfuri, "application/pdf");
					// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
					pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// startActivity throws ActivityNotFoundException when no installed app handles
					// the type, and nothing here catches it.
					startActivity(pdfOpenintent);

				}			 
				else{
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/welmero_jobseeker/"+coursebrochure);
					Intent intentdocshow = new Intent(Intent.ACTION_VIEW);
					Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), "welmero.file.provider", file) : Uri.fromFile(file); // the uri points to docfile which is located in sdcard
					intentdocshow.setDataAndType(uri, "application/msword");
					intentdocshow.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intentdocshow.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intentdocshow);
				}
			}else{
				AccountUtils.snackBarMessage(getActivity(), rl_parentCourse, brochureResponse.getError_msg());

			}
			}else{
				AccountUtils.snackBarMessageWithAction(rl_parentCourse, "Connection timeout",CourseItemActivity.this,
						12);
			}

		}

	}

	/**
	 * Creates Download/welmero_jobseeker if needed, creates the fixed-name file if absent,
	 * then downloads into it. This runs on the background thread.
	 */
	private void setfilePath(String url) {

		// The return value of mkdirs is ignored. createNewFile returns false when the file exists;
		// the download then truncates and rewrites it. An IOException from createNewFile skips the
		// download, so brochureDownloaded stays false.
		String PATH = Environment.getExternalStorageDirectory().toString();
		File dir = new File(PATH + "/Download/", "welmero_jobseeker");
		dir.mkdirs();
		File file = new File(dir, coursebrochure);

		try {
			file.createNewFile();
			downloadFile(url, file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Request 4000 comes back from the redirect web view. If the bundle carries Login_Navigation,
	 * MainActivity is restarted with the task cleared. Request 4001 comes back from the enquiry
	 * plan and opens similar courses whatever the result code. Any other request, 151 included, is
	 * ignored.
	 */
	@Override
	public void onActivityResult(int request, int response, Intent data) {

		switch (request) {
		case 4000:
			if (courseBundle.getString("Login_Navigation") != null && courseBundle.getString("Login_Navigation").equalsIgnoreCase("LOGIN_NAVIGATION")) {

				Intent intent = new Intent(getActivity(),MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);


			}
			break;
			case 4001:
				SimilarCourse similarCourse=new SimilarCourse();
				Bundle courseId = new Bundle();
				courseId.putString("courseID",CourseItemActivity.this.courseId);
				similarCourse.setArguments(courseId);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content_frame,similarCourse, "Similar Courses");
				ft.addToBackStack("Similar Courses");
				ft.commit();
				break;

		default:
			break;
		}
	}

	/**
	 * The parameter named directory is the target file itself. The connection is wrapped by
	 * Firebase Performance for monitoring. The body is copied through a 1 MiB buffer, and
	 * brochureDownloaded is set only after the copy finishes. Any exception leaves it false.
	 */
	public void downloadFile(String fileURL, File  directory) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {
			
			URL url = new URL(fileURL);
			
		  urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		  urlConnection.connect();
		 
		  inputStream = urlConnection.getInputStream();
		   fileOutputStream = new FileOutputStream(directory);
		  		  
			    urlConnection.getContentLength();
		 
		        byte[] buffer = new byte[1024*1024];
		        int bufferLength = 0;
		        // read blocks until at least one byte is available, so the loop ends only at end
		        // of stream, when read returns -1.
		        while ((bufferLength = inputStream.read(buffer)) > 0) {
		            fileOutputStream.write(buffer, 0, bufferLength);
		        }
		        // Closing here and again in finally does no harm, because closing an already
		        // closed FileOutputStream does nothing.
		        fileOutputStream.close();
		        brochureDownloaded = true;
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// disconnect runs on every path, after the streams are closed, and releases the
			// connection.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

	}
}
