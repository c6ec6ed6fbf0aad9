// Stands in for the LiteAV beauty demo module's com.tencent.liteav.demo.beauty.model.TabInfo (not
// served by Maven Central): one tab of the beauty panel.
package com.tencent.liteav.demo.beauty.model;

public class TabInfo {
    private final String tabName;

    public TabInfo(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
