// Stands in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (MPAndroidChart
// is not served by Maven Central): holds the axis settings that the BarChart stand-in draws with.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    protected boolean enabled = true;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected int labelCount = 6;
    protected float granularity = 1f;
    protected boolean hasAxisMinimum;
    protected float axisMinimum;
    protected IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Text size in dp, as the library takes it. */
    public void setTextSize(float textSize) {
        // Kept as given with no limit, so getTextSize returns dp, unlike the library, which clamps
        // the size to 6 through 24 and stores pixels.
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setAxisMinimum(float axisMinimum) {
        hasAxisMinimum = true;
        this.axisMinimum = axisMinimum;
    }

    public boolean hasAxisMinimum() {
        return hasAxisMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The set formatter, or whole numbers when none is set. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return String.valueOf((int) value);
    }
}
