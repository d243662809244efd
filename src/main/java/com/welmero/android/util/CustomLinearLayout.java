/*
 * LinearLayout that measures itself with its height spec reduced by the quickplay_offset
 * dimension.
 */
package com.welmero.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welmero.android.R;

public class CustomLinearLayout extends LinearLayout{
	private Context myContext;

	public CustomLinearLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		myContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int offset = (int) myContext.getResources().getDimension(
				R.dimen.quickplay_offset);
		// A measure spec packs mode and size into one int, so subtracting pixels lowers only the
		// size while the size is at least the offset.
		int newHeight = heightMeasureSpec - offset;
		super.onMeasure(widthMeasureSpec, newHeight);
	}
}
