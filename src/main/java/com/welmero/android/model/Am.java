package com.welmero.android.model;

import java.io.Serializable;

/**
 * One morning slot of a day, e.g. from "10:00 AM" to "10:30 AM". Serializable because it travels
 * inside the Parcelable DataArray.
 */
public class Am implements Serializable {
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
