/*
 * One class models both an appointment course and its class time slots, so for any given instance
 * many fields may be unset. Nested lists of the same type hold courses, time slots and the
 * online/offline groupings. A few setters let callers change price, gallery, group time, joined
 * and max numbers, record ID and start time after loading.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预约课程实体类，课程、上课时间段共用
 */
public class AppointmentCourseInfo implements Serializable {
    /**
     * Signed-up, joined and max counts are strings, so comparing them needs parsing, which fails
     * on null or non-numeric text.
     */
    private String alreadySignUpNum;
    private String appointmentCourseID;
    private String appointmentCourseTimeID;
    private String coachID;
    /**
     * Comment items are OnlineCourseCommentInfo, not CourseCommentInfo, and the two types are not
     * interchangeable.
     */
    private List<OnlineCourseCommentInfo> commentList;
    /**
     * Child courses and time slots use this same class, so an element can carry further lists of
     * its own. Code walking them must handle null at each level.
     */
    private List<AppointmentCourseInfo> coureList;
    private List<AppointmentCourseInfo> coureTimeList;
    private String courseClass;
    private String courseID;
    private String courseImg;
    private String courseIntroduce;
    private String courseIntroduceUrl;
    private String courseMode;
    private String courseName;
    private String courseNotes;
    /**
     * Prices and amounts stay as strings, so any sum or comparison must parse them and handle null
     * first.
     */
    private String coursePrice;
    private String courseSynopsis;
    private String detailedAddress;
    private String endTime;
    private String exchangeMoney;
    private List<GalleryInfo> galleryList;
    private String groupTime;
    private String headImg;
    private String isAllow;
    private String isAppointment;
    private String isCollect;
    private String isLive;
    private String isMember;
    private String isOfficial;
    private String joinedNumber;
    private String latitude;
    private String liveBroadcastID;
    private String longitude;
    private String maxNumber;
    private String memberAmount;
    private String nickName;
    /**
     * The offline and online groupings also reuse this type, so one response can split its courses
     * into two lists of the same shape.
     */
    private List<AppointmentCourseInfo> offlineList;
    private List<AppointmentCourseInfo> onLineList;
    private String recordID;
    private String shareUrl;
    private String soldCount;
    private String startTime;
    private String storeGradeName;
    private String storeID;

    public String getAlreadySignUpNum() {
        return alreadySignUpNum;
    }

    public String getAppointmentCourseID() {
        return appointmentCourseID;
    }

    public String getAppointmentCourseTimeID() {
        return appointmentCourseTimeID;
    }

    public String getCoachID() {
        return coachID;
    }

    public List<OnlineCourseCommentInfo> getCommentList() {
        return commentList;
    }

    public List<AppointmentCourseInfo> getCoureList() {
        return coureList;
    }

    public List<AppointmentCourseInfo> getCoureTimeList() {
        return coureTimeList;
    }

    public String getCourseClass() {
        return courseClass;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public String getCourseIntroduceUrl() {
        return courseIntroduceUrl;
    }

    public String getCourseMode() {
        return courseMode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNotes() {
        return courseNotes;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    /**
     * The change applies to this instance only. Because the class is Serializable, the new value
     * is what gets written if the object is serialized later.
     */
    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCourseSynopsis() {
        return courseSynopsis;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExchangeMoney() {
        return exchangeMoney;
    }

    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    /**
     * Replaces the whole gallery list reference; the old list is neither copied nor merged.
     */
    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public String getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsAllow() {
        return isAllow;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public String getJoinedNumber() {
        return joinedNumber;
    }

    /**
     * The joined and max numbers are writable, so a caller can update the capacity figures on this
     * instance without reloading it.
     */
    public void setJoinedNumber(String joinedNumber) {
        this.joinedNumber = joinedNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLiveBroadcastID() {
        return liveBroadcastID;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public List<AppointmentCourseInfo> getOfflineList() {
        return offlineList;
    }

    public List<AppointmentCourseInfo> getOnLineList() {
        return onLineList;
    }

    public String getRecordID() {
        return recordID;
    }

    /**
     * recordID is writable after loading, unlike the other ID fields, which only the loaded data
     * sets.
     */
    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * startTime is writable while endTime is not, so changing a start time here leaves the end
     * time as loaded.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStoreGradeName() {
        return storeGradeName;
    }

    public String getStoreID() {
        return storeID;
    }
}
