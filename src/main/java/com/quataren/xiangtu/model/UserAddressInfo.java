/*
 * Holds one saved shipping address: ids for the province, city, district and address record, the
 * city name, street detail, consignee, phone and a default flag, all read-only.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 收货地址实体类
 */
public class UserAddressInfo implements Serializable {
    private String addressDetail;
    /**
     * The region is held as separate ids plus only the city name, so a caller must assemble any
     * full address line itself.
     */
    private String cityID;
    private String cityName;
    private String consignee;
    private String districtID;
    /**
     * isDefault is a text flag; compare it with equals and treat null as not set.
     */
    private String isDefault;
    private String provinceID;
    private String telPhone;
    private String userAddressID;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUserAddressID() {
        return userAddressID;
    }
}
