package com.welmero.android.model;

/**
 * Reply of the app-upgrade call: {"status":{"code":200},"data":{"dBUpdate":..,"app":{..},
 * "user":{"profile":{..}}}}.
 */
public class UpdateAppResponse {
    private Status status;
    private Data data;

    public Status getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * code is the numeric result; 200 means the data block is valid.
     */
    public static class Status {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
