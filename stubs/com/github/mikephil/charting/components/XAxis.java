// Stands in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served by
// Maven Central): the x axis settings; labels are drawn below the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Defaults to BOTTOM and is never read by the chart, while the library's XAxis defaults to
     * TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
