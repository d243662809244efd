/*
 * Shows the profile screen inside MainActivity and sets up that activity's shared toolbar for it.
 * A title string comes from the arguments on first creation or from saved state after re-creation,
 * and it is written back on save. In onCreateView it decides whether the toolbar shows a back
 * icon.
 */
package com.welmero.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welmero.android.activities.MainActivity;

public class ProfileFragment extends Fragment {

	private String mTitle;

	public ProfileFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a re-created fragment keeps the title it last
		// saved. getState reads from whichever bundle it is given, so one of the two must be
		// present.
		if (savedInstanceState != null) {
			getState(savedInstanceState);
		} else {
			getState(getArguments());
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This saved "title" is what getState reads back after re-creation.
		outState.putString("title", mTitle);
	}

	private void getState(Bundle savedInstanceState) {
		mTitle = savedInstanceState.getString("title");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View mView = inflater.inflate(R.layout.profile, null);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).toolbar_search.setText("");
		((MainActivity) getActivity()).toolbarTitle.setText("Profile");
		((MainActivity) getActivity()).toolbar_filter.setText("");
		// Only a non-null title other than "NavProfile" sets the back icon. A null title or
		// "NavProfile" leaves the icon as the activity had it.
		if(mTitle != null){
			if (!mTitle.equals("NavProfile")) {
				((MainActivity) getActivity()).toolbar
						.setNavigationIcon(R.mipmap.back_icon);
			}
		}
		
		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setDisplayShowHomeEnabled(false);

		return mView;
	}
}
