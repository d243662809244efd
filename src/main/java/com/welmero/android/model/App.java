/*
 * Bean pairing an array of Jobdata entries with one Coredata object, exposed through plain getters
 * and setters.
 */
package com.welmero.android.model;

public class App {
	private Jobdata[] jobdata;

	private Coredata coredata;

	public Jobdata[] getJobdata() {
		return jobdata;
	}

	public void setJobdata(Jobdata[] jobdata) {
		this.jobdata = jobdata;
	}

	public Coredata getCoredata() {
		return coredata;
	}

	public void setCoredata(Coredata coredata) {
		this.coredata = coredata;
	}

	@Override
	public String toString() {
		// The jobdata array is concatenated as is, so the output shows the array's type and
		// identity hash rather than its elements.
		return "ClassPojo [coredata = " + coredata + ", jobdata = " + jobdata
				+ "]";
	}
}
