/*
 * Holds one employer entry: an id, name and url, plus a second set of v2-prefixed strings for
 * showcase, company, banner, file path, template type and banner button text. Every field is a
 * string that stays null until set, and each accessor stores or returns it unchanged.
 */
package com.welmero.android.searchDesign.searchmodel;

public class TopEmployers
{
    private String id;

    private String name;

    private String url;
    /**
     * The v2 fields are independent of id, name and url; setting one group never changes the
     * other.
     */
    private String v2showcaseId;
    private String v2companyId;
    private String v2companyName;
    private String v2bannerUrl;
    private String v2jsonFilePath;
    private String v2templateType;
    private String v2bannerBtnTxt;

    public String getV2showcaseId() {
        return v2showcaseId;
    }

    public void setV2showcaseId(String v2showcaseId) {
        this.v2showcaseId = v2showcaseId;
    }

    public String getV2companyId() {
        return v2companyId;
    }

    public void setV2companyId(String v2companyId) {
        this.v2companyId = v2companyId;
    }

    public String getV2companyName() {
        return v2companyName;
    }

    public void setV2companyName(String v2companyName) {
        this.v2companyName = v2companyName;
    }

    public String getV2bannerUrl() {
        return v2bannerUrl;
    }

    public void setV2bannerUrl(String v2bannerUrl) {
        this.v2bannerUrl = v2bannerUrl;
    }

    public String getV2jsonFilePath() {
        return v2jsonFilePath;
    }

    public void setV2jsonFilePath(String v2jsonFilePath) {
        this.v2jsonFilePath = v2jsonFilePath;
    }

    public String getV2templateType() {
        return v2templateType;
    }

    public void setV2templateType(String v2templateType) {
        this.v2templateType = v2templateType;
    }

    public String getV2bannerBtnTxt() {
        return v2bannerBtnTxt;
    }

    public void setV2bannerBtnTxt(String v2bannerBtnTxt) {
        this.v2bannerBtnTxt = v2bannerBtnTxt;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getUrl ()
    {
        return url;
    }

    public void setUrl (String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        // Only id, name and url appear here and the seven v2 fields are left out, so two objects
        // that print the same can still differ in those.
        return "ClassPojo [id = "+id+", name = "+name+", url = "+url+"]";
    }
}
