package com.welmero.android.model;

/**
 * Showcase banner of a job: the v1 keys (companyId, bannerUrl, bannerBtnTxt) and the v2 keys of
 * "v2showcaseDetails". Stored as JSON in the job cache, so the field names are the keys.
 */
public class ShowcaseDetails {
    private String companyId;
    private String bannerUrl;
    private String bannerBtnTxt;
    private String v2companyId;
    private String v2bannerUrl;
    private String v2bannerBtnTxt;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerBtnTxt() {
        return bannerBtnTxt;
    }

    public void setBannerBtnTxt(String bannerBtnTxt) {
        this.bannerBtnTxt = bannerBtnTxt;
    }

    public String getV2companyId() {
        return v2companyId;
    }

    public void setV2companyId(String v2companyId) {
        this.v2companyId = v2companyId;
    }

    public String getV2bannerUrl() {
        return v2bannerUrl;
    }

    public void setV2bannerUrl(String v2bannerUrl) {
        this.v2bannerUrl = v2bannerUrl;
    }

    public String getV2bannerBtnTxt() {
        return v2bannerBtnTxt;
    }

    public void setV2bannerBtnTxt(String v2bannerBtnTxt) {
        this.v2bannerBtnTxt = v2bannerBtnTxt;
    }
}
