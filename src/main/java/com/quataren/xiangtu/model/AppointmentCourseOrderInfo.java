/*
 * Holds an appointment course order with course details, location, pricing breakdown, payment
 * info, state codes, a QR code string and subjects, all exposed through read-only getters. Two
 * sets of person fields appear, headImg/nickName and userHeadImg/userNickName, and they are kept
 * apart.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预约课程订单实体类
 */
public class AppointmentCourseOrderInfo implements Serializable {
    private String addTime;
    private String appointmentCourseOrderID;
    private String appointmentCourseOrderSN;
    /**
     * Coupon, discount, points deduction, pay amount and total price are separate strings, and no
     * relation between them is computed here. Any total shown or checked must be derived by the
     * caller after parsing each one.
     */
    private String couponAmount;
    private String courseImg;
    private String courseIntroduce;
    private String courseName;
    private String courseNotes;
    private String courseSynopsis;
    private String detailedAddress;
    private String discountAmount;
    private String gradeName;
    private String headImg;
    /**
     * isAudit is a flag string, so code must compare it to the exact text it expects rather than
     * treat it as a boolean.
     */
    private String isAudit;
    /**
     * Latitude and longitude are strings and must be parsed before any map or distance use.
     */
    private String latitude;
    private String liveBroadcastID;
    private String longitude;
    private String nickName;
    /**
     * orderState, orderType and payType are code strings compared as text. This class maps none of
     * them to meanings.
     */
    private String orderState;
    private String orderType;
    private String payAmount;
    private String payTime;
    private String payType;
    private String pointsDeductAmount;
    private String qrCodeUrl;
    private String startTime;
    /**
     * Subjects reuse SubjectInfo and may be null when not filled, so check before iterating.
     */
    private List<SubjectInfo> subjectList;
    private String totalPrice;
    private String userHeadImg;
    private String userNickName;

    public String getAddTime() {
        return addTime;
    }

    public String getAppointmentCourseOrderID() {
        return appointmentCourseOrderID;
    }

    public String getAppointmentCourseOrderSN() {
        return appointmentCourseOrderSN;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNotes() {
        return courseNotes;
    }

    public String getCourseSynopsis() {
        return courseSynopsis;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsAudit() {
        return isAudit;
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

    public String getNickName() {
        return nickName;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPointsDeductAmount() {
        return pointsDeductAmount;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<SubjectInfo> getSubjectList() {
        return subjectList;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserNickName() {
        return userNickName;
    }
}
