/*
 * Keeps the application context in a static field at process start and sets up the push SDK.
 * Classes without an Activity read that context through getMyApplicationContext, which returns
 * null until onCreate has run.
 */
package com.quataren.xiangtu.base;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.quataren.xiangtu.utils.getui.GetuiIntentService;
import com.quataren.xiangtu.utils.getui.GetuiPushService;

/**
 * 应用入口：保存全局的应用上下文，数据层和不持有Activity的类通过getMyApplicationContext()取用
 */
public class HuahanApplication extends Application {
    /**
     * Holds the application context, not an Activity, so the static reference does not keep any
     * page alive.
     */
    private static Context myApplicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationContext = getApplicationContext();
        // 个推：先登记接收消息的Service，初始化得到的clientId才能交给它
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);
        PushManager.getInstance().initialize(this, GetuiPushService.class);
    }

    public static Context getMyApplicationContext() {
        return myApplicationContext;
    }
}
