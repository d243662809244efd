/*
 * mItems holds job rows and ad rows together, in display order. addJobItem and addCourseItem
 * append in the same way and clearListItem empties the list; none of them calls
 * notifyDataSetChanged, so the caller must. getView uses one inflated layout for both kinds and
 * switches its blocks on and off: ad rows hide the job block and go to bindAdRow, which picks the
 * showcase or course strip and fills it through fillCards; job rows hide both strips and go to
 * bindJobRow. Card taps reach openShowcase, which forwards to the JobListingFragment in
 * content_frame, or openCourse, which logs an event and swaps CourseItemActivity into
 * content_frame. mScreen decides the campaign title and the origin sent with a course tap.
 */
package com.welmero.android.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.activities.CourseItemActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Job;
import com.welmero.android.model.LngCourseList;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the job feed and of the category lists: job rows, and ad rows placed between them. An ad
 * row is a Job that carries a list of LngCourseList items instead of job data (courses, a
 * campaign, or company showcases) and is drawn as a horizontal strip of cards with the ad's title.
 * Showcase items are those with a v2 showcase company (v2showcase "2" or a v2companyId); a tap on
 * one opens that company's showcase. Any other item is a course, and a tap opens the course.
 * Ad rows are not list items of their own: they take no row click or long press.
 */
public class MultipleItemAdapter extends BaseAdapter {

    private MainActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * mInputFormat reads server stamps of the form yyyy-MM-dd hh:mm:ss, and mDateFormat writes
     * them back as day/month.
     */
    private SimpleDateFormat mDateFormat, mInputFormat;
    private List<Job> mItems = new ArrayList<Job>();
    /**
     * "JobFeed" for My Jobfeed, else the title of the list. Set by onScreenHandle.
     */
    private String mScreen = "";
    private ImageLoader loader;
    /**
     * options is used for the job row's location image and cardOptions for ad cards. Each shows
     * its placeholder while loading, for an empty URI and on failure, and caches in memory and on
     * disk.
     */
    private DisplayImageOptions options, cardOptions;

    private static class ViewHolder {
        RelativeLayout ll_rootLayout;
        TextView title, date, location, experience, experienceIcon, locationIcon, appliedText;
        ImageView locationImage, premiumImage;
        LinearLayout ll_parentcourseitem, ll_parentshowcaseitem, ll_courseItems, ll_showcaseItems;
        TextView tv_courseTitle, tv_showcaseTitle, tv_showcaseImageTitle;
    }

