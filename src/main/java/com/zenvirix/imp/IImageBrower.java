/*
 * Implementers supply the image addresses, video path, GIF flag and size that the image viewer
 * reads for each item.
 */
package com.zenvirix.imp;

import java.io.Serializable;
import java.util.Map;

/**
 * 可以浏览大图的图片信息；图片集合通过Intent传给图片浏览页，所以可序列化
 */
public interface IImageBrower extends Serializable {

    String thumbImage();

    String bigImage();

    String sourceImage();

    /**
     * @return 1：图片 2：视频
     */
    String imageType();

    String videoPath();

    boolean isGif();

    Map<String, Integer> widthAndHeight();
}
