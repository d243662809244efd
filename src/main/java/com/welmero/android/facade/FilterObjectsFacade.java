package com.welmero.android.facade;

import com.welmero.android.model.FilterObjects;

import java.util.LinkedHashMap;

/**
 * Holds a fixed set of filter options built in code (the experience ranges), in display order.
 */
public class FilterObjectsFacade {

    private LinkedHashMap<Integer, FilterObjects> objects;

    public FilterObjectsFacade() {
        objects = new LinkedHashMap<Integer, FilterObjects>();
    }

    /**
     * Replaces the held options with the given map; the map itself is kept.
     */
    public void setObjects(LinkedHashMap<Integer, FilterObjects> objects) {
        this.objects = objects;
    }
}
