package com.welmero.android.profile;

/**
 * Implemented by the section fragment that ProfileDisplayHandler hosts. The host forwards its
 * "Next", "Not now"/"Skip" and delete clicks here.
 */
public interface INavigationHandler {

    void onNextActionForPostData();

    void onNotNowActionForPostData();

    void onDeleteActionForPostData();
}
