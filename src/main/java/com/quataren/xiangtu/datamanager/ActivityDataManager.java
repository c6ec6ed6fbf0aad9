/*
 * Builds POST requests for the activity endpoints. Each static method copies its string arguments
 * into a new map under the server's field names, then hands that map, an endpoint name and the
 * caller's success and error callbacks to BaseNetworkUtils. It returns the Call that comes back.
 * No fields are kept, so the methods share no state and can be called in any order. Fetch, add and
 * edit name a model class and go through postRequest, list endpoints go through
 * postRequestForList, and delete and sign-up name no model class.
 */
package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.ActivityClassInfo;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.quataren.xiangtu.model.ActivitySignUpInfo;
import com.quataren.xiangtu.model.AdvertInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * <p/>
 * 活动相关数据获取类
 */

public class ActivityDataManager {

    /**
     * @Url activityinfo
     * @其他
     * 该接口用于获取活动信息
     */
    public static Call<String> activityInfo(String activityID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // A new map is built on every call, so two requests in flight never share parameters.
        Map<String, String> map = new HashMap<>();
        map.put("activityID", activityID);
        map.put("userID", userID);
        // Sends the same two keys and model class as activityeditInfo; only the endpoint name
        // tells the server which view of the activity is wanted.
        return BaseNetworkUtils.postRequest(ActivityDetailsInfo.class, "activityinfo", map, success, error);
    }

    /**
     * @Url activityeditinfo
     * @其他
     * 该接口用于获取活动信息用于编辑
     */
    public static Call<String> activityeditInfo(String activityID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("activityID", activityID);
        map.put("userID", userID);
        // Identical to activityInfo apart from the endpoint name, so a key added to one usually
        // belongs in the other.
        return BaseNetworkUtils.postRequest(ActivityDetailsInfo.class, "activityeditinfo", map, success, error);
    }

    /**
     * 添加活动
     *
     * @param activityName          活动名称
     * @param userID                用户ID
     * @param startTime             活动开始时间
     * @param endTime               活动结束时间
     * @param signUpStartTime       报名开始时间
     * @param signUpEndTime         报名结束时间
     * @param activityImg           活动轮播图
     * @param maximumCount          参与最大人数
     * @param activityClassID       活动所属分类
     * @param activityIntroduction  活动简介
     */
    public static Call<String> activityAdd(String activityName, String userID, String startTime, String endTime, String signUpStartTime, String signUpEndTime, String activityImg, String activityImgStr, String maximumCount, String activityClassID, String activityIntroduction, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // Nothing is checked here: times, maximumCount and the class ID pass through as the
        // caller's strings, so any format, range or start-before-end rule must be met before
        // calling.
        Map<String, String> map = new HashMap<>();
        /**活动名称 */
        map.put("activityName", activityName);
        /**用户ID */
        map.put("userID", userID);
        /**活动开始时间 */
        map.put("startTime", startTime);
        /**活动结束时间 */
        map.put("endTime", endTime);
        /**报名开始时间 */
        map.put("signUpStartTime", signUpStartTime);
        /**报名结束时间 */
        map.put("signUpEndTime", signUpEndTime);
        /**活动轮播图 */
        map.put("activityImg", activityImg);
        // activityImgStr has no entry in the parameter docs; it is sent under its own key next to
        // activityImg.
        map.put("activityImgStr", activityImgStr);
        /**参与最大人数 */
        map.put("maximumCount", maximumCount);
        /**活动所属分类 */
        map.put("activityClassID", activityClassID);
        /**活动简介 */
        map.put("activityIntroduction", activityIntroduction);
        // The add request names ActivityDetailsInfo as its model, the same class the fetch
        // endpoints use.
        return BaseNetworkUtils.postRequest(ActivityDetailsInfo.class, "activityadd", map, success, error);
    }

