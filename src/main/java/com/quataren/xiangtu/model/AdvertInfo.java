/*
 * Represents one advert for both banners and ad slots, and also acts as an image-browser item
 * through IImageBrower. The browser methods map onto the image fields, so the same object can feed
 * both ad display and the image browser.
 */
package com.quataren.xiangtu.model;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 广告实体类，轮播图和广告位共用
 */
public class AdvertInfo implements IImageBrower {
    private String advertTitle;
    private String advertType;
    private String bigImg;
    private String keyID;
    private String linkUrl;
    private String sourceImg;
    private String thumbImg;

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }


    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String bigImage() {
        return bigImg;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public String imageType() {
        // Always reports type "1", and videoPath always returns an empty string, so an advert
        // never supplies a video.
        return "1";
    }

    @Override
    public String videoPath() {
        return "";
    }

    @Override
    public boolean isGif() {
        // Returns false when bigImg is null. Otherwise it returns true if the file-type check
        // detects GIF data or the string ends with "gif". For example, "a/b.gif" passes on the
        // suffix alone, while "a/b.GIF" relies on the type check because endsWith is
        // case-sensitive.
        return null != bigImage() && (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage()) || bigImage().endsWith("gif"));
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // Picks the size lookup by whether bigImg is an http URL: a remote image goes through
        // setNetImageSize and anything else goes through setLocalImageSize.
        return HHSoftFileUtils.isHttpUrl(bigImage()) ? ImageUtils.setNetImageSize(bigImage()) : ImageUtils.setLocalImageSize(bigImage());
    }
}
