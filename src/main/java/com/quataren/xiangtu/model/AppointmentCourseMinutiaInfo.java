/*
 * Describes one bookable course session as a serializable set of strings covering the course, the
 * live date, start and end times, capacity, sign-ups, price, creation time and a coach ID. Every
 * value is stored and returned unchanged, so any parsing of times, counts or money happens in the
 * callers.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 活动课程预约列表详情
 */
public class AppointmentCourseMinutiaInfo implements Serializable {

    /**
     * recordID : 1
     * courseID : 2
     * liveDate : 直播日期
     * startTime : 开始时间
     * endTime : 结束时间
     * maxNumber : 招生人数
     * joinedNumber : 已报名人数
     * coursePrice : 课程金额
     * addTime : 添加时间
     */

    private String recordID;
    private String courseID;
    private String liveDate;
    private String startTime;
    private String endTime;
    /**
     * Capacity and sign-up count are both strings, so working out free places, for example 30
     * minus 12 leaving 18, means parsing each one first.
     */
    private String maxNumber;
    private String joinedNumber;
    private String coursePrice;
    private String addTime;
    /**
     * Not listed in the field summary above, but stored and serialized like the other fields.
     */
    private String coachID;

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    /**
     * Start and end times are separate strings, and nothing here checks that the end falls after
     * the start.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getJoinedNumber() {
        return joinedNumber;
    }

    public void setJoinedNumber(String joinedNumber) {
        this.joinedNumber = joinedNumber;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCoachID() {
        return coachID;
    }

    public void setCoachID(String coachID) {
        this.coachID = coachID;
    }
}
