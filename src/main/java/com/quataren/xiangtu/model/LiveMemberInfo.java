/*
 * Holds one viewer of a live room: ids, avatar, nickname, reward amount and a follow flag, stored
 * as plain fields.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 直播间观众实体类
 */
public class LiveMemberInfo implements Serializable {
    private String accountID;
    private String headImg;
    private String isFollow;
    private String nickName;
    /**
     * rewardAmount is text, not a number; parse it before summing or sorting.
     */
    private String rewardAmount;
    private String userID;

    public String getAccountID() {
        return accountID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * isFollow has a setter, so the flag can be changed in place on an existing object; it is
     * text, so compare it with equals.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
