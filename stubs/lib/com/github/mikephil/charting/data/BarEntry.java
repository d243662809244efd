/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types.
 */
package com.github.mikephil.charting.data;

/** One bar: its value and the index of its x label. */
public class BarEntry {

    private final float mVal;
    private final int mXIndex;

    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
