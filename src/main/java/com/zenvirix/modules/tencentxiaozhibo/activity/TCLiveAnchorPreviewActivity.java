/*
 * Anchor preview page shown before going live: it sets up the shared VideoRecordSDK recorder,
 * shows the camera in mTXCloudVideoView, and lets the anchor switch camera, mute the mic, toggle
 * the torch and open a beauty panel. onCreate builds the views and the recorder config. onStart
 * starts the preview once video permissions are held; otherwise permissionsGranted starts it after
 * the request. onStop stops the preview and onDestroy releases the recorder and the shared config.
 * The open button passes the incoming bundle extra to TCLiveAnchorCameraActivity and finishes this
 * page.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveRightLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveRightLayout;
import com.zenvirix.utils.DialogUtils;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.liteav.demo.beauty.model.ItemInfo;
import com.tencent.liteav.demo.beauty.model.TabInfo;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXUGCRecord;

import java.util.List;

/* 直播预览页面 */
public class TCLiveAnchorPreviewActivity extends HHSoftUIBaseActivity {

    private TXCloudVideoView mTXCloudVideoView;
    private ImageView mIvClose;
    private TextView mTvOpen;
    private LiveRightLayout mLayoutRight;
    private BeautyPanel mBeautyPanel;
    private LinearLayout mLayoutBottom;

    /**
     * Camera, torch and mute state, all starting false and flipped by the right-hand controls. The
     * camera flag also decides whether the torch may be used.
     */
    private boolean mFrontCameraFlag = false;
    private boolean mToggleTorch = false;
    private boolean mikeMute = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the keep-screen-on flag are applied before super.onCreate, so they are in
        // place before any view of the page is built.
        setTheme(R.style.BeautyTheme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Empties the base page's top bar so that only the inflated preview layout is shown.
        topViewManager().topView().removeAllViews();

        initView();
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When permissions are missing, hasPermission starts a request instead, and the preview is
        // started later from permissionsGranted.
        if(hasPermission()){
            start();
        }

    }

