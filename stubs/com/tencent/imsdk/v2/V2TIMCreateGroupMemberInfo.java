/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo of the Tencent IM SDK: a member to
 * put into a group when it is created.
 */
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
