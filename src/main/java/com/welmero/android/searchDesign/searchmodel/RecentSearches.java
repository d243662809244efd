/*
 * Holds one recent search as five strings: a display name, exp, location, query parameter and a
 * hasFilter value, all kept as text. Plain getters and setters store and return each one
 * unchanged.
 */
package com.welmero.android.searchDesign.searchmodel;

public class RecentSearches
{
    private String displayName;

    private String exp;

    private String hasFilter;

    private String loc;

    private String queryParam;

    public String getExp ()
    {
        return exp;
    }

    public void setExp (String exp)
    {
        this.exp = exp;
    }

    public String getQueryParam ()
    {
        return queryParam;
    }

    public void setQueryParam (String queryParam)
    {
        this.queryParam = queryParam;
    }

    public String getHasFilter ()
    {
        return hasFilter;
    }

    public void setHasFilter (String hasFilter)
    {
        this.hasFilter = hasFilter;
    }

    public String getLoc ()
    {
        return loc;
    }

    public void setLoc (String loc)
    {
        this.loc = loc;
    }

    public String getDisplayName ()
    {
        return displayName;
    }

    public void setDisplayName (String displayName)
    {
        this.displayName = displayName;
    }

    @Override
    public String toString()
    {
        // Lists all five fields; any field that was never set prints as null.
        return "ClassPojo [exp = "+exp+", queryParam = "+queryParam+", hasFilter = "+hasFilter+", loc = "+loc+", displayName = "+displayName+"]";
    }
}
