/*
 * Plain data holder for one appointment course category: an ID, a name and an image value, each
 * stored as a string and exposed through matching getter and setter pairs with no checks.
 */
package com.quataren.xiangtu.model;

/**
 * 预约课程分类
 */
public class AppointmentCourseClassInfo {

    /**
     * appointmentCourseClassID : 1
     * appointmentCourseClassName : 名称
     * appointmentCourseClassImg : 图片
     */

    private String appointmentCourseClassID;
    private String appointmentCourseClassName;
    private String appointmentCourseClassImg;

    /**
     * The ID stays a string, so comparisons between categories need equals rather than ==, and no
     * numeric parsing happens here.
     */
    public String getAppointmentCourseClassID() {
        return appointmentCourseClassID;
    }

    public void setAppointmentCourseClassID(String appointmentCourseClassID) {
        this.appointmentCourseClassID = appointmentCourseClassID;
    }

    public String getAppointmentCourseClassName() {
        return appointmentCourseClassName;
    }

    public void setAppointmentCourseClassName(String appointmentCourseClassName) {
        this.appointmentCourseClassName = appointmentCourseClassName;
    }

    public String getAppointmentCourseClassImg() {
        return appointmentCourseClassImg;
    }

    public void setAppointmentCourseClassImg(String appointmentCourseClassImg) {
        this.appointmentCourseClassImg = appointmentCourseClassImg;
    }
}
