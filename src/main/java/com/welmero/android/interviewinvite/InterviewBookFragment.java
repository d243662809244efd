/*
 * Shows an interview invitation and lets the user pick a date from a recruiter's open slots in a
 * month-by-month calendar. onCreateView fills the recruiter header from the Interviews argument
 * and starts LongOperation. LongOperation posts a six-month slot query to the calendar service and
 * passes the reply to parseDataResponse, which groups slot dates by month into monthDates and
 * indexes each date's slots in slotsByDate. Back on the main thread, onPostExecute turns each
 * month into a page through addMonth and setSlotData, which fill monthList, dayStatusByPage and
 * daySlotsByPage. setAdapterData then hands all of these to AdapterCalendar in the ViewPager.
 */
package com.welmero.android.interviewinvite;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.DataArray;
import com.welmero.android.model.InterviewSlots;
import com.welmero.android.model.Interviews;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It listens to its own ViewPager so the month title follows swipes as well as the arrow buttons.
 */
public class InterviewBookFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private AdapterCalendar adapterCalendar;
    private ViewPager calViewpager;
    private TextView recruitername, recruiterposition, timings, jobTitle, tvTitle;
    private LinearLayout linlyt_NextDay, linlyt_PreviousDay,jobdeatillayout;
    /**
     * The one progress dialog of this fragment; showProgressDialog replaces it and
     * hideProgressDialog nulls it, so at most one is shown.
     */
    private ProgressDialog mProgressDialog;
    private ImageView recruiterImage;
    private ImageLoader loader;
    private Interviews mInterview;
    private DisplayImageOptions options;
    private Context ctx;
    /**
     * Formatted yyyy-MM-dd; doInBackground sets it to today, then addMonth overwrites it with the
     * first page's date before it reaches AdapterCalendar.
     */
    private String currentDate;
    /**
     * One calendar per ViewPager page, in page order, so index i here is page i and the title is
     * read from it.
     */
    private List<GregorianCalendar> monthList = new ArrayList<GregorianCalendar>();
    /**
     * month is scratch space for stepping between pages; itemmonth is the calendar most recently
     * added to monthList.
     */
    private GregorianCalendar month,itemmonth;// calendar instances.
    /**
     * Page key, the page calendar formatted yyyy-MM-dd, to a map from unpadded day number to its
     * status text: a count followed by free, "less" or "booked".
     */
    private HashMap<String, HashMap<String,String>> dayStatusByPage = new HashMap<String, HashMap<String,String>>();
    /**
     * Same keys as dayStatusByPage, but each day maps to its DataArray, or to null when it has no
     * slots.
     */
    private HashMap<String, HashMap<String,DataArray>> daySlotsByPage = new HashMap<String, HashMap<String,DataArray>>();
    /**
     * startMonth holds the two-digit month of the last slot date setSlotData read, and setSlotData
     * compares it with today's month.
     */
    private String startTime,startMonth;
    /**
     * Month key of the list parseDataResponse is filling; it must be null when a parse starts so
     * the first date opens a new list.
     */
    private String prevMonth = null;
    /**
     * Parsed from the first entry of the reply; addMonth uses it as the exact date of the first
     * page, and the title shows its month.
     */
    private Date firstMonth;
    /**
     * Two-digit month key to that month's slot date strings, in reply order; as a linked map it
     * iterates keys in the order months first appeared, which becomes page order.
     */
    private LinkedHashMap<String,ArrayList<String>> monthDates= new LinkedHashMap<String,ArrayList<String>>();
    /**
     * Full yyyy-MM-dd date string to the reply entry for that day, read by setSlotData.
     */
    private HashMap<String, DataArray> slotsByDate = new HashMap<String, DataArray>();
    /**
     * Read from the arguments and only passed on to AdapterCalendar.
     */
    private boolean isReschedule = false;

    /**
     * Runs before onCreateView, so loader and options exist by the time the recruiter image is
     * requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        if (getActivity() != null) {
            // Rounded corners of radius 90 with one placeholder image for loading, empty and
            // failed URLs, cached in memory and on disc.
            options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(90)).showImageOnLoading(R.mipmap.img).showImageForEmptyUri(R.mipmap.img)
                    .showImageOnFail(R.mipmap.img).cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoaderConfiguration imageconfig = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).build();
            loader = ImageLoader.getInstance();
            // ImageLoader is a process-wide singleton, and these options become its defaults.
            loader.init(imageconfig);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interview_calendar_fragment, null);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Slot Calendar");
        ((MainActivity) getActivity()).toolbar_search.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar_filter.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar_search.setText("\uE81A");
        ((MainActivity) getActivity()).toolbar_filter.setText("\uE81B");
        ((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);
        // getArguments must be non-null here; without "extra_interview" the header stays empty and
        // no fetch starts.
        mInterview = getArguments().getParcelable("extra_interview");
        isReschedule = getArguments().getBoolean("isReschedule");
        jobdeatillayout = (LinearLayout) view.findViewById(R.id.jobdeatillayout);
        recruiterImage = (ImageView) view.findViewById(R.id.recruiterImage);
        recruitername =  (TextView) view.findViewById(R.id.recruitername);
        recruiterposition = (TextView)view.findViewById(R.id.recruiterposition);
        timings =  (TextView)view.findViewById(R.id.timings);
        jobTitle =  (TextView)view.findViewById(R.id.jobTitle);
        linlyt_NextDay = (LinearLayout)view.findViewById(R.id.linlyt_NextDay);
        linlyt_PreviousDay = (LinearLayout)view.findViewById(R.id.linlyt_PreviousDay);
        calViewpager = (ViewPager) view.findViewById(R.id.calViewpager);
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        // Registered here so onPageSelected keeps tvTitle in step with swipes.
        calViewpager.addOnPageChangeListener(this);

        linlyt_NextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the adapter is set, ViewPager clamps the target to the first or last page,
                // so getCurrentItem afterwards is a valid index into monthList.
                calViewpager.setCurrentItem(calViewpager.getCurrentItem()+1,true);
                tvTitle.setText(CommonUtility.getFormatDate("MMMM",monthList.get(calViewpager.getCurrentItem()).getTime())+" "
                        + CommonUtility.getFormatDate("yyyy",monthList.get(calViewpager.getCurrentItem()).getTime()));
            }
        });

        linlyt_PreviousDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One page back; on the first page the index stays 0 and the title is just
                // rewritten.
                calViewpager.setCurrentItem(calViewpager.getCurrentItem()-1,true);
                tvTitle.setText(CommonUtility.getFormatDate("MMMM",monthList.get(calViewpager.getCurrentItem()).getTime())+" "
                        + CommonUtility.getFormatDate("yyyy",monthList.get(calViewpager.getCurrentItem()).getTime()));
            }
        });

        if(mInterview != null){
            // The placeholder from options shows until the URL loads, and stays if the URL is
            // empty or the load fails.
            loader.displayImage(mInterview.getRecruiter().getImageUrl(), recruiterImage, options);
            recruitername.setText(mInterview.getRecruiter().getName());
            recruiterposition.setText( mInterview.getRecruiter().getDesignation());

            // Each part carries an inline font colour; Html.fromHtml turns them into styled text,
            // a grey prompt followed by the recruiter name in black.
            String start_interview = "<font color=#707070>Please select date from dates below given by</font>";
            String name = " <font color=#000000>"+ mInterview.getRecruiter().getName() +"</font>";
            timings.setText(Html.fromHtml(start_interview+name));

            String congrats = "<font color=#149078>"+"Congratulations!"+"</font>";
            String you_have_been = " <font color=#707070>"+" You have been shortlisted for a ";
            String interview_type = "";
            // Type "1" reads as Face to Face; any other value, including null, reads as
            // Telephonic.
            if(mInterview.getCalendarInfo().getInterviewType() != null && mInterview.getCalendarInfo().getInterviewType().contentEquals("1"))
                interview_type = "Face to Face";
            else
                interview_type = "Telephonic";
            // The grey span opened in you_have_been closes here, and the job title gets its own
            // black span.
            String for_job = " interview for "+"</font>"+" <font color=#000000>";
            String job_title = mInterview.getCalendarInfo().getJobTitle()+"</font>";
            jobTitle.setText(Html.fromHtml(congrats+you_have_been+interview_type+for_job+job_title));;

            // Cleared before each fetch because parseDataResponse builds on prevMonth and
            // monthDates, and addMonth steps from the last page in monthList, so leftovers would
            // add stale or misplaced pages.
            prevMonth = null;
            monthList.clear();
            monthDates.clear();
            // The task returns nothing useful; its results come back through the fragment's
            // fields.
            new LongOperation().execute();
        }
        jobdeatillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recruiter profile only when a connection is reported and the recruiter
                // id is non-empty; otherwise the tap does nothing.
                if (AccountUtils.checkInternetConnection() && mInterview.getRecruiter().getId() != null && mInterview.getRecruiter().getId().length() > 0) {
                    Bundle mBundle        = new Bundle();
                    mBundle.putString("recruiterId",mInterview.getRecruiter().getId());
                    RecruiterFragment fragment  = new RecruiterFragment();
                    fragment.setArguments(mBundle);
                    FragmentManager fragmentManager  = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                    FragmentTransaction ft          = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out);
                    // Added on top of content_frame and put on the back stack, so Back removes the
                    // profile and shows this calendar again.
                    ft.add(R.id.content_frame, fragment   );
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        // Tapping the photo does the same as tapping the job details block.
        recruiterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection() && mInterview.getRecruiter().getId() != null && mInterview.getRecruiter().getId().length() > 0) {
                    Bundle mBundle        = new Bundle();
                    mBundle.putString("recruiterId",mInterview.getRecruiter().getId());
                    RecruiterFragment fragment  = new RecruiterFragment();
                    fragment.setArguments(mBundle);
                    FragmentManager fragmentManager  = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                    FragmentTransaction ft          = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out);
                    ft.add(R.id.content_frame, fragment   );
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
        return view;
    }

    public void showPleaseWaitProgressDialog(final Context context) {
        // Wraps showProgressDialog in runOnUiThread so it may be called from any thread;
        // getActivity must be non-null at that moment.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                showProgressDialog(context, R.string.dialog_please_wait);
            }
        });
    }

    public void showProgressDialog(Context context, int messageResId) {
        if (getActivity() != null) {
            // Any earlier dialog is dismissed first so a second call never leaves one behind on
            // screen.
            hideProgressDialog();
            mProgressDialog = new ProgressDialog(context);
            // Neither Back nor an outside touch closes it, so it stays until onPostExecute calls
            // hideProgressDialog.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(mProgressDialog.getContext().getString(messageResId));
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // dismiss can throw if the dialog's window is already gone; the exception is printed and
        // ignored.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // Nulling it makes a second call to hideProgressDialog do nothing.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no inputs; doInBackground fills the fragment's fields, and onPostExecute, run on the
     * main thread after it returns, reads them.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPleaseWaitProgressDialog(ctx);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser parser = new JSONParser();
            JSONObject json = null;
            JSONObject reqObj = null;
            try {
                // "Z" writes a numeric offset such as +0530.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                // Start of the requested range: the current moment with its zone offset.
                String date = dateFormat.format(Calendar.getInstance().getTime());
                //for current date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                currentDate = sdf.format(Calendar.getInstance().getTime());
                Calendar c = Calendar.getInstance();
                // request range ends six months from now
                c.add(Calendar.MONTH, 6);

                // Same format six months on, so a query made in month 3 ends in month 9.
                String sixMonthsDate = dateFormat.format(c.getTime());

                reqObj = new JSONObject();
                reqObj.put("from", date);
                reqObj.put("to", sixMonthsDate);
                // slotId comes from the invite, and the nestedArray reply shape is what
                // parseDataResponse maps onto InterviewSlots.
                reqObj.put("slotId", mInterview.getCalendarInfo().getSlotId());
                reqObj.put("format", "nestedArray");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // The whole request JSON travels as a single form field named payload.
            param.add(new BasicNameValuePair("payload", reqObj.toString()));

            try {
                // The calendar id is part of the URL path; an IOException is printed and leaves
                // json null.
                json = parser.postHttpRequest("https://calendar-api.example/calendar/v1/wrapper/calid-"+ mInterview.getCalendarInfo().getCalendarId()+"/slots", param);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With no reply, monthDates stays empty and onPostExecute leaves the screen.
            if (json != null) {
                parseDataResponse(json);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // If the fragment was detached while loading there is nothing to update, and
            // getActivity would be null below.
            if (getActivity() == null)
                return;
            if(monthDates != null && monthDates.size() > 0){
                // Pages are built in the map's first-seen month order; firstMonth is passed every
                // time but only the first call uses it.
                for (String keys : monthDates.keySet()) {
                    ArrayList<String> list = monthDates.get(keys);
                    addMonth(firstMonth,keys,list);
                }
                // Show the first month with slots in the title
                tvTitle.setText(CommonUtility.getFormatDate("MMMM",firstMonth)+" " + CommonUtility.getFormatDate("yyyy",firstMonth));
                // Pages exist only now, so the adapter is set after the loop, and the dialog is
                // hidden once it is in place.
                setAdapterData();
                hideProgressDialog();

            }else{
                hideProgressDialog();
                // With no month of slots the user is told so and sent back to the previous screen.
                Toast.makeText(getActivity(),"No Slots are available right now.",Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

        }

    }

    /**
     * Appends one page month to monthList and builds its day map. The first page uses the given
     * date exactly. Every later page is found by stepping forward from the last page until the
     * month given by keys is reached.
     */
    public void addMonth(Date date,String keys,ArrayList<String> list) {

        if(monthList != null && monthList.size() > 0) {
            // Works on a copy of the last page so stepping never changes a stored page.
            month = (GregorianCalendar) monthList.get(monthList.size() - 1).clone();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String startingDay = sdf.format(month.getTime());
            // Moving to day 1 first keeps month steps from rolling over, such as day 31 stepping
            // into a 30-day month.
            month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            do {
                // Steps at least once per call: at the top month it jumps to January 1 of the next
                // year, else it adds one to MONTH, until the one-based month equals keys. Last
                // page November with keys "01" goes to December, then January of the next year,
                // and stops since 0 plus 1 is 1.
                if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
                    month.set(month.get(GregorianCalendar.YEAR) + 1,
                            month.getActualMinimum(GregorianCalendar.MONTH), 1);
                } else {
                    month.set(GregorianCalendar.MONTH,
                            month.get(GregorianCalendar.MONTH) + 1);
                }
            } while (month.get(GregorianCalendar.MONTH) + 1 != Integer.parseInt(keys));
            // A clone is stored so later stepping on month leaves this page alone; its key falls
            // on day 01.
            itemmonth = (GregorianCalendar) month.clone();
            monthList.add(itemmonth);
            setSlotData(itemmonth,list);
        }else{
            // First page: month is set to the first of the current month, but itemmonth then takes
            // firstMonth exactly, so this page's key keeps the first slot's day rather than 01.
            month = (GregorianCalendar) GregorianCalendar.getInstance().clone();
            month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            itemmonth = (GregorianCalendar) month.clone();
            itemmonth.setTime(date);
            itemmonth = (GregorianCalendar) itemmonth.clone();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Replaces the today value set in doInBackground with the first page's date.
            currentDate = sdf.format(itemmonth.getTime());
            monthList.add(itemmonth);
            setSlotData(itemmonth,list);
        }
    }

    /**
     * Fills the status and slot maps for one page; each entry in list must be a yyyy-MM-dd string.
     */
    private void setSlotData(GregorianCalendar month, ArrayList<String> list) {
        String key = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        key = sdf.format(month.getTime());
        ArrayList<String> tempList = new ArrayList<String>();
        HashMap<String,String> slotCountByDay = new HashMap<String, String>();
        HashMap<String,DataArray> slotsByDay = new HashMap<String, DataArray>();

        // Collect the days with slots and their slot counts
        if(list != null){
            for(int i = 0;i < list.size();i++){
                // The last two characters are the zero-padded day, for example "07".
                String rightDate = list.get(i).substring(list.get(i).length() - 2);
                // The text between the first and last dash is the two-digit month, left holding
                // the month of the last entry in list.
                startMonth =  list.get(i).substring(list.get(i).indexOf("-") + 1, list.get(i).lastIndexOf("-"));
                tempList.add(rightDate);
                // A date missing from slotsByDate still counts as a slot day through tempList but
                // gets no count or data.
                DataArray dataArray = slotsByDate.get(list.get(i));
                if(dataArray != null){
                    int slotNoAMPM = 0;
                    int slotNoPM = 0;
                    if(dataArray.getSlots().getAm() != null && dataArray.getSlots().getAm().length > 0){
                        slotNoAMPM = dataArray.getSlots().getAm().length;
                    }
                    if(dataArray.getSlots().getPm() != null && dataArray.getSlots().getPm().length > 0){
                        slotNoPM = dataArray.getSlots().getPm().length;
                    }
                    // The count is the number of am plus pm slots, stored as text, so 2 am and 1
                    // pm slots give "3".
                    slotCountByDay.put(rightDate, slotNoAMPM+slotNoPM +"");
                    slotsByDay.put(rightDate,dataArray);
                }
            }
        }

        final Calendar c = Calendar.getInstance();
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = c.get(Calendar.MONTH) + 1; // january is 0, so we are adding 1
        HashMap<String,String> currentSlots = new HashMap<String, String>();
        HashMap<String,DataArray> currentSlotsData = new HashMap<String, DataArray>();
        int daysInCurrentMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH); // day count of the page month

        // Every day of the page month gets an entry, keyed by the unpadded day such as "5", while
        // tempList is searched with the padded "05".
        for (int j = 1; j <= daysInCurrentMonth; j++) {
            String datecompare = (j < 10 ? "0" : "")+j;
            if(tempList.contains(datecompare)){
                // Slot days read as the count followed by free, for example "3free".
                currentSlots.put(j+"",slotCountByDay.get(datecompare)+"free");
                currentSlotsData.put(j+"",slotsByDay.get(datecompare));
            }else{
                // Only month numbers are compared: with today on day 10 and startMonth equal to
                // today's month, slotless days 1 to 9 read "less" and day 11 reads "booked".
                if((j < currentDay) && (currentMonth == Integer.parseInt(startMonth))){
                    currentSlots.put(j+"","less");
                    currentSlotsData.put(j+"",null);
                }else {
                    // Any other day without slots, earlier or later, reads booked.
                    currentSlots.put(j + "", "booked");
                    currentSlotsData.put(j + "",null);
                }
            }
        }
        // Stored under the page key from month's date, so the first page's key carries the first
        // slot's day.
        dayStatusByPage.put(key,currentSlots);
        daySlotsByPage.put(key,currentSlotsData);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int pos) {
        // Title for the newly selected page, month name then year.
        tvTitle.setText(CommonUtility.getFormatDate("MMMM",monthList.get(pos).getTime())+" " + CommonUtility.getFormatDate("yyyy",monthList.get(pos).getTime()));
    }

    /**
     * Runs on the background thread; dates must arrive grouped by month, since a month's list only
     * grows while consecutive entries share that month.
     */
    private void parseDataResponse(JSONObject json) {
        // The whole reply is mapped with Gson onto InterviewSlots, and only a status code of 200
        // is used.
        InterviewSlots slotDatas = GsonContextLoader.getGsonContext().fromJson(json.toString(), InterviewSlots.class);
        if(json != null && slotDatas.getStatus().getCode() == 200) {
            if(slotDatas.getData().getDataArray() != null){
                ArrayList<String> list = null;
                for (int i = 0; i < slotDatas.getData().getDataArray().length; i++) {
                    try {
                        DataArray dataSlots = slotDatas.getData().getDataArray()[i];
                        // firstMonth is parsed again from entry 0 on each pass; a parse failure
                        // keeps its earlier value.
                        if(slotDatas.getData().getDataArray()[0] != null){
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                firstMonth = myFormat.parse(slotDatas.getData().getDataArray()[0].getDate());
                            } catch (ParseException e) {
                            }
                        }
                        String date1 = dataSlots.getDate();
                        // Two-digit month key of this entry, cut the same way as in setSlotData.
                        String monthTemp =  date1.substring(date1.indexOf("-") + 1, date1.lastIndexOf("-"));
                        // Same month as the previous entry, so the date joins the open list.
                        if(prevMonth != null && prevMonth.contentEquals(monthTemp)){
                            list.add(date1);
                            slotsByDate.put(date1,dataSlots);
                        }else{
                            // A new month after an earlier one: the finished list is stored, then
                            // a new list is opened for this month.
                            if(prevMonth != null){
                                // A month's list is stored again under its key only when a date
                                // from a new month arrives (the last one after the loop).
                                monthDates.put(prevMonth,list);
                                prevMonth = null;
                                list = new ArrayList<String>();
                                list.add(date1);
                                prevMonth =  monthTemp;
                                slotsByDate.put(date1,dataSlots);
                            }else{
                                // The very first entry opens the first list and stores it at once;
                                // it is the same list object, so later additions show through the
                                // map.
                                list = new ArrayList<String>();
                                list.add(date1);
                                prevMonth =  monthTemp;
                                slotsByDate.put(date1,dataSlots);
                                monthDates.put(prevMonth,list);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The last month is stored here, since no later month arrives to store it.
                if (prevMonth != null) monthDates.put(prevMonth, list);
            }
        }
    }

    private void setAdapterData() {
        // Every page map, the page calendars, the invite and the reschedule flag go to
        // AdapterCalendar together.
        adapterCalendar = new AdapterCalendar(getActivity(), monthList, dayStatusByPage,currentDate,daySlotsByPage,mInterview,isReschedule);
        calViewpager.setAdapter(adapterCalendar);
        // The offscreen limit equals the page count, so every month page is created once and kept
        // rather than rebuilt on swipes.
        calViewpager.setOffscreenPageLimit(adapterCalendar.getCount());
    }
}
