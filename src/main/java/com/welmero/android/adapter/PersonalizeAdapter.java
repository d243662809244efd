/*
 * Shows the keys of one category's subcategory JSON object as checkbox rows and tracks which of
 * them the user follows. The constructor loads this category's follow maps from the shared
 * PersonalizeJobFeedBO singleton and walks the JSON keys to build the row list and a follow count.
 * It writes the count and the existing-follow map back, then reports the count through the
 * IPersonalize callback. getView fills each row through getsSubCategories and flips follow state
 * on checkbox clicks, after which checkFollow recomputes the count. filter rebuilds the row list
 * from titles that contain a lowercase search string.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmero.android.PersonalizeJobfeed;
import com.welmero.android.R;
import com.welmero.android.model.IPersonalize;
import com.welmero.android.model.PersonalizeJobFeedBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalizeAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	HashMap<String, Object> hashMapSubCategory;
	/**
	 * Key under which this adapter's maps are read from and stored into the singleton's
	 * per-category maps.
	 */
	String categoryKey = "";
	private String tag = "PersonalizeAdapter";
	IPersonalize personalizeInterface;
	/**
	 * Per-row checked state, "1" or "0", indexed like arrayList; it must be reallocated whenever
	 * arrayList is rebuilt, as the constructor and filter do.
	 */
	private String[] checksettingOptions;
	JSONObject jsonObjectSubcat = null;
	Iterator<?> keysubcat = null;
	ArrayList<String> arrayList = null;
	/**
	 * Follow changes made in this adapter, keyed by subcategory key; a key whose row is unchecked
	 * is removed, so values left here are "1".
	 */
	HashMap<String, String> hashMapFollow = new HashMap<String, String>();
	/**
	 * Follow state for subcategories already known as followed, "1" or "0"; clicks on those keys
	 * update this map instead of hashMapFollow.
	 */
	HashMap<String, String> hashMapFollowExisting = new HashMap<String, String>();
	/**
	 * Number of followed subcategories, accumulated by counSubCategory while the constructor walks
	 * the keys.
	 */
	private int counterFollow = 0;
	/**
	 * Holder of the row being bound; getsSubCategories writes into it, so getView must assign it
	 * before calling that method.
	 */
	private ViewHolder holder;
	HashMap<String, HashMap<String, String>> hmcurentCatFollowed = null;
	HashMap<String, HashMap<String, String>> hmexistCatFollowed = null;
	public PersonalizeAdapter(Context ctx, JSONObject jsonObject,
			String categoryKey, PersonalizeJobfeed personalizeJobfeed) {
		// Any exception here is printed and swallowed, leaving later fields unset; a failed cast
		// of the activity to IPersonalize stops construction at the first step.
		try {
			personalizeInterface = (IPersonalize) personalizeJobfeed;
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = ctx;
			this.categoryKey = categoryKey;
			this.jsonObjectSubcat = jsonObject;
			keysubcat = jsonObjectSubcat.keys();
			arrayList = new ArrayList<String>();
			counterFollow = 0;
			
			// Reuses a non-empty map saved earlier for this category, so choices made before the
			// adapter was recreated still show as checked.
			hmcurentCatFollowed = PersonalizeJobFeedBO
					.getPersonalizeinstance().getHmCurentCatFollowed();
			if (hmcurentCatFollowed.get(categoryKey) != null
					&& (hmcurentCatFollowed.get(categoryKey).size() > 0)) {
				hashMapFollow = hmcurentCatFollowed.get(categoryKey);
				hmcurentCatFollowed.put(this.categoryKey, hashMapFollow);
				PersonalizeJobFeedBO.getPersonalizeinstance()
						.setHmCurentCatFollowed(hmcurentCatFollowed);
			}

			hmexistCatFollowed = PersonalizeJobFeedBO
					.getPersonalizeinstance().getHmExistCatFollowed();
 
			if (hmexistCatFollowed.get(categoryKey) != null
					&& hmexistCatFollowed.get(categoryKey).size() > 0) {
				hashMapFollowExisting = hmexistCatFollowed.get(categoryKey);
				hmexistCatFollowed.put(this.categoryKey, hashMapFollowExisting);
				PersonalizeJobFeedBO.getPersonalizeinstance()
						.setHmExistCatFollowed(hmexistCatFollowed);
			}

			// Row order follows the JSON key iteration order; counSubCategory runs after both maps
			// are loaded because it consults them.
			while (keysubcat.hasNext()) {
				String key = (String) keysubcat.next();
				arrayList.add(key);
				counSubCategory(key);

			}
			PersonalizeJobFeedBO.getPersonalizeinstance().setCatFollowUnfollow(
					counterFollow);
			
			HashMap<String, HashMap<String, String>> hm = PersonalizeJobFeedBO
					.getPersonalizeinstance().getHmExistCatFollowed();
			// Stores the existing map even when it is empty, so the singleton holds whatever
			// counSubCategory added for this category.
			hm.put(this.categoryKey, hashMapFollowExisting);
			PersonalizeJobFeedBO.getPersonalizeinstance().setHmExistCatFollowed(
					hm);
			personalizeInterface.updateCategoryCounter(PersonalizeJobFeedBO
					.getPersonalizeinstance().getCatFollowUnfollow());
			// Every row starts as "0"; getView and getsSubCategories derive the real state from
			// the maps when each row is bound.
			checksettingOptions = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {

				checksettingOptions[i] = "0";

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {

		if (arrayList != null) {
			return arrayList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		try {
			// Returns the subcategory key; an out-of-range position is printed and yields null.
			return arrayList.get(position);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int item) {

		return item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.list_personalizecategory,
						null);
				holder = new ViewHolder();
				holder.subcategory = (TextView) convertView
						.findViewById(R.id.subcategory);
				holder.selectSubCategory = (CheckBox) convertView
						.findViewById(R.id.selectSubCategory);
				holder.selectSubCategory.setTag("" + position);
				convertView.setTag(holder);
			} else {
				// get holder back...much faster than
				// inflate

				holder = (ViewHolder) convertView.getTag();
			}
			// A key the existing map marks "1" is forced checked before getsSubCategories decides
			// the final state for this row.
			if (hashMapFollowExisting.get(arrayList.get(position)) != null
					&& hashMapFollowExisting.get(arrayList.get(position))
							.equalsIgnoreCase("1")) {
				checksettingOptions[position] = "1";

			}

			getsSubCategories(arrayList.get(position), position);

			// A new listener is set on every bind, so a recycled checkbox acts on the position it
			// was last bound to.
			holder.selectSubCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer.parseInt("" + v.getTag());
					
					// Unchecking leaves the key absent from hashMapFollow and marks it "0" in the
					// existing map if present; for example, existing {a:"1"} clicked on row a
					// becomes {a:"0"}, with a no longer in hashMapFollow.
					if (checksettingOptions[position].equalsIgnoreCase("1")) {
						checksettingOptions[position] = "0";
						hashMapFollow.put(arrayList.get(position), "0");
						hashMapFollow.remove(arrayList.get(position));
						if (hashMapFollowExisting.containsKey(
								arrayList.get(position))) {
							hashMapFollowExisting
									.put(arrayList.get(position), "0");
							HashMap<String, HashMap<String, String>> hm = PersonalizeJobFeedBO
									.getPersonalizeinstance()
									.getHmExistCatFollowed();
							hm.put(categoryKey, hashMapFollowExisting);
							PersonalizeJobFeedBO.getPersonalizeinstance()
									.setHmExistCatFollowed(hm);
						}
						checkFollow(position);
					} else {
						// Checking records "1" in hashMapFollow, but a key already in the existing
						// map is moved there instead, so it is tracked in one map only.
						hashMapFollow.put(arrayList.get(position), "1");
						checksettingOptions[position] = "1";
						if (hashMapFollowExisting.containsKey(
								arrayList.get(position))) {
							hashMapFollow.remove(arrayList.get(position));
							hashMapFollowExisting
									.put(arrayList.get(position), "1");
							HashMap<String, HashMap<String, String>> hm = PersonalizeJobFeedBO
									.getPersonalizeinstance()
									.getHmExistCatFollowed();
							hm.put(categoryKey, hashMapFollowExisting);
							PersonalizeJobFeedBO.getPersonalizeinstance()
									.setHmExistCatFollowed(hm);
						}
						checkFollow(position);
					}
				}
			});

		} catch (Exception e) {

		}
		return convertView;
	}

	static class ViewHolder {
		TextView subcategory;
		CheckBox selectSubCategory;

	}

	/**
	 * Decides whether a key counts as followed. If the JSON "followed" is "1", the key counts when
	 * hashMapFollow has "1"; otherwise an existing "0" keeps it unfollowed, and anything else
	 * records it as "1" and counts it. For example, followed "1" with both maps empty gives
	 * existing {key:"1"} and adds one. If "followed" is not "1", the key counts only when either
	 * map holds "1". Entries that are not JSON objects, or that lack "followed", are skipped
	 * without counting.
	 */
	private void counSubCategory(String key) {

		try {
			// Each subcategory entry holds its title under its own key and a "followed" flag
			Object obj = jsonObjectSubcat.get(key);
			if (obj instanceof JSONObject) {
				JSONObject tmpSubJobfed = new JSONObject(jsonObjectSubcat.get(
						key).toString());
				String check = tmpSubJobfed.getString("followed");
				if (check.equalsIgnoreCase("1")) {
					if (hashMapFollow.get(key) != null
							&& hashMapFollow.get(key).equalsIgnoreCase("1")) {
						counterFollow++;
					} else {

						if (hashMapFollowExisting.get(key) != null
								&& hashMapFollowExisting.get(key).equalsIgnoreCase(
										"0")) {
							hashMapFollowExisting.put(key, "0");
						} else {
							hashMapFollowExisting.put(key, "1");

							counterFollow++;
						}
					}

				} else if (hashMapFollow.get(key) != null
						&& hashMapFollow.get(key).equalsIgnoreCase("1")) {
					counterFollow++;

				} else {
					if (hashMapFollowExisting.get(key) != null) {
						if (hashMapFollowExisting.get(key).equalsIgnoreCase(
								"1")) {
							hashMapFollowExisting.put(key, "1");

							counterFollow++;
						}

					}
				}

			}

		} catch (Exception e) {
		}

	}

	/**
	 * The title is read from the entry under the subcategory's own key. Because && binds tighter
	 * than ||, the row is checked when the JSON flag and the existing map are both "1", or when
	 * the row state is already "1", or when hashMapFollow has "1". The result is written back to
	 * the row state.
	 */
	private void getsSubCategories(String key, int pos) {
		try {
			Object obj = jsonObjectSubcat.get(key);
			if (obj instanceof JSONObject) {

				JSONObject tmpSubJobfed = new JSONObject(jsonObjectSubcat.get(
						key).toString());
				String check = tmpSubJobfed.getString("followed");
				String title = tmpSubJobfed.getString(key);

				holder.subcategory.setText(title);

				if ((check.equalsIgnoreCase("1") && hashMapFollowExisting
						.get(key) != null)
						&& hashMapFollowExisting.get(key).equalsIgnoreCase("1")
						|| checksettingOptions[pos].equalsIgnoreCase("1")
						|| (hashMapFollow.get(key) != null && hashMapFollow
								.get(key).equalsIgnoreCase("1"))) {
					holder.selectSubCategory.setChecked(true);
					checksettingOptions[pos] = "1";
				} else {
					holder.selectSubCategory.setChecked(false);
					checksettingOptions[pos] = "0";
				}

			} else if (obj instanceof JSONArray) {

			}

		} catch (Exception e) {
		}

	}

	/**
	 * countfollow becomes the size of hashMapFollow whenever that map is non-empty, and stays 0
	 * otherwise. The singleton count is set to the number of "1" values in the existing map, and
	 * is left untouched if that map is empty. For example, existing {a:"1", b:"0"} and follow
	 * {c:"1"} report 1 + 1 = 2.
	 */
	private void checkFollow(int position) {

		int countfollow = 0;
		int countfollowExisting = 0;
		for (String key : hashMapFollow.keySet()) {
			if (hashMapFollow.get(key).equalsIgnoreCase("1")) {

				countfollow = hashMapFollow.size();

			} else if (hashMapFollow.get(key).equalsIgnoreCase("0")) {

				countfollow = hashMapFollow.size();

			}
		}

		for (String key : hashMapFollowExisting.keySet()) {
			if (hashMapFollowExisting.get(key).equalsIgnoreCase("1")) {
				countfollowExisting = countfollowExisting + 1;
				PersonalizeJobFeedBO.getPersonalizeinstance()
						.setCatFollowUnfollow(countfollowExisting);
			} else if (countfollowExisting == 0) {
				PersonalizeJobFeedBO.getPersonalizeinstance()
						.setCatFollowUnfollow(countfollowExisting);
			}
		}

		// Stores the follow map into the map object obtained from the singleton in the
		// constructor; no setter is called here.
		hmcurentCatFollowed.put(categoryKey, hashMapFollow);

		countfollow = PersonalizeJobFeedBO.getPersonalizeinstance()
				.getCatFollowUnfollow() + countfollow;

		personalizeInterface.updateCategoryCounter(countfollow);
	}

	/**
	 * Matching is a case-insensitive substring test on titles, lowercased with the default locale.
	 * A null filter, or an entry that is not a JSON object with a title, throws; that is printed,
	 * and the list may be left partly rebuilt without a refresh.
	 */
	public void filter(String filter) {

		try {
			filter = filter.toLowerCase(Locale.getDefault());
			this.arrayList.clear();

			// A fresh list is assigned, and getCount and getView read it from then on.
			this.arrayList = new ArrayList<String>();

			if (filter.length() == 0) {
				Iterator<String> itt = jsonObjectSubcat.keys();
				while (itt.hasNext()) {
		            String key = itt.next();
		            arrayList.add(key);
		        }
			} else {
				Iterator<String> keys = jsonObjectSubcat.keys();
				while (keys.hasNext()) {
					String OriginalKey=keys.next();
					JSONObject tmpSubJobfed = new JSONObject(
							jsonObjectSubcat.get(OriginalKey).toString());
					String title = tmpSubJobfed.getString(OriginalKey);
					if (title.toLowerCase(Locale.getDefault()).contains(
							filter)) {
						arrayList.add(OriginalKey);
					}

				}
				// No match: show every subcategory
				if(arrayList.size() <=0){
					Iterator<String> itt = jsonObjectSubcat.keys();
					while (itt.hasNext()) {
			            String key = itt.next();
					arrayList.add(key);
					}
				}
			}
			// Row states reset to "0" because positions have shifted; binding re-derives them from
			// the maps by key.
			checksettingOptions = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {

				checksettingOptions[i] = "0";

			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
