/*
 * Holds the friends page data: the friend list plus friend and group counts as strings. The two
 * counts have setters but no getters, so within this class only friendsList can be read back.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.MsgUserRelation;

import java.io.Serializable;
import java.util.List;

/**
 * 好友首页实体类
 */
public class FriendIndexInfo implements Serializable {
    private List<MsgUserRelation> friendsList;
    private String friendNum;
    private String groupNum;

    public List<MsgUserRelation> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<MsgUserRelation> friendsList) {
        this.friendsList = friendsList;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }
}
