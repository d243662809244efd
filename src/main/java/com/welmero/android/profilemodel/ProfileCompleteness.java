/*
 * Holds one profile's completeness data as plain mutable fields: six String values for the follow
 * keyword and the professional, personal, profile picture, educational and resume sections, plus a
 * nested SocialMedia object. Each getter returns its field as stored, and each setter replaces it
 * without checks, so any field stays null until it is set. A ProfileCompletenessInfo holds one of
 * these next to an overall score.
 */
package com.welmero.android.profilemodel;

public class ProfileCompleteness
{
	private String followKeyword;

	private SocialMedia socialMedia;

	private String professionalDetails;

	private String personalDetails;

	private String profilePic;

	private String educationalDetails;

	private String resumeAttached;

	public String getFollowKeyword ()
	{
		return followKeyword;
	}

	public void setFollowKeyword(String followKeyword) {
		this.followKeyword = followKeyword;
	}

	public SocialMedia getSocialMedia ()
	{
		return socialMedia;
	}

	public void setSocialMedia(SocialMedia socialMedia) {
		this.socialMedia = socialMedia;
	}

	public String getProfessionalDetails ()
	{
		return professionalDetails;
	}

	public void setProfessionalDetails(String professionalDetails) {
		this.professionalDetails = professionalDetails;
	}

	public String getPersonalDetails ()
	{
		return personalDetails;
	}

	public void setPersonalDetails(String personalDetails) {
		this.personalDetails = personalDetails;
	}

	public String getProfilePic ()
	{
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getEducationalDetails ()
	{
		return educationalDetails;
	}

	public void setEducationalDetails(String educationalDetails) {
		this.educationalDetails = educationalDetails;
	}

	public String getResumeAttached ()
	{
		return resumeAttached;
	}

	public void setResumeAttached(String resumeAttached) {
		this.resumeAttached = resumeAttached;
	}

	@Override
	public String toString()
	{
		// Prints every field in declaration order under the label ClassPojo; an unset field prints
		// as null, and socialMedia contributes whatever its own toString returns.
		return "ClassPojo [followKeyword = "+ followKeyword +", socialMedia = "+ socialMedia +", professionalDetails = "+ professionalDetails +", personalDetails = "+ personalDetails +", profilePic = "+ profilePic +", educationalDetails = "+ educationalDetails +", resumeAttached = "+ resumeAttached +"]";
	}

}
