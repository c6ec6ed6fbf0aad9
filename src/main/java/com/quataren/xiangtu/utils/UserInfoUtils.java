/*
 * Reads and writes the signed-in user's profile, tokens, city, location and a few flags as string
 * key-value pairs through SharedPreferencesUtils, using keys from SharedPreferencesConstant. Most
 * getters turn an empty value into "0" or "". getCityName does not, and getClientID falls back to
 * a device token. saveLoginInfo stores identity, tokens and a refresh timestamp, saveUserInfo
 * stores profile fields and counters, and outlog signs out: it logs out of the IM module,
 * overwrites profile and token keys with defaults via resetUserInfo, and reports the device
 * offline. isLogin depends on the stored user id, so after resetUserInfo writes "0" it returns
 * false.
 */
package com.quataren.xiangtu.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftSystemUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存用户信息工具类
 */
public class UserInfoUtils {
    public static String getUserSig(Context mContext) {
        String userSig = SharedPreferencesUtils.getInfo(mContext,
                SharedPreferencesConstant.USER_SIG);

        // An empty or missing signature becomes "", so this never returns null.
        if (TextUtils.isEmpty(userSig)) {
            return "";
        }
        return userSig;
    }

    /**
     * 获取用户信息
     * @param mContext
     * @return
     */
    public static UserInfo getSimpleUserInfo(Context mContext) {
        // Each key is seeded with a value ("0" for the id, "" for text) and the map is passed to
        // getInfo; the returned map supplies the fields set below.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(SharedPreferencesConstant.USER_ID, "0");
        paramsMap.put(SharedPreferencesConstant.NICK_NAME, "");
        paramsMap.put(SharedPreferencesConstant.HEAD_IMG, "");
        paramsMap.put(SharedPreferencesConstant.USER_SIG, "");
        paramsMap = SharedPreferencesUtils.getInfo(mContext, paramsMap);

        UserInfo mUserInfo = new UserInfo();
        // Only id, nickname, avatar and signature are filled. Use getUserInfo for counters and
        // other profile fields.
        mUserInfo.setUserID(paramsMap.get(SharedPreferencesConstant.USER_ID));
        mUserInfo.setNickName(paramsMap.get(SharedPreferencesConstant.NICK_NAME));
        mUserInfo.setHeadImg(paramsMap.get(SharedPreferencesConstant.HEAD_IMG));
        mUserInfo.setUserSig(paramsMap.get(SharedPreferencesConstant.USER_SIG));
        return mUserInfo;
    }

    /**
     * 获取直播请求所需参数
     * @param mContext
     * @return
     */
    public static Map<String,String> getLiveParaMap(Context mContext) {
        // The user id, latitude, longitude and city id are seeded with "0", and the map returned
        // by getInfo is handed back unchanged for request parameters.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(SharedPreferencesConstant.USER_ID, "0");
        paramsMap.put(SharedPreferencesConstant.LAT, "0");
        paramsMap.put(SharedPreferencesConstant.LNG, "0");
        paramsMap.put(SharedPreferencesConstant.CITY_ID, "0");
        return SharedPreferencesUtils.getInfo(mContext, paramsMap);
    }

    /**
     * 保存城市id
     *
     * @param context 上下文
     * @param cityId  城市id
     */
    public static void saveCityID(Context context, String cityId) {
        Map<String, String> map = new HashMap<>();
        map.put(SharedPreferencesConstant.CITY_ID, cityId);
        // This call writes only the city id key.
        SharedPreferencesUtils.saveInfo(context, map);
    }

