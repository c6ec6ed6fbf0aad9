/*
 * Builds the app's account, social, wallet, store and payment requests as static methods. Each
 * method copies its arguments into a new string map under the key names the server uses, then
 * passes that map, an endpoint name and the caller's two callbacks to BaseNetworkUtils. The
 * methods differ only in which BaseNetworkUtils entry point they use: postRequest with or without
 * a model class, postRequestForList, or, in one case, getRequestForList. Every password argument
 * goes through HHSoftEncodeUtils.encodeMD5_32 twice before it is put in the map. recharge and pay
 * wrap the success callback so that, on code 100, the raw result is turned into a payment object
 * before the caller sees it.
 */
package com.quataren.xiangtu.datamanager;

import com.google.gson.Gson;
import com.quataren.xiangtu.model.BrandInfo;
import com.quataren.xiangtu.model.CoachInfo;
import com.quataren.xiangtu.model.ExplainSettingInfo;
import com.quataren.xiangtu.model.MerchantInfo;
import com.quataren.xiangtu.model.StoreInfo;
import com.quataren.xiangtu.model.StoreModuleInfo;
import com.quataren.xiangtu.model.StoreServiceInfo;
import com.quataren.xiangtu.model.SubjectInfo;
import com.quataren.xiangtu.model.UseHelperInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.model.UserLogInfo;
import com.quataren.xiangtu.model.UserSettlementInfo;
import com.quataren.xiangtu.model.UserWithdrawalInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no fields, so the methods share no state and can be called in any order and from any
 * thread that BaseNetworkUtils allows. Each returns the Retrofit Call that BaseNetworkUtils
 * started, which gives the caller a handle on the request, for example to cancel it.
 */
public class UserDataManager {

    /**
     * 获取开机页广告链接
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> getSplashImage(String _type, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // A new HashMap per call keeps one request's parameters out of every other request. The
        // keys here are snake_case while most endpoints below use camelCase, so each key must be
        // copied exactly as written for its endpoint.
        Map<String, String> param = new HashMap<>();
        param.put("type", _type);
        // Concatenation turns the timestamp into text, because the map holds only String values.
        // The value is read at call time, so each request carries the moment it was built.
        param.put("time_stamp", HHSoftDateUtils.currentTimestamp() + "");
        // UserInfo.class is handed to BaseNetworkUtils as the model type for this endpoint's
        // response.
        return BaseNetworkUtils.postRequest(UserInfo.class, "startpage", param, successListener, failListener);
    }

    /**
     * @param _user_tel         手机号
     * @param _verify_code_type 验证码类型
     * @param successListener   返回结果的回调
     * @param failListener      返回失败的回调
     * @return
     */
    public static Call<String> getVerifyCode(String _user_tel, String _verify_code_type, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
                                             BiConsumer<Call<String>, Throwable> failListener) {
        // Uses the postRequest overload without a model class, so the caller reads the outcome
        // from the HHSoftBaseResponse fields alone. The code type is passed through untouched and
        // is not checked here.
        Map<String, String> param = new HashMap<>();
        param.put("user_tel", _user_tel);
        param.put("verify_code_type", _verify_code_type);
        return BaseNetworkUtils.postRequest("verifycodebytel", param, successListener, failListener);
    }

