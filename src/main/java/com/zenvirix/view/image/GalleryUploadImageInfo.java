/*
 * One image entry for the upload grid, exposed through IImageBrower. It holds thumb, big and
 * source paths, each defaulting to "". Type, GIF and size queries all go through bigImage(), which
 * falls back to the thumb path. An entry whose thumb is "add" is the grid's add-button
 * placeholder.
 */
package com.zenvirix.view.image;

import android.text.TextUtils;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 上传画廊中的一张图片；缩略图为"add"的条目是添加按钮的占位
 */
public class GalleryUploadImageInfo implements IImageBrower {
    private String thumbImage = "";
    private String bigImage = "";
    private String sourceImage = "";

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    @Override
    public String bigImage() {
        // An entry with only a thumb set, for example a server image, reports the thumb for its
        // big image too.
        return TextUtils.isEmpty(bigImage) ? thumbImage : bigImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String imageType() {
        // Every entry reports the same type "1" and an empty video path.
        return "1";
    }

    @Override
    public String videoPath() {
        return "";
    }

    @Override
    public boolean isGif() {
        // GIF when either the file-data check reports GIF or the path ends in "gif"; both checks
        // use bigImage().
        return HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage()) || bigImage().endsWith("gif");
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // Paths starting as http URLs are sized through the network helper; anything else is
        // treated as a local file.
        return HHSoftFileUtils.isHttpUrl(bigImage()) ? ImageUtils.setNetImageSize(bigImage()) : ImageUtils.setLocalImageSize(bigImage());
    }
}
