/*
 * Stand-in for the kit's third-party sign-in and share (com.zenvirix.hhsoftsdkkit.third.
 * HHSoftThirdTools, which wraps no SDK the project names). Sign-in answers at once with the user
 * that the setting names, posted as an Event.ThirdLoginEvent on the EventBus from the main thread,
 * so the app's login and binding code runs. The setting is the System property
 * "xiangtu.third.user", "openid,nickname,avatarUrl" (a fourth field, if given, is the WeChat
 * unionid; else the openid stands in for it); without it the user is a fixed test user. Sharing
 * sends nothing anywhere and reports success with a toast.
 */
package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvirix.hhsoftsdkkit.third.qq.HHSoftQQUserInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;

import org.greenrobot.eventbus.EventBus;

public class HHSoftThirdTools {
    public static final String SETTING = "xiangtu.third.user";
    private static final String DEFAULT_USER = "test_openid_0001,测试用户,";

    public enum ThirdLoginType {
        WECHAT,
        QQ
    }

    private static final HHSoftThirdTools INSTANCE = new HHSoftThirdTools();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HHSoftThirdTools getInstance() {
        return INSTANCE;
    }

    public void thirdLogin(Activity activity, ThirdLoginType loginType) {
        String value = System.getProperty(SETTING);
        String[] user = (value == null || value.trim().isEmpty() ? DEFAULT_USER : value).split(",", -1);
        String openid = user[0].trim();
        String nickname = user.length > 1 ? user[1].trim() : "";
        String avatar = user.length > 2 ? user[2].trim() : "";
        String unionid = user.length > 3 && !user[3].trim().isEmpty() ? user[3].trim() : openid;
        Object info = loginType == ThirdLoginType.QQ ? new HHSoftQQUserInfo(openid, nickname, avatar)
                : new HHSoftWeChatUserInfo(openid, unionid, nickname, avatar);
        main.post(() -> EventBus.getDefault().post(new Event.ThirdLoginEvent(loginType, info)));
    }

    /** The stand-in signs in without another screen, so no result comes back this way. */
    public void handleThirdLoginResult(int requestCode, int resultCode, Intent data) {
    }

    /** type: 0 WeChat, 1 WeChat moments, 2 QQ, 3 QZone, 4 Weibo. Nothing is sent; may run on any thread. */
    public void thirdShare(int type, HHSoftShareInfo shareInfo) {
        Activity activity = shareInfo == null ? null : shareInfo.getActivity();
        if (activity == null) {
            return;
        }
        main.post(() -> Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show());
    }
}
