/*
 * Describes one video category by ID, name and image, with plain getters and setters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or changing a field changes that ID.
 */
public class VideoTypeInfo implements Serializable {
    private String videoTypeID;
    private String videoTypeName;
    private String videoTypeImg;

    public String getVideoTypeID() {
        return videoTypeID;
    }

    public void setVideoTypeID(String videoTypeID) {
        this.videoTypeID = videoTypeID;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public String getVideoTypeImg() {
        return videoTypeImg;
    }

    public void setVideoTypeImg(String videoTypeImg) {
        this.videoTypeImg = videoTypeImg;
    }
}
