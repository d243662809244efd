/*
 * Receives one showcase entry from Jackson, which writes the six annotated private fields directly
 * because the class has no setters. Keys the class does not declare are skipped.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson bean for one entry of "showcaseDetails" (companyId, bannerUrl, bannerBtnTxt) or
 * "v2showcaseDetails" (the v2 keys).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TShowCase {

    /**
     * These are the plain keys, filled for a showcaseDetails entry. A key missing from the entry
     * leaves its field null.
     */
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("bannerUrl")
    private String bannerUrl;
    @JsonProperty("bannerBtnTxt")
    private String bannerBtnTxt;
    /**
     * The v2 keys have their own fields, so the same bean can read an entry from either array.
     */
    @JsonProperty("v2companyId")
    private String v2companyId;
    @JsonProperty("v2bannerUrl")
    private String v2bannerUrl;
    @JsonProperty("v2bannerBtnTxt")
    private String v2bannerBtnTxt;

    public String getCompanyId() {
        return companyId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBannerBtnTxt() {
        return bannerBtnTxt;
    }

    public String getV2companyId() {
        return v2companyId;
    }

    public String getV2bannerUrl() {
        return v2bannerUrl;
    }

    public String getV2bannerBtnTxt() {
        return v2bannerBtnTxt;
    }
}
