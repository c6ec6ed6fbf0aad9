/*
 * Models an order being submitted, grouped by business: one object holds a business's goods list,
 * delivery and pickup choices, coupon, address and price strings, and businessList can hold
 * further objects of the same type. The static SpliceShopCarIDStr walks a list of these objects
 * alongside a parallel list of check boxes. It flattens each business into one text segment of
 * cart IDs, logistics type, box state, coupon ID, address ID and memo. Every other member is a
 * plain getter or setter, and all money, rate and count values are kept as strings.
 */
package com.quataren.xiangtu.model;

import android.widget.CheckBox;

import java.util.List;

public class OrderCommitInfo {
    /**
     * Goods of this business. SpliceShopCarIDStr reads each item's cart ID from this list, so it
     * must be non-null for every object passed there.
     */
    private List<GoodsInfo> goodsInfoList;
    private String businessID;//商家ID
    private String businessName;//商户名称

    private String goodsID;
    private String goodsName;
    private String goodsImg;
    private String firstSpecificationName;// 第一种商品规格
    private String firstSpecificationValueName;// 第一种商品规格值
    private String secondSpecificationName;// 第二种商品规格
    private String secondSpecificationValueName;// 第二种商品规格值
    private String goodsType;// 商品类型
    private String memberPrice;// 当前会员商品价格
    private String limitAmount;
    private String limitNum;
    private String logisticsType;//物流类型
    private String raiseAmount;//配送费增加额
    private String startAmount;//起步价
    private String goodsCityID;//货物区域
    private String businessCityID;//商家货物区域

    /**
     * Prices, rates and amounts from here down are all strings, so any arithmetic needs parsing by
     * the caller. Nothing in this class keeps orderPrice, goodsTotalPrice, logisticsFees and
     * actualPay consistent with one another.
     */
    private String cityID;//区域ID
    private String discountRate;//优惠率
    private String pointAmount;//积分抵现额度
    private String actualPay;//实际支付

    private String userPoint;//用户积分
    private String point;
    private String pointMoneyRate;//积分抵现比例
    private String logisticsFees;//物流价格
    private String orderPrice;//订单总价
    private String goodsTotalPrice;//商品的总价格

    private String isLogistics;
    /**
     * Nests objects of this same type, so one object can act as a container of per-business
     * entries, each of which can be passed to SpliceShopCarIDStr.
     */
    private List<OrderCommitInfo> businessList;
    /**
     * Starts as "0", so a business with no coupon chosen still writes 0 in the coupon slot of the
     * spliced string.
     */
    private String userCouponID = "0"; // 用户优惠券ID
    /**
     * Starts as "0.00" so it can be shown or parsed before any coupon is applied.
     */
    private String couponAmount = "0.00";	// 优惠券额度
    private String couponNum;
    private String isDelivery; //是否到家政自提

    /**
     * deliveryGoodsList and notDeliveryGoodsList are separate from goodsInfoList. Nothing here
     * fills one from another, and only goodsInfoList feeds the spliced string.
     */
    private List<GoodsInfo> deliveryGoodsList; //到家政自提商品列表
    private List<GoodsInfo> notDeliveryGoodsList; //非到家政自提商品列表

    /**
     * isPickup and the pickup contact, phone, address and coordinate fields are stored as given.
     * The spliced string carries none of them.
     */
    private String isPickup; //是否到店自提
    private String pickupConsignee; //到店取货提货人
    private String pickupTel; //到店取货提货人电话
    private String pickupAddress; //到店取货提货地址
    private String pickupAddressLongitude; //到店取货提货地址经度
    private String pickupAddressLatitude; //到店取货提货地址纬度

    private String userAddressID;
    private String consignee;
    private String telphone;
    private String userCityID;
    private String addressDetail;
    /**
     * Starts as "", so an unset memo adds nothing after the last & rather than the text null.
     */
    private String memo = "";

