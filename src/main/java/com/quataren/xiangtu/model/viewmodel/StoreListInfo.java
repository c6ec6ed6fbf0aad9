/*
 * Gathers the data about one store in a single flat object: identity and owner IDs, names, scores,
 * flags, location, audit and contact details, share texts, and lists of activities, gallery items,
 * goods, coaches, videos, services, modules and class relations. Every scalar is a String, so
 * counts, scores, prices, coordinates and yes/no flags arrive as text and whoever uses them must
 * parse them. No method computes or validates anything; each getter returns exactly what its
 * setter stored, the same list reference included, and every field is null until set.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.StoreModuleInfo;
import com.quataren.xiangtu.model.StoreServiceInfo;
import com.quataren.xiangtu.model.VideoInfo;

import java.util.List;

/**
 * 店铺列表实体类
 */
public class StoreListInfo {

    /**
     * Main key of the entry; businessID, userID and storeBrandID are held separately, and nothing
     * here keeps them consistent with it.
     */
    private String storeID; // 店铺ID
    private String userID;
    private String businessID; // 商家ID
    private String storeName; // 店铺名称
    private String storeTypeID; //  店铺类型
    private String storeClassImg; //店铺分类Logo
    /**
     * Scores are text, so averaging or sorting them needs parsing, and they stay null until set
     * rather than defaulting to zero.
     */
    private String goodsScore;//商品评分
    /**
     * Both the brand-chain and general-store flags are strings, so callers compare their text; a
     * null flag matches neither value.
     */
    private String isBrandChain; // 是否是品牌连锁
    private String isGeneral;//是否是总店
    private String storeLogo; // 店铺logo
    private String environmentalScore; // 环境评分
    /**
     * Independent of coachCount, which is declared further down; setting one leaves the other
     * unchanged, and neither is derived from the size of coachList.
     */
    private String coachNum; // 教练人数
    private String storeTypeName;// 店铺类型名称
    private String brandName;//品牌名称
    private String detailAddress;
    /**
     * Stored as given; nothing here derives it from latitude and longitude, so it can disagree
     * with them if only one side is updated.
     */
    private String distance; // 距离
    // 经度
    private String longitude;
    // 纬度
    private String latitude;
    // 审核状态
    private String auditState;
    // 审核时间
    private String auditTime;
    // 平台公告
    private String platformPublicContent;
    // 是否收藏
    private String isCollect;


    /**
     * 优惠券数量
     */
    private String coupomNum;

    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 服务图片
     */
    private String serviceImg;

    /**
     * 额外返回数据
     */
    private String footprintID; //足迹ID
    /**
     * Goes with footprintID as extra returned data; both are plain strings, and no link to storeID
     * is enforced.
     */
    private String keyID;//常用ID

    /**
     * 我的收藏店铺
     */
    // 经营时间
    private String businessHours;
    // 联系方式
    private String telphoneNumber;
    // 计量单位
    private String measure;
    //  店主姓名
    private String consignee;
    //  城市ID
    private String cityID;
    //  城市名称
    private String cityName;
    //  最多容纳人数
    private String maxPersons;
    //  失败原因
    private String noPassReason;

    /**
     * 结算方式
     */
    private String settlementType;

    /**
     * 省id
     */
    private String provinceID;
    /**
     * 区县Id
     */
    private String districtID;


    // 代金券
    private List<StoreActivityInfo> activityList;

    // 店铺相册
    private List<GalleryInfo> storeGalleryList;

    // 店铺课程
    private List<StoreGoodsInfo> goodsList;

    // 店铺教练
    private List<StoreCoachInfo> coachList;

    // 店铺视频
    private List<VideoInfo> videoList;

    // 店铺服务
    private List<StoreServiceInfo> storeServiceList;

    // 店铺所属场馆
    private List<StoreModuleInfo> modulList;

    // 品牌店铺ID
    private String storeBrandID;

    // 品牌店下所有门店的ID拼接的字符串
    private String moduleIDStr;

    // 所有分类关系表
    private List<StoreClassRelationInfo> storeClassRelationList;
    //店铺分享标题
    private String shareTitle;
    //店铺分享内容
    private String shareContent;
    //店铺分享图片
    private String shareImg;
    //店铺分享链接地址
    private String storeShareUrl;

    /**
     * The four share fields (URL, title, content, image) are independent strings, so anything that
     * reads them must handle any one of them being null.
     */
    public String getStoreShareUrl() {
        return storeShareUrl;
    }

