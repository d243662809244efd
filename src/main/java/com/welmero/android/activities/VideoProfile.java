/*
 * Each time the screen shows (onResume) and after each upload, download or remove answer,
 * showVideo rebuilds the view from two sources: the first user_info row and whether a file exists
 * at AccountUtils.originalVideoPath. Network work runs in UploadVedio tasks, which report through
 * the static UploadVedio.vedioInterface. This activity puts itself there in onResume and again
 * before each task it starts, and onDestroy hands the slot to a CameraActivity.UploadNotifier
 * built on the application context. vedioIntermediateMessageHandler branches on the message
 * constant: progress messages change the detail text or show a wait dialog, and end messages
 * refresh the view and report the outcome. playAfterDownload ties a Play tap to the
 * download-success branch.
 */
package com.welmero.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.videoprofile.CameraActivity;
import com.welmero.android.videoprofile.UploadVedio;
import com.welmero.android.videoprofile.VedioInterface;
import com.welmero.android.videoprofile.VedioPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video profile: whether the user has one (name, date and size from user_info), and Play,
 * Record, Remove and "Learn how". Play shows the copy kept on the device, downloading it first
 * when only the server has it. The "Screen" extra tells where the user came from and is passed on
 * to the recorder and the preview.
 */
public class VideoProfile extends BaseActionBarActivity implements VedioInterface {

