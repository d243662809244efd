package com.welmero.android.model;

/**
 * Reply of the interview list, booking, cancel and calendar deep-link calls:
 * {"status":{"code":200,"message":".."},"data":{"interviews":[..]}}.
 */
public class InterviewInvite {
    private Status status;
    private Data data;

    public Status getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * code is the numeric result (200 ok, 204 empty, 700 refused); message is shown to the user.
     */
    public static class Status {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
