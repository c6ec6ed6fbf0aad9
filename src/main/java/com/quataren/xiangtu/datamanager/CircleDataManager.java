package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.city.HHLocationCityModel;
import com.quataren.xiangtu.model.ClockInInfo;
import com.quataren.xiangtu.model.FileInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.viewmodel.CircleChooseStoreInfo;
import com.quataren.xiangtu.model.viewmodel.CircleCommentInfo;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.param.CircleReleaseReq;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.modules.upload.BaseUploadImageVideoModel;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Static helpers that build the form parameters for each circle, comment, clock-in and upload
 * endpoint and hand them to BaseNetworkUtils; every method returns the Call so the caller can
 * cancel it.
 */
public class CircleDataManager {
    /**
     * 获取地区列表
     *
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return getCityList
     */

    public static Call<String> getCityList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        // The region list takes no parameters, so an empty map is sent rather than null.
        Map<String, String> map = new HashMap<>();
        // postRequestForList is given HHLocationCityModel.class, so the response is parsed as a
        // list of that type rather than a single object.
        return BaseNetworkUtils.postRequestForList(HHLocationCityModel.class,
                "regionlist", map, onSuccess, onFailure);
    }

    /**
     * 获取地区id
     *
     * @param address   地址
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return getRegion
     */

    public static Call<String> getCityID(String address, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("address", address);
        // The endpoint name is "rgioninfo", and that exact spelling is what gets sent; no model
        // class is passed, so the caller receives the response without typed parsing.
        return BaseNetworkUtils.postRequest("rgioninfo", map, onSuccess, onFailure);
    }

    /**
     * 获取圈子列表
     *
     * @param userId        用户id
     * @param latitude      纬度
     * @param longitude     经度
     * @param circleId      圈子id
     * @param circleType    圈子Type标识
     * @param pageIndex     页码
     * @param onSuccess     成功
     * @param onFailure     失败
     * @return getCircleList
     */
    public static Call<String> circleList(String userId, String latitude, String longitude,
                                          String circleId, String circleType, String pageIndex,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        // The map keys are the server's field names, so they must not be renamed to match the Java
        // parameter names.
        Map<String, String> map = new HashMap<>();
        map.put("aUserID", userId);
        map.put("lat", latitude);
        map.put("lng", longitude);
        // circleId is sent under "pUserID", not under a circle key, so a change to the parameter's
        // meaning has to keep this key.
        map.put("pUserID", circleId);
        map.put("markType", circleType);
        map.put("pageIndex", pageIndex);
        // Page size is fixed at 16 here, so callers should treat a page with fewer than 16 items
        // as the last page.
        map.put("pageSize", "16");
        return BaseNetworkUtils.postRequestForList(CircleInfo.class, "momentslist",
                map, onSuccess, onFailure);

    }

    /**
     * 获取圈子详情
     *
     * @param circleId  圈子标识
     * @param latitude  纬度
     * @param longitude 经度
     * @param userId    用户id
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return getCircleInfo
     */
    public static Call<String> circleInfo(String circleId, String latitude, String longitude, String userId,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        // The circle id is sent as "wordsID", the same key that delete, like and comment use for a
        // circle.
        map.put("wordsID", circleId);
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("userID", userId);
        return BaseNetworkUtils.postRequest(CircleInfo.class,
                "momentsdetail", map, onSuccess, onFailure);
    }

    /**
     * 发布圈圈
     *
     * @param reqModel  请求参数
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return releaseCircle
     */
    public static Call<String> releaseCircle(CircleReleaseReq reqModel, BiConsumer<Call<String>,
            HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        // All parameters come from reqModel.initParamMap(), so any new field for a release has to
        // be added there, not here.
        return BaseNetworkUtils.postRequest("addmomentsinfo", reqModel.initParamMap(), onSuccess, onFailure);
    }

    /**
     * 删除圈子
     *
     * @param userId    用户id
     * @param circleId  圈子id
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return deleteCircle
     */
    public static Call<String> deleteCircle(String userId, String circleId, BiConsumer<Call<String>,
            HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("wordsID", circleId);
        return BaseNetworkUtils.postRequest("delmomentsinfo", map, onSuccess, onFailure);
    }

    /**
     * 点赞或取消点赞
     *
     * @param userId    用户id
     * @param circleId  圈子id
     * @param type      标识
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return addPraiseOrDislike
     */
    public static Call<String> circleParise(String userId, String circleId, String type,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        // One endpoint both adds and removes a like; type under "markType" chooses which, so the
        // caller must send the value for the current state.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("wordsID", circleId);
        map.put("markType", type);
        return BaseNetworkUtils.postRequest("addordelmomentpariseinfo", map, onSuccess, onFailure);
    }

    /**
     * 添加评论
     *
     * @param userId    用户id
     * @param circleId  圈子id
     * @param pId       父id
     * @param comment   评论内容
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return addComment
     */
    public static Call<String> addComment(String userId, String circleId, String pId,
                                          String comment, BiConsumer<Call<String>,
            HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("wordsID", circleId);
        // pId is the parent id sent under "pID"; the reply is parsed as one CircleCommentInfo,
        // which the caller can insert without reloading the list.
        map.put("pID", pId);
        map.put("comment", comment);
        return BaseNetworkUtils.postRequest(CircleCommentInfo.class,
                "addmomentcommentinfo", map, onSuccess, onFailure);
    }

    /**
     * 删除评论
     *
     * @param userId    用户id
     * @param commentId 评论id
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return deleteComment
     */
    public static Call<String> deleteComment(String userId, String commentId, BiConsumer<Call<String>,
            HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("commentID", commentId);
        return BaseNetworkUtils.postRequest("delmomentcommentinfo", map, onSuccess, onFailure);
    }

    /**
     * 选择店铺
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param cityId    地区ID
     * @param page      页码
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return chooseStore
     */
    public static Call<String> chooseStore(String longitude, String latitude, String cityId, String page,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        // This endpoint spells out "longitude" and "latitude", unlike "lat"/"lng" in the circle
        // calls, so the keys cannot be shared between the two.
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("cityID", cityId);
        map.put("page", page);
        // Same fixed page size of 16 as the circle and clock-in lists.
        map.put("pageSize", "16");
        return BaseNetworkUtils.postRequestForList(CircleChooseStoreInfo.class,
                "storelistformoments", map, onSuccess, onFailure);
    }

    /**
     * 添加打卡
     *
     * @param userId      用户id
     * @param clockInName 打卡名称
     * @param clockInImg  打卡图片
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return addClockIn
     */

    public static Call<String> addClockIn(String userId, String clockInName, String clockInImg,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("clockInName", clockInName);
        // clockInImg is sent as a plain string field, not as a file, so it must already be an
        // uploaded image value before this call.
        map.put("clockInImg", clockInImg);
        return BaseNetworkUtils.postRequest("addclockininfo", map, onSuccess, onFailure);
    }

    /**
     * 上传图片(选择器选择图片上传)
     *
     * @param sourceType 用户类型
     * @param itemList   选择的图片列表
     * @param onSuccess  成功
     * @param onFailure  失败
     * @return upLoadCircleImg
     */
    public static Call<String> upLoadCircleImg(String sourceType, List<BaseUploadImageVideoModel> itemList,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        // The list may include the picker's "add" placeholder tile; entries whose thumbImage is
        // "add" are skipped and never uploaded.
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceType);
        Map<String, String> fileMap = new HashMap<>();
        for (int i = 0; i < itemList.size(); i++) {
            if ("add".equals(itemList.get(i).thumbImage())) {
                continue;
            }
            // File keys come from the original list position, not from the count of real images,
            // so a skipped placeholder leaves a gap. For example, a list of [add, a, b] gives
            // img_2 and img_3. If every entry is "add", fileMap is empty and no files are sent.
            fileMap.put("img" + "_" + (i + 1), itemList.get(i).thumbImage());
        }
        return BaseNetworkUtils.postRequestForListWithFile(GalleryInfo.class,
                "useruploadimgmultiplesheets", map, fileMap, onSuccess, onFailure);
    }

    /**
     * 上传视频(选择器上传)
     *
     * @param videoPath  视频路径
     * @param sourceType 用户类型
     * @param onSuccess  成功
     * @param onFailure  失败
     * @return upLoadCircleVideo
     */
    public static Call<String> upLoadCircleVideo(String sourceType, String videoPath,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("source_type", sourceType);
        Map<String, String> fileMap = new HashMap<>();
        // Only one file is sent, under the key "video"; videoPath is a local path that
        // postRequestForListWithFile reads as the file.
        fileMap.put("video", videoPath);
        return BaseNetworkUtils.postRequestForListWithFile(FileInfo.class,
                "useruploadfilemultiplesheets", params, fileMap, onSuccess, onFailure);
    }

    /**
     * 获取打卡列表
     *
     * @param page      页码
     * @param userId    用户id
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return getClockInList
     */
    public static Call<String> clockInList(String page, String userId,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // Page size is fixed at 16, as in the other circle lists.
        map.put("pageSize", "16");
        map.put("userID", userId);
        return BaseNetworkUtils.postRequestForList(ClockInInfo.class,
                "clockinlist", map, onSuccess, onFailure);
    }
}
