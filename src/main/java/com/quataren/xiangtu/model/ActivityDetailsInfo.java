/*
 * Holds one activity's details, including organizer, schedule, sign-up window, capacity, review
 * state and gallery, as read-only fields. No constructor or setter assigns them, so values come
 * only from something that sets private fields directly, such as deserialization. An unfilled
 * field reads as null.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情实体类
 */
public class ActivityDetailsInfo implements Serializable {
    private String activityClassID;
    private String activityClassName;
    private String activityID;
    private String activityImg;
    /**
     * Null when not filled, so check it before iterating.
     */
    private List<GalleryInfo> activityImgList;
    private String activityIntroduction;
    private String activityName;
    /**
     * auditState is a code string compared as text, and noPassReason carries the matching reason
     * when a review fails.
     */
    private String auditState;
    private String endTime;
    private String headImg;
    private String isBackstage;
    private String isSignUp;
    /**
     * Counts are kept as strings, so comparing joined against maximum or showing the surplus needs
     * parsing first. Parsing fails on null or non-numeric text.
     */
    private String joinedCount;
    private String maximumCount;
    private String nickName;
    private String noPassReason;
    /**
     * The sign-up start and end times are separate from the activity's own start and end times.
     * All four are plain strings, and nothing here parses or orders them.
     */
    private String signUpEndTime;
    private String signUpStartTime;
    private String startTime;
    private String surplusCount;
    private String userID;
    private String userRelation;

    public String getActivityClassID() {
        return activityClassID;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public List<GalleryInfo> getActivityImgList() {
        return activityImgList;
    }

    public String getActivityIntroduction() {
        return activityIntroduction;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsBackstage() {
        return isBackstage;
    }

    public String getIsSignUp() {
        return isSignUp;
    }

    public String getJoinedCount() {
        return joinedCount;
    }

    public String getMaximumCount() {
        return maximumCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getSignUpEndTime() {
        return signUpEndTime;
    }

    public String getSignUpStartTime() {
        return signUpStartTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSurplusCount() {
        return surplusCount;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserRelation() {
        return userRelation;
    }
}
