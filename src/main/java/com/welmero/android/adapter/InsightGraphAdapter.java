/*
 * Supplies the fragments of a tabbed insights pager. Each of positions 0 to 3 wraps one
 * InsightResponse in a GraphFragment, and each response is taken by a fixed key from the map
 * passed to the constructor. The tab count comes from the caller and does not depend on how many
 * entries the map holds. For the first three tabs, creating the fragment also records an analytics
 * event. Its label carries the screen of origin and, when a login cookie is present, the user id.
 */
package com.welmero.android.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmero.android.insights.GraphFragment;
import com.welmero.android.model.InsightResponse;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class InsightGraphAdapter extends FragmentPagerAdapter {
    // Number of Tabs.
    private int TabCount;
    private Bundle iBundle = null;
    private String screenName = "";
    private HashMap<String, InsightResponse> pMapObj = null;
    private ArrayList<String> keys = new ArrayList<String>();

    /**
     * Initialize variables.
     *
     * @param mngr         Fragment Manager.
     * @param count_Tabs   Number of tabs.
     * @param pMapJObjects Insight list After login or before login
     * @param screenName   To check Screen source
     */
    public InsightGraphAdapter(FragmentManager mngr, int count_Tabs, HashMap<String, InsightResponse> pMapJObjects, String screenName) {
        super(mngr);
        // getItem returns null for positions 4 and above, so this count is expected to be at most
        // 4.
        this.TabCount = count_Tabs;
        this.pMapObj = pMapJObjects;
        this.screenName = screenName;
    }

    /**
     * Return Fragment for position.
     *
     * @param index Position number of Tab.
     * @return Tab Instance.
     */
    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for a position. Each
        // tracking event therefore fires when its tab is first created, not on every swipe to it.
        switch (index) {
            // Returns First Tab.
            case 0:
                // A non-empty cookie is treated as logged in, and the label then includes the user
                // id. An empty or null cookie gives a LoggedOut label.
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    AccountUtils.trackEvents("Insights", "jsCompetion", "Origin=" + screenName + "," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status LoggedIn", null);
                } else
                    AccountUtils.trackEvents("Insights", "jsCompetion", "Origin=" + screenName + "," + "Status=LoggedOut", null);
                // If the map has no Competition key, the fragment receives null.
                InsightResponse competition = pMapObj.get("Competition");
                return new GraphFragment(competition, "Competition");
            // Return Second Tab.
            case 1:
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    AccountUtils.trackEvents("Insights", "jsApplications", "Origin=" + screenName + "," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status LoggedIn", null);
                } else
                    AccountUtils.trackEvents("Insights", "jsApplications", "Origin=" + screenName + "," + "Status=LoggedOut", null);
                InsightResponse application = pMapObj.get("Application");
                return new GraphFragment(application, "Application");
            case 2:
                if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                    AccountUtils.trackEvents("Insights", "jsViews", "Origin=" + screenName + "," + "UserId=" + AccountUtils.getUser().getId() + "," + "Status LoggedIn", null);
                } else
                    AccountUtils.trackEvents("Insights", "jsViews", "Origin=" + screenName + "," + "Status=LoggedOut", null);
                InsightResponse view = pMapObj.get("Views");
                return new GraphFragment(view, "Views");
            // The fourth tab is built without any tracking event.
            case 3:
                InsightResponse more = pMapObj.get("More");
                return new GraphFragment(more, "More");

        }
        // Any position outside 0 to 3 gives no fragment.
        return null;
    }

    /**
     * Return Total number of Tabs.
     *
     * @return Number of Tabs.
     */
    @Override
    public int getCount() {
        return TabCount;
    }
}
