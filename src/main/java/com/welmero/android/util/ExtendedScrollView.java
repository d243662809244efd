/*
 * Scroll view that, on each scroll change, calls the top listener when the offset is exactly 0 and
 * the bottom listener otherwise, before ScrollView handles the change. Both fire on every
 * qualifying event, not once.
 */
package com.welmero.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ExtendedScrollView extends ScrollView {
	/**
	 * 
	 * Interface definition to be invoked when the view is scrolled
	 * away from the top.
	 */
	public static interface OnBottomReachedListener {
		/**
		 * Called when the scroll position is not at the top.
		 */
		public abstract void onBottomReached();
	}
	public static interface OnTopReachedListener {
		/**
		 * 
		 * Called when the scroll position reach to top.
		 */
		public abstract void onTopReached();
	}
	OnBottomReachedListener mBottomReachedListener;
	OnTopReachedListener mTopReachedListener;

	public ExtendedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// Requires a child; with none, getChildAt returns null and getBottom throws
		// NullPointerException.
		View view = getChildAt(getChildCount() - 1);
		int diff = (view.getBottom() - (getHeight() + getScrollY()));
		// When the offset is 0 but no top listener is set, the else branch runs and the bottom
		// listener is called even at the top. At any offset above 0 it is called on every scroll
		// step.
		if (getScrollY() == 0 && mTopReachedListener != null){
			mTopReachedListener.onTopReached();
		}
		else if (mBottomReachedListener != null){
			mBottomReachedListener.onBottomReached();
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
