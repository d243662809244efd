package com.welmero.android.model;

import java.io.Serializable;

/**
 * Recruiter part of one interview invite. id is a numeric string. Serializable because Interviews
 * writes it into a Parcel.
 */
public class Recruiter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String designation;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
