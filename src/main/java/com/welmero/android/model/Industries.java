package com.welmero.android.model;

/**
 * One industry of the updated core data "industries" array, stored in user_industries.
 */
public class Industries {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
