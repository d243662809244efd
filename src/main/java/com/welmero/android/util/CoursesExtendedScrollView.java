/*
 * Scroll view that, on each scroll change, calls a top listener while the vertical offset is 600
 * pixels or less and otherwise may call a bottom listener, then lets ScrollView handle the change.
 * The callbacks repeat on every scroll event rather than once per arrival.
 */
package com.welmero.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CoursesExtendedScrollView extends ScrollView {
	/**
	 * Interface definition to be invoked when the view is scrolled
	 * away from the top region.
	 */
	public static interface OnBottomReachedListener {
		/**
		 * Called when the scroll position is past the top region.
		 */
		public void onBottomReached();
	}
	public static interface OnTopReachedListener {
		/**
		 * Called when the scroll position is within the top region.
		 */
		public void onTopReached();
	}

	OnBottomReachedListener mBottomReachedListener;
	OnTopReachedListener  mTopReachedListener;
	public CoursesExtendedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CoursesExtendedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoursesExtendedScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// Needs at least one child: with none, getChildAt returns null and getBottom throws.
		View view = getChildAt(getChildCount() - 1);
		int diff = (view.getBottom() - (getHeight() + getScrollY()));

		// If the offset is 600 or less but no top listener is set, control falls to the else
		// branch, so the bottom listener can fire near the top.
		if (getScrollY() <= 600 && mTopReachedListener != null){
			mTopReachedListener.onTopReached();
		}
		else{
			// diff is the distance from the viewport's bottom to the last child's bottom, and the
			// bottom listener fires unless it is exactly 600. For example, with a child bottom of
			// 3000 and a height of 1000, scrollY 800 gives 1200, which fires; scrollY 1400 gives
			// 600, which does not.
			if (diff != 600) {
				if (mBottomReachedListener != null) {
					mBottomReachedListener.onBottomReached();
				}
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public OnBottomReachedListener getOnBottomReachedListener() {
		return mBottomReachedListener;
	}

	public void setOnBottomReachedListener(
			OnBottomReachedListener onBottomReachedListener) {
		mBottomReachedListener = onBottomReachedListener;
	}
	public OnTopReachedListener getOnTopReachedListener() {
		return mTopReachedListener;
	}

	public void setOnTopReachedListener(
			OnTopReachedListener onTopReachedListener) {
		mTopReachedListener = onTopReachedListener;
	}
}
