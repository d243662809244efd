/*
 * Hands a fixed list of GridFragment pages to a pager, returning the very instances it was given
 * rather than building new ones.
 */
package com.welmero.android.showcase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The benefits card's pages: one GridFragment (up to six benefits) per page.
 */
public class BenefitsPagerAdapter extends FragmentPagerAdapter {

    private List<GridFragment> fragments;

    public BenefitsPagerAdapter(FragmentManager fm, List<GridFragment> fragments) {
        // Only the page in view is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return fragments != null ? fragments.size() : 0;
    }
}
