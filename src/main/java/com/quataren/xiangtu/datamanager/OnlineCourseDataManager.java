/*
 * Builds the request parameters for the online-course screens and sends them through
 * BaseNetworkUtils. Each public static method copies its string arguments into a new HashMap under
 * fixed wire key names. It then hands that map, an endpoint name and the caller's two callbacks to
 * one of four BaseNetworkUtils variants: postRequest with or without a model class,
 * postRequestForList, or getRequestForList. The retrofit2 Call produced by that variant is
 * returned to the caller unchanged. No fields or state are shared between calls, so the methods
 * can be called in any order and from any caller.
 */
package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.CourseCommentInfo;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.model.viewmodel.CourseDetailInfo;
import com.quataren.xiangtu.model.viewmodel.CourseIndexInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Stateless holder of static request builders; it declares no fields and no constructor, so
 * nothing here must be set up before a method is called.
 */
public class OnlineCourseDataManager {

    /**
     * 在线课堂首页
     *
     * @param page             否，页码
     * @param pageSize         否，每页数量
     * @param cityID           是，开课城市
     * @param mark             是，排行榜类型：tj推荐，rq人气，zx最新
     * @param onlineCoursesName 否
     * @param successConsumer  请求成功回调
     * @param errorConsumer    请求失败回调
     */
    public static Call<String> onlineCoursesHome(String page, String pageSize, String
            cityID, String mark, String onlineCoursesClassID, String onlineCoursesName, BiConsumer<Call<String>, HHSoftBaseResponse>
            successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Each call builds a fresh map, so parameters from one request never leak into another;
        // HashMap accepts null values, so an omitted optional argument is stored as a null entry
        // rather than rejected here.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("cityID", cityID);
        params.put("mark", mark);
        params.put("onlineCoursesClassID", onlineCoursesClassID);
        params.put("onlineCoursesName", onlineCoursesName);
        // The map has an entry for onlineCoursesClassID, which the parameter comment above does
        // not describe. The home-page result is requested with CourseIndexInfo.class, and the Call
        // from BaseNetworkUtils is returned so the caller can keep or cancel it.
        return BaseNetworkUtils.postRequest(CourseIndexInfo.class, "onlinecourseshome", params,
                successConsumer, errorConsumer);
    }

    /**
     * 课程模块首页
     *
     * @param onlineCoursesID 课程ID
     * @param userID          用户ID
     * @param successConsumer 请求成功回调
     * @param errorConsumer   请求失败回调
     */
    public static Call<String> onlineCoursesModel(String onlineCoursesID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse>
            successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The course id and user id are both sent, so the same course can be requested for
        // different users through the userID entry.
        Map<String, String> params = new HashMap<>();
        params.put("onlineCoursesID", onlineCoursesID);
        params.put("userID", userID);
        // Uses the single-object post variant with CourseDetailInfo.class, unlike the list
        // variants used by the packet, order-list and collection methods below.
        return BaseNetworkUtils.postRequest(CourseDetailInfo.class, "onlinecoursesmodel", params,
                successConsumer, errorConsumer);
    }

    /**
     * @param onlineCoursesID 课程ID
     * @param userID          用户ID
     * @param mark            操作标识：tj推荐，zj普通，wz劣质（推荐(tj)和不推荐(bt);收藏(sc)和不收藏(nc)）原来切换(qh)
     * @param successConsumer 请求成功回调
     * @param errorConsumer   请求失败回调
     */
    public static Call<String> coursesPraiseinfo(String onlineCoursesID, String userID, String
            mark, BiConsumer<Call<String>, HHSoftBaseResponse>
                                                         successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The mark string is forwarded verbatim with no check against the codes in the parameter
        // comment, so any value, including null, reaches BaseNetworkUtils.
        Map<String, String> params = new HashMap<>();
        params.put("onlineCoursesID", onlineCoursesID);
        params.put("userID", userID);
        params.put("mark", mark);
        // No model class is passed for this action call, so the success callback only receives
        // whatever BaseNetworkUtils builds for a class-less post.
        return BaseNetworkUtils.postRequest("addonlinecoursespraiseinfo", params, successConsumer, errorConsumer);
    }

