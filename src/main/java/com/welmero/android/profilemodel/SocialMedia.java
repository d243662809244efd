package com.welmero.android.profilemodel;

/**
 * Completeness flags of the social media section, kept as text like the rest of
 * ProfileCompleteness (the same names as the user_incomplete columns).
 */
public class SocialMedia
{
	private String linkedin;

	private String facebook;

	private String twitter;

	public String getLinkedin ()
	{
		return linkedin;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public String getFacebook ()
	{
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter ()
	{
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
}
