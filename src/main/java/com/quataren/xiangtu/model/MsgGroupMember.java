/*
 * Holds one group member: profile fields and member type, plus isSelected and itemType. Those two
 * have setters, so list code can change them in place on the same object.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 群成员实体类
 */
public class MsgGroupMember implements Serializable {
    private String age;
    private String headImg;
    /**
     * isSelected is a String, not a boolean; compare it with equals and treat null as a separate
     * case.
     */
    private String isSelected;
    private String itemType;
    private String memberType;
    private String nickName;
    private String regionName;
    private String sex;
    /**
     * userID has a setter, so a member can be created in code. On such an object age, sex and
     * regionName remain null, since they have no setters.
     */
    private String userID;

    public String getAge() {
        return age;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getSex() {
        return sex;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
