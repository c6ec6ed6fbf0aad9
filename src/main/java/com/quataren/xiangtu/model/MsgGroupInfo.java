/*
 * Holds a chat group's profile and the current user's relation to it: name, description, notice,
 * images, QR code, join flag, role and a member list. Name, description, notice and thumbnail have
 * setters, so an existing object can be patched after an edit, while all other fields are
 * read-only. The member list's elements must stay Serializable for the object to serialize.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群组实体类
 */
public class MsgGroupInfo implements Serializable {
    /**
     * distance is text; parse it before sorting by it numerically.
     */
    private String distance;
    private String groupDesc;
    private String groupID;
    private String groupName;
    private String groupNotice;
    private String groupSN;
    private String headImg;
    private String isJoin;
    /**
     * The member list may be null, and memberNum is a separate field that nothing here keeps equal
     * to its size.
     */
    private List<MsgGroupMember> memberList;
    private String memberNum;
    private String nickName;
    private String qrCode;
    /**
     * roleType and isJoin are text flags; compare them with equals and handle null.
     */
    private String roleType;
    private String thumbImg;
    private String userID;

    public String getDistance() {
        return distance;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public String getGroupSN() {
        return groupSN;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public List<MsgGroupMember> getMemberList() {
        return memberList;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getUserID() {
        return userID;
    }
}
