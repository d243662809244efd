/*
 * Feeds a ListView with job rows. setJobList stores the list and context and, when the context is
 * non-null, builds placeholder image options and initialises the shared ImageLoader. getView
 * reuses or inflates a row, caches its child views in a ViewHolder and passes the job to
 * updateRow. updateRow fills the title, date, location, experience range and location image, shows
 * the applied label for applicable jobs that were applied to, and picks dull or normal colours by
 * viewed state. setJobList must run before rows are drawn, because updateRow uses the loader and
 * options it creates.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyJobListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * mDateFormat is the day/month output pattern and mInputFormat the pattern job date strings
     * are parsed with; both use Locale.US, so the device locale does not change parsing or output.
     */
    private SimpleDateFormat mDateFormat, mInputFormat;

    private ImageLoader loader;
    private ListView mJobsList;
    private List<Job> mJobs;
    private String mTitle;
    /**
     * Holds the text last written into a row's date view; updateRow resets it to empty for each
     * row, so nothing carries over between rows.
     */
    private String date;
    private DisplayImageOptions options;
    private Context ctx;

    /**
     * Per-row cache of child views, looked up once when a row is inflated and stored as the row's
     * tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView title;
        TextView date, location;
        TextView experienceIcon;
        TextView locationIcon;
        ImageView locationImage, premiumImage;
        TextView experience;
        RelativeLayout ll_rootLayout;
        LinearLayout ll_parentcourseitem, ll_parentshowcaseitem;
        TextView appliedText;
    }

    /**
     * Sets up only the inflater and date formats; the job list, image options and loader stay null
     * until setJobList is called.
     */
    public MyJobListAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
        mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        this.ctx = context;
    }

    /**
     * Keeps the given list reference rather than a copy and does not notify the ListView, so the
     * caller decides when to refresh; with a null context only the list and context are replaced.
     */
    public void setJobList(Context ctx, List<Job> objects) {
        mJobs = objects;
        this.ctx = ctx;
        if (ctx != null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.locationdefault)
                    .showImageForEmptyUri(R.mipmap.locationdefault)
                    .showImageOnFail(R.mipmap.locationdefault).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    this.ctx).defaultDisplayImageOptions(options).build();
            loader = ImageLoader.getInstance();
            loader.init(config);
        }
    }

    public int getCount() {
        // A null list counts as zero rows.
        return (null != mJobs ? mJobs.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position past the end; negative positions are passed
        // straight to List.get.
        return (null != mJobs && position < mJobs.size() ? mJobs.get(position)
                : null);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from parsing the job's string id, so that id must be decimal integer text;
        // for example "42" gives 42.
        return Integer.parseInt(mJobs.get(position).getId());
    }

    /**
     * Writes the recruiter's action text into the label when it is non-empty and "Applied"
     * otherwise, so an empty action text also shows "Applied"; a null job leaves the label's text
     * unchanged.
     */
    public void getJobDetail(Job job, TextView textview) {
        if (job != null && job.getRecruiterActionText() != null
                && job.getRecruiterActionText().length() > 0) {
            {
                textview.setText(job.getRecruiterActionText());

            }
        } else if (job != null) {
            textview.setText("Applied");

        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_job__listcell,
                    null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.job_detail);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.location = (TextView) convertView
                    .findViewById(R.id.location);
            holder.experienceIcon = (TextView) convertView
                    .findViewById(R.id.experienceIcon);
            holder.locationIcon = (TextView) convertView
                    .findViewById(R.id.locationIcon);
            holder.locationImage = (ImageView) convertView
                    .findViewById(R.id.locationImage);
            holder.premiumImage = (ImageView) convertView
                    .findViewById(R.id.premium);
            holder.experience = (TextView) convertView
                    .findViewById(R.id.experience);

            holder.ll_rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ll_rootLayout);
            holder.ll_parentcourseitem = (LinearLayout) convertView
                    .findViewById(R.id.ll_parentcourseitem);
            holder.ll_parentshowcaseitem = (LinearLayout) convertView
                    .findViewById(R.id.ll_parentshowcaseitem);

            holder.appliedText = (TextView) convertView
                    .findViewById(R.id.appliedBtn);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Icon glyphs from the fontello icon font
        holder.locationIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        holder.experienceIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        holder.locationIcon.setText("\ue818");
        holder.experienceIcon.setText("\ue816");

        // Both sections are hidden on every bind, including recycled rows, so no row keeps a
        // visibility set for an earlier item.
        holder.ll_parentcourseitem.setVisibility(View.GONE);
        holder.ll_parentshowcaseitem.setVisibility(View.GONE);

        // A null job skips updateRow, so a recycled row keeps the texts and colours of whatever
        // item it showed before.
        if (mJobs != null && mJobs.get(position) != null) {

            updateRow(holder, mJobs.get(position));
        }

        return convertView;
    }

    private void updateRow(ViewHolder holder, Job job) {

        RippleEffect.getRippleBackgroundDrawable(holder.ll_rootLayout);

        // The premium badge is hidden in both cases
        if (job.isPremium().equalsIgnoreCase("1")) {
            holder.premiumImage.setVisibility(View.GONE);

        } else {
            holder.premiumImage.setVisibility(View.GONE);

        }
        // Use the first available date field
        date = "";
        // A field with four characters or fewer is treated as absent and the next one is tried, in
        // this order: date, apply date, created, published. If none qualifies, the date view is
        // cleared to the empty string.
        if (job.getDate() != null && job.getDate().length() > 4) {
            date = getDate(job.getDate()).toString();
        } else if (job.getApplydate() != null
                && job.getApplydate().length() > 4) {
            date = getDate(job.getApplydate()).toString();
        } else if (job.getCreated() != null && job.getCreated().length() > 4) {
            date = getDate(job.getCreated()).toString();
        } else if (job.getPublishedDate() != null
                && job.getPublishedDate().length() > 4) {
            date = getDate(job.getPublishedDate()).toString();

        }
        holder.date.setText(date);
        // The title must be non-null, since it is trimmed before display.
        holder.title.setText(job.getTitle().trim());
        holder.location.setText(job.getLocation_name());
        // For example, a minimum of 2 and a maximum of 5 gives "2 - 5 yrs".
        holder.experience
                .setText(job.getExp_min() + " - " + job.getExp_max() + " yrs");
        // The options show the location placeholder while loading, for an empty URL and when
        // loading fails.
        loader.displayImage(job.getLocation_url(), holder.locationImage,
                options);
        // The label is visible only when isApplicable is non-null, is not "0" and isApplied is
        // true; every other case hides it explicitly so recycled rows do not keep it.
        if (job.isApplicable() != null
                && !job.isApplicable().equalsIgnoreCase("0")) {

            if (job.isApplied()) {
                holder.appliedText.setVisibility(View.VISIBLE);

                getJobDetail(job, holder.appliedText);
            } else {
                holder.appliedText.setVisibility(View.GONE);

            }
        } else {
            holder.appliedText.setVisibility(View.GONE);
        }

        // Both branches set the same seven colour properties, so a recycled row is fully reset
        // whichever state its earlier item had.
        if (job.isAlreadyViewed()) {
            holder.ll_rootLayout.setBackgroundColor(ctx.getResources()
                    .getColor(R.color.list_item_dullbackground));
            holder.title.setTextColor(ctx.getResources().getColor(
                    R.color.list_title_dullcolor));
            holder.experienceIcon.setTextColor(ctx.getResources().getColor(
                    R.color.list_icon_dullcolor));
            holder.experience.setTextColor(ctx.getResources().getColor(
                    R.color.list_text_dullcolor));
            holder.locationIcon.setTextColor(ctx.getResources().getColor(
                    R.color.list_icon_dullcolor));
            holder.location.setTextColor(ctx.getResources().getColor(
                    R.color.list_text_dullcolor));
            holder.date.setTextColor(ctx.getResources().getColor(
                    R.color.list_text_dullcolor));
        } else {
            holder.ll_rootLayout.setBackgroundColor(ctx.getResources()
                    .getColor(R.color.white));
            holder.title.setTextColor(ctx.getResources().getColor(
                    R.color.title_textcolor));
            holder.experienceIcon.setTextColor(ctx.getResources().getColor(
                    R.color.font_icon_color_code));
            holder.experience.setTextColor(ctx.getResources().getColor(
                    R.color.tagtextcolor));
            holder.locationIcon.setTextColor(ctx.getResources().getColor(
                    R.color.font_icon_color_code));
            holder.location.setTextColor(ctx.getResources().getColor(
                    R.color.tagtextcolor));
            holder.date.setTextColor(ctx.getResources().getColor(
                    R.color.tagtextcolor));
        }

    }

    /**
     * Parses with the input pattern and reformats as day/month; for example an input whose day is
     * 07 and month is 03 becomes "07/03". On ParseException the stack trace is printed and the
     * original string is returned unchanged.
     */
    private CharSequence getDate(String date) {
        try {
            return mDateFormat.format(mInputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
