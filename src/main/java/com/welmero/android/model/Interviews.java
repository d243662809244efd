/*
 * Pairs a CalendarInfo with a Recruiter for one element of Data's interviews array and implements
 * Parcelable, with CREATOR building single instances and arrays.
 */
package com.welmero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Interviews implements Parcelable {
	private CalendarInfo calendarInfo;

	private Recruiter recruiter;

	public Interviews(Parcel in) {

	}

	public static final Parcelable.Creator<Interviews> CREATOR = new Parcelable.Creator<Interviews>() {
		public Interviews createFromParcel(Parcel in) {
			return new Interviews(in);
		}

		public Interviews[] newArray(int size) {
			return new Interviews[size];
		}
	};

	public CalendarInfo getCalendarInfo() {
		return calendarInfo;
	}

	public void setCalendarInfo(CalendarInfo calendarInfo) {
		this.calendarInfo = calendarInfo;
	}

	public Recruiter getRecruiter() {
		return recruiter;
	}

	public void setRecruiter(Recruiter recruiter) {
		this.recruiter = recruiter;
	}

	@Override
	public String toString() {
		return "ClassPojo [calendarInfo = " + calendarInfo + ", recruiter = "
				+ recruiter + "]";
	}

	@Override
	public int describeContents() {
		// Zero marks no special objects, such as file descriptors, among the written contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes calendarInfo before recruiter through writeValue; any reader has to take them in
		// the same order.
		dest.writeValue(calendarInfo);
		dest.writeValue(recruiter);

	}
}
