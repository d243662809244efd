package com.welmero.android.model;

/**
 * One location row of the experience/location filter with its checked state.
 */
public class LocationItem {
    private int id;
    private String name;
    private boolean state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
