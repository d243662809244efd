package com.welmero.android.showcasemodel;

/**
 * The Facebook feed block of a showcase template (model.Data). Nothing reads its contents.
 */
public class Facebook_feed {
}
