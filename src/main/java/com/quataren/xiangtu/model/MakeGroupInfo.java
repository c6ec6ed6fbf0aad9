/*
 * Describes one open group-buy entry and its participant, with the head image, nickname, user,
 * order, remaining need and time left. It is a mutable bean of String fields that start as null.
 * Several field names match fields on GoodsInfo, whose groupOrderList holds these objects. It does
 * not implement Serializable.
 */
package com.quataren.xiangtu.model;

public class MakeGroupInfo {
    private String groupBuyNum;
    private String headImg;
    private String nickName;
    private String needNum;
    private String userID;
    private String timeDifference;

    public String getIsStartGroupBuyUser() {
        return isStartGroupBuyUser;
    }

    public void setIsStartGroupBuyUser(String isStartGroupBuyUser) {
        this.isStartGroupBuyUser = isStartGroupBuyUser;
    }

    /**
     * A free-form String flag with no set of allowed values in this class. It is declared
     * separately from userID, and nothing here sets it from userID.
     */
    private String isStartGroupBuyUser;



    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * The order ID is stored as given, with no tie to orderID on GoodsInfo even though the name is
     * the same.
     */
    private String orderID;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGroupBuyNum() {
        return groupBuyNum;
    }

    public void setGroupBuyNum(String groupBuyNum) {
        this.groupBuyNum = groupBuyNum;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    private String isJoin;
}
