/*
 * Holds one sign-up period of a store: time range, capacity, name, price and id, plus a checked
 * flag used for selection.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 店铺报名期数实体类
 */
public class StoreRegisterDateInfo implements Serializable {
    private String endTime;
    /**
     * maxSignUpNum and price are text, so parse them before comparing or totalling.
     */
    private String maxSignUpNum;
    private String periodsName;
    private String price;
    private String startTime;
    private String storePeriodsID;
    /**
     * checked is the only field with a setter and starts false on a new object.
     */
    private boolean checked;

    public String getEndTime() {
        return endTime;
    }

    public String getMaxSignUpNum() {
        return maxSignUpNum;
    }

    public String getPeriodsName() {
        return periodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStorePeriodsID() {
        return storePeriodsID;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
