/*
 * The camera is opened in onResume and released in onPause. The preview needs both the camera and
 * the surface, so it starts from whichever comes last: onResume or surfaceCreated. Recording
 * borrows the open camera through MediaRecorder, which unlocks it and locks it back in
 * releaseRecorder. The flags recording, surfaceReady and frontFacing are shared by the click
 * handler, the lifecycle methods and the recorder's info callback. Each take ends in
 * stopRecording, reached from the record button, the close button, onPause or the max-duration
 * event, and only a kept and written take goes on to the preview.
 */
package com.welmero.android.videoprofile;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welmero.android.util.AccountUtils;
import com.welmero.android.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Records the video profile: a camera preview (front camera first), a record/stop control, a
 * running timer and a camera switch. A take is written to AccountUtils.virtualVideoPath and ends
 * by the user or after MAX_DURATION_MS; then VedioPreview opens on it (with the "Screen" extra
 * passed on) and this screen closes. Permissions are asked for by VideoCapture before this opens.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        View.OnClickListener, MediaRecorder.OnInfoListener {

    private static final String TAG = "CameraActivity";
    /**
     * 60 000 ms is handed to setMaxDuration; when it is reached, onInfo stops the take and keeps
     * it.
     */
    private static final int MAX_DURATION_MS = 60 * 1000;

    /**
     * True when the last recording was made with the display turned away from its natural
     * orientation, so its picture is sideways to the screen.
     */
    public static boolean changeOrientation = false;

    private SurfaceView sv_cameraPreview;
    private SurfaceHolder surfaceHolder;
    private TextView tv_recordTimer, tv_recordButton, tv_switchCamera, tv_closeCamera;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Stays -1 until openCamera first runs; after that it is the index used both to open the
     * camera and to look up its CamcorderProfile.
     */
    private int cameraId = -1;
    /**
     * The facing that the next openCamera asks for; after opening it holds the facing actually
     * got, so on a device with no front camera it turns false.
     */
    private boolean frontFacing = true;
    private boolean recording = false;
    /**
     * Lets onResume know whether the surface exists yet, since the preview cannot start on a
     * surface that has not been created.
     */
    private boolean surfaceReady = false;
    private int orientationHint = 0;
    private long recordStart;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Works out the elapsed time from recordStart rather than counting ticks, so late posts cause
     * no drift. Example: 75 400 ms gives 75 s, shown as "01:15". The tick reposts itself every 500
     * ms until stopRecording removes it.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - recordStart) / 1000;
            tv_recordTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            timerHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AccountUtils.trackerScreen("Round Zero_Record Video");
        sv_cameraPreview = (SurfaceView) findViewById(R.id.sv_cameraPreview);
        tv_recordTimer = (TextView) findViewById(R.id.tv_recordTimer);
        tv_recordButton = (TextView) findViewById(R.id.tv_recordButton);
        tv_switchCamera = (TextView) findViewById(R.id.tv_switchCamera);
        tv_closeCamera = (TextView) findViewById(R.id.tv_closeCamera);
        tv_recordButton.setOnClickListener(this);
        tv_switchCamera.setOnClickListener(this);
        tv_closeCamera.setOnClickListener(this);
        tv_recordTimer.setText("00:00");
        surfaceHolder = sv_cameraPreview.getHolder();
        surfaceHolder.addCallback(this);
        // The switch control is shown only when the device has two or more cameras.
        tv_switchCamera.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the camera, so it is opened again on every resume; if that fails, the
        // screen closes.
        if (!openCamera()) {
            Toast.makeText(this, "The camera could not be opened.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // On the first resume the surface usually does not exist yet, and surfaceCreated starts
        // the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is stopped before the camera it holds is released.
        if (recording) {
            // A take cut short by leaving the screen is dropped.
            stopRecording(false);
        }
        releaseCamera();
    }

    /**
     * Opens the front camera, or the other one when asked or when there is no front camera.
     */
    private boolean openCamera() {
        // An already open camera counts as success, so a second call does not open it twice.
        if (camera != null) {
            return true;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return false;
        }
        int wanted = frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Defaults to camera 0 when no camera faces the wanted way; the info is then read again
        // for the chosen id.
        cameraId = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        Camera.getCameraInfo(cameraId, info);
        frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera.open failed: " + e.getMessage());
            camera = null;
            return false;
        }
        // The front camera's picture is mirrored, so its preview rotation is the complement of the
        // recording hint. Example: front camera orientation 270 at display 90 gives hint
        // (270+90)%360 = 0 and preview 0. Back camera orientation 90 at display 0 gives 90 for
        // both.
        int degrees = displayDegrees();
        int displayOrientation;
        if (frontFacing) {
            orientationHint = (info.orientation + degrees) % 360;
            displayOrientation = (360 - orientationHint) % 360;
        } else {
            orientationHint = (info.orientation - degrees + 360) % 360;
            displayOrientation = orientationHint;
        }
        camera.setDisplayOrientation(displayOrientation);
        return true;
    }

    private int displayDegrees() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Preview failed: " + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceCreated can come before or after onResume; if the camera is not open yet,
        // startPreview returns and onResume starts the preview instead.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recordButton:
                if (recording) {
                    stopRecording(true);
                } else {
                    startRecording();
                }
                break;
            case R.id.tv_switchCamera:
                // The switch is ignored during a take, because the recorder holds the camera. The
                // camera is released and opened again with the other facing; if opening fails,
                // camera stays null and record does nothing.
                if (!recording) {
                    frontFacing = !frontFacing;
                    releaseCamera();
                    if (openCamera()) {
                        startPreview();
                    }
                }
                break;
            case R.id.tv_closeCamera:
                if (recording) {
                    stopRecording(false);
                }
                finish();
                break;
        }
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        File output = new File(AccountUtils.virtualVideoPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        // The old file is removed first, so a take that fails cannot leave an older video at the
        // same path.
        if (output.exists()) {
            output.delete();
        }
        mediaRecorder = new MediaRecorder();
        // MediaRecorder can use the camera only once it is unlocked; releaseRecorder locks it
        // again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // Both sources are set before setProfile, because setProfile sets the output format and
        // MediaRecorder needs the sources first.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // 480p when this camera has that profile, otherwise the lowest profile it offers.
        int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
        mediaRecorder.setProfile(CamcorderProfile.get(cameraId, quality));
        mediaRecorder.setOutputFile(output.getPath());
        // Written into the file as rotation metadata, so players turn the picture; the frames
        // themselves are not rotated.
        mediaRecorder.setOrientationHint(orientationHint);
        mediaRecorder.setMaxDuration(MAX_DURATION_MS);
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and the camera locked again, and recording stays
            // false, so the next tap tries afresh.
            Log.e(TAG, "Recording failed to start: " + e.getMessage());
            releaseRecorder();
            Toast.makeText(this, "The recording could not be started.", Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        // Taken from the display rotation when the take starts.
        changeOrientation = displayDegrees() != 0;
        recordStart = System.currentTimeMillis();
        timerHandler.post(timerTick);
        tv_recordButton.setText("Stop");
        tv_switchCamera.setEnabled(false);
        AccountUtils.trackEvents("Round Zero", "jsRecordRoundZeroProfile", "Origin=RoundZeroProfile,UserId="
                + AccountUtils.getUser().getId(), null);
    }

    /**
     * Ends the take; a kept take opens in the preview.
     */
    private void stopRecording(boolean keep) {
        // The ticks are removed first, so the timer stops at the length of the take.
        timerHandler.removeCallbacks(timerTick);
        boolean written = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was recorded.
            written = false;
        }
        releaseRecorder();
        recording = false;
        tv_recordButton.setText("Record");
        tv_switchCamera.setEnabled(true);
        // keep false deletes the file without a message; keep true with nothing written deletes it
        // and tells the user the take was too short.
        if (!keep || !written) {
            new File(AccountUtils.virtualVideoPath).delete();
            if (keep) {
                Toast.makeText(this, "The recording was too short.", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // "0" is stored for the front camera and "1" for the back one.
        AccountUtils.setCameraFacing(frontFacing ? "0" : "1");
        AccountUtils.setVideoVia("app");
        // Built with the application context because this activity finishes right after starting
        // the preview.
        UploadVedio.vedioInterface = new UploadNotifier(getApplicationContext());
        Intent preview = new Intent(this, VedioPreview.class);
        if (getIntent().getStringExtra("Screen") != null) {
            preview.putExtra("Screen", getIntent().getStringExtra("Screen"));
        }
        startActivity(preview);
        finish();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset comes before release; locking the camera again hands it back to this activity
            // for the preview and for releaseCamera.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // The recording check stops an event that arrives after a manual stop from calling
        // stopRecording on a recorder that is already null.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recording) {
            stopRecording(true);
        }
    }

    /**
     * Reports the background upload of a take sent from the preview when no screen that shows
     * the video profile has taken over the messages: a failure or a missing connection as a
     * toast, and a success by making the sent video the one previewed.
     */
    public static class UploadNotifier implements VedioInterface {
        private final Context context;

        public UploadNotifier(Context context) {
            this.context = context;
        }

        @Override
        public void vedioIntermediateMessageHandler(String vediomessage, int apicallid) {
            // The constant is on the left of equals, so a null message matches nothing and does
            // not throw.
            if (UploadVedio.SUCCESVEDIOUPLOAD.equals(vediomessage)) {
                // On success the uploaded original becomes the previewed video; any other message
                // is ignored.
                AccountUtils.setPreview(AccountUtils.originalVideoPath);
            } else if (UploadVedio.FAILVEDIOUPLOAD.equals(vediomessage)) {
                Toast.makeText(context, "The video could not be uploaded.", Toast.LENGTH_SHORT).show();
            } else if (UploadVedio.CHECKNETWORK.equals(vediomessage)) {
                Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