    /**
     * 用户注册
     *
     * @param _loginName     手机号
     * @param _loginPwd      密码
     * @param _deviceType    设备类型
     * @param _deviceToken   友盟号
     * @param _verifyCode    验证码
     * @param _parentUserId  上级id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> userRegister(String _loginName, String _loginPwd, String _deviceType, String _deviceToken, String _verifyCode, String _parentUserId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // HashMap accepts null values, so a null argument is stored as is; how it is then sent
        // depends on BaseNetworkUtils.
        Map<String, String> param = new HashMap<>();
        param.put("loginName", _loginName);
        // The plain password never goes into the map. It is passed through encodeMD5_32 and that
        // result through encodeMD5_32 again. userLogin, forgetPwd and userRegister must keep
        // exactly this two-pass form, or the same password would reach the server as different
        // strings on different paths.
        param.put("loginPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_loginPwd)));
        param.put("deviceType", _deviceType);
        param.put("deviceToken", _deviceToken);
        param.put("verifyCode", _verifyCode);
        // The upline id goes out under the key puserID. An empty or null value is forwarded
        // unchanged, because no check is made here.
        param.put("puserID", _parentUserId);
        return BaseNetworkUtils.postRequest("userregist", param, successListener, failListener);
    }

    /**
     * 用户登录
     *
     * @param _loginName     手机号
     * @param _loginPwd      密码
     * @param _deviceType    设备类型
     * @param _deviceToken   友盟号
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> userLogin(String _loginName, String _loginPwd, String _deviceType, String _deviceToken, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
                                         BiConsumer<Call<String>, Throwable> failListener) {
        // Login sends only the name, the encoded password and the device fields. Unlike
        // registration, it names UserInfo.class as the response model.
        Map<String, String> param = new HashMap<>();
        param.put("loginName", _loginName);
        // Same two-pass encoding as in userRegister and forgetPwd. If this form changes here but
        // not there, a password set through one method no longer matches what this one sends.
        param.put("loginPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_loginPwd)));
        param.put("deviceType", _deviceType);
        param.put("deviceToken", _deviceToken);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userlogin", param, successListener, failListener);
    }

    /**
     * 第三方登录
     *
     * @param _open_id       微信或者QQ的openid
     * @param _union_id      微信或者QQ的unionid
     * @param _openType      登录方式
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> thirdLogin(String _open_id, String _union_id, String _openType, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // No phone or password is sent; the openType, openID and unionID values alone identify the
        // account. The result is modelled as UserInfo, like userLogin.
        Map<String, String> param = new HashMap<>();
        param.put("openType", _openType);
        param.put("openID", _open_id);
        param.put("unionID", _union_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "thirdpartylogin", param, successListener, failListener);
    }

    /**
     * 第三方绑定
     *
     * @param _login_name     登录账号
     * @param _verify_code    验证码
     * @param _open_id        openId
     * @param _union_id       unionId
     * @param _open_type      access类型
     * @param _nick_name      昵称
     * @param _device_type    设备类型1IOS2安卓
     * @param _device_token   个推设备token
     * @param _head_img       头像
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> thirdBind(String _login_name, String _verify_code, String _open_id, String _union_id, String _open_type, String _nick_name, String _device_type, String _device_token, String _head_img, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Uses the same openType/openID/unionID keys as thirdLogin, so identifiers from a
        // thirdLogin attempt can be passed straight through. It adds the phone and verify code,
        // plus the nickname, device and head image fields that thirdLogin does not send.
        Map<String, String> param = new HashMap<>();
        param.put("loginName", _login_name);
        param.put("verifyCode", _verify_code);
        param.put("openType", _open_type);
        param.put("openID", _open_id);
        param.put("unionID", _union_id);
        param.put("nickName", _nick_name);
        param.put("deviceType", _device_type);
        param.put("deviceToken", _device_token);
        param.put("headImg", _head_img);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userbind", param, successListener, failListener);
    }

    /**
     * 忘记密码
     *
     * @param _loginName      手机号
     * @param _verifyCode     验证码
     * @param _loginPwd       密码
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> forgetPwd(String _loginName, String _verifyCode, String _loginPwd, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The new password is encoded with the same two passes as at login. The verify code is
        // sent in plain form so the server can compare it.
        Map<String, String> param = new HashMap<>();
        param.put("loginName", _loginName);
        param.put("verifyCode", _verifyCode);
        param.put("loginPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_loginPwd)));
        return BaseNetworkUtils.postRequest("userforgetpwd", param, successListener, failListener);
    }

    /**
     * 获取用户加盟信息列表
     *
     * @param _userId         用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> userJoinList(String _userId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Only the user id is sent. The response is described by UserSettlementInfo.class through
        // the single-object postRequest overload.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        return BaseNetworkUtils.postRequest(UserSettlementInfo.class, "userjoinlist", param, successListener, failListener);
    }

    /**
     * 注销
     *
     * @param _userId         用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> userCancellation(String _userId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The request is identified only by userID and the useredit endpoint. No password or code
        // is attached, so any confirmation has to happen before this call.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        return BaseNetworkUtils.postRequest("useredit", param, successListener, failListener);
    }

    /**
     * 修改提现密码
     *
     * @param _userId         用户id
     * @param _pwd            提现密码
     * @param _verify_code    验证码
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> changeWithdrawalPwd(String _userId, String _pwd, String _verify_code, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The withdrawal password gets the same two-pass encoding as login passwords, while the
        // verify code stays plain. userTransfer sends its password under the same withdrawalPwd
        // key with the same encoding.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        param.put("withdrawalPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_pwd)));
        param.put("verifyCode", _verify_code);
        return BaseNetworkUtils.postRequest("edituserwithdrawalasync", param, successListener, failListener);
    }

    /**
     * 获取个人中心信息
     *
     * @param userId          用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> getUserCenterInfo(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Differs from getUserPersonData only in its endpoint. Both send userID alone and model
        // the result as UserInfo.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userpersonalasync", param, successListener, failListener);
    }

    /**
     * 获取用户个人信息
     *
     * @param _userId         用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> getUserPersonData(String _userId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Same single userID key and UserInfo model as getUserCenterInfo, but a different endpoint
        // and so a different set of data.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userinfoasync", param, successListener, failListener);
    }

    /**
     * 修改用户信息
     *
     * @param _userId         用户id
     * @param _mark           标识
     * @param _content        用户信息
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> editUserInfo(String _userId, String _mark, String _content, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // mark tells the endpoint which field content replaces. content is sent raw, so the caller
        // must format it for the chosen field. No model class is given, so success is read from
        // the base response alone.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        param.put("mark", _mark);
        param.put("content", _content);
        return BaseNetworkUtils.postRequest("edituserinfoasync", param, successListener, failListener);
    }

    /**
     * 教练详情
     *
     * @param _coach_id       教练id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> coachIdModel(String _coach_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Looks up one coach by id, with CoachInfo as the model. The key is coachID, the same one
        // editCoachInfo uses.
        Map<String, String> param = new HashMap<>();
        param.put("coachID", _coach_id);
        return BaseNetworkUtils.postRequest(CoachInfo.class, "coachidmodel", param, successListener, failListener);
    }

    /**
     * 意见反馈
     *
     * @param _user_id        用户id
     * @param _content        反馈内容
     * @param _feed_back_type 反馈类型
     * @param _tel_phone      反馈的手机号
     * @param _imgStr         反馈图片
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> feedbackInfo(String _user_id, String _content, String _feed_back_type, String _tel_phone, String _imgStr, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The keys for this endpoint are snake_case and partly irregular, for example
        // feed_backimg_str for the images. Renaming them to match other methods would change what
        // the server receives. _imgStr is forwarded as one string with no splitting here.
        Map<String, String> param = new HashMap<>();
        param.put("user_id", _user_id);
        param.put("feed_back_content", _content);
        param.put("feed_back_type", _feed_back_type);
        param.put("tel_phone", _tel_phone);
        param.put("feed_backimg_str", _imgStr);
        return BaseNetworkUtils.postRequest("addfeedbackinfo", param, successListener, failListener);
    }

    /**
     * 获取用户流水记录
     *
     * @param _userId         用户id
     * @param page            页数
     * @param pageSize        每页条数
     * @param _mark           标识1马币2鱼币3分享奖励金4分享挖矿分5分享挖钻石
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getUserLogInfo(String _userId, int page, int pageSize, String _mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The ints page and pageSize are sent as decimal text. For example, page 1 and pageSize 20
        // become "1" and "20". No range check is made, so zero or negative values go out
        // unchanged.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        param.put("mark", _mark);
        // postRequestForList is used because the result is a list of UserLogInfo entries rather
        // than a single object.
        return BaseNetworkUtils.postRequestForList(UserLogInfo.class, "arwlistasync", param, successListener, failListener);
    }

    /**
     * 我的关注列表
     *
     * @param _userId         用户id
     * @param page            页数
     * @param pageSize        每页条数
     * @param _mark           标识1关注列表2粉丝列表
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     */
    public static Call<String> getUserFollowOrFansList(String _userId, int page, int pageSize, String _mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Same paging shape as getUserLogInfo. mark chooses between the two lists on one endpoint,
        // and each entry is modelled as UserInfo.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _userId);
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        param.put("mark", _mark);
        return BaseNetworkUtils.postRequestForList(UserInfo.class, "userfflistasync", param, successListener, failListener);
    }

