// Stands in for the maker's kit third/ share item (its share SDK wrapper is not available): one
// entry of the share window (window.HHSoftShareWindow), with its share type, name and icon.
package com.zenvirix.hhsoftsdkkit.third;

/**
 * 分享窗口中的一项
 */
public class HHSoftShareItemInfo {
    private final int itemID;
    /**
     * 分享类型：0微信，1朋友圈，2qq，3qq空间，4微博
     */
    private final int shareType;
    private final int nameResID;
    private final int iconResID;

    public HHSoftShareItemInfo(int itemID, int shareType, int nameResID, int iconResID) {
        this.itemID = itemID;
        this.shareType = shareType;
        this.nameResID = nameResID;
        this.iconResID = iconResID;
    }

    public int getShareType() {
        return shareType;
    }

    public int getNameResID() {
        return nameResID;
    }

    public int getIconResID() {
        return iconResID;
    }
}
