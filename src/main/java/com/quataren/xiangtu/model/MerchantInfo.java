/*
 * Holds a merchant's settlement application: business identity, brand, region ids and coordinates,
 * opening hours, consignee contact, audit state with its rejection text, and two image lists. It
 * exposes getters only and computes nothing. Every scalar is text, and the lists hold GalleryInfo,
 * which must be serializable for this Serializable class to serialize.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家入驻信息实体类
 */
public class MerchantInfo implements Serializable {
    private String addressDesc;
    /**
     * auditState is text, so compare it with equals; noPassReason is a separate field and nothing
     * here ties the two together.
     */
    private String auditState;
    private String brandName;
    private String businessBrandID;
    private String businessHours;
    private String businessID;
    /**
     * Latitude and longitude are strings; parse them to double before any map use, and treat null
     * or blank as no location.
     */
    private String businessLatitude;
    private String businessLogo;
    private String businessLongitude;
    private String businessName;
    private String cityID;
    private String cityName;
    private String consigneeName;
    private String consigneePhone;
    private String districtID;
    /**
     * isBrand is a text flag; brandName and businessBrandID are independent fields and may be null
     * whatever its value.
     */
    private String isBrand;
    /**
     * Either image list can be null, so check before iterating.
     */
    private List<GalleryInfo> lunboList;
    private String noPassReason;
    private String provinceID;
    private List<GalleryInfo> qualificationsList;

    public String getAddressDesc() {
        return addressDesc;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBusinessBrandID() {
        return businessBrandID;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getBusinessLatitude() {
        return businessLatitude;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessLongitude() {
        return businessLongitude;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getIsBrand() {
        return isBrand;
    }

    public List<GalleryInfo> getLunboList() {
        return lunboList;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public List<GalleryInfo> getQualificationsList() {
        return qualificationsList;
    }
}
