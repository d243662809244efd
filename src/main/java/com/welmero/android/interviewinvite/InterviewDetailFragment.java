/*
 * Shows one interview's details, passed in through the fragment arguments, and lets the user open
 * the recruiter's profile, reschedule the interview or cancel its slot. onCreate sets up the
 * shared image loader with rounded display options. onCreateView reads the interview and the
 * "showicon" flag, fills the views and wires click listeners that swap other fragments into
 * content_frame on the back stack. Cancelling runs CancelSlotService, which shows a blocking
 * progress dialog, posts to the server off the main thread, then parses the reply into an
 * InterviewInvite and either goes back or shows a toast.
 */
package com.welmero.android.interviewinvite;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.InterviewInvite;
import com.welmero.android.model.Interviews;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Both the views and the background task read the same interview held in mInterview, so it must be
 * set in onCreateView before any click can fire.
 */
public class InterviewDetailFragment extends Fragment {

    private ImageView recruiterImage;
    /**
     * Text fields filled from the interview's recruiter and calendar info; timings is only written
     * when a slot start time exists.
     */
    private TextView recruitername,recruiterposition, jobdescription, messageText,typeText, timings;
    private ImageView timingsIcons;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Set from the "extra_interview" parcelable argument; the listeners and CancelSlotService read
     * its recruiter and calendar info.
     */
    private Interviews mInterview;
    private Button cancelButton,rescheduleButton;
    /**
     * Holds the dialog currently shown, or null; showProgressDialog and hideProgressDialog share
     * it so at most one dialog is referenced at a time.
     */
    private ProgressDialog mProgressDialog;
    /**
     * When true, the screen is read-only: the timing row and both action buttons are hidden.
     */
    private boolean showicon=false;
    private LinearLayout jobdeatillayout, timeLayout;
    /**
     * Activity captured in onCreate and later used as the context for the progress dialog when the
     * cancel task starts.
     */
    private Context ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx=getActivity();

