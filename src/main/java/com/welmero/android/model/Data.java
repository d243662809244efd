/*
 * Mutable bean of identifier and name strings, nested App, User, content, tab and feed objects,
 * and arrays of sections, interviews and slot entries, filled and read through setters and getters
 * that store and return values as given, without checks. Reference fields stay null until set,
 * except social_handles and images, which start as empty lists. Several accessors reach fields
 * under other names: getContent and setContent use ContentObject, the tab and feed accessors use
 * their Object-suffixed fields, and getDataArray and setDataArray use slotsData.
 */
package com.welmero.android.model;

import com.welmero.android.showcasemodel.Content;
import com.welmero.android.showcasemodel.Facebook_feed;
import com.welmero.android.showcasemodel.Tabs;
import com.welmero.android.showcasemodel.Twitter_feed;

import java.util.ArrayList;

public class Data
{
/**
 * Identifier and display values are kept as text, so numeric ids are not parsed or range-checked
 * here.
 */
private String templateType;
private String masterTemplate;
private String createdBy;
private String hideJobId;
private String recruiterId;
private String hideRecId;
private String jsonFile;
private String hideManagerId;
private String managerId;
private String domainName;

private String companyId;
private String companyName;
private String maximum;
private String minimum;
private Content content;
/**
 * Package-private, as are the three fields below, so classes in this package can read or replace
 * them without going through the accessors.
 */
Content ContentObject;
Tabs TabsObject;
Twitter_feed Twitter_feedObject;
Facebook_feed Facebook_feedObject;

private String id;

private Sections[] sections;

private String authorType;

private String status;

private String createdAt;

private String name;
private String invocation;
private String dBUpdate;

private App app;

private User user;

private Interviews[] interviews;

private DataArray[] slotsData;

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getMasterTemplate() {
	return masterTemplate;
}

	public void setMasterTemplate(String masterTemplate) {
		this.masterTemplate = masterTemplate;
	}

	public String getCreatedBy() {
	return createdBy;
}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getHideJobId() {
	return hideJobId;
}

	public void setHideJobId(String hideJobId) {
		this.hideJobId = hideJobId;
	}

	public String getRecruiterId() {
	return recruiterId;
}

	public void setRecruiterId(String recruiterId) {
		this.recruiterId = recruiterId;
	}

	public String getHideRecId() {
	return hideRecId;
}

	public void setHideRecId(String hideRecId) {
		this.hideRecId = hideRecId;
	}

	public String getJsonFile() {
	return jsonFile;
}

	public void setJsonFile(String jsonFile) {
		this.jsonFile = jsonFile;
	}

	public String getHideManagerId() {
	return hideManagerId;
}

	public void setHideManagerId(String hideManagerId) {
		this.hideManagerId = hideManagerId;
	}

	public String getManagerId() {
	return managerId;
}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getDomainName() {
	return domainName;
}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getCompanyId() {
	return companyId;
}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
	return companyName;
}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setMinimum(String minimum){this.minimum = minimum;}

	public void setMaximum(String maximum){this.maximum = maximum;}

	public App getApp ()
{
	return app;
}

	public void setApp (App app)
	{
		this.app = app;
	}

	public User getUser ()
	{
	return user;
}

	public void setUser (User user)
	{
		this.user = user;
	}

	/**
	 * Reads ContentObject, the field setContent writes, not the private content field declared
	 * above.
	 */
	public Content getContent ()
{
	return ContentObject;
}

	public void setContent (Content content)
	{
		this.ContentObject = content;
	}

	public Tabs getTabs ()
{
	return TabsObject;
}

	public void setTabs (Tabs tabs)
	{
		this.TabsObject = tabs;
	}

	public Twitter_feed getTwitter_feed ()
{
	return Twitter_feedObject;
}
	public Facebook_feed getFacebook_feed ()
{
	return Facebook_feedObject;
}

	public void setTwitter_feed (Twitter_feed twitter_feed)
	{
		this.Twitter_feedObject = twitter_feed;
	}
	public void setFacebook_feed (Facebook_feed facebook_feed)
	{
		this.Facebook_feedObject = facebook_feed;
	}

	public String getId ()
{
	return id;
}

	public void setId (String id)
	{
		this.id = id;
	}

	public Sections[] getSections ()
{
	return sections;
}

	/**
	 * Keeps the caller's array itself, so later changes to its elements show through getSections;
	 * null is stored as given.
	 */
	public void setSections (Sections[] sections)
	{
		this.sections = sections;
	}

	public String getAuthorType ()
{
	return authorType;
}

	public void setAuthorType (String authorType)
	{
		this.authorType = authorType;
	}

	public String getStatus ()
{
	return status;
}

	public void setStatus (String status)
	{
		this.status = status;
	}

	public String getCreatedAt ()
{
	return createdAt;
}

	public void setCreatedAt (String createdAt)
	{
		this.createdAt = createdAt;
	}

	public String getName ()
	{
	return name;
}

	public void setName (String name)
	{
		this.name = name;
	}

	public String getInvocation ()
{
	return invocation;
}

	public void setInvocation (String invocation)
	{
		this.invocation = invocation;
	}

	public Interviews[] getInterviews ()
{
    return interviews;
}
    /**
     * Stores the array reference as passed, as setSections does.
     */
    public void setInterviews (Interviews[] interviews)
    {
        this.interviews = interviews;
    }
    
    
    /**
     * Returns slotsData under the name DataArray, the element type; setDataArray is its writer.
     */
    public DataArray[] getDataArray()
    {
		return slotsData;
    	
    }
    

    public void setDataArray (DataArray[] slotsData)
    {
        this.slotsData = slotsData;
    }




	    
	/**
	 * Accessor names keep the field's lowercase d: getdBUpdate and setdBUpdate.
	 */
	public String getdBUpdate ()
	{
	    return dBUpdate;
	}
	
	public void setdBUpdate (String dBUpdate)
	{
	    this.dBUpdate = dBUpdate;
	}

	@Override
	public String toString()
	{
		// Arrays such as slotsData, interviews and sections are joined by reference, so the text
		// shows the array object, not its entries; null fields print as null. Company, template,
		// content and feed fields are not included.
		return "ClassPojo [slotsData = "+slotsData+",interviews = "+interviews+",dBUpdate = "+dBUpdate+",id = "+id+", sections = "+sections+", authorType = "+authorType+", status = "+status+", createdAt = "+createdAt+", name = "+name+", invocation = "+invocation+",app = "+app+", user = "+user+"]";
	}



	/**
	 * Created empty with each Data object, so code in the package can add to these lists without a
	 * null check; they hold untyped Object entries.
	 */
	ArrayList<Object> social_handles = new ArrayList<>();

	ArrayList<Object> images = new ArrayList<>();

}
