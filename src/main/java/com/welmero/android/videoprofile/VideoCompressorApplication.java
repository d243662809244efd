package com.welmero.android.videoprofile;

import android.app.Application;

import com.welmero.android.videoprofile.file.FileUtils;

public class VideoCompressorApplication extends Application {
    @Override
    public void onCreate() {
        // Runs once per process start, before any activity is created.
        super.onCreate();

        // Create the application folder on the device
        FileUtils.createApplicationFolder();

    }


}
