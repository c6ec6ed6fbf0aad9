/*
 * Holds the home page payload: an advert carousel, live streams, module entries, platform posts,
 * stores, videos, a clock-in flag, a sys count, and one standalone advert whose data sits in
 * top-level fields. objectAdvertInfo packs that standalone advert into an AdvertInfo. Only
 * sysCount has a setter; the lists are returned as the held objects.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.StoreInfo;
import com.quataren.xiangtu.model.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页实体类
 */
public class IndexInfo implements Serializable {
    /**
     * advertID, advertTitle, advertType, keyID, linkUrl and bigImg describe the single top-level
     * advert; advertTitle, advertType, keyID and linkUrl have no getters and are read only through
     * objectAdvertInfo.
     */
    private String advertID;
    private List<AdvertInfo> advertList;
    private String advertTitle;
    private String advertType;
    private String bigImg;
    private String isClock;
    private String keyID;
    private String linkUrl;
    private List<LiveInfo> liveList;
    private List<StoreClassInfo> moduleList;
    private List<IndexPostInfo> platformList;
    private List<StoreInfo> storeList;
    private String sysCount;
    private List<VideoInfo> videoList;

    public String getAdvertID() {
        return advertID;
    }

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getIsClock() {
        return isClock;
    }

    public List<LiveInfo> getLiveList() {
        return liveList;
    }

    public List<StoreClassInfo> getModuleList() {
        return moduleList;
    }

    public List<IndexPostInfo> getPlatformList() {
        return platformList;
    }

    public List<StoreInfo> getStoreList() {
        return storeList;
    }

    public String getSysCount() {
        return sysCount;
    }

    public void setSysCount(String sysCount) {
        this.sysCount = sysCount;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }


    /**
     * 首页单张广告位的数据在首页实体的顶层，点击时组成一个广告对象去跳转
     */
    public AdvertInfo objectAdvertInfo() {
        // A new AdvertInfo is built on each call from five of those fields; advertID is not
        // copied, and null fields pass through as null.
        AdvertInfo advertInfo = new AdvertInfo();
        advertInfo.setAdvertType(advertType);
        advertInfo.setAdvertTitle(advertTitle);
        advertInfo.setKeyID(keyID);
        advertInfo.setLinkUrl(linkUrl);
        advertInfo.setBigImg(bigImg);
        return advertInfo;
    }
}
