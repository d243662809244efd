/*
 * Lets the user choose job filters on up to three tabs, each of which swaps a fragment into
 * R.id.fragment_container. Selections live in static state on the fragment classes, so Apply reads
 * them from there and stores them through AccountUtils. It then clears the cached job feed, logs a
 * tracking event and finishes with RESULT_OK. Reset clears the same static state and stored
 * filters, then reopens the first tab. onCreate must build the action bar before init(), because
 * init() attaches listeners to the Apply, Reset and close views that drawActionBar() looks up.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.JobSortFilterFragment;
import com.welmero.android.MultiSelectionFilterFragment;
import com.welmero.android.NoticePeriodFilterFragment;
import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;

import java.util.HashMap;

/**
 * Filter screen with three tabs, showing NoticePeriodFilterFragment, MultiSelectionFilterFragment
 * and, on the feed's filter only, JobSortFilterFragment. The public static flags below outlive this
 * activity and are never reset in onCreate, so their values carry over from earlier visits.
 */
public class JobsFilterActivity extends BaseActionBarActivity implements OnClickListener {
    /**
     * Both are found in the action bar's custom view by drawActionBar(), so they stay null until
     * it runs.
     */
    private TextView resetTextView;
    private TextView applyTextView;
    /**
     * Reset sets isResetData to true. Apply sets isApplyData to true only when isSelectedData is
     * true and isResetData is false. Within this class isSelectedData is only ever set to false.
     */
    public static boolean isApplyData = false;
    public static boolean isResetData = false;
    public static boolean isSelectedData = false;
    private ActionBar abFeedback;
    /**
     * Holds the "screen" extra. Unless it contains "My Jobfeed", the sort tab is hidden and Apply
     * logs a category-page event; when it is null, no event is logged.
     */
    private String mTitle = null;

    private TextView locationfiltericon, experiencefiltericon, sortfiltericon;
    private RelativeLayout experienceLayout, functionLayout, sortLayout;

    private TextView experienceText, functionText, sortText;
    public static boolean isFilter = false;
    private LinearLayout pBackTextView;
    private ImageView budge02, budge03;
    private SharedPreferences COOKIES;

