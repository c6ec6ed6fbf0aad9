/*
 * Lets a consumer read the current video list, ask for the next page with a callback, and trigger
 * a refresh.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

import java.util.List;

/**
 * 处理视频数据接口
 */
public interface IHandleDataWatcher {
    void notifyDataSetChanged();

    List<VideoInfo> getVideoList();

    void loadNextPageData(HHSoftCallBack callBack);
}
