/*
 * Callback interface whose single method receives one String.
 */
package com.welmero.android.util;

public interface ICourseIndicator {

	public void onScreenHandle(String userDetail);
}
