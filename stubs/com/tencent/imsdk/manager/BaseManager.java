/*
 * Stand-in for com.tencent.imsdk.manager.BaseManager of the Tencent IM SDK: tells whether a user is
 * logged in to the in-memory IM state.
 */
package com.tencent.imsdk.manager;

import com.tencent.imsdk.v2.IMState;

public class BaseManager {
    private static final BaseManager INSTANCE = new BaseManager();

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogined() {
        return IMState.get().getLoginUser() != null;
    }
}
