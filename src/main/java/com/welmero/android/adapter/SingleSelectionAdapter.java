package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.FilterModel;

import java.util.List;

/**
 * Single-choice filter list. Each row shows the title and a round mark that is filled when the
 * model is selected. The list is held by reference, so selection changes made by the caller show
 * after notifyDataSetChanged.
 */
public class SingleSelectionAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<FilterModel> itemsList;

    private static class ViewHolder {
        TextView title;
        ImageView checkBox;
    }

    public SingleSelectionAdapter(Context context, List<FilterModel> itemsList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemsList = itemsList;
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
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

        FilterModel model = itemsList.get(position);
        holder.title.setText(model.getTitleName());
        // The filter fragments also set this background directly on tap, so the same images and
        // the background (not the image source) are used here.
        if (model.isSelected()) {
            holder.checkBox.setBackgroundResource(R.mipmap.profile_notification_sel);
        } else {
            holder.checkBox.setBackgroundResource(R.mipmap.profile_notification_unsel);
        }
        return convertView;
    }
}
