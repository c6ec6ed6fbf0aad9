/*
 * Wraps store endpoints of the server as static calls that each build a request and hand it to
 * BaseNetworkUtils. Every method copies its arguments into a new HashMap under the exact key
 * strings the server reads. It then passes the endpoint name, that map, the success and error
 * consumers and, where a reply model applies, a model class to one helper variant: postRequest,
 * getRequest, or their ForList forms. No field or cache is kept, so calls never share state and
 * can be issued in any order. The Retrofit Call is returned so the caller can keep it and cancel
 * the request.
 */
package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.GoodsCommentInfo;
import com.quataren.xiangtu.model.StoreRegisterInfo;
import com.quataren.xiangtu.model.viewmodel.StoreBuyCardInfo;
import com.quataren.xiangtu.model.viewmodel.StoreGymCardsInfo;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.model.viewmodel.StorePaySuccessInfo;
import com.quataren.xiangtu.model.viewmodel.StorePreferentialInfo;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.model.viewmodel.StoreUserCardInfo;
import com.quataren.xiangtu.model.viewmodel.StoreUserPreferentialInfo;
import com.quataren.xiangtu.model.viewmodel.StoreUserRegisterInfo;
import com.quataren.xiangtu.model.viewmodel.StoreVideoInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 门店相关
 */
public class StoreDataManager {

    /**
     * 健身门店类型查询
     *
     * @param mark      存储标识 1：获取未缓存标识2：更新缓存
     */
    public static Call<String> storeSort(String mark, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                         BiConsumer<Call<String>, Throwable> errorConsumer) {
        // A new map is built on every call, so no parameters carry over between requests;
        // arguments are stored unchecked, and a null argument goes into the HashMap as a null
        // value rather than failing here.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        // Sort categories use the list helper with StoreSortInfo as the element model; storeType
        // below reuses the same model for the child types.
        return BaseNetworkUtils.postRequestForList(StoreSortInfo.class, "storeclasslist", params, successConsumer, errorConsumer);
    }

    /**
     * 健身门店子类型查询
     *
     * @param mark 存储标识 1：获取未缓存标识2：更新缓存
     * @param pid  父类型ID
     */
    public static Call<String> storeType(String mark, String pid, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                         BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        // The parent ID is passed through as given; this method does not check that it names an
        // existing sort from storeSort.
        params.put("pid", pid);
        // Unlike storeSort, this query goes through getRequestForList, so the two sort lookups use
        // different helper variants; switching one changes how that request is issued.
        return BaseNetworkUtils.getRequestForList(StoreSortInfo.class, "storetypelist", params, successConsumer, errorConsumer);
    }