    /**
     * 收藏
     *
     * @param courseID        课程ID
     * @param userID          用户ID
     * @param mark            操作标识：tj推荐，zj普通，wz劣质（推荐(tj)和不推荐(bt);收藏(sc)和不收藏(nc)）原来切换(qh)
     * @param successConsumer 请求成功回调
     * @param errorConsumer   请求失败回调
     */
    public static Call<String> courseCollectinfo(String courseID, String userID, String
            mark, BiConsumer<Call<String>, HHSoftBaseResponse>
                                                         successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The course id goes under the key courseID here, while the praise call above uses
        // onlineCoursesID; the keys are wire names, so changing either one changes what is sent.
        Map<String, String> params = new HashMap<>();
        params.put("courseID", courseID);
        params.put("userID", userID);
        params.put("mark", mark);
        // Same class-less post variant as the praise call, but with its own endpoint name, so
        // collecting and praising stay separate requests.
        return BaseNetworkUtils.postRequest("adduseronlinecoursecollectinfo", params, successConsumer, errorConsumer);
    }

    /**
     * 结算页面
     *
     * @param onlineCoursesID 课程ID
     * @param userID          用户ID
     * @param successConsumer 请求成功回调
     * @param errorConsumer   请求失败回调
     */
    public static Call<String> onlineCoursesSettlement(String onlineCoursesID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse>
            successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Settlement takes only the course and user ids; point and coupon choices are sent later
        // by onlineCoursesAdd.
        Map<String, String> params = new HashMap<>();
        params.put("onlineCoursesID", onlineCoursesID);
        params.put("userID", userID);
        // The settlement result is requested as a single CourseInfo, the same model class the
        // packet and collection lists use.
        return BaseNetworkUtils.postRequest(CourseInfo.class, "onlinecoursessettlementmodel", params,
                successConsumer, errorConsumer);
    }

    /**
     * 课程购买付款操作
     *
     * @param onlineCoursesID 否，课程ID
     * @param userID          否，用户ID
     * @param isPoint         否，是否使用积分：y使用，n不使用
     * @param isCoupon        否，是否使用优惠券：y使用，n不使用
     * @param relationID      否，优惠券信息ID
     * @param successConsumer 请求成功回调
     * @param errorConsumer   请求失败回调
     */
    public static Call<String> onlineCoursesAdd(String onlineCoursesID, String userID, String
            isPoint, String isCoupon, String relationID, BiConsumer<Call<String>, HHSoftBaseResponse>
                                                        successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // isPoint and isCoupon are passed as the raw strings the caller chose, such as "y" or "n",
        // with no mapping or defaulting here; relationID is sent even when isCoupon is "n".
        Map<String, String> params = new HashMap<>();
        params.put("onlineCoursesID", onlineCoursesID);
        params.put("userID", userID);
        params.put("isPoint", isPoint);
        params.put("isCoupon", isCoupon);
        params.put("relationID", relationID);
        // Payment uses the list variant with CourseOrderInfo.class, while the order detail call
        // further down uses the single-object variant with the same class.
        return BaseNetworkUtils.postRequestForList(CourseOrderInfo.class, "onlinecoursesadd", params,
                successConsumer, errorConsumer);
    }

