/*
 * Holds one settings row: its title, icon glyph text and "1"/"0" checked flag.
 */
package com.welmero.android.adapter;

class SingleItem {
	String name, img, isCheck;

	public SingleItem(String name, String img, String isCheck) {
		this.name = name;
		this.img = img;
		this.isCheck = isCheck;
	}

}
