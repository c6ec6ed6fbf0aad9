/*
 * Wraps the shared VideoRecordSDK singleton in a view. initView wires the buttons. start opens the
 * preview and installs the progress and completion listener. stop and release tear things down in
 * that order. The recording flag is the only state shared by the tap handler, the album button,
 * back handling and the SDK callback; it is set when recording starts and cleared only on
 * completion or discard. The host must call start once permission is granted, stop when pausing
 * and release when finished.
 */
package com.zenvirix.modules.tencentxiaoshipin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaoshipin.imp.OnVideoChooseListener;
import com.zenvirix.modules.tencentxiaoshipin.record.RecordRightLayout;
import com.zenvirix.modules.tencentxiaoshipin.record.interfaces.IRecordRightLayout;

/**
 * 视频录制组件：相机预览、切换镜头与美颜、选择相册视频、点击开始/停止录制。
 * 录制通过VideoRecordSDK进行，到配置的最长时长自动停止，录完的视频交给OnRecordListener。
 */
public class UGCKitVideoRecord extends FrameLayout {
    private TXCloudVideoView videoView;
    private BeautyPanel beautyPanel;
    private ProgressBar progressBar;
    private TextView timeTextView;
    private TextView startTextView;

    /**
     * Defaults to the SDK's shared config object, so camera toggles here change that same instance
     * until setConfig supplies another.
     */
    private UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
    private OnVideoChooseListener onVideoChooseListener;
    private IVideoRecordKit.OnRecordListener onRecordListener;
    private boolean recording;

    public UGCKitVideoRecord(Context context) {
        super(context);
        initView();
    }

    public UGCKitVideoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_ugckit_video_record, this);
        videoView = findViewById(R.id.video_view);
        beautyPanel = findViewById(R.id.view_beauty_panel);
        progressBar = findViewById(R.id.pb_record_progress);
        timeTextView = findViewById(R.id.tv_record_time);
        startTextView = findViewById(R.id.tv_record_start);
        RecordRightLayout rightLayout = findViewById(R.id.view_record_right);

        rightLayout.setOnItemClickListener(new IRecordRightLayout.OnItemClickListener() {
            @Override
            public void onSwitchCamera() {
                // The flag is flipped even when no recorder exists yet; the live camera switches
                // only when one does.
                config.mFrontCamera = !config.mFrontCamera;
                if (VideoRecordSDK.getInstance().getRecorder() != null) {
                    VideoRecordSDK.getInstance().getRecorder().switchCamera(config.mFrontCamera);
                }
            }

            @Override
            public void onShowBeautyPanel() {
                beautyPanel.setVisibility(beautyPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.tv_record_album).setOnClickListener(v -> {
            // Choosing from the album is ignored while recording.
            if (!recording && onVideoChooseListener != null) {
                onVideoChooseListener.onChooseVideo();
            }
        });
        // A second tap only asks the SDK to stop. The flag and button text are reset later, when
        // onRecordComplete arrives.
        startTextView.setOnClickListener(v -> {
            if (recording) {
                VideoRecordSDK.getInstance().stopRecord();
            } else {
                recording = true;
                startTextView.setText(R.string.ugckit_record_stop);
                VideoRecordSDK.getInstance().startRecord();
            }
        });
        // This must run after startTextView is found, because resetRecordUI writes to it.
        resetRecordUI();
    }

    public void setConfig(UGCKitRecordConfig config) {
        this.config = config;
        // The progress max and time label are recomputed from the new duration. The SDK receives
        // the config only in start, so start must run again for it to apply.
        resetRecordUI();
    }

    public void setOnVideoChooseListener(OnVideoChooseListener listener) {
        onVideoChooseListener = listener;
    }

    public void setOnRecordListener(IVideoRecordKit.OnRecordListener listener) {
        onRecordListener = listener;
    }

    /**
     * 打开相机预览（已有权限时调用）
     */
    public void start() {
        VideoRecordSDK sdk = VideoRecordSDK.getInstance();
        // initSDK must come before getRecorder, whose result is dereferenced below without a null
        // check.
        sdk.initSDK();
        sdk.initConfig(config);
        sdk.updateBeautyParam(config.mBeautyParams);
        beautyPanel.setBeautyManager(sdk.getRecorder().getBeautyManager());
        sdk.setVideoRecordListener(new VideoRecordSDK.OnVideoRecordListener() {
            @Override
            public void onRecordProgress(long milliSecond) {
                // Progress is in milliseconds, matching the bar's max of mMaxDuration. At 7300 ms
                // of a 15000 ms limit, the label gets 7 and 15, because integer division
                // truncates.
                progressBar.setProgress((int) milliSecond);
                timeTextView.setText(getContext().getString(R.string.ugckit_record_time_format,
                        (int) (milliSecond / 1000), config.mMaxDuration / 1000));
            }

            @Override
            public void onRecordComplete(UGCKitResult result) {
                // The flag and UI are reset first, so a failed recording also returns the view to
                // its idle state.
                recording = false;
                resetRecordUI();
                // A non-zero error code or an empty output path shows descMsg as a toast, and the
                // listener is not called.
                if (result.errorCode != 0 || TextUtils.isEmpty(result.outputPath)) {
                    HHSoftTipUtils.getInstance().showToast(getContext(), result.descMsg);
                } else if (onRecordListener != null) {
                    onRecordListener.onRecordCompleted(result);
                }
            }
        });
        sdk.startCameraPreview(videoView);
        videoView.onResume();
    }

    /**
     * 停止预览，未录完的视频丢弃
     */
    public void stop() {
        // An unfinished recording is released before the preview stops.
        if (recording) {
            discardRecord();
        }
        VideoRecordSDK.getInstance().stopCameraPreview();
        videoView.onPause();
    }

    public void release() {
        VideoRecordSDK.getInstance().setVideoRecordListener(null);
        VideoRecordSDK.getInstance().releaseRecord();
        videoView.onDestroy();
    }

    /**
     * 屏幕方向变化后按新的尺寸重新打开预览
     */
    public void screenOrientationChange() {
        VideoRecordSDK.getInstance().stopCameraPreview();
        VideoRecordSDK.getInstance().startCameraPreview(videoView);
    }

    /**
     * 返回键：录制中时丢弃本次录制并重新预览，否则取消录制
     */
    public void backPressed() {
        if (recording) {
            // discardRecord releases the recorder, so start runs again to rebuild it and reopen
            // the preview.
            discardRecord();
            start();
        } else if (onRecordListener != null) {
            onRecordListener.onRecordCanceled();
        }
    }

    private void discardRecord() {
        recording = false;
        VideoRecordSDK.getInstance().releaseRecord();
        resetRecordUI();
    }

    private void resetRecordUI() {
        startTextView.setText(R.string.ugckit_record_start);
        // mMaxDuration is in milliseconds. The label shows 0 and the limit in whole seconds, so a
        // 15000 ms limit gives 0 and 15.
        progressBar.setMax(config.mMaxDuration);
        progressBar.setProgress(0);
        timeTextView.setText(getContext().getString(R.string.ugckit_record_time_format, 0, config.mMaxDuration / 1000));
    }
}
