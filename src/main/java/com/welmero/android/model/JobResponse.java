/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.welmero.android.model;

public class JobResponse {

}
