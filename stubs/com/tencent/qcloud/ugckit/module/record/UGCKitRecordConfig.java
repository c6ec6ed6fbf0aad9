// Stands in for UGCKit's com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig (not served
// by Maven Central): the shared recording settings.
package com.tencent.qcloud.ugckit.module.record;

import com.tencent.liteav.demo.beauty.BeautyParams;

public class UGCKitRecordConfig {
    private static UGCKitRecordConfig instance;

    /** Longest recording in milliseconds. */
    public int mMaxDuration = 60 * 1000;
    public boolean mIsNeedEdit = true;
    public boolean mFrontCamera = true;
    public BeautyParams mBeautyParams = new BeautyParams();

    public static synchronized UGCKitRecordConfig getInstance() {
        if (instance == null) {
            instance = new UGCKitRecordConfig();
        }
        return instance;
    }

    /** Back to the default settings. */
    public void clear() {
        mMaxDuration = 60 * 1000;
        mIsNeedEdit = true;
        mFrontCamera = true;
        mBeautyParams = new BeautyParams();
    }
}
