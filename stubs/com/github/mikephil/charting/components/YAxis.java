// Stands in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served by
// Maven Central): the y axis settings of one side of the chart.
package com.github.mikephil.charting.components;

/**
 * Adds nothing to AxisBase, unlike the library's YAxis with its side, inversion and spacing
 * settings.
 */
public class YAxis extends AxisBase {
}