    /**
     * Set by Reset and never cleared during a visit. When it is set, leaving by back or by the
     * close view reports RESULT_OK; otherwise no result is set.
     */
    private boolean isResetPressed = false;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle bdl) {
        super.onCreate(bdl);
        setContentView(R.layout.job_filter_screen);
        drawActionBar();
        // Must be read before init(), which hides the sort tab based on it.
        mTitle = getIntent().getStringExtra("screen");
        init();
        COOKIES = getApplicationContext().getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        // Runs the tab_item02 branch of onClick, so the screen opens on the notice-period fragment
        // with that tab highlighted.
        functionLayout.performClick();
        isResetPressed = false;
        AccountUtils.trackerScreen("JobsFilterActivity");
    }

    /**
     * Builds a MultiSelectionFilterFragment whose mode is the byte stored under its KEY. It
     * replaces the container and, like openFragment, pushes an entry onto the back stack for each
     * tab click.
     */
    private void changeFilterView(byte filter) {
        MultiSelectionFilterFragment locFragment = new MultiSelectionFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putByte(MultiSelectionFilterFragment.KEY, filter);
        locFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, locFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void openFragment(Fragment frag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, frag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Replaces the action bar with the actionbar_item layout and shows only that custom view.
     * Apply, Reset and the close layout all come from that layout.
     */
    private void drawActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_item);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_filter_color)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        applyTextView = (TextView) actionBar.getCustomView().findViewById(R.id.action_cmd);
        RippleEffect.getRippleGreenBackgroundDrawable(applyTextView);

        pBackTextView = (LinearLayout) actionBar.getCustomView().findViewById(R.id.crossLayout);
        applyTextView.setText("Apply");
        applyTextView.setVisibility(View.VISIBLE);

        resetTextView = (TextView) actionBar.getCustomView().findViewById(R.id.reset_cmd);
        resetTextView.setTextColor(getResources().getColor(R.color.black_color));
        resetTextView.setText("Reset");
        resetTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the three tabs and the action-bar commands to onClick. It relies on applyTextView,
     * pBackTextView and resetTextView already being set by drawActionBar().
     */
    private void init() {
        functionLayout = (RelativeLayout) findViewById(R.id.tab_item02);
        experienceLayout = (RelativeLayout) findViewById(R.id.tab_item03);
        sortLayout = (RelativeLayout) findViewById(R.id.tab_itemSort);

        budge02 = (ImageView) findViewById(R.id.budge02);
        budge03 = (ImageView) findViewById(R.id.budge03);
        functionText = (TextView) findViewById(R.id.textView02);
        experienceText = (TextView) findViewById(R.id.textView03);
        sortText = (TextView) findViewById(R.id.textViewSort);

        locationfiltericon = (TextView) findViewById(R.id.locationfiltericon);
        experiencefiltericon = (TextView) findViewById(R.id.experiencefiltericon);
        sortfiltericon = (TextView) findViewById(R.id.sortfiltericon);

        // The three icon labels are drawn with the icon font, so the strings set below render as
        // glyphs from that font.
        locationfiltericon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        experiencefiltericon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        sortfiltericon.setTypeface(AccountUtils.fontelloTtfIconsFont());

        locationfiltericon.setText("\uE818");
        experiencefiltericon.setText("\uE816");
        sortfiltericon.setText("\uE8D4");

        functionLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        // Sorting belongs to the feed's filter alone.
        if (mTitle == null || !mTitle.contains("My Jobfeed"))
            sortLayout.setVisibility(View.GONE);

        applyTextView.setOnClickListener(this);
        pBackTextView.setOnClickListener(this);
        resetTextView.setOnClickListener(this);
    }

    /**
     * The superclass handles the press first. The activity then finishes either way, returning
     * RESULT_OK only if Reset was pressed during this visit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isResetPressed) {
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * With true, it empties the location map and both fragments' histories, stores -1 for the
     * experience and sort filters, and stores "" for the location ids and filter type 6. With
     * false, it only reselects the first tab.
     */
    private void clearFilter(boolean isClearedBtnActivate) {

        if (isClearedBtnActivate) {
            MultiSelectionFilterFragment.locationMap.clear();
            NoticePeriodFilterFragment.clearHistory();
            JobSortFilterFragment.clearHistory();
            AccountUtils.setExperienceFilter(-1);
            AccountUtils.setSortFilter(-1);
            AccountUtils.setLocationIdString("");
            AccountUtils.saveFilterType((byte) 6, "");
        }
        // Called from onClick on the UI thread, so the runnable runs at once and the notice-period
        // tab reopens on the cleared state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                functionLayout.performClick();
            }
        });
    }

    /**
     * Dispatches by view id. Tab branches swap the fragment, recolour the icons and tag the tab
     * with its label. Every branch then falls through to tabBackgroundChange, which acts only on
     * the RelativeLayout tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tab_item02:
                // Opening a tab hides its badge.
                budge02.setVisibility(View.GONE);
                experiencefiltericon.setTextColor(Color.parseColor("#149078"));
                locationfiltericon.setTextColor(Color.parseColor("#757575"));
                sortfiltericon.setTextColor(Color.parseColor("#757575"));
                locationfiltericon.setText("\uE818");
                experiencefiltericon.setText("\uE816");
                openFragment(new NoticePeriodFilterFragment());
                // The tag carries this tab's label so tabBackgroundChange can turn that label
                // green.
                v.setTag(functionText);
                break;
            case R.id.tab_item03:
                budge03.setVisibility(View.GONE);
                experiencefiltericon.setTextColor(Color.parseColor("#757575"));
                locationfiltericon.setTextColor(Color.parseColor("#149078"));
                sortfiltericon.setTextColor(Color.parseColor("#757575"));
                locationfiltericon.setText("\uE818");
                experiencefiltericon.setText("\uE816");
                v.setTag(experienceText);
                changeFilterView((byte) 3);
                break;
            case R.id.tab_itemSort:
                experiencefiltericon.setTextColor(Color.parseColor("#757575"));
                locationfiltericon.setTextColor(Color.parseColor("#757575"));
                sortfiltericon.setTextColor(Color.parseColor("#149078"));
                v.setTag(sortText);
                openFragment(new JobSortFilterFragment());
                break;
            // Reset stores the cleared filters immediately but keeps the screen open. Only
            // isResetPressed makes a later exit report RESULT_OK.
            case R.id.reset_cmd:
                isApplyData = false;
                isResetData = true;
                isSelectedData = false;
                isResetPressed = true;
                clearFilter(true);
                break;
            // The close view behaves the same as onBackPressed.
            case R.id.crossLayout:
                super.onBackPressed();
                if (!isResetPressed) {
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.action_cmd:
                // This runs at once on the UI thread, so the filters are stored before finish()
                // below and the list that reloads reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getSelectedItems returns the selected ids joined by "_", or null when
                        // nothing is selected. The same string goes to both stores.
                        AccountUtils.saveFilterType((byte) 6, getSelectedItems(MultiSelectionFilterFragment.locationMap));
                        AccountUtils.setLocationIdString(getSelectedItems(MultiSelectionFilterFragment.locationMap));

                        // A stored filter is overwritten only when the fragment has a selection;
                        // otherwise the earlier stored value is kept. The id must be a decimal
                        // integer string, or Integer.parseInt throws NumberFormatException.
                        if (NoticePeriodFilterFragment.getSelectedId() != null) {
                            AccountUtils.setExperienceFilter(Integer.parseInt(NoticePeriodFilterFragment.getSelectedId()));
                        }

                        if (JobSortFilterFragment.getSelectedId() != null) {
                            AccountUtils.setSortFilter(Integer.parseInt(JobSortFilterFragment.getSelectedId()));
                        }

                        // Delete data from table job_myjobfeed
                        DbUtil dbUtil = new DbUtil();
                        // Along with the lines below, this drops the cached feed rows and time
                        // markers; down-time is reset to "0" rather than null.
                        dbUtil.deleteUserDATA("", "", "job_myjobfeed");
                        AccountUtils.setMyJobFeed("", "");

                        AccountUtils.setUpTimeData(null);
                        AccountUtils.setPremiumTimeData(null);
                        AccountUtils.setDownTimeData("0");
                    }
                });
                // The values are read back after the runnable has stored them. For example,
                // experience 2, locations 5_9 and sort 1 while logged out give
                // "Origin=Jobfeed,Type=Experience=2,Location=5_9,Sorting=1,Status=LoggedOut". A
                // non-empty cookie counts as logged in and adds the user id.
                if (mTitle != null && mTitle.contains("My Jobfeed")) {
                    if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                        AccountUtils.trackEvents("Job", "jsFilterJobs", "Origin=Jobfeed,Type=" + "Experience=" + AccountUtils.getExperienceFilter() + ",Location=" + AccountUtils.getLocationIdString() + ",Sorting=" + AccountUtils.getSortFilter()
                                + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                    } else {
                        AccountUtils.trackEvents("Job", "jsFilterJobs", "Origin=Jobfeed,Type=" + "Experience=" + AccountUtils.getExperienceFilter() + ",Location=" + AccountUtils.getLocationIdString() + ",Sorting=" + AccountUtils.getSortFilter() + ",Status=LoggedOut", null);
                    }
                } else {
                    if (mTitle != null) {
                        if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
                            // The category-page event has no Sorting field, because the sort tab
                            // is hidden on this path.
                            AccountUtils.trackEvents("Job", "jsFilterJobs", "Origin=CategoryPage,Type=" + "Experience=" + AccountUtils.getExperienceFilter() + ",Location=" + AccountUtils.getLocationIdString() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn",
                                    null);
                        } else {
                            AccountUtils.trackEvents("Job", "jsFilterJobs", "Origin=CategoryPage,Type=" + "Experience=" + AccountUtils.getExperienceFilter() + ",Location=" + AccountUtils.getLocationIdString() + ",Status=LoggedOut", null);
                        }
                    }
                }

                if (!isResetData && isSelectedData) {
                    isApplyData = true;
                }
                // Apply always returns RESULT_OK, whether or not anything changed.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
        tabBackgroundChange(v);
    }

    /**
     * Only the tab layouts pass the instanceof check, so command views such as the close
     * LinearLayout or the Apply TextView leave the tab colours alone. All tabs are set to the
     * unselected colour before the clicked one is highlighted.
     */
    private void tabBackgroundChange(View v) {
        if (v instanceof RelativeLayout && v.getId() != R.id.action_title && v.getId() != R.id.reset_cmd) {
            functionLayout.setBackgroundColor(getResources().getColor(R.color.filter_tab_unsel_color));
            experienceLayout.setBackgroundColor(getResources().getColor(R.color.filter_tab_unsel_color));
            sortLayout.setBackgroundColor(getResources().getColor(R.color.filter_tab_unsel_color));
            v.setBackgroundColor(getResources().getColor(R.color.filter_tab_sel_color));

            Object obj = v.getTag();

            // The tag is set in onClick before this runs. A view with no TextView tag keeps its
            // label colours.
            if (obj instanceof TextView) {
                functionText.setTextColor(getResources().getColor(R.color.filter_text_gray_color));
                experienceText.setTextColor(getResources().getColor(R.color.filter_text_gray_color));
                sortText.setTextColor(getResources().getColor(R.color.filter_text_gray_color));
                ((TextView) obj).setTextColor(getResources().getColor(R.color.green_color));
            }
        }
    }

	/**
	 * Joins the getId() of each map value with "_". The order follows HashMap iteration, not the
	 * order of selection.
	 */
	private String getSelectedItems(HashMap<String, FilterModel> map) {
		if (map == null) {
			return null;
		}
		String locationItemsId = "";

		for (String key : map.keySet()) {
			locationItemsId += map.get(key).getId() + "_";
		}

		// Strips the trailing "_": ids 4 and 12 give "4_12". An empty map yields null, as a null
		// map does.
		return locationItemsId.equals("") ? null : locationItemsId.substring(0, locationItemsId.length() - 1);
	}


}
