/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the bar series they belong to. */
public class BarData {

    private final List<String> mXVals;
    private final BarDataSet mDataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }
}
