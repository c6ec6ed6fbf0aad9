// Stands in for UGCKit's com.tencent.qcloud.ugckit.module.upload.TXUGCPublish (not served by
// Maven Central): there is no video cloud, so publishing uploads the video and its cover to the
// app's server (the app's server setting "xiangtu.api.base", through its file upload) on a worker
// thread, then reports progress over the video's size and success with the http addresses that
// server serves the files under, on the main thread. A missing video or signature fails, and so
// does an upload the server refuses or can't be reached for.
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TXUGCPublish {
    private static final OkHttpClient CLIENT = new OkHttpClient();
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
        File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
        if (TextUtils.isEmpty(param.signature)) {
            result.retCode = 1004;
            result.descMsg = "签名为空";
        } else if (video == null || !video.isFile()) {
            result.retCode = 1013;
            result.descMsg = "视频文件不存在";
        } else {
            new Thread(() -> {
                try {
                    result.videoURL = upload(video);
                    result.coverURL = cover == null || !cover.isFile() ? "" : upload(cover);
                    result.retCode = 0;
                    result.descMsg = "publish success";
                    result.videoId = userID + "_" + System.currentTimeMillis();
                } catch (IOException | RuntimeException e) {
                    result.retCode = 1003;
                    result.descMsg = String.valueOf(e);
                }
                final long total = Math.max(1, video.length());
                handler.post(() -> {
                    if (current != null) {
                        if (result.retCode == 0) {
                            // Progress comes only once both uploads have finished, as two fixed
                            // steps of half and all of the video's size. The kit instead reports
                            // progress while the bytes are being sent.
                            current.onPublishProgress(total / 2, total);
                            current.onPublishProgress(total, total);
                        }
                        current.onPublishComplete(result);
                    }
                });
            }, "TXUGCPublish").start();
            return 0;
        }
        handler.post(() -> {
            if (current != null) {
                current.onPublishComplete(result);
            }
        });
        return -1;
    }

    /** Sends a file to the app's server's file upload; returns the address it serves the file under. */
    private static String upload(File file) throws IOException {
        String server = System.getProperty("xiangtu.api.base", "https://api.example/");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(server + "useruploadfilemultiplesheets").post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 100) {
                throw new IOException(reply.get("msg").getAsString());
            }
            return reply.getAsJsonArray("result").get(0).getAsJsonObject().get("fileUrl").getAsString();
        }
    }
}
