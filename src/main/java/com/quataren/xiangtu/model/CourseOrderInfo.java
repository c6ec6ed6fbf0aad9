/*
 * Holds one online course order with its course, coach, pricing and payment details, plus the
 * order's state and countdown, all as read-only strings.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 在线课程订单实体类
 */
public class CourseOrderInfo implements Serializable {
    private String addTime;
    private String coachID;
    /**
     * countown is a plain string. Any timer built from it must parse it, and this class does
     * nothing to keep it current.
     */
    private String countown;
    /**
     * couponAmount, discountAmount, pointsAmount, orderAmount and payAmount are separate strings,
     * and no relation among them is computed here. Totals must be parsed and checked by the
     * caller.
     */
    private String couponAmount;
    private String courseIntroduction;
    private String discountAmount;
    private String headImg;
    private String nickName;
    /**
     * The course ID points at the course, and onlineCoursesOrderID points at this order; the two
     * are not interchangeable.
     */
    private String onlineCoursesID;
    private String onlineCoursesImg;
    private String onlineCoursesName;
    private String onlineCoursesOrderID;
    private String orderAmount;
    private String orderSN;
    /**
     * orderState and payType are code strings compared as text, and nothing here maps them to
     * meanings.
     */
    private String orderState;
    private String payAmount;
    private String payTime;
    private String payType;
    private String pointsAmount;

    public String getAddTime() {
        return addTime;
    }

    public String getCoachID() {
        return coachID;
    }

    public String getCountown() {
        return countown;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnlineCoursesID() {
        return onlineCoursesID;
    }

    public String getOnlineCoursesImg() {
        return onlineCoursesImg;
    }

    public String getOnlineCoursesName() {
        return onlineCoursesName;
    }

    public String getOnlineCoursesOrderID() {
        return onlineCoursesOrderID;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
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

    public String getPointsAmount() {
        return pointsAmount;
    }
}
