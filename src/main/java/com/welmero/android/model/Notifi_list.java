package com.welmero.android.model;

/**
 * One entry of the notification list. status "1" marks it unread; type ("1" to "6") picks the
 * icon.
 */
public class Notifi_list {
    private String status;
    private String type;
    private String app_msg;
    private String time_period;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getApp_msg() {
        return app_msg;
    }

    public String getTime_period() {
        return time_period;
    }
}
