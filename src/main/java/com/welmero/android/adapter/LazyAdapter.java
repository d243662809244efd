/*
 * Shows a list of image rows from an array of URL strings. The constructor configures the shared
 * ImageLoader with a placeholder image and memory and disk caching. getView loads each entry's
 * image at 720 by 400 and sets it only if the row still wants that URL. Items and ids are simply
 * positions.
 */
package com.welmero.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

@SuppressLint("InflateParams")
public class LazyAdapter extends BaseAdapter{

	private Activity activity;
	private String[] data;
	/**
	 * The inflater belongs to this instance and is taken from its activity.
	 */
	private LayoutInflater inflater=null;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Reassigned on every getView call, so they only hold the views of the last row bound.
	 */
	private ImageView gradientIv,plceHolderIv;

	public LazyAdapter(Activity a, String[] d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.sc_place_holder)
		.showImageForEmptyUri(R.mipmap.sc_place_holder)
		.showImageOnFail(R.mipmap.sc_place_holder)
		.cacheInMemory(true)
		.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(IIMJobsApplication.getApplication())
		.defaultDisplayImageOptions(options)
		.build(); 
		loader = ImageLoader.getInstance();
		loader.init(config); 
	}

	public int getCount() {
		// data must not be null, since its length is read directly.
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
		if(convertView==null) 
			vi = inflater.inflate(R.layout.see_more_item, null);

		final ImageView image=(ImageView)vi.findViewById(R.id.image);
		gradientIv = (ImageView)vi.findViewById(R.id.gradient_iv);
		plceHolderIv = (ImageView)vi.findViewById(R.id.plceholder_iv);

		if(data[position].contains("&url=")){
			// Load only the image URL embedded after "&url="
			ImageSize imgSize = new ImageSize(720, 400);
			// Adding 5, the length of "&url=", skips past the marker. For "a?x=1&url=b.jpg", the
			// loaded URL is "b.jpg".
			image.setTag(R.id.image, data[position].substring(data[position].lastIndexOf("&url=")+5));
			loader.loadImage(data[position].substring(data[position].lastIndexOf("&url=")+5), imgSize, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// The URL tag guards recycled rows. A load that finishes after the view has
					// been rebound to another URL is dropped rather than showing the wrong image.
					if (imageUri != null && imageUri.equals(image.getTag(R.id.image)))
						image.setImageBitmap(loadedImage);
				}
			});

			// Both overlay views are hidden in either branch once loading has started.
			plceHolderIv.setVisibility(View.GONE);
			gradientIv.setVisibility(View.GONE);
		}else{
			ImageSize imgSize = new ImageSize(720, 400);
			image.setTag(R.id.image, data[position]);
			loader.loadImage(data[position], imgSize, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if (imageUri != null && imageUri.equals(image.getTag(R.id.image)))
						image.setImageBitmap(loadedImage);
				}
			});
			plceHolderIv.setVisibility(View.GONE);
			gradientIv.setVisibility(View.GONE);
		}
		return vi;
	}
}
