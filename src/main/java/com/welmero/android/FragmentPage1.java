/*
 * Fragment that only inflates the video_learn_page1 layout, without attaching it to the container,
 * and adds no behaviour of its own.
 */
package com.welmero.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentPage1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.video_learn_page1, container,
				false);
		return v;
	}

}
