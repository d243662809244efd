/*
 * Holds one server reply about jobs: a job list and paging data, status and error text, auth key
 * and cookie, profile, institutes, companies, language course entries and two API version objects.
 * Every method only stores or returns one field. Several accessor names differ from the field they
 * use: getAuth_key uses AUTHKEY, getUser uses profile, getErrorMessage uses error_msg and
 * getCookie uses en_cookie. Setters store the reference they are given, so later changes made by
 * the caller to an array or list show through the getters.
 */
package com.welmero.android.model;

import java.util.List;

public class JobList {
	/**
	 * Array declared in C style. It holds the same entry type that LoginResponse uses.
	 */
	private LngCourseList lngCourseList[];
	/**
	 * Read and written only through getAuth_key and setAuth_key.
	 */
	private String AUTHKEY;
	private String covertext;
	private String pic_path;
	private String promember_price;
	private String en_cookie;
	/**
	 * Stays 0 until setStatus is called, because an int field cannot be null.
	 */
	private int status;
	private String error_msg;
	private Institutes[] institutes;
	private User profile;
	private Companies[] companies;
	private Pagination pagination;
	/**
	 * Separate from TVersion below. Each has its own getter and setter, and setting one leaves the
	 * other as it was.
	 */
	private APIVersion apiVersion;
	/**
	 * Null until setJobs is called. getJobs returns this same list and does not copy it.
	 */
	private List<Job> jobs;
	private APIVersion TVersion;
	private LngCourse lngCourse;

	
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
	        this. AUTHKEY = auth_key;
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
	    
	    /**
	     * Returns the profile field, which is set through setUser.
	     */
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
	    
        public APIVersion getTVersion() {
	        return TVersion;
	    }
	    public void setTVersion(APIVersion tver) {
			TVersion = tver;
		}

		public Pagination getPagination() {
			return pagination;
		}

		public void setPagination(Pagination pagination) {
			this.pagination = pagination;
		}

		public APIVersion getApiVersion() {
			return apiVersion;
		}

		public void setApiVersion(APIVersion apiVersion) {
			this.apiVersion = apiVersion;
		}

		public List<Job> getJobs() {
			return jobs;
		}

		public void setJobs(List<Job> jobs) {
			this.jobs = jobs;
		}
}
