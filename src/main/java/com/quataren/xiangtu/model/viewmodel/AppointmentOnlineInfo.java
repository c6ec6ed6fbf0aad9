/*
 * Bundles the data for the appointment course home page: course categories, courses and adverts.
 * Each is a list that is set and returned as is.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.AppointmentCourseClassInfo;
import com.quataren.xiangtu.model.AppointmentCourseInfo;

import java.util.List;

/**
 * 预约课程首页基本信息
 */
public class AppointmentOnlineInfo {
    /**
     * The three lists are independent; nothing here ties a course to its category, and each list
     * stays null until its setter is called.
     */
    private List<AppointmentCourseClassInfo> appointmentCourseClassList;
    private List<AppointmentCourseInfo> appointmentCourseList;
    private List<AdvertInfo> advertList;

    public List<AppointmentCourseClassInfo> getAppointmentCourseClassList() {
        return appointmentCourseClassList;
    }

    public void setAppointmentCourseClassList(List<AppointmentCourseClassInfo> appointmentCourseClassList) {
        this.appointmentCourseClassList = appointmentCourseClassList;
    }

    public List<AppointmentCourseInfo> getAppointmentCourseList() {
        return appointmentCourseList;
    }

    public void setAppointmentCourseList(List<AppointmentCourseInfo> appointmentCourseList) {
        this.appointmentCourseList = appointmentCourseList;
    }

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    /**
     * Setters store the caller's list reference, not a copy, so later changes to that list show
     * through this object.
     */
    public void setAdvertList(List<AdvertInfo> advertList) {
        this.advertList = advertList;
    }
}
