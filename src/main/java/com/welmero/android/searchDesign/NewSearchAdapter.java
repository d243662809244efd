/*
 * Binds a list of Job objects to the rows of a RecyclerView of search results. setJobList supplies
 * the list and context, and builds the shared image loader and its display options.
 * onCreateViewHolder inflates a row, and onBindViewHolder resets the icon views before passing the
 * job to updateRow, which fills the text, date, image, applied label and viewed or unviewed
 * colors. A row tap is resolved to the Job at the holder's current adapter position and passed to
 * the listener set through SetOnItemClickListener. setJobList must run with a non-null context
 * before any row binds, because loader and options are only created there.
 */
package com.welmero.android.searchDesign;

import android.content.Context;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewSearchAdapter extends RecyclerView.Adapter<NewSearchAdapter.MyViewHolder> {

    private Context ctx;
    private List<Job> mJobs= new ArrayList<>();

    /**
     * Output pattern keeps only the two-digit day and month, so the year and time of the input are
     * dropped.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
    /**
     * Pattern that getDate parses raw job date strings with; Locale.US keeps parsing independent
     * of the device locale.
     */
    private SimpleDateFormat mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);

    //Image Load Options
    private DisplayImageOptions options;
    private ImageLoader loader;
    /**
     * Last formatted date; it is shared by every row bind rather than being local to updateRow.
     */
    private String date;

    public NewSearchAdapter(Context context) {
        ctx= context;
    }

    /**
     * Stores the listener that every holder's click handler reads; it is read at click time, so it
     * can be set before or after holders exist.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private OnItemClickListener mItemClickListener;

    @Override
    public NewSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_job__listcell, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewSearchAdapter.MyViewHolder holder, int position) {

        // Both icon views use the icon font so that the glyph strings set below render as icons.
        holder.locationIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        holder.experienceIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());

        holder.locationIcon.setText("\ue818");
        holder.experienceIcon.setText("\ue816");
        // The course sub-layout is hidden on every row this adapter binds.
        holder.ll_parentcourseitem.setVisibility(View.GONE);

        // A null list or a null entry leaves the holder with only the icon setup above.
        if(mJobs!=null && mJobs.get(position)!=null)
            updateRow(holder,mJobs.get(position));

    }

    private void updateRow(final MyViewHolder holder, Job job) {

        RippleEffect.getRippleBackgroundDrawable(holder.ll_rootLayout);

        if(job.isPremium().equalsIgnoreCase("1")){
            holder.premiumImage.setVisibility(View.GONE);

        }else {
            holder.premiumImage.setVisibility(View.GONE);

        }

        // Picks the first of date, apply date, created and published date whose text is longer
        // than four characters; shorter values count as missing. getDate returns the original
        // string when it cannot parse it, so an unparseable value is shown as it is.
        if(job.getDate()!=null && job.getDate().length()>4) {
            date = getDate(job.getDate()).toString();
        }
        else if(job.getApplydate()!=null && job.getApplydate().length()>4) {
            date = getDate(job.getApplydate()).toString();
        }
        else if(job.getCreated()!=null && job.getCreated().length()>4) {
            date = getDate(job.getCreated()).toString();
        }
        else if(job.getPublishedDate()!=null && job.getPublishedDate().length()>4) {
            date = getDate(job.getPublishedDate()).toString();
        }

        holder.date.setText(date);
        holder.title.setText(job.getTitle().trim());
        holder.location.setText(job.getLocation_name());
        // For exp_min 2 and exp_max 5 this shows "2 - 5 yrs".
        holder.experience.setText(job.getExp_min()+" - "+job.getExp_max()+" yrs");

        // Uses the options built in setJobList, so the default location drawable shows while
        // loading, for an empty URI and on failure.
        loader.displayImage(job.getLocation_url(), holder.locationImage,options);

        // The applied label needs all three conditions: a non-null applicable flag, that flag not
        // equal to "0", and isApplied true.
        if (job.isApplicable() != null && !job.isApplicable().equalsIgnoreCase("0") && job.isApplied() == true) {
            holder.appliedText.setVisibility(View.VISIBLE);
        } else {
            holder.appliedText.setVisibility(View.GONE);
        }

        // Both branches set every color, so a recycled holder never keeps the dull colors of a
        // previously viewed job.
        if (job.isAlreadyViewed()){
            holder.ll_rootLayout.setBackgroundColor(ctx.getResources().getColor(R.color.list_item_dullbackground));
            holder.title.setTextColor(ctx.getResources().getColor(R.color.list_title_dullcolor));
            holder.experienceIcon.setTextColor(ctx.getResources().getColor(R.color.list_icon_dullcolor));
            holder.experience.setTextColor(ctx.getResources().getColor(R.color.list_text_dullcolor));
            holder.locationIcon.setTextColor(ctx.getResources().getColor(R.color.list_icon_dullcolor));
            holder.location.setTextColor(ctx.getResources().getColor(R.color.list_text_dullcolor));
            holder.date.setTextColor(ctx.getResources().getColor(R.color.list_text_dullcolor));
        }else{
            holder.ll_rootLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            holder.title.setTextColor(ctx.getResources().getColor(R.color.title_textcolor));
            holder.experienceIcon.setTextColor(ctx.getResources().getColor(R.color.font_icon_color_code));
            holder.experience.setTextColor(ctx.getResources().getColor(R.color.tagtextcolor));
            holder.locationIcon.setTextColor(ctx.getResources().getColor(R.color.font_icon_color_code));
            holder.location.setTextColor(ctx.getResources().getColor(R.color.tagtextcolor));
            holder.date.setTextColor(ctx.getResources().getColor(R.color.tagtextcolor));
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null list passed to setJobList shows an empty list instead of failing.
        if(mJobs!=null){
            return mJobs.size();
        }
        return 0;
    }

    // Update list of jobs
    public void setJobList(Context context, List<Job> jobs) {
        // Swaps the list reference without notifying the RecyclerView; the caller has to call a
        // notify method for the change to show.
        mJobs = jobs;
        ctx=context;
        // With a null context the list is still swapped, but options and loader are left as they
        // were.
        if(ctx!=null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.locationdefault) // resource or drawable
                    .showImageForEmptyUri(R.mipmap.locationdefault) // resource or drawable
                    .showImageOnFail(R.mipmap.locationdefault) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                    .defaultDisplayImageOptions(options)
                    .build();

            // ImageLoader.getInstance returns a process-wide singleton, so this configuration
            // applies to every user of the loader.
            loader = ImageLoader.getInstance();
            loader.init(config);
        }
    }

    /**
     * Parses the text with mInputFormat and reformats it with mDateFormat, keeping only day and
     * month. On ParseException it prints the trace and returns the input unchanged, so callers
     * always get text back.
     */
    private CharSequence getDate(String dateString) {
        CharSequence formattedDate = "";
        try {
            Date date = mInputFormat.parse(dateString);
            formattedDate = mDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = dateString;
        }

        return formattedDate;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {


        TextView title,experienceIcon,date,location,locationIcon,experience,appliedText;
        ImageView locationImage;
        ImageView premiumImage;
        LinearLayout ll_parentcourseitem;
        RelativeLayout ll_rootLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.job_detail);
            date = (TextView)view.findViewById(R.id.date);
            location = (TextView)view.findViewById(R.id.location);
            experienceIcon = (TextView)view.findViewById(R.id.experienceIcon);
            locationIcon = (TextView)view.findViewById(R.id.locationIcon);
            locationImage=(ImageView)view.findViewById(R.id.locationImage);
            premiumImage=(ImageView)view.findViewById(R.id.premium);
            experience = (TextView)view.findViewById(R.id.experience);
            ll_rootLayout = (RelativeLayout) view.findViewById(R.id.ll_rootLayout);
            ll_parentcourseitem = (LinearLayout) view.findViewById(R.id.ll_parentcourseitem);
            appliedText = (TextView) view.findViewById(R.id.appliedBtn);


            // Each tap reads the current adapter position rather than the one at bind time.
            // NO_POSITION, which occurs for a removed item or a pending layout, is skipped, so
            // mJobs.get is never called with -1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(v, mJobs.get(position));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view , Job job);
    }
}
