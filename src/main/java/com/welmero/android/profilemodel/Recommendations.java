/*
 * Wraps a single String field, exposed through get1 and set1, which toString prints under the key
 * 1.
 */
package com.welmero.android.profilemodel;

public class Recommendations
{
	private String one;

	public String get1()
	{
		return one;
	}

	public void set1(String one) {
		this.one = one;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [1 = "+ one +"]";
	}
}