    /**
     * 门店列表及搜索
     *
     * @param distance    距离(米) 默认为0则读区域和商圈，大于0则读该距离内当前模块的门店
     * @param mark        存储标识 1：获取未缓存标识2：更新缓存
     * @param moduleId    模块ID(1：健身2：运动57：救助)
     * @param longitude   经度
     * @param latitude    纬度
     * @param storeTypeId 门店类型ID  （0：默认全部类型）
     * @param page        当前页数 默认为1
     * @param pageSize    每页条数 默认为10
     * @param keyWord     搜索关键字  ''：读所有门店 not（''）：搜索
     */
    public static Call<String> storeList(String distance, String mark, String moduleId, String longitude,
                                         String latitude, String storeTypeId, String page, String pageSize,
                                         String keyWord, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                         BiConsumer<Call<String>, Throwable> errorConsumer) {
        // All nine keys are always put, even when a value is an empty string, so the server always
        // receives the full set; for example keyWord "" is sent as an empty keyWord, not left out.
        Map<String, String> params = new HashMap<>();
        params.put("distance", distance);
        params.put("mark", mark);
        // Map keys differ in case from the Java parameter names (moduleId is sent as moduleID,
        // storeTypeId as storeTypeID); the server matches these strings exactly, so renaming a key
        // changes what it receives.
        params.put("moduleID", moduleId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("storeTypeID", storeTypeId);
        // Paging values arrive as strings and are forwarded unchanged; callers supply "1" and "10"
        // themselves when they want the documented defaults, since nothing here fills them in.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("keyWord", keyWord);
        // The search and the plain listing share one endpoint; only the values in the map tell
        // them apart.
        return BaseNetworkUtils.postRequestForList(StoreListInfo.class, "storelist", params, successConsumer, errorConsumer);
    }

    /**
     * 门店详情
     *
     * @param storeId   门店id
     * @param userId    用户id
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static Call<String> storeInfo(String storeId, String userId, String latitude,
                                         String longitude, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                         BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // The IDs use the upper-case ID suffix like the other store calls; latitude and longitude
        // go in as plain strings with no range or format check.
        params.put("storeID", storeId);
        params.put("userID", userId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // Store detail reuses the StoreListInfo model but goes through the single-object
        // postRequest rather than the list helper used by storeList.
        return BaseNetworkUtils.postRequest(StoreListInfo.class, "storeinfo", params, successConsumer, errorConsumer);
    }

    /**
     * 获取门店申请加盟模版，用户输入填写具体信息
     *
     * @param storeId 门店id
     */
    public static Call<String> storeapplyModel(String storeId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("storeID", storeId);
        // The join template is fetched through getRequest with StoreListInfo as its model, the
        // same model used by the list and detail calls above.
        return BaseNetworkUtils.getRequest(StoreListInfo.class, "storeapplymodel", params, successConsumer, errorConsumer);
    }

    /**
     * 门店的的评论列表
     *
     * @param storeId 门店ID
     * @param mark    1：获取已经审核过的评论2：根据用户获取3：获取最新评论4：获取最好的评论
     */
    public static Call<String> storeInfoComment(String storeId, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("storeID", storeId);
        // The mark string picks which subset of comments is returned; any value outside the
        // documented 1 to 4 is still sent as is.
        params.put("mark", mark);
        // Store comments reuse the GoodsCommentInfo model through the list helper, so a change to
        // that class affects this reply as well as any goods comment parsing that uses it.
        return BaseNetworkUtils.postRequestForList(GoodsCommentInfo.class, "storecommentlist", params, successConsumer, errorConsumer);
    }

    /**
     * 门店收藏添加或取消
     *
     * @param userId  用户id
     * @param storeId 门店id
     * @param mark    1：取消收藏2：添加收藏
     */
    public static Call<String> collectStore(String userId, String storeId, String mark, BiConsumer<Call<String>,
            HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("storeID", storeId);
        // Adding and cancelling a favourite hit the same endpoint; only mark decides the action,
        // with "1" cancelling and "2" adding.
        params.put("mark", mark);
        // This overload gets no model class, so the reply is not tied to a model type here; the
        // caller reads what it needs from the response handed to successConsumer.
        return BaseNetworkUtils.postRequest("storecollectionadd", params, successConsumer, errorConsumer);
    }

    /**
     * 门店的会员价格信息列表
     *
     * @param storeId 门店id
     */
    public static Call<String> gymCardsList(String storeId, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("storeID", storeId);
        // Price options for membership cards come back through the list helper as
        // StoreGymCardsInfo entries.
        return BaseNetworkUtils.postRequestForList(StoreGymCardsInfo.class, "gymcardpricelist", params, successConsumer, errorConsumer);
    }

    /**
     * 购买打卡会员时预订时间段及人数人
     *
     * @param userId   用户id
     * @param storeId  门店id
     * @param moduleId 模块ID
     */
    public static Call<String> registerInfo(String userId, String storeId, String moduleId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("storeID", storeId);
        // moduleID is sent together with the store and user so the returned periods and head
        // counts belong to that module.
        params.put("moduleID", moduleId);
        // The booking slots come back as a single StoreRegisterInfo through postRequest, not as a
        // list.
        return BaseNetworkUtils.postRequest(StoreRegisterInfo.class, "storeperiodsinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 门店优惠权益
     *
     * @param storeId 门店id
     * @param userId  用户id,0：使用默认模块（1、4、5、7模块），大于0：全部模块
     */
    public static Call<String> preferential(String storeId, String userId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("storeID", storeId);
        // userID doubles as a switch on the server side: "0" selects the default modules and a
        // value above zero all modules, so the caller passes "0" rather than an empty string when
        // no user applies.
        params.put("userID", userId);
        // The benefit list shown before paying comes back as one StorePreferentialInfo object.
        return BaseNetworkUtils.postRequest(StorePreferentialInfo.class, "storeinfobeforecouponpay", params,
                successConsumer, errorConsumer);
    }

    /**
     * 门店优惠买单
     *
     * @param userId       用户id
     * @param storeId      门店ID
     * @param userCouponId 用户权益id
     * @param password     支付密码
     * @param orderAmount  订单金额
     */
    public static Call<String> preferentialPay(String userId, String storeId, String userCouponId,
                                               String password, String orderAmount, BiConsumer<Call<String>,
            HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("storeID", storeId);
        params.put("userCouponID", userCouponId);
        // The payment password is never sent as typed: encodeMD5_32 is applied once to the raw
        // text and again to that result, and only the twice-applied digest goes into payPwd, so
        // any other client of this endpoint must hash the same way.
        params.put("payPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(password)));
        // The amount key is spelled orderAmout and must stay spelled that way to match the server;
        // the amount string is forwarded without parsing or rounding.
        params.put("orderAmout", orderAmount);
        // A successful payment reply is described by StorePaySuccessInfo through the single-object
        // helper.
        return BaseNetworkUtils.postRequest(StorePaySuccessInfo.class, "addcouponpayment", params, successConsumer, errorConsumer);
    }

    /**
     * 购买打卡会员时的订单信息
     *
     * @param userId        用户id
     * @param storeId       门店id
     * @param gymCardPriceId 	门店价格ID
     */
    public static Call<String> buyCardInfo(String userId, String storeId, String gymCardPriceId,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("storeID", storeId);
        // The chosen card price is sent under gymCardPriceID here, while addCardOrder sends its
        // card value under storeGymCardID; the two keys are separate strings and each must match
        // its own endpoint.
        params.put("gymCardPriceID", gymCardPriceId);
        // The confirmation data comes back as StoreBuyCardInfo, the same model userCardInfo later
        // uses for an order's details.
        return BaseNetworkUtils.postRequest(StoreBuyCardInfo.class, "gymcardconfirmorderinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 会员打卡下单
     *
     * @param userId          用户id
     * @param storeId         门店id
     * @param storeGymCardId  门店价格ID
     * @param userTel         用户预留电话
     * @param relationId      共享用户ID
     */
    public static Call<String> addCardOrder(String userId, String storeId, String storeGymCardId,
                                            String userTel, String relationId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("storeID", storeId);
        params.put("storeGymCardID", storeGymCardId);
        // userTel and relationID are forwarded even when empty; this method does not validate the
        // phone number or require a shared user.
        params.put("userTel", userTel);
        params.put("relationID", relationId);
        // Placing the card order returns no model class, so the reply is passed to successConsumer
        // without being mapped to a store model here.
        return BaseNetworkUtils.postRequest("gymcardpriceinfoadd", params,
                successConsumer, errorConsumer);
    }

    /**
     * 门店预订下单
     *
     * @param userId           用户id
     * @param storeId          门店id
     * @param moduleId         模块ID(1：健身2：运动)
     * @param storePeriodsId   门店时间段ID
     * @param relationId       共享用户ID
     * @param userTel          用户预留电话
     * @param menu             私人定制餐饮
     * @param buyNum           购买人数
     */
    public static Call<String> addRegisterOrder(String userId, String storeId, String moduleId,
                                                String storePeriodsId, String relationId, String userTel,
                                                String menu, String buyNum, BiConsumer<Call<String>,
            HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("storeID", storeId);
        params.put("moduleID", moduleId);
        // storePeriodsID is the slot chosen from the periods that registerInfo returns; it is sent
        // exactly as passed, with no check that it is still free.
        params.put("storePeriodsID", storePeriodsId);
        params.put("relationID", relationId);
        params.put("userTel", userTel);
        params.put("menu", menu);
        // buyNum stays a string, so no numeric limit is enforced before sending; a value such as
        // "0" or "-1" reaches the server unchanged.
        params.put("buyNum", buyNum);
        // Booking orders, like card orders, use the overload without a model class.
        return BaseNetworkUtils.postRequest("storeperiodsadd", params,
                successConsumer, errorConsumer);
    }

    /**
     * 用户打卡会员卡订单
     *
     * @param userId          用户id
     * @param page            当前页数，默认1
     * @param mark            1：有效卡2：过期卡
     */
    public static Call<String> userCard(String userId, String page, String mark,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        // pageSize is fixed at "16" in this and the other user list calls below, whatever the
        // caller wants; only storeList and cardCommentList take the size as an argument.
        params.put("pageSize", "16");
        params.put("mark", mark);
        // This paged list goes through postRequest with StoreUserCardInfo, not the ForList helper
        // that the other paged lists here use, so the reply is handed over through the
        // single-object path.
        return BaseNetworkUtils.postRequest(StoreUserCardInfo.class, "gymcardorderlist", params,
                successConsumer, errorConsumer);
    }

    /**
     * 用户预订列表
     *
     * @param userId          用户id
     * @param page            当前页数
     * @param mark            1：全部2：未消费3：已消费4：已失效5：待退款6：已退款7：待评价
     */
    public static Call<String> userRegisterList(String userId, String page, String mark,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", "16");
        // mark chooses the status filter from 1 to 7; an unlisted value is still sent unchanged.
        params.put("mark", mark);
        // Bookings come back through the list helper as StoreUserRegisterInfo entries, the same
        // model userRegisterInfo uses for one booking.
        return BaseNetworkUtils.postRequestForList(StoreUserRegisterInfo.class, "userstoreenrolllist", params,
                successConsumer, errorConsumer);
    }


    /**
     * 门店收藏列表
     *
     * @param userId          用户id
     * @param page            当前页数
     * @param latitude            维度
     * @param longitude            经度
     */
    public static Call<String> storeCollectList(String userId, String page, String latitude, String longitude,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", "16");
        // The position is sent with the favourites request; the caller supplies it even though the
        // list is keyed by user.
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // Favourite stores reuse StoreListInfo through the list helper, so they share their model
        // with storeList.
        return BaseNetworkUtils.postRequestForList(StoreListInfo.class, "storecollectionlist", params, successConsumer, errorConsumer);
    }

    /**
     * 门店优惠列表
     *
     * @param userId          用户id
     * @param page            当前页数
     */
    public static Call<String> storePreferList(String userId, String page,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        // The same fixed page size of 16 applies; with page "2" the request asks for the second
        // block of 16 records.
        params.put("pageSize", "16");
        // Discount payment records are listed as StoreUserPreferentialInfo entries.
        return BaseNetworkUtils.postRequestForList(StoreUserPreferentialInfo.class, "couponpaymentlist", params, successConsumer, errorConsumer);
    }

    /**
     * 用户预订详情
     *
     * @param enrollId          门店预订单ID
     * @param mark            1：通过用户门店预订订单2用户获取未使用二维码
     * @param orderSn           门店预订订单编号，mark为2时不使用穿空
     */
    public static Call<String> userRegisterInfo(String enrollId, String mark, String orderSn,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("enrollID", enrollId);
        params.put("mark", mark);
        // orderSN is always put, even when mark is "2" and the number is not used; callers then
        // pass an empty string rather than null.
        params.put("orderSN", orderSn);
        // Booking detail reuses StoreUserRegisterInfo, the element model of userRegisterList.
        return BaseNetworkUtils.postRequest(StoreUserRegisterInfo.class, "userstoreenrollinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 用户打卡会员卡订单详情
     *
     * @param gymCardOrderId          用户打卡会员卡订单ID
     * @param mark            1：通过用户打卡会员卡订单ID2：用户获取未使用的二维码
     * @param orderSn           订单编号
     */
    public static Call<String> userCardInfo(String gymCardOrderId, String mark, String orderSn,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("gymCardOrderID", gymCardOrderId);
        params.put("mark", mark);
        // As with the booking detail, orderSN is sent whatever mark is, so the caller supplies a
        // value for both modes.
        params.put("orderSN", orderSn);
        // Card order detail reuses StoreBuyCardInfo, the same model returned by buyCardInfo before
        // purchase.
        return BaseNetworkUtils.postRequest(StoreBuyCardInfo.class, "gymcardorderinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 预约订单付款状态核销
     *
     * @param orderSn          门店预订订单编号
     * @param verificationPersonId            核销人ID
     */
    public static Call<String> writeOffRegister(String orderSn, String verificationPersonId,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("orderSN", orderSn);
        // The person who redeems the booking is sent as verificationPersonID, while writeOffCard
        // uses verificationUserID; each key is fixed to its own endpoint.
        params.put("verificationPersonID", verificationPersonId);
        // Redeeming a booking is keyed by order number rather than by the booking ID used in the
        // detail and refund calls.
        return BaseNetworkUtils.postRequest("edituserstoreenrollinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 门店优惠买单状态核销
     *
     * @param couponPaymentId          门店优惠买单记录ID
     * @param verificationUserId            核销人ID
     */
    public static Call<String> writeOffCard(String couponPaymentId, String verificationUserId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("couponPaymentID", couponPaymentId);
        // The redeemer goes under verificationUserID and the record under couponPaymentID; both
        // are passed through as given.
        params.put("verificationUserID", verificationUserId);
        // No model class is given, so the redemption reply reaches successConsumer without mapping
        // to a store model.
        return BaseNetworkUtils.postRequest("editgymcardorderstate", params,
                successConsumer, errorConsumer);
    }

    /**
     * 活动预订评价
     *
     * @param enrollId          门店预订单ID
     * @param score              评分
     * @param commentContent            评论内容
     * @param imgList        评论图片列表，以，号串联成字符串
     */
    public static Call<String> commentRegister(String enrollId, String score, String commentContent,
                                                String imgList, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("enrollID", enrollId);
        params.put("score", score);
        params.put("commentContent", commentContent);
        // imgList must already be joined by the caller; this method neither splits nor checks it,
        // and an image name containing the separator would be read as two entries.
        params.put("imgList", imgList);
        // Booking comments are keyed by enrollID, the same booking ID used by refundRegister and
        // registerOpera.
        return BaseNetworkUtils.postRequest("enrollcommentinfo", params,
                successConsumer, errorConsumer);
    }


    /**
     * 门店会员卡评价
     *
     * @param gymCardOrderId          用户打卡会员卡订单ID
     * @param score              评分
     * @param commentContent            评论内容
     * @param imgList        评论图片列表，以，号串联成字符串
     */
    public static Call<String> commentCard(String gymCardOrderId, String score, String commentContent,
                                                String imgList, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // Card comments are keyed by gymCardOrderID, while the card refund below sends its order
        // ID under orderID; each key string is tied to its endpoint.
        params.put("gymCardOrderID", gymCardOrderId);
        params.put("score", score);
        params.put("commentContent", commentContent);
        // The same caller-joined image string rule as commentRegister applies here.
        params.put("imgList", imgList);
        return BaseNetworkUtils.postRequest("cardbagevaluateinfo", params,
                successConsumer, errorConsumer);
    }


    /**
     * 门店会员卡申请退款
     *
     * @param orderId          门店购买卡订单ID
     * @param applyReason              申请原因
     * @param tel            手机号码
     * @param imgList        图片列表，以，号串联成字符串
     */
    public static Call<String> refundCard(String orderId, String applyReason, String tel,
                                                String imgList, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        params.put("applyReason", applyReason);
        // The phone number goes under "tel", not the "userTel" key the order calls use, so the two
        // cannot share a key constant.
        params.put("tel", tel);
        params.put("imgList", imgList);
        // A refund request returns no model class; success or failure is read from the response in
        // successConsumer.
        return BaseNetworkUtils.postRequest("gymcardapplyrefundinfo", params,
                successConsumer, errorConsumer);
    }


    /**
     * 门店预约退款
     *
     * @param enrollId          门店预约ID
     * @param applyReason              申请原因
     * @param tel            手机号码
     * @param imgList        图片列表，以，号串联成字符串
     */
    public static Call<String> refundRegister(String enrollId, String applyReason, String tel,
                                                String imgList, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("enrollID", enrollId);
        params.put("applyReason", applyReason);
        // The refund contact number is forwarded unchecked, as in refundCard.
        params.put("tel", tel);
        params.put("imgList", imgList);
        // Booking refunds use their own endpoint, separate from card refunds, even though both
        // send the same four fields.
        return BaseNetworkUtils.postRequest("enrollrefundapplyinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 用户门店卡订单取消/删除
     *
     * @param gymCardOrderId          门店卡订单ID
     * @param mark              1：取消订单2：删除订单
     */
    public static Call<String> cardOpera(String gymCardOrderId, String mark,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                          BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("gymCardOrderID", gymCardOrderId);
        // Cancel and delete share one endpoint; "1" cancels and "2" deletes, and any other value
        // is still sent.
        params.put("mark", mark);
        return BaseNetworkUtils.postRequest("cancelgymcardorderinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 用户门店预约订单取消/删除
     *
     * @param enrollId          门店预约ID
     * @param mark              1：取消订单2：删除订单
     */
    public static Call<String> registerOpera(String enrollId, String mark,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                         BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("enrollID", enrollId);
        params.put("mark", mark);
        // Booking cancel and delete mirror cardOpera but are keyed by enrollID on a separate
        // endpoint.
        return BaseNetworkUtils.postRequest("canceluserstoreenrollinfo", params,
                successConsumer, errorConsumer);
    }

    /**
     * 视频列表及搜索
     *
     * @param userId    用户id
     * @param keyId     1.视频ID2发布人ID3商家ID
     * @param mark 1.该发布人的视频列表2.该发布人的带货视频列表3.该商家的视频4.正常视频列表5.商家带货视频列表6门店视频7援助视频8救助视频
     * @param page      当前页数
     */
    public static Call<String> videoList(String userId, String keyId, String mark, int page,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
                                             BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // The int page is turned into text by string concatenation, so 2 becomes "2"; zero or
        // negative values are not rejected here.
        params.put("page", page + "");
        params.put("pageSize", "16");
        // keyID is read by the server according to mark, for example a publisher ID for mark "1"
        // or a merchant ID for mark "3", so the two must be chosen together.
        params.put("keyID", keyId);
        params.put("mark", mark);
        // Videos come back through the list helper as StoreVideoInfo entries.
        return BaseNetworkUtils.postRequestForList(StoreVideoInfo.class, "videoinfolistasync", params, successConsumer, errorConsumer);
    }

    /**
     * 门店会员卡评价列表
     *
     * @param page        当前页数
     * @param pageSize    每页条数
     * @param storeId     门店Id
     * @param markType    1：全部2：最新3：有图
     */
    public static Call<String> cardCommentList(int page, int pageSize, String storeId,
                                               String markType, BiConsumer<Call<String>,
            HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Both page and pageSize are ints turned into strings, so page 1 with pageSize 10 is sent
        // as "1" and "10"; unlike the other paged calls, the caller sets the size.
        params.put("pageSize", pageSize + "");
        params.put("storeID", storeId);
        params.put("markType", markType);
        // Card comment lists use getRequest with GoodsCommentInfo, the single-object helper, while
        // storeInfoComment uses the list helper with that model.
        return BaseNetworkUtils.getRequest(GoodsCommentInfo.class, "cardbagevaluatelist", params, successConsumer, errorConsumer);
    }
}
