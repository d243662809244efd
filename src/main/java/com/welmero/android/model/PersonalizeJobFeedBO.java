/*
 * A single shared object for the whole process that holds job feed personalization state. It
 * stores an ordered list of category names, a map from category name to that category's
 * JSONObject, a follow/unfollow int, a counter, and two maps of followed categories. Callers reach
 * it through getPersonalizeinstance, so they all share the same collections. getCategory and
 * getObjectSingleCategory(String) also keep their last result in fields that later getters return.
 */
package com.welmero.android.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonalizeJobFeedBO {

    /**
     * Created eagerly when the class loads. The private constructor stops other code from making
     * more instances.
     */
    private static PersonalizeJobFeedBO personalizeJobFeedBO = new PersonalizeJobFeedBO();
    private ArrayList<String> categorylist = new ArrayList<>();
    private HashMap<String, Object> catgoryMap = new HashMap<String, Object>();
    private String category = "";
    private JSONObject objectSingleCategory = null;
	/**
	 * Public, but nothing in this class changes it. It is read here only through getCounter.
	 */
	public int counter =0;
	private int catFollowUnfollow = 0;
	/**
	 * Both follow maps use a string key with an inner string-to-string map. Each setter replaces
	 * the whole map rather than merging into it.
	 */
	private HashMap<String,HashMap<String,String>> hmExistCatFollowed = new HashMap<>();
	private HashMap<String,HashMap<String,String>> hmCurentCatFollowed = new HashMap<>();

	/**
	 * For Singleton instance.
	 */
	private PersonalizeJobFeedBO() {

	}

	/**
	 * Returns the eagerly created instance. The null branch builds a new one only if the static
	 * field is empty.
	 */
	public static PersonalizeJobFeedBO getPersonalizeinstance() {
		  if (personalizeJobFeedBO == null) {

			  personalizeJobFeedBO = new PersonalizeJobFeedBO();

		  }
		return personalizeJobFeedBO;
	}

	public ArrayList<String> getCategorylist() {
		return categorylist;
	}
	public void setCategorylist(ArrayList<String> categorylist) {
		this.categorylist = categorylist;
	}

	public HashMap<String, Object> getCatgoryMap() {
		return catgoryMap;
	}
	public void setCatgoryMap(HashMap<String, Object> catgoryMap) {
		this.catgoryMap = catgoryMap;
	}

	/**
	 * Example: with list [a, b], index 1 returns "b" and stores it in category, while index 2
	 * returns null and leaves category unchanged. A negative index passes the size check and then
	 * makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	public String getCategory(int index) {
		if(categorylist.size()>index) {
			category = categorylist.get(index);
			return category;

		}
		return null;
	}

	public JSONObject getObjectSingleCategory(String category) {
		// A missing key yields null, which also overwrites the cached object. A stored value that
		// is not a JSONObject throws ClassCastException.
		objectSingleCategory = (JSONObject) catgoryMap.get(category);
		return objectSingleCategory;
	}

	public int getCounter(){
		return counter;
	}

	public int getCatFollowUnfollow() {
		return catFollowUnfollow;
	}

	public void setCatFollowUnfollow(int catFollowUnfollow) {
		this.catFollowUnfollow = catFollowUnfollow;
	}

	/**
	 * Returns whatever the last lookup or setObjectSingleCategory stored, which may be null.
	 */
	public JSONObject getObjectSingleCategory() {
		return objectSingleCategory;
	}

	public void setObjectSingleCategory(JSONObject objectSingleCategory) {
		this.objectSingleCategory = objectSingleCategory;
	}

	public HashMap<String, HashMap<String, String>> getHmExistCatFollowed() {
		return hmExistCatFollowed;
	}

	public void setHmExistCatFollowed(HashMap<String, HashMap<String, String>> hmExistCatFollowed) {
		this.hmExistCatFollowed = hmExistCatFollowed;
	}

	public HashMap<String, HashMap<String, String>> getHmCurentCatFollowed() {
		return hmCurentCatFollowed;
	}

	public void setHmCurentCatFollowed(HashMap<String, HashMap<String, String>> hmCurentCatFollowed) {
		this.hmCurentCatFollowed = hmCurentCatFollowed;
	}

}
