/*
 * Network calls for app-wide tasks: reporting the device token, uploading images and refreshing
 * the access token. Every image upload ends in the map-based uploadImgMultiple, which sends
 * source_type plus a map of files to postRequestForListWithFile. The single-image and list forms
 * only build that file map. updateAccessToken wraps the caller's callbacks: on code 100 it stores
 * the new tokens and refresh time before calling success. On any other code, or on a network
 * failure, it opens DiaLogActivity with the login-timeout message before calling error.
 */
package com.quataren.xiangtu.datamanager;

import android.content.Intent;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.DiaLogActivity;
import com.quataren.xiangtu.base.HuahanApplication;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * <p/>
 * app相关数据获取类
 */

public class AppDataManager {


    /**
     * 更新设备状态
     */
    public static Call<String> updateDeviceState(String userID, String deviceToken, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        /** 用户ID*/
        map.put("user_id", userID);
        /** 设备token*/
        map.put("device_token", deviceToken);
        // device_type is the same fixed value on every call; callers cannot change it.
        map.put("device_type", "1");
        return BaseNetworkUtils.postRequest("updatedevicestate", map, success, error);
    }

    /**
     * 上传单图片
     *
     * @param sourceType 图片类型
     * @param thumbImage 图片
     */
    public static Call<String> uploadImgSingle(String sourceType, String thumbImage, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        // The single image goes under the key "img", and sourceType is passed on to the map-based
        // overload.
        map.put("img", thumbImage);
        return uploadImgMultiple(sourceType, map, success, error);
    }

    /**
     * 上传多图片，跳过占位项"add"
     */
    public static Call<String> uploadImgMultiple(String sourceType, List<GalleryUploadImageInfo> list, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceType);
        // Keys keep each item's list position. For a list [a, "add", b] the map holds img_1 to a
        // and img_3 to b, so a skipped placeholder leaves a gap in the numbering.
        Map<String, String> imageFileList = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (!"add".equals(list.get(i).thumbImage())) {
                imageFileList.put("img_" + (i + 1), list.get(i).thumbImage());
            }
        }
        // The argument is a Map, so this calls the map overload below rather than recursing into
        // this one.
        return uploadImgMultiple(sourceType, imageFileList, success, error);
    }

    /**
     * 上传多图片
     *
     * @param sourceType    图片类型
     * @param imageFileList 图片集合，key为参数名，value为图片
     */
    public static Call<String> uploadImgMultiple(String sourceType, Map<String, String> imageFileList,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceType);
        // Text fields and files travel separately; the keys of imageFileList are the file
        // parameter names, as the docs above state.
        return BaseNetworkUtils.postRequestForListWithFile(GalleryInfo.class, "useruploadimgmultiplesheets", map, imageFileList, success, error);
    }

    /**
     * 更新token
     */
    public static Call<String> updateAccessToken(String refresh_token, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> map = new HashMap<>();
        /**刷新口令*/
        map.put("refresh_token", refresh_token);
        // The lambdas below replace the caller's callbacks; each of success and error is
        // null-checked before use, so either may be passed as null.
        return BaseNetworkUtils.postRequest(UserInfo.class, "refreshaccesstoken", map, (call, response) -> {
            // Only code 100 counts as a successful refresh; every other code takes the
            // login-expired path.
            if (100 == response.code) {
                UserInfo userInfo = (UserInfo) response.object;
                Map<String, String> tokenMap = new HashMap<>();
                tokenMap.put(SharedPreferencesConstant.ACCESS_TOKEN, userInfo.getAccessToken());
                tokenMap.put(SharedPreferencesConstant.REFRESH_TOKEN, userInfo.getRefreshToken());
                // The refresh time is stored as the current timestamp turned into a string.
                tokenMap.put(SharedPreferencesConstant.LAST_REFRESH_TIME, HHSoftDateUtils.currentTimestamp() + "");
                //保存token相关信息
                SharedPreferencesUtils.saveInfo(HuahanApplication.getMyApplicationContext(), tokenMap);
                if (success != null) {
                    success.accept(call, response);
                }
            } else {
                Intent intent = new Intent(HuahanApplication.getMyApplicationContext(), DiaLogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", HuahanApplication.getMyApplicationContext().getString(R.string.login_out_time));
                HuahanApplication.getMyApplicationContext().startActivity(intent);
                if (error != null) {
                    // The error callback gets a Throwable whose message is the response code as
                    // text; a code of 101, for example, gives "101".
                    error.accept(call, new Throwable(response.code + ""));
                }
            }

        }, (call, throwable) -> {
            // A transport failure shows the same timeout dialog, then passes the original
            // throwable on unchanged.
            Intent intent = new Intent(HuahanApplication.getMyApplicationContext(), DiaLogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg", HuahanApplication.getMyApplicationContext().getString(R.string.login_out_time));
            HuahanApplication.getMyApplicationContext().startActivity(intent);
            if (error != null) {
                error.accept(call, throwable);
            }
        });
    }

}