        // Turns off the drawer indicator so the back icon set in onCreateView shows in the toolbar
        // instead.
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);

        // The options and loader are built only while attached, because the configuration builder
        // needs the activity as its context.
        if(getActivity()!=null) {
            // Corners are rounded with radius 90; the same placeholder image is used while
            // loading, for an empty URI and on failure, and images are cached in memory and on
            // disk.
            options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(90)).showImageOnLoading(R.mipmap.img).showImageForEmptyUri(R.mipmap.img)
                    .showImageOnFail(R.mipmap.img).cacheInMemory(true).cacheOnDisc(true)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(getActivity()).defaultDisplayImageOptions(options).build();
            loader = ImageLoader.getInstance();
            // ImageLoader is a singleton, so this configuration applies to the process-wide
            // instance rather than to this fragment alone.
            loader.init(config);
        }
    }

    /**
     * These menu hooks only delegate to the base class and add no behavior of their own.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root is not attached here; the fragment manager
        // attaches the returned view.
        View mRootview = inflater.inflate(R.layout.interview_detail_fragment, null);

        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Interviews");
        ((MainActivity) getActivity()).toolbar_search.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar_filter.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar_search.setText("\ue81a");
        ((MainActivity) getActivity()).toolbar_filter.setText("\ue81b");
        ((MainActivity) getActivity()).toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);
        // Arguments must be set before the fragment is shown; the same "extra_interview" key is
        // reused when handing the interview to the reschedule screen.
        mInterview = getArguments().getParcelable("extra_interview");
        // getBoolean returns false when the key is absent, so the buttons stay visible by default.
        showicon = getArguments().getBoolean("showicon");

        jobdeatillayout = (LinearLayout) mRootview.findViewById(R.id.jobdeatillayout);
        timeLayout = (LinearLayout) mRootview.findViewById(R.id.timeLayout);
        recruiterImage = (ImageView) mRootview.findViewById(R.id.recruiterImage);
        recruitername = (TextView) mRootview.findViewById(R.id.recruitername);
        recruiterposition = (TextView) mRootview.findViewById(R.id.recruiterposition);
        timingsIcons = (ImageView) mRootview.findViewById(R.id.timingsIcons);
        timings = (TextView) mRootview.findViewById(R.id.timings);
        jobdescription = (TextView) mRootview.findViewById(R.id.jobdescription);
        typeText = (TextView) mRootview.findViewById(R.id.typeText);
        messageText = (TextView) mRootview.findViewById(R.id.messageText);
        cancelButton = (Button) mRootview.findViewById(R.id.cancelButton);
        // Sets the label in code, replacing whatever text the layout gives the button.
        cancelButton.setText("Cancel Interview");
        rescheduleButton = (Button) mRootview.findViewById(R.id.rescheduleButton);
        // With no interview, the views keep their layout defaults and the buttons stay visible.
        if (mInterview!=null){
            loader.displayImage(mInterview.getRecruiter().getImageUrl(),recruiterImage,options);
            recruitername.setText(mInterview.getRecruiter().getName());
            recruiterposition.setText(mInterview.getRecruiter().getDesignation());
            jobdescription.setText(mInterview.getCalendarInfo().getJobTitle());
            messageText.setText(mInterview.getCalendarInfo().getMessage());
            // Only a type that trims to "1" counts as face to face; for example " 1 " gives Face
            // to Face, while "2", an empty string or null all fall to Telephonic.
            if (mInterview.getCalendarInfo().getInterviewType()!= null && mInterview.getCalendarInfo().getInterviewType().trim()
            .contentEquals("1")) {
                typeText.setText("Face to Face");
                // The timing line is written only when a start time exists; the slot date is
                // formatted with the pattern "dd MMM, yyyy" and both times go through
                // getChangedTime, joined as "start-end".
                if (mInterview.getCalendarInfo().getSlotStartTime()!= null) {
                    String startTime = mInterview.getCalendarInfo().getSlotStartTime();
                    String endTime = mInterview.getCalendarInfo().getSlotEndTime();
                    timings.setText("Interview on "+AccountUtils.getDate(mInterview.getCalendarInfo().getSlotDate(),
                            "dd MMM, yyyy")+
                            " "+AccountUtils.getChangedTime(startTime)+"-"+ AccountUtils.getChangedTime(endTime));
                }
            }else
            {
                typeText.setText("Telephonic");
                if (mInterview.getCalendarInfo().getSlotStartTime()!= null) {
                    String startTime = mInterview.getCalendarInfo().getSlotStartTime();
                    String endTime = mInterview.getCalendarInfo().getSlotEndTime();
                    timings.setText("Interview on "+AccountUtils.getDate(mInterview.getCalendarInfo().getSlotDate(),
                                    "dd MMM, yyyy")+
                            " "+AccountUtils.getChangedTime(startTime)+"-"+ AccountUtils.getChangedTime(endTime));
                }
            }
            // Hiding runs after the views are filled, so the recruiter and job details still show
            // in read-only mode.
            if (showicon){
                timeLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                rescheduleButton.setVisibility(View.GONE);
            }
        }

        // Tapping the job detail area opens the recruiter profile, but only with a connection and
        // a non-empty recruiter id; otherwise the tap does nothing.
        jobdeatillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {
                    if (mInterview.getRecruiter().getId() != null && mInterview.getRecruiter().getId().length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("recruiterId", mInterview.getRecruiter().getId());
                        Fragment fragment = new RecruiterFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        // The four animations cover enter, exit, pop enter and pop exit, so
                        // returning from the profile fades as well.
                        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                                R.anim.fade_in, R.anim.fade_out);
                        fragmentTransaction.replace(R.id.content_frame, fragment, "Recruiter Profile");
                        // Adding to the back stack lets the back button return to this detail
                        // screen.
                        fragmentTransaction.addToBackStack("Recruiter Profile");
                        fragmentTransaction.commit();
                    }

                }
            }
        });

        // Tapping the recruiter image behaves exactly like tapping the job detail area.
        recruiterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.checkInternetConnection()) {
                    if (mInterview.getRecruiter().getId() != null && mInterview.getRecruiter().getId().length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("recruiterId", mInterview.getRecruiter().getId());
                        Fragment fragment = new RecruiterFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                                R.anim.fade_in, R.anim.fade_out);
                        fragmentTransaction.replace(R.id.content_frame, fragment, "Recruiter Profile");
                        fragmentTransaction.addToBackStack("Recruiter Profile");
                        fragmentTransaction.commit();
                    }

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The analytics event is sent only for a logged-in user, but the cancel request
                // below runs either way.
                if(AccountUtils.getUser() != null)
                    AccountUtils.trackEvents("My Interviews","jsCancelInterview","Origin = My Interviews, UserId="+AccountUtils.getUser().getId()
                        +",Recruiter Id= "+mInterview.getRecruiter().getId()+" ,CalendarId= "+mInterview.getCalendarInfo().getCalendarId(),null);

                // An AsyncTask instance can execute only once, so each click creates a new one.
                new CancelSlotService().execute();
            }
        });

        rescheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.trackerScreen("InterviewDetail Activity");

                final Interviews interviews = mInterview;
                // Without an interview or its calendar info the tap is ignored.
                if(interviews !=null && interviews.getCalendarInfo()!= null) {

                    if(AccountUtils.getUser() != null)
                        AccountUtils.trackEvents("My Interviews","jsRescheduleInterview","Origin = My Interviews, UserId="+AccountUtils.getUser().getId()
                            +",Recruiter Id= "+interviews.getRecruiter().getId()+" ,CalendarId= "+interviews.getCalendarInfo().getCalendarId(),null);
                    Bundle args = new Bundle();
                    args.putParcelable("extra_interview", interviews);
                    // The same interview is passed on, flagged with isReschedule so the booking
                    // screen receives it as a reschedule.
                    args.putBoolean("isReschedule",true);
                    Fragment fragment = new InterviewRecentBookFragment();
                    fragment.setArguments(args);
                    FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                    // Unlike the recruiter profile navigation, this replacement uses no custom
                    // animations.
                    ft.replace(R.id.content_frame, fragment, "Job Detail");
                    ft.addToBackStack("Job Detail");
                    ft.commit();

                }
            }
        });
        return mRootview;
    }
    /**
     * Posting to the UI thread lets this be called from any thread; dialogs must be created on the
     * main thread.
     */
    public void showPleaseWaitProgressDialog(final Context context) {
        getActivity().runOnUiThread(new Runnable( ) {
            @Override
            public void run() {
                showProgressDialog(context, R.string.dialog_please_wait);
            }
        });
    }
    /**
     * Does nothing once detached; otherwise it first dismisses any previous dialog so only one is
     * referenced.
     */
    public  void showProgressDialog(Context context, int messageId) {
        if(getActivity()!=null) {
            hideProgressDialog();

            mProgressDialog = new ProgressDialog(context);
            // The dialog cannot be dismissed by back or an outside touch, so it stays until
            // hideProgressDialog runs.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The message id is resolved through the dialog's own context.
            mProgressDialog.setMessage(mProgressDialog.getContext().getString(messageId));
            mProgressDialog.show();
        }
    }

    /**
     * Calling it twice is harmless because the field is nulled after dismissing; exceptions from
     * dismiss are printed, not rethrown.
     */
    public  void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Cancels the booked interview slot on the server
    class CancelSlotService extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Uses the context captured in onCreate rather than querying the activity again.
            showPleaseWaitProgressDialog(ctx);
        }
        @Override
        protected String doInBackground(String... params) {
            // An empty result tells onPostExecute that no reply was received.
            String result = "";
            try {
                JSONParser parser = new JSONParser();
                JSONObject param = new JSONObject();
                // The JSON payload carries the user's id from AccountUtils and the recruiter's id.
                param.put("obfuscatedseekerId", AccountUtils.getobfuscatedUserId());
                param.put("recId", mInterview.getRecruiter().getId());
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The whole JSON object is sent as a single form field named "payload".
                nameValuePairs.add(new BasicNameValuePair("payload", param.toString()));
                // The path embeds the calendar id and then the slot id; for calendar 12 and slot 7
                // it ends in 12/slot/7/cancel.
                JSONObject hObject = parser.postHttpRequest("https://api.jobsite.example/calendar/v1/" + mInterview.getCalendarInfo().getCalendarId() +
                        "/slot/"+mInterview.getCalendarInfo().getSlotId()+"/cancel", nameValuePairs);

                // A null reply leaves the result empty.
                if (hObject != null) {
                   result = hObject.toString();
                }

            } catch (Exception ex) {
                // Any failure, including a JSON or network error, is printed and also leaves the
                // result empty.
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The dialog is dismissed before the attachment check so it is removed even when the
            // fragment has gone.
            hideProgressDialog();
            // Once detached there is no activity for toasts or navigation, so the result is
            // dropped.
            if (getActivity() == null)
                return;
            InterviewInvite interviewInvite;

            if(data != null && data.length() != 0) {
                 // The whole reply string is mapped onto InterviewInvite through the shared Gson
                 // instance.
                 interviewInvite = GsonContextLoader.getGsonContext().fromJson(data,InterviewInvite.class);

                if (data != null) {

                    // A status code of 200 means success: the server's message is shown and the
                    // screen goes back to where it was opened from.
                    if (interviewInvite.getStatus().getCode() == 200) {
                        Toast.makeText(getActivity(),interviewInvite.getStatus().getMessage(),Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();

                    } else {
                        String message = interviewInvite.getStatus().getMessage();
                        // Falls back to a generic text when the server's message is null or empty.
                        if(TextUtils.isEmpty(message))
                            message = "Some error Occurred";
                        Toast.makeText(getActivity(),message ,Toast.LENGTH_SHORT).show();

                    }
                }
            }else {
                // An empty result covers both a null reply and an exception in doInBackground, and
                // both are reported as a timeout.
                Toast.makeText(getActivity(),"Connection timeout" ,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
