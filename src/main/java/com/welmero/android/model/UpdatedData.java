package com.welmero.android.model;

/**
 * Lookup rows the server changed since the stored core-data versions; each array is upserted into
 * its user_* table by id.
 */
public class UpdatedData {
    private Institutes[] institute;
    private Companies[] companies;
    private Industries[] industries;
    private FunctionalAreas[] functionalAreas;

    public Institutes[] getInstitute() {
        return institute;
    }

    public Companies[] getCompanies() {
        return companies;
    }

    public Industries[] getIndustries() {
        return industries;
    }

    public FunctionalAreas[] getFunctionalAreas() {
        return functionalAreas;
    }
}
