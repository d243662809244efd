/*
 * Bean pairing a cover letter setting with a timestamp, both kept as Strings with plain getters
 * and setters and a toString of both.
 */
package com.welmero.android.model;

public class CoverLetter {
	private String coverLetterSetting;

	/**
	 * The timestamp is stored as text and never parsed, so ordering or comparing timestamps is
	 * left to callers.
	 */
	private String coverLetterTimeStamp;

	public String getCoverLetterSetting() {
		return coverLetterSetting;
	}

	public void setCoverLetterSetting(String coverLetterSetting) {
		this.coverLetterSetting = coverLetterSetting;
	}

	public String getCoverLetterTimeStamp() {
		return coverLetterTimeStamp;
	}

	public void setCoverLetterTimeStamp(String coverLetterTimeStamp) {
		this.coverLetterTimeStamp = coverLetterTimeStamp;
	}

	@Override
	public String toString() {
		return "ClassPojo [coverLetterSetting = " + coverLetterSetting
				+ ", coverLetterTimeStamp = " + coverLetterTimeStamp + "]";
	}
}
