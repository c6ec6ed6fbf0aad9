// Stands in for MPAndroidChart's com.github.mikephil.charting.components.Legend (not served by
// Maven Central): the chart's legend, of which the callers only switch the display.
package com.github.mikephil.charting.components;

/**
 * Only a flag here, and the chart never draws a legend, unlike the library.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
