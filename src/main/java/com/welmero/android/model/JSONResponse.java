package com.welmero.android.model;

/**
 * Plain reply of the action calls: a numeric status (200 ok, 700 refused), a message for success
 * and error_msg for a refusal.
 */
public class JSONResponse {
    private int status;
    private String message;
    private String error_msg;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return error_msg;
    }
}
