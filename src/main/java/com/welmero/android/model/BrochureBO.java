package com.welmero.android.model;

/**
 * Reply of the course brochure call. status is a numeric string, brochure_file the absolute URL of
 * the file to download.
 */
public class BrochureBO {
    private String status;
    private String brochure_file;
    private String courseMessage;
    private String error_msg;

    public String getStatus() {
        return status;
    }

    public String getBrochure_file() {
        return brochure_file;
    }

    public String getCourseMessage() {
        return courseMessage;
    }

    public String getError_msg() {
        return error_msg;
    }
}
