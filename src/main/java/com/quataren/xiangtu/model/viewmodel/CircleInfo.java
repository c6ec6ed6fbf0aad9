/*
 * Holds one circle post as read back for display: author, text, optional video and cover, a
 * gallery of images, location, linked store, share texts and the first comments. Most values are
 * strings, including the counts, the coordinates and the distance. Only isPraise and praiseCount
 * have setters; every other field is read-only here, and the two list getters return the held
 * lists themselves rather than copies.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子实体类
 */
public class CircleInfo implements Serializable {
    private String address;
    private String clockInImg;
    private String clockInName;
    private String commentCount;
    /**
     * Comments nested in the post use CircleCommentInfo; the list is null until assigned.
     */
    private List<CircleCommentInfo> commentList;
    private String content;
    private String distance;
    private List<GalleryInfo> galleryList;
    private String headImg;
    private String isPraise;
    /**
     * Coordinates are strings, so distance or map use must parse them first, and parsing throws on
     * null or non-numeric text.
     */
    private String lat;
    private String lng;
    /**
     * Carries the same key name as the store link that CircleReleaseReq sends when a post is
     * published.
     */
    private String nearbyMerchantID;
    private String nickName;
    private String praiseCount;
    private String pubTime;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String storeName;
    private String userID;
    private String videoCover;
    private String videoUrl;
    private String wordsID;

    public String getAddress() {
        return address;
    }

    public String getClockInImg() {
        return clockInImg;
    }

    public String getClockInName() {
        return clockInName;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<CircleCommentInfo> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getNearbyMerchantID() {
        return nearbyMerchantID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    /**
     * Replaces the count string as given; keeping it consistent with isPraise is left to the
     * caller.
     */
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserID() {
        return userID;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWordsID() {
        return wordsID;
    }
}
