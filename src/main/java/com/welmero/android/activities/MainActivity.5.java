package com.welmero.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.welmero.android.ConnectWithFragment;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.SearchJobFragment;
import com.welmero.android.chat.MyChat;
import com.welmero.android.db.DbUtil;
import com.welmero.android.profile.IProfileApiCallBack;
import com.welmero.android.searchDesign.JobsSearchFilterActivity;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IMenuHandler;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActionBarActivity implements IMenuHandler, IProfileApiCallBack {


public static DrawerLayout mDrawerLayout;
	private CharSequence mTitle;
	private List<String> keyList;
	public boolean isHome = true;
	public static String searchString;
	public static String title, url;
	public static boolean searches;
	private LinearLayout jobFeed, jobApplied, jobsSaved, settings, linearProfile, myChat, ll_notification;
	private TextView mTextViewJob, mTextViewAppJob, textview_profile, mTextViewSavedJob, mTextViewMyChat, textView_notificationcount, countRemaining, mTextViewNotification;
	private NavigationView navigationView;
	public static ActionBarDrawerToggle mDrawerToggle;
	private TextView nameText;
	private TextView promember;
	private TextView emailText;
	private TextView upgradeImage;
	private TextView upgradeImageTextIcon;
	private ImageView profileImage;
	public TextView toolbar_filter;

	/**
	 * Starts at 101. Every fragment shown through the drawer and search paths here sets it to 104.
	 */
	private int mOpenFragmentId = 101;

	/**
	 * Besides showing the fragment, this stores the title and URL in the static fields and leaves
	 * home and search mode.
	 */
	private void selectItem(String url, String title) {
		// update the main content by replacing fragments
		
		showJobsFragment(url, title);

		// update selected item and title, then close the drawer
		setTitle(title);
		MainActivity.title = title;
		MainActivity.url = url;

		isHome = false;
		searches = false;
        searchString=null;
		mDrawerLayout.closeDrawers();
	}

	private void getLeftDrawerAction() {

		// All labels are reset to the default color first, so only the branch below highlights one
		// of them. Settings and CoverLetter never get the highlight color.
		mTextViewJob.setTextColor(getResources().getColor(R.color.font_icon_color_code));
		mTextViewAppJob.setTextColor(getResources().getColor(R.color.font_icon_color_code));
		textview_profile.setTextColor(getResources().getColor(R.color.font_icon_color_code));
		mTextViewMyChat.setTextColor(getResources().getColor(R.color.font_icon_color_code));
		mTextViewSavedJob.setTextColor(getResources().getColor(R.color.font_icon_color_code));
		mTextViewNotification .setTextColor(getResources().getColor(R.color.font_icon_color_code));
		textview_profile.setTextColor(getResources().getColor(R.color.font_icon_color_code));
		// Matching is case-insensitive. An unknown value leaves every item unpressed, with the
		// default text color set above.
		if (AccountUtils.getLeftDrawer().equalsIgnoreCase("JobFeed")) {
			jobFeed.setPressed(true);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			myChat.setPressed(false);
			linearProfile.setPressed(false);
			settings.setPressed(false);
			ll_notification.setPressed(false);
			jobFeed.setEnabled(true);
			mTextViewJob.setTextColor(getResources().getColor(R.color.title_textcolor));

		} else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("Applied")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(true);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(false);
			myChat.setPressed(false);
			settings.setPressed(false);
			mTextViewAppJob.setTextColor(getResources().getColor(R.color.title_textcolor));
			ll_notification.setPressed(false);
			jobApplied.setSelected(true);

		} else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("Saved")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(true);
			
			mTextViewSavedJob.setTextColor(getResources().getColor(R.color.title_textcolor));
			myChat.setPressed(false);
			settings.setPressed(false);
			linearProfile.setPressed(false);
			ll_notification.setPressed(false);
			jobsSaved.setSelected(true);

		} else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("CoverLetter")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(false);
			myChat.setPressed(false);
			settings.setPressed(false);
			ll_notification.setPressed(false);

		} else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("MyChat")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(false);
			mTextViewMyChat.setTextColor(getResources().getColor(R.color.title_textcolor));
			myChat.setPressed(true);
			settings.setPressed(false);
			ll_notification.setPressed(false);
			myChat.setSelected(true);
		} else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("Profile")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(true);
			myChat.setPressed(false);
			textview_profile.setTextColor(getResources().getColor(R.color.title_textcolor));
			settings.setPressed(false);
			linearProfile.setSelected(true);
			ll_notification.setPressed(false);

		} else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("Settings")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(false);
			myChat.setPressed(false);
			settings.setPressed(true);
			ll_notification.setPressed(false);
			settings.setSelected(true);
		}  else if (AccountUtils.getLeftDrawer().equalsIgnoreCase("Notification")) {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(false);
			mTextViewNotification.setTextColor(getResources().getColor(R.color.title_textcolor));
			myChat.setPressed(false);
			settings.setPressed(false);
			ll_notification.setPressed(true);
			ll_notification.setSelected(true);

		} else {
			jobFeed.setPressed(false);
			jobApplied.setPressed(false);
			jobsSaved.setPressed(false);
			linearProfile.setPressed(false);
			myChat.setPressed(false);
			settings.setPressed(false);
			ll_notification.setPressed(false);
		}
	}


	private void callNotification() {
		if (AccountUtils.checkInternetConnection()) {
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			textView_notificationcount.setVisibility(View.GONE);

			if (AccountUtils.isLoggedIn()) {

			// popBackStack only queues the pop, so the notification fragment is added 100 ms
			// later, after the cleared stack. mOpenFragmentId becomes 104 only when that delayed
			// runnable runs.
			new Handler().postDelayed(
					new Runnable() {
						@Override
						public void run() {
							NotificationActivity mnotifi;
							mnotifi = new NotificationActivity();
							doFragmentTransaction(mnotifi, "NotificationList");
							mOpenFragmentId = 104;
						}
					}, 100);
			}else{
				Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
				// Request code 149 returns to onActivityResult, which restarts this activity with
				// the "notificationlist" title extra.
				startActivityForResult(intent, 149);
			}
			// The drawer highlight moves to Notification even when the login screen is opened
			// instead.
			AccountUtils.setLeftDrawer("Notification");
			// The logged-in tracking label depends on a non-empty cookie, not on isLoggedIn().
			// This branch reads getUser().getId().
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Navigation", "jsClickNotifications",
						"Origin=NavDrawer,UserId=" + AccountUtils.getUser().getId()
								+ ",Status=LoggedIn", null);
			} else {
				AccountUtils.trackEvents("Navigation", "jsClickNotifications",
						"Origin=NavDrawer,Status=LoggedOut", null);
			}
			mDrawerLayout.closeDrawers();
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			isHome = false;
		} else {
			AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
		}
	}

	private void callMyChat(){
		if (AccountUtils.checkInternetConnection()) {
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (AccountUtils.isLoggedIn()) {
				// Same 100 ms delay as the notification path, so the chat fragment is added after
				// the queued pop of the whole back stack.
				new Handler().postDelayed(
						new Runnable() {
							@Override
							public void run() {
								getString(R.string.job_saved_empty);
								MyChat mymyChat;
								mymyChat = new MyChat();
								doFragmentTransaction(mymyChat, "MyChat");
								mOpenFragmentId = 104;
							}
						}, 100);
			} else{
				Intent intent = new Intent(MainActivity.this, ConnectWithFragment.class);
				// Request code 147 returns to onActivityResult, which restarts this activity with
				// the "chat" title extra.
				startActivityForResult(intent, 147);
			}
			AccountUtils.setLeftDrawer("MyChat");
			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Navigation", "jsClickChatList","Origin=NavDrawer,UserId=" + AccountUtils.getUser().getId()+ ",Status=LoggedIn", null);
			} else {
				AccountUtils.trackEvents("Navigation", "jsClickChatList","Origin=NavDrawer,Status=LoggedOut", null);
			}
			mDrawerLayout.closeDrawers();
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			isHome = false;
		} else {
			AccountUtils.snackBarMessage(this, navigationView, "No internet connection");
		}
	}
	private void setUserDetailonSlideDrawer(){
		if (AccountUtils.isLoggedIn()) {
			if(AccountUtils.getUser() != null) {
				if (AccountUtils.getUser().getName() != null && AccountUtils.getUser().getName().toString().length() > 0) {
					String Name = AccountUtils.getUser().getName();
					nameText.setText(Name);
				} else {
					nameText.setVisibility(View.GONE);
				}
				String EmailID = AccountUtils.getUser().getEmail();
				emailText.setText(EmailID);
				if (AccountUtils.getPicPath() != null && AccountUtils.getPicPath().length() > 0) {
					loader.displayImage(AccountUtils.getPicPath(), profileImage, options);
				} else if (AccountUtils.getPicPath().length() == 0 && AccountUtils.getUser() != null && AccountUtils.getUser().getPic_path() != null) {
					loader.displayImage(AccountUtils.getUser().getPic_path(), profileImage, options);
				} else {
					loader.displayImage("", profileImage, options);
				}
				upgradeImageTextIcon.setVisibility(View.GONE);
				// The icon glyph is set while the view stays hidden.
				upgradeImageTextIcon.setText("\ue800");
				// Values from the local user_info table run after the account values above, so a
				// stored name or picture there wins.
				setprofilePicFromDB();
			}
		}
	}

	private void setprofilePicFromDB(){
		String whereClause, tablename;
		whereClause = "";
		tablename = "user_info";
		DbUtil dbu = new DbUtil();
		ArrayList<HashMap<String, Object>> userData = dbu.getUSERData(whereClause, "", tablename);

		// Only the first row of user_info is used. With no rows, the picture falls back to the
		// account picture path, then the user's pic_path, then an empty path.
		if(userData != null && userData.size() >0) {
			HashMap<String, Object> userDataMap = userData.get(0);
			if (userDataMap.get("profilePic") != null && !TextUtils.isEmpty(userDataMap.get("profilePic").toString())) {
				loader.displayImage(userDataMap.get("profilePic").toString(), profileImage, options);

			}
			if (userDataMap.get("name") != null && !TextUtils.isEmpty(userDataMap.get("name").toString())) {
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(userDataMap.get("name").toString());
			}
			// Any stored promember value other than "0" counts as pro. Both branches leave the
			// upgrade views hidden.
			if (userDataMap.get("promember") != null && !userDataMap.get("promember").toString().equals("0")) {
				upgradeImage.setVisibility(View.GONE);
				upgradeImageTextIcon.setVisibility(View.GONE);
				upgradeImageTextIcon.setText("\ue800");
			} else {
				upgradeImage.setVisibility(View.GONE);
				upgradeImage.setText("Upgrade to pro");
				upgradeImageTextIcon.setVisibility(View.GONE);
				promember.setVisibility(View.GONE);
				countRemaining.setVisibility(View.GONE);
			}
		}else{
			if(AccountUtils.getPicPath()!=null && AccountUtils.getPicPath().length()>0){
				loader.displayImage(AccountUtils.getPicPath(), profileImage, options);
			}else if(AccountUtils.getPicPath().length()==0 && AccountUtils.getUser() != null && AccountUtils.getUser().getPic_path() !=null){
				loader.displayImage(AccountUtils.getUser().getPic_path(), profileImage, options);
			}else{
				loader.displayImage("", profileImage, options);
			}
		}
	}

	private void setFilterFontIconSearchToolbar(){
		if(toolbar_filter != null) {
			toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
			// The reset and apply flags are one-shot and cleared once read. The saved-filter
			// checks below always set the text again, so the final icon depends only on the stored
			// location, experience and posting-date filters.
			if (JobsSearchFilterActivity.isResetData) {
				toolbar_filter.setText("\ue814");
				JobsSearchFilterActivity.isResetData = false;
			}
			if (JobsSearchFilterActivity.isApplyData) {
				toolbar_filter.setText("\ue82d");
				JobsSearchFilterActivity.isApplyData = false;
			}
			if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0) {
				toolbar_filter.setText("\ue82d");
			} else if(AccountUtils.getSearchExperienceFilter() !=0 && AccountUtils.getSearchExperienceFilter() != -1){
				toolbar_filter.setText("\ue82d");
			} else if(AccountUtils.getPostingDateFilter() !=0 && AccountUtils.getPostingDateFilter() != -1){
				toolbar_filter.setText("\ue82d");
			}else
			{
				toolbar_filter.setText("\ue814");
			}
		}

	}

	@Override
		public void onActivityResult(int requestCode, int resultCode,Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Each request code here matches the code passed to startActivityForResult. Most cases
			// restart this activity with a "title" extra naming the screen to open.
			if (Activity.RESULT_OK == resultCode){
				switch (requestCode) {
					case 17:
						// Clear the cached job feed, then restart the activity
						AsyncTask.execute(new Runnable() {
							@Override
							public void run() {
								DbUtil dbu = new DbUtil();
								dbu.deleteUserDATA("", "", "job_myjobfeed");
								AccountUtils.setMyJobFeed("", "");
								AccountUtils.setUpTimeData(null);
								AccountUtils.setPremiumTimeData(null);
								AccountUtils.setDownTimeData("0");

							}
						});
						Intent refreshintent = new Intent(MainActivity.this, MainActivity.class);
						refreshintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						refreshintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(refreshintent);
						break;

					case 135:
						if (AccountUtils.isLoggedIn()) {
							// When logged in and away from home, this restarts the activity on the
							// job feed. At home it only closes the drawer. Logged out, it does
							// nothing.
							if (!isHome) {
								mDrawerLayout.closeDrawers();
								Intent myjobfeedintent = new Intent(MainActivity.this, MainActivity.class);
								myjobfeedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(myjobfeedintent);
							} else {
								mDrawerLayout.closeDrawers();
							}
						}
						break;

					case 136:
						mDrawerLayout.closeDrawers();
						Intent j_savedintent = new Intent(MainActivity.this, MainActivity.class);
						j_savedintent.putExtra("title", "saved");
						j_savedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						j_savedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(j_savedintent);
						break;

					case 137:
						mDrawerLayout.closeDrawers();
						Intent j_appliedintent = new Intent(MainActivity.this, MainActivity.class);
						j_appliedintent.putExtra("title", "applied");
						j_appliedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						j_appliedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(j_appliedintent);
						break;

					case 145:
						mDrawerLayout.closeDrawers();
						Intent myprofileintet = new Intent(MainActivity.this, MainActivity.class);
						myprofileintet.putExtra("title", "profileSetting");
						myprofileintet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myprofileintet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(myprofileintet);
						break;

					case 146:
						mDrawerLayout.closeDrawers();
						Intent myprofileintent = new Intent(MainActivity.this, MainActivity.class);
						myprofileintent.putExtra("title", "profile");
						myprofileintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myprofileintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(myprofileintent);
						break;

					case 147:
						mDrawerLayout.closeDrawers();
						Intent chatintent = new Intent(MainActivity.this, MainActivity.class);
						chatintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						chatintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						chatintent.putExtra("title", "chat");
						startActivity(chatintent);
						break;

					case 149:
						mDrawerLayout.closeDrawers();
						Intent myNotificationintent = new Intent(MainActivity.this, MainActivity.class);
						myNotificationintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myNotificationintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						myNotificationintent.putExtra("title", "notificationlist");
						startActivity(myNotificationintent);
						break;

					case 150:
						String searchstring;
						// The keyword comes from the result extra. Without it, the current
						// activity title is searched again.
						if(data != null && data.getExtras().getString("Searchstring")!=null){
							searchstring =data.getExtras().getString("Searchstring");
						}else{
							searchstring=mTitle.toString();
						}
						searchString = searchstring.toString();
						// A keyword found in keyList gets a URL built from the trimmed keyword.
						// Any other non-empty text goes to the generic search endpoint, with the
						// untrimmed text as the title.
						if (keyList.contains(searchString)) {

							if (AccountUtils.checkInternetConnection()) {
								getSupportFragmentManager().popBackStack(null,
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
								MainActivity.mDrawerToggle
										.setDrawerIndicatorEnabled(true);
								getSupportActionBar()
										.setDisplayShowHomeEnabled(true);

								String emptyMessage = getString(R.string.job_saved_empty);
								SearchJobFragment keyword = new SearchJobFragment();
								setTitle(searchstring.toString().trim());
								Bundle b = new Bundle();
								b.putBoolean(
										"argument_is_default_job_list",
										true);
								b.putBoolean(
										"argument_is_filtered",
										true);
								b.putString(
										"argument_empty_message",
										emptyMessage);
								b.putString(
										"title",MainActivity.title = searchstring.toString().trim());
								b.putString(
										"argument_url",
										MainActivity.url = "https://jobs-api.example/api7/"
												+ IIMJobsApplication.getApplication().getKeywordUrl(searchstring.toString().trim()));

								keyword.setArguments(b);
								doFragmentTransaction(keyword,
										searchstring.toString().trim());

								mOpenFragmentId = 104;
							} else {
								AccountUtils
										.snackBarMessage(MainActivity.this,
												navigationView,
												"No internet connection");
							}

						} else {
							if(searchstring!=null && searchstring.length()>0){
								if (AccountUtils.checkInternetConnection()) {
									searchString = searchstring.toString();
									getSupportFragmentManager().popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
									MainActivity.mDrawerToggle
											.setDrawerIndicatorEnabled(true);
									getSupportActionBar()
											.setDisplayShowHomeEnabled(true);

									String emptyMessage = getString(R.string.job_saved_empty);
									SearchJobFragment keyword = new SearchJobFragment();

									setTitle(searchstring.toString().trim());
									Bundle b = new Bundle();
									b.putBoolean(
											"argument_is_default_job_list",
											true);
									b.putBoolean(
											"argument_is_filtered",
											true);
									b.putString(
											"argument_empty_message",
											emptyMessage);
									b.putString(
											"title",MainActivity.title = searchstring.toString());
									b.putString(
											"argument_url",
											MainActivity.url = "https://jobs-api.example/api7/search/");

									keyword.setArguments(b);
									doFragmentTransaction(keyword,
											searchstring.toString());
									mOpenFragmentId = 104;

								} else {
									AccountUtils
											.snackBarMessage(MainActivity.this,
													navigationView,
													"No internet connection");
								}
							}
						}
						break;

					case 152:
						mDrawerLayout.closeDrawers();
						Intent myfeedbackintet = new Intent(MainActivity.this, MainActivity.class);
						myfeedbackintet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myfeedbackintet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						myfeedbackintet.putExtra("title", "feedback_drawer");
						startActivity(myfeedbackintet);
						break;

					// Request 2000 only refreshes the filter icon and keeps the current fragment.
					case 2000:
						setFilterFontIconSearchToolbar();
						break;

					default:
						break;
				}

			}else if( Activity.RESULT_FIRST_USER==resultCode){
				if (requestCode == 17) {
					Intent myjobfeedintent = new Intent(MainActivity.this, MainActivity.class);
					myjobfeedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myjobfeedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(myjobfeedintent);
				}
			}else{
				// Any other result, such as a cancel, drops the search mode flag.
				searches=false;
			}
		}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are hidden when shouldGoInvisible is true and shown otherwise. Call
		// invalidateOptionsMenu after changing the flag so this runs again.
		hideMenuItems(menu, !shouldGoInvisible);
		return super.onPrepareOptionsMenu(menu);
	}

	private void hideMenuItems(Menu menu, boolean visible) {
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(visible);
	}

	private boolean shouldGoInvisible = false;

}
