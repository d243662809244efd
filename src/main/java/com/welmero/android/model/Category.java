/*
 * Enumerates eight job categories. Each category maps to a numeric id through getID, back again
 * through getCategory, and to a display title through getTitle. It travels between Android
 * components as a Parcelable that writes only its ordinal.
 */
package com.welmero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum Category implements Parcelable
{
	/**
	 * The parcel format relies on this declaration order, because writeToParcel stores ordinal()
	 * and createFromParcel indexes values(). Reordering or inserting constants changes what
	 * earlier parcels decode to.
	 */
	FINANCE, SALES_AND_MARKETING, CONSULTING, HR, IT_AND_SYSTEMS, OPERATIONS, LEGAL, BPO;

	private static final int size = Category.values().length;

	/**
	 * The ids are not contiguous and do not follow declaration order; for example, IT_AND_SYSTEMS
	 * is 15 while CONSULTING is 16. Any constant without a case gets 0.
	 */
	public int getID()
	{
		switch (this)
		{
		case FINANCE:
			return 13;
		case SALES_AND_MARKETING:
			return 14;
		case CONSULTING:
			return 16;
		case HR:
			return 17;
		case IT_AND_SYSTEMS:
			return 15;
		case OPERATIONS:
			return 19;
		case LEGAL:
			return 21;
		case BPO:
			return 22;

		default:
			return 0;
		}

	}

	/**
	 * Inverse of getID for exactly the eight listed ids. getCategory(15) returns IT_AND_SYSTEMS,
	 * while gaps such as 18 or 20, and any other int, return null.
	 */
	public static Category getCategory(int id)
	{
		switch (id)
		{

		case 13:
			return FINANCE;

		case 14:
			return SALES_AND_MARKETING;

		case 15:
			return IT_AND_SYSTEMS;
		case 16:
			return CONSULTING;

		case 17:
			return HR;

		case 19:
			return OPERATIONS;

		case 21:
			return LEGAL;
		case 22:
			return BPO;

		}
		return null;
	}

	@Override
	public int describeContents()
	{

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the ordinal, not the id, so HR is written as 3 rather than 17.
		dest.writeInt(this.ordinal());

	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>()
	{
		@Override
		public Category[] newArray(int size)
		{
			return new Category[size];
		}

		@Override
		public Category createFromParcel(Parcel source)
		{
			// An int outside 0 to size - 1 makes the array lookup throw
			// ArrayIndexOutOfBoundsException.
			return Category.values()[source.readInt()];
		}
	};

	public static int getSize()
	{
		return size;
	}

	public String getTitle()
	{

		switch (this)
		{
		case FINANCE:
			return "Banking & Finance";
		case SALES_AND_MARKETING:
			return "Sales & Marketing";
		case CONSULTING:
			return "Consulting";
		case HR:
			return "HR & IR";
		case IT_AND_SYSTEMS:
			return "IT & Systems";
		case OPERATIONS:
			return "SCM & Operations";
		case LEGAL:
			return "Legal";
		case BPO:
			return "BPO";

		default:
			// Any constant without its own case falls back to its enum name.
			return this.name();

		}

	}
};
