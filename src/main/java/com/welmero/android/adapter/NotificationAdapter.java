/*
 * Binds an array of notifications to list rows. The constructor keeps the context, inflater and
 * array only when the context is non-null, and then initialises the shared ImageLoader through
 * loaderImage. getView inflates or reuses a row, points the shared holder field at that row's
 * views, and sets read or unread colouring from the status. For a non-null notification with a
 * type it then sets the icon glyph, message and time. setIconImage writes into whichever row
 * holder currently points to, so it must run after getView has assigned holder for the row being
 * bound.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.Notifi_list;
import com.welmero.android.util.AccountUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NotificationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private Notifi_list[] mnotifi_list;
    private Context mcontext;
    /**
     * Kept as a field rather than a local: each getView points it at the current row's holder, and
     * setIconImage and setParseDate write through it.
     */
    private ViewHolder holder;

    public NotificationAdapter(Context context, Notifi_list[] notifi_list) {
        if (context != null) {
            mcontext = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mnotifi_list = notifi_list;
            loaderImage();
        }
    }

    @Override
    public int getCount() {
        // A null or empty array counts as zero rows.
        if (mnotifi_list != null && mnotifi_list.length > 0) {
            return mnotifi_list.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mnotifi_list != null && mnotifi_list.length > 0) {
            // Only nullness and emptiness are checked; the position is not range-checked against
            // the array length.
            return mnotifi_list[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes if the array is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            // The inflater is null when the adapter was built with a null context, and then no row
            // is inflated.
            if (mInflater != null) {
                convertview = mInflater.inflate(
                        R.layout.notification_listitems, null);
                holder = new ViewHolder();
                holder.imageViewNotification = (TextView) convertview.findViewById(R.id.imageView_notification);
                holder.tv_main = (TextView) convertview.findViewById(R.id.tv_main);
                holder.tv_time = (TextView) convertview.findViewById(R.id.tv_time);
                holder.tv_message = (TextView) convertview.findViewById(R.id.tv_message);
                holder.ll_items = (LinearLayout) convertview.findViewById(R.id.ll_items);
                convertview.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertview.getTag();

        }
        holder.imageViewNotification.setTypeface(AccountUtils.fontelloTtfIconsFont());

        // Status text parsed as 1, including "01", gives black message text on light grey; any
        // other number, or an empty or null status, gives grey text on white. A non-empty status
        // must be integer text.
        if (mnotifi_list[position].getStatus() != null && mnotifi_list[position].getStatus().length() > 0 && Integer.parseInt(mnotifi_list[position].getStatus()) == 1) {
            holder.tv_message.setTextColor(Color.parseColor("#000000"));
            holder.ll_items.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            holder.tv_message.setTextColor(Color.parseColor("#4b4b4b"));
            holder.ll_items.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if (mnotifi_list[position] != null && mnotifi_list[position].getType() != null) {
            setIconImage(mnotifi_list[position].getType());
            holder.tv_message.setText(mnotifi_list[position].getApp_msg());
            holder.tv_time.setText(mnotifi_list[position].getTime_period());
        }
        // The main text view is cleared on every bind.
        holder.tv_main.setText("");
        return convertview;
    }

    private class ViewHolder {
        TextView imageViewNotification;
        TextView tv_main;
        TextView tv_time;
        TextView tv_message;
        LinearLayout ll_items;
    }

    // Picks the fontello glyph for the notification type
    private void setIconImage(String string) {
        // Types other than "1" to "6" match no case and leave the glyph unchanged, so a recycled
        // row keeps its previous icon.
        switch (string) {
            case "1":
                holder.imageViewNotification.setText("\ue8de");

                break;
            case "2":
                holder.imageViewNotification.setText("\ue8e0");

                break;

            case "3":
                holder.imageViewNotification.setText("\ue8f8");
                break;

            case "4":

                holder.imageViewNotification.setText("\ue8d6");

                break;

            case "5":

                holder.imageViewNotification.setText("\ue8db");

                break;

            case "6":
                holder.imageViewNotification.setText("\ue8d8");
                break;

        }
    }

    /**
     * Keeps everything from the first space to the end, including that space; for example "abc
     * 10:30" gives " 10:30". The input must contain a space, otherwise indexOf returns -1 and
     * substring throws.
     */
    private void setParseDate(String time) {
        String subtime;
        String datePart = time.substring(0, time.indexOf(" "));

        subtime = time.substring(datePart.length(), time.length());
        holder.tv_time.setText(subtime);
    }

    /**
     * Any exception during setup is swallowed, so loader and options can remain null.
     */
    private void loaderImage() {
        try {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_placeholder_course).showImageForEmptyUri(R.mipmap.image_placeholder_course).showImageOnFail(R.mipmap.image_placeholder_course).cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mcontext).defaultDisplayImageOptions(options).build();
            loader = ImageLoader.getInstance();
            loader.init(config);
        } catch (Exception e) {
        }
    }

}