    /**
     * @param changeType      否，改变状态：qb全部，wz未支付，yz已支付，ydd已到访，swc失物招领
     * @param userID          否，用户ID
     * @param page            否，页码
     * @param pageSize        否，每页数量
     * @param successConsumer 请求成功回调
     * @param errorConsumer   请求失败回调
     */
    public static Call<String> onlineCourseOrderList(String changeType, String userID, String
            page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse>
                                                             successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // page and pageSize stay strings and are not parsed, so "1" and "20" go out as-is and
        // values such as "0" or "abc" are not rejected at this layer.
        Map<String, String> params = new HashMap<>();
        params.put("changeType", changeType);
        params.put("userID", userID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Same list variant and model class as the payment call, with only the endpoint name and
        // the parameter set differing.
        return BaseNetworkUtils.postRequestForList(CourseOrderInfo.class, "onlinecoursesorderlist", params,
                successConsumer, errorConsumer);
    }

    /**
     * 订单详情
     *
     * @param onlineCoursesOrderID 否
     * @param userID               否，用户ID
     * @param successConsumer      请求成功回调
     * @param errorConsumer        请求失败回调
     */
    public static Call<String> onlineCoursesOrdermodel(String onlineCoursesOrderID, String userID,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse>
                                                               successConsumer, BiConsumer<Call<String>,
            Throwable> errorConsumer) {
        // Both ids are required by the map layout but not checked; a null order id becomes a null
        // value under onlineCoursesOrderID.
        Map<String, String> params = new HashMap<>();
        params.put("onlineCoursesOrderID", onlineCoursesOrderID);
        params.put("userID", userID);
        // The order detail is requested as a single CourseOrderInfo, the same class the payment
        // call and the order list use for their list results.
        return BaseNetworkUtils.postRequest(CourseOrderInfo.class, "onlinecoursesordermodel", params,
                successConsumer, errorConsumer);
    }

    /**
     * 评论
     *
     * @param onlineCoursesOrderID 定单ID
     * @param courseID             课程ID
     * @param userID               用户ID
     * @param commentScore         星级
     * @param commentContent       评论内容
     * @param replyUserID          被评论用户ID
     * @param replyCommentID       评论信息ID
     * @param commentGalleryJson   图集信息Json
     * @param mark                 操作标识：tj推荐，zj普通，wz劣质（推荐(tj)和不推荐(bt);收藏(sc)和不收藏(nc)）原来切换(qh)
     * @param successConsumer      请求成功回调
     * @param errorConsumer        请求失败回调
     */
    public static Call<String> addonlinecoursecommentinfo(String onlineCoursesOrderID, String courseID, String userID, String
            commentScore, String commentContent, String replyUserID, String replyCommentID, String commentGalleryJson,
                                                          String mark, String isBusiness,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse>
                                                                  successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // HashMap iteration order is not insertion order, so the order of these put calls does not
        // fix the order in which parameters are sent.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("courseID", courseID);
        params.put("onlineCoursesOrderID", onlineCoursesOrderID);
        params.put("commentScore", commentScore);
        params.put("commentContent", commentContent);
        params.put("replyUserID", replyUserID);
        params.put("replyCommentID", replyCommentID);
        params.put("commentGalleryJson", commentGalleryJson);
        params.put("mark", mark);
        params.put("onlineCoursesOrderID", onlineCoursesOrderID);
        // isBusiness has no entry in the parameter comment above; like every other value, it is
        // forwarded without interpretation.
        params.put("isBusiness", isBusiness);
        // The comment is posted without a model class, so only the success or failure outcome
        // comes back through the callbacks.
        return BaseNetworkUtils.postRequest("addonlinecoursecommentinfo", params, successConsumer, errorConsumer);
    }

    /**
     * 我的课程包模块首页
     *
     * @param page             否，页码
     * @param pageSize         否，每页数量
     * @param userID           否，用户ID
     * @param successConsumer  请求成功回调
     * @param errorConsumer    请求失败回调
     */
    public static Call<String> onlineCoursesMyPacket(String page, String pageSize, String userID, BiConsumer<Call<String>, HHSoftBaseResponse>
            successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // This map has the same three keys as the collection list below, and the two differ only
        // in the endpoint name.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userID", userID);
        // The packet is fetched through the list variant with CourseInfo.class, matching the
        // collection list.
        return BaseNetworkUtils.postRequestForList(CourseInfo.class, "onlinecoursesmypacket", params,
                successConsumer, errorConsumer);
    }

    /**
     * @param page             是，页码
     * @param pageSize         是，每页数量
     * @param courseID         是，课程ID
     * @param changeType       否，改变状态：qb全部，rq人气，zx最新
     * @param successConsumer  请求成功回调
     * @param errorConsumer    请求失败回调
     */
    public static Call<String> onlinecoursecommentlist(String page, String pageSize, String courseID, String changeType,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse>
                                                               successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // changeType selects the comment ordering on the request, and the code here does not check
        // it against the codes in the parameter comment.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("courseID", courseID);
        params.put("changeType", changeType);
        // Unlike the other paged methods, this one uses plain postRequest, not postRequestForList,
        // with CourseCommentInfo.class.
        return BaseNetworkUtils.postRequest(CourseCommentInfo.class, "onlinecoursecommentlist", params,
                successConsumer, errorConsumer);
    }

    /**
     * @param page             否，页码
     * @param pageSize         否，每页数量
     * @param userID           否，用户ID
     * @param successConsumer  请求成功回调
     * @param errorConsumer    请求失败回调
     */
    public static Call<String> userOnlineCourseCollectList(String page, String pageSize, String userID, BiConsumer<Call<String>, HHSoftBaseResponse>
            successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Paging values and the user id are copied unchanged, with the same key names as the
        // packet request above.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userID", userID);
        // Collection entries are requested with the list variant and CourseInfo.class, so the
        // caller receives the same model type as for the course packet.
        return BaseNetworkUtils.postRequestForList(CourseInfo.class, "useronlinecoursecollectlist", params,
                successConsumer, errorConsumer);
    }

    /**
     * 章节详情
     *
     * @param recordID         否，章节标识
     * @param successConsumer  请求成功回调
     * @param errorConsumer    请求失败回调
     */
    public static Call<String> onlineCourseChaptersModel(String recordID, BiConsumer<Call<String>, HHSoftBaseResponse>
            successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // recordID is the only parameter, so the chapter is identified by this record id alone,
        // with no user id attached.
        Map<String, String> params = new HashMap<>();
        params.put("recordID", recordID);
        // This is one of the two methods that use the GET variant; both chapter requests use
        // getRequestForList instead of a post.
        return BaseNetworkUtils.getRequestForList(CourseInfo.class, "onlinecoursechaptersmodel", params,
                successConsumer, errorConsumer);
    }

    /**
     * 获取章节留言列表
     *
     * @param page                  否，页码
     * @param pageSize              否，每页数量
     * @param onlineCourseChaptersID 否,章节ID
     * @param successConsumer       请求成功回调
     * @param errorConsumer         请求失败回调
     */
    public static Call<String> onlineCourseMessageList(String page, String pageSize, String onlineCourseChaptersID, BiConsumer<Call<String>,
            HHSoftBaseResponse>
                                                               successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The chapter id is sent under onlineCourseChaptersID, the same key that
        // addOnlineCourseMessage uses, so a message list and a new message refer to a chapter by
        // the same name.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("onlineCourseChaptersID", onlineCourseChaptersID);
        // Messages are requested through the GET list variant with CourseCommentInfo.class, the
        // model class that onlinecoursecommentlist also uses for course comments.
        return BaseNetworkUtils.getRequestForList(CourseCommentInfo.class, "onlinecoursemessagelist", params,
                successConsumer, errorConsumer);
    }

    /**
     * 添加章节留言
     *
     * @param recordID                否,记录信息ID
     * @param userID                 是，用户ID
     * @param onlineCourseChaptersID 章节ID
     * @param onlineCoursesID        否,课程ID
     * @param commentContent         否,评论内容
     * @param changeType             否,改变状态：qb全部，zx最新，rq人气优先
     * @param successConsumer        请求成功回调
     * @param errorConsumer          请求失败回调
     */
    public static Call<String> addOnlineCourseMessage(String recordID, String userID, String
            onlineCourseChaptersID, String onlineCoursesID, String commentContent, String changeType,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse>
                                                              successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Both the chapter id and the course id are sent along with recordID, and none of them is
        // checked for consistency against the others here.
        Map<String, String> params = new HashMap<>();
        params.put("recordID", recordID);
        params.put("userID", userID);
        params.put("onlineCourseChaptersID", onlineCourseChaptersID);
        params.put("onlineCoursesID", onlineCoursesID);
        params.put("commentContent", commentContent);
        params.put("changeType", changeType);
        // Adding a message uses the class-less post variant, like the other write actions in this
        // class.
        return BaseNetworkUtils.postRequest("addonlinecoursemessage", params, successConsumer, errorConsumer);
    }
}
