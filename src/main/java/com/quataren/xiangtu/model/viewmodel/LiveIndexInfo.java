/*
 * Bundles the live page data: adverts, live categories and live rooms, each a list kept as given.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.LiveTypeInfo;

import java.util.List;

/**
 * 直播页面
 */
public class LiveIndexInfo {
    /**
     * The three lists are independent of each other, and each stays null until its setter is
     * called.
     */
    private List<AdvertInfo> lsAdvert;
    private List<LiveTypeInfo> lsLiveType;
    private List<LiveInfo> lsLive;

    public List<AdvertInfo> getLsAdvert() {
        return lsAdvert;
    }

    public void setLsAdvert(List<AdvertInfo> lsAdvert) {
        this.lsAdvert = lsAdvert;
    }

    public List<LiveTypeInfo> getLsLiveType() {
        return lsLiveType;
    }

    public void setLsLiveType(List<LiveTypeInfo> lsLiveType) {
        this.lsLiveType = lsLiveType;
    }

    public List<LiveInfo> getLsLive() {
        return lsLive;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setLsLive(List<LiveInfo> lsLive) {
        this.lsLive = lsLive;
    }
}
