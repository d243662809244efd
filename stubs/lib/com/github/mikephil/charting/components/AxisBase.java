/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types.
 */
package com.github.mikephil.charting.components;

/** What both axes have: grid lines and labels that can be switched off. */
public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }
}
