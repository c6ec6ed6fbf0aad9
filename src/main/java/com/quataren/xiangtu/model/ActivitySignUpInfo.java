/*
 * Holds one person on an activity's sign-up list: when they signed up, their avatar, nickname and
 * user ID, all as read-only strings.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 活动报名人员实体类
 */
public class ActivitySignUpInfo implements Serializable {
    private String addTime;
    private String headImg;
    private String nickName;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }
}
