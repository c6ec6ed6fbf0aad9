/*
 * Presents one course-comment image to an image viewer through IImageBrower. The URLs come from
 * three fields that have setters, the type is always "1" with an empty video path, and the GIF
 * check and size lookup work from bigImg.
 */
package com.quataren.xiangtu.model;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 在线课程图片实体类
 */
public class OnlineCourseCommentGalleryInfo implements IImageBrower {
    private String bigImg;
    private String sourceImg;
    private String thumbImg;

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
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
        return "1";
    }

    @Override
    public String videoPath() {
        return "";
    }

    @Override
    public boolean isGif() {
        // Returns false for a null bigImg. Otherwise it is true if the content probe reports a GIF
        // or the URL ends with lowercase "gif", as in "/p/a.gif".
        return null != bigImage() && (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage()) || bigImage().endsWith("gif"));
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // An http URL is measured over the network, and anything else, such as "/sdcard/a.png", is
        // read as a local file; set bigImg before calling.
        return HHSoftFileUtils.isHttpUrl(bigImage()) ? ImageUtils.setNetImageSize(bigImage()) : ImageUtils.setLocalImageSize(bigImage());
    }
}
