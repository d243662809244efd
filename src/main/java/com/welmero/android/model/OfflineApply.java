/*
 * Holds the data for one job application: an id, a cover-letter attach value, screening answers as
 * raw JSON text, and a ref string.
 */
package com.welmero.android.model;

public class OfflineApply {
	String id;
	String attach_coverletter;
	/**
	 * Kept as unparsed text. This class never reads or checks it as JSON.
	 */
	String screeningJson;

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	/**
	 * Declared below its accessors and package-private like the other fields.
	 */
	String ref;

	public String getScreeningJson() {
		return screeningJson;
	}

	public void setScreeningJson(String screeningJson) {
		this.screeningJson = screeningJson;
	}

	public String getAttach_coverletter() {
		return attach_coverletter;
	}

	public void setAttach_coverletter(String attach_coverletter) {
		this.attach_coverletter = attach_coverletter;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
