/*
 * Slides a view up from below over 400 ms, or over a given duration. It starts pushed down by the
 * parent height minus the given y position and ends at its laid-out place.
 */
package com.welmero.android.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BottomSlideUp extends Animation {
	int yPos;
	int duration;
	int diff;

	public BottomSlideUp(int pos) {
		this(pos, 400);
	}

	public BottomSlideUp(int pos, int d) {
		duration = d;
		yPos = pos;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(duration);
		// For example, a parent height of 1000 and pos 200 give a starting offset of 800 px, which
		// shrinks to 0.
		diff = parentHeight - yPos;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		t.getMatrix().postTranslate(0.0f, (1.0f - interpolatedTime) * diff);
	}
}
