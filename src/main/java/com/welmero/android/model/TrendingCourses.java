package com.welmero.android.model;

/**
 * One course of the similar-courses "trendingCourses" carousel.
 */
public class TrendingCourses {
    private String id;
    private String title;
    private String logo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}
