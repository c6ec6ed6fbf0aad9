/*
 * Holds a friend's profile, follow counts and relation fields. Only isFollow and remarks have
 * setters, so a caller can change follow state or remarks on this instance in place. All other
 * fields keep their loaded values.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 好友信息实体类
 */
public class FriendInfo implements Serializable {
    private String accountID;
    private String age;
    /**
     * circlePrivacyType is a code string that this class does not interpret.
     */
    private String circlePrivacyType;
    private String followCount;
    private String followedCount;
    private String headImg;
    private String height;
    private String isFollow;
    private String nickName;
    /**
     * remarks is separate from nickName, so setting it never changes what getNickName returns.
     */
    private String remarks;
    private String sex;
    private String userID;
    private String weight;

    public String getAccountID() {
        return accountID;
    }

    public String getAge() {
        return age;
    }

    public String getCirclePrivacyType() {
        return circlePrivacyType;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeight() {
        return height;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSex() {
        return sex;
    }

    public String getUserID() {
        return userID;
    }

    public String getWeight() {
        return weight;
    }
}
