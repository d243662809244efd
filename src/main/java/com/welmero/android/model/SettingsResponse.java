package com.welmero.android.model;

/**
 * Reply of the get-settings and logout calls: numeric status, the settings and error_msg.
 */
public class SettingsResponse {
    private int status;
    private Settings settings;
    private String error_msg;

    public int getStatus() {
        return status;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getErrorMessage() {
        return error_msg;
    }
}
