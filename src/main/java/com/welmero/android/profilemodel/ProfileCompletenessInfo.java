/*
 * Pairs a ProfileCompleteness breakdown with an overall profile score kept as a String, through
 * plain getters and setters; both fields stay null until set, and toString nests the breakdown's
 * own output.
 */
package com.welmero.android.profilemodel;

public class ProfileCompletenessInfo
{
	private ProfileCompleteness profileCompleteness;

	private String profileScore;

	public ProfileCompleteness getProfileCompleteness ()
	{
		return profileCompleteness;
	}

	public void setProfileCompleteness(ProfileCompleteness profileCompleteness) {
		this.profileCompleteness = profileCompleteness;
	}

	public String getProfileScore ()
	{
		return profileScore;
	}

	public void setProfileScore(String profileScore) {
		this.profileScore = profileScore;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [profileCompleteness = "+ profileCompleteness +", profileScore = "+ profileScore +"]";
	}

}
