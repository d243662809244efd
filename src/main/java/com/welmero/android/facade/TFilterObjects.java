/*
 * Jackson data classes for id/name filter entries and for the wrappers that carry lists of them.
 * TFilterObjects holds one entry, and each nested class binds one top-level JSON key (companies,
 * institutes, functionalareas, industries, filterlocations or locations) to a list of
 * TFilterObjects. Every class ignores unknown JSON properties, so extra fields sent by the server
 * do not stop deserialization.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TFilterObjects {

    /**
     * Stays 0 when the JSON has no id, and name stays null when it has no name.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TCompanyList {
        /**
         * The JSON key comes from the annotation, so the field name can change without affecting
         * what is read.
         */
        @JsonProperty("companies")
        private List<TFilterObjects> comapnies;

        /**
         * Returns null, not an empty list, when the reply had no companies key.
         */
        public List<TFilterObjects> getCompanies() {
            return comapnies;
        }

        public void setCompanies(List<TFilterObjects> comapnies) {
            this.comapnies = comapnies;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TInstitutesList {
        @JsonProperty("institutes")
        private List<TFilterObjects> institutes;

        public List<TFilterObjects> getInstitutes() {
            return institutes;
        }

        public void setInstitutes(List<TFilterObjects> institutes) {
            this.institutes = institutes;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TFunctionalAreas {
        /**
         * Bound to the all-lowercase key functionalareas.
         */
        @JsonProperty("functionalareas")
        private List<TFilterObjects> functionalareas;

        public List<TFilterObjects> getFunctionalAreas() {
            return functionalareas;
        }

        public void setFunctionalAreas(List<TFilterObjects> functionalareas) {
            this.functionalareas = functionalareas;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TIndustriesList {
        @JsonProperty("industries")
        private List<TFilterObjects> industries;

        public List<TFilterObjects> getIndustries() {
            return industries;
        }

        public void setIndustries(List<TFilterObjects> industries) {
            this.industries = industries;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TFilterLocList {
        /**
         * Reads the JSON key filterlocations into this field, which keeps it separate from the
         * plain locations key bound by TLocationList.
         */
        @JsonProperty("filterlocations")
        private List<TFilterObjects> locations;

        public List<TFilterObjects> getFilterLoc() {
            return locations;
        }

        public void setFilterLoc(List<TFilterObjects> locations) {
            this.locations = locations;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TLocationList {
        /**
         * Same list shape as TFilterLocList but bound to the locations key.
         */
        @JsonProperty("locations")
        private List<TFilterObjects> locations;

        public List<TFilterObjects> getLocations() {
            return locations;
        }

        public void setLocations(List<TFilterObjects> locations) {
            this.locations = locations;
        }
    }
}
