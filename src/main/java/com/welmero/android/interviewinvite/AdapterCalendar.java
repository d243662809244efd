/*
 * Shows one calendar month per pager page and opens slot details when a bookable day is tapped.
 * For each page, instantiateItem takes that page's calendar, uses its yyyy-MM-dd string as the key
 * into the per-page status and slot maps, and hands both inner maps to an AdapterEventCalender
 * that fills the grid of days. A tap on a cell reads the DataArray that the grid adapter left in
 * the cell's holder. If one is there, it pushes a SlotDetailFragment carrying that slot, the
 * interview and the reschedule flag onto the activity's back stack.
 */
package com.welmero.android.interviewinvite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.DataArray;
import com.welmero.android.model.Interviews;
import com.welmero.android.util.AccountUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AdapterCalendar extends PagerAdapter {

    private List<GregorianCalendar> monthList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private GregorianCalendar month, itemmonth;
    /**
     * Replaced on every instantiateItem call, so this field and _month only point to the most
     * recently built page, not necessarily the one on screen.
     */
    private AdapterEventCalender adapterCalendarItem;
    private GregorianCalendar _month;
    /**
     * Outer keys are the yyyy-MM-dd string of a page's calendar; each inner map goes unchanged to
     * that page's grid adapter, which looks days up by day number.
     */
    private HashMap<String, HashMap<String, String>> dayStatusByPage;
    /**
     * Same outer keys as dayStatusByPage; the inner map supplies the DataArray for days whose
     * status marks them free.
     */
    private HashMap<String, HashMap<String, DataArray>> daySlotsByPage;
    private String currentDate;
    public MainActivity mActivity;
    private Date selectedDate;
    private boolean isReschedule = false;
    private int value;
    private Interviews interviews;
    private JSONArray monthJsonObject;


    /**
     * Stores the given list and maps by reference, so changes made to them later show up in pages
     * instantiated afterwards; s is matched against each page calendar's yyyy-MM-dd string.
     */
    public AdapterCalendar(Context context, List<GregorianCalendar> monthList, HashMap<String, HashMap<String, String>> mDateHashmap,
                           String s, HashMap<String, HashMap<String, DataArray>> daySlotsByPage, Interviews interviews, boolean isReschedule)
    {
        this.context = context;
        this.monthList = monthList;
        this.interviews = interviews;
        dayStatusByPage = mDateHashmap;
        this.daySlotsByPage = daySlotsByPage;
        this.inflater =  LayoutInflater.from(context);
        this.currentDate = s;
        this.isReschedule = isReschedule;
    }

    @Override
    public int getCount() {
        return this.monthList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.grid_layout, container, false);
        CalendarItem calendarItem = new CalendarItem(view);
        view.setTag(position);
        // Cloned because AdapterEventCalender moves the calendar it receives to the 1st of the
        // month; the monthList entry keeps its own day, which the date key below depends on.
        _month = (GregorianCalendar) monthList.get(position).clone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = sdf.format(monthList.get(position).getTime());
        // Only the page whose calendar string equals currentDate gets a current-day marker, its
        // day-of-month formatted with dd; every other page passes an empty marker.
        if (currentDate.equalsIgnoreCase(date)) {
            String dateString = CommonUtility.getFormatDate("dd",monthList.get(position).getTime());
            adapterCalendarItem = new AdapterEventCalender(context, _month, dayStatusByPage.get(date),dateString,daySlotsByPage.get(date));
        } else {
            adapterCalendarItem = new AdapterEventCalender(context, _month, dayStatusByPage.get(date),"",daySlotsByPage.get(date));
        }
        calendarItem.gvCalendar.setAdapter(adapterCalendarItem);
        calendarItem.gvCalendar.setExpanded(true);
        calendarItem.gvCalendar.setTag(position);
        calendarItem.gvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // The grid adapter clears daySlot for every cell and sets it only for days whose
                // status contains free, so taps on other cells do nothing.
                AdapterEventCalender.ViewHolder mHolder = (AdapterEventCalender.ViewHolder) v.getTag();
                DataArray daySlot = mHolder.daySlot;
                if (daySlot != null) {
                    // The analytics call needs a signed-in user; its message also reads the
                    // interview's recruiter id and calendar id.
                    if (AccountUtils.getUser() != null){
                        AccountUtils.trackEvents("My Interviews","jsClickCalendar","Origin = My Interviews, UserId=" + AccountUtils.getUser().getId()+ ",Recruiter Id= "+interviews.getRecruiter().getId() + " ,CalendarId= "+interviews.getCalendarInfo().getCalendarId(), null);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("daySlot", daySlot);
                    bundle.putParcelable("interviews", interviews);
                    bundle.putBoolean("isReschedule", isReschedule);
                    SlotDetailFragment newFragment =  new SlotDetailFragment();
                    newFragment.setArguments(bundle);
                    // Requires the context to be a FragmentActivity. The fragment is added on top
                    // of content_frame rather than replacing it, and the back stack entry lets
                    // Back remove it.
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
                    transaction.add(R.id.content_frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        container.addView(view);
        // The returned view is also the page key, which isViewFromObject compares by identity and
        // destroyItem removes from the container.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view==o);
    }


    /**
     * Holder used only to look up the page's grid view.
     */
    public class CalendarItem extends RecyclerView.ViewHolder {

        private TextView tvMonth;
        ExpandableHeightGridView gvCalendar;

        public CalendarItem(View itemView) {
            super(itemView);
            gvCalendar = itemView.findViewById(R.id.exdgridview);
        }
    }
}
