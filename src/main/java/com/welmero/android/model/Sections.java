package com.welmero.android.model;

/**
 * One section of a screening questionnaire (Data.sections). Nothing reads its contents yet.
 */
public class Sections {
}