    /**
     * 关注操作
     *
     * @param _aUserId        关注用户的id
     * @param _pUserId        被关注用户的id
     * @param _mark           是否关注1关注2取消关注
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> editUserFollowStatus(String _aUserId, String _pUserId, String _mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // aUserID is the acting user and pUserID the target. Swapping them would reverse the
        // relationship. pullBlackOpt and addFollow send the same three keys to different
        // endpoints.
        Map<String, String> param = new HashMap<>();
        param.put("aUserID", _aUserId);
        param.put("pUserID", _pUserId);
        param.put("mark", _mark);
        return BaseNetworkUtils.postRequest("edituserisuse", param, successListener, failListener);
    }

    /**
     * 拉黑操作
     *
     * @param _aUserId        拉黑用户的id
     * @param _pUserId        被拉黑用户的id
     * @param _mark           是否拉黑1拉黑2取消拉黑
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> pullBlackOpt(String _aUserId, String _pUserId, String _mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Same aUserID/pUserID/mark layout as editUserFollowStatus. Only the endpoint name decides
        // that this is a block rather than a follow.
        Map<String, String> param = new HashMap<>();
        param.put("aUserID", _aUserId);
        param.put("pUserID", _pUserId);
        param.put("mark", _mark);
        return BaseNetworkUtils.postRequest("blackuser", param, successListener, failListener);
    }

    /**
     * 消息列表
     *
     * @param _user_id        用户ID
     * @param page            分页
     * @param pageSize        分页大小
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getSystemMessageInfo(String _user_id, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // This endpoint takes page_size and user_id in snake_case, unlike the camelCase pageSize
        // and userID of other paged calls. Sharing a helper with those calls would need the key
        // names to stay per endpoint.
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("page_size", pageSize + "");
        param.put("user_id", _user_id);
        // The message list goes through postRequest with UserInfo.class, not postRequestForList,
        // so any list handling comes from how BaseNetworkUtils and UserInfo treat the result.
        return BaseNetworkUtils.postRequest(UserInfo.class, "systemlist", param, successListener, failListener);
    }

    /**
     * 删除消息
     *
     * @param _user_id        用户ID
     * @param _info_id        消息ID
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> deleteSystemMessage(String _user_id, String _info_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Both ids are sent, so the endpoint receives the owner of the message as well as its id.
        // The snake_case keys match getSystemMessageInfo.
        Map<String, String> param = new HashMap<>();
        param.put("info_id", _info_id);
        param.put("user_id", _user_id);
        return BaseNetworkUtils.postRequest("delsinglesystemusermsg", param, successListener, failListener);
    }

    /**
     * 消息置为已读
     *
     * @param _user_id        用户ID
     * @param _info_id        消息ID
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> editSystemMessageRead(String _user_id, String _info_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Same two keys as deleteSystemMessage. Only the endpoint name separates marking a message
        // read from deleting it.
        Map<String, String> param = new HashMap<>();
        param.put("info_id", _info_id);
        param.put("user_id", _user_id);
        return BaseNetworkUtils.postRequest("editsystemread", param, successListener, failListener);
    }

    /**
     * 清空消息
     *
     * @param _user_id        用户ID
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> clearSystemMessage(String _user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Only the user id is sent, with no message id, so this acts on all of that user's system
        // messages at once.
        Map<String, String> param = new HashMap<>();
        param.put("user_id", _user_id);
        return BaseNetworkUtils.postRequest("emptysystemusermsg", param, successListener, failListener);
    }

    /**
     * 获取免责声明地址链接
     *
     * @param _explain_id     说明类型 1 用户协议 2隐私政策 3充值协议
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getExplainSettingUrl(String _explain_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // explain_id picks which document link comes back, and ExplainSettingInfo is the model for
        // it. The id is passed as a string, so any value outside the documented set is left for
        // the server to reject.
        Map<String, String> param = new HashMap<>();
        param.put("explain_id", _explain_id);
        return BaseNetworkUtils.postRequest(ExplainSettingInfo.class, "explainsettingurl", param, successListener, failListener);
    }

    /**
     * 修改电话号码
     *
     * @param _user_id        用户id
     * @param _user_tel       手机号
     * @param _verify_code    验证码
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> editUserPhone(String _user_id, String _user_tel, String _verify_code, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The new number goes under userTel, together with the code sent to it. Both are plain,
        // because neither is a password.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("userTel", _user_tel);
        param.put("verifyCode", _verify_code);
        return BaseNetworkUtils.postRequest("editusertelasync", param, successListener, failListener);
    }

    /**
     * 添加教练
     *
     * @param _user_id             用户id
     * @param _coach_name          教练名字
     * @param _coach_phone         教练手机号
     * @param _store_id            所属门店id
     * @param _coach_introduction  教练介绍
     * @param _img_str             教练照片
     * @param _subject_id_str      所属科目id
     * @param successListener      返回结果的回调
     * @param failListener         返回失败的回调
     * @return
     */
    public static Call<String> addCoachInfo(String _user_id, String _coach_name, String _coach_phone, String _store_id, String _coach_introduction, String _img_str, String _subject_id_str, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Adding a coach keys the record by the owner's userID and sends subject ids as
        // subjectIDStr. editCoachInfo instead keys by coachID and sends subjectStr, so the two
        // payloads cannot be swapped.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("coachName", _coach_name);
        param.put("coachPhone", _coach_phone);
        param.put("storeID", _store_id);
        param.put("coachIntroduction", _coach_introduction);
        param.put("imgStr", _img_str);
        param.put("subjectIDStr", _subject_id_str);
        // No model class is passed, so a new coach's id is not read back through a typed object
        // here.
        return BaseNetworkUtils.postRequest("addcoachinfo", param, successListener, failListener);
    }

