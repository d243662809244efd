/*
 * Abstract base that lists the values of a LinkedHashMap keyed by Integer, in the map's insertion
 * order. Keys double as item ids, and subclasses supply getView using mInflater.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;

public abstract class MapAdapter<V> extends BaseAdapter {
	public Integer[] mKeys;
	public LinkedHashMap<Integer, V> mMap;

	protected LayoutInflater mInflater;

	public MapAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMap(LinkedHashMap<Integer, V> map) {
		this.mMap = map;
		// The keys are copied into an array here, so later changes to the map need another setMap
		// call to keep positions and ids in step.
		mKeys = mMap.keySet().toArray(new Integer[map.size()]);
	}

	@Override
	public int getCount() {
		if (mMap != null)
			return mMap.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mMap.get(mKeys[position]);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the map key itself, unboxed and widened to long.
		return mKeys[position];
	}

}
