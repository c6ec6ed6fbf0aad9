/*
 * Stand-in for com.tencent.qcloud.tim.uikit.TUIKit, Tencent's IM UI kit (not served by any
 * registry): logs in to the in-memory IM state (IMState) and hands its events to the registered
 * IMEventListeners on the main thread.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.IMState;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    static {
        IMState.get().addListener(new IMState.Listener() {
            @Override
            public void onNewMessage(V2TIMMessage msg) {
                for (IMEventListener listener : LISTENERS) {
                    listener.onNewMessage(msg);
                }
            }

            @Override
            public void onForceOffline() {
                for (IMEventListener listener : LISTENERS) {
                    listener.onForceOffline();
                }
            }

            @Override
            public void onChanged() {
                if (IMState.get().getLoginUser() == null) {
                    return;
                }
                for (IMEventListener listener : LISTENERS) {
                    listener.onRefreshConversation(IMState.get().getConversationList());
                }
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Logs in; the user signature is the app server's business and is not checked here. */
    public static void login(String userID, String userSig, IUIKitCallBack callBack) {
        IMState state = IMState.get();
        int code = state.login(userID);
        post(() -> {
            if (code == 0) {
                for (IMEventListener listener : LISTENERS) {
                    listener.onConnected();
                }
                callBack.onSuccess(null);
            } else {
                callBack.onError("TUIKit", code, "userID 为空");
            }
        });
    }

    public static void logout(IUIKitCallBack callBack) {
        IMState.get().logout();
        post(() -> callBack.onSuccess(null));
    }

    /** The application context, taken from the running process. */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
