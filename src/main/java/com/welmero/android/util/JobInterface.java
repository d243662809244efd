package com.welmero.android.util;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Lets the job detail pager ask the list it was opened from for the next page of jobs. page is the
 * page to load, className the screen asking, and pagerAdapter the pager to notify once the new
 * jobs are in.
 */
public interface JobInterface {

    void jobAdding(int page, String className, PagerAdapter pagerAdapter);
}
