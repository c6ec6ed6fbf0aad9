/*
 * Pairs a live room's gift list with the user's fee amount; both are set and returned unchanged.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.LiveGiftInfo;

import java.util.List;

/**
 * 直播房间礼物集合
 *
 */
public class LiveGiftGatherInfo {
    /**
     * Amount kept as text; parse it before any numeric comparison.
     */
    private String userFees;
    private List<LiveGiftInfo> giftList;

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public List<LiveGiftInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<LiveGiftInfo> giftList) {
        this.giftList = giftList;
    }
}
