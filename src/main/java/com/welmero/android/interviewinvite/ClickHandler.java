/*
 * Declares an empty class with no fields or methods.
 */
package com.welmero.android.interviewinvite;

public class ClickHandler {
}
