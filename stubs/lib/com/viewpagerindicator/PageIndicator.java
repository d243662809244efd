/*
 * A stand-in for the library ViewPagerIndicator (com.viewpagerindicator), which is not served here for androidx:
 * the served build is made for the old support-library ViewPager. Only the members the app calls, on the androidx
 * ViewPager.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/** A view that shows which page of a ViewPager is on screen. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to the pager, which must already have its adapter. */
    void setViewPager(ViewPager view);

    /** Moves the bound pager (and the indicator) to the page; throws IllegalStateException when none is bound. */
    void setCurrentItem(int item);
}
