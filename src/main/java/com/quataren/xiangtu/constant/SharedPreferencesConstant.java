/*
 * Collects the key strings under which user profile, login tokens, profile-page counts, step
 * counts, the located city and app-level flags are saved to SharedPreferences. Every read and
 * write of a value must use the same constant, because the string itself is the stored key.
 * Changing a value leaves data saved under the old key unreachable.
 */
package com.quataren.xiangtu.constant;

/**
 * SharedPreferences保存用的键
 */
public class SharedPreferencesConstant {
    // 用户
    public static final String USER_ID = "user_id";
    /**
     * Each value must stay unique across the whole class, since two constants with the same string
     * would read and overwrite the same stored entry.
     */
    public static final String USER_TYPE = "user_type";
    public static final String LOGIN_NAME = "login_name";
    public static final String NICK_NAME = "nick_name";
    public static final String HEAD_IMG = "head_img";
    public static final String HEAD_IMG_BG = "head_img_bg";
    public static final String SEX = "sex";
    public static final String IS_AUTH = "is_auth";
    public static final String USER_SIG = "user_sig";
    public static final String MEMBER_PRICE_ID = "member_price_id";
    public static final String SPORT_GRADE_NAME = "sport_grade_name";
    /**
     * The string is kept exactly as spelled here, because saved entries are found only by this
     * exact key.
     */
    public static final String PLATFORM_COACH_CRADE_NAME = "platform_coach_crade_name";
    public static final String STORE_COACH_GRADE_NAME = "store_coach_grade_name";

    // 登录令牌
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String LAST_REFRESH_TIME = "last_refresh_time";

    // 我的页面的数量
    public static final String FOLLOW_NUM = "follow_num";
    /**
     * Only key names are defined here. The stored type of each value, such as String or int, is
     * fixed by the code that saves it and must match on read.
     */
    public static final String FANS_NUM = "fans_num";
    public static final String COLLECTION_NUM = "collection_num";
    public static final String INTEGRAL = "integral";
    public static final String TO_BE_PAID = "to_be_paid";
    public static final String TO_BE_RECEIVED = "to_be_received";
    public static final String TO_BE_COMMENT = "to_be_comment";
    public static final String TO_BE_REFUND = "to_be_refund";
    public static final String RECHARGE_MONEY = "recharge_money";
    public static final String ALL_MONEY = "all_money";
    public static final String REPUTATION_NUM = "reputation_num";
    public static final String REWARD_MONEY = "reward_money";
    public static final String UNREAD_NUMBER = "unread_number";

    // 计步
    public static final String STEP_NUM = "step_num";
    public static final String STEP_TIME = "step_time";
    public static final String SERVICE_STEP = "service_step";
    public static final String SERVICE_STEP_TIME = "service_step_time";

    // 定位城市
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String LAT = "lat";
    public static final String LNG = "lng";

    // 应用
    public static final String CLIENT_ID = "client_id";
    public static final String IS_AGREE_PRIVACY_PROTECT = "is_agree_privacy_protect";
    public static final String IS_WELCOME = "is_welcome";
    public static final String IS_CLOCK = "is_clock";
}
