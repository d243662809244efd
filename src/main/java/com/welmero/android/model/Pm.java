package com.welmero.android.model;

import java.io.Serializable;

/**
 * One afternoon slot of a day, e.g. from "02:00 PM" to "02:30 PM". Serializable because it travels
 * inside the Parcelable DataArray.
 */
public class Pm implements Serializable {
    private static final long serialVersionUID = 1L;

    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
