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

/**
 * Plays the saved video at originalVideoPath in a loop, always mirrored horizontally.
 */
public class VedioView extends Activity implements
		TextureView.SurfaceTextureListener {
	boolean isMirrored = true;
	private Camera.Size previewSize;
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vedio_preview);
		TextureView video_preview = (TextureView) findViewById(R.id.video_preview);
		video_preview.setSurfaceTextureListener(this);
		video_preview.setScaleX(-1);

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// A new player is built each time the surface becomes available. Setup failures are only
		// logged.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setSurface(new Surface(surface));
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
		// Returning false leaves releasing the SurfaceTexture to this class.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

}
