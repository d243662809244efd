/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types.
 */
package com.github.mikephil.charting.components;

import android.content.res.Resources;

/** What every chart component has: an on/off switch and a text size. */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mTextSize = dpToPx(10f);

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** The size in dp, held between 6 and 24 as the library does, and kept in pixels. */
    public void setTextSize(float size) {
        if (size > 24f)
            size = 24f;
        if (size < 6f)
            size = 6f;
        mTextSize = dpToPx(size);
    }

    public float getTextSize() {
        return mTextSize;
    }

    static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
