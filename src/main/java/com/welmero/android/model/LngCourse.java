/*
 * Holds display settings for a block of slides: position, start and subsequent positions, items
 * per slide, first-page display, page, title and enable flag. Every value is a String, so a caller
 * that needs a number or a yes/no value must convert it.
 */
package com.welmero.android.model;

public class LngCourse {
	private String position;
	private String startPos;
	private String subsequentPos;

	public String getStartPos() {
		return startPos;
	}

	public void setStartPos(String startPos) {
		this.startPos = startPos;
	}

	public String getSubsequentPos() {
		return subsequentPos;
	}

	public void setSubsequentPos(String subsequentPos) {
		this.subsequentPos = subsequentPos;
	}

	/**
	 * These fields are declared after the first accessors. Java does not care where fields are
	 * declared, so they behave like the fields above.
	 */
	private String noPerSlide;
	private String firstPageDisplay;
	private String page;
	private String slideTitle;
	private String enable;

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNoPerSlide() {
		return noPerSlide;
	}

	public void setNoPerSlide(String noPerSlide) {
		this.noPerSlide = noPerSlide;
	}

	public String getFirstPageDisplay() {
		return firstPageDisplay;
	}

	public void setFirstPageDisplay(String firstPageDisplay) {
		this.firstPageDisplay = firstPageDisplay;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getSlideTitle() {
		return slideTitle;
	}

	public void setSlideTitle(String slideTitle) {
		this.slideTitle = slideTitle;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	/**
	 * startPos and subsequentPos are left out of this text.
	 */
	@Override
	public String toString() {
		return "ClassPojo [position = " + position + ", noPerSlide = " + noPerSlide
				+ ", firstPageDisplay = " + firstPageDisplay + ", page = " + page
				+ ", slideTitle = " + slideTitle + ", enable = " + enable + "]";
	}
}
