// Stands in for UGCKit's com.tencent.qcloud.ugckit.module.upload.TCUserMgr (not served by Maven
// Central): the kit's user session; logout leaves the live room service.
package com.tencent.qcloud.ugckit.module.upload;

import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

public class TCUserMgr {
    private static TCUserMgr instance;

    public static synchronized TCUserMgr getInstance() {
        if (instance == null) {
            instance = new TCUserMgr();
        }
        return instance;
    }

    public void logout() {
        MLVBLiveRoom.sharedInstance(null).logout();
    }
}
