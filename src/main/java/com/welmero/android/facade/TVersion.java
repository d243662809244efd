/*
 * Mirrors a job list's version object as seven int counters. Jackson writes them straight into the
 * annotated private fields, and the getters only read them back, so nothing here changes a counter
 * after parsing.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson bean for the "version" object of a job list: one counter per lookup table, the same
 * seven as model.APIVersion. Absent counters read 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TVersion {

    @JsonProperty("categories")
    private int categories;
    @JsonProperty("companies")
    private int companies;
    /**
     * This key is camel case, unlike functionalareas below. Each annotation must match the server
     * key exactly, case included, or that counter is never filled.
     */
    @JsonProperty("filterLocations")
    private int filterLocations;
    @JsonProperty("functionalareas")
    private int functionalareas;
    @JsonProperty("industries")
    private int industries;
    @JsonProperty("institutes")
    private int institutes;
    @JsonProperty("locations")
    private int locations;

    public int getCategories() {
        return categories;
    }

    public int getCompanies() {
        return companies;
    }

    public int getFilterLocations() {
        return filterLocations;
    }

    public int getFunctionalareas() {
        return functionalareas;
    }

    public int getIndustries() {
        return industries;
    }

    public int getInstitutes() {
        return institutes;
    }

    public int getLocations() {
        return locations;
    }
}
