package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.AppointmentCourseMinutiaInfo;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.LiveMemberInfo;
import com.quataren.xiangtu.model.LiveReportTypeInfo;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.quataren.xiangtu.model.viewmodel.LiveGiftGatherInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * description 直播业务接口
 */
public class LiveDataManager {

    /**
     * 获取直播间分享的信息
     *
     * @param liveBroadcastId    直播间ID
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<String>
     */
    public static Call<String> liveShareDetails(String liveBroadcastId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        // Each call builds a fresh map, so requests never share parameter state. Key order does
        // not matter because a HashMap keeps no order.
        Map<String, String> params = new HashMap<>();
        params.put("liveBroadcastID", liveBroadcastId);
        // Share info is sent as a POST while livedetail is a GET, though both parse into LiveInfo.
        // The HTTP method has to stay as the server expects for each endpoint.
        return BaseNetworkUtils.postRequest(LiveInfo.class, "liveshareinfo", params, successConsumer, throwableConsumer);
    }

    /**
     * 直播详情
     *
     * @param userId             用户ID
     * @param liveBroadcastId    直播ID
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveDetails(String userId, String liveBroadcastId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        return BaseNetworkUtils.getRequest(LiveInfo.class, "livedetail", params, successConsumer, throwableConsumer);
    }

    /**
     * 直播成员列表
     *
     * @param userId             用户ID
     * @param liveBroadcastId    直播间ID
     * @param page               页数
     * @param pageSize           每页个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveMemberList(String userId, String liveBroadcastId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // The members are parsed as a list of LiveMemberInfo. page and pageSize are strings, so
        // the caller formats them and no numeric range is checked here.
        return BaseNetworkUtils.getRequestForList(LiveMemberInfo.class, "livememberlist", params, successConsumer, throwableConsumer);
    }

    /**
     * 直播举报
     *
     * @param userId             用户ID
     * @param liveBroadcastId    直播间ID
     * @param reportTypeId       举报类型ID
     * @param reportContent      举报内容
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveReport(String userId, String liveBroadcastId, String reportTypeId, String reportContent, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        params.put("reportTypeID", reportTypeId);
        params.put("reportContent", reportContent);
        // No model class is given, so the success consumer gets the base response without a parsed
        // data object. Callers should rely only on the status and message fields.
        return BaseNetworkUtils.postRequest("addreportinfo", params, successConsumer, throwableConsumer);
    }

    /**
     * 举报类型列表
     *
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<String>
     */
    public static Call<String> liveReportTypeList(BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        // Report types are fetched with a POST list request, while live types use a GET list
        // request. An empty map is still passed, so the helper always receives a non-null
        // parameter map.
        return BaseNetworkUtils.postRequestForList(LiveReportTypeInfo.class, "reporttypelist", new HashMap<>(), successConsumer, throwableConsumer);
    }

    /**
     * 赠送礼物
     *
     * @param userId             用户ID
     * @param liveBroadcastId    直播间ID
     * @param liveGiftId         礼物ID
     * @param giftNumber         礼物个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> sendGift(String userId, String liveBroadcastId, String liveGiftId, String giftNumber, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        // The server key is "giftID", not "liveGiftID", and the count goes under "giftNum".
        // Renaming the Java parameters does not change the wire names.
        params.put("giftID", liveGiftId);
        // giftNumber is sent as the string the caller built. Nothing here checks that it is a
        // positive number, so that is left to the caller or the server.
        params.put("giftNum", giftNumber);
        return BaseNetworkUtils.postRequest("addlivebroadcastgiftinfo", params, successConsumer, throwableConsumer);
    }

    /**
     * 礼物列表
     *
     * @param userId             用户ID
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveGiftList(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // This uses getRequest, not getRequestForList, because the response is parsed as one
        // LiveGiftGatherInfo object that wraps the gifts, not as a bare list of LiveGiftInfo.
        return BaseNetworkUtils.getRequest(LiveGiftGatherInfo.class, "giftlist", params, successConsumer, throwableConsumer);
    }

    /**
     * 进入或离开直播间
     *
     * @param userId             用户ID
     * @param liveBroadcastId    直播间ID
     * @param operationType      操作类型
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> inOrOutLiveRoom(String userId, String liveBroadcastId, String operationType, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        // The key is spelled "operaType". Which string means entering and which means leaving is
        // decided by the caller and the server; this method passes it through unchanged.
        params.put("operaType", operationType);
        return BaseNetworkUtils.postRequest("liveinout", params, successConsumer, throwableConsumer);
    }

    /**
     * 直播收礼物列表
     *
     * @param userId             用户ID
     * @param liveBroadcastId    当前直播间
     * @param page               页数
     * @param pageSize           每页个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveUserGiftList(String userId, String liveBroadcastId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // The gift records are parsed as LiveGiftInfo items, unlike giftlist, which returns one
        // gather object.
        return BaseNetworkUtils.getRequestForList(LiveGiftInfo.class, "livegiftlist", params, successConsumer, throwableConsumer);
    }

    /**
     * 个人直播记录列表
     *
     * @param userId             用户ID
     * @param page               页数
     * @param pageSize           每页个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveUserList(String userId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // This shares the LiveInfo list parsing with the other live lists, so a change to LiveInfo
        // affects this list, the followed list, the search list and the normal list together.
        return BaseNetworkUtils.getRequestForList(LiveInfo.class, "mylivelist", params, successConsumer, throwableConsumer);
    }

    /**
     * 关闭直播
     *
     * @param userId             用户ID
     * @param liveBroadcastId    直播ID
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<String>
     */
    public static Call<String> closeLiveInfo(String userId, String liveBroadcastId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastID", liveBroadcastId);
        // Closing is a POST with only the user and broadcast ids. The returned Call can be kept so
        // the caller can cancel it, for example when the screen is destroyed.
        return BaseNetworkUtils.postRequest("closelivebroadcastinfo", params, successConsumer, throwableConsumer);
    }

