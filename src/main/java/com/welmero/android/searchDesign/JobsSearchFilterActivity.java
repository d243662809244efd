/*
 * Shows a job-search filter screen with three tabs, each swapping a fragment into
 * fragment_container, and an action bar with Apply, Reset and a close control. onCreate builds the
 * action bar, wires the views and clicks the first tab so its fragment opens at once. Apply reads
 * selections through static members of the fragment classes, stores them through AccountUtils,
 * logs a search event and returns RESULT_OK. Reset clears that stored state and reopens the first
 * tab.
 */
package com.welmero.android.searchDesign;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.model.FilterModel;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class JobsSearchFilterActivity extends BaseActionBarActivity implements View.OnClickListener {

	private TextView applyTextView, resetTextView,
			functionText, experienceText, locationfiltericon,
			experiencefiltericon,sortfiltericon;
	private ActionBar actionBar;
	private String mTitle = null;
	private RelativeLayout functionLayout, experienceLayout,sortLayout;
	private LinearLayout pBackTextView;
	private TextView textViewSort;
	private SharedPreferences COOKIES;

	/**
	 * These flags are static, so their values survive across instances of this activity until
	 * reassigned; onCreate resets only isResetPressed, while Reset and Apply set the others.
	 */
	public static boolean isFilter=false;
	public static boolean isApplyData=false;
	public static boolean isResetData=false;
	public static boolean isSelectedData=false;
	/**
	 * Once true, closing the screen by back or by the close control still returns RESULT_OK.
	 */
	public static boolean isResetPressed=false;
	private ImageView budge02;
	private ImageView budge03;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchjob_filter_screen);
		// drawActionBar must run before init, because init attaches click listeners to
		// applyTextView, pBackTextView and resetTextView, which only drawActionBar assigns; in the
		// other order those calls would hit null.
		drawActionBar();
		init();
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("screen");
		COOKIES = getApplicationContext().getSharedPreferences("Cookies", MODE_PRIVATE);
		// Simulates a tap on the first tab, so onClick opens NoticePeriodSearchFilterFragment and
		// tabBackgroundChange highlights that tab before the user touches anything.
		functionLayout.performClick();

		isResetPressed =false;
		AccountUtils.trackerScreen("JobsFilterSearchActivity");
	}

	/**
	 * Opens a new MultiSelectionSearchFilterFragment with the given byte stored under its KEY
	 * argument; the only caller passes 3 from the tab_item03 tab.
	 */
	private void changeFilterView(byte key) {
		// Create new fragment and transaction
		Fragment newFragment = new MultiSelectionSearchFilterFragment();
		Bundle args = new Bundle();
		args.putByte(MultiSelectionSearchFilterFragment.KEY, key);
		newFragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack
		transaction.replace(R.id.fragment_container, newFragment);
		// Each tab switch pushes a back-stack entry, so super.onBackPressed pops the newest one
		// before the activity finishes.
		transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}

	/**
	 * Same replace-and-push transaction as changeFilterView, for a fragment the caller builds,
	 * with no arguments added here.
	 */
	private void openFragment(Fragment newFragment) {
		// Create new fragment and transaction
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack
		transaction.replace(R.id.fragment_container, newFragment);
		transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}

	/**
	 * Replaces the action bar content with the actionbar_item layout; passing DISPLAY_SHOW_CUSTOM
	 * alone clears the other display options, so only the custom view shows.
	 */
	private void drawActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_item);
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_filter_color)));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		applyTextView = (TextView) actionBar.getCustomView().findViewById(
				R.id.action_cmd);
		RippleEffect.getRippleGreenBackgroundDrawable(applyTextView);

		pBackTextView = (LinearLayout) actionBar.getCustomView().findViewById(
				R.id.crossLayout);
		applyTextView.setText("Apply");
		applyTextView.setVisibility(View.VISIBLE);
		resetTextView = (TextView) actionBar.getCustomView().findViewById(
				R.id.reset_cmd);
		resetTextView.setTextColor(getResources()
				.getColor(R.color.black_color));
		resetTextView.setText("Reset");
		resetTextView.setVisibility(View.VISIBLE);

	}

	/**
	 * Binds the three tab layouts, their labels and icon views, and registers this activity as
	 * click handler for the tabs and the three action bar controls, so all clicks route through
	 * onClick.
	 */
	private void init() {
		functionLayout = (RelativeLayout) findViewById(R.id.tab_item02);
		experienceLayout = (RelativeLayout) findViewById(R.id.tab_item03);
		sortLayout = (RelativeLayout) findViewById(R.id.tab_itemSort);

		budge02 =(ImageView) findViewById(R.id.budge02);
		budge03 =(ImageView) findViewById(R.id.budge03);
		functionText = (TextView) findViewById(R.id.textView02);
		experienceText = (TextView) findViewById(R.id.textView03);
		textViewSort = (TextView) findViewById(R.id.textViewSort);
		locationfiltericon = (TextView) findViewById(R.id.locationfiltericon);
		experiencefiltericon = (TextView) findViewById(R.id.experiencefiltericon);
		sortfiltericon = (TextView) findViewById(R.id.sortfiltericon);
		locationfiltericon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		experiencefiltericon.setTypeface(AccountUtils.fontelloTtfIconsFont());
		sortfiltericon.setTypeface(AccountUtils.fontelloTtfIconsFont());

		// These views use the icon font set just above, so the characters render as glyphs from
		// it; onClick writes the same characters again on each tab switch.
		locationfiltericon.setText("\ue818");
		experiencefiltericon.setText("\ue816");
		sortfiltericon.setText("\ue8d4");

		functionLayout.setOnClickListener(this);
		experienceLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		applyTextView.setOnClickListener(this);
		pBackTextView.setOnClickListener(this);
		resetTextView.setOnClickListener(this);
	}

	/**
	 * super.onBackPressed runs first and the activity then finishes either way; after Reset it
	 * sets RESULT_OK first, so the caller gets a success result even without Apply.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!isResetPressed)
			finish();
		else {
			setResult(RESULT_OK);
			finish();

		}

	}

	/**
	 * With flag true, empties the location map and the other two fragments' history, and stores -1
	 * for the experience and posting-date filters and an empty string for the location filters;
	 * either way it then re-clicks the first tab so a new fragment instance is shown.
	 */
	private void clearFilter(boolean flag) {
		if (flag) {
			MultiSelectionSearchFilterFragment.locationMap.clear();
			NoticePeriodSearchFilterFragment.clearHistory();
			SortFilterFragment.clearHistory();
			AccountUtils.setSearchExperienceFilter(-1);
			AccountUtils.setPostingDateFilter(-1);
			AccountUtils.setSearchLocationIdString("");
			AccountUtils.saveSearchFilterType((byte) 6, "");
		}
		// runOnUiThread runs the click at once when already on the UI thread, as it is when called
		// from onClick, and posts it otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				functionLayout.performClick();


			}
		});
	}

	/**
	 * After the switch every click reaches tabBackgroundChange, which restyles only the
	 * RelativeLayout tabs; each tab case sets the view's tag to its label before that call, so the
	 * label can be recolored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_cmd:

			// Saves the joined location ids both under filter type 6 and as the location id
			// string; getSelectedItems yields null when nothing is selected.
			AccountUtils.saveSearchFilterType((byte) 6,
					getSelectedItems(MultiSelectionSearchFilterFragment.locationMap));
			AccountUtils.setSearchLocationIdString(getSelectedItems(MultiSelectionSearchFilterFragment.locationMap));
			
			// The selected ids must be numeric strings, since Integer.parseInt throws
			// NumberFormatException otherwise; a null id leaves that stored filter as it was.
			if (NoticePeriodSearchFilterFragment.getSelectedId() != null)
				AccountUtils.setSearchExperienceFilter(Integer
						.parseInt(NoticePeriodSearchFilterFragment
								.getSelectedId()));
					if (SortFilterFragment.getSelectedId() != null)
						AccountUtils.setPostingDateFilter(Integer
								.parseInt(SortFilterFragment.getSelectedId()));


			// Counts as logged in when the cookie is non-null and non-empty; only that branch adds
			// the user id and tags Status=LoggedIn, and both log the values just stored.
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Search", "jsRecentSearch",
						"Origin=Search,Type=Experience=" + AccountUtils.getExperienceFilter() + ",Location=" + AccountUtils.getLocationIdString() +
								",Posting=" + AccountUtils.getPostingDateFilter() + ",UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
			}

			else {

				AccountUtils.trackEvents("Search", "jsRecentSearch",
						"Origin=Search,Type=Experience=" + AccountUtils.getExperienceFilter() + ",Location=" + AccountUtils.getLocationIdString() +
								",Posting=" + AccountUtils.getPostingDateFilter() + ",Status=LoggedOut", null);
			}

			// isApplyData becomes true only when a selection was made while isResetData is false;
			// it is not cleared anywhere in this class except by Reset.
			if (!isResetData&&isSelectedData) {
				isApplyData=true;
			}

			setResult(RESULT_OK);
			finish();
			break;

		// Reset sets the static flags so a later back or close returns RESULT_OK, then clears all
		// stored filters and reopens the first tab.
		case R.id.reset_cmd:
			isApplyData=false;
			isResetData=true;
			isSelectedData=false;
			isResetPressed=true;

			clearFilter(true);

			break;
		// Each tab case colors its own icon with the highlight color and the other two gray,
		// rewrites the icon characters, opens its fragment and tags the view with its label for
		// tabBackgroundChange.
		case R.id.tab_item02:
			// Hides this tab's badge once the tab is opened; nothing in this class shows it again.
			budge02.setVisibility(View.GONE);
			experiencefiltericon.setTextColor(Color.parseColor("#149078"));
			locationfiltericon.setTextColor(Color.parseColor("#757575"));
			sortfiltericon.setTextColor(Color.parseColor("#757575"));

	        locationfiltericon.setText("\ue818");
			experiencefiltericon.setText("\ue816");
			sortfiltericon.setText("\ue8d4");

			openFragment(new NoticePeriodSearchFilterFragment());
			view.setTag(functionText);
			break;

		case R.id.tab_item03:
			budge03.setVisibility(View.GONE);
			experiencefiltericon.setTextColor(Color.parseColor("#757575"));
			sortfiltericon.setTextColor(Color.parseColor("#757575"));
			locationfiltericon.setTextColor(Color.parseColor("#149078"));
			locationfiltericon.setText("\ue818");
			experiencefiltericon.setText("\ue816");
			sortfiltericon.setText("\ue8d4");

			view.setTag(experienceText);
			changeFilterView((byte) 3);
			break;
		case R.id.tab_itemSort:
			experiencefiltericon.setTextColor(Color.parseColor("#757575"));
			sortfiltericon.setTextColor(Color.parseColor("#149078"));
			locationfiltericon.setTextColor(Color.parseColor("#757575"));
			locationfiltericon.setText("\ue818");
			experiencefiltericon.setText("\ue816");
			sortfiltericon.setText("\ue8d4");

			view.setTag(textViewSort);

			openFragment(new SortFilterFragment());
			break;

		// Behaves like onBackPressed: pops the back stack, then finishes, with RESULT_OK only
		// after Reset.
		case R.id.crossLayout:
			super.onBackPressed();
			if (!isResetPressed)
				finish();
			else {
				setResult(RESULT_OK);
				finish();

			}
		default:
			break;
		}

		tabBackgroundChange(view);

	}

	/**
	 * Only RelativeLayout views, here the three tabs, pass the check; all three tabs get the
	 * unselected background and gray labels, then the clicked tab gets the selected background and
	 * its tagged label turns green.
	 */
	private void tabBackgroundChange(View view) {
		if (view instanceof RelativeLayout && view.getId() != R.id.action_title &&view.getId() != R.id.reset_cmd) {
			functionLayout.setBackgroundColor(getResources().getColor(R.color.filter_tab_unsel_color));
			experienceLayout.setBackgroundColor(getResources().getColor(R.color.filter_tab_unsel_color));
			sortLayout.setBackgroundColor(getResources().getColor(R.color.filter_tab_unsel_color));
			view.setBackgroundColor(getResources().getColor(R.color.filter_tab_sel_color));
			Object obj = view.getTag();
			if (obj instanceof TextView) {
				functionText.setTextColor(getResources().getColor(R.color.filter_text_gray_color));
				experienceText.setTextColor(getResources().getColor(R.color.filter_text_gray_color));
				textViewSort.setTextColor(getResources().getColor(R.color.filter_text_gray_color));
				((TextView) obj).setTextColor(getResources().getColor(R.color.green_color));
			}
		}
	}

	/**
	 * Method used to get the string of selected items
	 */
	private String getSelectedItems(HashMap<String, FilterModel> selectedMap) {
		// Joins the getId value of every map entry with underscores in HashMap iteration order,
		// which is unspecified; for example, entries with ids 4 and 9 give 4_9 or 9_4.
		if (selectedMap == null)
			return null;

		Set<String> selectedSet = selectedMap.keySet();
		Iterator<String> it = selectedSet.iterator();
		String selectedList = "";
		while (it.hasNext()) {
			selectedList += selectedMap.get(it.next()).getId() + "_";
		}

		// Drops the trailing underscore; an empty map builds an empty string, so it returns null
		// just as a null map does.
		if (!selectedList.equals("")) {
			selectedList = selectedList.substring(0, selectedList.length() - 1);
			return selectedList;
		} else
			return null;
	}

}
