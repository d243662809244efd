/*
 * Holds the reply to a login request: status and error text, auth key, cookie, profile,
 * institutes, companies, language course data, membership price, cover text and picture path. It
 * has the same accessor names as JobList for these shared fields. It adds a user id string and a
 * cover-letter attach string, and has none of JobList's job list, paging or version fields. Every
 * method only stores or returns one field.
 */
package com.welmero.android.model;

public class LoginResponse {
	private LngCourseList lngCourseList[];
	/**
	 * Exposed as getAuth_key and setAuth_key rather than under its own name.
	 */
	private String AUTHKEY;
	private String covertext;
	private String pic_path;
	private String promember_price;
	private String en_cookie;
	/**
	 * Defaults to 0 until setStatus runs.
	 */
	private int status;
	private String error_msg;
	private Institutes[] institutes;
	/**
	 * Exposed as getUser and setUser.
	 */
	private User profile;
	private Companies[] companies;
	private LngCourse lngCourse;
	private String obfuscatedUserId;
	/**
	 * The same field name also appears in OfflineApply.
	 */
	private String attach_coverletter;

	public String getAttach_coverletter() {
		return attach_coverletter;
	}

	public void setAttach_coverletter(String attach_coverletter) {
		this.attach_coverletter = attach_coverletter;
	}

	public String getObfuscatedUserId() {
		return obfuscatedUserId;
	}

	public void setObfuscatedUserId(String obfuscatedUserId) {
		this.obfuscatedUserId = obfuscatedUserId;
	}

	public LngCourseList[] getLngCourseList() {
	    return lngCourseList;
	}
	
	public void setLngCourseList(LngCourseList[] lngCourseList) {
	    this.lngCourseList = lngCourseList;
	}
	
	public LngCourse getLngCourse() {
	    return lngCourse;
	}
	
	public void setLngCourse(LngCourse lngCourse) {
	    this.lngCourse = lngCourse;
	}
	
	public String getAuth_key() {
	    return AUTHKEY;
	}
	
	public void setAuth_key(String auth_key) {
	    this.AUTHKEY = auth_key;
	}
	
	public String getPromember_price() {
	    return promember_price;
	}
	
	public void setPromember_price(String promember_price) {
	    this.promember_price = promember_price;
	}
	
	public String getCovertext() {
	    return covertext;
	}
	
	public void setCovertext(String covertext) {
	    this.covertext = covertext;
	}
	
	public String getPic_path() {
	    return pic_path;
	}
	
	public void setPic_path(String pic_path) {
	    this.pic_path = pic_path;
	}
	
	public Institutes[] getInstitutes() {
	    return institutes;
	}
	
	public void setInstitutes(Institutes[] institutes) {
	    this.institutes = institutes;
	}
	
	public User getUser() {
	    return profile;
	}
	
	public Companies[] getCompanies() {
	    return companies;
	}
	
	public void setCompanies(Companies[] companies) {
	    this.companies = companies;
	}
	
	public void setUser(User profile) {
	    this.profile = profile;
	}
	
	public int getStatus() {
	    return status;
	}
	
	public void setStatus(int status) {
	    this.status = status;
	}
	
	public String getErrorMessage() {
	    return error_msg;
	}
	
	public void setErrorMessage(String error_msg) {
	    this.error_msg = error_msg;
	}
	
	public String getCookie() {
	    return en_cookie;
	}
	
	public void setCookie(String en_cookie) {
	    this.en_cookie = en_cookie;
	}

}
