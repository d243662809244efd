/*
 * Bean holding two string arrays, xValues and yValues, stored and returned as the same references
 * by its getters and setters.
 */
package com.welmero.android.model;

public class Competition {
	private String[] xValues;

	private String[] yValues;

	public String[] getXValues() {
		return xValues;
	}

	public void setXValues(String[] xValues) {
		this.xValues = xValues;
	}

	public String[] getYValues() {
		return yValues;
	}

	public void setYValues(String[] yValues) {
		this.yValues = yValues;
	}

	@Override
	public String toString() {
		// Arrays are concatenated directly, so the output shows each array's type and identity
		// hash, not its elements.
		return "ClassPojo [xValues = " + xValues + ", yValues = " + yValues
				+ "]";
	}
}
