/*
 * Holds seven int version counters, one each for categories, companies, filter locations,
 * functional areas, industries, institutes and locations. isSame tells whether two instances carry
 * identical counters.
 */
package com.welmero.android.model;

public class APIVersion {
	
	/**
	 * Each counter defaults to 0 until a setter assigns it, so an instance nobody has filled in
	 * matches any other unfilled instance under isSame.
	 */
	private int categories;
	private int companies;
	private int filterLocations;
	private int functionalareas;
	private int industries;
	private int institutes;
	private int locations;

	public APIVersion() {
		super();
	}

	public int getCategories() {
		return categories;
	}

	public void setCategories(int categories) {
		this.categories = categories;
	}

	public int getInstitutes() {
		return institutes;
	}

	public void setInstitutes(int institutes) {
		this.institutes = institutes;
	}

	public int getIndustries() {
		return industries;
	}

	/**
	 * The accessor pair uses the spelling FunctionalAreas while the field is functionalareas;
	 * isSame reads the field directly.
	 */
	public void setFunctionalAreas(int functionalAreas) {
		functionalareas = functionalAreas;
	}

	public int getFunctionalAreas() {
		return functionalareas;
	}

	public void setIndustries(int industries) {
		this.industries = industries;
	}

	public int getLocations() {
		return locations;
	}

	public void setLocations(int locations) {
		this.locations = locations;
	}

	public int getCompanies() {
		return companies;
	}

	public void setCompanies(int companies) {
		this.companies = companies;
	}

	public int getFilterLocations() {
		return filterLocations;
	}

	public void setFilterLocations(int filterlocations) {
		this.filterLocations = filterlocations;
	}

	/**
	 * Compares the seven fields in a fixed order and returns false at the first mismatch. For
	 * example, with counters equal except locations 3 against 4, six checks pass and the seventh
	 * returns false. A null argument throws NullPointerException on the first field access.
	 */
	public boolean isSame(APIVersion version) {
		if (version.categories != this.categories) {
			return false;
		}
		if (version.companies != this.companies) {
			return false;
		}
		if (version.filterLocations != this.filterLocations) {
			return false;
		}
		if (version.functionalareas != this.functionalareas) {
			return false;
		}
		if (version.industries != this.industries) {
			return false;
		}
		if (version.institutes != this.institutes) {
			return false;
		}
		if (version.locations != this.locations) {
			return false;
		}
		return true;

	}

}
