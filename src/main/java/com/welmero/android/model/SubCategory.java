package com.welmero.android.model;

/**
 * One sub-category row: its id (also the list row id) and title.
 */
public class SubCategory {
    public long id;
    public String title;
}
