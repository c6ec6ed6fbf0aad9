// Stands in for MPAndroidChart's com.github.mikephil.charting.data.BarData (not served by Maven
// Central): the data sets a BarChart draws and the bar width, as a share of one x step.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        // A fixed-size list over the arguments, while the library's BarData also takes sets later
        // through addDataSet.
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
