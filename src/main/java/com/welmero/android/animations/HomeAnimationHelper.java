package com.welmero.android.animations;

import android.view.animation.Animation;

/**
 * This class gets translation animations for the Home Screen's grid view case.
 * Depending on which grid item is selected certain grid items will be
 * translated off of the screen.
 */
public class HomeAnimationHelper {

	/**
	 * @param posSelected
	 *            the index of the view that was selected.
	 * @param show
	 *            if the all the grid items should be shown on the screen.
	 * @return the transformations
	 */
	public static Animation[] getAnimations(int posSelected, boolean show) {
		// One entry per grid row; a posSelected outside 0 to 3 leaves all four null.
		Animation[] anims = new Animation[4];
		// The selected row and those above it move up posSelected quarters, bringing it to the
		// top, while rows below move down (3 - posSelected) quarters. With show false items move
		// out; with show true they return from that offset.
		switch (posSelected) {
		case 0:
			anims[0] = new GridAnimation(0f, !show);
			anims[1] = new GridAnimation(0.75f, !show);
			anims[2] = new GridAnimation(0.75f, !show);
			anims[3] = new GridAnimation(0.75f, !show);
			break;
		case 1:
			anims[0] = new GridAnimation(-0.25f, !show);
			anims[1] = new GridAnimation(-0.25f, !show);
			anims[2] = new GridAnimation(0.5f, !show);
			anims[3] = new GridAnimation(0.5f, !show);
			break;
		case 2:
			anims[0] = new GridAnimation(-0.5f, !show);
			anims[1] = new GridAnimation(-0.5f, !show);
			anims[2] = new GridAnimation(-0.5f, !show);
			anims[3] = new GridAnimation(0.25f, !show);
			break;
		case 3:
			anims[0] = new GridAnimation(-0.75f, !show);
			anims[1] = new GridAnimation(-0.75f, !show);
			anims[2] = new GridAnimation(-0.75f, !show);
			anims[3] = new GridAnimation(-0.75f, !show);
			break;
		default:
			break;
		}
		return anims;
	}
}
