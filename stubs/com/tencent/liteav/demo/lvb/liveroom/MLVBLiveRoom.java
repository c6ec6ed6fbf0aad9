// Stands in for the LiteAV live-room demo's MLVBLiveRoom (not served by Maven Central): live push
// and play without media or a service. It reports what the app waits for, on the main thread:
// login succeeds, createRoom runs the app's open step and then reports the room created (push
// started), entering a room with a play URL succeeds (play begins), messages are sent, and the
// room's custom fields are counted in memory. Nothing arrives from other users.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class MLVBLiveRoom {
    private static final String TAG = "MLVBLiveRoom";
    private static MLVBLiveRoom instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, Integer> customInfo = new HashMap<>();
    private IMLVBLiveRoomListener listener;
    private LoginInfo loginInfo;
    private String selfName;
    private String selfAvatar;
    private String roomID;
    private boolean pushing;
    private boolean playing;
    private boolean paused;
    private boolean frontCamera = true;
    private int micVolume = 100;
    private Bitmap cameraMuteImage;

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom();
        }
        return instance;
    }

    public void login(LoginInfo info, IMLVBLiveRoomListener.LoginCallback callback) {
        loginInfo = info;
        if (info != null && TextUtils.isEmpty(selfName)) {
            selfName = info.userName;
            selfAvatar = info.userAvatar;
        }
        Log.i(TAG, "login " + (info == null ? null : info.userID));
        if (callback != null) {
            handler.post(callback::onSuccess);
        }
    }

    /** Forgets the logged-in user. */
    public void logout() {
        loginInfo = null;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    public void setSelfProfile(String userName, String userAvatar) {
        selfName = userName;
        selfAvatar = userAvatar;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * The view is ignored and no camera opens in this stub, whereas the real call renders the
     * camera preview into the given view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setMicVolumeOnMixing(int volume) {
        micVolume = volume;
    }

    /** The torch exists on the rear camera only. */
    public boolean enableTorch(boolean enable) {
        // The result comes from the remembered camera side alone and no flash is touched here; the
        // real call switches the device torch and reports whether that worked.
        return !frontCamera || !enable;
    }

    public void setCameraMuteImage(Bitmap bitmap) {
        cameraMuteImage = bitmap;
    }

    /**
     * Starts pushing to pushURL, runs the app's open step and, when it succeeds, reports the room
     * created.
     */
    public void createRoom(final String roomID, String pushURL, IMLVBLiveRoomListener.OpenRoomHandler openHandler,
                           final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        if (TextUtils.isEmpty(pushURL)) {
            handler.post(() -> callback.onError(-1, "推流地址为空"));
            return;
        }
        this.roomID = roomID;
        pushing = true;
        customInfo.clear();
        IMLVBLiveRoomListener.OpenRoomCallback opened = new IMLVBLiveRoomListener.OpenRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                pushing = false;
                handler.post(() -> callback.onError(errCode, errInfo));
            }

            @Override
            public void onSuccess() {
                handler.post(() -> callback.onSuccess(roomID));
            }
        };
        if (openHandler == null) {
            opened.onSuccess();
        } else {
            openHandler.onOpenRoom(opened);
        }
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        pushing = false;
        playing = false;
        roomID = null;
        if (callback != null) {
            handler.post(callback::onSuccess);
        }
    }

    /** Enters roomID as audience and plays playURL in view. */
    public void hhEnterRoom(String roomID, String playURL, TXCloudVideoView view,
                            IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (TextUtils.isEmpty(playURL)) {
            handler.post(() -> callback.onError(-1, "播放地址为空"));
            return;
        }
        this.roomID = roomID;
        playing = true;
        paused = false;
        handler.post(callback::onSuccess);
    }

    public void hhExitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        exitRoom(callback);
    }

    public void hhPauseRoom() {
        paused = true;
    }

    public void hhResumeRoom() {
        paused = false;
    }

    /**
     * Only clears the playing flag; the real call stops the anchor's stream shown in its view.
     */
    public void stopRemoteView(AnchorInfo anchorInfo) {
        playing = false;
    }

    /**
     * No message leaves the process in this stub, whereas the real call delivers the text to the
     * room's members.
     */
    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (callback == null) {
            return;
        }
        if (roomID == null) {
            handler.post(() -> callback.onError(-1, "未进入房间"));
        } else {
            handler.post(callback::onSuccess);
        }
    }

    /**
     * Likewise nothing is delivered to anyone; only the result is reported, after the same room
     * check.
     */
    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (callback == null) {
            return;
        }
        if (roomID == null) {
            handler.post(() -> callback.onError(-1, "未进入房间"));
        } else {
            handler.post(callback::onSuccess);
        }
    }

    /** Changes a counted custom field of the room, e.g. INC "praise" by 1. */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value,
                              IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        int amount = value instanceof Number ? ((Number) value).intValue() : 0;
        int current = customInfo.containsKey(key) ? customInfo.get(key) : 0;
        if (op == MLVBCommonDef.CustomFieldOp.INC) {
            current += amount;
        } else if (op == MLVBCommonDef.CustomFieldOp.DEC) {
            current -= amount;
        } else {
            current = amount;
        }
        customInfo.put(key, current);
        if (callback != null) {
            handler.post(callback::onSuccess);
        }
    }
}
