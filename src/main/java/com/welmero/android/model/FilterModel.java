package com.welmero.android.model;

/**
 * One row of a filter list: the id sent to the server, the title shown, and whether the row is
 * picked.
 */
public class FilterModel {
    private String id;
    private String titleName;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
