/*
 * Holds a coupon list page: counts of usable, used and expired coupons as text, plus the coupon
 * list itself.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.CouponInfo;

import java.util.List;

/**
 * 优惠券列表信息
 */
public class CouponListInfo {

    /**
     * The three counts are set on their own and nothing here computes them from couponList, so
     * they can differ from the list's size.
     */
    private String noUseNum;//可使用的数量
    private String useNum;//已使用的数量
    private String timeOutNum;//已过期的数量
    private List<CouponInfo> couponList;//优惠券列表


    public String getNoUseNum() {
        return noUseNum;
    }

    public void setNoUseNum(String noUseNum) {
        this.noUseNum = noUseNum;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getTimeOutNum() {
        return timeOutNum;
    }

    public void setTimeOutNum(String timeOutNum) {
        this.timeOutNum = timeOutNum;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }
}
