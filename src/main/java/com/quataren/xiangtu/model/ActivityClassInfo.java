/*
 * Holds one activity category as plain string values behind getter and setter pairs, with no logic
 * of its own. Its child list uses this same type, so a single instance can carry a nested tree of
 * categories, and the coach flag travels alongside the category data.
 */
package com.quataren.xiangtu.model;

import java.util.List;

/**
 * 类的描述
 */
public class ActivityClassInfo {
    /**
     * activityClassID : 活动分类ID
     * activityClassName : 活动分类名称
     * activityClassImg : 活动分类图片
     * activityClassList : 二级类
     */

    private String activityClassID;
    private String activityClassName;
    private String activityClassImg;
    /**
     * Null until set, because no default list is created, so code walking the tree must check each
     * level for null.
     */
    private List<ActivityClassInfo> activityClassList;
    /**
     * isCoach : 是否为教练 0 不是 1 是
     */

    private String isCoach;

    public String getActivityClassID() {
        return activityClassID;
    }

    public void setActivityClassID(String activityClassID) {
        this.activityClassID = activityClassID;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public String getActivityClassImg() {
        return activityClassImg;
    }

    public void setActivityClassImg(String activityClassImg) {
        this.activityClassImg = activityClassImg;
    }

    public List<ActivityClassInfo> getActivityClassList() {
        return activityClassList;
    }

    public void setActivityClassList(List<ActivityClassInfo> activityClassList) {
        this.activityClassList = activityClassList;
    }

    public String getIsCoach() {
        return isCoach;
    }

    public void setIsCoach(String isCoach) {
        this.isCoach = isCoach;
    }
}