    /**
     * 开启直播
     *
     * @param userId                用户ID
     * @param liveTitle             直播标题
     * @param liveCover             直播封面
     * @param coordinateLatitude    坐标纬度
     * @param coordinateLongitude   坐标经度
     * @param liveAddress           直播地址
     * @param isShowAddress         是否显示地址
     * @param courseClass           课程分类
     * @param courseId              课程ID
     * @param courseSection         课程章节
     * @param liveBroadcastTypeId   直播分类ID
     * @param successConsumer       成功消费者
     * @param throwableConsumer     异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveOpen(String userId, String liveTitle, String liveCover, String coordinateLatitude, String coordinateLongitude, String liveAddress, String isShowAddress, String courseClass, String courseId, String courseSection, String liveBroadcastTypeId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("liveBroadcastTitle", liveTitle);
        params.put("liveCoverImg", liveCover);
        // The broadcast location goes under "latitude" and "longitude", while the list requests
        // send the viewer's position as "userLat" and "userLng". These are separate fields and
        // must not be merged.
        params.put("latitude", coordinateLatitude);
        params.put("longitude", coordinateLongitude);
        params.put("liveBroadcastAddress", liveAddress);
        // isShowAddress is a string flag passed straight through. The address and coordinates are
        // sent whatever its value, and hiding them is up to the server.
        params.put("isShowAddress", isShowAddress);
        params.put("courseClass", courseClass);
        params.put("courseID", courseId);
        params.put("courseSection", courseSection);
        params.put("liveBroadcastTypeID", liveBroadcastTypeId);
        // Opening a live broadcast returns only a base response here. Any id or push data the
        // caller needs has to come from the response body or from the push URL request.
        return BaseNetworkUtils.postRequest("addlivebroadcastinfo", params, successConsumer, throwableConsumer);
    }

    /**
     * 生成推流地址
     *
     * @param userId             用户ID
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> livePushUrl(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        // This endpoint takes the key "user_id" rather than the "userID" used by every other
        // request in this class. The key must match what the server reads, so do not bring it into
        // line with the others.
        params.put("user_id", userId);
        return BaseNetworkUtils.postRequest("pushurl", params, successConsumer, throwableConsumer);
    }

    /**
     * 我关注的主播 的直播列表
     *
     * @param userId             用户ID
     * @param page               页数
     * @param pageSize           每页个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveAttentionAnchorList(String userId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return BaseNetworkUtils.getRequestForList(LiveInfo.class, "myfollowliveuserlist", params, successConsumer, throwableConsumer);
    }

    /**
     * 通用获取直播列表
     *
     * @param commonType           通用列表类型（1：搜索列表，其他：正常列表）
     * @param userId               用户ID
     * @param keyWords             关键词
     * @param userLat              用户纬度
     * @param userLng              用户经度
     * @param cityId               区域ID
     * @param isRecommend          是否推荐
     * @param liveTypeId           直播分类ID
     * @param page                 页数
     * @param pageSize             每页个数
     * @param successConsumer      成功消费者
     * @param throwableConsumer    异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> commonLiveList(int commonType, String userId, String keyWords, String userLat, String userLng, String cityId, String isRecommend, String liveTypeId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        // Only a commonType of exactly 1 goes to the search list; every other value, including 0
        // and negatives, falls through to the normal list. On the search path cityId, isRecommend
        // and liveTypeId are dropped. On the normal path keyWords is dropped.
        if (1 == commonType) {
            return liveSearchList(userId, keyWords, userLat, userLng, page, pageSize, successConsumer, throwableConsumer);
        }

        // The normal list is paged with the same page and pageSize strings the caller passed, so a
        // caller switching between search and normal modes can reuse its paging state.
        return liveList(userId, userLat, userLng, cityId, isRecommend, liveTypeId, page, pageSize, successConsumer, throwableConsumer);
    }

    /**
     * 直播搜索列表
     *
     * @param userId             用户ID
     * @param keyWords           关键词
     * @param userLat            用户纬度
     * @param userLng            用户经度
     * @param page               页数
     * @param pageSize           每页个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveSearchList(String userId, String keyWords, String userLat, String userLng, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("keyWords", keyWords);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userLat", userLat);
        params.put("userLng", userLng);
        // The search sends the viewer's coordinates along with the keywords, so the same keywords
        // may return results in a different order at a different location.
        return BaseNetworkUtils.getRequestForList(LiveInfo.class, "livesearchlist", params, successConsumer, throwableConsumer);
    }

    /**
     * 直播列表
     *
     * @param userId             用户ID
     * @param userLat            用户纬度
     * @param userLng            用户经度
     * @param cityId             区域ID
     * @param isRecommend        是否推荐
     * @param liveTypeId         直播分类ID
     * @param page               页数
     * @param pageSize           每页个数
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveList(String userId, String userLat, String userLng, String cityId, String isRecommend, String liveTypeId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userLat", userLat);
        params.put("userLng", userLng);
        // cityID filters by area and is sent even when empty or null. The HashMap accepts null
        // values, and how they are serialized is up to BaseNetworkUtils.
        params.put("cityID", cityId);
        params.put("isRecommend", isRecommend);
        // The live category id is sent under "typeID", not "liveBroadcastTypeID" as in the
        // open-broadcast request.
        params.put("typeID", liveTypeId);
        return BaseNetworkUtils.getRequestForList(LiveInfo.class, "livelist", params, successConsumer, throwableConsumer);
    }

    /**
     * 获取直播类型列表
     *
     * @param successConsumer    成功消费者
     * @param throwableConsumer  异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveTypeList(BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        // Same empty-map pattern as the report type list, but sent as GET. Changing the method
        // must follow the server, not consistency with the report type list.
        return BaseNetworkUtils.getRequestForList(LiveTypeInfo.class, "livetypeinfolist", new HashMap<>(), successConsumer, throwableConsumer);
    }

    /**
     * 预约课程分课列表
     *
     * @param userId                用户id
     * @param appointmentCourseId   预约课程id
     * @param page                  页数
     * @param pageSize              每页数量
     * @param successConsumer       成功消费者
     * @param throwableConsumer     异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveCourseChapterList(String userId, String appointmentCourseId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("appointmentCourseID", appointmentCourseId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // The chapter list is keyed by "appointmentCourseID" and parsed as
        // AppointmentCourseMinutiaInfo items, one per section of that course.
        return BaseNetworkUtils.getRequestForList(AppointmentCourseMinutiaInfo.class, "appointmentcourseminutialist", params, successConsumer, throwableConsumer);
    }

    /**
     * 直播预约课程列表
     *
     * @param userId                用户id
     * @param courseClass           课程分类
     * @param page                  页数
     * @param pageSize              每页数量
     * @param successConsumer       成功消费者
     * @param throwableConsumer     异常消费者
     * @return retrofit2.Call<java.lang.String>
     */
    public static Call<String> liveCourseList(String userId, String courseClass, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("courseClass", courseClass);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // courseClass here is the same field name that liveOpen sends. The list is parsed as
        // AppointmentCourseInfo items, and the chosen course and section are then passed to
        // liveOpen as courseID and courseSection.
        return BaseNetworkUtils.getRequestForList(AppointmentCourseInfo.class, "liveappointmentcourselist", params, successConsumer, throwableConsumer);
    }

}
