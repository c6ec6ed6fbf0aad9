// Stands in for the LiteAV beauty demo module's com.tencent.liteav.demo.beauty.model.ItemInfo (not
// served by Maven Central): one adjustable item of a beauty panel tab.
package com.tencent.liteav.demo.beauty.model;

public class ItemInfo {
    private final String itemName;
    private int itemLevel;

    public ItemInfo(String itemName, int itemLevel) {
        this.itemName = itemName;
        this.itemLevel = itemLevel;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }
}
