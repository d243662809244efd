/*
 * Shows an interview invite and lets the user book one time slot from the dates the recruiter has
 * offered. onCreateView reads the invite from the arguments, fills the recruiter header and starts
 * LongOperation. That task posts a six-month date range off the UI thread and parses the reply
 * into slotsData, a date-keyed map kept in response order. When dates are present,
 * DateSlotsAdapter renders one tile per date plus a trailing full-calendar tile, and the Am and Pm
 * sections are drawn as wrapping rows of slot labels. Tapping a date rebuilds both sections,
 * tapping a slot stores its label in selectedText, and the book button sends selectedDate and the
 * slot's start time through BookSlotService. The listeners, tasks and layout callbacks share the
 * selection fields, the highlighted views ll_Layout and tvView, and the per-section row start
 * indexes.
 */
package com.welmero.android.interviewinvite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Am;
import com.welmero.android.model.DataArray;
import com.welmero.android.model.InterviewInvite;
import com.welmero.android.model.InterviewSlots;
import com.welmero.android.model.Interviews;
import com.welmero.android.model.Pm;
import com.welmero.android.model.Slots;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterviewRecentBookFragment extends Fragment {

	/**
	 * Invite passed under the "extra_interview" argument; every request payload and tracking event
	 * reads its recruiter and calendar info, so it must be non-null once a listener fires.
	 */
	private Interviews mInterview;
	
	private ImageView recruiterImage,imageView_emptyscreen;
	private CardView card_clicktocategory;
	/**
	 * tvView holds the slot label tapped last, shared by the Am and Pm rows, so only one slot in
	 * either section is highlighted at a time.
	 */
	private TextView recruitername,recruiterposition,pmIcon,amIcon,amSlotsNumber,pmSlotsNumber,jobTitle,tvTitle,tvView,mMessageView,tv_line2,tv_oppsmsg,tv_buttonaction;
	private TextView timings,timingsRec;
	private RelativeLayout amLayout,pmLayout,relativeLayout;
	View view1;
	private View line;
	/**
	 * Date tile currently drawn as selected; instantiateItem sets it for position 0 and
	 * linearClickDate swaps it, restoring the old tile's look first.
	 */
	public LinearLayout ll_Layout;
	private ImageLoader loader;
	private LinearLayout jobdeatillayout,ll_amSlots,ll_pmSlots,linearLayout,ll_emptyscreen;
	private Context ctx;
	private Button bookSlotButton;
	private ProgressDialog mProgressDialog;
	private ViewPager viewpagerDates;
	private String prevMonth =null;
	private DateSlotsAdapter dateSlotsAdapter;
	/**
	 * Date key to its slots, filled by parseDataResponse; LinkedHashMap keeps the order the reply
	 * lists the dates in, which becomes the pager order, and a repeated date overwrites the
	 * earlier value but keeps its first position.
	 */
	private LinkedHashMap<String, Slots> slotsData =new LinkedHashMap<String, Slots>();
	private boolean isReschedule=false;
	/**
	 * Paddings and margins here are raw pixels passed straight to setPadding and setMargins, not
	 * dp.
	 */
	private int eLinePadding=14;	
	private int ePadding=18;
	/**
	 * Measured width of the newest Am row, written by its layout listener and used as the wrap
	 * limit in drawViewItemsSelected.
	 */
	private int parentWidth=0;
	private int lastSelectedWidth=0;
	/**
	 * Null sends a successful booking back through the back stack; any non-null value restarts
	 * MainActivity instead.
	 */
	private String origin=null;
	private int parentWidthSelectedInit=0;
	/**
	 * Index of the first Am slot the next row starts with; set when a row overflows and reset to 0
	 * once the last slot is placed, so the next date starts from the top.
	 */
	private int initChildCountSelected=0;
	/**
	 * Applied with TextView.setTextSize(float), so it is read as sp.
	 */
	private float textSize=12.0f;
	private int eMargin=14;
	private boolean isCompletedSelected=false;
	private int lastSelectedWidthPM=0;
	private int parentWidthSelectedPM=0;
	private int initChildCountSelectedPM=0;
	private LinearLayout childLayoutsSelected;
	private boolean isCompletedSelectedPM=false;
	private DisplayImageOptions options;
	private LinearLayout childLayoutsSelectedAM,childLayoutsSelectedPM;
	private	List<com.welmero.android.model.Am> arrAMSlots=new ArrayList<com.welmero.android.model.Am>();
	private	List<com.welmero.android.model.Pm> arrPMSlots=new ArrayList<com.welmero.android.model.Pm>();
	/**
	 * selectedText is the trimmed "from-to" label of the tapped slot, empty meaning nothing
	 * picked; selectedDate is the key of the highlighted date tile.
	 */
	private String selectedText="",selectedDate="";
	
	/**
	 * Builds image options that round the recruiter photo with radius 90 and show R.mipmap.img
	 * while loading, for empty URIs and on failure, then initialises the ImageLoader singleton
	 * with them. loader stays null when there is no activity, and onCreateView relies on it for
	 * the photo.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
		
		if (getActivity() != null) {
			options = new DisplayImageOptions.Builder()
             .displayer(new RoundedBitmapDisplayer(90))
             .showImageOnLoading(R.mipmap.img)
             .showImageForEmptyUri(R.mipmap.img)
             .showImageOnFail(R.mipmap.img)
             .cacheInMemory(true)
             .cacheOnDisc(true)
             .build();
			
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
             .defaultDisplayImageOptions(options)
             .build();
			
			loader = ImageLoader.getInstance();
			loader.init(config);
		}
	}

	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	

	/**
	 * Needs a MainActivity host, since the toolbar fields are reached through a cast, and a
	 * non-null arguments bundle. The root is inflated without a parent, and all view lookups
	 * happen before the request starts, because LongOperation's callback writes into these views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.interview_recentcalendar_fragment, null);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).toolbarTitle.setText("Book Slot");
		((MainActivity) getActivity()).toolbar_search.setVisibility(View.INVISIBLE);
		((MainActivity) getActivity()).toolbar_filter.setVisibility(View.INVISIBLE);
		((MainActivity) getActivity()).toolbar_search.setText("\ue81a");
		((MainActivity) getActivity()).toolbar_filter.setText("\ue81b");
		((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
		
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
		((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);
		
		// isReschedule is false and origin is null when their keys are absent, as Bundle defaults
		// give.
		mInterview = getArguments().getParcelable("extra_interview");
		origin = getArguments().getString("origin");
		isReschedule = getArguments().getBoolean("isReschedule");
		
		jobdeatillayout=(LinearLayout)rootView.findViewById(R.id.jobdeatillayout);		
		recruiterImage=(ImageView)rootView.findViewById(R.id.recruiterImage);
		recruitername=(TextView)rootView.findViewById(R.id.recruitername);
		recruiterposition=(TextView)rootView.findViewById(R.id.recruiterposition);
		timings=(TextView)rootView.findViewById(R.id.timings);
		timingsRec=(TextView)rootView.findViewById(R.id.timingsRec);
		viewpagerDates=(ViewPager)rootView.findViewById(R.id.viewpagerDates);
		amLayout=(RelativeLayout)rootView.findViewById(R.id.amLayout);
		pmLayout=(RelativeLayout)rootView.findViewById(R.id.pmLayout);
		line=(View)rootView.findViewById(R.id.line);
		relativeLayout=(RelativeLayout)rootView.findViewById(R.id.relativeLayout);
		card_clicktocategory=(CardView)rootView.findViewById(R.id.card_clicktocategory);
		amSlotsNumber=(TextView)rootView.findViewById(R.id.slotsNumberAM);
		pmSlotsNumber=(TextView)rootView.findViewById(R.id.slotsNumberPM);
		ll_amSlots=(LinearLayout)rootView.findViewById(R.id.ll_amSlots);
		ll_pmSlots=(LinearLayout)rootView.findViewById(R.id.ll_pmSlots);
		bookSlotButton=(Button)rootView.findViewById(R.id.bookSlotButton);
		linearLayout=(LinearLayout)rootView.findViewById(R.id.linearLayout);
		
		ll_emptyscreen = (LinearLayout) rootView.findViewById(R.id.ll_emptyscreen);
		imageView_emptyscreen = (ImageView) rootView.findViewById(R.id.imageView_emptyscreen);
		mMessageView	= (TextView) rootView.findViewById(R.id.job_listing_message);
		tv_line2=(TextView)rootView.findViewById(R.id.tv_line2);
		tv_oppsmsg=(TextView)rootView.findViewById(R.id.tv_oppsmsg);
		tv_buttonaction=(TextView)rootView.findViewById(R.id.tv_buttonaction);
		
		view1=(View)rootView.findViewById(R.id.view1);
		// Kept hidden until LongOperation finds no dates or the request fails.
		ll_emptyscreen.setVisibility(View.GONE);
			
		amIcon=(TextView)rootView.findViewById(R.id.amIcon);
		pmIcon=(TextView)rootView.findViewById(R.id.pmIcon);
		amIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		pmIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		
 		amIcon.setText("\ue8ff");
 		pmIcon.setText("\ue8fc");
		
 		
		
		// Without an invite no request is made and the header and slot area stay as inflated.
		if (mInterview != null) {
			
			loader.displayImage(mInterview.getRecruiter().getImageUrl(), recruiterImage, options);
			recruitername.setText(mInterview.getRecruiter().getName());
			recruiterposition.setText(mInterview.getRecruiter().getDesignation());

			String type="";
			
			// Only interview type "1" is shown as Face to Face; null or any other value falls to
			// Telephonic.
			if(mInterview.getCalendarInfo().getInterviewType()!=null && mInterview.getCalendarInfo().getInterviewType().contentEquals("1"))
				type="Face to Face";
			else
				type="Telephonic";
			
			// Built as HTML so Html.fromHtml renders three colored spans in one TextView, with the
			// type and job title inserted into the middle and last span.
			String pText="<font color=#149078>Congratulations!</font> <font color=#707070> You have been shortlisted for a "+type+" interview for </font> <font color=#000000>"+mInterview.getCalendarInfo().getJobTitle()+"</font>";
			timings.setText(Html.fromHtml(pText));
			timingsRec.setText("Please select date from dates below given by "+mInterview.getRecruiter().getName());
			
			// Runs the slot fetch; its onPostExecute either fills the pager or switches to the
			// empty screen.
			new LongOperation().execute();
		}
		
		// Restarts MainActivity with CLEAR_TOP and CLEAR_TASK, so the current task is cleared and
		// the app returns to a fresh main screen.
		tv_buttonaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);	
				ll_emptyscreen.setVisibility(View.GONE);
			}
		});
		
		// Opens the recruiter profile only when online and the recruiter id is non-empty;
		// replacing content_frame and adding to the back stack lets Back return here. The photo
		// listener below does the same.
		jobdeatillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (AccountUtils.checkInternetConnection()) {
					if (mInterview.getRecruiter().getId() != null && mInterview.getRecruiter().getId().length() > 0) {
						
						Bundle bundle = new Bundle();
						bundle.putString("recruiterId", mInterview.getRecruiter().getId());
						RecruiterFragment recruiterFragment = new RecruiterFragment();
						recruiterFragment.setArguments(bundle);
						FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.content_frame,recruiterFragment, "Recruiter Profile");
						transaction.addToBackStack("Recruiter Profile");
						transaction.commit();
					}
				}
			}
		});
 		
 		recruiterImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (AccountUtils.checkInternetConnection()) {
					if (mInterview.getRecruiter().getId() != null && mInterview.getRecruiter().getId().length() > 0) {
						
						Bundle bundle = new Bundle();
						bundle.putString("recruiterId", mInterview.getRecruiter().getId());
						RecruiterFragment recruiterFragment = new RecruiterFragment();
						recruiterFragment.setArguments(bundle);
						FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.content_frame,recruiterFragment, "Recruiter Profile");
						transaction.addToBackStack("Recruiter Profile");
						transaction.commit();
					}
				}
			}
		});
 		
 		// Booking needs a connection and a picked slot; each failing check shows its own toast and
 		// sends nothing. The tracking event is logged only for a signed-in user, before the
 		// request starts.
 		bookSlotButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(AccountUtils.checkInternetConnection()){
					
					if(selectedText!=null && selectedText.length()>0){
						
						if(AccountUtils.getUser()!=null){
							AccountUtils.trackEvents("My Interviews","jsBook","Origin = My Interviews"+", UserId="+AccountUtils.getUser().getId()+",Source= QuickSelect"+",Recruiter Id= "+mInterview.getRecruiter().getId()+" ,CalendarId= "+mInterview.getCalendarInfo().getCalendarId(), null);
						}
						
						BookSlotService book = new BookSlotService();
						book.execute();
					}
					else
					{
						Toast.makeText(getActivity(), "Please select slot time first.", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return rootView;
	}
	
	/**
	 * Posts to the UI thread so the dialog can be requested from any thread; the context is the
	 * activity stored in onCreate.
	 */
	public void showPleaseWaitProgressDialog(final Context context) {

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				showProgressDialog(context,R.string.dialog_please_wait);
			}
		});
	}
	
	/**
	 * Returns quietly when detached. Any open dialog is dismissed first so only one exists, and
	 * the new one cannot be cancelled by Back or an outside touch, so the user waits for the task
	 * to end.
	 */
	public void showProgressDialog(Context context,int message) {

		if (InterviewRecentBookFragment.this.getActivity() == null) {
			return;
		} else {
			
			hideProgressDialog();
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(mProgressDialog.getContext().getString(message));
			mProgressDialog.show();
		}
	}

	/**
	 * Clears the field after dismissing so repeated calls do nothing; exceptions from dismiss are
	 * printed and swallowed.
	 */
	public void hideProgressDialog() {
		
		try
		{
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the offered dates and slots. The returned status is null when a reply arrived,
	 * whether or not it held dates, and "error" when the request threw IOException.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(ctx);
		}
		
		@Override
		protected String doInBackground(String... params) {

			JSONParser httpProvider = new JSONParser();
			JSONObject deviceObj = null;

			String status = null;
			
			try {
				
				// The Z pattern writes the zone as a numeric offset such as +0530, and Locale.US
				// keeps the digits ASCII whatever the device locale is.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
				String formattedDate = df.format(Calendar.getInstance().getTime());
				
				Calendar c = Calendar.getInstance(); 
				// Calendar month arithmetic, so the window ends six calendar months ahead, with
				// the day clamped when the target month is shorter.
				c.add(Calendar.MONTH, 6);
				Date resultdate = new Date(c.getTimeInMillis());
				String fromDate = df.format(resultdate);
				
				deviceObj = new JSONObject();
				deviceObj.put("from",formattedDate);
				deviceObj.put("to", fromDate);
				deviceObj.put("slotId", mInterview.getCalendarInfo().getSlotId());
				// "format" and "type" are sent with constant values on every request; only the
				// date window and slot id vary.
				deviceObj.put("format", "nestedArray");
				deviceObj.put("type", "latest");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The whole JSON body travels as a single form field named "payload".
			nameValuePairs.add(new BasicNameValuePair("payload", deviceObj.toString()));
			JSONObject response=null;
			try {
				// The calendar id is part of the request path, so each invite queries its own
				// calendar.
				response = httpProvider.postHttpRequest("https://calendar-api.example/calendar/v1/wrapper/calid-"+mInterview.getCalendarInfo().getCalendarId()+"/slots", nameValuePairs);
			} catch (IOException e) {
				response=null;
				e.printStackTrace();
			}
			
			// A failed request leaves slotsData empty and returns a non-null status, so
			// onPostExecute can tell it from a reply without slots.
			if(response!=null){
				parseDataResponse(response);
			}else{
				status="error";
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// The task can finish after the fragment is detached; touching views or resources then
			// would fail, so it stops.
			if (getActivity() == null) {
				return;
			}
			
			// An empty map hides the date pager, the slot sections and the button, and shows the
			// empty screen, worded as a connection error when the request failed.
			if(slotsData!=null && slotsData.size() > 0){
				
				// Builds the pager and slot rows before the dialog is dismissed, so the user never
				// sees an empty slot area between the two.
				setAdapterData();	
				hideProgressDialog();
			}
			else
			{
				hideProgressDialog();
				
				relativeLayout.setVisibility(View.GONE);
				card_clicktocategory.setVisibility(View.GONE);
				linearLayout.setVisibility(View.GONE);
				bookSlotButton.setVisibility(View.GONE);
				
				setEmptyScreenDataVisibile();
				// Only a failed request returns a non-null status, which replaces the empty-screen
				// text with a connection message.
				if(result!=null){
					mMessageView.setText("Please check internet connection.");
				}
			}
		}
	}
	
	/**
	 * Maps the reply with Gson and adds one map entry per date only when the status code is 200
	 * and a date array exists. An exception on one entry is printed and that entry skipped, so the
	 * other dates still load.
	 */
	private void parseDataResponse(JSONObject basicJsonResponse) {
		
		InterviewSlots interviewSlots = GsonContextLoader.getGsonContext().fromJson(basicJsonResponse.toString(), InterviewSlots.class);
		
		if (basicJsonResponse != null && interviewSlots.getStatus().getCode() == 200) {

			if (interviewSlots.getData().getDataArray() != null) {

				for (int i = 0; i < interviewSlots.getData().getDataArray().length; i++) {
					try {
						
						DataArray dataArray = interviewSlots.getData().getDataArray()[i];
						slotsData.put(dataArray.getDate(), dataArray.getSlots());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the map keys, in order, into the list the adapter uses to turn a page position into a
	 * date key. Callers run it only with at least one date, so value.get(0) exists. The first date
	 * starts selected and its Am and Pm sections are drawn at once without a tap.
	 */
	private void setAdapterData(){
		
		ArrayList<String> value = new ArrayList<String>();
		
		for (String key : slotsData.keySet()) {
			value.add(key);
		}
		
		dateSlotsAdapter = new DateSlotsAdapter(getActivity(), slotsData, value);
		viewpagerDates.setAdapter(dateSlotsAdapter);
		viewpagerDates.setCurrentItem(0);
		// The offscreen limit equals the number of dates, so with page 0 current every page, the
		// calendar tile included, stays alive; for 3 dates the count is 4 and a limit of 3 keeps
		// pages 1 to 3 beside page 0.
		viewpagerDates.setOffscreenPageLimit(slotsData.size());
		selectedDate=value.get(0);
		
		// The Am section shows its count and rows only when the first date has Am entries;
		// otherwise the section and the divider line are hidden.
		if(slotsData!=null && slotsData.get(value.get(0)).getAm()!=null && slotsData.get(value.get(0)).getAm().length>0){
			
			amSlotsNumber.setText(slotsData.get(value.get(0)).getAm().length +" Slots Available");
			arrAMSlots=Arrays.asList(slotsData.get(value.get(0)).getAm());
			inflateAMSlots();
			
		}else{
			amLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		
		// Same for Pm; either section being empty hides the divider.
		if(slotsData!=null && slotsData.get(value.get(0)).getPm()!=null && slotsData.get(value.get(0)).getPm().length>0){
			
			pmSlotsNumber.setText(slotsData.get(value.get(0)).getPm().length +" Slots Available");
			arrPMSlots=Arrays.asList(slotsData.get(value.get(0)).getPm());
			inflatePMSlots();
			
		}else{
			pmLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shared by every pager tile. Tiles with a tag are dates and switch the selection; the
	 * trailing calendar tile has no tag and opens InterviewBookFragment instead.
	 */
	private OnClickListener linearClickDate = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Cleared on any tile tap, so a slot picked under the previous date cannot be booked
			// against the new one.
			selectedText="";
			
			if(v.getTag()!=null){
				
				if (ll_Layout != null) {
					
					// Walks the tile as built by recentdate_viewpager_cell: the tile's first child
					// is the CardView, whose first child is a LinearLayout whose first child is
					// the date text.
					CardView cv_mainBg = (CardView) ll_Layout.getChildAt(0);
					LinearLayout ll_text = (LinearLayout) cv_mainBg.getChildAt(0);
					
					TextView tv_monthTxt = (TextView) ll_text.getChildAt(0);
					
					cv_mainBg.setCardElevation(0);
					cv_mainBg.setBackgroundResource(R.mipmap.cal_bg);
					tv_monthTxt.setTextColor(getResources().getColor(R.color.black_color));
					ll_Layout = null;
				}
				
				if(AccountUtils.getUser()!=null){
					AccountUtils.trackEvents("My Interviews","jsAvailableDates","Origin = My Interviews"+", UserId="+AccountUtils.getUser().getId()+",Recruiter Id= "+mInterview.getRecruiter().getId()+" ,CalendarId= "+mInterview.getCalendarInfo().getCalendarId(), null);
				}
				
				ll_Layout = (LinearLayout) v;
				final CardView cv_mainBg = (CardView) ll_Layout.getChildAt(0);		 
				LinearLayout ll_text = (LinearLayout) cv_mainBg.getChildAt(0);
				
				TextView tv_monthTxt = (TextView) ll_text.getChildAt(0);
				
				cv_mainBg.setCardElevation(0);
				cv_mainBg.setBackgroundResource(R.mipmap.cal_dark_bg);
				tv_monthTxt.setTextColor(getResources().getColor(R.color.green_color));
				// The tag set in instantiateItem is the date key from slotsData.
				final String dateKey=v.getTag().toString();
				selectedDate=dateKey;
				
				// Everything is hidden before the staged rebuild below, so stale rows and the
				// button never show under the new date.
				amLayout.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				pmLayout.setVisibility(View.GONE);
				bookSlotButton.setVisibility(View.GONE);
				
				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						
						ll_amSlots.removeAllViews();
						ll_pmSlots.removeAllViews();
						
						if(slotsData!=null && slotsData.get(dateKey).getAm()!=null && slotsData.get(dateKey).getAm().length>0){
							
							amLayout.setVisibility(View.VISIBLE);
							amSlotsNumber.setText(slotsData.get(dateKey).getAm().length +" Slots Available");
							arrAMSlots=Arrays.asList(slotsData.get(dateKey).getAm());
							inflateAMSlots();
							
						}else{
							amLayout.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
						}
					}
				}, 100);
				
				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						
						// A later tap on another date drops this step.
						if(!dateKey.equals(selectedDate)){
							return;
						}
						
						if(slotsData!=null && slotsData.get(dateKey).getPm()!=null && slotsData.get(dateKey).getPm().length>0){
							
							line.setVisibility(View.VISIBLE);
							pmLayout.setVisibility(View.VISIBLE);
							pmSlotsNumber.setText(slotsData.get(dateKey).getPm().length +" Slots Available");
							arrPMSlots=Arrays.asList(slotsData.get(dateKey).getPm());
							
							inflatePMSlots();
							
						}else{
							pmLayout.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
							// With no Pm entries the button appears at once instead of waiting for
							// the 400 ms step.
							bookSlotButton.setVisibility(View.VISIBLE);
						}
					}
				}, 200);
				
				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						bookSlotButton.setVisibility(View.VISIBLE);
					}
				}, 400);
				
			}else{
				
				if(AccountUtils.getUser()!=null){
					AccountUtils.trackEvents("My Interviews","jsViewCalendar","Origin = My Interviews"+", UserId="+AccountUtils.getUser().getId()+",Recruiter Id= "+mInterview.getRecruiter().getId()+" ,CalendarId= "+mInterview.getCalendarInfo().getCalendarId(), null);
				}
				
				// The full calendar gets the same invite and reschedule flag, so a booking made
				// there follows the same rules.
				Bundle dataForBundle = new Bundle();
				dataForBundle.putParcelable("extra_interview",mInterview);
				dataForBundle.putBoolean("isReschedule", isReschedule);
				
				InterviewBookFragment interviewBookFragment = new InterviewBookFragment();
				interviewBookFragment.setArguments(dataForBundle);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content_frame, interviewBookFragment, "Job Detail");
				transaction.addToBackStack("Job Detail");
				transaction.commit();
			}
			
		}
	};
	
	/**
	 * Adds one empty row to ll_amSlots and fills it only after its first layout pass, when its
	 * measured width is known; the listener removes itself so it runs once per row.
	 * drawViewItemsSelected calls back here when a row overflows, so rows chain until every slot
	 * is placed. Exceptions are dropped without logging.
	 */
	private void inflateAMSlots() {

		try {
			childLayoutsSelectedAM = new LinearLayout(getActivity());
			childLayoutsSelectedAM.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			childLayoutsSelectedAM.setGravity(Gravity.LEFT);
			// parent layout padding
			childLayoutsSelectedAM.setPadding(ePadding, ePadding, ePadding, ePadding);
			childLayoutsSelectedAM.setBackgroundColor(getResources().getColor(R.color.white));
			childLayoutsSelectedAM.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					childLayoutsSelectedAM.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					parentWidth = childLayoutsSelectedAM.getMeasuredWidth();
					drawViewItemsSelected(childLayoutsSelectedAM, arrAMSlots);
				}
			});

			ll_amSlots.addView(childLayoutsSelectedAM);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Pm twin of inflateAMSlots, writing parentWidthSelectedPM and drawing through
	 * drawViewItemsSelectedPM; its vertical padding uses eLinePadding instead of ePadding.
	 */
	private void inflatePMSlots() {

		try {
			childLayoutsSelectedPM = new LinearLayout(getActivity());
			childLayoutsSelectedPM.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			childLayoutsSelectedPM.setGravity(Gravity.LEFT);
			// parent layout padding
			childLayoutsSelectedPM.setPadding(ePadding, eLinePadding, ePadding, eLinePadding);
			childLayoutsSelectedPM.setBackgroundColor(getResources().getColor(R.color.white));
			childLayoutsSelectedPM.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					childLayoutsSelectedPM.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					parentWidthSelectedPM = childLayoutsSelectedPM.getMeasuredWidth();
					drawViewItemsSelectedPM(childLayoutsSelectedPM, arrPMSlots);
				}
			});

			ll_pmSlots.addView(childLayoutsSelectedPM);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Places Am labels from initChildCountSelected onward into childLayout until the next one
	 * would not fit. Each label adds its measured width plus eMargin plus eMargin/4, that is +17
	 * px. With parentWidth 1000 and paddings 18+18 the limit is 964; labels 200 px wide sum to
	 * 217, 434, 651, 868, then 1085 at i=4, so four fit and slot 4 starts the next row.
	 */
	private void drawViewItemsSelected(LinearLayout childLayout,List<Am> listStr) {
	
		try {
			int childWidth = 0;
			
			int childCount  = arrAMSlots.size();
			for (int i = initChildCountSelected; i < childCount; i++) {
				TextView tv = new TextView(getActivity());
				// Three spaces each side widen the label; comparisons below trim them, so
				// selectedText holds just "from-to".
				tv.setText("   "+listStr.get(i).getFrom() +"-"+ listStr.get(i).getTo()+"   ");
				tv.setTag(R.id.name, listStr.get(i));
			
				// Redraws keep a picked slot highlighted by matching its trimmed label, ignoring
				// case.
				if(selectedText.length()>0 && selectedText.equalsIgnoreCase(tv.getText().toString().trim()))
				{
					tv.setBackgroundResource(R.mipmap.slot_bg);
					// The color set second replaces the slot_bg drawable, so a selected label
					// shows a flat green fill.
					tv.setBackgroundColor(getResources().getColor(R.color.green_color));
					tv.setTextColor(getResources().getColor(R.color.white));
				}
				else
				{
					tv.setTextColor(getResources().getColor(R.color.black_color));
					tv.setBackgroundResource(R.mipmap.slot_bg);
				}
				
				tv.setSingleLine(true);
				tv.setTextSize(textSize);
				tv.setGravity(Gravity.CENTER);
				tv.setId(i);
				
				// Records the tapped label in selectedText, restores the previously selected label
				// to the plain look and highlights this one, then remembers it in tvView.
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						if(AccountUtils.getUser()!=null){
							AccountUtils.trackEvents("My Interviews","jsAvailableDateSlot","Origin = My Interviews"+", UserId="+AccountUtils.getUser().getId()+",Recruiter Id= "+mInterview.getRecruiter().getId()+" ,CalendarId= "+mInterview.getCalendarInfo().getCalendarId(), null);
						}
						
						TextView tv = (TextView) view;
						selectedText=tv.getText().toString().trim();
						tv.setText("   "+tv.getText().toString().trim()+"   ");
						
						if(tvView != null){
							tvView.setTextColor(getResources().getColor(R.color.black_color));
							tvView.setBackgroundResource(R.mipmap.slot_bg);
							tvView.setPadding(ePadding, ePadding, ePadding, ePadding);
							tvView.setSelected(false);
						}
						
						if(selectedText.length()>0 && selectedText.equalsIgnoreCase(tv.getText().toString().trim()))
						{
							tv.setBackgroundResource(R.mipmap.slot_bg);
							tv.setBackgroundColor(getResources().getColor(R.color.green_color));
							tv.setTextColor(getResources().getColor(R.color.white));
							tv.setPadding(ePadding, ePadding, ePadding, ePadding);
							tv.setSelected(true);
						}
						
						tvView = tv;
					}
				});
				
				tv.setPadding(ePadding, ePadding, ePadding, ePadding);
				// A zero spec is MeasureSpec.UNSPECIFIED, giving the label's natural single-line
				// width with padding before it joins any parent.
				tv.measure(0, 0);
				
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				layoutParam.setMargins(eMargin,0,0,0);
				tv.setLayoutParams(layoutParam);
				
				lastSelectedWidth += tv.getMeasuredWidth()+eMargin+(eMargin/4);
				// get the width(in px) of each child textview and each text margin
				childWidth += tv.getMeasuredWidth()+eMargin+(eMargin/4);

				// as child layout is Horizontal Linear Layout, so parentWidth is not yet known because initially parent layout match_parent
				// So excuting in the ViewTreeObserver, so that we can get the parent width, and if the layout width goes beyond the parent width
				// the need to break the text into other line
				
				if (childWidth >= parentWidth - childLayout.getPaddingLeft() - childLayout.getPaddingRight()) {
					// The overflowing label is not added here; the next row re-creates it from
					// this index.
					initChildCountSelected=i;
					inflateAMSlots();
					break;
				} else
					childLayout.addView(tv);

				// last child placed: reset the start index
				if (i == childCount - 1) {
					initChildCountSelected=0;
					isCompletedSelected = true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pm twin of drawViewItemsSelected, using arrPMSlots, parentWidthSelectedPM and
	 * initChildCountSelectedPM; labels, widths and click handling work the same way.
	 */
	private void drawViewItemsSelectedPM(LinearLayout childLayoutPM,List<Pm> listStr) {
	
		try {
			int childWidth = 0;
			
			int childCount  = arrPMSlots.size();
			for (int i = initChildCountSelectedPM; i < childCount; i++) {
				final TextView tv = new TextView(getActivity());
				tv.setText("   "+listStr.get(i).getFrom() +"-"+ listStr.get(i).getTo()+"   ");
				tv.setTag(R.id.name, listStr.get(i));
				
				if(selectedText.length()>0 && selectedText.equalsIgnoreCase(tv.getText().toString().trim()))
				{
					tv.setBackgroundResource(R.mipmap.slot_bg);
					tv.setBackgroundColor(getResources().getColor(R.color.green_color));
					tv.setTextColor(getResources().getColor(R.color.white));
				}
				else
				{
					tv.setTextColor(getResources().getColor(R.color.black_color));
					tv.setBackgroundResource(R.mipmap.slot_bg);
				}
				
				tv.setSingleLine(true);
				tv.setTextSize(textSize);
				tv.setGravity(Gravity.CENTER);
				tv.setId(i);
				
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						if(AccountUtils.getUser()!=null){
							AccountUtils.trackEvents("My Interviews","jsAvailableDateSlot","Origin = My Interviews"+", UserId="+AccountUtils.getUser().getId()+",Recruiter Id= "+mInterview.getRecruiter().getId()+" ,CalendarId= "+mInterview.getCalendarInfo().getCalendarId(), null);
						}
						
						TextView tv = (TextView) view;
						selectedText=tv.getText().toString().trim();
						tv.setText("   "+tv.getText().toString().trim()+"   ");
						
						if(tvView != null){
							tvView.setTextColor(getResources().getColor(R.color.black_color));
							tvView.setBackgroundResource(R.mipmap.slot_bg);
							tvView.setPadding(ePadding, ePadding, ePadding, ePadding);
							tvView.setSelected(false);
						}
						
						if(selectedText.length()>0 && selectedText.equalsIgnoreCase(tv.getText().toString().trim()))
						{
							tv.setBackgroundResource(R.mipmap.slot_bg);
							tv.setBackgroundColor(getResources().getColor(R.color.green_color));
							tv.setTextColor(getResources().getColor(R.color.white));
							tv.setPadding(ePadding, ePadding, ePadding, ePadding);
							tv.setSelected(true);
						}
						
						tvView = tv;
					}
				});
				
				tv.setPadding(ePadding, ePadding, ePadding, ePadding);
				tv.measure(0, 0);
				
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				layoutParam.setMargins(eMargin,0,0,0);
				tv.setLayoutParams(layoutParam);
				
				lastSelectedWidthPM += tv.getMeasuredWidth()+eMargin+(eMargin/4);
				// get the width(in px) of each child textview and each text margin
				childWidth += tv.getMeasuredWidth()+eMargin+(eMargin/4);

				// as child layout is Horizontal Linear Layout, so parentWidth is not yet known because initially parent layout match_parent
				// So excuting in the ViewTreeObserver, so that we can get the parent width, and if the layout width goes beyond the parent width
				// the need to break the text into other line
				if (childWidth >= parentWidthSelectedPM - childLayoutPM.getPaddingLeft() - childLayoutPM.getPaddingRight()) {
					// The overflowing Pm label is re-created as the first one of the next row.
					initChildCountSelectedPM=i;
					inflatePMSlots();
					break;
				} else
					childLayoutPM.addView(tv);

				// last child placed: reset the start index
				if (i == childCount - 1) {
					initChildCountSelectedPM=0;
					isCompletedSelectedPM = true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One page per date key plus a trailing calendar tile. value maps a page position to its key
	 * in data, and both come from setAdapterData in the same order.
	 */
	class DateSlotsAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;
		LinkedHashMap<String, Slots> data=new LinkedHashMap<String, Slots>();
		ArrayList<String>value=new ArrayList<String>();

		public DateSlotsAdapter(Context context, LinkedHashMap<String, Slots> data,ArrayList<String>value) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data=data;
			this.value=value;
		}
		
		/**
		 * Picks the share of the pager width each tile takes from the screen density. The context
		 * must be MainActivity because of the cast, and the width read here is not used in the
		 * result.
		 */
		private float getPageWidthFraction() {
			
			int desity = mContext.getResources().getDisplayMetrics().densityDpi;
			DisplayMetrics metrics = new DisplayMetrics();
			
			((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			float sliderFactor = 0.4f; //Default factor
			
			// Any density not listed keeps 0.4, and only xxhdpi gets narrower tiles.
			switch (desity) {
			case DisplayMetrics.DENSITY_LOW:
				sliderFactor = 0.4f;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				sliderFactor = 0.4f;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				sliderFactor = 0.4f;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				sliderFactor = 0.4f;
				break;
			case DisplayMetrics.DENSITY_420:
				sliderFactor = 0.4f;
				break;
			case DisplayMetrics.DENSITY_XXHIGH: // narrower pages on xxhdpi
				sliderFactor = 0.3f;
				break;
			case DisplayMetrics.DENSITY_560:
				sliderFactor = 0.4f;
				break;
			}
			
			// 0.4 shows two and a half tiles at once; 0.3 shows about three and a third.
			return sliderFactor;
		}
		
		@Override
		public float getPageWidth(int position) {
			return getPageWidthFraction();
		}

		@Override
		public int getCount() {
			// The extra page is the calendar tile at position data.size().
			return (data.size()+1);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * POSITION_NONE makes the pager rebuild every page when the data set changes instead of
		 * reusing old views.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Position 0 is drawn as the selected date and becomes ll_Layout; other date positions get
		 * the plain background, and position data.size() becomes the untagged calendar tile.
		 * Position 0 is always a date because the adapter is only built with at least one, so each
		 * tile is added to the pager once.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			View itemView = mLayoutInflater.inflate(R.layout.recentdate_viewpager_cell, container, false);
			LinearLayout ll_mainBg = (LinearLayout) itemView.findViewById(R.id.dateLayout);
			CardView cv_mainBg = (CardView) itemView.findViewById(R.id.card_view);
			
			TextView tv_monthTxt = (TextView) itemView.findViewById(R.id.textDate);
			TextView tv_monthAmount = (TextView) itemView.findViewById(R.id.textMonth);
			TextView tv_monthAmount1 = (TextView) itemView.findViewById(R.id.textDay);
			TextView tv_monthAmount2 = (TextView) itemView.findViewById(R.id.textSlotsCount);
			
			ll_mainBg.setOnClickListener(linearClickDate);
			
			if (position == 0) {
				
				ll_Layout = ll_mainBg;
				ll_Layout.setTag(value.get(position));
				
				cv_mainBg.setCardElevation(0);
				cv_mainBg.setBackgroundResource(R.mipmap.cal_dark_bg);
				
				setMargins(cv_mainBg, 20, 30, 20, 30);
				tv_monthTxt.setTextColor(getResources().getColor(R.color.green_color));
				
				if (data != null && data.size() > 0) {
					
					SimpleDateFormat inputFormat;
					// Keys are parsed as yyyy-MM-dd and shown as day of month, full month name and
					// short weekday in the device locale; a key that fails to parse leaves the
					// texts as inflated but the tile is still added.
					SimpleDateFormat outputFormat = new SimpleDateFormat("dd");
					SimpleDateFormat outputFormat1 = new SimpleDateFormat("MMMM");
					SimpleDateFormat outputFormat3 = new SimpleDateFormat("EEE");
					
					inputFormat = new SimpleDateFormat("yyyy-MM-dd");
						
					try {
						Date date = inputFormat.parse(value.get(position));
						String dateVal = outputFormat.format(date);
						String monthVal = outputFormat1.format(date);
						String day = outputFormat3.format(date);
						
						tv_monthTxt.setText(dateVal);
						tv_monthAmount.setText(monthVal);
						tv_monthAmount1.setText(day);
						
						Slots slot=data.get(value.get(position));
						
						int amSlots=0,pmSlots=0;
						
						if(slot.getAm()!=null && slot.getAm().length>0)
						{
							amSlots=slot.getAm().length;
						}
						
						if(slot.getPm()!=null && slot.getPm().length>0)
						{
							pmSlots=slot.getPm().length;
						}
						
						// Total of both sections; exactly 1 reads "1 Slot", any other count, 0
						// included, uses "Slots".
						int totalSlots=amSlots+pmSlots;
						
						if(totalSlots==1){
							tv_monthAmount2.setText(totalSlots + " Slot");
						}else{
							tv_monthAmount2.setText(totalSlots + " Slots");
						}
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				((ViewPager) container).addView(itemView);
			}
			
			if (position < data.size()&& position!=0) {
				
				ll_mainBg.setTag(value.get(position));
				cv_mainBg.setCardElevation(0);
				cv_mainBg.setBackgroundResource(R.mipmap.cal_bg);
				setMargins(cv_mainBg, 20, 30, 20, 30);
				
				if (data != null && data.size() > 0) {
					
					SimpleDateFormat inputFormat;
					SimpleDateFormat outputFormat = new SimpleDateFormat("dd");
					SimpleDateFormat outputFormat1 = new SimpleDateFormat("MMMM");
					SimpleDateFormat outputFormat3 = new SimpleDateFormat("EEE");
					
					inputFormat = new SimpleDateFormat("yyyy-MM-dd");
						
					try {
						Date date = inputFormat.parse(value.get(position));
						String dateVal = outputFormat.format(date);
						String monthVal = outputFormat1.format(date);
						String day = outputFormat3.format(date);
						
						tv_monthTxt.setText(dateVal);
						tv_monthAmount.setText(monthVal);
						tv_monthAmount1.setText(day);
						
						Slots slot=data.get(value.get(position));
						
						int amSlots=0,pmSlots=0;
						
						if(slot.getAm()!=null && slot.getAm().length>0)
						{
							amSlots=slot.getAm().length;
						}
						
						if(slot.getPm()!=null && slot.getPm().length>0)
						{
							pmSlots=slot.getPm().length;
						}
						
						int totalSlots=amSlots+pmSlots;
						
						if(totalSlots==1){
							tv_monthAmount2.setText(totalSlots + " Slot");
						}else{
							tv_monthAmount2.setText(totalSlots + " Slots");
						}
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				((ViewPager) container).addView(itemView);
			}
			else if(position==data.size())
			{
				// The calendar tile reuses the date cell: the date text shows an icon-font glyph
				// at 30 sp, the month text carries the label, and the weekday is hidden.
				tv_monthTxt.setTypeface(AccountUtils.fontelloTtfIconsFont());
				tv_monthTxt.setTextSize(30);
				tv_monthTxt.setText("\ue8d4");
				tv_monthAmount.setText("View Entire Calendar");
				tv_monthAmount.setGravity(Gravity.CENTER_HORIZONTAL);
				tv_monthAmount1.setVisibility(View.GONE);
				
				cv_mainBg.setCardElevation(0);
				cv_mainBg.setBackgroundResource(R.mipmap.cal_bg_cal);
				
				setMargins(cv_mainBg, 20, 30, 20, 30);
				((ViewPager) container).addView(itemView);
			}

			return itemView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cell layout's root is cast to LinearLayout here.
			container.removeView((LinearLayout) object);
		}
	}
	
	/**
	 * Pops the entry at entryIndex and every entry above it in one synchronous call. With 4
	 * entries and index 2, entries 2 and 3 go and 2 remain; with entryIndex or fewer entries
	 * nothing happens.
	 */
	public void popBackStackTillEntry(int entryIndex) {
		
		if (getActivity().getSupportFragmentManager() == null)
			return;
		if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= entryIndex) {
			return;
		}
		FragmentManager.BackStackEntry entry = getActivity().getSupportFragmentManager().getBackStackEntryAt(entryIndex);
		if (entry != null) {
			getActivity().getSupportFragmentManager().popBackStackImmediate(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	/**
	 * Sets margins in pixels only when the view's layout params support margins, and requests a
	 * layout so they take effect.
	 */
	private void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
	
	/**
	 * Books the slot in selectedText on selectedDate. The returned string is the raw reply JSON,
	 * or empty when the request threw or returned nothing.
	 */
	class BookSlotService extends AsyncTask<String, Void, String> {
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(ctx);
		}
		
		@Override
		protected String doInBackground(String... params) {

			String response="";
			
			try{
				String isRes="0";
				
				// The reschedule flag travels as the string "1" or "0".
				if(isReschedule){
					isRes="1";
				}
				
				JSONParser httpProvider = new JSONParser();
		        
		        // Labels are built as from + "-" + to, so the start time is the text before the
		        // first dash: "10:00-10:30" sends "10:00".
		        int index=selectedText.indexOf("-");
		        String time=selectedText.substring(0,index);
		       
				JSONObject deviceObj = new JSONObject();
				deviceObj.put("obfuscatedseekerId", AccountUtils.getobfuscatedUserId());
				// Calendar, slot and recruiter ids come from the invite; the seeker id comes from
				// AccountUtils.
				deviceObj.put("calendarId", mInterview.getCalendarInfo().getCalendarId());
				deviceObj.put("slotId", mInterview.getCalendarInfo().getSlotId());
				deviceObj.put("recId", mInterview.getRecruiter().getId());
				deviceObj.put("slotDate", selectedDate);
				deviceObj.put("slotTime", time);
				deviceObj.put("reschedule", isRes);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("payload", deviceObj.toString()));
				JSONObject res = httpProvider.postHttpRequest("https://bookings.example/calendar/v1/book", nameValuePairs);
				
				if(res!=null){
					response=res.toString();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
	
			super.onPostExecute(result);
		
			// The dialog is dismissed before the detach check, so it closes even when the fragment
			// is gone.
			hideProgressDialog();
			if (getActivity() == null) {
				return;
			}
			
			// An empty result covers every failure inside doInBackground, exceptions included, and
			// is reported as a timeout.
			if(result == null || result.length() == 0) {
				Toast.makeText(getActivity(), "Connection timeout", Toast.LENGTH_SHORT).show();
			} else {

				InterviewInvite interviewInvite=GsonContextLoader.getGsonContext().fromJson(result, InterviewInvite.class);
				
				if(result!=null){
					// On status 200 the server's message is shown and navigation follows origin:
					// null pops the back stack from entry 2, otherwise MainActivity restarts with
					// the task cleared. Any other code shows the server message, or a stock text
					// when it is empty.
					if(interviewInvite.getStatus().getCode()==200){
						
						String msg=interviewInvite.getStatus().getMessage();
						
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					
						if(origin==null){
							popBackStackTillEntry(2);
						}else{
							if(getActivity()!=null){
								Intent intent = new Intent(getActivity(), MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								getActivity().startActivity(intent);
							}
						}
						
					}else{
						
						String msg=interviewInvite.getStatus().getMessage();
						
						if(TextUtils.isEmpty(msg)){
							msg="Some error Occurred";
						}
						
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/**
	 * Defaults for the empty screen; onPostExecute overwrites the message afterwards when the
	 * request failed.
	 */
	private void setEmptyScreenDataVisibile() {
	
		view1.setVisibility(View.GONE);
		imageView_emptyscreen.setImageResource(R.mipmap.slot_icon);
		ll_emptyscreen.setVisibility(View.VISIBLE);
		tv_buttonaction.setText("Back to Jobfeed");
		tv_buttonaction.setBackgroundResource(R.mipmap.slot_bg);
		mMessageView.setText("All slots have already been booked for this job.");
		tv_line2.setVisibility(View.GONE);
		tv_oppsmsg.setVisibility(View.GONE);
		
	}
	
	/**
	 * A dialog still open when the fragment is destroyed is dismissed here, and exceptions from
	 * that are printed and ignored.
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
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
