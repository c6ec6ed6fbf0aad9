package com.quataren.xiangtu.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局的应用上下文，数据层和不持有Activity的类通过getMyApplicationContext()取用
 */
public class HuahanApplication extends Application {
    private static Context myApplicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationContext = getApplicationContext();
    }

    public static Context getMyApplicationContext() {
        return myApplicationContext;
    }
}
