package com.welmero.android.model;

/**
 * One entry of the "ads.adList" array of a job list response. type is "lng", "showcase" or
 * "campaign"; data holds the items of that carousel.
 */
public class AdList {
    private String type;
    private String title;
    private String imageText1;
    private String imageText2;
    private LngCourseList[] data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageText1() {
        return imageText1;
    }

    public String getImageText2() {
        return imageText2;
    }

    public LngCourseList[] getData() {
        return data;
    }
}
