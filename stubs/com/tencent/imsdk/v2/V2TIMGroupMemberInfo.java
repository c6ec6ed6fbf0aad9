/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMGroupMemberInfo of the Tencent IM SDK: a group member as
 * named in group tips (ID, nickname and avatar from the member's profile).
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    private final String userID;
    private final String nickName;
    private final String faceUrl;

    V2TIMGroupMemberInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    @Override
    public String toString() {
        return "V2TIMGroupMemberInfo--->userID:" + userID + ", nickName:" + nickName + ", faceUrl:" + faceUrl;
    }
}