    /**
     * 获取城市id
     *
     * @param context 上下文
     * @return 未保存时为0
     */
    public static String getCityID(Context context) {
        String cityID = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.CITY_ID);
        // An empty stored id becomes "0", the same default that getLiveParaMap seeds.
        return TextUtils.isEmpty(cityID) ? "0" : cityID;
    }

    /**
     * 保存城市名称
     *
     * @param context  上下文
     * @param cityName 城市名称
     */
    public static void saveCityName(Context context, String cityName) {
        Map<String, String> map = new HashMap<>();
        map.put(SharedPreferencesConstant.CITY_NAME, cityName);
        SharedPreferencesUtils.saveInfo(context, map);
    }

    /**
     * 获取城市名称
     *
     * @param context 上下文
     * @return
     */
    public static String getCityName(Context context) {
        // Unlike the other getters there is no substitution, so the raw result from getInfo is
        // returned as is.
        return SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.CITY_NAME);
    }

    /**
     * 保存定位信息
     *
     * @param context 上下文
     * @param lat     纬度
     * @param lng     经度
     */
    public static void saveLocationInfo(Context context, String lat, String lng) {
        Map<String, String> map = new HashMap<>();
        map.put(SharedPreferencesConstant.LAT, lat);
        // Latitude and longitude go into one map so both are written in a single saveInfo call.
        map.put(SharedPreferencesConstant.LNG, lng);
        SharedPreferencesUtils.saveInfo(context, map);
    }

    /**
     * 获取纬度
     *
     * @param context 上下文
     * @return
     */
    public static String getLat(Context context) {
        String lat = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.LAT);
        // An empty latitude becomes "0". getLng below does the same for longitude.
        return TextUtils.isEmpty(lat) ? "0" : lat;
    }

    /**
     * 获取经度
     *
     * @param context 上下文
     * @return
     */
    public static String getLng(Context context) {
        String lng = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.LNG);
        return TextUtils.isEmpty(lng) ? "0" : lng;
    }

    /**
     * 获取cid
     *
     * @param context 上下文
     * @return
     */
    public static String getClientID(Context context) {
        String getuiCID = SharedPreferencesUtils.getInfo(context,
                SharedPreferencesConstant.CLIENT_ID);
        // The stored client id is preferred. When it is empty, HHSoftSystemUtils.deviceToken is
        // returned instead, and this method does not store it.
        if (TextUtils.isEmpty(getuiCID)) {
            getuiCID = HHSoftSystemUtils.deviceToken(context);
        }
        return getuiCID;
    }

    public static String getMessageNum(Context context) {
        String messageNum = SharedPreferencesUtils.getInfo(context,
                SharedPreferencesConstant.UNREAD_NUMBER);
        // The unread count is kept as a string. An empty value reads as "0".
        return TextUtils.isEmpty(messageNum) ? "0" : messageNum;
    }

    public static boolean isLogin(Context context) {
        String userID = SharedPreferencesUtils.getInfo(context,
                SharedPreferencesConstant.USER_ID);
        // The stored id is parsed with 0 as the fallback, so "15" means logged in and "0" or an
        // empty value means not. resetUserInfo writes "0", which makes this false after logout.
        return TurnsUtils.getInt(userID, 0) > 0;
    }

    public static String getUserID(Context context) {
        String userID = SharedPreferencesUtils.getInfo(context,
                SharedPreferencesConstant.USER_ID);
        // An empty id reads as "0", matching the value resetUserInfo writes.
        return TextUtils.isEmpty(userID) ? "0" : userID;
    }

    /**
     * 退出清空用户信息
     *
     * @param context 上下文
     */
    public static void resetUserInfo(Context context) {
        // Ids and counters are set to "0" and text and token keys to "". USER_SIG, SEX, IS_CLOCK,
        // CITY_ID, CITY_NAME, LAT, LNG, CLIENT_ID and UNREAD_NUMBER are not in this map, so this
        // call does not change them.
        Map<String, String> map = new HashMap<>();
        map.put(SharedPreferencesConstant.USER_ID, "0");
        map.put(SharedPreferencesConstant.NICK_NAME, "");
        map.put(SharedPreferencesConstant.IS_AUTH, "0");
        map.put(SharedPreferencesConstant.USER_TYPE, "0");
        map.put(SharedPreferencesConstant.LOGIN_NAME, "");
        map.put(SharedPreferencesConstant.FOLLOW_NUM, "0");
        map.put(SharedPreferencesConstant.FANS_NUM, "0");
        map.put(SharedPreferencesConstant.HEAD_IMG, "");
        map.put(SharedPreferencesConstant.RECHARGE_MONEY, "0");
        map.put(SharedPreferencesConstant.ALL_MONEY, "0");
        map.put(SharedPreferencesConstant.REPUTATION_NUM, "0");
        map.put(SharedPreferencesConstant.REWARD_MONEY, "0");
        map.put(SharedPreferencesConstant.STEP_NUM, "0");
        map.put(SharedPreferencesConstant.STEP_TIME, "");
        map.put(SharedPreferencesConstant.SERVICE_STEP, "0");
        map.put(SharedPreferencesConstant.ACCESS_TOKEN, "");
        map.put(SharedPreferencesConstant.REFRESH_TOKEN, "");
        map.put(SharedPreferencesConstant.LAST_REFRESH_TIME, "");
        map.put(SharedPreferencesConstant.HEAD_IMG_BG, "");
        map.put(SharedPreferencesConstant.INTEGRAL, "0");
        map.put(SharedPreferencesConstant.COLLECTION_NUM, "0");
        map.put(SharedPreferencesConstant.TO_BE_PAID, "0");
        map.put(SharedPreferencesConstant.TO_BE_COMMENT, "0");
        map.put(SharedPreferencesConstant.TO_BE_REFUND, "0");
        map.put(SharedPreferencesConstant.TO_BE_RECEIVED, "0");
        map.put(SharedPreferencesConstant.SPORT_GRADE_NAME, "");
        map.put(SharedPreferencesConstant.PLATFORM_COACH_CRADE_NAME, "");
        map.put(SharedPreferencesConstant.STORE_COACH_GRADE_NAME, "");
        map.put(SharedPreferencesConstant.MEMBER_PRICE_ID, "0");
        SharedPreferencesUtils.saveInfo(context, map);
    }

    public static void outlog(Context mContext, final HHSoftCallBack mCall, final Handler handler) {
        // With no callback, all notifications are also cancelled. With a callback, notifications
        // are left alone and the callback runs through the handler. Both paths log out of IM,
        // reset stored data and then mark the device offline, in that order.
        if (mCall == null) {
            TIMUtils.getInstance().tencentLogout();
            // 取消所有通知
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification this app has posted. This happens only in the branch
            // without a callback.
            manager.cancelAll();
            UserInfoUtils.resetUserInfo(mContext);
            //更改设备表状态，变为离线
            updateDeviceState(mContext, "0");
        } else {
            TIMUtils.getInstance().tencentLogout();
            UserInfoUtils.resetUserInfo(mContext);
            //更改设备表状态，变为离线
            updateDeviceState(mContext, "0");
            // If the handler is null the callback is never invoked. It is always posted, never
            // called directly, so it runs on the handler's thread.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback always receives null; it signals completion only.
                        mCall.callBack(null);
                    }
                });
            }
        }
    }

    /**
     * 获取 AccessToken
     * @param mContext
     * @return
     */
    public static String getAcceToken(Context mContext) {
        String acceToken = SharedPreferencesUtils.getInfo(mContext,
                SharedPreferencesConstant.ACCESS_TOKEN);
        // An empty access token reads as "".
        if (TextUtils.isEmpty(acceToken)) {
            return "";
        }
        return acceToken;
    }

    /**
     * 获取 刷新 RefreshToken
     * @param mContext
     * @return
     */
    public static String getAccessRefreshToken(Context mContext) {
        String refreshToken = SharedPreferencesUtils.getInfo(mContext,
                SharedPreferencesConstant.REFRESH_TOKEN);
        // An empty refresh token reads as "".
        if (TextUtils.isEmpty(refreshToken)) {
            return "";
        }
        return refreshToken;
    }

    /**
     * 获取 刷新 LastRefreshToken
     * @param mContext
     * @return
     */
    public static String getLastRefreshToken(Context mContext) {
        // Reads the time saved by saveLoginInfo, not a token. An empty value gives "0", so callers
        // parsing it as a number get a valid value.
        String lastRefreshToken = SharedPreferencesUtils.getInfo(mContext,
                SharedPreferencesConstant.LAST_REFRESH_TIME);

        if (TextUtils.isEmpty(lastRefreshToken)) {
            return "0";
        }
        return lastRefreshToken;
    }

    /**
     * 更新设备在线离线状态
     */
    public static void updateDeviceState(Context mContext, String state) {
        // The client id is read raw, with no device-token fallback as in getClientID. Both
        // callbacks are empty, so the server's response and any failure are ignored.
        AppDataManager.updateDeviceState(state,
                SharedPreferencesUtils.getInfo(mContext, SharedPreferencesConstant.CLIENT_ID),
                (call, response) -> {
                },
                (call, t) -> {
                });
    }

    public static UserInfo getUserInfo(Context mContext) {
        Map<String, String> paramsMap = new HashMap<>();
        // USER_ID is seeded with "" here and LOGIN_NAME with "0", which differs from the seeds in
        // getSimpleUserInfo.
        paramsMap.put(SharedPreferencesConstant.USER_ID, "");
        paramsMap.put(SharedPreferencesConstant.LOGIN_NAME, "0");
        paramsMap.put(SharedPreferencesConstant.NICK_NAME, "");
        paramsMap.put(SharedPreferencesConstant.HEAD_IMG, "");
        paramsMap.put(SharedPreferencesConstant.HEAD_IMG_BG, "");
        paramsMap.put(SharedPreferencesConstant.INTEGRAL, "0");
        paramsMap.put(SharedPreferencesConstant.FOLLOW_NUM, "0");
        paramsMap.put(SharedPreferencesConstant.FANS_NUM, "0");
        paramsMap.put(SharedPreferencesConstant.COLLECTION_NUM, "0");
        paramsMap.put(SharedPreferencesConstant.TO_BE_PAID, "0");
        paramsMap.put(SharedPreferencesConstant.TO_BE_COMMENT, "0");
        paramsMap.put(SharedPreferencesConstant.TO_BE_REFUND, "0");
        paramsMap.put(SharedPreferencesConstant.TO_BE_RECEIVED, "0");
        paramsMap.put(SharedPreferencesConstant.USER_TYPE, "0");
        paramsMap.put(SharedPreferencesConstant.SPORT_GRADE_NAME, "");
        paramsMap.put(SharedPreferencesConstant.PLATFORM_COACH_CRADE_NAME, "");
        paramsMap.put(SharedPreferencesConstant.STORE_COACH_GRADE_NAME, "");
        paramsMap.put(SharedPreferencesConstant.MEMBER_PRICE_ID, "0");
        paramsMap = SharedPreferencesUtils.getInfo(mContext, paramsMap);

        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setUserID(paramsMap.get(SharedPreferencesConstant.USER_ID));
        mUserInfo.setLoginName(paramsMap.get(SharedPreferencesConstant.LOGIN_NAME));
        mUserInfo.setNickName(paramsMap.get(SharedPreferencesConstant.NICK_NAME));
        mUserInfo.setHeadImg(paramsMap.get(SharedPreferencesConstant.HEAD_IMG));
        // The HEAD_IMG_BG key holds the head frame; saveUserInfo writes getHeadFrame to the same
        // key.
        mUserInfo.setHeadFrame(paramsMap.get(SharedPreferencesConstant.HEAD_IMG_BG));

        mUserInfo.setIntegral(paramsMap.get(SharedPreferencesConstant.INTEGRAL));

        mUserInfo.setFollowNum(paramsMap.get(SharedPreferencesConstant.FOLLOW_NUM));
        mUserInfo.setFansNum(paramsMap.get(SharedPreferencesConstant.FANS_NUM));

        mUserInfo.setCollectionNum(paramsMap.get(SharedPreferencesConstant.COLLECTION_NUM));
        mUserInfo.setToBePaid(paramsMap.get(SharedPreferencesConstant.TO_BE_PAID));
        mUserInfo.setToBeComment(paramsMap.get(SharedPreferencesConstant.TO_BE_COMMENT));
        mUserInfo.setToBeRefund(paramsMap.get(SharedPreferencesConstant.TO_BE_REFUND));
        mUserInfo.setToBeReceived(paramsMap.get(SharedPreferencesConstant.TO_BE_RECEIVED));
        mUserInfo.setUserType(paramsMap.get(SharedPreferencesConstant.USER_TYPE));
        mUserInfo.setMemberPriceID(paramsMap.get(SharedPreferencesConstant.MEMBER_PRICE_ID));


        return mUserInfo;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context mContext, UserInfo mUserInfo) {
        // Writes profile fields and counters only. Tokens, the signature and the refresh time
        // belong to saveLoginInfo, so a profile refresh leaves the session untouched.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(SharedPreferencesConstant.USER_ID, mUserInfo.getUserID());
        paramsMap.put(SharedPreferencesConstant.NICK_NAME, mUserInfo.getNickName());
        paramsMap.put(SharedPreferencesConstant.HEAD_IMG_BG, mUserInfo.getHeadFrame());
        paramsMap.put(SharedPreferencesConstant.HEAD_IMG, mUserInfo.getHeadImg());
        paramsMap.put(SharedPreferencesConstant.INTEGRAL, mUserInfo.getIntegral());
        paramsMap.put(SharedPreferencesConstant.FOLLOW_NUM, mUserInfo.getFollowNum());
        paramsMap.put(SharedPreferencesConstant.FANS_NUM, mUserInfo.getFansNum());
        paramsMap.put(SharedPreferencesConstant.COLLECTION_NUM, mUserInfo.getCollectionNum());
        paramsMap.put(SharedPreferencesConstant.TO_BE_PAID, mUserInfo.getToBePaid());
        paramsMap.put(SharedPreferencesConstant.TO_BE_COMMENT, mUserInfo.getToBeComment());
        paramsMap.put(SharedPreferencesConstant.TO_BE_REFUND, mUserInfo.getToBeRefund());
        paramsMap.put(SharedPreferencesConstant.TO_BE_RECEIVED, mUserInfo.getToBeReceived());
        paramsMap.put(SharedPreferencesConstant.LOGIN_NAME, mUserInfo.getLoginName());
        paramsMap.put(SharedPreferencesConstant.USER_TYPE, mUserInfo.getUserType());
        paramsMap.put(SharedPreferencesConstant.MEMBER_PRICE_ID, mUserInfo.getMemberPriceID());
        paramsMap.put(SharedPreferencesConstant.SPORT_GRADE_NAME, mUserInfo.getSportGradeName());
        paramsMap.put(SharedPreferencesConstant.STORE_COACH_GRADE_NAME, mUserInfo.getStoreCoachGradeName());
        paramsMap.put(SharedPreferencesConstant.PLATFORM_COACH_CRADE_NAME, mUserInfo.getPlatformCoachGradeName());
        SharedPreferencesUtils.saveInfo(mContext, paramsMap);
    }

    /**
     * 保存登录信息
     * @param mContext
     * @param mUserInfo
     */
    public static void saveLoginInfo(Context mContext, UserInfo mUserInfo) {
        Map<String, String> paramsMap = new HashMap<>();
        // Stores identity plus access and refresh tokens and the signature. It also stamps
        // LAST_REFRESH_TIME with the current time, which getLastRefreshToken reads back.
        paramsMap.put(SharedPreferencesConstant.USER_ID, mUserInfo.getUserID());
        paramsMap.put(SharedPreferencesConstant.NICK_NAME, mUserInfo.getNickName());
        paramsMap.put(SharedPreferencesConstant.LOGIN_NAME, mUserInfo.getLoginName());

        paramsMap.put(SharedPreferencesConstant.USER_TYPE, mUserInfo.getUserType());
        paramsMap.put(SharedPreferencesConstant.HEAD_IMG, mUserInfo.getHeadImg());
        paramsMap.put(SharedPreferencesConstant.SEX, mUserInfo.getSex());


        paramsMap.put(SharedPreferencesConstant.ACCESS_TOKEN, mUserInfo.getAccessToken());
        paramsMap.put(SharedPreferencesConstant.REFRESH_TOKEN, mUserInfo.getRefreshToken());
        // Concatenating with "" turns the timestamp into the string form the store expects.
        paramsMap.put(SharedPreferencesConstant.LAST_REFRESH_TIME, HHSoftDateUtils.currentTimestamp() + "");
        paramsMap.put(SharedPreferencesConstant.USER_SIG, mUserInfo.getUserSig());


        SharedPreferencesUtils.saveInfo(mContext, paramsMap);

    }

    /**
     * 保存用户每日签到
     * @param mContext
     * @param isClock
     */
    public static void saveIsClock(Context mContext, String isClock) {
        Map<String, String> paramsMap = new HashMap<>();
        // The given flag string is stored as is, with no check.
        paramsMap.put(SharedPreferencesConstant.IS_CLOCK, isClock);
        SharedPreferencesUtils.saveInfo(mContext, paramsMap);
    }

    /**
     * 获取用户每日签到
     * @param mContext
     */
    public static String getIsClock(Context mContext) {
       String isClock= SharedPreferencesUtils.getInfo(mContext, SharedPreferencesConstant.IS_CLOCK);
        // A missing flag reads as "0".
        if (TextUtils.isEmpty(isClock)) {
            isClock = "0";
        }
        return isClock;
    }
}
