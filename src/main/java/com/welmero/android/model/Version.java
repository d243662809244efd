package com.welmero.android.model;

/**
 * The "version" object of a course reply. Nothing reads its contents.
 */
public class Version {
}
