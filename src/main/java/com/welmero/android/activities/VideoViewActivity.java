/*
 * onCreate decides once: if the stored preview path names an existing file, the VideoView gets a
 * MediaController anchored to it and starts when prepared; otherwise the video view is hidden and
 * the no-video text shows. onPause pauses running playback and nothing here restarts it, so
 * resuming is left to the controls. isBack is static, so its value outlives this activity, and
 * nothing in this file sets it back to false.
 */
package com.welmero.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

import java.io.File;

/**
 * Plays the video profile kept on the device (AccountUtils.getPreview()) with playback controls.
 * "Record again" opens the recorder; isBack then tells the video screen to refresh when it shows
 * again.
 */
public class VideoViewActivity extends BaseActionBarActivity {

	public static boolean isBack = false;

	private VideoView vv_videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view_activity);
		AccountUtils.trackerScreen("Video Profile Play");
		getSupportActionBar().setTitle("Video Profile");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setActionbarElevation(getSupportActionBar());
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		vv_videoView = (VideoView) findViewById(R.id.vv_videoView);
		TextView tv_noVideo = (TextView) findViewById(R.id.tv_noVideo);
		Button btn_recordAgain = (Button) findViewById(R.id.btn_recordAgain);

		String path = AccountUtils.getPreview();
		// A null path, an empty path or a missing file all lead to the no-video branch.
		if (path != null && path.length() > 0 && new File(path).exists()) {
			tv_noVideo.setVisibility(View.GONE);
			MediaController controller = new MediaController(this);
			controller.setAnchorView(vv_videoView);
			vv_videoView.setMediaController(controller);
			vv_videoView.setVideoPath(path);
			// Playback starts only after the player has prepared the file; calling start earlier
			// would have nothing to play.
			vv_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					vv_videoView.start();
				}
			});
		} else {
			vv_videoView.setVisibility(View.GONE);
			tv_noVideo.setVisibility(View.VISIBLE);
		}

		btn_recordAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the recorder opens, and finish keeps Back from returning
				// to this player of the old file.
				isBack = true;
				startActivity(new Intent(VideoViewActivity.this, VideoCapture.class));
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The isPlaying check means pause acts only when playback is running, for example not when
		// the view is hidden with no video.
		if (vv_videoView.isPlaying()) {
			vv_videoView.pause();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