	/**
	 * Views looked up once in onCreate and then changed by showVideo and the message handler;
	 * ll_parentVideoProfile is the anchor for every snackbar.
	 */
	private LinearLayout ll_parentVideoProfile;
	private ImageView iv_videoThumb;
	private TextView tv_videoStatus, tv_videoDetail;
	private Button btn_playVideo, btn_removeVideo;
	/**
	 * May be null when the screen was opened without the extra; it is then left out of the intents
	 * sent to VideoCapture and VedioPreview.
	 */
	private String screen;
	/**
	 * Set while a download started by Play runs, so the preview opens when it ends.
	 */
	private boolean playAfterDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_profile);
		AccountUtils.trackerScreen("Video Profile");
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

		screen = getIntent().getStringExtra("Screen");
		ll_parentVideoProfile = (LinearLayout) findViewById(R.id.ll_parentVideoProfile);
		iv_videoThumb = (ImageView) findViewById(R.id.iv_videoThumb);
		tv_videoStatus = (TextView) findViewById(R.id.tv_videoStatus);
		tv_videoDetail = (TextView) findViewById(R.id.tv_videoDetail);
		btn_playVideo = (Button) findViewById(R.id.btn_playVideo);
		Button btn_recordVideo = (Button) findViewById(R.id.btn_recordVideo);
		btn_removeVideo = (Button) findViewById(R.id.btn_removeVideo);
		TextView tv_learnHow = (TextView) findViewById(R.id.tv_learnHow);

		btn_playVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		// VideoCapture checks the permissions before it opens the recorder. This screen stays open
		// underneath, so onResume refreshes it when the user comes back.
		btn_recordVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoProfile.this, VideoCapture.class);
				if (screen != null) {
					intent.putExtra("Screen", screen);
				}
				startActivity(intent);
			}
		});
		btn_removeVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(VideoProfile.this)
						.setTitle("Remove video")
						.setMessage("Remove your video profile?")
						.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Registered just before the remove task starts, so that its
								// progress and result reach this screen's handler.
								UploadVedio.vedioInterface = VideoProfile.this;
								new UploadVedio(VideoProfile.this, UploadVedio.REMOVEVEDIOAPI).execute();
							}
						})
						.setNegativeButton("Cancel", null)
						.show();
			}
		});
		tv_learnHow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The walkthrough reopens this screen when it closes.
				startActivity(new Intent(VideoProfile.this, VideoProfileLearn.class));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Answers of an upload sent from the preview arrive here while this screen shows.
		UploadVedio.vedioInterface = this;
		showVideo();
	}

	@Override
	protected void onDestroy() {
		// The slot is replaced only if it still points at this activity, because another screen
		// may have registered itself since.
		if (UploadVedio.vedioInterface == this) {
			UploadVedio.vedioInterface = new CameraActivity.UploadNotifier(getApplicationContext());
		}
		super.onDestroy();
	}

	/**
	 * Gives the first user_info row, or an empty map when the query returns null or no rows, so
	 * callers can read columns without null checks.
	 */
	private HashMap<String, Object> userInfo() {
		ArrayList<HashMap<String, Object>> rows = new DbUtil().getUSERData("", "", "user_info");
		return rows != null && rows.size() > 0 ? rows.get(0) : new HashMap<String, Object>();
	}

	/**
	 * A missing or null column reads as "", which showVideo and play treat as absent.
	 */
	private static String text(HashMap<String, Object> row, String column) {
		Object v = row.get(column);
		return v != null ? v.toString() : "";
	}

	/**
	 * A non-empty videoUrl means the server holds a video. The title is videoName, or a default
	 * text when that is empty. The date and size lines are added only when present and joined by a
	 * newline only when both exist, giving "Date : …\nSize : …". Without a url, Play stays visible
	 * only if a local file exists, and Remove is hidden.
	 */
	private void showVideo() {
		HashMap<String, Object> info = userInfo();
		String url = text(info, "videoUrl");
		// Checked once per refresh and used for both the Play button and the thumbnail.
		boolean local = new File(AccountUtils.originalVideoPath).exists();
		if (url.length() > 0) {
			tv_videoStatus.setText(text(info, "videoName").length() > 0 ? text(info, "videoName") : "Your video profile");
			StringBuilder detail = new StringBuilder();
			if (text(info, "videoDate").length() > 0) {
				detail.append("Date : ").append(text(info, "videoDate"));
			}
			if (text(info, "fileSizeVideo").length() > 0) {
				if (detail.length() > 0) {
					detail.append("\n");
				}
				detail.append("Size : ").append(text(info, "fileSizeVideo"));
			}
			tv_videoDetail.setText(detail.toString());
			btn_playVideo.setVisibility(View.VISIBLE);
			btn_removeVideo.setVisibility(View.VISIBLE);
		} else {
			tv_videoStatus.setText("You have no video profile yet");
			tv_videoDetail.setText("Record a short video to introduce yourself to recruiters.");
			btn_playVideo.setVisibility(local ? View.VISIBLE : View.GONE);
			btn_removeVideo.setVisibility(View.GONE);
		}
		// The thumbnail comes only from the local file. createVideoThumbnail returns null for a
		// file it cannot read, and the image view is then hidden.
		Bitmap thumb = local ? ThumbnailUtils.createVideoThumbnail(AccountUtils.originalVideoPath,
				MediaStore.Images.Thumbnails.MINI_KIND) : null;
		if (thumb != null) {
			iv_videoThumb.setImageBitmap(thumb);
			iv_videoThumb.setVisibility(View.VISIBLE);
		} else {
			iv_videoThumb.setVisibility(View.GONE);
		}
	}

	/**
	 * A local copy is played straight away. Otherwise the video is downloaded from videoUrl, and
	 * the preview opens on SUCCESVEDIODOWNLOAD. With neither a local copy nor a url, the tap does
	 * nothing.
	 */
	private void play() {
		if (new File(AccountUtils.originalVideoPath).exists()) {
			openPreview();
			return;
		}
		String url = text(userInfo(), "videoUrl");
		if (url.length() > 0) {
			// The flag is set before the task starts, so even an immediate success answer finds
			// it.
			playAfterDownload = true;
			UploadVedio.vedioInterface = this;
			new UploadVedio(this, UploadVedio.DOWNLOADVEDIOAPI).execute(url);
		}
	}

	private void openPreview() {
		Intent preview = new Intent(this, VedioPreview.class);
		preview.putExtra("ScrenNavigate", "Profile");
		if (screen != null) {
			preview.putExtra("Screen", screen);
		}
		startActivity(preview);
	}

	@Override
	public void vedioIntermediateMessageHandler(String vediomessage, int apicallid) {
		// Answers can arrive after the user has left, and a finishing activity drops them without
		// touching views or dialogs.
		if (isFinishing()) {
			return;
		}
		if (UploadVedio.PROGRESSVEDIOREMOVE.equals(vediomessage)) {
			// Only a remove shows the wait dialog; the SUCCESVEDIOREMOVE, FAILVEDIOREMOVE and
			// CHECKNETWORK branches close it.
			showPleaseWaitProgressDialog(this);
		} else if (UploadVedio.PROGRESSVEDIODOWNLOAD.equals(vediomessage)) {
			// A failed download may end without a message, so no blocking dialog here.
			tv_videoDetail.setText("Downloading your video…");
		} else if (UploadVedio.PROGRESSVEDIOUPLOAD.equals(vediomessage)) {
			tv_videoDetail.setText("Uploading your video…");
		} else if (UploadVedio.SUCCESVEDIOUPLOAD.equals(vediomessage)) {
			// After a successful upload the preview path is pointed at the local original before
			// the view is rebuilt.
			AccountUtils.setPreview(AccountUtils.originalVideoPath);
			showVideo();
		} else if (UploadVedio.FAILVEDIOUPLOAD.equals(vediomessage)) {
			showVideo();
			AccountUtils.snackBarMessage(this, ll_parentVideoProfile, "The video could not be uploaded.");
		} else if (UploadVedio.SUCCESVEDIODOWNLOAD.equals(vediomessage)) {
			// A video from the server is shown at its own size.
			AccountUtils.setVideoVia("web");
			AccountUtils.setPreview(AccountUtils.originalVideoPath);
			showVideo();
			if (playAfterDownload) {
				playAfterDownload = false;
				openPreview();
			}
		} else if (UploadVedio.FAILVEDIODOWNLOAD.equals(vediomessage)) {
			// Cleared so that a later, unrelated download success does not open the preview.
			playAfterDownload = false;
			showVideo();
			AccountUtils.snackBarMessage(this, ll_parentVideoProfile, "The video could not be downloaded.");
		} else if (UploadVedio.SUCCESVEDIOREMOVE.equals(vediomessage)) {
			hideProgressDialog();
			// After a removal the preview path is emptied, so players of the preview find no file.
			AccountUtils.setPreview("");
			Toast.makeText(this, "Your video profile was removed.", Toast.LENGTH_SHORT).show();
			showVideo();
		} else if (UploadVedio.FAILVEDIOREMOVE.equals(vediomessage)) {
			hideProgressDialog();
			AccountUtils.snackBarMessage(this, ll_parentVideoProfile, "The video could not be removed.");
		} else if (UploadVedio.CHECKNETWORK.equals(vediomessage)) {
			// The dialog is closed here as well, because a remove may have opened it. Messages not
			// listed in this chain have no effect.
			hideProgressDialog();
			AccountUtils.snackBarMessage(this, ll_parentVideoProfile, "No internet connection");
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
