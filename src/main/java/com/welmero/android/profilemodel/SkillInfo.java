/*
 * Carries one skill entry as four String fields, tags, exp, tagsval and selfRating, through plain
 * getters and setters. tagsval is exposed as getTagsVal and setTagsVal. No value is parsed or
 * checked, so fields that hold numbers stay text and unset ones stay null.
 */
package com.welmero.android.profilemodel;

public class SkillInfo
{
	private String tags;

	private String exp;

	private String tagsval;

	private String selfRating;

	public String getTags ()
	{
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getExp ()
	{
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getTagsVal ()
	{
		return tagsval;
	}

	public void setTagsVal(String tagsval) {
		this.tagsval = tagsval;
	}

	public String getSelfRating ()
	{
		return selfRating;
	}

	public void setSelfRating(String selfRating) {
		this.selfRating = selfRating;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [tags = "+tags+", exp = "+exp+", tagsval = "+tagsval+", selfRating = "+selfRating+"]";
	}
}
