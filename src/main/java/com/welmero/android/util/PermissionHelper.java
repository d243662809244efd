/*
 * show is the only entry point. PERMISSIONS and REASONS are read at the same index, which, so a
 * new permission needs an entry at the same position in both arrays. Both paths end in
 * ActivityCompat.requestPermissions, whose answer reaches the activity's
 * onRequestPermissionsResult with code REQUEST_CODE_BASE + which.
 */
package com.welmero.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for one runtime permission. which: 0 camera, 1 read storage, 2 write storage,
 * 3 record audio. When Android advises it (the user declined before), a dialog first explains
 * why appName needs the permission. The request code is REQUEST_CODE_BASE + which.
 */
public class PermissionHelper {

    /**
     * Codes run from 700 for the camera to 703 for record audio; subtracting this base from a
     * result code gives back which.
     */
    public static final int REQUEST_CODE_BASE = 700;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Each text completes the sentence "<appName> needs your permission ...", so it must keep the
     * same order as PERMISSIONS.
     */
    private static final String[] REASONS = {
            "to record your video profile with the camera",
            "to read files such as your resume from the storage",
            "to save files such as videos and brochures to the storage",
            "to record the sound of your video profile"
    };

    public static void show(final Activity activity, String appName, final int which) {
        // Any which outside 0..3 returns without asking, so an out-of-range index never reaches
        // either array.
        if (activity == null || which < 0 || which >= PERMISSIONS.length) {
            return;
        }
        final String permission = PERMISSIONS[which];
        // False on the first ask, so the first request goes straight to the system prompt; true
        // after an earlier refusal, which adds the explaining dialog first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setTitle("Permission needed")
                    .setMessage(appName + " needs your permission " + REASONS[which] + ".")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The same request as the else branch, made only if the user taps
                            // Allow.
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_BASE + which);
                        }
                    })
                    .setNegativeButton("Not now", null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_BASE + which);
        }
    }
}
