/*
 * Feeds a ViewPager with one page per entry of the videos array. instantiateItem inflates
 * showcase_video_item, fills the title, loads the thumbnail through the given ImageLoader, and
 * gives the thumbnail and the play label one shared listener that records a tracking event and
 * opens the video URL. destroyItem takes the page back out of the container. The array, loader and
 * options are fixed at construction, so a different list needs a new adapter.
 */
package com.welmero.android.showcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The company's videos in the showcase videos card: one page per video with its thumbnail and
 * title. Tapping a page plays the video by opening its URL (vidUrl) in the app that handles it.
 */
public class VideoCasePagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ShowcaseDetailModel.Video[] mVideos;
    private ImageLoader mLoader;
    private DisplayImageOptions mOptions;
    /** Only labels the tracking events. */
    private String id = "";

    public VideoCasePagerAdapter(Context context, ShowcaseDetailModel.Video[] videos, ImageLoader loader,
                                 DisplayImageOptions options, String id) {
        this.mContext = context;
        this.mVideos = videos;
        this.mLoader = loader;
        this.mOptions = options;
        this.id = id;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager rather than an error.
        return mVideos != null ? mVideos.length : 0;
    }

    @Override
    public float getPageWidth(int position) {
        // The next video peeks in at the edge.
        return 0.85F;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so a plain identity
        // check matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached; the explicit addView below is the one place the page joins the
        // container.
        View view = mLayoutInflater.inflate(R.layout.showcase_video_item, container, false);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.video_thumb_iv);
        TextView play = (TextView) view.findViewById(R.id.video_play_tv);
        TextView title = (TextView) view.findViewById(R.id.video_item_title_tv);
        title.setTypeface(AccountUtils.robotoRegularfont());

        final ShowcaseDetailModel.Video video = mVideos[position];
        title.setText(video.getTitle());
        String imageUrl = video.getImgUrl();
        // When the loader or options are missing or the URL is blank, the thumbnail keeps whatever
        // the layout draws. A URL with spaces around it is trimmed before loading.
        if (mLoader != null && mOptions != null && imageUrl != null && imageUrl.trim().length() > 0) {
            mLoader.displayImage(imageUrl.trim(), thumbnail, mOptions);
        }
        final String videoUrl = video.getVidUrl();
        View.OnClickListener playListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or missing video URL makes the tap do nothing, and no event is recorded.
                if (videoUrl == null || videoUrl.trim().length() == 0) {
                    return;
                }
                // A non-empty cookie counts as signed in and adds the user id to the event label;
                // otherwise the label ends in Status=LoggedOut.
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    AccountUtils.trackEvents("Showcase", "scClickCompanyVideos", "Origin=JobDescription" + ",Source=ShowcaseDetailPage" + ",CompanyId=" + id + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {
                    AccountUtils.trackEvents("Showcase", "scClickCompanyVideos", "Origin=JobDescription" + ",Source=ShowcaseDetailPage" + ",CompanyId=" + id + ",Status=LoggedOut", null);
                }
                Utility.openWebUrl(mContext, videoUrl);
            }
        };
        // Both the picture and the play label start the same playback.
        thumbnail.setOnClickListener(playListener);
        play.setOnClickListener(playListener);

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the view that instantiateItem added for this position.
        container.removeView((LinearLayout) view);
    }
}
