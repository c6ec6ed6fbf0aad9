// Stands in for UGCKit's com.tencent.qcloud.ugckit.module.upload.TXUGCPublish (not served by
// Maven Central): there is no cloud to upload to, so publishing "uploads" the local files: it
// reports progress over the video's size and then success with made-up URLs pointing to the
// files themselves (file://...), on the main thread. A missing video or signature fails.
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class TXUGCPublish {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String userID;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String userID) {
        this.userID = userID;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the publish started. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        final TXUGCPublishTypeDef.ITXVideoPublishListener current = listener;
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        File video = TextUtils.isEmpty(param.videoPath) ? null : new File(param.videoPath);
        if (TextUtils.isEmpty(param.signature)) {
            result.retCode = 1004;
            result.descMsg = "签名为空";
        } else if (video == null || !video.isFile()) {
            result.retCode = 1013;
            result.descMsg = "视频文件不存在";
        } else {
            final long total = Math.max(1, video.length());
            handler.post(() -> {
                if (current != null) {
                    current.onPublishProgress(total / 2, total);
                    current.onPublishProgress(total, total);
                }
            });
            result.retCode = 0;
            result.descMsg = "publish success";
            result.videoId = userID + "_" + System.currentTimeMillis();
            result.videoURL = Uri.fromFile(video).toString();
            result.coverURL = TextUtils.isEmpty(param.coverPath) ? "" : Uri.fromFile(new File(param.coverPath)).toString();
        }
        handler.post(() -> {
            if (current != null) {
                current.onPublishComplete(result);
            }
        });
        return result.retCode == 0 ? 0 : -1;
    }
}
