/*
 * Plays a recorded video in a loop on a full-screen TextureView and lets the user attach it,
 * record again or cancel. The "ScrenNavigate" extra decides the mode: with "Profile" it plays the
 * original file and hides the send controls; otherwise it plays the virtual file and offers send,
 * which renames the virtual file onto the original path. Playback starts only once the TextureView
 * reports its surface. onPause releases the player, and onRestart replaces the activity with a
 * fresh instance so a new player is built. The "Screen" extra only changes the Origin label in
 * tracking events.
 */
package com.welmero.android.videoprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.videoprofile.tooltip.Tooltip;

import java.io.File;

public class VedioPreview extends BaseActionBarActivity implements
		View.OnClickListener, TextureView.SurfaceTextureListener {
	private static Camera.Size mPreviewSize;
	private Tooltip.TooltipView tooltipVideoSubmit;
	private DisplayMetrics displayMetrics;
	/**
	 * Created in onCreate, released and set to null in onPause; every later use checks it for null
	 * first.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Wraps the TextureView's SurfaceTexture so the player can draw into it; owned here and
	 * released when the texture is destroyed.
	 */
	private Surface previewSurface;
	private TextView tv_iconCameraswitch, tv_iconvedioswitch, txt_btntext,
			tv_iconCancel, txt_btnsend, txt_btnbackground;
	private RelativeLayout ll_vediosend, rl_parentVideoView;
	private ProgressDialog mProgressDialog;
	/**
	 * Read from the "Screen" extra; "MandatoryJob" (any case) switches the tracked Origin to
	 * MandatoryJob, and null or any other value uses the default origin of the branch.
	 */
	private String screenName = null;

	TextureView video_preview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vedio_preview);
		screenName = getIntent().getStringExtra("Screen");
		AccountUtils.trackerScreen("Round Zero_Preview Video");
		mediaPlayer = new MediaPlayer();

		// SYSTEM_UI_FLAG_FULLSCREEN exists only from Jelly Bean, so older devices rely on the
		// window flag alone.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {

			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		ll_vediosend = (RelativeLayout) findViewById(R.id.ll_vediosend);
		rl_parentVideoView = (RelativeLayout) findViewById(R.id.rl_parentVideoView);
		video_preview = (TextureView) findViewById(R.id.video_preview);
		video_preview.setSurfaceTextureListener(this);

		// A stored facing of "0" mirrors the view horizontally (scaleX -1); a null or any other
		// value keeps normal orientation.
		if (AccountUtils.getCameraFacing() != null
				&& AccountUtils.getCameraFacing().equals("0")) {
			video_preview.setScaleX(-1);
		} else {
			video_preview.setScaleX(1);
		}
		txt_btnsend = (TextView) findViewById(R.id.txt_btnsend);
		tv_iconvedioswitch = (TextView) findViewById(R.id.tv_iconvedioswitch);
		tv_iconCameraswitch = (TextView) findViewById(R.id.tv_iconCameraswitch);
		tv_iconCancel = (TextView) findViewById(R.id.tv_iconCancel);
		txt_btntext = (TextView) findViewById(R.id.txt_btntext);
		txt_btnbackground = (TextView) findViewById(R.id.txt_btnbackground);

		tv_iconvedioswitch.setTypeface(AccountUtils.fontelloTtfIconsFont());
		tv_iconCameraswitch.setTypeface(AccountUtils.fontelloTtfIconsFont());
		tv_iconCancel.setTypeface(AccountUtils.fontelloTtfIconsFont());
		txt_btnsend.setTypeface(AccountUtils.fontelloTtfIconsFont());
		txt_btntext.setTypeface(AccountUtils.robotoMediumfont());
		txt_btnbackground.setTypeface(AccountUtils.fontelloTtfIconsFont());
		tv_iconvedioswitch.setText("\ue887");
		tv_iconvedioswitch.setShadowLayer(4, 0, 0,
				getResources().getColor(R.color.vedioicon_shadowcolor));
		tv_iconCameraswitch.setText("\ue865");
		tv_iconCancel.setText("\ue84d");
		tv_iconCancel.setShadowLayer(4, 0, 0,
				getResources().getColor(R.color.vedioicon_shadowcolor));
		txt_btnsend.setText("\ue88a");
		txt_btnsend.setShadowLayer(4, 0, 0,
				getResources().getColor(R.color.vedioicon_shadowcolor));
		txt_btntext.setShadowLayer(4, 0, 0,
				getResources().getColor(R.color.vedioicon_shadowcolor));
		txt_btnbackground.setText("\ue88b");
		txt_btnbackground.setShadowLayer(4, 0, 0,
				getResources().getColor(R.color.vedioicon_shadowcolor));
		tv_iconvedioswitch.setOnClickListener(this);
		tv_iconCameraswitch.setOnClickListener(this);
		tv_iconCancel.setOnClickListener(this);
		ll_vediosend.setOnClickListener(this);

		// Opened from the profile page: the send button and its text are hidden.
		if(getIntent().getStringExtra("ScrenNavigate") !=null && getIntent().getStringExtra("ScrenNavigate").equals("Profile"))
		{
			if(screenName!=null && screenName.equalsIgnoreCase("MandatoryJob"))
			AccountUtils.trackEvents("Round Zero", "jsPreviewRoundZeroProfile", "Origin=MandatoryJob,UserId=" + AccountUtils.getUser().getId(), null);
			else
				AccountUtils.trackEvents("Round Zero", "jsPreviewRoundZeroProfile", "Origin=Profile,UserId=" + AccountUtils.getUser().getId(), null);

			ll_vediosend.setVisibility(View.GONE);
			txt_btntext.setVisibility(View.GONE);
		}else {

			if(screenName!=null && screenName.equalsIgnoreCase("MandatoryJob"))
			AccountUtils.trackEvents("Round Zero", "jsPreviewRoundZeroProfile", "Origin=MandatoryJob,UserId=" + AccountUtils.getUser().getId(), null);
			else
			AccountUtils.trackEvents("Round Zero", "jsPreviewRoundZeroProfile", "Origin=RoundZeroProfile,UserId=" + AccountUtils.getUser().getId(), null);
		}

		// Recordings made in the app always fill the parent; web recordings fill it only when
		// CameraActivity.changeOrientation is set, otherwise the layout's own size stands.
		if (AccountUtils.getVideoVia() != null
				&& AccountUtils.getVideoVia().contentEquals("app")) {

			video_preview.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			video_preview.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		}

		if (AccountUtils.getVideoVia() != null
				&& AccountUtils.getVideoVia().contentEquals("web")) {
			if (CameraActivity.changeOrientation) {
				video_preview.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
				video_preview.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

			}
		}
	}

	private void showToolTips() {

		final Tooltip.Builder builder = new Tooltip.Builder()
				.maxWidth(displayMetrics.widthPixels / 2)
				.anchor(ll_vediosend, Tooltip.Gravity.LEFT)
				.closePolicy(Tooltip.ClosePolicy.TOUCH_NONE, 0l)
				.text("Add to Profile").fitToScreen(true)
				.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
				.withStyleId(R.style.ToolTipLayoutSubmitVedioStyle_Custom)
				.withCallback(new Tooltip.Callback() {

					@Override
					public void onTooltipClose(Tooltip.TooltipView tooltipView,
							boolean fromUser, boolean containsTouch) {

					}

					@Override
					public void onTooltipFailed(Tooltip.TooltipView tooltipView) {

					}

					@Override
					public void onTooltipHidden(Tooltip.TooltipView tooltipView) {
					}

					@Override
					public void onTooltipShown(Tooltip.TooltipView tooltipView) {

					}

				});

		tooltipVideoSubmit = Tooltip.make(this, builder.build());
		tooltipVideoSubmit.show();

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// On a second surface callback a playing player is stopped and released here before being
		// reused below.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		previewSurface = new Surface(surface);
		// The Surface must be attached before prepare so the decoder has a target to render into.
		mediaPlayer.setSurface(previewSurface);
		try {
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);
				}
			});
			getWindowManager().getDefaultDisplay().getRotation();
			// Profile mode plays the already attached original file; any other mode plays the new
			// virtual recording that send would keep.
			if(getIntent().getStringExtra("ScrenNavigate") !=null && getIntent().getStringExtra("ScrenNavigate").equals("Profile"))
			{
				mediaPlayer.setDataSource(AccountUtils.originalVideoPath);
			}else
			{
				mediaPlayer.setDataSource(AccountUtils.virtualVideoPath);
			}

			// prepare blocks until the file is ready, so start can follow directly; looping is
			// switched on from the prepared callback above.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning true lets the TextureView release the SurfaceTexture; the Surface made from it
	 * is released here.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (previewSurface != null) {
			previewSurface.release();
			previewSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void onBackPressed() {
		// From the camera flow, back returns to CameraActivity with the fade animation instead of
		// just closing.
		super.onBackPressed();
		if(getIntent().getStringExtra("ScrenNavigate") !=null && getIntent().getStringExtra("ScrenNavigate").equals("Profile"))
		{
			finish();
		}
		else {
			startActivity(new Intent(VedioPreview.this, CameraActivity.class));
			overridePendingTransition(R.anim.vediofade_in, R.anim.vediofade_out);
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(getIntent().getStringExtra("ScrenNavigate") !=null && getIntent().getStringExtra("ScrenNavigate").equals("Profile")) {
			// Only the Profile branch carries "ScrenNavigate" on; the other branch starts an
			// instance with no extras, which takes the non-Profile path, and neither carries
			// "Screen".
			Intent intent=new Intent(VedioPreview.this,VedioPreview.class);
			intent.putExtra("ScrenNavigate","Profile");
			startActivity(intent);
			finish();
		}
		else {
			startActivity(new Intent(VedioPreview.this, VedioPreview.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (mediaPlayer != null) {
				// stop throws IllegalStateException in states such as an unprepared player (e.g.
				// after a failed prepare); that is ignored so reset and release still run.
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
				}
				mediaPlayer.reset();
				mediaPlayer.release();
				// Nulling the field makes the null checks in onClick skip the released player.
				mediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Replaces the original file with the virtual one: the old original is deleted first so the
	 * rename has a free target, and it is deleted even when no virtual file exists.
	 */
	private void renameVirtualfiletoOriginal() {
		File file = new File(AccountUtils.originalVideoPath);

		if (file.exists()) {
			file.delete();
		}

		File file1 = new File(AccountUtils.virtualVideoPath);
		if (file1.exists()) {
			file1.renameTo(file);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The rename must finish before the original path is handed to UploadVedio; the profile is
		// then marked video-visible ("1") and audio-hidden ("0").
		case R.id.ll_vediosend:
			renameVirtualfiletoOriginal();
			AccountUtils.setVideoVia("app");
			if (mediaPlayer != null)
				mediaPlayer.stop();
			if(screenName!=null && screenName.equalsIgnoreCase("MandatoryJob"))
			AccountUtils.trackEvents("Round Zero", "jdAttachRoundZeroProfile", "Origin=MandatoryJob,UserId=" + AccountUtils.getUser().getId(), null);
			else
				AccountUtils.trackEvents("Round Zero", "jdAttachRoundZeroProfile", "Origin=RoundZeroProfile,UserId=" + AccountUtils.getUser().getId(), null);

			AccountUtils.setVedioProfileVisible("1");
			AccountUtils.setAudioProfileVisible("0");

			new UploadVedio(VedioPreview.this, 1)
					.execute(AccountUtils.originalVideoPath);
			finish();
			break;

		case R.id.tv_iconvedioswitch:

			startActivity(new Intent(VedioPreview.this, CameraActivity.class));
			overridePendingTransition(R.anim.vediofade_in, R.anim.vediofade_out);
			finish();
			break;

		// From the profile page cancel just closes; from the camera flow it goes back to
		// CameraActivity to record again.
		case R.id.tv_iconCancel:

			if (mediaPlayer != null)
				mediaPlayer.stop();
			if(getIntent().getStringExtra("ScrenNavigate") !=null && getIntent().getStringExtra("ScrenNavigate").equals("Profile")) {

				finish();
			} else {
				startActivity(new Intent(VedioPreview.this, CameraActivity.class));
				overridePendingTransition(R.anim.vediofade_in, R.anim.vediofade_out);
				finish();
			}

			break;
		}
	}

	private void setVedioPreview() {
	}

}
