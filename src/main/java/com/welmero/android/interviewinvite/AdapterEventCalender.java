/*
 * Builds and binds a 42-cell, six-week grid of days for one month. The constructor fills dayString
 * with yyyy-MM-dd strings that start in the previous month, so the 1st falls under its weekday,
 * and then moves the calendar to the 1st. getView sorts each cell into one of two kinds.
 * Spill-over days from a neighbouring month are greyed and can't be tapped. Days of the month take
 * their look from the status map, keyed by day number. Only days whose status contains free get a
 * DataArray in their ViewHolder, which the pager's click listener reads to open slot details.
 */
package com.welmero.android.interviewinvite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.DataArray;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AdapterEventCalender extends BaseAdapter {


    /**
     * date format
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * calendar instances for the displayed month and the previous month
     */
    private GregorianCalendar month, pmonth, pmonthmaxset;

    /**
     * day strings shown in the grid
     */
    public List<String> dayString;

    /**
     * temporary day
     */
    int _firstDay;
    private Context mContext;
    /**
     * format of the day strings
     */
    private DateFormat df_month = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * item month value
     */
    private String itemvalue;

    /**
     * Status per day, keyed by day number without leading zeros; a value containing free, less or
     * booked picks the cell's style.
     */
    private HashMap<String, String> datesHashmap;
    /**
     * Slot data for free days, under the same keys as datesHashmap.
     */
    private HashMap<String, DataArray> dateHashmapSlots;
    /**
     * Compared with each in-month day number to highlight the current day; the pager passes a
     * dd-formatted day or an empty string.
     */
    private String currentDate;

    /**
     * temporary maxP
     */
    private int maxP;

    /**
     * Day of the previous month whose following day becomes the first cell of the grid.
     */
    private int calMaxP;
    private int i = 0;
    private int mnthlength;
    private int maxWeeknumber;
    /**
     * DAY_OF_WEEK of the month's 1st, from 1 for Sunday to 7 for Saturday.
     */
    private int firstDay;

    /**
     * After refreshDays the passed calendar is moved to the 1st in place, so getView's DAY_OF_WEEK
     * read gives the weekday of the 1st.
     */
    public AdapterEventCalender(Context c, GregorianCalendar monthCalendar, HashMap<String, String> datesHashmap, String s, HashMap<String, DataArray> dateHashmapSlots) {
        mContext = c;
        month = monthCalendar;
        dayString = refreshDays(monthCalendar);
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.datesHashmap = datesHashmap;
        this.dateHashmapSlots = dateHashmapSlots;
        this.currentDate = s;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // Any exception while binding, such as a null status map or an unparsable day, is printed
        // and the cell is returned as far as it was set up.
        try {
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item_package_calendar, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // With month on the 1st this is the 1st's column plus one, e.g. 4 for a Wednesday, so
            // positions 0 to 2 hold previous-month days.
            _firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
            // Weeks in the month times seven, e.g. 5 weeks gives 35; positions beyond that are
            // treated as trailing days.
            mnthlength = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
            mnthlength = mnthlength * 7;
            holder.dayInfo = dayString.get(position);
            // Cleared because holders are recycled; a stale slot would let a non-free cell open
            // details.
            holder.daySlot = null;

            String[] separatedTime = holder.dayInfo.split("-");
            // Day part of the string with leading zeros stripped, e.g. a string ending in -07
            // gives 7, matching the map keys.
            String info = separatedTime[2].replaceFirst("^0*", "");

            if (position > mnthlength) {
                holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_12));
                view.setBackgroundResource(R.drawable.black_circle);
                CommonUtility.setBackgroundColor(view,"#FFFFFF");
                holder.dayView.setText(info);
                holder.dayView.setClickable(false);
                holder.dayView.setFocusable(false);
                holder.slots.setVisibility(View.GONE);
            } else if (Integer.parseInt(info) > 1 && position < _firstDay) {
                holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_12));
                view.setBackgroundResource(R.drawable.black_circle);
                CommonUtility.setBackgroundColor(view,"#FFFFFF");
                holder.dayView.setText(info);
                holder.dayView.setClickable(false);
                holder.dayView.setFocusable(false);
                holder.slots.setVisibility(View.GONE);
            } else if (Integer.parseInt(info) < 7 && position > 28) {

                holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_12));
                holder.dayView.setText(info);
                view.setBackgroundResource(R.drawable.black_circle);
                CommonUtility.setBackgroundColor(view,"#FFFFFF");
                holder.dayView.setClickable(false);
                holder.dayView.setFocusable(false);
                holder.slots.setVisibility(View.GONE);
            } else {
                // A day with no status entry is drawn plain and is filled with #008577 when it
                // equals currentDate.
                if (datesHashmap.containsKey(info)) {
                    // Checked in this order, so a value containing more than one of the words
                    // takes the first match.
                    if (datesHashmap.get(info).contains("free")) {
                        holder.daySlot = dateHashmapSlots.get(info);
                        view.setBackgroundResource(R.drawable.white_circle);
                        if (currentDate.equalsIgnoreCase(info)) {
                            CommonUtility.setBackgroundColor(view,"#0C000000");
                            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_87));
                        } else {
                            CommonUtility.setBackgroundColor(view,"#0C000000");
                            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_87));
                        }
                        holder.slots.setVisibility(View.VISIBLE);
                        // Drops the last four characters of the status, e.g. a status 3free shows
                        // as 3 Slots.
                        String slots = datesHashmap.get(info).substring(0, datesHashmap.get(info).length() - 4);
                        holder.slots.setText(slots + " Slots");
                        holder.view.setVisibility(View.GONE);
                    } else if (datesHashmap.get(info).contains("less")) {
                        holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_12));
                        view.setBackgroundResource(R.drawable.black_circle);
                        CommonUtility.setBackgroundColor(view,"#ffffff");
                        holder.dayView.setTextColor(Color.parseColor("#757575"));
                        holder.dayView.setText(info);
                        holder.dayView.setClickable(false);
                        holder.slots.setVisibility(View.GONE);
                        holder.daySlot = null;
                    } else if (datesHashmap.get(info).contains("booked")) {
                        view.setBackgroundResource(R.drawable.white_circle);
                        if (currentDate.equalsIgnoreCase(info)) {
                            CommonUtility.setBackgroundColor(view,"#008577");
                            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            CommonUtility.setBackgroundColor(view,"#FFFFFF");
                            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_87));
                        }
                        holder.view.setVisibility(View.GONE);
                        holder.slots.setVisibility(View.GONE);
                        holder.daySlot = null;
                    } else {
                        view.setBackgroundResource(R.drawable.white_circle);
                        if (currentDate.equalsIgnoreCase(info)) {
                            CommonUtility.setBackgroundColor(view,"#008577");
                            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            CommonUtility.setBackgroundColor(view,"#FFFFFF");
                            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_87));
                        }
                        holder.view.setVisibility(View.GONE);
                        holder.slots.setVisibility(View.GONE);
                    }
                } else {
                    view.setBackgroundResource(R.drawable.white_circle);
                    if (currentDate.equalsIgnoreCase(info)) {
                        CommonUtility.setBackgroundColor(view,"#008577");
                        holder.dayView.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        CommonUtility.setBackgroundColor(view,"#FFFFFF");
                        holder.dayView.setTextColor(mContext.getResources().getColor(R.color.color_black_87));
                    }
                    holder.view.setVisibility(View.GONE);
                    holder.slots.setVisibility(View.GONE);
                }
                holder.dayView.setText(info);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Steps back to the Sunday on or before the 1st and records 42 consecutive days from there.
     * For example, a month whose 1st is a Wednesday (4), after a 30-day month, gives calMaxP = 30
     * − 3 = 27. The list then starts at day 28 of the previous month, and the 1st lands at
     * position 3. When the 1st is a Sunday, day maxP + 1 rolls over in the lenient calendar to the
     * 1st itself.
     */
    public List<String> refreshDays(GregorianCalendar monthCalendar) {

        dayString = new ArrayList<>();

        // Working copy that getMaxP moves to day 1 of the previous month; the caller's calendar is
        // not touched here.
        pmonth = (GregorianCalendar) monthCalendar.clone();

        maxWeeknumber = monthCalendar.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);

        mnthlength = maxWeeknumber * 7;
        maxP = getMaxP(monthCalendar);
        // calculating maximum position
        int setfirstDay;
        GregorianCalendar cal = (GregorianCalendar) monthCalendar.clone();
        cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        setfirstDay = firstDay = cal.get(GregorianCalendar.DAY_OF_WEEK);

        calMaxP = maxP - (setfirstDay - 1);

        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);


        // Always six weeks, so getCount is 42 for every month.
        for (int n = 0; n < 42; n++) {
            itemvalue = df_month.format(pmonthmaxset.getTime());
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);

        }
        return dayString;
    }

    /**
     * Moves pmonth to day 1 of the month before monthCalendar and returns that month's length;
     * January is handled on its own, stepping back to December of the prior year.
     */
    private int getMaxP(GregorianCalendar monthCalendar) {

        if (monthCalendar.get(GregorianCalendar.MONTH) == monthCalendar
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((monthCalendar.get(GregorianCalendar.YEAR) - 1),
                    monthCalendar.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            // Day 1 is set before the month changes so that a late day such as 31 can't overflow a
            // shorter previous month and roll into the following one.
            pmonth.set(GregorianCalendar.DAY_OF_MONTH, 1);
            pmonth.set(GregorianCalendar.MONTH,
                    monthCalendar.get(GregorianCalendar.MONTH) - 1);
        }
        return pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }


    /**
     * Cached child views of one cell plus its date string and bookable slot; the pager's click
     * listener reads daySlot through the cell's tag.
     */
    public class ViewHolder {

        private TextView dayView;
        private TextView slots;
        private View view;
        public String dayInfo;
        public DataArray daySlot;

        public ViewHolder(View itemView) {

            dayView = itemView.findViewById(R.id.date);
            view = itemView.findViewById(R.id.view);
            slots = itemView.findViewById(R.id.slots);
        }
    }

}
