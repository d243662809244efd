/*
 * Supplies the two pages of the showcase pager: an About page that gets the shared bundle holding
 * the parsed model, and a Jobs page that gets only the company id. The constructor adds the
 * company id to the shared bundle, so the About page receives it too. Building the Jobs page
 * tracks a click event tagged as logged in or logged out.
 */
package com.welmero.android.showcase;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmero.android.util.AccountUtils;

public class ShowcasePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Taken from the caller's tab count. getItem handles only positions 0 and 1.
	 */
	private int TabCount;
	private Bundle iBundle = null;
	private String companyId;

	public ShowcasePagerAdapter(FragmentManager fm, int counts, Bundle bundle,String companyId) {
		super(fm);
		TabCount = counts;
		iBundle = bundle;
		this.companyId=companyId;
		// The About page and the events below read the company id from the shared bundle.
		iBundle.putString("companyid", companyId);
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:

			AboutCaseFragments aboutCaseFragments = new AboutCaseFragments();
			aboutCaseFragments.setArguments(iBundle);
			return aboutCaseFragments;

		case 1:

			// The logged-in test matches the fragment's: a non-empty cookie. This event is tracked
			// each time getItem builds the Jobs page, not on every swipe to it.
			if (AccountUtils.getCookie() != null
					&& AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Showcase", "rtClickJobTitle",
						"Origin=ShowcaseDetailPage,CompanyId="+iBundle.getString("companyid")+",UserId="+AccountUtils.getUser().getId()
						+ ",Status=LoggedIn", null);
							} else {
				AccountUtils.trackEvents("Showcase", "rtClickJobTitle", "Origin=ShowcaseDetailPage,CompanyId="+iBundle.getString("companyid")
						+""
						+ ",Status=LoggedOut", null);
							}
			JobsCaseFragments jobsCaseFragments = new JobsCaseFragments();
			// A fresh bundle carries only the company id, so the Jobs page does not receive the
			// parsed model.
			Bundle jobsBundle=new Bundle();
			jobsBundle.putString("companyid", companyId);
			jobsCaseFragments.setArguments(jobsBundle);
			return jobsCaseFragments;

		default:
			return null;

		}
	}

	@Override
	public int getCount() {
		return TabCount;
	}
}