    /**
     * 编辑活动
     *
     * @param activityName          活动名称
     * @param activityID            活动ID
     * @param userID                用户ID
     * @param startTime             活动开始时间
     * @param endTime               活动结束时间
     * @param signUpStartTime       报名开始时间
     * @param signUpEndTime         报名结束时间
     * @param activityImg           活动轮播图
     * @param maximumCount          参与最大人数
     * @param activityClassID       活动所属分类
     * @param activityIntroduction  活动简介
     */
    public static Call<String> activityEdit(String activityName, String activityID, String userID, String startTime, String endTime, String signUpStartTime, String signUpEndTime, String activityImg, String activityImgStr, String maximumCount, String activityClassID, String activityIntroduction, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // Same field set as activityAdd plus activityID, which selects the activity to change;
        // keep the two key lists in step when a field is added or renamed.
        Map<String, String> map = new HashMap<>();
        /**活动名称 */
        map.put("activityName", activityName);
        /**活动ID */
        map.put("activityID", activityID);
        /**用户ID */
        map.put("userID", userID);
        /**活动开始时间 */
        map.put("startTime", startTime);
        /**活动结束时间 */
        map.put("endTime", endTime);
        /**报名开始时间 */
        map.put("signUpStartTime", signUpStartTime);
        /**报名结束时间 */
        map.put("signUpEndTime", signUpEndTime);
        /**活动轮播图 */
        map.put("activityImg", activityImg);
        map.put("activityImgStr", activityImgStr);
        /**参与最大人数 */
        map.put("maximumCount", maximumCount);
        /**活动所属分类 */
        map.put("activityClassID", activityClassID);
        /**活动简介 */
        map.put("activityIntroduction", activityIntroduction);
        // Uses the same ActivityDetailsInfo model as activityAdd, and differs from it only in
        // endpoint name and the extra activityID.
        return BaseNetworkUtils.postRequest(ActivityDetailsInfo.class, "activityedit", map, success, error);

    }

    /**
     * @param cityID 城市ID
     * @Url advertlist
     * @其他
     * 该接口用于获取广告图信息
     */
    public static Call<String> getAdvertList(String cityID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("cityID", cityID);
        map.put("mark", mark);
        // Adverts come back through the list variant with AdvertInfo; mark is sent exactly as
        // given.
        return BaseNetworkUtils.postRequestForList(AdvertInfo.class, "advertlist", map, success, error);
    }

    /**
     * @other 该接口用于获取活动分类
     */
    public static Call<String> activityClassList(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // Only userID is sent; the category set is chosen by the server from that user.
        return BaseNetworkUtils.postRequest(ActivityClassInfo.class, "activityclasslist", map, success, error);
    }


    /**
     * @param page            当前页数
     * @param pageSize        单页显示数量
     * @param activityClassID 活动分类ID
     * @other该接口用于获取活动列表信息
     */
    public static Call<String> activitylist(String page, String pageSize, String activityClassID, String mark, String userID, String markSecond, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // page and pageSize are strings and are not checked, so the caller decides numbering and
        // size.
        Map<String, String> map = new HashMap<>();
        /**当前页数 */
        map.put("page", page);
        /**单页显示数量 */
        map.put("pageSize", pageSize);
        /**活动分类ID */
        map.put("activityClassID", activityClassID);
        // mark and markSecond have no docs and are sent exactly as the caller passes them.
        map.put("mark", mark);
        /**用户ID */
        map.put("userID", userID);
        map.put("markSecond", markSecond);
        // Each list row uses ActivityDetailsInfo, the same model as a single activity.
        return BaseNetworkUtils.postRequestForList(ActivityDetailsInfo.class, "activitylist", map, success, error);
    }

    /**
     * @param page          当前页数
     * @param pageSize      单页显示数量
     * @param activityID    活动ID
     * @Url activityregistrationlist
     * @other该接口用于获取活动报名列表信息
     */
    public static Call<String> activityRegistRationList(String page, String pageSize, String activityID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("activityID", activityID);
        // Sign-up rows are read as ActivitySignUpInfo and are paged like the activity list.
        return BaseNetworkUtils.postRequestForList(ActivitySignUpInfo.class, "activityregistrationlist", map, success, error);
    }

    /**
     * @其他 该接口用于删除活动
     */
    public static Call<String> delActivity(String activityID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("activityID", activityID);
        map.put("userID", userID);
        // Uses the postRequest overload without a model class, so callers get only the
        // HHSoftBaseResponse.
        return BaseNetworkUtils.postRequest("delactivity", map, success, error);
    }

    /**
     * @Url activityregistrationadd
     * @其他
     * 该接口用于活动报名
     */
    public static Call<String> signUpActivity(String activityID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("activityID", activityID);
        map.put("userID", userID);
        // Like delete, this names no model class; signing up takes just the activity and user IDs.
        return BaseNetworkUtils.postRequest("activityregistrationadd", map, success, error);
    }

}
