/*
 * Holds one video record: who posted it, its audit state, its counts, the viewer's collect, follow
 * and praise flags, its type tags, and its cover and stream addresses. Nearly every value is a
 * String, counts included, so any arithmetic on them needs parsing first. Only the counts, the
 * three is-flags, playerStatus and shareUserID have setters; the rest can be read but not changed
 * through this class. It implements Serializable with no declared serialVersionUID, so adding or
 * removing a field changes the stream identifier Java computes for it.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频实体类
 */
public class VideoInfo implements Serializable {
    private String accountID;
    private String addTime;
    private String auditState;
    private String broadcastNum;
    private String cityName;
    private String commentNum;
    private String evince;
    private String headImg;
    private String isCollect;
    private String isFollow;
    private String isPraise;
    private String nickName;
    private String noPassReason;
    /**
     * The only numeric field; it stays 0 until setPlayerStatus is called, since nothing else here
     * assigns it.
     */
    private int playerStatus;
    private String praiseNum;
    private String shareNickName;
    private String shareUserID;
    /**
     * Null until assigned; getTypeNameList hands back this same list, so changes a caller makes to
     * it show up in this object.
     */
    private List<VideoTypeInfo> typeNameList;
    private String userID;
    private String videoCoverImg;
    private String videoID;
    private String videoTime;
    private String videoTitle;
    private String videoUrl;

    public String getAccountID() {
        return accountID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getBroadcastNum() {
        return broadcastNum;
    }

    /**
     * Counts are replaced as whole strings; this class does no incrementing or validation of them.
     */
    public void setBroadcastNum(String broadcastNum) {
        this.broadcastNum = broadcastNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getEvince() {
        return evince;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPraise() {
        return isPraise;
    }

    /**
     * The flag is stored exactly as given; this class attaches no meaning to its values.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getShareNickName() {
        return shareNickName;
    }

    public String getShareUserID() {
        return shareUserID;
    }

    public void setShareUserID(String shareUserID) {
        this.shareUserID = shareUserID;
    }

    public List<VideoTypeInfo> getTypeNameList() {
        return typeNameList;
    }

    public String getUserID() {
        return userID;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
