/*
 * Jackson bean that holds one entry of a job's course list as strings, filled through the
 * @JsonProperty names on private fields, which Jackson reads despite their visibility. There are
 * getters only: toLngCourseList in IIMObjectMapper copies every value into the model class, and
 * keys the bean doesn't declare are skipped.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson bean for one course or showcase item of a job's "lngCourseList", with the same keys as
 * model.LngCourseList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TLngCourseList {

    /**
     * Declared as String, so a numeric JSON value such as 12 is read as "12" under Jackson's
     * default coercion, and an absent key stays null.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("logo")
    private String logo;
    @JsonProperty("title")
    private String title;
    @JsonProperty("premium_post")
    private String premiumPost;
    @JsonProperty("other_location")
    private String otherLocation;
    @JsonProperty("url")
    private String url;
    /**
     * The v2 keys keep their JSON names as field names, and toLngCourseList passes each one on
     * unchanged.
     */
    @JsonProperty("v2showcase")
    private String v2showcase;
    @JsonProperty("v2showcaseId")
    private String v2showcaseId;
    @JsonProperty("v2templateType")
    private String v2templateType;
    @JsonProperty("v2bannerUrl")
    private String v2bannerUrl;
    @JsonProperty("v2companyId")
    private String v2companyId;
    @JsonProperty("v2bannerBtnTxt")
    private String v2bannerBtnTxt;
    @JsonProperty("v2jsonFilePath")
    private String v2jsonFilePath;
    @JsonProperty("v2companyName")
    private String v2companyName;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getPremiumPost() {
        return premiumPost;
    }

    public String getOtherLocation() {
        return otherLocation;
    }

    public String getUrl() {
        return url;
    }

    public String getV2showcase() {
        return v2showcase;
    }

    public String getV2showcaseId() {
        return v2showcaseId;
    }

    public String getV2templateType() {
        return v2templateType;
    }

    public String getV2bannerUrl() {
        return v2bannerUrl;
    }

    public String getV2companyId() {
        return v2companyId;
    }

    public String getV2bannerBtnTxt() {
        return v2bannerBtnTxt;
    }

    public String getV2jsonFilePath() {
        return v2jsonFilePath;
    }

    public String getV2companyName() {
        return v2companyName;
    }
}
