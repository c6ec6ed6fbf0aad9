/*
 * Ordered list of buttons for one row's swipe menu, filled by a SwipeMenuCreator. SwipeMenuLayout
 * lays the buttons out left to right in this order and reports the clicked button's index.
 */
package com.zenvirix.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行左滑后露出的菜单
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list, not a copy.
     */
    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
