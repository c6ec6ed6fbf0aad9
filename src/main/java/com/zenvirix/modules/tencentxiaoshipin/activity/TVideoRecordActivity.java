/*
 * Hosts a video capture screen that either records a clip with the recording kit or lets the user
 * pick one video from the gallery. In both cases it passes the cover path, video path and a
 * rounded-up duration in seconds to the publish screen. onCreate builds the layout and configures
 * the recorder, and onStart starts the preview once video permissions are held. onStop, onDestroy
 * and configuration changes are forwarded to the recording view. When the publish screen returns
 * success, this screen closes too.
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.video.VideoPublishActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.modules.tencentxiaoshipin.UGCKitVideoRecord;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;

import java.util.List;

/**
 * 视频选择和录制界面
 */
public class TVideoRecordActivity extends HHSoftUIBaseActivity {

    /**
     * Request code for the publish screen; an OK result under it finishes this screen as well, so
     * the user goes back past the recorder.
     */
    private static final int REQUEST_CODE_FOR_PUBLISH = 10;

    private UGCKitVideoRecord layoutRecord;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base activity's top bar so the recording layout shows without a header.
        topViewManager().topView().removeAllViews();
        setTheme(R.style.RecordActivityTheme);

        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_video_record, null);
        ivClose = getViewByID(view, R.id.iv_video_close);
        layoutRecord = getViewByID(view, R.id.view_record);

        this.containerView().addView(view);
        initRecordConfig();
    }

    private void initListener() {
        ivClose.setOnClickListener(v -> finish());
    }

    private void initRecordConfig() {
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
        // 50,000 milliseconds caps recording at 50 seconds; the part duration read on completion
        // uses the same unit.
        config.mMaxDuration = 50 * 1000;
        config.mIsNeedEdit = false;
        // The config is a shared instance from getInstance, so these settings apply to anything
        // else that reads it.
        layoutRecord.setConfig(config);

        // 拍摄界面关注点击选择视频
        layoutRecord.setOnVideoChooseListener(() -> {
            // Opens the gallery picker for videos only with a limit of one; its result arrives in
            // onActivityResult.
            ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofVideo(), 1, false);
        });

        // 拍摄界面关注录制回调
        layoutRecord.setOnRecordListener(new IVideoRecordKit.OnRecordListener() {
            @Override
            public void onRecordCompleted(UGCKitResult result) {
                // Integer division truncates, and one second is added before passing it on, e.g.
                // 12,400 ms gives 12 and then "13".
                int duration = VideoRecordSDK.getInstance().getPartManager().getDuration() / 1000;
                //此时视频录制得到的结果在 UGCKitResult 中回调
                jumpToVideoPublishActivity(result.coverPath, result.outputPath, duration+1+"");
            }

            @Override
            public void onRecordCanceled() {
                //录制取消时关闭界面
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without permission this requests it and returns false; permissionsGranted then starts
        // the preview once the grant arrives.
        if (hasPermission()) {
            layoutRecord.start();
        }
    }

    @Override
    public void onStop() {
        //停止视频预览
        layoutRecord.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 释放录制资源
        layoutRecord.release();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutRecord.screenOrientationChange();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the recording view instead of super, so the activity is not finished here;
        // a cancel from the view reaches onRecordCanceled, which finishes it.
        layoutRecord.backPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from either the picker or the publish screen is ignored, and the
        // recorder stays open.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FOR_PUBLISH:
                finish();
                break;
            // 从相册选择视频返回
            case 188:
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                // Takes the first entry; the picker was opened with a limit of one.
                LocalMedia media = localMedias.get(0);
                // Same rounding as for recorded clips: 8,900 ms becomes 8, then "9".
                int duration = TurnsUtils.getInt(media.getDuration()+"", 0) / 1000;
                jumpToVideoPublishActivity(ImageUtils.videoThumbImage(media.getPath()), media.getPath(), duration+1+"");
                break;

            default:
                break;
        }
    }

    private void jumpToVideoPublishActivity(String coverPath, String outputPath, String duration) {
        Intent intent = new Intent(getPageContext(), VideoPublishActivity.class);

        // The publish screen gets the values under these keys, with the duration sent as a string.
        intent.putExtra("videoCover", coverPath);
        intent.putExtra("videoUrl", outputPath);
        intent.putExtra("videoDuration", duration);

        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
    }

    private boolean hasPermission() {
        if (!checkPermission(PermissionsConstant.PERMISSIONS_VIDEO)) {
            requestPermission(getString(R.string.please_open_video), PermissionsConstant.PERMISSIONS_VIDEO);
            return false;
        }
        return true;
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermission) {
        super.permissionsDenied(deniedPermission);
        // The dialog only dismisses itself; the preview stays stopped until permission is granted
        // later.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_video_tip), (dialog, which) -> dialog.dismiss());
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Checks the whole video permission set again before starting, so the preview starts only
        // if every permission in it is held.
        if (checkPermission(PermissionsConstant.PERMISSIONS_VIDEO)) {
            layoutRecord.start();
        }
    }
}
