package com.welmero.android.model;

/**
 * One blocked company of the "block_companies" array: its id (a numeric string) and the blocked
 * domain.
 */
public class Block_companies {
    private String id;
    private String block_company;

    public String getId() {
        return id;
    }

    public String getBlock_company() {
        return block_company;
    }
}
