package com.welmero.android.searchDesign.searchmodel;

/**
 * Featured employer of the search landing: showcase id, company name and banner url.
 */
public class FeaturedEmployers
{
    private String id;

    private String name;

    private String url;

    public String getId ()
    {
        return id;
    }

    public String getName ()
    {
        return name;
    }

    public String getUrl ()
    {
        return url;
    }
}
