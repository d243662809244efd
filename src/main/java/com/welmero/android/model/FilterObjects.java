package com.welmero.android.model;

/**
 * An id and its label, as held by the lookup facades and the popup lists.
 */
public class FilterObjects {
    private int id;
    private String name;

    public FilterObjects(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
