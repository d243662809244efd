package com.welmero.android.model;

import java.io.Serializable;

/**
 * The slots of one date, split into the "am" and "pm" arrays. Serializable because DataArray
 * writes it into a Parcel.
 */
public class Slots implements Serializable {
    private static final long serialVersionUID = 1L;

    private Am[] am;
    private Pm[] pm;

    public Am[] getAm() {
        return am;
    }

    public Pm[] getPm() {
        return pm;
    }
}
