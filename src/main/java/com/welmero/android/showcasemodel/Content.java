package com.welmero.android.showcasemodel;

/**
 * The "content" block of a showcase template (model.Data). Nothing reads its contents.
 */
public class Content {
}
