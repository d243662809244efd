/*
 * Jackson bean for one job tag, read into private fields by key; each value is kept as a string,
 * and toJob copies all three into JobTags.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson bean for one entry of a job's "tags" array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TJobTag {

    @JsonProperty("tagid")
    private String tagId;
    @JsonProperty("tagname")
    private String tagName;
    @JsonProperty("tag_name_lower")
    private String tagNameLower;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagNameLower() {
        return tagNameLower;
    }
}
