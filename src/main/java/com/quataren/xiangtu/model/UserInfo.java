/*
 * Holds the user record used across the app: login tokens, profile, membership and privacy
 * settings, counters for orders, fans and follows, sport totals, and several lists of adverts,
 * membership prices, system messages, step records and other users. Nothing is computed here;
 * getters return the stored references and setters update single fields in place, so a shared
 * instance reflects edits made anywhere. Every scalar is a String, including counts and flags, so
 * callers parse numbers and compare flags with equals. Because the class is Serializable, every
 * nested element type must be serializable too.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息实体类
 */
public class UserInfo implements Serializable {
    /**
     * This class has no setter for either token, so replacing accessToken or refreshToken means
     * building a new UserInfo.
     */
    private String accessToken;
    private String accountID;
    /**
     * The activity, circle and video privacy fields are read-only text codes; compare them with
     * equals.
     */
    private String activityPrivacyType;
    /**
     * The adverts list may be null, so check it before iterating.
     */
    private List<AdvertInfo> adverlist;
    private String age;
    private String appointmentCourseOrderID;
    private String buyNum; // the mall tab's cart badge reads it from the reply's JSON (no getter)
    private String changeNum;
    private String changePoint;
    private String circlePrivacyType;
    private String cityName;
    /**
     * collectionNum has a setter, so the count can be rewritten in place after a collect or
     * uncollect.
     */
    private String collectionNum;
    private String courseID;
    private String courseName;
    private String discount;
    private String explainContent;
    private String fansNum;
    private String ffNum;
    /**
     * followNum and fansNum are text counters with setters. To record one more follow, parse "10",
     * add one, store "11", and handle a null or blank value.
     */
    private String followNum;
    /**
     * headFrame and headImg have setters, so an avatar change can be applied to the shared object
     * without a reload.
     */
    private String headFrame;
    private String headImg;
    private String height;
    private String hobby;
    /**
     * integral is text with a setter; a points change is written back as text, for example "150"
     * minus 30 is stored as "120".
     */
    private String integral;
    /**
     * isBoundAlipay and isBoundWx are read-only text flags, so a new binding shows up only through
     * a new UserInfo.
     */
    private String isBoundAlipay;
    private String isBoundWx;
    private String isFollowed;
    /**
     * Membership is spread over isMember, memberGrade, memberName, memberExpireTimeStr and
     * memberPriceID. Only memberPriceID has a setter, so only a chosen price plan can be recorded
     * on the existing object.
     */
    private String isMember;
    /**
     * isSetPwd has a setter, so the flag can be changed in place once a password exists.
     */
    private String isSetPwd;
    private String linkUrl;
    private String loginName;
    private String memberExpireTimeStr;
    private String memberGrade;
    private String memberName;
    private String memberPriceID;
    /**
     * Spelled memeberPricelist, and the getter keeps the same spelling, so search for that form
     * when tracing uses.
     */
    private List<MemberShipCardInfo> memeberPricelist;
    /**
     * nickName and loginName have setters, but age, sex, height and weight don't, so edits to
     * those need a new object.
     */
    private String nickName;
    private String platformCoachGradeName;
    private String qrCodeUrl;
    private String refreshToken;
    private String registTime;
    private String sex;
    private String sportGradeName;
    private String startPage;
    private String startTime;
    private String storeCoachGradeName;
    /**
     * sumConsumeCalorie and sumSteps are text totals; parse them before charting, separately from
     * the SportInfo records in userStepsList.
     */
    private String sumConsumeCalorie;
    private String sumSteps;
    /**
     * systemCount is separate from systemList, and nothing here keeps it equal to the list's size.
     */
    private String systemCount;
    private List<SystemMessageInfo> systemList;
    private String toBeComment;
    /**
     * The order counters toBePaid, toBeReceived, toBeComment and toBeRefund are text with setters.
     * After an action, parse, change and write back; for example, "3" less one becomes
     * setToBePaid("2").
     */
    private String toBePaid;
    private String toBeReceived;
    private String toBeRefund;
    private String userFees;
    /**
     * userID has a setter, unlike accountID; the two are distinct fields and nothing here links
     * them.
     */
    private String userID;
    /**
     * userSig has a setter, so a refreshed signature can be stored on the existing object without
     * rebuilding it.
     */
    private String userSig;
    /**
     * Declared as ArrayList, so the getter returns that concrete type and the same instance;
     * changes a caller makes affect this object.
     */
    private ArrayList<SportInfo> userStepsList;
    /**
     * userType is text with a setter; compare it with equals rather than ==, because equal strings
     * are not always the same instance.
     */
    private String userType;
    /**
     * Elements are UserInfo too, so code that walks nested userlist fields recursively must handle
     * null at each level.
     */
    private List<UserInfo> userlist;
    private String videoPrivacyType;
    private String weight;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getActivityPrivacyType() {
        return activityPrivacyType;
    }

    public List<AdvertInfo> getAdverlist() {
        return adverlist;
    }

    public String getAge() {
        return age;
    }

    public String getAppointmentCourseOrderID() {
        return appointmentCourseOrderID;
    }

    public String getChangeNum() {
        return changeNum;
    }

    public String getChangePoint() {
        return changePoint;
    }

    public String getCirclePrivacyType() {
        return circlePrivacyType;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getFfNum() {
        return ffNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIsBoundAlipay() {
        return isBoundAlipay;
    }

    public String getIsBoundWx() {
        return isBoundWx;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMemberExpireTimeStr() {
        return memberExpireTimeStr;
    }

    public String getMemberGrade() {
        return memberGrade;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPriceID() {
        return memberPriceID;
    }

    public void setMemberPriceID(String memberPriceID) {
        this.memberPriceID = memberPriceID;
    }

    public List<MemberShipCardInfo> getMemeberPricelist() {
        return memeberPricelist;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPlatformCoachGradeName() {
        return platformCoachGradeName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getSex() {
        return sex;
    }

    public String getSportGradeName() {
        return sportGradeName;
    }

    public String getStartPage() {
        return startPage;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreCoachGradeName() {
        return storeCoachGradeName;
    }

    public String getSumConsumeCalorie() {
        return sumConsumeCalorie;
    }

    public String getSumSteps() {
        return sumSteps;
    }

    public String getSystemCount() {
        return systemCount;
    }

    public List<SystemMessageInfo> getSystemList() {
        return systemList;
    }

    public String getToBeComment() {
        return toBeComment;
    }

    public void setToBeComment(String toBeComment) {
        this.toBeComment = toBeComment;
    }

    public String getToBePaid() {
        return toBePaid;
    }

    public void setToBePaid(String toBePaid) {
        this.toBePaid = toBePaid;
    }

    public String getToBeReceived() {
        return toBeReceived;
    }

    public void setToBeReceived(String toBeReceived) {
        this.toBeReceived = toBeReceived;
    }

    public String getToBeRefund() {
        return toBeRefund;
    }

    public void setToBeRefund(String toBeRefund) {
        this.toBeRefund = toBeRefund;
    }

    public String getUserFees() {
        return userFees;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public ArrayList<SportInfo> getUserStepsList() {
        return userStepsList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<UserInfo> getUserlist() {
        return userlist;
    }

    public String getVideoPrivacyType() {
        return videoPrivacyType;
    }

    public String getWeight() {
        return weight;
    }
}
