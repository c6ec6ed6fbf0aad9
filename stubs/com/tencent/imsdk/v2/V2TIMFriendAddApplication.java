/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMFriendAddApplication of the Tencent IM SDK: a request to
 * add the user it names as a friend of the logged-in user.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private String userID;
    private int addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
