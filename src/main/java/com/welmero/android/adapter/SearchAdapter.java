/*
 * Shows a list of strings, one TextView per row, and reuses row views through a ViewHolder.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.android.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<String> searchList;
    private Context ctx;

    private class ViewHolder {
        ImageView iv_search, iv_arrow;
        TextView tv_searchItem;

    }

    /**
     * Keeps the caller's list reference, so changes to that list show after notifyDataSetChanged.
     */
    public SearchAdapter(List<String> searchList,Context ctx) {

        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchList = searchList;
        this.ctx=ctx;
    }

    @Override
    public int getCount() {

        // Counts and lookups index the list directly, so a null list or an out-of-range position
        // throws.
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {

        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.searchitem, null);

            holder = new ViewHolder();
            holder.tv_searchItem = (TextView) convertView
                    .findViewById(R.id.tv_searchItem);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Sets the text on every bind, because a recycled row still holds the text of an earlier
        // position.
        holder.tv_searchItem.setText(searchList.get(position));

        return convertView;
    }

}
