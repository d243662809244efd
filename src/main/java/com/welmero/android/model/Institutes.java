package com.welmero.android.model;

/**
 * One institute of the "institutes" arrays (login, job list, updated core data). Both values
 * are strings; they are stored as the id and name columns of user_institutes.
 */
public class Institutes {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
