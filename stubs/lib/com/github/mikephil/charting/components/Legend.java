/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types.
 */
package com.github.mikephil.charting.components;

/** The chart's legend: only its on/off switch is used. */
public class Legend extends ComponentBase {
}
