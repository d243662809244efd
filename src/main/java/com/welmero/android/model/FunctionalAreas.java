package com.welmero.android.model;

/**
 * One functional area of the updated core data "functionalAreas" array, stored in
 * user_functional.
 */
public class FunctionalAreas {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
