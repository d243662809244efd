package com.welmero.android.animations;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class GridItemReverseAnimation extends Animation {

	private int mYIndex;
	private boolean mShouldSlideDown;
	// used to determine if parent list is opening
	private boolean mIsListOpening;
	private int mTranslateAmount;

	/**
	 * @param yIndex
	 *            what index in the 4x1 grid we are and therefore how far to
	 *            translate the item
	 * @param slideDown
	 *            if the item should slide down towards the bottom of the
	 *            parent rather than up.
	 * @param isListOpening
	 *            if the parent list is opening.
	 */
	public GridItemReverseAnimation(int yIndex, boolean slideDown,
			boolean isListOpening) {
		mYIndex = yIndex;
		mShouldSlideDown = slideDown;
		mIsListOpening = isListOpening;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		if (mShouldSlideDown) {
			// Distance to the parent's bottom in quarter rows; e.g. index 1 of 800 px gives 3 *
			// 800 / 4 = 600 px.
			mTranslateAmount = (4 - mYIndex) * parentHeight / 4;
		} else {
			// Moves up by yIndex whole parent heights; index 0 does not move.
			mTranslateAmount = (-mYIndex) * parentHeight;
		}
		// Fill after keeps the item at its end offset once done. No duration is set here.
		setFillAfter(true);
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Matrix m = t.getMatrix();
		m.postTranslate(0.0f, mTranslateAmount * interpolatedTime);
	}

}
