/*
 * Feeds a grid with one cell per GridItems entry, where each cell shows a title and an icon drawn
 * as a glyph from an icon font rather than as a bitmap. getView inflates a cell or reuses one,
 * keeps its two TextViews in a ViewHolder stored as the cell's tag, and passes the item's title
 * and escaped code point to setCatImage. setCatImage turns the code point into a character through
 * convertUnicodeToString. After the array is swapped with setItems or setItemsList,
 * notifyDataSetChanged must be called for the grid to read getCount and getView again.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.GridItems;
import com.welmero.android.util.AccountUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class GridAdapter extends BaseAdapter {
    private GridItems[] items;
    Context context;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private ImageLoader loader;

    public GridAdapter(Context context, GridItems[] items) {
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        // The display options and the shared ImageLoader singleton are only configured when a
        // context is given. The same placeholder is used while loading, for an empty URI and on
        // failure.
        if (context != null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.transseek)
                    .showImageForEmptyUri(R.mipmap.transseek).showImageOnFail(R.mipmap.transseek)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(
                    options).build();
            loader = ImageLoader.getInstance();
            loader.init(config);
        }

    }

    public GridItems[] getItems() {
        return items;
    }

    public void setItems(GridItems[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty grid, so the grid requests no cells.
        return items != null ? items.length : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Any out-of-range position, including a negative one, gives null instead of throwing.
        return items != null && (position >= 0 && position < getCount()) ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, and any position outside 0..count-1 maps to 0.
        return items != null && (position >= 0 && position < getCount()) ? position : 0;
    }

    public void setItemsList(GridItems[] items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // A new cell is inflated without being attached to the parent, because the grid adds it
        // itself. A recycled cell gets its holder back from the tag, so findViewById runs only
        // once per cell.
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.custom, parent, false);
            holder = new ViewHolder();
            holder.imageView = (TextView) rowView.findViewById(R.id.grid_item_image);
            holder.textTitle = (TextView) rowView.findViewById(R.id.grid_item_label);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridItems item = items[position];
        setCatImage(position, holder, item.title, item.image);
        return rowView;
    }

    private void setCatImage(int position, ViewHolder holder, String title, String image) {
        try {
            // The image is a glyph from the icon font, given as an escaped code point
            holder.imageView.setTypeface(AccountUtils.fontelloTtfIconsFont());
            holder.imageView.setText(convertUnicodeToString(image));
            holder.textTitle.setText(title);
        } catch (Exception e) {
            // If setting the font or the text fails, the error is printed and the cell keeps
            // whatever it showed before.
            e.printStackTrace();
        }
    }

    private String convertUnicodeToString(String s) {
        String ansiString = "";
        Properties properties = new Properties();
        try {
            properties.load(new StringReader("key=" + s));
            ansiString = properties.getProperty("key");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ansiString;
    }


    public class ViewHolder {
        public TextView imageView, textTitle;


    }
}
