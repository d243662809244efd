package com.welmero.android.showcasemodel;

/**
 * The "tabs" block of a showcase template (model.Data). Nothing reads its contents.
 */
public class Tabs {
}
