package com.welmero.android.activities;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.welmero.android.JobListingFragment;
import com.welmero.android.R;
import com.welmero.android.SavedInstanceFragment;
import com.welmero.android.chat.ChatManager;
import com.welmero.android.chat.ChatPreferences;
import com.welmero.android.chat.ChatSyncTask;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.searchDesign.IFilterResultAction;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.NotificationCountSync;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;

/**
 * Hosts the job-listing fragments, the drawer and the toolbar whose icon buttons route taps to
 * iMenuHandler.
 */
public class MainActivity extends BaseActionBarActivity implements IMenuHandler, IProfileApiCallBack {

	public IMenuHandler iMenuHandler;
	public IFilterResultAction iFilterResultAction;
	private NavigationView navigationView;
	public static DrawerLayout mDrawerLayout;
	private ArrayList<String> id;
	private CharSequence mTitle;
	private int mOpenFragmentId = 101;
	private int mDrawerState = 3;
	private TextView textView_chatcount, textView_notificationcount, textView_profilenew;
	private String setTitleSearch = "";

	/**
	 * set toolbar title and icons*
	 */
	public TextView toolbarTitle, toolbar_search, toolbar_filter;
	public EditText et_searchtext;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// super runs first so outState already holds the full framework state when it is
			// cloned. After clear() the bundle handed back to the system is empty, so the saved
			// state lives only in SavedInstanceFragment.
			SavedInstanceFragment.getInstance(getSupportFragmentManager()).pushData((Bundle) outState.clone());
			outState.clear();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		// inState is not read here, because it was emptied on save. The framework restore runs
		// only when SavedInstanceFragment holds a bundle.
		if (SavedInstanceFragment.getInstance(getSupportFragmentManager()).popData() != null) {
			super.onRestoreInstanceState(SavedInstanceFragment.getInstance(getSupportFragmentManager()).popData());
		}

	}

	private void checkChatCount() {
		try {
			textView_profilenew.setVisibility(View.GONE);
			if (AccountUtils.isLoggedIn() && AccountUtils.getVedioCoachMark() == false) {
				textView_profilenew.setVisibility(View.GONE);
			}
			if (AccountUtils.isLoggedIn() && AccountUtils.getUser() != null) {
				ChatManager.getInstance().initializePubNub();
				// The UUID is stored only when it is non-null and non-empty.
				if (AccountUtils.getUser().getUUID() != null && AccountUtils.getUser().getUUID().length() > 0) {
					ChatPreferences.getChatSharedInstance().setChatPrefernce("com.welmero.jobseeker.CHAT_UUID", AccountUtils.getUser().getUUID());
				}
				textView_chatcount.setVisibility(View.GONE);
				if (ChatPreferences.getChatSharedInstance().getChatPreferenceChatCount("chatcount") != null && ChatPreferences.getChatSharedInstance().getChatPreferenceChatCount("chatcount").size() > 0) {
					int chatCount = ChatManager.getInstance().setCompleteChatCount();

					// A count of zero leaves the badge hidden. 100 or more shows "99+", so 120
					// displays as "99+".
					if (chatCount > 0) {
						if (chatCount < 100) {
							textView_chatcount.setVisibility(View.VISIBLE);
							textView_chatcount.setText("" + chatCount);
						} else {
							textView_chatcount.setVisibility(View.VISIBLE);
							textView_chatcount.setText("99+");
						}
					}
				}
			} else {
				textView_chatcount.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private void mainCallApi() {
		// Both syncs need a logged-in account with a user object.
		if (AccountUtils.isLoggedIn() && AccountUtils.getUser() != null) {
			notificationCount();
			new ChatSyncTask(4).execute();
		}
	}

	private void notificationCount() {
		NotificationCountSync requestTask = new NotificationCountSync(textView_notificationcount);
		requestTask.execute();
	}

	/*
	 * Finance Filter Functions
	 * */
	public void showFinanceFragment(String jobTypeFilter, String toolbarTitle) {

		JobListingFragment fragment = new JobListingFragment();
		Bundle args = new Bundle();
		args.putString("argument_url", jobTypeFilter);
		args.putString("title", "Production Jobs");
		attachArguments(jobTypeFilter, fragment, "Production Jobs");
		doJOBFEEDFragmentTransaction(fragment, "Production Jobs");
		mOpenFragmentId = 103;

		setTitle(toolbarTitle);
	}

	public void showFinanceJobsFragment(String feedUrl, String title) {
		startFinanceListingFragment(feedUrl);
		setTitle(title);

	}

	//------------ Finance Job Fragment Transaction---------------------------------//
	private void startFinanceListingFragment(String jobTypeFilter) {

		JobListingFragment fragment = new JobListingFragment();
		Bundle args = new Bundle();
		args.putString("argument_url", jobTypeFilter);
		args.putString("title", "Production Jobs");
		attachArguments(jobTypeFilter, fragment, "Production Jobs");
		doFinanceFragmentTransaction(fragment);
		mOpenFragmentId = 103;

	}

	void doFinanceFragmentTransaction(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// This replaces whatever is in content_frame, under the tag "Production Jobs".
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "Production Jobs").commit();
		// The drawer state is set before opening, and the static mDrawerLayout must already be
		// assigned.
		mDrawerState = 1;
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	public void menuItem(String string) {
		if (AccountUtils.checkInternetConnection()) {
			// The request code is 17 only for "My Jobfeed". Every other title, including a null
			// one, uses 150, the same code the search screen is launched with.
			if (mTitle != null && mTitle.equals("My Jobfeed")) {
				Intent intent = new Intent(MainActivity.this, JobsFilterActivity.class);
				intent.putExtra("screen", mTitle);
				startActivityForResult(intent, 17);
			} else {
				Intent intent = new Intent(MainActivity.this, JobsFilterActivity.class);
				intent.putExtra("screen", mTitle);
				startActivityForResult(intent, 150);
			}


		} else {
			AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setFilterFontIcon() {
		toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
		// A location filter comes first. Experience and sort count as unset at both 0 and -1. A
		// sort filter alone changes the glyph only on the "My Jobfeed" screen.
		if (AccountUtils.getLocationIdString() != null && AccountUtils.getLocationIdString().length() > 0) {
			toolbar_filter.setText("\ue82d");
		} else if (AccountUtils.getExperienceFilter() != 0 && AccountUtils.getExperienceFilter() != -1) {
			toolbar_filter.setText("\ue82d");
		} else if (AccountUtils.getSortFilter() != 0 && AccountUtils.getSortFilter() != -1) {
			if (mTitle != null && mTitle.equals("My Jobfeed")) {
				toolbar_filter.setText("\ue82d");
			} else {
				toolbar_filter.setText("\ue814");
			}

		} else {
			toolbar_filter.setText("\ue814");
		}
		// The reset and apply flags are one-shot: they override the glyph chosen above and are
		// cleared after use. Apply is checked last, so it wins when both are set.
		if (JobsFilterActivity.isResetData) {
			toolbar_filter.setText("\ue814");
			JobsFilterActivity.isResetData = false;
		}
		if (JobsFilterActivity.isApplyData) {
			toolbar_filter.setText("\ue82d");
			JobsFilterActivity.isApplyData = false;
		}
	}

	private void menuCustumicons(Toolbar toolbar) {
		toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		et_searchtext = (EditText) toolbar.findViewById(R.id.et_searchtext);
		toolbar_search = (TextView) toolbar.findViewById(R.id.toolbar_search);
		toolbar_filter = (TextView) toolbar.findViewById(R.id.toolbar_filter);
		toolbar_search.setTypeface(AccountUtils.fontelloTtfIconsFont());
		toolbar_search.setText("\ue819");
		toolbar_filter.setTypeface(AccountUtils.fontelloTtfIconsFont());
		toolbar_filter.setText("\ue814");

		toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
		toolbar_search.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
		toolbarTitle.setTypeface(AccountUtils.robotoMediumfont());
		// This runs after the default glyph is set, so the active filters decide the starting
		// icon.
		setFilterFontIcon();
		toolbar_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The displayed glyph doubles as the button state. Any glyph set elsewhere must
				// match a case here, or the tap does nothing.
				switch (toolbar_search.getText().toString()) {
					case "\ue81a":
						iMenuHandler.menuItem("\ue81a");
						break;

					case "\ue819":
						// The current toolbar title is kept before search takes over the drawer
						// and the screen.
						setTitleSearch = toolbarTitle.getText().toString();
						AccountUtils.setLeftDrawer("Search");
						Intent intent = new Intent(MainActivity.this, SearchActivity.class);
						startActivityForResult(intent, 150);
						break;
				}
			}
		});

		toolbar_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (toolbar_filter.getText().toString()) {
					case "\ue81b":
						iMenuHandler.menuItem("\ue81b");
						break;
					case "\ue814":
						iMenuHandler.menuItem("\ue814");
						break;
					case "\ue82d":
						iMenuHandler.menuItem("\ue82d");
						break;

				}
			}
		});
	}

	private void setEditTextResult() {
		et_searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// count > 0 means characters were inserted, so deletions never trigger a lookup.
				// The whole field text is passed, not just the inserted part.
				if (count > 0) {
					final String perfix = et_searchtext.getText().toString();
					iFilterResultAction.callOnEditTextChnageResult(perfix, count);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// do nothing
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// do nothing
			}
		});
		et_searchtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Length is checked before trim, so text made only of spaces passes as an
					// empty string. Empty input shows a toast and returns false, leaving the
					// action to the default handler.
					if (et_searchtext.getText().length() > 0) {
						final String perfix = et_searchtext.getText().toString().trim();
						iFilterResultAction.callEditTextResult(perfix);
						return true;
					} else {
						Toast.makeText(MainActivity.this, "Please enter desired search text", Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
		et_searchtext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (iFilterResultAction != null)
					iFilterResultAction.callOnEditTouchListener();
				// Returning false lets the EditText still handle the touch itself, such as focus
				// and cursor.
				return false;
			}
		});
	}

}
