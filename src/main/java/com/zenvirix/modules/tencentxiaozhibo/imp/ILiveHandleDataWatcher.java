/*
 * Lets the watching page read the list page's live data, request the next page, and trigger a list
 * refresh after changing it.
 */
package com.zenvirix.modules.tencentxiaozhibo.imp;

import com.quataren.xiangtu.model.LiveInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

import java.util.List;

/**
 * 处理直播列表数据接口：列表页面把数据交给观看页面共用
 */
public interface ILiveHandleDataWatcher {
    List<LiveInfo> getLiveList();

    /**
     * 共用的直播列表变化后刷新列表页面
     */
    void notifyDataSetChanged();

    /**
     * 加载下一页，加载完成后调用callBack
     */
    void loadNextPageData(HHSoftCallBack callBack);
}
