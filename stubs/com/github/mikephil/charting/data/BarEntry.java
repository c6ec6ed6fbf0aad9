// Stands in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (not served by Maven
// Central): one bar, at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    /**
     * Takes a single y only, while the library's BarEntry also takes stacked values.
     */
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
