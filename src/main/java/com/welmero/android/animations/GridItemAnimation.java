package com.welmero.android.animations;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides grid items up or down by their index times one fourth of the parent
 * height.
 */
public class GridItemAnimation extends Animation {
	private int mStartPosY;
	private int mYIndex;
	private boolean mShouldSlideUp;

	/**
	 * @param yIndex
	 *            what index in the 4x1 grid we are. This determines how far up
	 *            the view should be offset.
	 * @param slideUp
	 *            if the GridItem should be slide up or down.
	 */
	public GridItemAnimation(int yIndex, boolean slideUp) {
		mYIndex = yIndex;
		mShouldSlideUp = slideUp;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// The offset is yIndex quarters of the parent; e.g. index 2 in an 800 px parent gives 400
		// px.
		mStartPosY = ((parentHeight * mYIndex) / 4);
		setDuration(400);
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Matrix m = t.getMatrix();
		// Sliding up starts mStartPosY below and ends in place; sliding down starts in place and
		// ends mStartPosY below.
		if (mShouldSlideUp) {
			m.postTranslate(0.0f, mStartPosY * (1.0f - interpolatedTime));
		} else {
			m.postTranslate(0.0f, mStartPosY * interpolatedTime);
		}
	}
}
