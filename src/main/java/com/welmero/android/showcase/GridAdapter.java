/*
 * Fills a GridView with icon-and-label cells built from an array of GridItems. Each icon is a
 * TextView drawn in an icon font, its character taken from the item's image string after
 * backslash-u escapes are turned into characters through Properties parsing; the title uses a
 * light font. With a non-null context the constructor also sets display options and initialises
 * the shared image loader. Cells are recycled through a ViewHolder kept in each view's tag.
 */
package com.welmero.android.showcase;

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

/**
 * Adapter used in GridView
 *
 */
public class GridAdapter extends BaseAdapter {

    /**
     * Holds both TextViews of a cell; the icon slot is a TextView because the icon is a font
     * glyph.
     */
    public class ViewHolder {
        public TextView imageView;
        public TextView textTitle;
    }
    Context context;
    /**
     * May be null; getCount, getItem and getItemId treat null as empty, so the grid shows no
     * cells.
     */
    private GridItems[] items;
    private LayoutInflater mInflater;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public GridAdapter(Context context,GridItems[] items) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.items=items;

        if(context!=null)
        {
            // One placeholder image is used while loading, for an empty URI and on failure, with
            // memory and disc caching on.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.transseek) // resource or drawable
                    .showImageForEmptyUri(R.mipmap.transseek) // resource or drawable
                    .showImageOnFail(R.mipmap.transseek) // resource
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(options)
                    .build();
            // The loader is a process-wide singleton, so this configuration applies beyond this
            // adapter.
            loader = ImageLoader.getInstance();
            loader.init(config);
        }
    }

    public GridItems[] getItems() {
        return items;
    }

    /**
     * Only replaces the array; the caller must call notifyDataSetChanged for the grid to redraw.
     * setItemsList below does the same.
     */
    public void setItems(GridItems[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions return null rather than throwing.
        return (items != null && i >= 0 && i < getCount()) ? items[i] : null;
    }

    @Override
    public long getItemId(int i) {
        // An out-of-range position gives id 0, the same id as position 0.
        return (items != null && i >= 0 && i < getCount()) ? i : 0;
    }

    public void setItemsList(GridItems[] category)
    {
        items = category;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A view is inflated only when no recycled one is offered; otherwise the holder comes back
        // from the tag.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.custom, viewGroup, false);
            holder = new ViewHolder();

            holder.imageView =(TextView) view.findViewById(R.id.grid_item_image);
            holder.textTitle = (TextView)view.findViewById(R.id.grid_item_label);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        final GridItems item = items[position];


        setCatImage(position, holder, item.title, item.image);

        return view;
    }

    private void setCatImage(int pos, ViewHolder holder, String heading, String image)
    {
        // Any failure while setting fonts or text is printed and leaves the cell only partly
        // filled.
        try {



            holder.imageView.setTypeface(AccountUtils.ShowcasefontelloTtfIconsFont());
            holder.imageView.setText(convertUnicodeToString(image));
            holder.textTitle.setText(heading);
            holder.textTitle.setTypeface(AccountUtils.robotoLightfont());

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // Lets Properties parsing turn \\uXXXX escapes into the icon characters
    private String convertUnicodeToString(String image){
        String newStr="";
        Properties p = new Properties();
        try {
            // Prefixing "key=" makes the string one property line, so a backslash-u plus four hex
            // digits becomes a single character; a null image gives the text "null". If loading
            // fails the empty string is returned.
            p.load(new StringReader("key=" + image));

            newStr = p.getProperty("key");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return newStr;
    }

}
