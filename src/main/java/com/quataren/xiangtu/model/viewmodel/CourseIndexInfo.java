/*
 * Bundles the live course home page data: a banner list and two CourseInfo lists, one for
 * categories and one for courses.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.CourseInfo;

import java.util.List;

/**
 *  直播课程页面首页数据信息
 */
public class CourseIndexInfo {
    /**
     * These fields have package-private access, unlike the private fields elsewhere, so other
     * classes in this package can read and write them without the accessors.
     */
    List<AdvertInfo> advertList;//MBanner列表
    /**
     * Categories reuse CourseInfo rather than a category type, so an item's role is known only
     * from the list that holds it.
     */
    List<CourseInfo> onlineCoursesClassList;//课程分类列表
    List<CourseInfo> onlineCoursesList;//课程列表



    public List<CourseInfo> getOnlineCoursesList() {
        return onlineCoursesList;
    }

    public void setOnlineCoursesList(List<CourseInfo> onlineCoursesList) {
        this.onlineCoursesList = onlineCoursesList;
    }

    public List<CourseInfo> getOnlineCoursesClassList() {
        return onlineCoursesClassList;
    }

    public void setOnlineCoursesClassList(List<CourseInfo> onlineCoursesClassList) {
        this.onlineCoursesClassList = onlineCoursesClassList;
    }

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<AdvertInfo> advertList) {
        this.advertList = advertList;
    }
}
