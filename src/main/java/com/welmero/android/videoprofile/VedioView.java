/*
 * Plays the original video file in a loop on a horizontally mirrored TextureView. A new
 * MediaPlayer and Surface are made each time the texture becomes available, and both are released
 * when it is destroyed.
 */
package com.welmero.android.videoprofile;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

public class VedioView extends Activity implements
		TextureView.SurfaceTextureListener {
	boolean isMirrored = true;
	private Camera.Size previewSize;
	MediaPlayer mediaPlayer;
	private Surface videoSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vedio_preview);
		TextureView video_preview = (TextureView) findViewById(R.id.video_preview);
		video_preview.setSurfaceTextureListener(this);
		// Mirroring here is unconditional, unlike the facing check in the preview screen.
		video_preview.setScaleX(-1);

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// A new player per surface pairs with the release in onSurfaceTextureDestroyed, so each
		// surface gets its own player.
		mediaPlayer = new MediaPlayer();
		videoSurface = new Surface(surface);
		mediaPlayer.setSurface(videoSurface);
		try {
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);

				}
			});
			mediaPlayer.setDataSource(AccountUtils.originalVideoPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Release the player and Surface; returning true lets the view release the SurfaceTexture.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (videoSurface != null) {
			videoSurface.release();
			videoSurface = null;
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

}