    public MultipleItemAdapter(MainActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
        mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.locationdefault)
                .showImageForEmptyUri(R.mipmap.locationdefault)
                .showImageOnFail(R.mipmap.locationdefault).cacheInMemory(true)
                .cacheOnDisc(true).build();
        cardOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.sc_place_holder)
                .showImageForEmptyUri(R.mipmap.sc_place_holder)
                .showImageOnFail(R.mipmap.sc_place_holder).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Each new adapter calls init on the shared ImageLoader singleton, with options as the
        // default display settings.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                .defaultDisplayImageOptions(options).build();
        loader = ImageLoader.getInstance();
        loader.init(config);
    }

    /**
     * Both add methods append alone; what makes a Job an ad row is its course list, not which
     * method added it.
     */
    public void addJobItem(Job job) {
        mItems.add(job);
    }

    public void addCourseItem(Job job) {
        mItems.add(job);
    }

    public void clearListItem() {
        mItems.clear();
    }

    public void onScreenHandle(String screen) {
        mScreen = screen != null ? screen : "";
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Job getItem(int position) {
        // Out-of-range positions give null instead of throwing, so isEnabled returns false for
        // them.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A Job counts as an ad row whenever its course list is non-null, even when that list is
     * empty.
     */
    private boolean isAdRow(Job job) {
        return job != null && job.getLngCourseList() != null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, which is how ad rows lose
        // row clicks and long presses.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Job job = getItem(position);
        return job != null && !isAdRow(job);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_job__listcell, parent, false);
            holder = new ViewHolder();
            holder.ll_rootLayout = (RelativeLayout) convertView.findViewById(R.id.ll_rootLayout);
            holder.title = (TextView) convertView.findViewById(R.id.job_detail);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.experience = (TextView) convertView.findViewById(R.id.experience);
            holder.experienceIcon = (TextView) convertView.findViewById(R.id.experienceIcon);
            holder.locationIcon = (TextView) convertView.findViewById(R.id.locationIcon);
            holder.appliedText = (TextView) convertView.findViewById(R.id.appliedBtn);
            holder.locationImage = (ImageView) convertView.findViewById(R.id.locationImage);
            holder.premiumImage = (ImageView) convertView.findViewById(R.id.premium);
            holder.ll_parentcourseitem = (LinearLayout) convertView.findViewById(R.id.ll_parentcourseitem);
            holder.ll_parentshowcaseitem = (LinearLayout) convertView.findViewById(R.id.ll_parentshowcaseitem);
            holder.ll_courseItems = (LinearLayout) convertView.findViewById(R.id.ll_courseItems);
            holder.ll_showcaseItems = (LinearLayout) convertView.findViewById(R.id.ll_showcaseItems);
            holder.tv_courseTitle = (TextView) convertView.findViewById(R.id.tv_courseTitle);
            holder.tv_showcaseTitle = (TextView) convertView.findViewById(R.id.tv_showcaseTitle);
            holder.tv_showcaseImageTitle = (TextView) convertView.findViewById(R.id.tv_showcaseImageTitle);
            // The icon font and glyphs are the same for every row, so they are set once when a
            // view is inflated, not on each bind.
            holder.locationIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
            holder.experienceIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
            holder.locationIcon.setText("\ue818");
            holder.experienceIcon.setText("\ue816");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read straight from mItems; a null entry falls to the job branch and leaves its block
        // shown with the texts of a previous bind.
        Job job = mItems.get(position);
        if (isAdRow(job)) {
            // Both kinds share one recycled view, so each branch sets the visibility of every
            // block a previous bind may have changed.
            holder.ll_rootLayout.setVisibility(View.GONE);
            bindAdRow(holder, job, position);
        } else {
            holder.ll_parentcourseitem.setVisibility(View.GONE);
            holder.ll_parentshowcaseitem.setVisibility(View.GONE);
            holder.ll_rootLayout.setVisibility(View.VISIBLE);
            if (job != null) {
                bindJobRow(holder, job);
            }
        }
        return convertView;
    }

    private void bindJobRow(ViewHolder holder, Job job) {
        RippleEffect.getRippleBackgroundDrawable(holder.ll_rootLayout);

        // As in the other job lists (MyJobListAdapter, the widget), list rows carry no premium
        // badge; the job detail shows it.
        holder.premiumImage.setVisibility(View.GONE);

        // The first date field longer than four characters wins, tried in the order date,
        // applydate, created, publishedDate; when none qualifies the date text is empty.
        String date = "";
        if (job.getDate() != null && job.getDate().length() > 4) {
            date = getDate(job.getDate());
        } else if (job.getApplydate() != null && job.getApplydate().length() > 4) {
            date = getDate(job.getApplydate());
        } else if (job.getCreated() != null && job.getCreated().length() > 4) {
            date = getDate(job.getCreated());
        } else if (job.getPublishedDate() != null && job.getPublishedDate().length() > 4) {
            date = getDate(job.getPublishedDate());
        }
        holder.date.setText(date);
        holder.title.setText(job.getTitle() != null ? job.getTitle().trim() : "");
        holder.location.setText(job.getLocation_name());
        // Shown as, for example, "2 - 5 yrs" for a minimum of 2 and a maximum of 5.
        holder.experience.setText(job.getExp_min() + " - " + job.getExp_max() + " yrs");
        loader.displayImage(job.getLocation_url(), holder.locationImage, options);

        // An applied job shows the recruiter's action text, or "Applied" without one.
        if ((job.isApplicable() == null || !job.isApplicable().equalsIgnoreCase("0"))
                && (job.isApplied() || job.isAlreadyApplied())) {
            holder.appliedText.setVisibility(View.VISIBLE);
            if (job.getRecruiterActionText() != null && job.getRecruiterActionText().length() > 0) {
                holder.appliedText.setText(job.getRecruiterActionText());
            } else {
                holder.appliedText.setText("Applied");
            }
        } else {
            holder.appliedText.setVisibility(View.GONE);
        }

        // Jobs already viewed are drawn in dull colours.
        boolean viewed = job.isAlreadyViewed();
        // Every colour is set in both states, so a recycled row never keeps the viewed state of
        // the job it showed before.
        holder.ll_rootLayout.setBackgroundColor(color(viewed ? R.color.list_item_dullbackground : R.color.white));
        holder.title.setTextColor(color(viewed ? R.color.list_title_dullcolor : R.color.title_textcolor));
        holder.experienceIcon.setTextColor(color(viewed ? R.color.list_icon_dullcolor : R.color.font_icon_color_code));
        holder.locationIcon.setTextColor(color(viewed ? R.color.list_icon_dullcolor : R.color.font_icon_color_code));
        holder.experience.setTextColor(color(viewed ? R.color.list_text_dullcolor : R.color.tagtextcolor));
        holder.location.setTextColor(color(viewed ? R.color.list_text_dullcolor : R.color.tagtextcolor));
        holder.date.setTextColor(color(viewed ? R.color.list_text_dullcolor : R.color.tagtextcolor));
    }

    private int color(int id) {
        return mActivity.getResources().getColor(id);
    }

    /**
     * Text that does not parse is shown unchanged instead of failing the bind.
     */
    private String getDate(String date) {
        try {
            return mDateFormat.format(mInputFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static boolean isShowcaseItem(LngCourseList item) {
        return (item.getV2showcase() != null && item.getV2showcase().equals("2"))
                || (item.getV2companyId() != null && item.getV2companyId().length() > 0);
    }

    /**
     * The literal text "null" is treated as empty, the same as null or "".
     */
    private static boolean hasText(String text) {
        return text != null && text.length() > 0 && !text.equals("null");
    }

    private void bindAdRow(ViewHolder holder, Job job, int position) {
        List<LngCourseList> items = job.getLngCourseList();
        // The first item alone picks the strip for the whole row; an empty list gets the course
        // strip with no cards. fillCards still checks each card separately, so a mixed list gets
        // both kinds of card.
        boolean showcase = items.size() > 0 && isShowcaseItem(items.get(0));
        if (showcase) {
            holder.ll_parentcourseitem.setVisibility(View.GONE);
            holder.ll_parentshowcaseitem.setVisibility(View.VISIBLE);
            holder.tv_showcaseTitle.setText(textOf(AccountUtils.getShowcaseTitle()));
            holder.tv_showcaseImageTitle.setText(textOf(AccountUtils.getShowcaseImageTitle()));
            fillCards(holder.ll_showcaseItems, items);
        } else {
            holder.ll_parentshowcaseitem.setVisibility(View.GONE);
            holder.ll_parentcourseitem.setVisibility(View.VISIBLE);
            // The course strip takes the campaign title at the campaign position and the course
            // title everywhere else.
            holder.tv_courseTitle.setText(textOf(isCampaignRow(position) ? AccountUtils.getCampaignTitle() : AccountUtils.getCourseTitle()));
            fillCards(holder.ll_courseItems, items);
        }
    }

    /**
     * In My Jobfeed the campaign row sits at the feed's subsequent position, when the feed has a
     * campaign.
     */
    private boolean isCampaignRow(int position) {
        // All three checks must pass: the screen is "JobFeed", the campaign max count is non-empty
        // and not "0", and the position equals the stored subsequent position read as an integer.
        // With "6" stored, only row 6 gets the campaign title; a non-numeric value matches no row.
        if (!mScreen.equals("JobFeed")) {
            return false;
        }
        String campaignCount = AccountUtils.getCampaignMaxCount();
        if (campaignCount == null || campaignCount.length() == 0 || campaignCount.equals("0")) {
            return false;
        }
        try {
            return position == Integer.parseInt(AccountUtils.getSubsquentPos());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String textOf(String text) {
        return hasText(text) ? text : "";
    }

    private void fillCards(LinearLayout container, List<LngCourseList> items) {
        // The container comes from a recycled row, so the cards of its previous ad are removed
        // before new ones are added.
        container.removeAllViews();
        for (final LngCourseList item : items) {
            View card = mInflater.inflate(R.layout.multiple_item_card, container, false);
            ImageView logo = (ImageView) card.findViewById(R.id.iv_itemLogo);
            TextView title = (TextView) card.findViewById(R.id.tv_itemTitle);
            TextView subtitle = (TextView) card.findViewById(R.id.tv_itemSubtitle);
            if (isShowcaseItem(item)) {
                // A showcase card prefers the banner URL and the company name, falling back to the
                // logo and the course title.
                loader.displayImage(hasText(item.getV2bannerUrl()) ? item.getV2bannerUrl() : item.getLogo(), logo, cardOptions);
                title.setText(hasText(item.getV2companyName()) ? item.getV2companyName() : textOf(item.getTitle()));
                subtitle.setText(textOf(item.getV2bannerBtnTxt()));
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens with the v2 company id when one is set, else with the item's own
                        // id.
                        openShowcase(hasText(item.getV2companyId()) ? item.getV2companyId() : item.getId());
                    }
                });
            } else {
                loader.displayImage(item.getLogo(), logo, cardOptions);
                title.setText(textOf(item.getTitle()));
                subtitle.setText(textOf(item.getOther_location()));
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf finds the first equal item, so with repeated entries the index
                        // of the first one is passed on.
                        openCourse(item.getId(), items.indexOf(item));
                    }
                });
            }
            container.addView(card);
        }
    }

    /**
     * The showcase opens from the list fragment that shows these rows.
     */
    private void openShowcase(String companyId) {
        // An empty or "null" id makes the tap do nothing.
        if (!hasText(companyId)) {
            return;
        }
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // When another fragment fills content_frame, the tap has no effect.
        if (fragment instanceof JobListingFragment) {
            ((JobListingFragment) fragment).openShowCase(companyId);
        }
    }

    private void openCourse(String courseId, int position) {
        if (!hasText(courseId)) {
            return;
        }
        // The connection is checked before anything is logged, so an offline tap records no event.
        if (!AccountUtils.checkInternetConnection()) {
            AccountUtils.snackBarMessage(mActivity, mActivity.toolbar, "No internet connection");
            return;
        }
        // The feed is reported to analytics as "My Jobfeed"; other lists are reported by their
        // title.
        String screen = mScreen.equals("JobFeed") ? "My Jobfeed" : mScreen;
        // A non-empty cookie counts as logged in, and the event then carries the user id.
        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
            AccountUtils.trackEvents("Learn & Grow", "lgClickCourse", "Origin=" + screen + ",Course Id=" + courseId + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
        } else {
            AccountUtils.trackEvents("Learn & Grow", "lgClickCourse", "Origin=" + screen + ",Course Id=" + courseId + ",Status=LoggedOut", null);
        }
        Bundle args = new Bundle();
        args.putString("id", courseId);
        // The fragment receives the raw mScreen, so the feed arrives as "JobFeed", and the card
        // index as text.
        args.putString("Screen", mScreen);
        args.putString("position", "" + position);
        CourseItemActivity fragment = new CourseItemActivity();
        fragment.setArguments(args);
        // The replace goes on the back stack, so Back returns to the list.
        mActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.content_frame, fragment, "CourseItemActivity")
                .addToBackStack("CourseItemActivity")
                .commit();
    }
}
