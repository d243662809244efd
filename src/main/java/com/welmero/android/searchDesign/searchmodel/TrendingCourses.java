package com.welmero.android.searchDesign.searchmodel;

/**
 * Trending course of the search landing: course id, title text and image url.
 */
public class TrendingCourses
{
    private String id;

    private String text;

    private String url;

    public String getId ()
    {
        return id;
    }

    public String getText ()
    {
        return text;
    }

    public String getUrl ()
    {
        return url;
    }
}
