/*
 * Pairs a display name with an icon string for one row.
 */
package com.welmero.android.adapter;

class SingleProfileItem {
	String name, img;

	public SingleProfileItem(String name, String img) {
		this.name = name;
		this.img = img;
	}

}
