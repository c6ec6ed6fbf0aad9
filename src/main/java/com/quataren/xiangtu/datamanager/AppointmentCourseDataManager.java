/*
 * Builds requests for appointment courses, coaches and course orders. Each method fills a new map
 * with its string arguments under the server's keys and returns the Call from BaseNetworkUtils.
 * The caller's callbacks are passed straight through. No fields are kept and no call order is
 * enforced here; steps such as settlement before placing an order are left to the caller. Read
 * methods name the model the response is read as. Several list endpoints use postRequestForList.
 * The collect, order-edit and audit actions send no model class.
 */
package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.AppointmentCourseOrderInfo;
import com.quataren.xiangtu.model.CoachInfo;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.model.viewmodel.AppointmentOnlineInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class AppointmentCourseDataManager {

    /**
     * 预约课程列表
     *
     * @param appointmentCourseClassID   预约课程分类ID
     * @param courseClass   课程分类
     * @param courseName    课程名称
     */
    public static Call<String> appointmentCourseList(String page, String pageSize, String appointmentCourseClassID, String courseClass, String cityId, String courseName, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // HashMap accepts null values, so a filter the caller leaves null is stored under its key
        // rather than left out.
        Map<String, String> map = new HashMap<>();
        /**当前页数 */
        map.put("page", page);
        /**单页显示数量 */
        map.put("pageSize", pageSize);
        /** 城市id*/
        map.put("cityID", cityId);
        map.put("appointmentCourseClassID", appointmentCourseClassID);
        map.put("courseClass", courseClass);
        map.put("courseName", courseName);

        // Although paged, this goes through postRequest with AppointmentOnlineInfo, so the
        // response is read as one object rather than through the list variant.
        return BaseNetworkUtils.postRequest(AppointmentOnlineInfo.class, "appointmentcourselist", map, success, error);
    }

    /**
     * 预约课程详情
     *
     * @param appointmentCourseID  课程ID
     */
    public static Call<String> appointmentCoursedDetail(String userID, String appointmentCourseID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("appointmentCourseID", appointmentCourseID);
        // The endpoint is appointmentcoursemodel even though the method name says detail.
        return BaseNetworkUtils.postRequest(AppointmentCourseInfo.class, "appointmentcoursemodel", map, success, error);
    }

    /**
     * 用户收藏取消收藏
     *
     * @param userID               用户ID
     * @param appointmentCourseID  课程ID
     * @param mark                 收藏动作标识
     */
    public static Call<String> appointmentCoursecollect(String userID, String appointmentCourseID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        /**用户ID */
        map.put("userID", userID);
        // One endpoint both adds and removes a favourite; mark tells the server which action to
        // take, per the parameter docs.
        map.put("mark", mark);
        /**课程ID */
        map.put("appointmentCourseID", appointmentCourseID);

        // No model class is given, so only the HHSoftBaseResponse reaches the callbacks.
        return BaseNetworkUtils.postRequest("adduseronlinebookcoursecollectinfo", map, success, error);
    }


    /**
     * @sidebar 课程
     * @url appointmentcourseselect
     * @other 该接口用于获取课程下拉信息
     */
    public static Call<String> appointmentCourseSelect(String appointmentCourseID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("appointmentCourseID", appointmentCourseID);
        // Returns the course options for a drop-down as a list of AppointmentCourseInfo.
        return BaseNetworkUtils.postRequestForList(AppointmentCourseInfo.class, "appointmentcourseselect", map, success, error);
    }

    /**
     * 教练首页
     *
     * @param coachID  教练ID
     * @param mark     用户身份
     */
    public static Call<String> coachHome(String userID, String coachID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        /** 教练ID*/
        map.put("coachID", coachID);
        /** 用户ID*/
        map.put("userID", userID);
        /** 用户身份*/
        map.put("mark", mark);
        return BaseNetworkUtils.postRequest(CoachInfo.class, "coachhome", map, success, error);
    }


    /**
     * @param courseStr           课程ID集合
     * @param appointmentCourseID  预约课程ID
     */
    public static Call<String> appointentCoursessettlement(String userID, String courseStr, String appointmentCourseID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        // courseStr packs several course IDs into one string; the caller builds it and chooses the
        // separator.
        map.put("courseStr", courseStr);
        map.put("appointmentCourseID", appointmentCourseID);
        map.put("userID", userID);
        // The settlement endpoint is onlinecoursessettlement; the method's spelling differs and
        // does not affect the request.
        return BaseNetworkUtils.postRequest(AppointmentCourseInfo.class, "onlinecoursessettlement", map, success, error);
    }


    /**
     * @param courseID        课程ID
     * @param isPoint         是否使用积分抵扣
     * @param isCoupon        是否使用优惠券
     * @param relationID      关联ID
     * @param recordID        优惠券记录ID
     * @param time            预约时间
     * @param consignee       收货人
     * @param telphoneNumber  收货人手机号
     */
    public static Call<String> addAppointmentCourseOrder(String userID, String courseID, String isPoint, String isCoupon, String relationID, String recordID, String time, String consignee,
                                                         String telphoneNumber, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // isPoint, isCoupon, time and the phone number are sent as given; no check is made here
        // that they agree with the settlement result.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("courseID", courseID);
        map.put("isPoint", isPoint);
        map.put("isCoupon", isCoupon);
        map.put("relationID", relationID);
        map.put("recordID", recordID);
        map.put("time", time);
        map.put("consignee", consignee);
        map.put("telphoneNumber", telphoneNumber);
        // Placing an order uses the list variant with CourseOrderInfo as the model.
        return BaseNetworkUtils.postRequestForList(CourseOrderInfo.class, "addappointmentcourseorderinfo", map, success, error);
    }


    /**
     * 预约课程订单列表
     *
     * @param changeType 分类类型
     * @param userID     会员ID
     */
    public static Call<String> appointmentCourseOrderList(String changeType, String userID, String page, String pageSize,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();

        // changeType selects which category of orders is listed, per the parameter docs.
        map.put("changeType", changeType);
        map.put("userID", userID);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return BaseNetworkUtils.postRequestForList(AppointmentCourseOrderInfo.class, "appointmentcourseorderlist", map, success, error);
    }


    /**
     * 预约课程订单详情
     *
     * @param appointmentCourseOrderID  订单ID
     * @param userID          会员ID
     */
    public static Call<String> appointmentCourseOrderModel(String appointmentCourseOrderID, String userID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();

        map.put("appointmentCourseOrderID", appointmentCourseOrderID);
        map.put("userID", userID);
        // mark has no entry in the parameter docs and is sent exactly as given.
        map.put("mark", mark);
        return BaseNetworkUtils.postRequest(AppointmentCourseOrderInfo.class, "appointmentcourseordermodel", map, success, error);
    }

    /**
     * 预约课程订单操作
     *
     * @param appointmentCourseOrderID   订单ID
     * @param changeType     操作类型
     * @param applyReason    申请原因
     * @param imgStr         图片
     * @param tel            联系电话
     * @param commentScore   评分
     * @param commentContent 评论内容
     */
    public static Call<String> appointmentCourseOrderEdit(String appointmentCourseOrderID, String changeType,
                                                          String applyReason, String imgStr,
                                                          String tel, String commentScore, String commentContent,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();

        // One endpoint serves every order operation, and changeType says which one. All seven
        // fields are put in the map whatever changeType is, so unused ones carry whatever the
        // caller passes.
        map.put("appointmentCourseOrderID", appointmentCourseOrderID);
        map.put("changeType", changeType);
        map.put("applyReason", applyReason);
        map.put("imgStr", imgStr);
        map.put("tel", tel);
        map.put("commentScore", commentScore);
        map.put("commentContent", commentContent);
        return BaseNetworkUtils.postRequest("appointmentcourseorderedit", map, success, error);
    }


    /**
     * 预约课程收藏列表
     *
     * @param userID   用户ID
     */
    public static Call<String> appointmentCourseCollectlist(String page, String pageSize, String userID,
                                                            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
                                                        Map<String, String> map = new HashMap<>();

        // Collected courses are paged and read as AppointmentCourseInfo, the same model as the
        // course detail.
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("userID", userID);
        return BaseNetworkUtils.postRequestForList(AppointmentCourseInfo.class, "appointmentcoursecollectlist", map, success, error);
    }

    /**
     * @param coachID  教练ID
     */
    public static Call<String> appointmentCourseBycoach(String page, String pageSize, String coachID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        /**当前页数 */
        map.put("page", page);
        /**单页显示数量 */
        map.put("pageSize", pageSize);
        /** 教练ID*/
        map.put("coachID", coachID);

        // Lists a coach's courses one page at a time, using the same AppointmentCourseInfo model.
        return BaseNetworkUtils.postRequestForList(AppointmentCourseInfo.class, "appointmentcoursebycoach", map, success, error);
    }

    /**
     * Records that verifyUserID has verified the given order; only the two IDs are sent.
     */
    public static Call<String> appointmentcourseorderaudit(String appointmentCourseOrderID, String verifyUserID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        /**订单ID */
        map.put("appointmentCourseOrderID", appointmentCourseOrderID);
        /** 核销用户ID*/
        map.put("verifyUserID", verifyUserID);
        // No model class is given, so only the outcome reaches the callbacks.
        return BaseNetworkUtils.postRequest( "appointmentcourseorderaudit", map, success, error);
    }

}
