package com.welmero.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmero.android.FragmentPage1;
import com.welmero.android.FragmentPage2;
import com.welmero.android.FragmentPage3;
import com.welmero.android.FragmentPage4;

/**
 * Pages of the video profile walkthrough: FragmentPage1 to FragmentPage4 by position. The count
 * given to the constructor limits how many of them are shown.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private int mNumOfPages;

	public PagerAdapter(FragmentManager fm, int numOfPages) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.mNumOfPages = numOfPages;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new FragmentPage1();
			case 1:
				return new FragmentPage2();
			case 2:
				return new FragmentPage3();
			default:
				return new FragmentPage4();
		}
	}

	@Override
	public int getCount() {
		return mNumOfPages;
	}
}
