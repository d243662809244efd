package com.welmero.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Headless fragment that keeps the host activity's saved state in memory. It has no view and is
 * retained across configuration changes, so a bundle pushed in onSaveInstanceState can be read
 * back in onRestoreInstanceState without going through the system's size-limited state.
 */
public class SavedInstanceFragment extends Fragment {

	private static final String TAG = "SavedInstanceFragment";

	private Bundle mInstanceBundle = null;

	/**
	 * Returns the fragment added to the given manager under TAG, adding a new one first when there
	 * is none. The add is committed at once and allows state loss, because it is called from
	 * onSaveInstanceState, after the manager has saved its own state.
	 */
	public static SavedInstanceFragment getInstance(FragmentManager fragmentManager) {
		SavedInstanceFragment fragment = (SavedInstanceFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new SavedInstanceFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	/**
	 * Keeps the bundle, replacing any bundle pushed earlier. Returns this fragment so calls can be
	 * chained.
	 */
	public SavedInstanceFragment pushData(Bundle instanceState) {
		mInstanceBundle = instanceState;
		return this;
	}

	/**
	 * Returns the last pushed bundle, or null when nothing was pushed. The bundle is kept, so
	 * calling this twice gives the same bundle both times.
	 */
	public Bundle popData() {
		return mInstanceBundle;
	}
}
