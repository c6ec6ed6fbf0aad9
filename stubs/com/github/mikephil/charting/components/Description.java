// Stands in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served
// by Maven Central): the chart's corner text, of which the callers only switch the display.
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike the library's Description, whose text the chart draws in a corner.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
