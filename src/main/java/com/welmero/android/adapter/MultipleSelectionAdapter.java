/*
 * Backs a list of selectable filter entries that can be narrowed by typed text. originalList is
 * the caller's full list and is never replaced. shownList is what getCount, getItem and getView
 * read, and the filter swaps it for each result. Filtering goes through the one Filter from
 * getFilter: performFiltering builds the matches from originalList, and publishResults installs
 * them and redraws the list.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.FilterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Multi-choice filter list with a text filter. Rows show the models whose title contains the
 * filter text, ignoring case; positions and getItem refer to the rows shown. The models are the
 * caller's own objects, so a selection change is seen in both lists.
 */
public class MultipleSelectionAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater mInflater;
    private List<FilterModel> originalList;
    /**
     * Starts as the same reference as originalList. After a non-blank filter it is a new list
     * holding some of the same models.
     */
    private List<FilterModel> shownList;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private Filter titleFilter;

    private static class ViewHolder {
        TextView title;
        ImageView checkBox;
    }

    public MultipleSelectionAdapter(Context context, List<FilterModel> itemsList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.originalList = itemsList;
        this.shownList = itemsList;
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public Object getItem(int position) {
        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the shown list, so the same model can get another id
        // after the filter text changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.filter_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.filter_item_title);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Title and mark are set on every binding, since a recycled row still shows the model it
        // held before.
        FilterModel model = shownList.get(position);
        holder.title.setText(model.getTitleName());
        // The fragment sets the same backgrounds on tap, so the background is used here too.
        if (model.isSelected()) {
            holder.checkBox.setBackgroundResource(R.mipmap.checkselected);
        } else {
            holder.checkBox.setBackgroundResource(R.mipmap.checkunselected);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (titleFilter == null) {
            titleFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<FilterModel> matches;
                    // A null, empty or all-space constraint shows every model again, using the
                    // caller's own list rather than a copy.
                    if (constraint == null || constraint.toString().trim().length() == 0) {
                        matches = originalList;
                    } else {
                        // The constraint is trimmed and lower-cased in the default locale, like
                        // each title below. For example "  Dev " becomes "dev" and matches
                        // "Android Developer".
                        String text = constraint.toString().trim().toLowerCase(Locale.getDefault());
                        matches = new ArrayList<FilterModel>();
                        for (FilterModel model : originalList) {
                            // A model with no title never matches a non-blank filter.
                            if (model.getTitleName() != null
                                    && model.getTitleName().toLowerCase(Locale.getDefault()).contains(text)) {
                                matches.add(model);
                            }
                        }
                    }
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread after performFiltering; the cast holds because
                    // values is always the List built above.
                    shownList = (List<FilterModel>) results.values;
                    // Without this the list would keep the rows and count from before the filter.
                    notifyDataSetChanged();
                }
            };
        }
        return titleFilter;
    }
}
