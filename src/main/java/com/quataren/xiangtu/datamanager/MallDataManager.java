/*
 * Builds the form parameters for the mall's address, region, goods, brand, coupon, comment,
 * group-buy, favourite, cart, order, refund, store-message and footprint endpoints, and hands each
 * set to BaseNetworkUtils together with the endpoint name and the caller's two callbacks. Every
 * method is static, fills a new HashMap with String values (int arguments are turned into decimal
 * text), and returns the retrofit Call that the helper gives back. The class has no fields, so
 * calls share no state and the code here enforces no order between them. Endpoints differ in which
 * helper they use: postRequestForList with a model class, postRequest with a model class, or
 * postRequest with no class at all.
 */
package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.quataren.xiangtu.model.BrandInfo;
import com.quataren.xiangtu.model.BusinessCommunityInfo;
import com.quataren.xiangtu.model.BusinessInfo;
import com.quataren.xiangtu.model.ClassInfo;
import com.quataren.xiangtu.model.CommitOrderInfo;
import com.quataren.xiangtu.model.CouponInfo;
import com.quataren.xiangtu.model.GoodsCommentInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.model.GoodsOrderInfo;
import com.quataren.xiangtu.model.HotSearchInfo;
import com.quataren.xiangtu.model.MakeGroupInfo;
import com.quataren.xiangtu.model.OrderCommitInfo;
import com.quataren.xiangtu.model.RegionInfo;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.model.viewmodel.BusinessClassInfo;
import com.quataren.xiangtu.model.viewmodel.CouponListInfo;
import com.quataren.xiangtu.model.viewmodel.MallIndexInfo;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Each method takes the same callback pair: one BiConsumer receiving the Call and an
 * HHSoftBaseResponse, and one receiving the Call and a Throwable; both are passed through
 * untouched to BaseNetworkUtils.
 */
public class MallDataManager {

