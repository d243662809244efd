/*
 * Grows or shrinks a view vertically over 400 ms. It scales about a horizontal line set at the
 * index times a quarter of the parent height.
 */
package com.welmero.android.animations;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HomeListAnimation extends Animation {

	private int mYIndex;
	private boolean mShouldExpand;
	private int mPivotY;

	public HomeListAnimation(int yIndex, boolean shouldExpand) {
		mYIndex = yIndex;
		mShouldExpand = shouldExpand;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// Index 2 in an 800 px parent puts the pivot at y=400; integer division drops any
		// remainder.
		mPivotY = ((parentHeight * mYIndex) / 4);
		setDuration(400);
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Matrix m = t.getMatrix();
		// Expanding scales height from 0 to 1, and collapsing scales it from 1 to 0.
		if (mShouldExpand) {
			m.postScale(1.0f, interpolatedTime, 0, mPivotY);
		} else {
			m.postScale(1.0f, (1.0f - interpolatedTime), 0, mPivotY);
		}
	}
}
