/*
 * Renders a list of interview invitations as cards that show the recruiter's name, designation and
 * photo, the job title, the interview type and a message. Taps on a card open fragments for
 * viewing the invitation or booking a slot. One of the two setters must supply the list and a
 * context before rows are drawn, because they also build the rounded image options and configure
 * the shared image loader that updateRow uses. A card's booked status decides its layout: statuses
 * 0 and 2 show a book button, and any other status shows the scheduled slot. Every navigation
 * replaces the content_frame container of the context, cast to AppCompatActivity, and pushes the
 * change onto the back stack under the same name.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.R;
import com.welmero.android.interviewinvite.InterviewDetailFragment;
import com.welmero.android.interviewinvite.InterviewRecentBookFragment;
import com.welmero.android.model.Interviews;
import com.welmero.android.util.AccountUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InterviewListAdapter extends BaseAdapter {
    private InterviewListAdapter mAdapter;
    private List<Interviews> mJobs;
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Both formats are fixed to Locale.US, so month names don't follow the device language. The
     * output keeps only the day, the short month name and the year.
     */
    private SimpleDateFormat mDateFormat, mInputFormat;
    private DisplayImageOptions options;
    private ImageLoader loader;
    private ListView mJobsList;
    private int p = 0;
    private String mTitle;
    private String date;

    /**
     * Holds the holder bound most recently, since getView overwrites it on each call. updateRow
     * reads only its own parameter of the same name.
     */
    private ViewHolder holder;

    /**
     * Only the inflater and the date formats are set here. The list, the image options and the
     * loader come from setJobList or setJobAppliedList.
     */
    public InterviewListAdapter(Context ctx) {
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        this.ctx = ctx;
    }

    /**
     * Replaces the whole list and rebuilds the image options, which round photo corners with a
     * 90-pixel radius and use the img placeholder for loading, empty and failed URLs. When ctx is
     * null, the options and the loader keep their previous values.
     */
    public void setJobList(Context ctx, List<Interviews> mJobs) {
        this.mJobs = mJobs;
        this.ctx = ctx;
        if (ctx != null) {
            options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(90)).showImageOnLoading(R.mipmap.img)
                    .showImageForEmptyUri(R.mipmap.img).showImageOnFail(R.mipmap.img)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.ctx).defaultDisplayImageOptions(
                    options).build();
            loader = ImageLoader.getInstance();
            loader.init(config);
        }
    }

    /**
     * Works like setJobList and also keeps the title, the list view and the adapter passed in.
     */
    public void setJobAppliedList(Context ctx, List<Interviews> mJobs, String title, ListView mJobsList, InterviewListAdapter mAdapter) {
        this.mJobs = mJobs;
        this.mTitle = title;
        this.mJobsList = mJobsList;
        this.mAdapter = mAdapter;
        this.ctx = ctx;
        if (ctx != null) {
            options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(90)).showImageOnLoading(R.mipmap.img)
                    .showImageForEmptyUri(R.mipmap.img).showImageOnFail(R.mipmap.img)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx).defaultDisplayImageOptions(
                    options).build();
            loader = ImageLoader.getInstance();
            loader.init(config);
        }
    }

    @Override
    public int getCount() {
        // A list that is not yet set counts as empty, so no row is requested before a setter runs.
        return mJobs != null ? mJobs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes the list is set and the position is in range, since
        // List.get throws otherwise.
        return mJobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the recruiter id parsed as an int. Two invites from the same recruiter share
        // an id, and a non-numeric id throws NumberFormatException.
        return Integer.parseInt(mJobs.get(position).getRecruiter().getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated card and kept in its tag. A recycled card gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.interviewinvite_cell, null);
            holder = new ViewHolder();
            holder.recruiterName = (TextView) convertView.findViewById(R.id.recruitername);
            holder.recruiterTitle = (TextView) convertView.findViewById(R.id.recruiterposition);
            holder.recruiterImage = (ImageView) convertView.findViewById(R.id.recruiterImage);
            holder.title = (TextView) convertView.findViewById(R.id.jobdescription);
            holder.slotText = (TextView) convertView.findViewById(R.id.slotText);
            holder.slotLayout = (LinearLayout) convertView.findViewById(R.id.slotLayout);
            holder.typeText = (TextView) convertView.findViewById(R.id.typeText);
            holder.card_clicktocatgry = (CardView) convertView.findViewById(R.id.card_clicktocatgry);
            holder.messageText = (TextView) convertView.findViewById(R.id.messageText);
            holder.bookSlotButton = (Button) convertView.findViewById(R.id.bookSlotButton);
            holder.scheduledSlotButton = (TextView) convertView.findViewById(R.id.scheduledSlotButton);
            holder.frameLayout = (RelativeLayout) convertView.findViewById(R.id.frameLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The job at this position fills every widget and overwrites what a recycled card showed.
        updateRow(holder, mJobs.get(position));
        return convertView;
    }

    private void updateRow(ViewHolder holder, final Interviews job) {

        holder.recruiterName.setText(job.getRecruiter().getName());
        holder.recruiterTitle.setText(job.getRecruiter().getDesignation());
        loader.displayImage(job.getRecruiter().getImageUrl(), holder.recruiterImage, options);
        holder.recruiterName.setText(job.getRecruiter().getName());
        holder.card_clicktocatgry.setTag(job);
        holder.title.setText(job.getCalendarInfo().getJobTitle().trim());

        if (job.getCalendarInfo().getBookedStatus() != null) {
            String bookStatus = job.getCalendarInfo().getBookedStatus();
            // Status 0 or 2 means no slot is booked yet, so only the book button shows.
            if (bookStatus.contentEquals("0") || bookStatus.contentEquals("2")) {
                holder.slotLayout.setVisibility(View.GONE);
                holder.bookSlotButton.setVisibility(View.VISIBLE);
                holder.scheduledSlotButton.setVisibility(View.GONE);
                holder.frameLayout.setVisibility(View.GONE);
            } else {
                holder.bookSlotButton.setVisibility(View.GONE);
                holder.slotLayout.setVisibility(View.GONE);
                holder.frameLayout.setVisibility(View.VISIBLE);
                holder.scheduledSlotButton.setVisibility(View.VISIBLE);
                // The line reads as Interview on, then the slot date formatted as dd MMM, with a
                // trailing comma, then start-end with both times converted by
                // AccountUtils.getChangedTime.
                holder.scheduledSlotButton.setText("Interview on " + AccountUtils.getDate(job.getCalendarInfo().getSlotDate(), "dd MMM,") + " " + AccountUtils.getChangedTime(job.getCalendarInfo().getSlotStartTime()) + "-" + AccountUtils.getChangedTime(job.getCalendarInfo().getSlotEndTime()));
            }
        }

        // The type is compared after trimming, so " 1 " still counts as face to face. A null type
        // or any other value shows Telephonic.
        if (job.getCalendarInfo().getInterviewType() != null && job.getCalendarInfo().getInterviewType().trim().contentEquals("1")) {
            holder.typeText.setText("Face to Face");
        } else {
            holder.typeText.setText("Telephonic");
        }

        // A null message clears the text the reused row already had.
        if (job.getCalendarInfo() != null && job.getCalendarInfo().getMessage() != null) {
            holder.messageText.setText(job.getCalendarInfo().getMessage().trim());
        } else {
            holder.messageText.setText("");
        }

        // Each bind sets fresh listeners that capture this row's job, replacing the ones left from
        // the card's previous position.
        holder.card_clicktocatgry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The event is only sent when a user is present, but navigation happens either
                // way.
                if (AccountUtils.getUser() != null) {
                    AccountUtils.trackEvents("My Interviews", "jsBookSlot", "Origin = " + "My Interviews" + ", " + "UserId=" + AccountUtils.getUser().getId(), null);
                }

                if (job != null && job.getCalendarInfo() != null) {

                    // The literal comes first in each comparison, so a null status doesn't throw
                    // and falls to the else branch. Unbooked invites open the detail screen as it
                    // is, while any other status also passes showicon as true.
                    if ("0".equals(job.getCalendarInfo().getBookedStatus()) || "2".equals(job.getCalendarInfo().getBookedStatus())) {

                        Bundle arg = new Bundle();
                        arg.putParcelable("extra_interview", job);

                        // The cast requires the context to be an AppCompatActivity; any other
                        // Context throws ClassCastException.
                        AppCompatActivity activity = (AppCompatActivity) ctx;
                        InterviewDetailFragment frag = new InterviewDetailFragment();
                        frag.setArguments(arg);
                        FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
                        // Because the fragment replaces the container, only it is shown in
                        // content_frame. The back stack entry lets Back return to this list.
                        fragTransaction.replace(R.id.content_frame, frag, "Job Detail");
                        fragTransaction.addToBackStack("Job Detail");
                        fragTransaction.commit();
                    } else {
                        Bundle arg = new Bundle();
                        arg.putParcelable("extra_interview", job);
                        arg.putBoolean("showicon", true);

                        AppCompatActivity activity = (AppCompatActivity) ctx;
                        InterviewDetailFragment frag = new InterviewDetailFragment();
                        frag.setArguments(arg);
                        FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragTransaction.replace(R.id.content_frame, frag, "Job Detail");
                        fragTransaction.addToBackStack("Job Detail");
                        fragTransaction.commit();
                    }


                }
            }
        });

        // The book button is only visible for statuses 0 and 2, so this path opens the booking
        // screen for unbooked invites.
        holder.bookSlotButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (job != null && job.getCalendarInfo() != null) {


                    if (AccountUtils.getUser() != null) {
                        // This label adds the recruiter id and the calendar id to the user id.
                        AccountUtils.trackEvents("My Interviews", "jsBookSlot", "Origin = " + "My Interviews" + ", " + "UserId=" + AccountUtils.getUser().getId() + ",Recruiter Id= " + job.getRecruiter().getId() + " ,CalendarId= " + job.getCalendarInfo().getCalendarId() , null);
                    }

                    Bundle arg = new Bundle();
                    arg.putParcelable("extra_interview", job);

                    AppCompatActivity activity = (AppCompatActivity) ctx;
                    InterviewRecentBookFragment frag = new InterviewRecentBookFragment();
                    frag.setArguments(arg);
                    FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragTransaction.replace(R.id.content_frame, frag, "Job Detail");
                    fragTransaction.addToBackStack("Job Detail");
                    fragTransaction.commit();
                }
            }
        });

        // Opens the detail screen without the showicon flag, unlike the card listener for the same
        // booked status.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (job != null && job.getCalendarInfo() != null) {

                    if (AccountUtils.getUser() != null) {
                        // Logged under jsInterviewCard, whereas both the card listener and the
                        // book button use jsBookSlot.
                        AccountUtils.trackEvents("My Interviews", "jsInterviewCard", "Origin = " + "My Interviews" + ", " + "UserId=" + AccountUtils.getUser().getId() + ",Recruiter Id= " + job.getRecruiter().getId() + " ,CalendarId= " + job.getCalendarInfo().getCalendarId(), null);
                    }

                    Bundle arg = new Bundle();
                    arg.putParcelable("extra_interview", job);

                    AppCompatActivity activity = (AppCompatActivity) ctx;
                    InterviewDetailFragment frag = new InterviewDetailFragment();
                    frag.setArguments(arg);
                    FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragTransaction.replace(R.id.content_frame, frag, "Job Detail");
                    fragTransaction.addToBackStack("Job Detail");
                    fragTransaction.commit();
                }

            }
        });

    }

    /**
     * Reformats a timestamp from the input pattern to day, short month and year. When parsing
     * fails, the original string is returned unchanged.
     */
    private CharSequence getDate(String dateStr) {
        try {
            Date inputDate = mInputFormat.parse(dateStr);
            return mDateFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Static, so holders carry no reference to the adapter; one instance is stored as each card's
     * tag.
     */
    private static class ViewHolder {
        TextView recruiterName;
        TextView recruiterTitle;
        ImageView recruiterImage;
        TextView title;
        TextView typeText;
        TextView slotText;
        LinearLayout slotLayout;
        CardView card_clicktocatgry;
        TextView messageText;
        Button bookSlotButton;
        TextView scheduledSlotButton;
        RelativeLayout frameLayout;
    }

}
