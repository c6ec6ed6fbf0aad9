/*
 * Appearance settings for one swipe-menu button. SwipeMenuLayout reads them through
 * package-private getters only while it builds a row, so changes after that have no effect on rows
 * already built.
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：宽度、背景、图标、文字
 */
public class SwipeMenuItem {
    private Context context;
    private int width;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleColor;
    private int titleSize;

    /**
     * The context is used only to resolve the title resource when setTitle is called.
     */
    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * Width in pixels, added to the row's menu width; a row whose items are all 0 wide has no
     * menu.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(int resId) {
        // Resolved at once; without a call the title stays null and no text view is created.
        this.title = context.getString(resId);
    }

    public void setTitleColor(int titleColor) {
        // Unset, it stays 0, which as a color int is fully transparent.
        this.titleColor = titleColor;
    }

    /**
     * @param titleSize 文字大小（sp）
     */
    public void setTitleSize(int titleSize) {
        // A size of 0 or less leaves the TextView's default text size.
        this.titleSize = titleSize;
    }

    int getWidth() {
        return width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }
}
