// Stands in for MPAndroidChart's com.github.mikephil.charting.listener.ChartTouchListener (not
// served by Maven Central): only its gesture kinds, which the BarChart stand-in reports.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {
    /**
     * Four kinds only, while the library's enum also has zoom, rotate, double-tap and long-press
     * kinds.
     */
    public enum ChartGesture {
        NONE, DRAG, FLING, SINGLE_TAP
    }
}