    public void setStoreShareUrl(String storeShareUrl) {
        this.storeShareUrl = storeShareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * Class logo, kept apart from storeLogo, with its own accessor pair.
     */
    public String getStoreClassImg() {
        return storeClassImg;
    }

    public void setStoreClassImg(String storeClassImg) {
        this.storeClassImg = storeClassImg;
    }

    public String getIsGeneral() {
        return isGeneral;
    }

    public void setIsGeneral(String isGeneral) {
        this.isGeneral = isGeneral;
    }

    public String getFootprintID() {
        return footprintID;
    }

    public void setFootprintID(String footprintID) {
        this.footprintID = footprintID;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    /**
     * The accessors for coachCount come before the field itself, which Java allows because a field
     * can be declared anywhere in the class body.
     */
    public String getCoachCount() {
        return coachCount;
    }

    public void setCoachCount(String coachCount) {
        this.coachCount = coachCount;
    }

    // 教练数
    private String coachCount;
    /**
     * 最低价格
     */
    private String minPrice;
    /**
     * 已售数量或约课人数
     */
    private String saleNum;


    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreTypeID() {
        return storeTypeID;
    }

    public void setStoreTypeID(String storeTypeID) {
        this.storeTypeID = storeTypeID;
    }

    public String getIsBrandChain() {
        return isBrandChain;
    }

    public void setIsBrandChain(String isBrandChain) {
        this.isBrandChain = isBrandChain;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getEnvironmentalScore() {
        return environmentalScore;
    }

    public void setEnvironmentalScore(String environmentalScore) {
        this.environmentalScore = environmentalScore;
    }

    public String getCoachNum() {
        return coachNum;
    }

    public void setCoachNum(String coachNum) {
        this.coachNum = coachNum;
    }

    public String getStoreTypeName() {
        return storeTypeName;
    }

    public void setStoreTypeName(String storeTypeName) {
        this.storeTypeName = storeTypeName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    /**
     * Audit state, audit time and noPassReason are separate strings, so a failed state does not by
     * itself carry its reason.
     */
    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    /**
     * Returns the list reference as it was set, so adding to it changes this object's gallery; it
     * is null until set.
     */
    public List<GalleryInfo> getStoreGalleryList() {
        return storeGalleryList;
    }

    public void setStoreGalleryList(List<GalleryInfo> storeGalleryList) {
        this.storeGalleryList = storeGalleryList;
    }

    /**
     * City, province and district each have an ID field, but only the city also has a name field
     * here.
     */
    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }


    public String getTelphoneNumber() {
        return telphoneNumber;
    }

    public void setTelphoneNumber(String telphoneNumber) {
        this.telphoneNumber = telphoneNumber;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMaxPersons() {
        return maxPersons;
    }

    public void setMaxPersons(String maxPersons) {
        this.maxPersons = maxPersons;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Each entry is a StoreClassRelationInfo with a relation ID plus a class ID and name, so one
     * store can list several classes.
     */
    public List<StoreClassRelationInfo> getStoreClassRelationList() {
        return storeClassRelationList;
    }

    public void setStoreClassRelationList(List<StoreClassRelationInfo> storeClassRelationList) {
        this.storeClassRelationList = storeClassRelationList;
    }

    /**
     * A single string built from several module IDs; this class neither builds it nor checks its
     * format, so splitting it is up to the caller.
     */
    public String getModuleIDStr() {
        return moduleIDStr;
    }

    public void setModuleIDStr(String moduleIDStr) {
        this.moduleIDStr = moduleIDStr;
    }

    /**
     * Brand-level ID, kept apart from storeID and sitting alongside the brandName and isBrandChain
     * fields.
     */
    public String getStoreBrandID() {
        return storeBrandID;
    }

    public void setStoreBrandID(String storeBrandID) {
        this.storeBrandID = storeBrandID;
    }

    public List<StoreServiceInfo> getStoreServiceList() {
        return storeServiceList;
    }

    public void setStoreServiceList(List<StoreServiceInfo> storeServiceList) {
        this.storeServiceList = storeServiceList;
    }

    /**
     * Holds StoreModuleInfo entries; nothing checks them against moduleIDStr, so the two can
     * differ.
     */
    public List<StoreModuleInfo> getModulList() {
        return modulList;
    }

    public void setModulList(List<StoreModuleInfo> modulList) {
        this.modulList = modulList;
    }

    public String getGoodsScore() {
        return goodsScore;
    }

    public void setGoodsScore(String goodsScore) {
        this.goodsScore = goodsScore;
    }

    /**
     * Coordinates are strings, so distance math must parse them first; for example "30.5" becomes
     * 30.5, and a null has to be handled.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Longitude and latitude have separate setters that both take plain strings, so passing the
     * values the wrong way round goes unnoticed.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getPlatformPublicContent() {
        return platformPublicContent;
    }

    public void setPlatformPublicContent(String platformPublicContent) {
        this.platformPublicContent = platformPublicContent;
    }

    /**
     * Collection flag held as text, compared by its value rather than tested as a boolean.
     */
    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Coupon count as a string, separate from activityList; nothing checks it against the size of
     * that list.
     */
    public String getCoupomNum() {
        return coupomNum;
    }

    public void setCoupomNum(String coupomNum) {
        this.coupomNum = coupomNum;
    }

    /**
     * A single service name and image, held apart from storeServiceList; neither is derived from
     * the other.
     */
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    /**
     * The goods, coach, video and activity lists are each returned as the very list stored, with
     * no copy and no empty-list default.
     */
    public List<StoreGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<StoreGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public List<StoreCoachInfo> getCoachList() {
        return coachList;
    }

    public void setCoachList(List<StoreCoachInfo> coachList) {
        this.coachList = coachList;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfo> videoList) {
        this.videoList = videoList;
    }

    public List<StoreActivityInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<StoreActivityInfo> activityList) {
        this.activityList = activityList;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    /**
     * Held apart from businessID; nothing checks that the two belong together.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Lowest price as text; comparing such strings directly puts "100" before "99", so parse them
     * to numbers before sorting.
     */
    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Sales or bookings count as text, so totals need parsing; it is null until set, not zero.
     */
    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }
}
