package com.welmero.android.model;

/**
 * One benefit cell of the showcase grid: its title and the icon glyph text.
 */
public class GridCategory {
    public String name;
    public String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