    @Override
    public void onStop() {
        // The preview is stopped whenever the page leaves the foreground; onStart restarts it on
        // return, provided permissions are still held.
        VideoRecordSDK.getInstance().stopCameraPreview();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_anchor_preview,null);
        mTXCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.anchor_video_view);
        mLayoutRight = (LiveRightLayout) view.findViewById(R.id.view_live_right);
        mIvClose = (ImageView) view.findViewById(R.id.iv_live_close);
        mLayoutBottom = (LinearLayout) view.findViewById(R.id.ll_live_bottom);
        mTvOpen = (TextView) view.findViewById(R.id.tv_live_open);
        mBeautyPanel = (BeautyPanel) view.findViewById(R.id.beauty_panel);

        containerView().addView(view);

        // Runs after the findViewById calls because it hands the recorder's beauty manager to
        // mBeautyPanel.
        initRecordConfig();
    }

    /**
     * Initialises the SDK and writes the camera and beauty defaults into the shared
     * UGCKitRecordConfig singleton. It then pushes them to the SDK and gives the recorder's beauty
     * manager to the panel, so panel changes act on that same recorder.
     */
    private void initRecordConfig() {
        VideoRecordSDK.getInstance().initSDK();
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();

        // mFrontCameraFlag is still false here, so the preview opens with the front camera off,
        // which is also the state in which flashLight is allowed to act.
        config.mFrontCamera = mFrontCameraFlag;

        config.mBeautyParams = new BeautyParams();
        config.mBeautyParams = new BeautyParams();
        config.mBeautyParams.mBeautyStyle = 0;
        config.mBeautyParams.mBeautyLevel = 4;
        config.mBeautyParams.mWhiteLevel = 1;
        VideoRecordSDK.getInstance().initConfig(config);
        VideoRecordSDK.getInstance().updateBeautyParam(config.mBeautyParams);

        TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
        mBeautyPanel.setBeautyManager(record.getBeautyManager());
    }


    private void initListener() {
        //设置各种点击事件
        mLayoutRight.setOnItemClickListener(new ILiveRightLayout.OnItemClickListener() {
            @Override
            public void onSwitchCamera() {
                switchCamera();
            }

            @Override
            public void onShowBeautyPanel() {
                // The panel and the two control bars are always shown alternately: opening the
                // panel hides both bars, and closing it brings them back.
                if (mBeautyPanel.isShown()) {
                    mBeautyPanel.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mLayoutRight.setVisibility(View.VISIBLE);
                } else {
                    mBeautyPanel.setVisibility(View.VISIBLE);
                    mLayoutBottom.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSwitchMike() {
                mikeVolume();
            }

            @Override
            public void onSwitchFlash() {
                flashLight();
            }
        });

        mBeautyPanel.setOnBeautyListener(new BeautyPanel.OnBeautyListener() {
            @Override
            public boolean onClose() {
                // Closing from inside the panel restores the same layout that the second tap of
                // onShowBeautyPanel gives.
                mBeautyPanel.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mLayoutRight.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onTabChange(TabInfo tabInfo, int selectedPosition) {

            }

            @Override
            public boolean onClick(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int selectedPosition) {
                return false;
            }

            @Override
            public boolean onLevelChanged(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int selectedPosition, int progress) {
                return false;
            }
        });
        mIvClose.setOnClickListener(v -> finish());
        // The bundle extra is forwarded unchanged. finish() then ends this page, and its onDestroy
        // releases the recorder.
        mTvOpen.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), TCLiveAnchorCameraActivity.class);
            intent.putExtra("bundle", getIntent().getBundleExtra("bundle"));
            startActivity(intent);
            finish();
        });
    }

    /**
     * Returns true only when checkPermission accepts the whole video permission set; otherwise it
     * asks for the set with a rationale message and returns false.
     */
    private boolean hasPermission() {
        if (!checkPermission(PermissionsConstant.PERMISSIONS_VIDEO)) {
            requestPermission(getString(R.string.please_open_video),PermissionsConstant.PERMISSIONS_VIDEO);
            return false;
        }
        return true;
    }


    @Override
    protected void permissionsDenied(List<String> deniedPermissions) {
        super.permissionsDenied(deniedPermissions);
        // On denial the dialog only dismisses itself, so the preview stays off until permissions
        // are granted.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_video_tip), (dialog,
                                                                                                                  which) -> {
            dialog.dismiss();
        });
    }


    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Re-checks the full video set before starting, because the grant callback alone does not
        // show that every permission in the set was granted.
        if (checkPermission(PermissionsConstant.PERMISSIONS_VIDEO)) {
            start();
        }
    }

    private void start() {
        VideoRecordSDK.getInstance().startCameraPreview(mTXCloudVideoView);
    }

    /**
     * Tears down in order: the recorder, then the shared config, then the panel, and finally the
     * recorder listener is set to null.
     */
    private void release() {
        VideoRecordSDK.getInstance().releaseRecord();
        UGCKitRecordConfig.getInstance().clear();
        mBeautyPanel.clear();
        VideoRecordSDK.getInstance().setVideoRecordListener(null);
    }

    private void switchCamera() {
        // The flag is flipped before the recorder is asked to switch, and flashLight reads it to
        // decide whether the torch may be used.
        mFrontCameraFlag = !mFrontCameraFlag;
        TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
        if (null != record) {
            record.switchCamera(mFrontCameraFlag);
        }
    }

    /**
     * Flips mikeMute first, then sets the mic volume to 0 when muting or 100 when unmuting. If
     * setMicVolume reports failure the flag is flipped back and the icon is left alone. For
     * example, when unmuted and the call to set 0 fails, mikeMute returns to false.
     */
    private void mikeVolume() {
        boolean bsucess = false;
        TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
        if (null != record) {
            mikeMute = !mikeMute;
            if (mikeMute) {
                bsucess = record.setMicVolume(0);
            } else {
                // 静音关闭
                bsucess = record.setMicVolume(100.0f);
            }
            if (!bsucess) {
                mikeMute = !mikeMute;
            }else{
                mLayoutRight.mikeVolume(mikeMute);
            }
        }
    }

    /**
     * Acts only on the rear camera. It flips mToggleTorch, asks the recorder to match it, and
     * rolls the flag back if toggleTorch returns false, so the icon changes only on success.
     */
    private void flashLight(){
        boolean bsucess = false;
        if (!mFrontCameraFlag) {
            // 只有后置摄像头才能打开闪光灯
            TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
            if (null != record) {
                mToggleTorch = !mToggleTorch;
                bsucess = record.toggleTorch(mToggleTorch);
                if (!bsucess) {
                    mToggleTorch = !mToggleTorch;
                }else{
                    mLayoutRight.enableTorch(mToggleTorch);
                }
            }
        }
    }
}
