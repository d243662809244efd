/*
 * Reads one day's slots from the fragment arguments and splits them into morning and afternoon
 * lists of {from, to} pairs, each shown in its own grid through a SlotAdapter. A tap in either
 * grid clears both adapters' highlight and stores the picked start time in selectedFrom. The book
 * button and BookSlotService both read selectedFrom, which is the state they share. Booking runs
 * as an AsyncTask: onPreExecute puts up a progress dialog, doInBackground posts the payload off
 * the main thread, and onPostExecute parses the reply as an InterviewInvite. onCreate must run
 * before onCreateView, because the view reads the parsed arguments.
 */
package com.welmero.android.interviewinvite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.DataArray;
import com.welmero.android.model.InterviewInvite;
import com.welmero.android.model.Interviews;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The free slots of one day of the month calendar (args "daySlot", "interviews", "isReschedule"),
 * morning and afternoon apart. The user picks one and books it with the same POST book call as the
 * quick booking screen; after a successful booking the booking screens are left for the interview
 * list.
 */
public class SlotDetailFragment extends Fragment {

    /**
     * Its date string is shown in the header and also posted as slotDate.
     */
    private DataArray mDaySlot;
    /**
     * Supplies the recruiter and calendar ids used for tracking and in the booking payload. The
     * header checks it for null before reading the recruiter name.
     */
    private Interviews mInterview;
    /**
     * Sent as "1" or "0" in the payload's reschedule field. It is false when the argument is
     * absent, because that is getBoolean's default.
     */
    private boolean isReschedule = false;
    /**
     * The host activity captured in onCreate, later used as the progress dialog's context.
     */
    private Context ctx;
    /**
     * At most one dialog exists at a time, because showProgressDialog dismisses any earlier one
     * first.
     */
    private ProgressDialog mProgressDialog;

