/*
 * Shared request helpers. Each shows a waiting dialog, sends one call through a data manager with
 * the current user's ID, and dismisses the dialog when a response arrives. Two of them fetch a
 * live or video record and open its player screen. The other two change follow or block state on
 * the server, mirror the result in Tencent IM, post a TIMFriendshipEvent on EventBus and pass the
 * new status to an optional callback. Every helper returns the Retrofit Call, so the caller can
 * cancel it.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.content.Intent;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.zenvirix.utils.ResponseUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 常用的网络请求放这里public相关服务，需要上下文
 */

public class CommonReqUtils {

    /**
     * 直播详情
     * @param context
     * @param LiveID
     */
    public static Call<String> liveDetails(Context context, String LiveID) {

        HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting,false);
        String userID = UserInfoUtils.getUserID(context);
        // Code 100 means success: the parsed LiveInfo goes to the audience player under "model".
        // Any other code shows the server's message as a toast, and transport failures go to
        // ResponseUtils.defaultFailureCallBack.
        return LiveDataManager.liveDetails(userID, LiveID, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                LiveInfo info = (LiveInfo)response.object;
                Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class);
                intent.putExtra("model",info);
                context.startActivity(intent);
            }else {
                HHSoftTipUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(context, call));
    }

    /**
     * 点播详情
     * @param context
     * @param videoID
     */
    public static Call<String> videoDetails(Context context, String videoID) {
        HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting,false);
        String uid = UserInfoUtils.getUserID(context);

        // Same flow as liveDetails, except that the VideoInfo goes under "model" and "mark" is set
        // to -1 for the player.
        return VideoDataManager.videoDetails(uid, videoID, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                VideoInfo info = (VideoInfo)response.object;

                Intent intent = new Intent(context, TVideoPlayerActivity.class);

                intent.putExtra("mark", -1);
                intent.putExtra("model", info);
                context.startActivity(intent);
            }else {
                HHSoftTipUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(context, call));
    }

    /**
     * The server's message is toasted whatever the code. On code 100 the callback gets the parsed
     * status; on any other code or a transport failure it gets null, so null tells the caller the
     * change did not go through.
     */
    public static Call<String> editUserFollowStatus(Context context, String friendId, String isFollow, HHSoftCallBack callback){
        HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting,false);
        String userId = UserInfoUtils.getUserID(context);
        return UserDataManager.editUserFollowStatus(userId,friendId, isFollow, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(context, response.msg);
            if (100 == response.code) {
                //isFollow 1表示没关注   2已经拉黑   3表示已经关注
                String status = JsonParse.parseField(response.result, "isFollow");

                // Only status "3" adds the friend in IM; "1", "2" or a missing field all delete
                // the friend, and EventBus listeners get the same status in either case.
                if ("3".equals(status)) {//将其添加到消息列表和好友列表

                    TIMUtils.getInstance().addFriend(context, userId, friendId, null);
                } else {//从消息列表与好友列表中移除
                    TIMUtils.getInstance().deleteFriend(context, friendId, null);
                }

                EventBus.getDefault().post(new TIMEvent.TIMFriendshipEvent(status));

                if (null != callback) {
                    callback.callBack(status);
                }

            } else {
                if (null != callback) {
                    callback.callBack(null);
                }
            }
        }, (call, e) -> {
            ResponseUtils.defaultFailureCallBack(context, call);
            if (null != callback) {
                callback.callBack(null);
            }
        });
    }

    /**
     * Works like editUserFollowStatus, but for blocking: the same toast, event and callback rules
     * apply, and ispullblackuser is sent to the server.
     */
    public static Call<String> pullBlackOpt(Context context, String friendId, String ispullblackuser, HHSoftCallBack callback){
        HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting,false);
        String userId = UserInfoUtils.getUserID(context);
        return UserDataManager.pullBlackOpt(userId,friendId, ispullblackuser, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(context, response.msg);

            if (100 == response.code) {
                //isFollow 1表示没关注   2已经拉黑   3表示已经关注
                String status = JsonParse.parseField(response.result, "isFollow");

                // Only status "2" adds friendId to the IM blacklist; every other value, including
                // null from a missing field, removes it from that list.
                if ("2".equals(status)) {//直接拉黑

                    TIMUtils.getInstance().addToBlackList(context, friendId, null);
                } else {//解除拉黑
                    TIMUtils.getInstance().deleteFromBlackList(context, friendId, null);
                }

                EventBus.getDefault().post(new TIMEvent.TIMFriendshipEvent(status));
                if (null != callback) {
                    callback.callBack(status);

                }
            }else {
                if (null != callback) {
                    callback.callBack(null);
                }
            }
        }, (call, e) -> {
            ResponseUtils.defaultFailureCallBack(context, call);
            if (null != callback) {
                callback.callBack(null);
            }
        });
    }
}
