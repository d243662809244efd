/*
 * Shows a horizontal carousel of employee cards, each built from one ShowcaseDetailModel.Media
 * entry. instantiateItem inflates a card, fills in the photo, name and designation, and wires the
 * photo to open the entry's LinkedIn link; destroyItem removes the card again. The caller supplies
 * the media array, the image loader, its display options and the company id through the
 * constructor, and none of them is replaced afterwards. Every card creation and every photo click
 * sends an analytics event, and its text depends on whether a non-empty login cookie exists.
 */
package com.welmero.android.showcase;

import android.content.Context;
import android.text.Html;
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
 * LinkedInPagerAdapter.java
 * 
 * LinkedInPagerAdapter class extends PagerAdapter and shows employee images in a ViewPager.
 */

public class LinkedInPagerAdapter extends PagerAdapter{

    private ImageLoader mLoader = null;
    private DisplayImageOptions mOptions = null;
    private Context mContext;

    private LayoutInflater mLayoutInflater;
    private ShowcaseDetailModel.Media[] mImgArray = null;
    /**
     * Company id placed into the CompanyId part of every tracking event this adapter sends.
     */
    private String id= "";

    public LinkedInPagerAdapter(Context mContext, ShowcaseDetailModel.Media[] array, ImageLoader loader, DisplayImageOptions options,String id){
        this.mContext=mContext;
        this.mImgArray = array;
        this.mLoader = loader;
        this.mOptions = options;
        this.id =id;

        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mImgArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself is the page key, so the item layout's root must be a LinearLayout for
        // this cast and the one in destroyItem to succeed.
        return view == ((LinearLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills half the pager width, so two employee cards are visible side by side.
        return 0.5F;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = mLayoutInflater.inflate(R.layout.showcaselinkedin_item, container, false);

        ImageView employee_icon = (ImageView) view.findViewById(R.id.emp_icon_iv);
        final TextView employee_name = (TextView) view.findViewById(R.id.emp_name_tv);
        TextView employee_designation = (TextView) view.findViewById(R.id.emp_designation_tv);
        final TextView linkedInIcon = (TextView) view.findViewById(R.id.linkedIn_icon_iv);

        employee_name.setTypeface(AccountUtils.robotoRegularfont());
        employee_designation.setTypeface(AccountUtils.robotoLightfont());
        linkedInIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());

        linkedInIcon.setText("\uE846");

        // This fires on every page creation, including pages built ahead of the visible one. With
        // a login cookie the event also carries the user id; without one it is marked LoggedOut.
        if(AccountUtils.getCookie()!=null &&  AccountUtils.getCookie().length()>0) {
            AccountUtils.trackEvents("Showcase","scScrollCompanyValuedEmployeesCarousel","Origin=JobDescription"+",Source=ShowcaseDetailPage"+",CompanyId="+id+",UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
        }else {
            AccountUtils.trackEvents("Showcase", "scScrollCompanyValuedEmployeesCarousel", "Origin=JobDescription" + ",Source=ShowcaseDetailPage" + ",CompanyId=" + id +  ",Status=LoggedOut", null);
        }

        if(mImgArray != null) {
            final String imageUrl = mImgArray[position].getImgUrl().trim();

            // An empty URL skips loading, leaving the photo view as the layout defines it.
            if (mLoader != null && mOptions != null && imageUrl!=null && !imageUrl.equals(""))
                mLoader.displayImage(imageUrl, employee_icon, mOptions);

            employee_name.setText(mImgArray[position].getEmpName());
            // The designation may contain HTML markup; it is rendered and then flattened to plain
            // text, so the tags are dropped.
            employee_designation.setText(Html.fromHtml(mImgArray[position].getEmpDsg()).toString());
            // The LinkedIn link travels on the photo view as its tag and is read back in the click
            // handler, so a null link makes the click do nothing.
            employee_icon.setTag(mImgArray[position].getLnLink());
            employee_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null) {

                        if(AccountUtils.getCookie()!=null &&  AccountUtils.getCookie().length()>0) {
                            AccountUtils.trackEvents("Showcase","scClickCompanyEmployeesLinkedIn","Origin=JobDescription"+",Source=ShowcaseDetailPage"+",CompanyId="+id+",UserId="+ AccountUtils.getUser().getId()+",Status=LoggedIn", null);
                        }else {
                            AccountUtils.trackEvents("Showcase", "scClickCompanyEmployeesLinkedIn", "Origin=JobDescription" + ",Source=ShowcaseDetailPage" + ",CompanyId=" + id + ",Status=LoggedOut", null);
                        }

                        Utility.openWebUrl(mContext,(String) v.getTag());
                    }
                }
            });
        }
        ((ViewPager) container).addView(view);

        // The inflated card is returned as the page key that isViewFromObject and destroyItem
        // later receive.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView(((LinearLayout) view));

    }

}