    /**
     * 拼接ShopCartIDStr
     */
    public static StringBuilder SpliceShopCarIDStr(List<OrderCommitInfo> orderCommitInfoList, List<CheckBox> cbList){
        // Builds one segment per business and joins the segments with |. Each segment is the
        // business's cart IDs joined by commas, then the logistics type, box flag, coupon ID,
        // address ID and memo, separated by &. For example, take two businesses: the first has
        // carts 11 and 12, type 1, box checked, default coupon, address 5 and an empty memo; the
        // second has cart 20, type 2, box unchecked, coupon 7, address 5 and memo hi. Together
        // they give 11,12&1&1&0&5&|20&2&0&7&5&hi. An empty list gives an empty builder.
        StringBuilder shopCarIDStr =  new StringBuilder();
        for (int i = 0; i < orderCommitInfoList.size(); i++) {
            // A business with an empty goods list writes no IDs, so its segment begins directly
            // with &.
            for (int j = 0; j < orderCommitInfoList.get(i).getGoodsInfoList().size(); j++) {
                // The comma goes before every ID except the first, so there is no leading or
                // trailing comma.
                if (j != 0) { shopCarIDStr.append(","); }
                shopCarIDStr.append(orderCommitInfoList.get(i).getGoodsInfoList().get(j).getCartID());
            }
            // cbList is read by the same index i as the order list, so box i must belong to
            // business i and cbList needs at least as many entries. Both branches of the ternary
            // print one digit, 1 when checked and 0 otherwise. A null field here is written as the
            // text null, since StringBuilder.append does that for null.
            shopCarIDStr.append("&").append(orderCommitInfoList.get(i).getLogisticsType()).append("&")
                    .append(cbList.get(i).isChecked() ? "1" : 0).append("&")
                    .append(orderCommitInfoList.get(i).getUserCouponID()).append("&")
                    .append(orderCommitInfoList.get(i).getUserAddressID()).append("&")
                    .append(orderCommitInfoList.get(i).getMemo());
            // The separator is skipped after the last segment, so the result never ends with |.
            if (i != orderCommitInfoList.size() - 1) {shopCarIDStr.append("|");}
        }
        // Returns the builder rather than a String, so the caller can keep appending before
        // calling toString.
        return shopCarIDStr;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPickupAddressLongitude() {
        return pickupAddressLongitude;
    }

    public void setPickupAddressLongitude(String pickupAddressLongitude) {
        this.pickupAddressLongitude = pickupAddressLongitude;
    }

    public String getPickupAddressLatitude() {
        return pickupAddressLatitude;
    }

    public void setPickupAddressLatitude(String pickupAddressLatitude) {
        this.pickupAddressLatitude = pickupAddressLatitude;
    }

    public List<OrderCommitInfo> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<OrderCommitInfo> businessList) {
        this.businessList = businessList;
    }

    public List<GoodsInfo> getDeliveryGoodsList() {
        return deliveryGoodsList;
    }

    public void setDeliveryGoodsList(List<GoodsInfo> deliveryGoodsList) {
        this.deliveryGoodsList = deliveryGoodsList;
    }

    public List<GoodsInfo> getNotDeliveryGoodsList() {
        return notDeliveryGoodsList;
    }

    public void setNotDeliveryGoodsList(List<GoodsInfo> notDeliveryGoodsList) {
        this.notDeliveryGoodsList = notDeliveryGoodsList;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    /**
     * The same address ID getter is called for every business, so each segment of the spliced
     * string carries its own copy.
     */
    public String getUserAddressID() {
        return userAddressID;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }
    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPointMoneyRate() {
        return pointMoneyRate;
    }

    public void setPointMoneyRate(String pointMoneyRate) {
        this.pointMoneyRate = pointMoneyRate;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * Returns "0" until a coupon ID is set. This is the value written into the coupon slot of the
     * spliced string.
     */
    public String getUserCouponID() {
        return userCouponID;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getPickupConsignee() {
        return pickupConsignee;
    }

    public void setPickupConsignee(String pickupConsignee) {
        this.pickupConsignee = pickupConsignee;
    }

    public String getPickupTel() {
        return pickupTel;
    }

    public void setPickupTel(String pickupTel) {
        this.pickupTel = pickupTel;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public void setUserCityID(String userCityID) {
        this.userCityID = userCityID;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getIsLogistics() {
        return isLogistics;
    }

    public void setIsLogistics(String isLogistics) {
        this.isLogistics = isLogistics;
    }

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public String getFirstSpecificationValueName() {
        return firstSpecificationValueName;
    }

    public void setFirstSpecificationValueName(String firstSpecificationValueName) {
        this.firstSpecificationValueName = firstSpecificationValueName;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * Written as the first &-separated field after the cart IDs in each segment of the spliced
     * string.
     */
    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getRaiseAmount() {
        return raiseAmount;
    }

    public void setRaiseAmount(String raiseAmount) {
        this.raiseAmount = raiseAmount;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    /**
     * Read by SpliceShopCarIDStr for every business. If this returns null there, the loop stops
     * with a NullPointerException.
     */
    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getGoodsCityID() {
        return goodsCityID;
    }

    public void setGoodsCityID(String goodsCityID) {
        this.goodsCityID = goodsCityID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getBusinessCityID() {
        return businessCityID;
    }

    public void setBusinessCityID(String businessCityID) {
        this.businessCityID = businessCityID;
    }
}
