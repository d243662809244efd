package com.welmero.android.showcase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.model.GridItems;

/**
 * One page of the benefits card: its benefits (icon glyph and title) in a three-column grid.
 */
public class GridFragment extends Fragment {

    private GridItems[] items;
    private Activity activity;

    /**
     * For the FragmentManager when it recreates the page; such a page shows no items.
     */
    public GridFragment() {
    }

    public GridFragment(GridItems[] items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showcase_grid_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.benefits_grid);
        gridView.setAdapter(new GridAdapter(activity != null ? activity : getActivity(), items));
        return view;
    }
}
