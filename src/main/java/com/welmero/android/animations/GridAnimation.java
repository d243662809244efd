package com.welmero.android.animations;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * An animation used to translate the grid up or down by a set fraction of the
 * parent grid height.
 */
public class GridAnimation extends Animation {

	private boolean mIncremental;
	private float mFractionOfParent;
	private int mAmount;

	/**
	 * @param fractionOfParent
	 *            a value from -1 to 1 that represents a fraction of the parent
	 *            view the grid should be translated by. A positive fraction
	 *            results in the grid translating down. A negative fraction
	 *            results in the grid translating up.
	 * @param incremental
	 *            if the interpolated time should be used to scale the amount of
	 *            translation.
	 */
	public GridAnimation(float fractionOfParent, boolean incremental) {
		mFractionOfParent = fractionOfParent;
		mIncremental = incremental;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// Worked out here because the parent height is only known at initialize; e.g. 0.75 of an
		// 800 px parent gives 600 px.
		mAmount = (int) (parentHeight * mFractionOfParent);
		setDuration(400);
		setInterpolator(new LinearInterpolator());
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		float y = 0f;
		if (mIncremental) {
			// Incremental moves from 0 out to mAmount; otherwise the grid returns from mAmount to
			// 0.
			y = (float) mAmount * interpolatedTime;
		} else {
			y = (float) mAmount * (1.0f - interpolatedTime);
		}
		// setTranslate replaces the matrix rather than adding to it.
		t.getMatrix().setTranslate(0f, y);

	}
}
