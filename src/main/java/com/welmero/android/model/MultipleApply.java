package com.welmero.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipleApply {
	private String jobid;
	private String attach;

	public void MultipleApply() {

	}

	/**
	 * @return the jobid
	 */
	public String getJobid() {
		return jobid;
	}

	/**
	 * @param jobid
	 *            the jobid to set
	 */
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	/**
	 * @return the attach
	 */
	public String getAttach() {
		return attach;
	}

	/**
	 * @param attach
	 *            the attach to set
	 */
	public void setAttach(String attach) {
		this.attach = attach;
	}

	/**
	 * @Getter Method as JSONObject
	 **/

	public JSONObject getJSONObject() {
		// Builds a new object on each call. With org.json, putting a null value removes the key,
		// so an unset jobid or attach is left out rather than sent as null.
		JSONObject jsobject = new JSONObject();
		// The keys are fixed and the values are strings, so put does not throw here. The empty
		// catch only satisfies the checked exception.
		try {

			jsobject.put("jobid", jobid);
			jsobject.put("attach", attach);

		} catch (JSONException e) {
		}
		return jsobject;
	}

	@Override
	public String toString() {
		return "ClassPojo [jobid = " + jobid + ", attach = " + attach + "]";
	}

}
