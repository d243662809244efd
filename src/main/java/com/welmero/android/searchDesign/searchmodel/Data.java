/*
 * Holds four arrays of search landing content: recent searches, trending courses, top employers
 * and featured employers. Each is read and written through plain accessors with no copying or
 * checks, and each field stays null until its setter runs.
 */
package com.welmero.android.searchDesign.searchmodel;

public class Data
{
    private FeaturedEmployers[] featuredEmployers;

    private RecentSearches[] recentSearches;

    private TopEmployers[] topEmployers;

    private TrendingCourses[] trendingCourses;

    public RecentSearches[] getRecentSearches ()
    {
        return recentSearches;
    }

    public void setRecentSearches (RecentSearches[] recentSearches)
    {
        this.recentSearches = recentSearches;
    }

    public TrendingCourses[] getTrendingCourses ()
    {
        return trendingCourses;
    }

    public void setTrendingCourses (TrendingCourses[] trendingCourses)
    {
        this.trendingCourses = trendingCourses;
    }

    public TopEmployers[] getTopEmployers ()
    {
        return topEmployers;
    }

    public void setTopEmployers (TopEmployers[] topEmployers)
    {
        this.topEmployers = topEmployers;
    }

    public FeaturedEmployers[] getFeaturedEmployers ()
    {
        return featuredEmployers;
    }

    public void setFeaturedEmployers (FeaturedEmployers[] featuredEmployers)
    {
        this.featuredEmployers = featuredEmployers;
    }

    @Override
    public String toString()
    {
        // Concatenating arrays prints their type and identity hash rather than their elements, and
        // a null array prints as null.
        return "ClassPojo [recentSearches = "+recentSearches+", trendingCourses = "+trendingCourses+", topEmployers = "+topEmployers+", featuredEmployers = "+featuredEmployers+"]";
    }
}
