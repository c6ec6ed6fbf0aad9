/*
 * Carries one gift record from a live broadcast: who sent which gift, how many, at what price and
 * when. Unlike GoodsInfo and LiveInfo it does not implement Serializable. Its one method besides
 * the accessors, toMsgJsonStr, turns four of the gift fields into a small JSON object string.
 */
package com.quataren.xiangtu.model;

public class LiveGiftInfo {

    /**
     * giftID, giftGIF, giftName and giftImg are the only fields toMsgJsonStr writes out. The
     * sender, count, price and time fields appear only through their getters.
     */
    private String giftID;

    public String getGiftGIF() {
        return giftGIF;
    }

    public void setGiftGIF(String giftGIF) {
        this.giftGIF = giftGIF;
    }

    private String giftGIF;

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getLiveBroadcastGiftID() {
        return liveBroadcastGiftID;
    }

    public void setLiveBroadcastGiftID(String liveBroadcastGiftID) {
        this.liveBroadcastGiftID = liveBroadcastGiftID;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    private String liveBroadcastGiftID;
    private String giftNum;


    private String userID;
    private String headImg;
    private String nickName;

    private String giftImg;
    private String giftName;
    private String giftPrice;

    private String addTime;
    private String anchorNickName;


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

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

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    /**
     * Builds the JSON by plain string concatenation in a fixed key order, with commas between
     * entries and none after the last. Values go between quotes verbatim, and a null field becomes
     * the text null inside quotes. Example: with giftID "7", giftName "Rose", giftImg "a.png" and
     * giftGIF "a.gif", the result is
     * {"giftID":"7","giftName":"Rose","giftImg":"a.png","giftGIF":"a.gif"}. Unset fields would
     * give "giftID":"null" instead.
     */
    public String toMsgJsonStr() {
        String jsonStrs="";
        jsonStrs +=  "\"giftID\":\"" + giftID +"\",";
        jsonStrs +=  "\"giftName\":\"" + giftName +"\",";
        jsonStrs +=  "\"giftImg\":\"" + giftImg +"\",";
        jsonStrs +=  "\"giftGIF\":\"" + giftGIF +"\"";
        return "{"+jsonStrs+"}";
    }


}
