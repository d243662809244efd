/*
 * Pairs a Slots value with a date string for one element of Data's slotsData array, and implements
 * Parcelable so instances can travel in Android Parcels.
 */
package com.welmero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataArray implements Parcelable {
	private Slots slots;

	private String date;

	public DataArray(Parcel in) {

	}

	/**
	 * Static CREATOR is the field the Parcelable contract looks up to build single instances and
	 * sized arrays.
	 */
	public static final Parcelable.Creator<DataArray> CREATOR = new Parcelable.Creator<DataArray>() {
		public DataArray createFromParcel(Parcel in) {
			return new DataArray(in);
		}

		public DataArray[] newArray(int size) {
			return new DataArray[size];
		}
	};

	public Slots getSlots() {
		return slots;
	}

	public void setSlots(Slots slots) {
		this.slots = slots;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "ClassPojo [slots = " + slots + ", date = " + date + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order matters: slots goes first, then date.
		dest.writeValue(slots);
		dest.writeValue(date);

	}
}
