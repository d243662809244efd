package com.welmero.android.model;

/**
 * The "View" graph of the job insights: x labels and y values (each a number as text), paired
 * by index.
 */
public class View {
    private String[] xValues;
    private String[] yValues;

    public String[] getXValues() {
        return xValues;
    }

    public String[] getYValues() {
        return yValues;
    }
}
