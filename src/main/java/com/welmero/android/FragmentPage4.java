/*
 * Page fragment that inflates video_learn_page4 and wires its get-started button to open the
 * VideoCapture screen with the "Screen" extra set to "VideoProfile".
 */
package com.welmero.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.welmero.android.activities.VideoCapture;

public class FragmentPage4 extends Fragment {

	private Button btn_getstarted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.video_learn_page4, container, false);
		btn_getstarted = (Button) v.findViewById(R.id.btn_getstarted);

		btn_getstarted.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), VideoCapture.class);
				intent.putExtra("Screen", "VideoProfile");
				startActivity(intent);
				// Finishing the hosting activity removes it from the back stack, so pressing back
				// from VideoCapture does not return to these pages.
				getActivity().finish();
			}
		});

		return v;
	}

}
