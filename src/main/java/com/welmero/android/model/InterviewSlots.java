package com.welmero.android.model;

/**
 * Reply of the free-slots call: {"status":{"code":200},"data":{"slotsData":[..]}}. The dates are
 * read through Data.getDataArray().
 */
public class InterviewSlots {
    private InterviewInvite.Status status;
    private Data data;

    public InterviewInvite.Status getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
