/*
 * Stand-in for com.tencent.qcloud.tim.uikit.component.face.Emoji of Tencent's IM UI kit: one face,
 * its text token (filter, such as "[微笑]"), icon and size. Serializable so recent faces can be
 * stored; the icon is looked up again by its token after reading.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Emoji implements Serializable {
    private String filter;
    private transient Bitmap icon;
    private int width;
    private int height;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Bitmap getIcon() {
        if (icon == null && filter != null) {
            icon = FaceManager.iconOf(filter);
        }
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
