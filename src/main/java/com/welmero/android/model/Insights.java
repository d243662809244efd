/*
 * Mutable bean of job insight data, holding applied, view and competition objects, a type array,
 * and posting times and counts as strings, each stored and returned unchanged by its accessor
 * pair.
 */
package com.welmero.android.model;

public class Insights {
	/**
	 * The fields Applied, View and Competition share their types' names; Java resolves each use by
	 * context, so in expressions they mean the field and in declarations the type.
	 */
	private Applied Applied;

	/**
	 * With no import, View resolves to a class in this package, not android.view.View.
	 */
	private View View;

	private String originallyPosted;

	private String lastRefreshed;

	private String totalApply;

	private String[] type;

	private Competition Competition;

	private String applicantsFromTop;

	public Applied getApplied ()
	{
		return Applied;
	}

	public void setApplied (Applied Applied)
	{
		this.Applied = Applied;
	}

	public View getView ()
	{
		return View;
	}

	public void setView (View View)
	{
		this.View = View;
	}

	public String getOriginallyPosted ()
	{
		return originallyPosted;
	}

	public void setOriginallyPosted (String originallyPosted)
	{
		this.originallyPosted = originallyPosted;
	}

	public String getLastRefreshed ()
	{
		return lastRefreshed;
	}

	public void setLastRefreshed (String lastRefreshed)
	{
		this.lastRefreshed = lastRefreshed;
	}

	public String getTotalApply ()
	{
		return totalApply;
	}

	public void setTotalApply (String totalApply)
	{
		this.totalApply = totalApply;
	}

	public String[] getType()
	{
		return type;
	}

	/**
	 * Stores the caller's array itself without copying.
	 */
	public void setType(String[] type)
	{
		this.type = type;
	}

	public Competition getCompetition ()
	{
		return Competition;
	}

	public void setCompetition (Competition Competition)
	{
		this.Competition = Competition;
	}

	public String getApplicantsFromTop ()
	{
		return applicantsFromTop;
	}

	public void setApplicantsFromTop (String applicantsFromTop)
	{
		this.applicantsFromTop = applicantsFromTop;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [Applied = "+Applied+", View = "+View+", originallyPosted = "+originallyPosted+", lastRefreshed = "+lastRefreshed+", totalApply = "+totalApply+", type = "+type+", Competition = "+Competition+", applicantsFromTop = "+applicantsFromTop+"]";
	}
}
