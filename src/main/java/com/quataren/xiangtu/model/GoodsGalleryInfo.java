/*
 * Adapts one goods image to IImageBrower so an image viewer can show it. The three URLs come from
 * fields, the type is always "1" with an empty video path, and the GIF check and size lookup are
 * derived from bigImg.
 */
package com.quataren.xiangtu.model;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 商品图片实体类
 */
public class GoodsGalleryInfo implements IImageBrower {
    /**
     * thumbImage() returns this field, which stays null unless assigned, and this class has no
     * setter for it.
     */
    private String thumbImg;
    private String bigImg;
    private String photoID;
    private String sourceImg;

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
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
        return "1";
    }

    @Override
    public String videoPath() {
        return "";
    }

    @Override
    public boolean isGif() {
        // The null check guards both tests. The suffix test is case-sensitive, so "a.GIF" counts
        // only if the content probe reports a GIF.
        return null != bigImage() && (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage()) || bigImage().endsWith("gif"));
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return HHSoftFileUtils.isHttpUrl(bigImage()) ? ImageUtils.setNetImageSize(bigImage()) : ImageUtils.setLocalImageSize(bigImage());
    }
}
