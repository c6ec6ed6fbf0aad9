/*
 * Describes one live broadcast or course session, covering its category, state, host profile,
 * follow and viewer counts, replay data, location and grading labels. It is a mutable,
 * Serializable bean whose fields are all Strings and start as null. Its getters and setters only
 * store and return values, with no derivation or validation between related fields. Fields are
 * grouped loosely by declaration, with several declared after the accessors that use them, which
 * Java permits.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field set changes the computed serial
 * version and makes previously serialized instances unreadable.
 */
public class LiveInfo implements Serializable {
    private String courseID;
    private String typeID;
    private String typeName;                //直播分类
    private String courseClass;
    private String courseClassName;         //考试分类
    private String liveBroadcastState;      //直播状态
    private String isFollow;                //是否已关注
    /**
     * Both counts are declared in one statement as two separate String fields, each with its own
     * getter and setter.
     */
    private String followCount, fansCount;  //关注数 粉丝数
    private String liveUrl;                 //回放地址
    private String liveTime;                //回放时长
    private String liveProfit;              //直播收益
    private String viewersNum;              //历史观看人数
    /**
     * isShowAddress, distance and cityName are stored independently. Setting isShowAddress does
     * not clear or hide distance or cityName, so a caller must check the flag itself before
     * showing them.
     */
    private String isShowAddress;
    private String distance;
    private String cityName;
    private String roomSN;
    /**
     * viewTimes and viewersNum are two separate stored counts. Nothing here keeps them in step or
     * computes one from the other.
     */
    private String  viewTimes;

    public String getStoreGradeName() {
        return storeGradeName;
    }

    public void setStoreGradeName(String storeGradeName) {
        this.storeGradeName = storeGradeName;
    }

    public String getLiveBroadcastID() {
        return liveBroadcastID;
    }

    public void setLiveBroadcastID(String liveBroadcastID) {
        this.liveBroadcastID = liveBroadcastID;
    }

    public String getLiveBroadcastTitle() {
        return liveBroadcastTitle;
    }

    public void setLiveBroadcastTitle(String liveBroadcastTitle) {
        this.liveBroadcastTitle = liveBroadcastTitle;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * storeGradeName, gradeName and platformGradeName are three independent labels. No accessor
     * picks among them using isPlatformCoach, so a caller must do that.
     */
    private String storeGradeName;
    private String liveBroadcastID;
    private String liveBroadcastTitle;      //直播标题
    private String nickName;                //昵称
    private String headImg;                 //头像
    private String liveCoverImg;               //直播封面
    private String userID;

    public String getLiveCoverImg() {
        return liveCoverImg;
    }

    public void setLiveCoverImg(String liveCoverImg) {
        this.liveCoverImg = liveCoverImg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Returns the flag as stored text with no set of allowed values, so null means it was never
     * set.
     */
    public String getIsPlatformCoach() {
        return isPlatformCoach;
    }


    public void setIsPlatformCoach(String isPlatformCoach) {
        this.isPlatformCoach = isPlatformCoach;
    }

    public String getPlatformGradeName() {
        return platformGradeName;
    }

    public void setPlatformGradeName(String platformGradeName) {
        this.platformGradeName = platformGradeName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    /**
     * The coach-related fields are plain text with no link to userID or nickName. A caller must
     * keep them consistent when filling the bean.
     */
    private String isPlatformCoach;
    private String platformGradeName;
    private String gradeName;
    private String coachName;

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * isJoin is a free-form String flag, the same as the flags on GoodsInfo and MakeGroupInfo.
     */
    private String isJoin;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(String viewTimes) {
        this.viewTimes = viewTimes;
    }

    public String getLiveBroadcastState() {
        return liveBroadcastState;
    }

    public void setLiveBroadcastState(String liveBroadcastState) {
        this.liveBroadcastState = liveBroadcastState;
    }

    public String getCourseClass() {
        return courseClass;
    }

    public void setCourseClass(String courseClass) {
        this.courseClass = courseClass;
    }

    public String getCourseClassName() {
        return courseClassName;
    }

    public void setCourseClassName(String courseClassName) {
        this.courseClassName = courseClassName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveProfit() {
        return liveProfit;
    }

    public void setLiveProfit(String liveProfit) {
        this.liveProfit = liveProfit;
    }

    public String getViewersNum() {
        return viewersNum;
    }

    public void setViewersNum(String viewersNum) {
        this.viewersNum = viewersNum;
    }

    public String getIsShowAddress() {
        return isShowAddress;
    }

    public void setIsShowAddress(String isShowAddress) {
        this.isShowAddress = isShowAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRoomSN() {
        return roomSN;
    }

    public void setRoomSN(String roomSN) {
        this.roomSN = roomSN;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }
}
