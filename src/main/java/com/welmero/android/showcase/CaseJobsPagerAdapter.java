/*
 * Builds one job-list fragment per tab from a map of category keys to job lists. The constructor
 * copies the map's keys into a list sorted in string order, so tab n stands for the nth key.
 * getItem then makes a new fragment whose bundle holds the company id and, when the key at that
 * position contains one of a fixed set of codes, that code's job list under the key "10", which
 * the list fragment reads in onCreate. Every matching branch except the "12" one also logs a
 * company job list event, adding the user id when a non-empty cookie is present.
 */
package com.welmero.android.showcase;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CaseJobsPagerAdapter extends FragmentPagerAdapter {
    // Declare the number of TAbs
    private int TabCount;
    private Bundle iBundle = null;
    /**
     * Job lists by category key; getItem reads it by a fixed code, not by the sorted key itself.
     */
    private HashMap<String, List<Job>> pMapObj = null;
    /**
     * Map keys in sorted order, so index n is the key for tab n.
     */
    private ArrayList<String> iString = new ArrayList<String>();

    /**
     * Put into every tab's bundle under "companyId", whether or not that tab gets jobs.
     */
    private String companyId;

    public CaseJobsPagerAdapter(FragmentManager fm, int count, HashMap<String, List<Job>> map, String companyId) {
        super(fm);
        this.companyId = companyId;
        this.TabCount = count;
        this.pMapObj = map;
        // With a null map there are no keys, so every tab gets a bundle without jobs and shows the
        // no-jobs message.
        if (map != null) {
            for (String key : map.keySet()) {
                iString.add(key);
            }
            // String order fixes tab order: keys "22", "12", "13" become "12", "13", "22", so
            // position 0 is the "12" tab.
            Collections.sort(iString);
        }


    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment and bundle on every call; the pager base class calls this only when it
        // holds no fragment for the position.
        CatagoryJobsFragments fragment0 = new CatagoryJobsFragments();
        Bundle bundle = new Bundle();
        // The company id the tracking events below report.
        bundle.putString("companyId", companyId);
        // Positions at or past the key count fall through and get a bundle without jobs. So do
        // keys that match none of the branches.
        if (iString != null && iString.size() > 0&&iString.size()>position) {
            // Branches are tested in order and the first code found inside the key wins, and that
            // order is not numeric: a key "1517" takes the "17" branch because "17" is tested
            // before "15".
            if (iString != null && iString.get(position) != null && iString.get(position).contains("12")) {
                // Only this branch logs no tracking event. The cast needs the stored list to be an
                // ArrayList; a missing map entry stores null, and the fragment then shows its
                // no-jobs message.
                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("12"));
            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("13")) {
                // Each later branch logs this same event before adding its list; a non-empty
                // cookie counts as logged in and adds the user id.
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                // The list comes from the map entry named by the code, so a key that only contains
                // "13", such as "x13", still gets the "13" list.
                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("13"));
            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("14")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("14"));
            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("16")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("16"));

            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("17")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("17"));

            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("15")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("15"));
            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("19")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("19"));
            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("21")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("21"));
            } else if (iString != null && iString.get(position) != null && iString.get(position).contains("22")) {
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                } else {

                    AccountUtils.trackEvents("Showcase", "scClickCompanyJobList", "Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=" + bundle.getString("companyId") + ",Status=LoggedOut", null);
                }

                bundle.putParcelableArrayList("10", (ArrayList<? extends Parcelable>) pMapObj.get("22"));
            }
        }
        // Arguments are set before the fragment is returned, so its onCreate can read the list
        // under "10".
        fragment0.setArguments(bundle);
        return fragment0;


    }

    @Override
    public int getCount() {
        // The tab count comes from the caller and is not checked against the number of keys.
        return TabCount;
    }
}
