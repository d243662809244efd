package com.welmero.android.showcasemodel;

/**
 * The Twitter feed block of a showcase template (model.Data). Nothing reads its contents.
 */
public class Twitter_feed {
}
