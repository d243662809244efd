/*
 * Moves a view sideways rather than scaling it. At a linear rate over 250 ms it shifts left or
 * right by 80% of its own width, and it does not keep that offset once it ends.
 */
package com.welmero.android.animations;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class HorizontalScaleAnimation extends Animation {

	private boolean mShouldAnimateLeft;
	private int mWidth;

	public HorizontalScaleAnimation(boolean shouldAnimateLeft) {
		mShouldAnimateLeft = shouldAnimateLeft;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// This is the animated view's own width, so a 300 px view ends 240 px from its start.
		mWidth = width;
		setDuration(250);
		setFillAfter(false);
		setInterpolator(new LinearInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix m = t.getMatrix();
		if (mShouldAnimateLeft) {
			// setTranslate replaces whatever the matrix held rather than adding to it.
			m.setTranslate(-mWidth * interpolatedTime * 0.8f, 0f);
		} else {
			m.setTranslate(mWidth * interpolatedTime * 0.8f, 0f);
		}
	}

}
