/*
 * Represents one gift line in a live room's message area. The gift's id, name and images come from
 * the message JSON through the String constructor, while the sender fields and giftNum are set
 * afterwards through setters. getMapKey combines the sender and gift ids so repeated gifts can be
 * found and merged. startTimer schedules the line's removal and hands this object back to the
 * callback once the display time ends.
 */
package com.quataren.xiangtu.model;

import android.os.CountDownTimer;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间礼物消息，一行礼物提示对应一个对象；同一用户送同一礼物合并为一行并累加数量
 */
public class LiveMsgGifInfo {
    /**
     * 礼物提示显示的时长
     */
    private static final long SHOW_TIME = 3000;

    private String userID;
    private String userName;
    private String userAvatar;
    private String giftID;
    private String giftName;
    private String giftImg;
    private String giftGIFT;
    /**
     * giftNum starts at 0 and changes only through setGiftNum.
     */
    private int giftNum;
    /**
     * 观众端：礼物所在的直播间位置
     */
    public int pos;
    /**
     * 礼物提示的移除计时，页面销毁时取消
     */
    public CountDownTimer timer;

    public LiveMsgGifInfo() {
    }

    /**
     * @param json 礼物消息，LiveGiftInfo.toMsgJsonStr生成
     */
    public LiveMsgGifInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            giftID = object.optString("giftID");
            giftName = object.optString("giftName");
            giftImg = object.optString("giftImg");
            // The JSON key is giftGIF while the field is giftGIFT. optString yields an empty
            // string for a missing key, and a parse failure leaves all four gift fields null.
            giftGIFT = object.optString("giftGIF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同一用户的同一礼物用同一个key
     */
    public String getMapKey() {
        // Example: userID "12" and giftID "7" give "12_7". If setUserID was never called, the key
        // starts with "null_", so set the sender before using the key.
        return userID + "_" + giftID;
    }

    /**
     * 显示时长到了以后回调，回调参数是本对象
     */
    public void startTimer(HHSoftCallBack callBack) {
        // The interval equals the total time, so ticks are ignored and only onFinish, 3000 ms
        // after start, matters.
        timer = new CountDownTimer(SHOW_TIME, SHOW_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Passes this object so the receiver can identify the line, for example by
                // getMapKey, and remove it.
                callBack.callBack(LiveMsgGifInfo.this);
            }
        };
        // Each call replaces timer. Cancel the earlier timer before restarting, because a replaced
        // timer keeps running and will still call back.
        timer.start();
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftGIFT() {
        return giftGIFT;
    }

    public void setGiftGIFT(String giftGIFT) {
        this.giftGIFT = giftGIFT;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
