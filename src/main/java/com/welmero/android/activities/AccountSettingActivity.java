/*
 * Shows the signed-in user's account settings. It loads the layout, styles the action bar, fills
 * the icon glyphs and the user's email, and wires four rows so that each logs a tracking event and
 * opens another screen. The deactivate and delete rows both open DeactivateAccountActivity, and
 * the change and email settings rows both open ChangeEmailActivity. The home item in the action
 * bar returns to the previous screen.
 */
package com.welmero.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

/**
 * This class is used to display all the setting details of the user account.
 */
public class AccountSettingActivity extends BaseActionBarActivity {
	/**
	 * Loaded from the app's assets in onCreate.
	 */
	private Typeface font;
	/**
	 * The icon views show glyphs of the icon font from AccountUtils, and emailIdText shows the
	 * user's address.
	 */
	private TextView emailIconText, emailIdText, arrowText, deactivateIconText, deleteArrowText;
	private LinearLayout deleteLayout, changeLayout, deactivateLayout, emailSettingLayout;
	//_________________________________________________________________________________________________________


	@Override
	/**
	 * Called when an activity is created.
	 * @param savedInstanceState - Previous state
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsetting);
		AccountUtils.trackerScreen("AccountSettings Activity");
		font = Typeface.createFromAsset(this.getAssets(),"Gotham-Rounded-Book_21018.ttf");

		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Account Settings");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		// This must come after setTitle, because setActionbarElevation copies the current title
		// into its custom title view; a title set later would not appear there.
		setActionbarElevation(getSupportActionBar());

		// The custom back arrow is set only when AccountUtils.validateAndroidVersion() passes;
		// otherwise the bar keeps its default up indicator.
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		emailIconText = (TextView)findViewById(R.id.emailIconText);
		emailIdText = (TextView)findViewById(R.id.emailIdText);
		arrowText = (TextView)findViewById(R.id.arrowText);
		deactivateIconText = (TextView)findViewById(R.id.deactivateIconText);
		deleteArrowText = (TextView)findViewById(R.id.deleteArrowText);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		changeLayout = (LinearLayout) findViewById(R.id.changeLayout);

		// Each icon view gets the icon font before its text, since these private-use characters
		// show as glyphs only in that font.
		deactivateIconText.setTypeface(AccountUtils.fontelloTtfIconsFont());
		deactivateIconText.setText("\ue8f4");
		emailIconText.setTypeface(AccountUtils.fontelloTtfIconsFont());
		emailIconText.setText("\ue8f5");
		arrowText.setTypeface(AccountUtils.fontelloTtfIconsFont());
		arrowText.setText("\ue82c");
		deleteArrowText.setTypeface(AccountUtils.fontelloTtfIconsFont());
		deleteArrowText.setText("\ue82c");
		deactivateLayout = (LinearLayout) findViewById(R.id.deactivateLayout);
		emailSettingLayout = (LinearLayout) findViewById(R.id.emailSettingLayout);

		// With no user or no email, the text is set to empty, so the row shows no address.
		if(AccountUtils.getUser() != null && AccountUtils.getUser().getEmail() != null) {
			emailIdText.setText(AccountUtils.getUser().getEmail());
		}
		else {
			emailIdText.setText("");
		}

		deactivateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AccountUtils.getUser() must be non-null when this row is tapped, since its id is
				// read for the event label.
				AccountUtils.trackEvents("Settings", "jsClickDeactivateAccount",
						 "Origin=Settings,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn",null);
				Intent intent = new Intent(AccountSettingActivity.this, DeactivateAccountActivity.class);
				startActivity(intent);
			}
		});

		deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the same event and opens the same screen as the deactivate row above.
				AccountUtils.trackEvents("Settings", "jsClickDeactivateAccount",
						 "Origin=Settings,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn",null);
				Intent intent = new Intent(AccountSettingActivity.this, DeactivateAccountActivity.class);
				startActivity(intent);
			}
		});

		changeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The change row and the email settings row below log the same event and both open
				// ChangeEmailActivity.
				AccountUtils.trackEvents("Settings", "jsClickEmailSettings",
										 "Origin=Settings,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn",null);

				Intent intent = new Intent(AccountSettingActivity.this, ChangeEmailActivity.class);
				 startActivity(intent);				
			}
		});

		emailSettingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountUtils.trackEvents("Settings", "jsClickEmailSettings",
										 "Origin=Settings,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn",null);

				Intent intent = new Intent(AccountSettingActivity.this, ChangeEmailActivity.class);
				startActivity(intent);
			}
		});
	}
	//_________________________________________________________________________________________________________


	@Override
	/**
	 * No menu items are inflated for this screen.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {


		// Returning true with nothing inflated gives an empty menu; the home item is still
		// delivered to onOptionsItemSelected.
		return true;
	}
	//_________________________________________________________________________________________________________



	@Override
	/**
	 * This method go back on the previous screen when the user selects the home item
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The home item acts like the back key; any other item goes to the default handling.
		case android.R.id.home:
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	//_________________________________________________________________________________________________________


}
