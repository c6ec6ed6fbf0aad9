package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.viewmodel.IndexInfo;
import com.quataren.xiangtu.model.viewmodel.LiveIndexInfo;
import com.quataren.xiangtu.model.viewmodel.VideoIndexInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 功能描述: 首页网络请求
 */
public class IndexDataManager {

    /**
     * 获取首页数据
     *
     * @param userId    用户ID
     * @param cityId    地区ID
     * @param userLt    用户当前纬度
     * @param userLg    用户当前经度
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return indexInfo
     */
    public static Call<String> indexInfo(String userId, String cityId, String userLt, String userLg,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        // Home-page requests; each one returns its Call for cancellation.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("cityID", cityId);
        // The home endpoint uses "userLatitude"/"userLongitude", while the live page uses
        // "userLat"/"userLng"; these keys cannot be shared.
        map.put("userLatitude", userLt);
        map.put("userLongitude", userLg);
        return BaseNetworkUtils.postRequest(IndexInfo.class, "home", map, onSuccess, onFailure);
    }

    /**
     * 获取直播主页
     *
     * @param userId    用户ID
     * @param userLat   用户当前纬度
     * @param userLng   用户当前经度
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return livehomeindex
     */
    @SuppressWarnings("UnusedReturnValue")
    public static Call<String> liveIndexInfo(String userId, String userLat, String userLng,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("userLat", userLat);
        map.put("userLng", userLng);
        // This is the only request here sent with getRequest, so its parameters go in the query
        // string instead of a form body.
        return BaseNetworkUtils.getRequest(LiveIndexInfo.class, "livehomeindex", map, onSuccess, onFailure);
    }

    /**
     * 获取视频首页
     *
     * @param userId    用户id
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return videoIndexInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public static Call<String> videoIndexInfo(String userId,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        return BaseNetworkUtils.postRequest(VideoIndexInfo.class, "videoinfoasync", map, onSuccess, onFailure);
    }
}
