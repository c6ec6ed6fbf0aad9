/*
 * Stand-in for the kit's share content (com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo, which
 * wraps no SDK the project names): what to share, and from which activity.
 */
package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.graphics.Bitmap;

public class HHSoftShareInfo {
    private Activity activity;
    private String shareTitle;
    private String shareDesc;
    private String linkUrl;
    private String imageUrl;
    private String localImagePath;
    private Bitmap thumpBitmap;
    private int qqShareType;
    private int wechatShareType;
    private int weiboShareType;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }

    public void setQqShareType(int qqShareType) {
        this.qqShareType = qqShareType;
    }

    public void setWechatShareType(int wechatShareType) {
        this.wechatShareType = wechatShareType;
    }

    public void setWeiboShareType(int weiboShareType) {
        this.weiboShareType = weiboShareType;
    }
}
