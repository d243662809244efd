/*
 * Holds a job id together with text giving the reason the job was unpublished and a recruiter
 * action text, using plain accessors and a toString.
 */
package com.welmero.android.model;

public class Jobdata {
	private String jobId;
	private String unpublishReason;
	private String recruiterActionText;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getUnpublishReason() {
		return unpublishReason;
	}

	public void setUnpublishReason(String unpublishReason) {
		this.unpublishReason = unpublishReason;
	}

	public String getRecruiterActionText() {
		return recruiterActionText;
	}

	public void setRecruiterActionText(String recruiterActionText) {
		this.recruiterActionText = recruiterActionText;
	}

	/**
	 * The output is labelled "ClassPojo" instead of the class name. String concatenation prints
	 * any unset field as "null".
	 */
	@Override
	public String toString() {
		return "ClassPojo [jobId = " + jobId + ", unpublishReason = " + unpublishReason
				+ ", recruiterActionText = " + recruiterActionText + "]";
	}
}
