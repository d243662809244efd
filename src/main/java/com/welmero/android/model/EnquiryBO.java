package com.welmero.android.model;

/**
 * Reply of the course enquiry call. status and enquiryID are numeric strings; an enquiryID above
 * 0 means the enquiry was stored.
 */
public class EnquiryBO {
    private String status;
    private String enquiryID;
    private String courseMessage;
    private String error_msg;

    public String getStatus() {
        return status;
    }

    public String getEnquiryID() {
        return enquiryID;
    }

    public String getCourseMessage() {
        return courseMessage;
    }

    public String getError_msg() {
        return error_msg;
    }
}
