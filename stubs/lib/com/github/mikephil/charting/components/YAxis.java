/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types.
 */
package com.github.mikephil.charting.components;

/** A value axis (left or right of the chart). */
public class YAxis extends AxisBase {

    private boolean mStartAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }
}
