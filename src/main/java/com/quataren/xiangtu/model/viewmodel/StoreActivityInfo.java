/*
 * Holds one store activity for listing: ID, image, name, joined count and the sign-up start and
 * end times. All are read-only strings, so comparing the sign-up times with the clock needs
 * parsing in the caller, in whatever format the strings use.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 店铺活动实体类
 */
public class StoreActivityInfo implements Serializable {
    private String activityID;
    private String activityImg;
    private String activityName;
    private String joinedCount;
    private String signUpEndTime;
    private String signUpStartTime;

    public String getActivityID() {
        return activityID;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getJoinedCount() {
        return joinedCount;
    }

    public String getSignUpEndTime() {
        return signUpEndTime;
    }

    public String getSignUpStartTime() {
        return signUpStartTime;
    }
}