    /**
     * 编辑教练
     *
     * @param _coach_id           教练id
     * @param _coach_name         教练名字
     * @param _coach_phone        教练手机号
     * @param _store_id           所属门店id
     * @param _coach_introduction 教练介绍
     * @param _img_str            教练照片
     * @param _subject_str        所属科目等级等内容
     * @param successListener     返回结果的回调
     * @param failListener        返回失败的回调
     * @return
     */
    public static Call<String> editCoachInfo(String _coach_id, String _coach_name, String _coach_phone, String _store_id, String _coach_introduction, String _img_str, String _subject_str, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The coach is identified by coachID alone; no user id is sent. _subject_str goes under
        // subjectStr, which holds more than ids, unlike addCoachInfo's subjectIDStr.
        Map<String, String> param = new HashMap<>();
        param.put("coachID", _coach_id);
        param.put("coachName", _coach_name);
        param.put("coachPhone", _coach_phone);
        param.put("storeID", _store_id);
        param.put("coachIntroduction", _coach_introduction);
        param.put("imgStr", _img_str);
        param.put("subjectStr", _subject_str);
        return BaseNetworkUtils.postRequest("editcoachinfo", param, successListener, failListener);
    }

    /**
     * 获取二维码
     *
     * @param _content        邀请码
     * @param _mark           二维码标识
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getQrCode(String _content, String _mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // extra is always sent as an empty value, so the caller controls only content and mark.
        Map<String, String> param = new HashMap<>();
        param.put("content", _content);
        param.put("mark", _mark);
        param.put("extra", "");
        return BaseNetworkUtils.postRequest("showqrcode", param, successListener, failListener);
    }

    /**
     * 获取邀请列表
     *
     * @param _user_id        用户id
     * @param page            分页
     * @param pageSize        分页大小
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getInviteList(String _user_id, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Paged like the list calls, yet sent through postRequest with UserInfo.class as the
        // model. page and pageSize become decimal strings.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        return BaseNetworkUtils.postRequest(UserInfo.class, "userinvitationasync", param, successListener, failListener);
    }

    /**
     * 获取学车科目列表
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> subjectList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The map stays empty but is still passed, because postRequestForList takes a parameter
        // map on every call.
        Map<String, String> param = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(SubjectInfo.class, "subjectlist", param, successListener, failListener);
    }

    /**
     * 收益绑定第三方
     *
     * @param _user_id         用户ID
     * @param _mark            标识 1微信2支付宝
     * @param _open_id         微信openid
     * @param _union_id        微信uniond
     * @param _real_name       真实姓名
     * @param _alipay_account  支付宝账号
     * @param _collection_code 收款码
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> bindThird(String _user_id, String _mark, String _open_id, String _union_id, String _real_name, String _alipay_account, String _collection_code, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // All seven keys are sent whatever mark says. When binding one channel, the caller still
        // supplies values, often empty, for the other channel's fields.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("mark", _mark);
        param.put("openID", _open_id);
        param.put("unionID", _union_id);
        param.put("realName", _real_name);
        param.put("alipayAccount", _alipay_account);
        param.put("collectionCode", _collection_code);
        return BaseNetworkUtils.postRequest("bounduserwxalipayasync", param, successListener, failListener);
    }

    /**
     * 获取会员中心详情
     *
     * @param _user_id         用户id
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> getMemberCenter(String _user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Sends only userID. The result is modelled as UserInfo, like the other account lookups.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "memberpriceinfoasync", param, successListener, failListener);
    }

    /**
     * 获取充值单号
     *
     * @param _user_id         用户id
     * @param _recharge_amount 充值金额
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> getRechargeSN(String _user_id, String _recharge_amount, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Sends the amount as the caller formatted it, with no rounding or parsing. recharge later
        // sends an amount again under the same rechargeAmount key, next to the order number.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("rechargeAmount", _recharge_amount);
        return BaseNetworkUtils.postRequest("rechargerecordinfoaddasync", param, successListener, failListener);
    }

    /**
     * 充值接口
     *
     * @param _order_sn        充值单号
     * @param _recharge_amount 充值金额
     * @param _pay_type        支付方式1微信小程序支付 2支付宝支付  3微信支付
     * @param _open_id         微信小程序用户的OpenId
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> recharge(String _order_sn, String _recharge_amount, String _pay_type, String _open_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The open id goes out under mini_open_id for every pay type, even when the chosen pay
        // type does not use it.
        Map<String, String> param = new HashMap<>();
        param.put("orderSN", _order_sn);
        param.put("rechargeAmount", _recharge_amount);
        param.put("payType", _pay_type);
        param.put("mini_open_id", _open_id);
        // The caller's success callback is wrapped so the raw result can be turned into a payment
        // object first. The failure callback is passed through untouched.
        return BaseNetworkUtils.postRequest("rechargepay", param, (rechargeCall, listener) -> {
            // Only code 100 triggers conversion. For any other code, object is left as
            // BaseNetworkUtils set it and the response goes straight to the caller.
            if (100 == listener.code) {
                // Pay type "2" stores in object the value that JsonParse.parseField takes from the
                // result's alipay_result field. For example, code 100 with type "2" reaches the
                // caller with object holding that field. Any type other than "2" or "3", such as
                // "1", leaves object unchanged.
                if ("2".equals(_pay_type)) {
                    listener.object = JsonParse.parseField(listener.result, "alipay_result");
                } else if ("3".equals(_pay_type)) {
                    // Pay type "3" builds an HHSoftWeChatPayInfo from the top-level keys of
                    // result.
                    HHSoftWeChatPayInfo payInfo = new HHSoftWeChatPayInfo();
                    // new JSONObject throws JSONException if result is not a JSON object. The
                    // exception then leaves the callback before successListener is reached.
                    JSONObject jsonObject = new JSONObject(listener.result);
                    // optString returns an empty string for a missing key, so an incomplete reply
                    // still gives a payInfo, just with empty fields.
                    payInfo.setAppid(jsonObject.optString("appid"));
                    payInfo.setNoncestr(jsonObject.optString("noncestr"));
                    payInfo.setPackageValue(jsonObject.optString("packageValue"));
                    payInfo.setPartnerid(jsonObject.optString("partnerid"));
                    payInfo.setPrepayid(jsonObject.optString("prepayid"));
                    payInfo.setSign(jsonObject.optString("sign"));
                    payInfo.setTimestamp(jsonObject.optString("timestamp"));
                    // Replaces whatever object held with the WeChat data, so the caller must cast
                    // object according to the pay type it asked for.
                    listener.object = payInfo;
                }
            }
            // Runs for every code, converted or not, so the caller still has to check
            // listener.code itself.
            successListener.accept(rechargeCall, listener);
        }, failListener);
    }

    /**
     * 获取提现数据
     *
     * @param _user_id        用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getWithdrawalData(String _user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Only the user id is sent. UserWithdrawalInfo describes the page data that comes back.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        return BaseNetworkUtils.postRequest(UserWithdrawalInfo.class, "withdrawalsinfopageasync", param, successListener, failListener);
    }

    /**
     * 提现
     *
     * @param _user_id             用户id
     * @param _amount              提现金额
     * @param _withdrawals_type    提现方式1马币提现2鱼币提现
     * @param _pay_pwd             支付密码
     * @param successListener      返回结果的回调
     * @param failListener         返回失败的回调
     * @return
     */
    public static Call<String> withdrawal(String _user_id, String _amount, String _withdrawals_type, String _pay_pwd, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The amount is forwarded as the caller's string. No check for zero, negative values or
        // decimal places is made here.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("withdrawalsAmount", _amount);
        // The withdrawal type goes under the key _type, leading underscore included, and must be
        // sent with that exact spelling.
        param.put("_type", _withdrawals_type);
        // The pay password gets the same two-pass encoding as the login and withdrawal passwords.
        param.put("payPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_pay_pwd)));
        // sourceType is fixed at "1" for every call, so no caller can send another source.
        param.put("sourceType", "1");
        return BaseNetworkUtils.postRequest("withdrawalsinfoaddasync", param, successListener, failListener);
    }

    /**
     * 获取用户鱼币马币信息
     *
     * @param _user_id        用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getUserFees(String _user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Returns the user's balances, modelled as UserInfo.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userfeesdetail", param, successListener, failListener);
    }

    /**
     * 开通会员订单
     *
     * @param _user_id         用户id
     * @param _member_price_id 会员ID
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> openMemberShip(String _user_id, String _member_price_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Sends the user and the chosen price id. No model class is given, so any order data has
        // to be read from the base response.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("memberPriceID", _member_price_id);
        return BaseNetworkUtils.postRequest("memberorderinfoaddasync", param, successListener, failListener);
    }

    /**
     * 门店品牌搜索联想
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> businessBrandList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // No filter is sent, so the whole brand list comes back. Any narrowing for search
        // suggestions has to happen on the caller's side.
        Map<String, String> param = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(BrandInfo.class, "businessbrandlist", param, successListener, failListener);
    }

    /**
     * 店铺模块
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> moduleinList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // No parameters; the result is a list of StoreModuleInfo. Ids from it would be what
        // addStoreInfo and editStoreInfo send as moduleIDStr.
        Map<String, String> param = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(StoreModuleInfo.class, "moduleinlist", param, successListener, failListener);
    }

    /**
     * 店铺服务
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> platformServiceList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // No parameters; the result is a list of StoreServiceInfo entries.
        Map<String, String> param = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(StoreServiceInfo.class, "platformservicelist", param, successListener, failListener);
    }

    /**
     * 添加门店
     *
     * @param _user_id         用户id
     * @param _store_name      名称
     * @param _is_brand_chain  是否为品牌连锁1是2否
     * @param _store_brand_id  品牌id（加入品牌门店，传如品牌id）
     * @param longitude        经度
     * @param latitude         纬度
     * @param _store_logo      门店logo
     * @param _module_id_str   门店模块id
     * @param _province_id     省id
     * @param _city_id         市id
     * @param _district_id     区id
     * @param _detail_address  详细地址
     * @param _business_hours  营业时间
     * @param _consignee       联系人
     * @param _telphone_number 电话号码
     * @param _max_persons     容纳人数
     * @param _measure         门店面积
     * @param _img_str         多图字符串
     * @param _settlement_type 入驻类型1连锁加盟2自主经营
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> addStoreInfo(String _user_id, String _store_name, String _is_brand_chain, String _store_brand_id,
                                            String longitude, String latitude, String _store_logo, String _module_id_str, String _province_id, String _city_id, String _district_id,
                                            String _detail_address, String _business_hours, String _consignee, String _telphone_number, String _max_persons, String _measure, String _img_str, String _store_class_str, String _service_str, String _settlement_type,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Every key is always put, even for a store that is not a brand chain. The caller passes a
        // value, possibly empty, for storeBrandID in that case.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("storeName", _store_name);
        param.put("isBrandChain", _is_brand_chain);
        param.put("storeBrandID", _store_brand_id);
        // Longitude and latitude are forwarded as strings, so their precision and format are
        // whatever the caller produced.
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("storeLogo", _store_logo);
        param.put("moduleIDStr", _module_id_str);
        param.put("provinceID", _province_id);
        param.put("cityID", _city_id);
        param.put("districtID", _district_id);
        param.put("detailAddress", _detail_address);
        param.put("businessHours", _business_hours);
        param.put("consignee", _consignee);
        param.put("telphoneNumber", _telphone_number);
        param.put("maxPersons", _max_persons);
        param.put("measure", _measure);
        param.put("imgStr", _img_str);
        // _store_class_str and _service_str have no entry in the method's doc, but they are sent
        // as storeClassStr and serviceStr on every call.
        param.put("storeClassStr", _store_class_str);
        param.put("serviceStr", _service_str);
        param.put("settlementType", _settlement_type);
        // Goes through postRequestForList with StoreInfo, so the reply is read as a list, not as
        // one store.
        return BaseNetworkUtils.postRequestForList(StoreInfo.class, "addstoreinfo", param, successListener, failListener);
    }

    /**
     * 编辑门店
     *
     * @param _store_id        门店id
     * @param _store_name      名称
     * @param _is_brand_chain  是否为品牌连锁1是2否
     * @param _store_brand_id  品牌id（加入品牌门店，传如品牌id）
     * @param longitude        经度
     * @param latitude         纬度
     * @param _store_logo      门店logo
     * @param _module_id_str   门店模块id
     * @param _province_id     省id
     * @param _city_id         市id
     * @param _district_id     区id
     * @param _detail_address  详细地址
     * @param _business_hours  营业时间
     * @param _consignee       联系人
     * @param _telphone_number 电话号码
     * @param _max_persons     容纳人数
     * @param _measure         门店面积
     * @param _img_str         多图字符串
     * @param _settlement_type 入驻类型1连锁加盟2自主经营
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> editStoreInfo(String _store_id, String _store_name,
                                             String _is_brand_chain, String _store_brand_id, String longitude, String latitude, String _store_logo, String _module_id_str, String _province_id, String _city_id, String _district_id,
                                             String _detail_address, String _business_hours, String _consignee, String _telphone_number, String _max_persons, String _measure, String _img_str, String _store_class_str, String _service_str, String _settlement_type,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Identical payload to addStoreInfo except that storeID replaces userID. A change to one
        // key list should usually be mirrored in the other.
        Map<String, String> param = new HashMap<>();
        param.put("storeID", _store_id);
        param.put("storeName", _store_name);
        param.put("isBrandChain", _is_brand_chain);
        param.put("storeBrandID", _store_brand_id);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("storeLogo", _store_logo);
        param.put("moduleIDStr", _module_id_str);
        param.put("provinceID", _province_id);
        param.put("cityID", _city_id);
        param.put("districtID", _district_id);
        param.put("detailAddress", _detail_address);
        param.put("businessHours", _business_hours);
        param.put("consignee", _consignee);
        param.put("telphoneNumber", _telphone_number);
        param.put("maxPersons", _max_persons);
        param.put("measure", _measure);
        param.put("imgStr", _img_str);
        param.put("storeClassStr", _store_class_str);
        param.put("serviceStr", _service_str);
        param.put("settlementType", _settlement_type);
        // Also read as a list of StoreInfo, the same as the add call.
        return BaseNetworkUtils.postRequestForList(StoreInfo.class, "editstoreinfo", param, successListener, failListener);
    }

    /**
     * 添加商家
     *
     * @param _user_id            管理员id
     * @param business_name       商家名称
     * @param _is_brand           是否为品牌商家0是1否
     * @param business_brand_id   品牌id
     * @param business_longitude  商家经度
     * @param business_latitude   商家纬度
     * @param business_logo       商家logo
     * @param _province_id        省id
     * @param _city_id            市id
     * @param _district_id        区id
     * @param address_desc        详细地址
     * @param business_hours      营业时间
     * @param consignee_name      收货人
     * @param _consignee_phone    收货人电话
     * @param business_imgs       商家图片
     * @param successListener     返回结果的回调
     * @param failListener        返回失败的回调
     * @return
     */
    public static Call<String> addBusinessInfo(String _user_id, String business_name, String _is_brand, String business_brand_id, String business_longitude, String business_latitude, String business_logo,
                                               String _province_id, String _city_id, String _district_id, String address_desc, String business_hours, String consignee_name, String _consignee_phone, String business_imgs,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Location keys here carry a business prefix (businessLongitude, businessLatitude), unlike
        // the plain longitude and latitude keys used for stores. Copying keys between the two
        // families would send fields the server does not read.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("businessName", business_name);
        param.put("isBrand", _is_brand);
        param.put("businessBrandID", business_brand_id);
        param.put("businessLongitude", business_longitude);
        param.put("businessLatitude", business_latitude);
        param.put("businessLogo", business_logo);
        param.put("provinceID", _province_id);
        param.put("cityID", _city_id);
        param.put("districtID", _district_id);
        param.put("addressDesc", address_desc);
        param.put("businessHours", business_hours);
        param.put("consigneeName", consignee_name);
        param.put("consigneePhone", _consignee_phone);
        // The images go under the shared key imgStr, not a business-prefixed one.
        param.put("imgStr", business_imgs);
        // businessIntroduction is always sent empty, because no parameter for it exists.
        param.put("businessIntroduction", "");
        // The reply is read as a list of MerchantInfo through postRequestForList.
        return BaseNetworkUtils.postRequestForList(MerchantInfo.class, "addbusinessinfo", param, successListener, failListener);
    }


    /**
     * 编辑商家
     *
     * @param business_id         商家id
     * @param business_name       商家名称
     * @param _is_brand           是否为品牌商家0是1否
     * @param business_brand_id   品牌id
     * @param business_longitude  商家经度
     * @param business_latitude   商家纬度
     * @param business_logo       商家logo
     * @param _province_id        省id
     * @param _city_id            市id
     * @param _district_id        区id
     * @param address_desc        详细地址
     * @param business_hours      营业时间
     * @param consignee_name      收货人
     * @param _consignee_phone    收货人电话
     * @param business_imgs       商家图片
     * @param successListener     返回结果的回调
     * @param failListener        返回失败的回调
     * @return
     */
    public static Call<String> editBusinessInfo(String business_id, String business_name, String _is_brand, String business_brand_id, String business_longitude, String business_latitude, String business_logo,
                                                String _province_id, String _city_id, String _district_id, String address_desc, String business_hours, String consignee_name, String _consignee_phone, String business_imgs,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Same payload as addBusinessInfo except that businessID replaces userID.
        // businessIntroduction is again sent empty.
        Map<String, String> param = new HashMap<>();
        param.put("businessID", business_id);
        param.put("businessName", business_name);
        param.put("isBrand", _is_brand);
        param.put("businessBrandID", business_brand_id);
        param.put("businessLongitude", business_longitude);
        param.put("businessLatitude", business_latitude);
        param.put("businessLogo", business_logo);
        param.put("provinceID", _province_id);
        param.put("cityID", _city_id);
        param.put("districtID", _district_id);
        param.put("addressDesc", address_desc);
        param.put("businessHours", business_hours);
        param.put("consigneeName", consignee_name);
        param.put("consigneePhone", _consignee_phone);
        param.put("imgStr", business_imgs);
        param.put("businessIntroduction", "");
        return BaseNetworkUtils.postRequestForList(MerchantInfo.class, "editbusinessinfo", param, successListener, failListener);
    }

    /**
     * 商家详情
     *
     * @param _business_id    商家id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> businessModel(String _business_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // A single merchant is fetched with postRequest and MerchantInfo, unlike add and edit,
        // which read a list.
        Map<String, String> param = new HashMap<>();
        param.put("businessID", _business_id);
        return BaseNetworkUtils.postRequest(MerchantInfo.class, "businessmodel", param, successListener, failListener);
    }

    /**
     * 支付订单
     *
     * @param _order_sn       订单单号
     * @param _password       密码
     * @param _pay_mark       支付方式
     * @param _pay_type       平台类型
     * @param _open_id        小程序支付需要
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> pay(String _order_sn, String _password, String _pay_mark, String _pay_type, String _open_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The open id goes out under miniOpenID here, while recharge uses mini_open_id. Each
        // endpoint needs its own spelling.
        Map<String, String> param = new HashMap<>();
        param.put("orderSN", _order_sn);
        param.put("payMark", _pay_mark);
        param.put("payType", _pay_type);
        param.put("miniOpenID", _open_id);
        // An empty password stays empty, so pay methods that need no password send nothing to
        // check. Any other value gets the two-pass encoding. For example, "" is sent as "", while
        // a six-digit PIN is sent encoded.
        param.put("payPwd", "".equals(_password) ? "" : (HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_password))));
        // As in recharge, only the success callback is wrapped, so the converted object is in
        // place before the caller runs.
        return BaseNetworkUtils.postRequest("hybridpaycashier", param, (call, listener) -> {
            // Conversion happens only on code 100 and only when _pay_type is not "1". Type "1" and
            // every failed code reach the caller with object untouched.
            if (100 == listener.code && !"1".equals(_pay_type)) {
                // Type "2" stores in object the value JsonParse.parseField reads from
                // alipay_result, as recharge does.
                if ("2".equals(_pay_type)) {
                    listener.object = JsonParse.parseField(listener.result, "alipay_result");
                } else if ("3".equals(_pay_type)) {
                    HHSoftWeChatPayInfo payInfo = new HHSoftWeChatPayInfo();
                    // A result that is not JSON makes this constructor throw JSONException, so the
                    // callback stops before successListener runs.
                    JSONObject jsonObject = new JSONObject(listener.result);
                    payInfo.setAppid(jsonObject.optString("appid"));
                    payInfo.setNoncestr(jsonObject.optString("noncestr"));
                    payInfo.setPackageValue(jsonObject.optString("packageValue"));
                    payInfo.setPartnerid(jsonObject.optString("partnerid"));
                    payInfo.setPrepayid(jsonObject.optString("prepayid"));
                    payInfo.setSign(jsonObject.optString("sign"));
                    payInfo.setTimestamp(jsonObject.optString("timestamp"));
                    // The object handed to the caller is built by Gson, which maps the result's
                    // JSON keys onto HHSoftWeChatPayInfo's fields by name.
                    listener.object = new Gson().fromJson(listener.result, HHSoftWeChatPayInfo.class);
                }
            }
            // Called for every outcome of the wrapped callback that does not throw. The caller
            // must inspect code and, for types "2" and "3", cast object to match.
            successListener.accept(call, listener);
        }, failListener);
    }

    /**
     * 系统使用帮助信息列表
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getHelpList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Sends an empty map. The reply is read with UseHelperInfo as its model through the
        // single-object postRequest.
        Map<String, String> param = new HashMap<>();
        return BaseNetworkUtils.postRequest(UseHelperInfo.class, "getuserhelperinfolist", param, successListener, failListener);
    }

    /**
     * 操作隐私设置权限
     *
     * @param _user_id         用户id
     * @param _perssion_type   权限类型1关注权限2搜索社群墙权限
     * @param _change_type     操作类型1改为是2改为否
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> editUserPrivacySetting(String _user_id, String _perssion_type, String _change_type, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The permission type is sent under permissionType and the new value under changeType,
        // both as strings. No check is made that they fall in the documented ranges.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("permissionType", _perssion_type);
        param.put("changeType", _change_type);
        return BaseNetworkUtils.postRequest("edituserextendinfo", param, successListener, failListener);
    }

    /**
     * 获取用户隐私设置信息
     *
     * @param _user_id        用户id
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getPrivacySettingInfo(String _user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Reads back the settings changed by editUserPrivacySetting, with UserInfo as the model.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userextendmodel", param, successListener, failListener);
    }

    /**
     * 上传当今日行走数据
     *
     * @param _user_id         用户ID
     * @param _steps           步数
     * @param _add_time  添加时间
     * @param consume_calorie  消耗卡路里
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> uploadTodayStep(String _user_id, String _steps, String _add_time, String consume_calorie, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The time key is AddTime with a capital A, unlike the other camelCase keys, and must stay
        // spelled that way. Steps and calories are forwarded as the caller's strings.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("AddTime", _add_time);
        param.put("steps", _steps);
        param.put("consumeCalorie", consume_calorie);
        return BaseNetworkUtils.postRequest("userstepsrecordinfoaddasync", param, successListener, failListener);
    }

    /**
     * 步数列表
     *
     * @param _user_id         用户id
     * @param _mark            标识1为今日2为7天
     * @param page             页数
     * @param successListener  返回结果的回调
     * @param failListener     返回失败的回调
     * @return
     */
    public static Call<String> getSportList(String _user_id, String _mark, int page, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
                                            BiConsumer<Call<String>, Throwable> failListener) {
        // Only the page number varies. The page size is fixed below, so callers cannot ask for
        // more rows per page.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("mark", _mark);
        param.put("page", page + "");
        // Page size is always "7", so a page holds at most seven entries. For example, page 1 and
        // page 2 ask for two consecutive blocks of seven.
        param.put("pageSize", "7");
        // The step list goes through the single-object postRequest with UserInfo, not
        // postRequestForList.
        return BaseNetworkUtils.postRequest(UserInfo.class, "userstepslist", param, successListener, failListener);
    }

    /**
     * 关注
     *
     * @param _aUserId        关注用户的id
     * @param _pUserId        被关注用户的id
     * @param _mark           是否关注000黑名单111禁言222无效333正常444成员 555未知 -2提示私信 -1提示聊天 1关注-1请求关注 2取消关注3删除对话框并取消关注4禁言5解禁6拉黑7解拉8被私聊9被解除私聊 10管理员11群主12删除群组并退群13删除群组
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> addFollow(String _aUserId, String _pUserId, String _mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Uses the same aUserID/pUserID/mark keys as editUserFollowStatus, but a different
        // endpoint. Here mark is a wide action code, not a two-valued flag, so mark values from
        // one method cannot be reused in the other.
        Map<String, String> param = new HashMap<>();
        param.put("aUserID", _aUserId);
        param.put("pUserID", _pUserId);
        param.put("mark", _mark);
        return BaseNetworkUtils.postRequest("addmsguserrelationinfo", param, successListener, failListener);
    }

    /**
     * 转账
     *
     * @param _user_id        用户id
     * @param _account_id     转账人id
     * @param _amount         转账金额
     * @param _pay_pwd        密码
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> userTransfer(String _user_id, String _account_id, String _amount, String _pay_pwd, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The amount is forwarded as text with no check. The recipient goes under accountID, the
        // same key getUserQRResult uses for a scanned code.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("accountID", _account_id);
        param.put("amount", _amount);
        // The transfer password goes under withdrawalPwd with the same two-pass encoding that
        // changeWithdrawalPwd applies, so both send identical strings for the same password.
        param.put("withdrawalPwd", HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(_pay_pwd)));
        return BaseNetworkUtils.postRequest("edituserfees", param, successListener, failListener);
    }

    /**
     * 扫描二维码返回结果
     *
     * @param _user_id        用户id
     * @param _account_id     二维码结果
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> getUserQRResult(String _user_id, String _account_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The scanned code's content is sent as accountID alongside the scanning user. The lookup
        // result is modelled as UserInfo.
        Map<String, String> param = new HashMap<>();
        param.put("userID", _user_id);
        param.put("accountID", _account_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "scandcodeinfo", param, successListener, failListener);
    }

    /**
     * 查询门店品牌
     *
     * @param successListener 返回结果的回调
     * @param failListener    返回失败的回调
     * @return
     */
    public static Call<String> storeBrandList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The empty map is still passed, because getRequestForList takes a parameter map.
        Map<String, String> param = new HashMap<>();
        // The only request here that uses getRequestForList instead of a POST entry point. The
        // store brand list is read as BrandInfo entries, the same model businessBrandList uses.
        return BaseNetworkUtils.getRequestForList(BrandInfo.class, "storebrandlist", param, successListener, failListener);
    }
}
