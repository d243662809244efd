/*
 * Supplies the pages of a showcase detail pager: position 0 creates an about fragment and position
 * 1 a jobs fragment, and both get the same argument bundle passed to the constructor. Creating the
 * jobs page also logs a tracking event. The page count is whatever the caller passes, and any
 * position other than 0 or 1 returns null.
 */
package com.welmero.android.showcase;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmero.android.util.AccountUtils;

public class CaseAboutPagerAdapter extends FragmentPagerAdapter {
    // Declare the number of TAbs
    private int TabCount;
    private Bundle bundle = null;

    public CaseAboutPagerAdapter(FragmentManager fm, int count, Bundle mbundle) {
        super(fm);
        this.TabCount = count;
        this.bundle = mbundle;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                AboutCaseFragments aboutFragment = new AboutCaseFragments();
                aboutFragment.setArguments(bundle);
                return aboutFragment;
            case 1:
                // A non-empty cookie counts as logged in, so the event adds the user id; otherwise
                // it reports LoggedOut with only the company id read from the bundle.
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "rtClickJobTitle", "Origin=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyid") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "rtClickJobTitle", "Origin=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyid") + ",Status=LoggedOut", null);
                }
                JobsCaseFragments jobsFragment = new JobsCaseFragments();
                jobsFragment.setArguments(bundle);
                return jobsFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return TabCount;
    }
}
