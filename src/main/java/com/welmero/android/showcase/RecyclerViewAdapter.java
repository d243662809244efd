/*
 * Binds a list of Job objects to job list rows in a RecyclerView. setJobList stores the list and,
 * when given a context, builds the thumbnail options and initialises the shared ImageLoader. It
 * has to run before any row is bound, because updateRow draws the location image with that loader
 * and those options. Each bind resets the icon glyphs and hides the course and showcase sections;
 * updateRow then fills in the date, texts, applied label and a normal or dulled colour scheme. Row
 * taps go through CustomViewHolder to the listener set with SetOnItemClickListener, which receives
 * the tapped view and its Job.
 */
package com.welmero.android.showcase;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmero.android.R;
import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerViewAdapter.java
 *
 * RecyclerViewAdapter class extends RecyclerView.Adapter and maps job list items and their functionality.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CustomViewHolder> {

    /**
     * Output format for row dates: day and month only, so a value with day 05 and month 03 is
     * shown as 05/03.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
    /**
     * Expected shape of incoming job date strings. A string that does not begin with this pattern
     * makes getDate fall back to showing it unchanged.
     */
    private SimpleDateFormat mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
    /**
     * Set on each bind. When none of a job's date fields qualifies, the row shows no date.
     */
    private String date;
    private Context mContext;
    private List<Job> mJobs;
    /**
     * The thumbnails options
     */
    private DisplayImageOptions options;
    /**
     * The Image Loader for the thumbnails.
     */
    private ImageLoader loader;
    /**
     * Receives row taps; while it stays null, taps are ignored.
     */
    private OnItemClickListener mItemClickListener;

    public RecyclerViewAdapter(Context context) {
        mContext = context;

    }

    public void SetOnItemClickListener(final RecyclerViewAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Replaces the whole list without notifying observers, so the caller must refresh the view
     * itself. The options show the location placeholder while loading, on failure and for an empty
     * URI, and they cache images in memory and on disk.
     */
    public void setJobList(final Context mContext, final List<Job> jobList) {
        mJobs = jobList;
        this.mContext = mContext;
        if (this.mContext != null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.locationdefault).showImageForEmptyUri(R.mipmap.locationdefault)
                    .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.mipmap.locationdefault).cacheInMemory(true).cacheOnDisk(true).build();
            final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(RecyclerViewAdapter.this.mContext).defaultDisplayImageOptions(options)
                    .build();
            loader = ImageLoader.getInstance();
            loader.init(config);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_job__listcell, null);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        holder.locationIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        holder.experienceIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        holder.locationIcon.setText("\uE818");
        holder.experienceIcon.setText("\uE816");
        // Both extra sections of the shared row layout stay hidden for job rows; resetting them on
        // each bind keeps recycled holders consistent.
        holder.ll_parentcourseitem.setVisibility(View.GONE);
        holder.ll_parentshowcaseitem.setVisibility(View.GONE);
        updateRow(holder, mJobs.get(position));
    }

    //Setting the appropriate data from our data source(Job object) to wherever we need on our viewHolder.
    private void updateRow(final CustomViewHolder holder, final Job job) {
        RippleEffect.getRippleBackgroundDrawable(holder.ll_rootLayout);
        final String isPremium = job.isPremium();
        if (isPremium != null && isPremium.equalsIgnoreCase("1")) {
            holder.premiumImage.setVisibility(View.GONE);
        } else {
            holder.premiumImage.setVisibility(View.GONE);
        }
        // A field qualifies when it is non-null and longer than four characters. publishedDate is
        // taken first but is overwritten by date when that qualifies, otherwise by applydate,
        // otherwise by created. Example: with publishedDate and created set and the other two
        // empty, created overwrites the published value, so publishedDate survives only when the
        // other three all fail.
        date = "";
        if (job.getPublishedDate() != null && job.getPublishedDate().length() > 4) {
            date = getDate(job.getPublishedDate()).toString();
        }
        if (job.getDate() != null && job.getDate().length() > 4) {
            date = getDate(job.getDate()).toString();
        } else if (job.getApplydate() != null && job.getApplydate().length() > 4) {
            date = getDate(job.getApplydate()).toString();
        } else if (job.getCreated() != null && job.getCreated().length() > 4) {
            date = getDate(job.getCreated()).toString();
        }
        holder.date.setText(date);
        holder.title.setText(job.getTitle().trim());
        holder.location.setText(job.getLocation_name());
        // Example: a minimum of 2 and a maximum of 5 give "2 - 5 yrs".
        String expText = job.getExp_min() + " - " + job.getExp_max() + " yrs";
        holder.experience.setText(expText);
        loader.displayImage(job.getLocation_url(), holder.locationImage, options);

        // The applied label appears only when isApplicable holds something other than "0" and the
        // job is marked applied. Otherwise it is hidden, which also clears it from a recycled
        // holder.
        if (job.isApplicable() != null && !job.isApplicable().equalsIgnoreCase("0")) {
            if (job.isApplied()) {
                holder.appliedText.setVisibility(View.VISIBLE);
                getJobDetail(job, holder.appliedText);
            } else {
                holder.appliedText.setVisibility(View.GONE);
            }
        } else {
            holder.appliedText.setVisibility(View.GONE);
        }

        // Both branches set every colour, because a recycled holder would otherwise keep the
        // scheme of the job it showed before.
        if (job.isAlreadyViewed()) {
            holder.ll_rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_dullbackground));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.list_title_dullcolor));
            holder.experienceIcon.setTextColor(mContext.getResources().getColor(R.color.list_icon_dullcolor));
            holder.experience.setTextColor(mContext.getResources().getColor(R.color.list_text_dullcolor));
            holder.locationIcon.setTextColor(mContext.getResources().getColor(R.color.list_icon_dullcolor));
            holder.location.setTextColor(mContext.getResources().getColor(R.color.list_text_dullcolor));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.list_text_dullcolor));
        } else {
            holder.ll_rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.title_textcolor));
            holder.experienceIcon.setTextColor(mContext.getResources().getColor(R.color.font_icon_color_code));
            holder.experience.setTextColor(mContext.getResources().getColor(R.color.tagtextcolor));
            holder.locationIcon.setTextColor(mContext.getResources().getColor(R.color.font_icon_color_code));
            holder.location.setTextColor(mContext.getResources().getColor(R.color.tagtextcolor));
            holder.date.setTextColor(mContext.getResources().getColor(R.color.tagtextcolor));
        }
    }

    /**
     * Pro members see the recruiter's action text when it is non-empty; everyone else, or a job
     * without that text, gets the plain "Applied" label. A null job leaves the view's text
     * untouched.
     */
    public void getJobDetail(final Job job, final TextView textView) {
        if (AccountUtils.isPromember() && job != null && job.getRecruiterActionText() != null && job.getRecruiterActionText().length() > 0) {
            textView.setText(job.getRecruiterActionText());
        } else if (job != null) {
            textView.setText("Applied");
        }
    }

    /**
     * Formats an incoming timestamp as day/month. When parsing fails, the raw string is returned,
     * so the row shows the value exactly as received. Parsing reads only the leading part that
     * matches the pattern, so any characters after the seconds are ignored.
     */
    private CharSequence getDate(final String mDate) {
        try {
            return mDateFormat.format(mInputFormat.parse(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return mDate;
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows, so the adapter can be attached before
        // setJobList runs.
        return mJobs != null ? mJobs.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Job item);
    }

    //Creating the initialization of the viewHolder class named CustomViewHolder
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView date;
        TextView location;
        TextView experience;

        TextView experienceIcon;
        TextView locationIcon;
        ImageView locationImage;
        ImageView premiumImage;
        RelativeLayout ll_rootLayout;
        LinearLayout ll_parentcourseitem;
        LinearLayout ll_parentshowcaseitem;
        TextView appliedText;

        public CustomViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.job_detail);
            date = (TextView) itemView.findViewById(R.id.date);
            location = (TextView) itemView.findViewById(R.id.location);
            experienceIcon = (TextView) itemView.findViewById(R.id.experienceIcon);
            locationIcon = (TextView) itemView.findViewById(R.id.locationIcon);
            locationImage = (ImageView) itemView.findViewById(R.id.locationImage);
            premiumImage = (ImageView) itemView.findViewById(R.id.premium);
            experience = (TextView) itemView.findViewById(R.id.experience);
            ll_rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_rootLayout);
            ll_parentcourseitem = (LinearLayout) itemView.findViewById(R.id.ll_parentcourseitem);
            ll_parentshowcaseitem = (LinearLayout) itemView.findViewById(R.id.ll_parentshowcaseitem);
            appliedText = (TextView) itemView.findViewById(R.id.appliedBtn);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (mItemClickListener != null) {
                // Looks up the job by the holder's current position in the list held at click
                // time.
                mItemClickListener.onItemClick(v, mJobs.get(getPosition()));
            }
        }
    }
}