    private TextView tv_slotday, tv_slotrecruiter, tv_amtitle, tv_pmtitle, tv_closeslot;
    private ExpandableHeightGridView gv_amslots, gv_pmslots;
    private Button bookSlotButton;
    /**
     * There is one adapter per section. Both are cleared on every tap, so only one slot is
     * highlighted across the two grids.
     */
    private SlotAdapter amAdapter, pmAdapter;
    /** The picked slot's start time, e.g. "10:00 AM"; "" while none is picked. */
    private String selectedFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        // The three argument keys are read once here, so the arguments must be set before the
        // fragment is created.
        mDaySlot = getArguments().getParcelable("daySlot");
        mInterview = getArguments().getParcelable("interviews");
        isReschedule = getArguments().getBoolean("isReschedule");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slot_detail_fragment, container, false);
        tv_slotday = (TextView) view.findViewById(R.id.tv_slotday);
        tv_slotrecruiter = (TextView) view.findViewById(R.id.tv_slotrecruiter);
        tv_amtitle = (TextView) view.findViewById(R.id.tv_amtitle);
        tv_pmtitle = (TextView) view.findViewById(R.id.tv_pmtitle);
        tv_closeslot = (TextView) view.findViewById(R.id.tv_closeslot);
        gv_amslots = (ExpandableHeightGridView) view.findViewById(R.id.gv_amslots);
        gv_pmslots = (ExpandableHeightGridView) view.findViewById(R.id.gv_pmslots);
        bookSlotButton = (Button) view.findViewById(R.id.bookSlotButton);

        tv_slotday.setTypeface(AccountUtils.robotoMediumfont());
        // A parsed yyyy-MM-dd value is shown with its weekday and full month name. If parsing
        // yields null, the raw string is shown instead.
        Date day = CommonUtility.parseDate("yyyy-MM-dd", mDaySlot.getDate());
        tv_slotday.setText(day != null ? CommonUtility.getFormatDate("EEEE, dd MMMM yyyy", day) : mDaySlot.getDate());
        // The prompt needs the recruiter name, so without an invite or a recruiter the view keeps
        // its layout text.
        if (mInterview != null && mInterview.getRecruiter() != null) {
            tv_slotrecruiter.setText(getString(R.string.slot_pick_time, mInterview.getRecruiter().getName()));
        }

        // Each slot becomes a two-element array {from, to}. Index 0 is what gets booked, and both
        // parts are shown joined by a dash.
        List<String[]> amSlots = new ArrayList<String[]>();
        List<String[]> pmSlots = new ArrayList<String[]>();
        // Either half may be missing. A missing half gives an empty list, and setupSection then
        // hides that section.
        if (mDaySlot.getSlots() != null) {
            if (mDaySlot.getSlots().getAm() != null) {
                for (com.welmero.android.model.Am am : mDaySlot.getSlots().getAm()) {
                    amSlots.add(new String[]{am.getFrom(), am.getTo()});
                }
            }
            if (mDaySlot.getSlots().getPm() != null) {
                for (com.welmero.android.model.Pm pm : mDaySlot.getSlots().getPm()) {
                    pmSlots.add(new String[]{pm.getFrom(), pm.getTo()});
                }
            }
        }
        amAdapter = new SlotAdapter(amSlots);
        pmAdapter = new SlotAdapter(pmSlots);
        setupSection(tv_amtitle, gv_amslots, amAdapter, R.string.slot_morning);
        setupSection(tv_pmtitle, gv_pmslots, pmAdapter, R.string.slot_afternoon);

        tv_closeslot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only pops this screen; nothing is booked.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        bookSlotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: connectivity first, then whether a slot is picked. No
                // request starts unless both pass.
                if (!AccountUtils.checkInternetConnection()) {
                    Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_SHORT).show();
                } else if (selectedFrom.length() == 0) {
                    Toast.makeText(getActivity(), "Please select slot time first.", Toast.LENGTH_SHORT).show();
                } else {
                    // The tracking event is sent only when a user is logged in, and it goes out
                    // before the request starts.
                    if (AccountUtils.getUser() != null) {
                        AccountUtils.trackEvents("My Interviews", "jsBook", "Origin = My Interviews" + ", UserId=" + AccountUtils.getUser().getId() + ",Source= Calendar" + ",Recruiter Id= " + mInterview.getRecruiter().getId() + " ,CalendarId= " + mInterview.getCalendarInfo().getCalendarId(), null);
                    }
                    // Each click starts a new task. The dialog shown in onPreExecute cannot be
                    // cancelled, so it covers the screen while the request runs.
                    new BookSlotService().execute();
                }
            }
        });
        return view;
    }

    private void setupSection(TextView title, ExpandableHeightGridView grid, final SlotAdapter adapter, int titleRes) {
        // An empty section hides both its title and its grid, and no click listener is attached.
        if (adapter.getCount() == 0) {
            title.setVisibility(View.GONE);
            grid.setVisibility(View.GONE);
            return;
        }
        int count = adapter.getCount();
        // The title shows the count in singular or plural form: a count of 1 gives "(1 Slot)" and
        // 3 gives "(3 Slots)".
        title.setText(getString(titleRes) + " (" + count + (count == 1 ? " Slot)" : " Slots)"));
        // The grid is expanded so it measures all its rows at full height instead of scrolling
        // inside its parent.
        grid.setExpanded(true);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One pick across both sections.
                amAdapter.setSelected(-1);
                pmAdapter.setSelected(-1);
                // Both adapters are cleared first, then this one marks the tapped cell. Each
                // setSelected call redraws its grid.
                adapter.setSelected(position);
                // Only the start time is kept, because the payload sends slotTime alone.
                selectedFrom = adapter.getItem(position)[0];
            }
        });
    }

    /**
     * Shows one section's {from, to} pairs and tracks a single highlighted position, where -1
     * means none is highlighted.
     */
    private class SlotAdapter extends BaseAdapter {

        private final List<String[]> slots;
        private int selected = -1;

        SlotAdapter(List<String[]> slots) {
            this.slots = slots;
        }

        void setSelected(int position) {
            // notifyDataSetChanged redraws the cells so the highlight moves to the new position.
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public String[] getItem(int position) {
            return slots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when one is given. That is why both branches below reset the
            // background and the text color.
            TextView slot = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_item, parent, false));
            String[] fromTo = slots.get(position);
            slot.setText(fromTo[0] + "-" + fromTo[1]);
            if (position == selected) {
                slot.setBackgroundColor(getResources().getColor(R.color.green_color));
                slot.setTextColor(getResources().getColor(R.color.white));
            } else {
                slot.setBackgroundResource(R.mipmap.slot_bg);
                slot.setTextColor(getResources().getColor(R.color.black_color));
            }
            return slot;
        }
    }

    public void showProgressDialog() {
        // Any open dialog is dismissed before a new one is made, so the field never drops a dialog
        // that is still showing.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(ctx);
        // Neither the back key nor a tap outside closes the dialog; only hideProgressDialog does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(mProgressDialog.getContext().getString(R.string.dialog_please_wait));
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // If dismiss throws, the exception is printed and callers such as onPostExecute and
        // onDestroy carry on, but the field is left set.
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
     * Leaves the booking screens for the interview list (which loads again) when it is on the back
     * stack; otherwise starts the main screen afresh. This screen's entry and the "Job Detail"
     * entries under it (calendar, quick booking, detail) go in one pop, so none of those screens
     * is shown again (and starts its requests) on the way.
     */
    private void backToInterviewList() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Popping needs both a fragment tagged Interview and at least one back stack entry;
        // otherwise a fresh main screen is started.
        if (manager.findFragmentByTag("Interview") != null && manager.getBackStackEntryCount() > 0) {
            // The walk starts at the top entry and moves down while the entry below is named Job
            // Detail. With names [other, Job Detail, Job Detail, top], the index goes 3, 2, 1 and
            // stops at 1, because entry 0 has a different name.
            int index = manager.getBackStackEntryCount() - 1;
            while (index > 0 && "Job Detail".equals(manager.getBackStackEntryAt(index - 1).getName())) {
                index--;
            }
            // The inclusive pop removes the found entry and every entry above it. The immediate
            // variant runs the pop now, so the lookup below sees the result.
            manager.popBackStackImmediate(manager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment list = manager.findFragmentByTag("Interview");
            // If the list came back from the pop, it is now showing and no new activity is
            // started.
            if (list != null && list.isAdded()) {
                return;
            }
        }
        // This is the fallback when the list was not on the stack or did not come back from the
        // pop.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    class BookSlotService extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before doInBackground starts.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // The response stays "" if the request throws or returns null, and onPostExecute
            // reports that as a connection timeout.
            String response = "";
            try {
                // All booking fields are sent as one JSON string inside a single form field named
                // payload.
                JSONObject deviceObj = new JSONObject();
                deviceObj.put("obfuscatedseekerId", AccountUtils.getobfuscatedUserId());
                deviceObj.put("calendarId", mInterview.getCalendarInfo().getCalendarId());
                deviceObj.put("slotId", mInterview.getCalendarInfo().getSlotId());
                deviceObj.put("recId", mInterview.getRecruiter().getId());
                deviceObj.put("slotDate", mDaySlot.getDate());
                // The picked start time, which the click handler checked was non-empty before
                // starting the task.
                deviceObj.put("slotTime", selectedFrom);
                deviceObj.put("reschedule", isReschedule ? "1" : "0");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("payload", deviceObj.toString()));
                JSONObject res = new JSONParser().postHttpRequest("https://bookings.example/calendar/v1/book", nameValuePairs);
                if (res != null) {
                    response = res.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // The fragment may have been detached while the request ran. The dialog is hidden
            // before this check, so it is removed either way.
            if (getActivity() == null) {
                return;
            }
            if (result == null || result.length() == 0) {
                Toast.makeText(getActivity(), "Connection timeout", Toast.LENGTH_SHORT).show();
                return;
            }
            // If the reply has no status object, msg stays null and the error branch runs.
            InterviewInvite interviewInvite = GsonContextLoader.getGsonContext().fromJson(result, InterviewInvite.class);
            String msg = interviewInvite.getStatus() != null ? interviewInvite.getStatus().getMessage() : null;
            // Only code 200 counts as success. Any other code, 700 for example, shows the server's
            // message, or a fixed text when that message is empty.
            if (interviewInvite.getStatus() != null && interviewInvite.getStatus().getCode() == 200) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                backToInterviewList();
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = "Some error Occurred";
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a dialog that is still showing when the fragment is destroyed, for example
        // before the task has finished.
        hideProgressDialog();
    }
}
