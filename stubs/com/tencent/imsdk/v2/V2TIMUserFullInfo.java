/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMUserFullInfo of the Tencent IM SDK: a user's IM profile
 * (nickname, avatar, and who may add them as a friend).
 */
package com.tencent.imsdk.v2;

/**
 * Carries only the nickname, the avatar and the friend-adding rule, whereas the SDK's user profile
 * also has fields such as gender, birthday and signature.
 */
public class V2TIMUserFullInfo {
    public static final int V2TIM_FRIEND_ALLOW_ANY = 0;
    public static final int V2TIM_FRIEND_NEED_CONFIRM = 1;
    public static final int V2TIM_FRIEND_DENY_ANY = 2;

    private String userID;
    private String nickName = "";
    private String faceUrl = "";
    private int allowType = V2TIM_FRIEND_ALLOW_ANY;

    // Which fields a caller set, so setSelfInfo changes only those.
    boolean nickSet, faceSet, allowSet;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
        nickSet = true;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        faceSet = true;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
        allowSet = true;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo c = new V2TIMUserFullInfo(userID);
        c.nickName = nickName;
        c.faceUrl = faceUrl;
        c.allowType = allowType;
        return c;
    }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo--->userID:" + userID + ", nickName:" + nickName + ", faceUrl:" + faceUrl
                + ", allowType:" + allowType;
    }
}
