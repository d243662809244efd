/*
 * Bean holding a user's core reference data. Most entries, such as industries, institute, degree,
 * skills, locations, companies and functional area, are single Strings. Notification and
 * UpdatedData are nested objects. Every getter and setter reads or writes its field with no
 * conversion or checks.
 */
package com.welmero.android.model;

public class Coredata {
	private String certificationType;

	/**
	 * Kept as one String rather than a list; any splitting into separate values happens outside
	 * this class.
	 */
	private String industries;

	private String institute;

	private String degree;

	private String courseInstitute;

	private String skills;

	private String locations;

	/**
	 * Nested object, unlike CourseItem's notification field, which is a plain String; it may be
	 * null if never set.
	 */
	private Notification notification;

	private String companies;
	
	private String functionalArea;

	private String courseType;

	/**
	 * Nested object whose own toString supplies its part of this class's toString output.
	 */
	private UpdatedData updatedData;

	/**
	 * Leaves out nothing on assignment, but toString below does not include this field.
	 */
	private String chatPresence;

	public String getChatPresence() {
		return chatPresence;
	}

	public void setChatPresence(String chatPresence) {
		this.chatPresence = chatPresence;
	}

	public String getSkills() {
		return skills;
	}

	public void setSkills(String skills) {
		this.skills = skills;
	}

	public String getCourseInstitute() {
		return courseInstitute;
	}

	public void setCourseInstitute(String courseInstitute) {
		this.courseInstitute = courseInstitute;
	}

	public String getInstitute() {
		return institute;
	}

	public void setInstitute(String institute) {
		this.institute = institute;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getLocations() {
		return locations;
	}

	public void setLocations(String locations) {
		this.locations = locations;
	}

	public String getCertificationType() {
		return certificationType;
	}

	public void setCertificationType(String certificationType) {
		this.certificationType = certificationType;
	}

	public String getIndustries() {
		return industries;
	}

	public void setIndustries(String industries) {
		this.industries = industries;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public String getCompanies() {
		return companies;
	}

	public void setCompanies(String companies) {
		this.companies = companies;
	}

	public UpdatedData getUpdatedData() {
		return updatedData;
	}

	public void setUpdatedData(UpdatedData updatedData) {
		this.updatedData = updatedData;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getFunctionalArea() {
		return functionalArea;
	}

	public void setFunctionalArea(String functionalArea) {
		this.functionalArea = functionalArea;
	}

	@Override
	public String toString() {
		// Lists twelve of the thirteen fields, omitting chatPresence. Nested Notification and
		// UpdatedData print through their own toString, and null fields print as the text null.
		return "ClassPojo [skills = " + skills + ", courseInstitute = "
				+ courseInstitute + ", institute = " + institute + ", degree = "
				+ degree + ", locations = " + locations
				+ ", certificationType = " + certificationType
				+ ", industries = " + industries + ", notification = "
				+ notification + ", companies = " + companies
				+ ", updatedData = " + updatedData + ", courseType = "
				+ courseType + ", functionalArea = " + functionalArea + "]";
	}	
}
