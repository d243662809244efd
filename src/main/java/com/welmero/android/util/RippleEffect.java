package com.welmero.android.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Gives a view a touch ripple over its current background: grey for rows and cards, green for
 * the green action buttons. A view that already has a ripple keeps it.
 */
public class RippleEffect {

    private static final int RIPPLE_GREY = Color.parseColor("#33000000");
    private static final int RIPPLE_GREEN = Color.parseColor("#6600A651");

    public static Drawable getRippleBackgroundDrawable(View view) {
        return setRipple(view, RIPPLE_GREY);
    }

    public static Drawable getRippleGreenBackgroundDrawable(View view) {
        return setRipple(view, RIPPLE_GREEN);
    }

    private static Drawable setRipple(View view, int color) {
        if (view == null) {
            return null;
        }
        Drawable background = view.getBackground();
        if (background instanceof RippleDrawable) {
            return background;
        }
        // Without a background the ripple needs a mask to stay inside the view's bounds.
        Drawable mask = background == null ? new ColorDrawable(Color.WHITE) : null;
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), background, mask);
        view.setBackground(ripple);
        return ripple;
    }
}
