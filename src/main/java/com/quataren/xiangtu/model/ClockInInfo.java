/*
 * Stores one clock-in entry as four strings: an ID, a name, an image and the time it was added. It
 * is serializable, and each accessor reads or writes its field directly.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 打卡实体类
 */
public class ClockInInfo implements Serializable {

    /**
     * clockInName : 标题
     * clockInImg : 图片
     */

    private String clockInID;
    private String clockInName;
    private String clockInImg;
    private String addTime;

    /**
     * The ID and add time are not described in the field summary above but are kept the same way
     * as the others.
     */
    public String getClockInID() {
        return clockInID;
    }

    public void setClockInID(String clockInID) {
        this.clockInID = clockInID;
    }

    public String getClockInName() {
        return clockInName;
    }

    public void setClockInName(String clockInName) {
        this.clockInName = clockInName;
    }

    public String getClockInImg() {
        return clockInImg;
    }

    public void setClockInImg(String clockInImg) {
        this.clockInImg = clockInImg;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
