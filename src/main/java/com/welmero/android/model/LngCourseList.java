/*
 * One entry of the language course arrays held by JobList and LoginResponse. Its base fields are
 * id, logo, title, premium_post, other_location and url. A second group of v2 fields covers
 * showcase, template type, banner, company, button text, JSON file path and company name. Every
 * field is a String with a plain getter and setter.
 */
package com.welmero.android.model;

public class LngCourseList {
	private String id;
	private String logo;
	private String title;
	private String premium_post;
	private String other_location;
	private String url;
	private String v2showcase;
	private String v2showcaseId;
	/**
	 * Declares five fields in one statement. Each has its own getter and setter further down.
	 */
	private String v2templateType,v2bannerUrl,v2companyId,v2bannerBtnTxt,v2jsonFilePath;

	public String getV2showcase() {
		return v2showcase;
	}


	public String getV2showcaseId() {
		return v2showcaseId;
	}

	public void setV2showcaseId(String v2showcaseId) {
		this.v2showcaseId = v2showcaseId;
	}


	public String getV2templateType() {
		return v2templateType;
	}

	public void setV2templateType(String v2templateType) {
		this.v2templateType = v2templateType;
	}

	public String getV2bannerUrl() {
		return v2bannerUrl;
	}


	public void setV2bannerUrl(String v2bannerUrl) {
		this.v2bannerUrl = v2bannerUrl;
	}


	public String getV2companyId() {
		return v2companyId;
	}


	public void setV2companyId(String v2companyId) {
		this.v2companyId = v2companyId;
	}


	public String getV2bannerBtnTxt() {
		return v2bannerBtnTxt;
	}


	public void setV2bannerBtnTxt(String v2bannerBtnTxt) {
		this.v2bannerBtnTxt = v2bannerBtnTxt;
	}



	public String getV2jsonFilePath() {
		return v2jsonFilePath;
	}


	public void setV2jsonFilePath(String v2jsonFilePath) {
		this.v2jsonFilePath = v2jsonFilePath;
	}


	/**
	 * This setter sits apart from getV2showcase near the top of the class.
	 */
	public void setV2showcase(String v2showcase) {
		this.v2showcase = v2showcase;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPremium_post() {
		return premium_post;
	}

	public void setPremium_post(String premium_post) {
		this.premium_post = premium_post;
	}

	public String getOther_location() {
		return other_location;
	}

	public void setOther_location(String other_location) {
		this.other_location = other_location;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Covers only id, logo, title, premium_post and other_location. The url field and all v2
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return "ClassPojo [id = " + id + ", logo = " + logo + ", title = " + title
				+ ", premium_post = " + premium_post + ", other_location = "
				+ other_location + "]";
	}
	/**
	 * Declared after toString, and still a normal instance field with its own accessors.
	 */
	private String v2companyName;

	public String getV2companyName() {
		return v2companyName;
	}

	public void setV2companyName(String v2companyName) {
		this.v2companyName = v2companyName;
	}
}
