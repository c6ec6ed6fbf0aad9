/*
 * Describes one store video by ID, title and cover image, plus praise, play and comment counts,
 * all strings with plain accessors and no defaults.
 */
package com.quataren.xiangtu.model.viewmodel;

/**
 * 店铺视频
 */
public class StoreVideoInfo {
    private String videoID;
    private String videoTitle;
    private String videoCoverImg;
    /**
     * The three counts are text, so adding or sorting them needs parsing; compared as strings, "9"
     * sorts after "10".
     */
    private String praiseNum;
    private String broadcastNum;
    private String commentNum;

    /**
     * Returns whatever was set, null included, since no field has a default.
     */
    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getBroadcastNum() {
        return broadcastNum;
    }

    public void setBroadcastNum(String broadcastNum) {
        this.broadcastNum = broadcastNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