    /**
     * Sends userID and page for one page of saved addresses; page is converted with page + "", so
     * page 2 becomes the text "2".
     */
    public static Call<String> getAddressList(String userId, int page, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page + "");
        // The page size is the fixed text "16" here, while every other paged method in this class
        // takes pageSize from its caller, so a caller cannot change it through this method.
        params.put("pageSize", "16");
        // Uses the list helper with UserAddressInfo, unlike getAddressDetails, which passes the
        // same class to postRequest for a single record.
        return BaseNetworkUtils.postRequestForList(UserAddressInfo.class, "useraddressinfolistasync", params, consumer, throwable);
    }

    public static Call<String> addressDel(String userId, String addressId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                          BiConsumer<Call<String>, Throwable> throwable) {
        // Deletion is keyed by userID plus userAddressID; the UserAddressInfo class is still
        // handed to postRequest even though the method only removes a record.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("userAddressID", addressId);
        return BaseNetworkUtils.postRequest(UserAddressInfo.class, "useraddressinfodeleteasync", params, consumer, throwable);
    }

    public static Call<String> addAddress(String cityName, String userId, String userName, String telephone,
                                          String provinceId, String cityId, String districtId, String address,
                                          String isDefault, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                          BiConsumer<Call<String>, Throwable> throwable) {
        // The map carries no userAddressID because this call creates the address; editAddress
        // sends the same nine keys plus userAddressID, so a key added or renamed here usually
        // needs the same change there.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("consignee", userName);
        // The phone number goes under the key "telphone" as written, and editAddress uses the
        // identical key; changing the spelling in one method only would make add and edit send
        // different fields.
        params.put("telphone", telephone);
        params.put("addressDetail", address);
        // isDefault is passed through as whatever text the caller gives; no conversion or check
        // happens here.
        params.put("isDefault", isDefault);
        params.put("provinceID", provinceId);
        params.put("cityID", cityId);
        params.put("districtID", districtId);
        params.put("cityName", cityName);
        // Unlike most calls in this class, no model class is passed, so postRequest is given only
        // the endpoint, the map and the callbacks.
        return BaseNetworkUtils.postRequest("useraddressinfoaddasync", params, consumer, throwable);
    }

    public static Call<String> editAddress(String cityName, String userId, String userName, String telephone,
                                           String provinceId, String cityId, String districtId, String address,
                                           String isDefault, String addressId, BiConsumer<Call<String>,
                                              HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // The argument order (cityName first, addressId after isDefault) differs from the order
        // the keys are put, and every argument is a String, so swapped positional arguments
        // compile without error and send wrong values.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("consignee", userName);
        params.put("telphone", telephone);
        params.put("addressDetail", address);
        params.put("isDefault", isDefault);
        params.put("provinceID", provinceId);
        params.put("cityID", cityId);
        params.put("districtID", districtId);
        // userAddressID is the only key this request has beyond those of addAddress, and it
        // selects which stored address the other fields replace.
        params.put("userAddressID", addressId);
        params.put("cityName", cityName);
        return BaseNetworkUtils.postRequest("useraddressinfoeditasync", params, consumer, throwable);
    }

    public static Call<String> getAddressDetails(String addressId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        // Looks up a single address by its id alone; no userID is sent with this request.
        params.put("userAddressID", addressId);
        return BaseNetworkUtils.postRequest(UserAddressInfo.class, "useraddressinfomodelasync", params, consumer, throwable);
    }

    public static Call<String> getAreaList(String pid, int layerId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        // pid is sent unchanged as text, while layerId is an int turned into text, for example
        // layer 2 becomes "2"; the result is read as a list of RegionInfo.
        params.put("pid", pid);
        params.put("layerID", layerId + "");
        return BaseNetworkUtils.postRequestForList(RegionInfo.class, "regionlistsecond", params, consumer, throwable);
    }

    public static Call<String> getMallIndex(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        // Only userID is sent; the home data is handed to postRequest with MallIndexInfo, a
        // view-model class rather than a plain model.
        params.put("userID", userId);
        return BaseNetworkUtils.postRequest(MallIndexInfo.class, "goodshomeindex", params, consumer, throwable);
    }

    public static Call<String> getGoodsDetails(String userId, String goodsId, String longitude, String latitude, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        // Coordinates go under the keys "longitude" and "latitude" here, whereas getGoodsInfoList
        // uses "lat" and "lng", so the two sets of names must not be unified.
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return BaseNetworkUtils.postRequest(GoodsInfo.class, "goodsdetail", params, consumer, throwable);
    }

    public static Call<String> getHotSearchList(String searchType, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        // The single searchType value is passed as given and the response is read as a list of
        // HotSearchInfo.
        params.put("searchType", searchType);
        return BaseNetworkUtils.postRequestForList(HotSearchInfo.class, "coursehotsearchlist", params, consumer, throwable);
    }


    public static Call<String> getGoodsInfoList(String keyWords, String markType, String orderType, String cityId,
                                                String lat, String lng, String classId, String businessId,
                                                String brandId, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Nine String filters and two int paging values share one parameter list, with lat and lng
        // between cityId and classId; all are Strings, so a misplaced argument still compiles.
        // This list call goes through postRequest with GoodsInfo, not through postRequestForList.
        Map<String, String> params = new HashMap<>();
        params.put("keyWords", keyWords);
        params.put("markType", markType);
        params.put("orderType", orderType);
        params.put("cityID", cityId);
        params.put("classID", classId);
        params.put("businessID", businessId);
        params.put("brandID", brandId);
        // page and pageSize are turned into decimal text, so page 1 with pageSize 10 sends "1" and
        // "10".
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("lat", lat);
        params.put("lng", lng);
        return BaseNetworkUtils.postRequest(GoodsInfo.class, "goodslist", params, consumer, throwable);
    }

    //所有类目
    public static Call<String> getFirstGoodsClassList(String markType, String businessId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Sends only markType and businessID, both unchanged, and reads the answer as a list of
        // ClassInfo.
        Map<String, String> params = new HashMap<>();
        params.put("markType", markType);
        params.put("businessID", businessId);
        return BaseNetworkUtils.postRequestForList(ClassInfo.class, "firstgoodsclasslist", params, consumer, throwable);
    }

    //全部分类列表
    public static Call<String> getGoodsListByClass(String fisrtClassId, String businessID, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        params.put("firstClassID", fisrtClassId);
        // secondClassID is always the text "0" here; callers choose only the first-level class and
        // the business, and the result is read as one BusinessClassInfo.
        params.put("secondClassID", "0");
        params.put("businessID", businessID);
        return BaseNetworkUtils.postRequest(BusinessClassInfo.class, "goodslistbyclass", params, consumer, throwable);
    }

    //品牌列表
    public static Call<String> getBrandList(int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Only paging is sent, with both ints turned into text; there are no user or filter keys,
        // and the result is a list of BrandInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return BaseNetworkUtils.postRequestForList(BrandInfo.class, "brandlist", params, consumer, throwable);
    }

    //优惠券列表
    public static Call<String> getCouponList(String userId, String markType, int page, int pageSize,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // The user's coupons come back through postRequest as one CouponListInfo, not through the
        // list helper used by getCouponCenterList.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("markType", markType);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return BaseNetworkUtils.postRequest(CouponListInfo.class, "usercentrecouponlist", params, consumer, throwable);
    }


    public static Call<String> getCouponCenterList(int page, int pageSize,
                                                   String userId, String storeId, String markType, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                   BiConsumer<Call<String>, Throwable> throwable) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userID", userId);
        // The storeId argument is sent under the generic key "keyID", the same key
        // getCanUseCouponList fills with a goods id.
        params.put("keyID", storeId);
        params.put("markType", markType);
        return BaseNetworkUtils.postRequestForList(CouponInfo.class, "couponlist", params, consumer, throwable);
    }

    //优惠券领取
    public static Call<String> couponAdd(String couponId, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Claiming a coupon sends couponID and userID and still goes through postRequestForList
        // with CouponInfo, though no paging keys are sent.
        Map<String, String> params = new HashMap<>();
        params.put("couponID", couponId);
        params.put("userID", userId);
        return BaseNetworkUtils.postRequestForList(CouponInfo.class, "storecouponadd", params, consumer, throwable);
    }

    //获取评论
    public static Call<String> getCommentList(int page, int pageSize, String goodsId, String storeId, String markType,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Both goodsID and storeID are sent on every call, together with markType, and the result
        // is handed to postRequest with GoodsCommentInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("goodsID", goodsId);
        params.put("storeID", storeId);
        params.put("markType", markType);
        return BaseNetworkUtils.postRequest(GoodsCommentInfo.class, "goodscommentlist", params, consumer, throwable);
    }

    public static Call<String> getCanUseCouponList(String userId, String orderAmount, String goodsId, String mark,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // orderAmount is passed as the caller's text without parsing; goodsId is sent as "keyID"
        // and mark as "couponModule", so the key names differ from the argument names.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderAmount", orderAmount);
        params.put("keyID", goodsId);
        params.put("couponModule", mark);
        return BaseNetworkUtils.postRequestForList(CouponInfo.class, "usercouponlist", params, consumer, throwable);
    }

    public static Call<String> getGroupOrderList(int page, int pageSize, String goodsId, String userId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Paging, goodsID and userID are sent, and the open groups come back as a list of
        // MakeGroupInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        return BaseNetworkUtils.postRequestForList(MakeGroupInfo.class, "grouporderlist", params, consumer, throwable);
    }

    public static Call<String> collectGoods(String userId, String goodsId, String markType,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // The same endpoint is called whatever markType holds; this code does not look at markType
        // and only forwards it, and no model class is passed.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("goodsID", goodsId);
        params.put("markType", markType);
        return BaseNetworkUtils.postRequest("addordelgoodscollectinfo", params, consumer, throwable);
    }

    ///订单列表
    public static Call<String> getGoodsOrderList(int page, int pageSize, String userId, String markType,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // markType is forwarded unchanged alongside paging and userID, and each order in the
        // answer is read as GoodsOrderInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userID", userId);
        params.put("markType", markType);
        return BaseNetworkUtils.postRequestForList(GoodsOrderInfo.class, "orderlist", params, consumer, throwable);
    }


    //订单详情
    public static Call<String> getOrderDetails(String orderId, BiConsumer<Call<String>,
            HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Only orderID is sent, and the single order is read with the same GoodsOrderInfo class
        // that the order list uses.
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        return BaseNetworkUtils.postRequest(GoodsOrderInfo.class, "orderdetail", params, consumer, throwable);
    }

    //添加商品到购物车
    public static Call<String> addShoppingCar(String userID, String buyNum, String goodsId,
                                              String spcificationId, String specificationValueID, BiConsumer<Call<String>,
                    HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // The argument spcificationId fills firstSpecificationValueID and specificationValueID
        // fills secondSpecificationValueID; these are the same two keys orderConfirm and addOrder
        // send, and buyNum is sent as text the caller already formatted.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("buyNum", buyNum);
        params.put("goodsID", goodsId);
        params.put("firstSpecificationValueID", spcificationId);
        params.put("secondSpecificationValueID", specificationValueID);
        return BaseNetworkUtils.postRequest("addshopcart", params, consumer, throwable);
    }

    //购物车列表
    public static Call<String> getShoppingCart(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Only userID is sent; the cart comes back through postRequest as one
        // GoodsShoppingCartInfo, not as a list.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        return BaseNetworkUtils.postRequest(GoodsShoppingCartInfo.class, "shopcartlist", params, consumer, throwable);
    }

    /**
     * 删除购物车的商品
     * @param userId
     * @param cartIds，购物车id集合
     */
    public static Call<String> deleteShoppingCartGoods(String userId, String cartIds, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // cartIds must already be a single String holding all ids; nothing here joins or splits
        // them. It is sent under "cart_ids", while orderConfirmByCar uses "cartIDs" and
        // addOrderShopCart "shopCarIDStr" for their id strings.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("cart_ids", cartIds);
        return BaseNetworkUtils.postRequest("batchdeleteshopcart", params, consumer, throwable);
    }

    //修改购物车商品数量
    public static Call<String> changeBuyNum(String buyNum, String userId, String cartId,
                                            BiConsumer<Call<String>,
                    HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // Arguments arrive as buyNum, userId, cartId but are put as userID, buyNum, cartID; since
        // all three are Strings, a call with the order mixed up still compiles.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("buyNum", buyNum);
        params.put("cartID", cartId);
        return BaseNetworkUtils.postRequest("editshopcart", params, consumer, throwable);
    }

    //商铺详情
    public static Call<String> getBusinessDetail(String userId, String businessId, BiConsumer<Call<String>
                , HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> throwable) {
        // userID is sent with businessID and the store is read as BusinessInfo, the same class
        // used for collected stores and one footprint case.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("businessID", businessId);
        return BaseNetworkUtils.postRequest(BusinessInfo.class, "businessdetail", params, consumer, throwable);
    }

    //获取商铺留言
    public static Call<String> getBusinessCommunityInfo(int page, int pageSize, String businessId,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                        BiConsumer<Call<String>, Throwable> throwable) {
        // Store messages are paged by the two int values turned into text and read as a list of
        // BusinessCommunityInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("businessID", businessId);
        return BaseNetworkUtils.postRequestForList(BusinessCommunityInfo.class, "businessquestionlist", params, consumer, throwable);

    }

    //添加商铺留言
    public static Call<String> addMessage(String userId, String businessID, String questionContent,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                          BiConsumer<Call<String>, Throwable> throwable) {
        // questionContent is sent as the caller's text without trimming or length checks; no model
        // class is passed.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("businessID", businessID);
        params.put("questionContent", questionContent);
        return BaseNetworkUtils.postRequest("addbusinessquestioninfo", params, consumer, throwable);
    }

    //收藏商铺
    public static Call<String> collectBusiness(String userId, String businessID, String markType,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                          BiConsumer<Call<String>, Throwable> throwable) {
        // Like collectGoods, one endpoint serves every markType value, which is only forwarded;
        // the keys differ by using businessID instead of goodsID.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("businessID", businessID);
        params.put("markType", markType);
        return BaseNetworkUtils.postRequest("addordelbusinesscollectioninfo", params, consumer, throwable);
    }

    //确认订单
    public static Call<String> orderConfirm(String userId, String buyNum, String goodsId, String firstSpecificationId,
                                            String secondSpecificationId, String isGroupBuy, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                            BiConsumer<Call<String>, Throwable> throwable) {
        // The same specification and buyNum keys as addShoppingCar are sent plus isGroupBuy, and
        // the preview comes back as OrderCommitInfo, whereas the placing calls return
        // CommitOrderInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("goodsID", goodsId);
        params.put("buyNum", buyNum);
        params.put("firstSpecificationValueID", firstSpecificationId);
        params.put("secondSpecificationValueID", secondSpecificationId);
        params.put("isGroupBuy", isGroupBuy);
        return BaseNetworkUtils.postRequest(OrderCommitInfo.class, "orderconfirm", params, consumer, throwable);
    }


    //生成订单
    public static Call<String> addOrder(String userId, String goodsId, String addressId, String firstSpecificationId,
                                        String secondSpecificationId, String buyNum, String userCouponId, String memo, String isGroupBuy,
                                        String isUsePoint, String logisticsType, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                        BiConsumer<Call<String>, Throwable> throwable) {
        // Eleven String arguments map one to one onto eleven keys; userCouponId, memo, isUsePoint
        // and logisticsType are forwarded as given, so any default value has to be supplied by the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("goodsID", goodsId);
        params.put("addressID", addressId);
        params.put("firstSpecificationValueID", firstSpecificationId);
        params.put("secondSpecificationValueID", secondSpecificationId);
        params.put("buyNum", buyNum);
        params.put("userCouponID", userCouponId);
        params.put("memo", memo);
        params.put("isGroupBuy", isGroupBuy);
        params.put("isUsePoint", isUsePoint);
        params.put("logisticsType", logisticsType);
        return BaseNetworkUtils.postRequest(CommitOrderInfo.class, "addorder", params, consumer, throwable);
    }

    //拼团生成订单
    public static Call<String> addOrderGroup(String userId, String goodsId, String addressId, String firstSpecificationId,
                                        String secondSpecificationId, String buyNum, String userCouponId, String memo, String isGroupBuy,
                                        String isUsePoint, String logisticsType, String orderID, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                        BiConsumer<Call<String>, Throwable> throwable) {
        // Builds exactly the same eleven keys as addOrder plus orderID, and posts them to a
        // separate endpoint; keeping the shared keys in step with addOrder keeps the two order
        // paths sending the same fields.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("goodsID", goodsId);
        params.put("addressID", addressId);
        params.put("firstSpecificationValueID", firstSpecificationId);
        params.put("secondSpecificationValueID", secondSpecificationId);
        params.put("buyNum", buyNum);
        params.put("userCouponID", userCouponId);
        params.put("memo", memo);
        params.put("isGroupBuy", isGroupBuy);
        params.put("isUsePoint", isUsePoint);
        params.put("logisticsType", logisticsType);
        // orderID is the only key this request has beyond those of addOrder.
        params.put("orderID", orderID);
        return BaseNetworkUtils.postRequest(CommitOrderInfo.class, "addordergroup", params, consumer, throwable);
    }

    //购物车结算
    public static Call<String> orderConfirmByCar(String userId, String cartIds, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                 BiConsumer<Call<String>, Throwable> throwable) {
        // The selected cart ids go as one String under "cartIDs", and the preview is read as
        // OrderCommitInfo, the class orderConfirm also uses.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("cartIDs", cartIds);
        return BaseNetworkUtils.postRequest(OrderCommitInfo.class, "orderconfirmshopcart", params, consumer, throwable);
    }

    //购物车生成订单
    public static Call<String> addOrderShopCart(String userId, String shopCarIds, BiConsumer<Call<String>,
                    HHSoftBaseResponse> consumer,
                                                BiConsumer<Call<String>, Throwable> throwable) {
        // The id string is sent under "shopCarIDStr", a different key from the one
        // orderConfirmByCar uses for the same kind of list, so the two keys cannot be swapped.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("shopCarIDStr", shopCarIds);
        return BaseNetworkUtils.postRequest(CommitOrderInfo.class, "addordershopcart", params, consumer, throwable);
    }


    //订单状态变更
    public static Call<String> editOrder(String userId, String orderId, String markType, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                         BiConsumer<Call<String>, Throwable> throwable) {
        // markType is forwarded unchanged with userID and orderID; no model class is passed, so
        // only the base response reaches the success callback.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("markType", markType);
        return BaseNetworkUtils.postRequest("editorder", params, consumer, throwable);
    }


    //拼团详情
    public static Call<String> groupOrderDetail(String userId, String orderId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                BiConsumer<Call<String>, Throwable> throwable) {
        // The group detail is read as GoodsInfo, the class the goods detail call uses, rather than
        // MakeGroupInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        return BaseNetworkUtils.postRequest(GoodsInfo.class, "grouporderdetail", params, consumer, throwable);
    }


    //获取收藏的商品
    public static Call<String> getGoodsCollectList(String userId, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                   BiConsumer<Call<String>, Throwable> throwable) {
        // Collected goods are paged by the caller's page and pageSize turned into text, and read
        // as a list of GoodsInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return BaseNetworkUtils.postRequestForList(GoodsInfo.class, "goodscollectlist", params, consumer, throwable);
    }

    //获取收藏的店铺
    public static Call<String> getBusinessCollectList(String userId, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                   BiConsumer<Call<String>, Throwable> throwable) {
        // Same keys as getGoodsCollectList, but posted to a different endpoint and read as a list
        // of BusinessInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return BaseNetworkUtils.postRequestForList(BusinessInfo.class, "businesscollectlist", params, consumer, throwable);
    }

    //足迹
    public static Call<String> getFootprintInfoListAsync(String userId, int page, int pageSize, String mark, String latitude, String longitude,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                         BiConsumer<Call<String>, Throwable> throwable) {
        // mark selects both the footprint kind on the server side and, below, the class used to
        // read the answer; the coordinates go under "latitude" and "longitude".
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("mark", mark);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // A raw Class is used so that any one of the three model classes can be passed into the
        // same helper call.
        Class clazz = StoreListInfo.class;
        // "1".equals(mark) is also false for null, so mark "1" gives BusinessInfo, "3" gives
        // GoodsInfo, and anything else, for example "2" or null, keeps StoreListInfo.
        if("1".equals(mark)){
            clazz = BusinessInfo.class;
        }else if("3".equals(mark)){
            clazz = GoodsInfo.class;
        }
        // The chosen class only changes how the list is read; the endpoint and the parameters stay
        // the same for every mark.
        return BaseNetworkUtils.postRequestForList(clazz, "footprintinfolistasync",
                params, consumer, throwable);
    }

    //申请退货
    public static Call<String> addOrderApplyRefund(String userId, String orderId, String refundType, String tel, String applyReason,
                                                   String imgUrl, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                   BiConsumer<Call<String>, Throwable> throwable) {
        // imgUrl is sent under the key "imgList", so a caller with several images has to join them
        // into that one String beforehand.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("refundType", refundType);
        params.put("tel", tel);
        params.put("applyReason", applyReason);
        params.put("imgList", imgUrl);
        return BaseNetworkUtils.postRequest("addorderapplyrefund", params, consumer, throwable);
    }

    //填写物流
    public static Call<String> editOrderApplyRefund(String userId, String orderId, String logistics, String number,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                    BiConsumer<Call<String>, Throwable> throwable) {
        // Logistics details are posted for an order already identified by orderID; the company
        // goes as "logisticsCompany" and the tracking number as "logisticsNumber".
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("logisticsCompany", logistics);
        params.put("logisticsNumber", number);
        return BaseNetworkUtils.postRequest("editorderapplyrefund", params, consumer, throwable);
    }

    //评论商品
    public static Call<String> addGoodsComment(String userId, String orderId, String commentStr, String imgUrl,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                   BiConsumer<Call<String>, Throwable> throwable) {
        // The comment is tied to an order, not to a goods id, and commentStr and imgUrl are each
        // single Strings the caller builds; imgUrl again travels under "imgList".
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("commentStr", commentStr);
        params.put("imgList", imgUrl);
        return BaseNetworkUtils.postRequest("addgoodscomment", params, consumer, throwable);
    }
}
