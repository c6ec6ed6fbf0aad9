// Stands in for UGCKit's com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit (not
// served by Maven Central): what a recording view tells its screen.
package com.tencent.qcloud.ugckit.module.record.interfaces;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;

public interface IVideoRecordKit {
    interface OnRecordListener {
        void onRecordCompleted(UGCKitResult result);

        void onRecordCanceled();
    }
}
