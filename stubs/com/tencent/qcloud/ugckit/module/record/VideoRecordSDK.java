// Stands in for UGCKit's com.tencent.qcloud.ugckit.module.record.VideoRecordSDK (not served by
// Maven Central): recording without a camera. The preview view only gives the context;
// startRecord counts the recorded time (progress every 100 ms, stopping by itself at the config's
// maximum) and stopRecord writes a small placeholder video and cover under the app cache dir
// (cache/record/) and reports their paths to the listener on the main thread.
package com.tencent.qcloud.ugckit.module.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXUGCRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class VideoRecordSDK {
    public interface OnVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(UGCKitResult result);
    }

    /** The recorded parts; here one part per recording. */
    public static class PartManager {
        private int duration;

        /** Recorded time in milliseconds. */
        public int getDuration() {
            return duration;
        }
    }

    private static final long PROGRESS_MILLIS = 100;
    private static VideoRecordSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PartManager partManager = new PartManager();
    private UGCKitRecordConfig config;
    private TXUGCRecord recorder;
    private OnVideoRecordListener listener;
    private Context context;
    private boolean recording;
    private long recordStart;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - recordStart;
            if (config != null && elapsed >= config.mMaxDuration) {
                stopRecord();
                return;
            }
            if (listener != null) {
                listener.onRecordProgress(elapsed);
            }
            handler.postDelayed(this, PROGRESS_MILLIS);
        }
    };

    public static synchronized VideoRecordSDK getInstance() {
        if (instance == null) {
            instance = new VideoRecordSDK();
        }
        return instance;
    }

    public void initSDK() {
        if (recorder == null) {
            recorder = new TXUGCRecord();
        }
    }

    public void initConfig(UGCKitRecordConfig config) {
        this.config = config;
        if (recorder != null) {
            recorder.switchCamera(config.mFrontCamera);
        }
    }

    public void updateBeautyParam(BeautyParams params) {
        if (recorder == null || params == null) {
            return;
        }
        recorder.getBeautyManager().setBeautyStyle(params.mBeautyStyle);
        recorder.getBeautyManager().setBeautyLevel(params.mBeautyLevel);
        recorder.getBeautyManager().setWhitenessLevel(params.mWhiteLevel);
        recorder.getBeautyManager().setRuddyLevel(params.mRuddyLevel);
    }

    public TXUGCRecord getRecorder() {
        return recorder;
    }

    public PartManager getPartManager() {
        return partManager;
    }

    public void setVideoRecordListener(OnVideoRecordListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        if (view != null) {
            context = view.getContext().getApplicationContext();
        }
    }

    /**
     * The body is empty in this stub, so no preview stops, unlike the kit, which stops the camera
     * preview here.
     */
    public void stopCameraPreview() {
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        recording = true;
        recordStart = SystemClock.uptimeMillis();
        handler.postDelayed(progressTick, PROGRESS_MILLIS);
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(progressTick);
        partManager.duration = (int) (SystemClock.uptimeMillis() - recordStart);
        UGCKitResult result = new UGCKitResult();
        try {
            File dir = new File(context.getCacheDir(), "record");
            dir.mkdirs();
            String name = "record_" + System.currentTimeMillis();
            File video = new File(dir, name + ".mp4");
            try (OutputStream out = new FileOutputStream(video)) {
                out.write(("placeholder video, " + partManager.duration + " ms").getBytes(StandardCharsets.UTF_8));
            }
            File cover = new File(dir, name + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            try (OutputStream out = new FileOutputStream(cover)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            result.outputPath = video.getAbsolutePath();
            result.coverPath = cover.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            result.errorCode = -1;
            result.descMsg = String.valueOf(e);
        }
        if (listener != null) {
            OnVideoRecordListener current = listener;
            handler.post(() -> current.onRecordComplete(result));
        }
    }

    public void releaseRecord() {
        recording = false;
        handler.removeCallbacks(progressTick);
        recorder = null;
    }
}
