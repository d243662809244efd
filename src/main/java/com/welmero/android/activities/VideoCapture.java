package com.welmero.android.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welmero.android.videoprofile.CameraActivity;

import java.util.ArrayList;

/**
 * Entry to recording the video profile, from the video screens and the job lists. It asks for the
 * camera, microphone and storage permissions that are still missing, then opens the recorder
 * (CameraActivity) with the "Screen" extra passed on, and closes. Without the permissions it
 * closes with a message.
 */
public class VideoCapture extends AppCompatActivity {

	private static final int REQUEST_PERMISSIONS = 91;
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			openRecorder();
		} else {
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			openRecorder();
		} else {
			Toast.makeText(this, "Allow the camera, microphone and storage to record your video profile.",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void openRecorder() {
		Intent intent = new Intent(this, CameraActivity.class);
		if (getIntent().getStringExtra("Screen") != null) {
			intent.putExtra("Screen", getIntent().getStringExtra("Screen"));
		}
		startActivity(intent);
		finish();
	}
}
