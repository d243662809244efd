package com.welmero.android.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welmero.android.profile.ProfileDisplayHandler;

/**
 * Entry to the education section of the profile. Without a "Position" extra it opens the form for
 * a new entry; with one it opens the stored entry at that position for editing. i is 1 while the
 * entry being filled in is a new one, so the batch year picker opens without a preselected year.
 */
public class EducationActivity extends AppCompatActivity {

	public static int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int position = getIntent().getIntExtra("Position", -1);
		Intent intent = new Intent(this, ProfileDisplayHandler.class);
		intent.putExtra(ProfileDisplayHandler.actionScreenVar, 1);
		if (position < 0) {
			i = 1;
			intent.putExtra(ProfileDisplayHandler.addScreenVar, "ADD_EducationDetail");
			intent.putExtra("Position", 0);
		} else {
			i = 0;
			intent.putExtra("UPDATE_SCREEN", "Update_Education");
			intent.putExtra("Position", position);
		}
		startActivity(intent);
		finish();
	}
}
