package com.welmero.android.activities;

/**
 * One label of the experience gallery in Experience_Adapter.
 */
class SingleItems {
	String name;

	SingleItems(String name) {
		this.name = name;
	}
}
