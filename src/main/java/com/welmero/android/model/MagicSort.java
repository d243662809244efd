package com.welmero.android.model;

/**
 * Reply of the magic rank call. status and applications are numeric strings.
 */
public class MagicSort {
    private String status;
    private String applications;
    private MagicRank magicRank;

    public String getStatus() {
        return status;
    }

    public String getApplications() {
        return applications;
    }

    public MagicRank getMagicRank() {
        return magicRank;
    }
}
