package com.welmero.android.model;

/**
 * POJO class for company's grid items.
 */
public class GridItems {
    public String title;
    public String image;

    /**
     * Both values are stored as given, with no null or empty check.
     */
    public GridItems(String title, String image) {
        this.title = title;
        this.image = image;
    }
}
