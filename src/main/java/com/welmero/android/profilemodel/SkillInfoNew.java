/*
 * Carries the same four String skill fields as SkillInfo plus skillNewName and skillNewId, all
 * through plain getters and setters with no checks. The two extra fields are declared below their
 * accessors, which Java allows because field order inside a class does not limit where a field can
 * be used.
 */
package com.welmero.android.profilemodel;

public class SkillInfoNew
{
	private String tags;

	private String exp;

	private String tagsval;

	public String getSkillNewName() {
		return skillNewName;
	}

	public void setSkillNewName(String skillNewName) {
		this.skillNewName = skillNewName;
	}
	public String getSkillNewId() {
		return skillNewId;
	}

	public void setSkillNewId(String skillNewId) {
		this.skillNewId = skillNewId;
	}

	private String skillNewName;
	private String skillNewId;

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
		// Prints the four shared fields first and the two extra ones after them, so for the same
		// values the output begins exactly as SkillInfo's does.
		return "ClassPojo [tags = "+tags+", exp = "+exp+", tagsval = "+tagsval+", selfRating = "+
				selfRating+",skillNewName = "+skillNewName+", skillNewId = "+skillNewId+"]";
	}
}
