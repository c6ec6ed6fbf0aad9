/*
 * Runs the broadcaster side of a live stream: it opens the camera preview with default beauty
 * settings and asks the server for a push URL. It then creates the live room, whose creation hook
 * uploads the cover and opens a live record on the server. Startup runs in a fixed order:
 * onCreate, initView, initValue, initListener, and then startPublish once every permission is
 * held. startPublish chains livePushUrl, createRoom and onCreateRoomSuccess, which starts the
 * once-a-second timer. Room messages are dispatched by numeric command to the chat list, viewer
 * counts, heart counter and gift banners, while gift effects play one at a time from a queue.
 * Leaving goes through stopPublish, which closes the server record and exits the room.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.live.LiveMemberListActivity;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.LiveMemberInfo;
import com.quataren.xiangtu.model.LiveMsgGifInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.datamanager.BaseDataManager;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftDownloadListener;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoSharePopupWindow;
import com.zenvirix.modules.tencentxiaozhibo.LiveUtils;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveRightLayout;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveTitleLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveRightLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveShareOutPopupWindow;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.liteav.demo.beauty.model.ItemInfo;
import com.tencent.liteav.demo.beauty.model.TabInfo;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.qcloud.xiaozhibo.anchor.FinishDetailDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.tencent.qcloud.xiaozhibo.common.msg.TCSimpleUserInfo;
import com.tencent.qcloud.xiaozhibo.common.ui.ErrorDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;
import com.tencent.qcloud.xiaozhibo.common.widget.TCInputTextMsgDialog;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCFrequeControl;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCHeartLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen-scoped state lives in plain fields, and view updates are posted to the main thread
 * through runOnUiThread.
 */
public class TCLiveAnchorCameraActivity extends HHSoftUIBaseActivity {
    private static final String TAG = "chen";
    /**
     * Identity of the signed-in anchor, read from UserInfoUtils in initValue; mUserId is sent with
     * every server request and is also used to build the room and share codes.
     */
    private String mUserId;
    private String mNickName;
    private String mAvatarPicUrl;
    /**
     * Broadcast settings copied from the launching intent's "bundle" extra in initValue and passed
     * unchanged to LiveDataManager.liveOpen; a key absent from the bundle leaves its field null.
     */
    private String mLiveClassID;
    private String mCoverPicUrl;
    private String mTitle;
    private String mLocation;
    private String mLocationOpen;
    private String mLat;
    private String mLng;
    private TXCloudVideoView mTXCloudVideoView;

    private BeautyPanel mBeautyPanel;
    private TCHeartLayout mHeartLayout;
    private LiveTitleLayout mLayoutTitle;
    private LiveRightLayout mLayoutRight;
    private LiveBottomLayout mLayoutBottom;
    private LinearLayout mLayoutGift;
    private ListView mListViewMsg;
    private SVGAImageView mSvgaImg;

    // 消息列表相关
    private TCInputTextMsgDialog mInputTextMsgDialog;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Backing list for mChatMsgListAdapter; it only grows through notifyMsg, which also trims it.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    /**
     * Gift banners now on screen, keyed by LiveMsgGifInfo.getMapKey. Insertion order is kept, so
     * getFirstGiftInfo returns the oldest banner. Each value owns a timer, and onDestroy cancels
     * it.
     */
    private Map<String, LiveMsgGifInfo> mMsgGiftMap = new LinkedHashMap<>();
    /**
     * FIFO queue of effect URLs. Index 0 is the effect being downloaded, decoded or played, and it
     * is removed only by onFinished or skipSvgaGift. The synchronized wrapper serializes each
     * single call.
     */
    private List<String> mSvgaGiftList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Viewers now in the room, matched by user ID so that a repeated join message is not counted
     * twice.
     */
    private List<LiveMemberInfo> memberInfos = new ArrayList<>();
    private ErrorDialogFragment mErrDlgFragment;

    /**
     * Stays empty until livePushUrl gets a code-100 reply, then createRoom passes it to the room.
     */
    private String mPushUrl = "";
    protected MLVBLiveRoom mLiveRoom;
    // 观众列表
    protected long mTotalMemberCount = 0;
    protected long mCurrentMemberCount = 0;
    // 点赞数量
    protected long mHeartCount = 0;

    // 计时相关
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * Elapsed broadcast seconds, incremented on the timer thread by BroadcastTimerTask.
     */
    protected long mSecond = 0;

    private String mCourseType;
    private String mCourseID;
    private String mChapterID;
    /**
     * Holds "0" until liveOpen returns liveBroadcastID. It is read by the member list, the share
     * code and closeLiveInfo.
     */
    private String liveRecordID = "0";
    private boolean enableTorch = false; // 默认关闭闪光灯
    private boolean mikeMute = false; // 默认关闭静音

    private LiveShareOutPopupWindow shareOutPopupWindow;
    private VideoSharePopupWindow sharePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the keep-screen-on flag are set before super.onCreate, so they are in
        // place before the base activity builds its views.
        setTheme(R.style.BeautyTheme);
        // 保持屏幕常亮 设置FLAG_KEEP_SCREEN_ON标志位即可
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Clears the base activity's top bar so the full-screen camera layout is the only content.
        topViewManager().topView().removeAllViews();
        initView();
        initValue();
        // initValue calls finish when the launching bundle is absent, and returning here skips
        // wiring listeners and publishing.
        if (isFinishing()) {
            return;
        }
        initListener();
        // When permissions are missing, hasPermission requests them and publishing is deferred to
        // permissionsGranted.
        if (hasPermission()) {
            startPublish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; teardown happens only when the anchor confirms
        // in showExitInfoDialog.
        showExitInfoDialog("当前正在直播，是否退出直播？", false);
    }

    @Override
    protected void onDestroy() {
        // Cancels every banner timer first, so none can call removeGiftView after the views are
        // gone.
        if (mMsgGiftMap.size() > 0) {
            Iterator<Map.Entry<String, LiveMsgGifInfo>> iterator = mMsgGiftMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LiveMsgGifInfo> next = iterator.next();
                next.getValue().timer.cancel();
            }
            mMsgGiftMap.clear();
        }
        stopTimer();
        // The room is released here, even if the anchor never confirmed an exit.
        if (mLiveRoom != null) {
            stopPublish();
        }
        super.onDestroy();
    }

    private void initView() {
        // Must run before initValue, which configures the list, gift panel and SVGA views found
        // here.
        View view = View.inflate(getPageContext(), R.layout.activity_anchor_camera, null);
        mTXCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.anchor_video_view);
        mLayoutTitle = (LiveTitleLayout) view.findViewById(R.id.view_live_title);
        mLayoutRight = (LiveRightLayout) view.findViewById(R.id.view_live_right);
        mLayoutBottom = (LiveBottomLayout) view.findViewById(R.id.view_live_bottom);
        mLayoutGift = (LinearLayout) view.findViewById(R.id.ll_msg_gift);
        mListViewMsg = (ListView) view.findViewById(R.id.im_msg_listview);
        mSvgaImg = (SVGAImageView) view.findViewById(R.id.svg_img);
        mBeautyPanel = (BeautyPanel) view.findViewById(R.id.beauty_panel);
        mHeartLayout = (TCHeartLayout) view.findViewById(R.id.heart_layout);
        containerView().addView(view);
    }

    private void initValue() {
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        // A missing bundle finishes the activity; onCreate checks isFinishing right after this
        // returns.
        if (bundleExtra == null) {
            finish();
            return;
        }
        mTitle = bundleExtra.getString("room_title");
        mCoverPicUrl = bundleExtra.getString("cover_pic");
        mCourseType = bundleExtra.getString("live_course_type");
        mCourseID = bundleExtra.getString("live_course_id");
        mChapterID = bundleExtra.getString("live_chapter_id");
        mLiveClassID = bundleExtra.getString("live_class_ids");
        mLocationOpen = bundleExtra.getString("user_location_open");
        mLocation = bundleExtra.getString("user_location");
        mLat = bundleExtra.getString("user_lat");
        mLng = bundleExtra.getString("user_lng");

        UserInfo simpleUserInfo = UserInfoUtils.getSimpleUserInfo(getPageContext());
        mUserId = simpleUserInfo.getUserID();
        mNickName = simpleUserInfo.getNickName();
        mAvatarPicUrl = simpleUserInfo.getHeadImg();

        // 初始化点赞频率控制
        new TCFrequeControl().init(5, 1);

        // 初始化消息列表
        mListViewMsg.setVisibility(View.VISIBLE);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);

        // 初始化输入框
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        // Sent text is echoed into the local chat list before the room send, so it appears
        // whatever the send result is. Length is measured in UTF-8 bytes with a limit of 160. For
        // example, 53 CJK characters at 3 bytes each make 159 bytes and are sent, while 54
        // characters make 162 bytes and are rejected with a toast.
        mInputTextMsgDialog.setmOnTextSendListener((msg, tanmuOpen) -> {
            if (msg.length() == 0) {
                return;
            }
            try {
                if (msg.getBytes("utf8").length > 160) {
                    Toast.makeText(TCLiveAnchorCameraActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset cannot be resolved, the message is dropped rather than sent
                // unchecked.
                e.printStackTrace();
                return;
            }
            TCChatEntity entity = new TCChatEntity();
            entity.setSenderName("我:");
            entity.setContent(msg);
            entity.setType(0);
            notifyMsg(entity);
            // mLiveRoom is assigned later in this same method, so it is set before any send can be
            // typed. A send failure is only logged.
            mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                }
            });
        });

        mLayoutGift.setVisibility(View.VISIBLE);
        mLayoutGift.removeAllViews();
        // Each effect plays once and its frame is cleared afterwards, so onFinished fires once per
        // queued gift and the queue advances.
        mSvgaImg.setLoops(1); // 1-次
        mSvgaImg.setClearsAfterStop(true); // 播放完清空画面
        // The shared parser gets its context here, before loadAnimation ever decodes a file.
        SVGAParser.Companion.shareParser().init(this);

        // The title first shows the user ID in the room-number slot; createRoom replaces it with
        // the server's roomSN after liveOpen succeeds.
        mLayoutTitle.initAnchorValues(mAvatarPicUrl, mNickName, mUserId);
        mLayoutBottom.initAnchorValues();

        // 错误提示框
        mErrDlgFragment = new ErrorDialogFragment();

        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        mLiveRoom.setSelfProfile(mNickName, mAvatarPicUrl);

        // The panel drives the same beauty manager as the room, so panel changes reach the pushed
        // video.
        mBeautyPanel.setBeautyManager(mLiveRoom.getBeautyManager());
    }

    private void initListener() {
        mLayoutTitle.setOnItemClickListener(new ILiveTitleLayout.OnItemClickListener() {
            @Override
            public void onAnchorFollow() {

            }

            @Override
            public void onAnchorHomePage() {

            }

            @Override
            public void onMemberHomePage(String userID) {

            }

            @Override
            public void onAppointmentCourse() {

            }

            @Override
            public void onClickType() {

            }

            @Override
            public void onClickMemberCount() {
                // Before the live record opens, liveRecordID is still "0", so that value is what
                // the member list receives.
                Intent intent = new Intent(getPageContext(), LiveMemberListActivity.class);
                intent.putExtra("liveRecordID", liveRecordID);
                startActivity(intent);
            }
        });
        mLayoutRight.setOnItemClickListener(new ILiveRightLayout.OnItemClickListener() {
            @Override
            public void onSwitchCamera() {
                if (mLiveRoom != null) {
                    mLiveRoom.switchCamera();
                }
            }

            @Override
            public void onShowBeautyPanel() {
                // The beauty panel and the other overlays are shown as alternatives: opening the
                // panel hides the right bar, bottom bar, chat list and gift panel, and closing it
                // restores them. onClose below applies the same restore.
                if (mBeautyPanel.isShown()) { // 关闭美颜
                    mBeautyPanel.setVisibility(View.GONE);
                    mLayoutRight.setVisibility(View.VISIBLE);
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mListViewMsg.setVisibility(View.VISIBLE);
                    mLayoutGift.setVisibility(View.VISIBLE);
                } else { // 展示美颜
                    mBeautyPanel.setVisibility(View.VISIBLE);
                    mLayoutRight.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.GONE);
                    mListViewMsg.setVisibility(View.GONE);
                    mLayoutGift.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSwitchMike() {
                if (mLiveRoom != null) {
                    // Muting sets the mixing microphone volume to 0, and unmuting sets it back to
                    // 100; the right bar icon follows the flag.
                    mikeMute = !mikeMute;
                    mLiveRoom.setMicVolumeOnMixing(mikeMute ? 0 : 100);
                    mLayoutRight.mikeVolume(mikeMute);
                }
            }

            @Override
            public void onSwitchFlash() {
                if (mLiveRoom != null) {
                    // The flag is flipped first and flipped back if the room reports failure, so
                    // it always matches the torch state that was actually applied. The icon
                    // changes only on success.
                    enableTorch = !enableTorch;
                    boolean enableSuccess = mLiveRoom.enableTorch(enableTorch);
                    if (!enableSuccess) { // 开启闪光灯失败（可能没有闪光灯），恢复标志位
                        enableTorch = !enableTorch;
                    }else{
                        mLayoutRight.enableTorch(enableTorch);
                    }
                }
            }
        });
        mLayoutBottom.setOnItemClickListener(new ILiveBottomLayout.OnItemClickListener() {
            @Override
            public void onClickInput() {
                showInputMsgDialog();
            }

            @Override
            public void onClickGift() {

            }

            @Override
            public void onClickMenu() {

            }

            @Override
            public void onClickShare() {
                shareLive();
            }

            @Override
            public void onClickScreenshot() {

            }

            @Override
            public void onClickClose() {
                // Closing from the bottom bar goes through the same confirmation as the back key.
                onBackPressed();
            }
        });
        mBeautyPanel.setOnBeautyListener(new BeautyPanel.OnBeautyListener() {
            @Override
            public boolean onClose() {
                mBeautyPanel.setVisibility(View.GONE);
                mLayoutRight.setVisibility(View.VISIBLE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mListViewMsg.setVisibility(View.VISIBLE);
                mLayoutGift.setVisibility(View.VISIBLE);
                // Returning true reports the close as handled after the overlays are restored; the
                // other callbacks return false.
                return true;
            }

            @Override
            public boolean onClick(TabInfo tabInfo, int position, ItemInfo beautyInfo, int groupPosition) {
                return false;
            }

            @Override
            public boolean onLevelChanged(TabInfo tabInfo, int position, ItemInfo beautyInfo, int groupPosition, int level) {
                return false;
            }

            @Override
            public void onTabChange(TabInfo tabInfo, int position) {

            }
        });

        mSvgaImg.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                Log.i(TAG, "SVGACallback==onPause==");
            }

            // Fires when an effect's single loop ends. It drops the finished head of the queue and
            // tries the next one, which pairs with the isAnimating guard in playSvgaGift.
            @Override
            public void onFinished() {
                Log.i(TAG, "SVGACallback==onFinished==");
                // 移除集合第一条数据
                mSvgaGiftList.remove(0);
                // 开始播放新的特效
                playSvgaGift();
            }

            @Override
            public void onRepeat() {
                Log.i(TAG, "SVGACallback==onRepeat==");
            }

            @Override
            public void onStep(int i, double v) {
                Log.i(TAG, "SVGACallback==onStep==" + i + "==" + v);
            }
        });
    }


    // 开始直播
    protected void startPublish() {
        // 显示预览界面
        mTXCloudVideoView.setVisibility(View.VISIBLE);

        // 打开本地预览，传入预览的view
        mLiveRoom.startLocalPreview(false, mTXCloudVideoView);
        // A fresh BeautyParams gives the default levels, so every broadcast starts from these
        // values whatever the panel showed before.
        BeautyParams mBeautyParams = new BeautyParams();

        // 美颜风格
        mLiveRoom.getBeautyManager().setBeautyStyle(mBeautyParams.mBeautyStyle);

        // 美颜级别
        mLiveRoom.getBeautyManager().setBeautyLevel(mBeautyParams.mBeautyLevel);

        // 美白级别
        mLiveRoom.getBeautyManager().setWhitenessLevel(mBeautyParams.mWhiteLevel);

        // 红润级别
        mLiveRoom.getBeautyManager().setRuddyLevel(mBeautyParams.mRuddyLevel);

        // 瘦脸级别
        mLiveRoom.getBeautyManager().setFaceSlimLevel(mBeautyParams.mFaceSlimLevel);

        // 大眼级别
        mLiveRoom.getBeautyManager().setEyeScaleLevel(mBeautyParams.mBigEyeLevel);

        // The listener is installed before livePushUrl starts the room chain, so errors during
        // creation are already routed here.
        mLiveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
                // 错误回调
                Log.i(TAG, "onError==" + errorCode + "==" + errorMessage);
                // Error code -7 is only logged; every other error stops the broadcast and shows
                // the error dialog.
                if (errorCode != -7) {
                    showErrorAndQuit(errorCode, errorMessage);
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMessage, Bundle extraInfo) {

            }

            @Override
            public void onDebugLog(String log) {

            }

            @Override
            public void onRoomDestroy(String roomId) {
                // 解散房间回调
                showErrorAndQuit(0, "房间已解散");
            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {
                // 进入某个主播画面时回调
            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {
                // 某个主播推流中断时回调
            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
                // 观众请求连麦回调
            }

            @Override
            public void onKickoutJoinAnchor() {
                // 被踢出连麦回调
            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {
                // 主播 PK 请求回调
            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {
                // 结束 PK 回调
            }

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {
                // 有观众进入时回调
            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {
                // 有观众退出时回调
            }

            @Override
            public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {
                // 房间内收到文本消息
                Log.i(TAG, "onRecvRoomTextMsg==" + roomId + "==" + userId + "==" + userName);
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
                // Plain room text takes the same path as custom command 1.
                handleTextMsg(userInfo, message);
            }

            @Override
            public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
                // 房间内收到自定义消息
                Log.i(TAG, "onRecvRoomCustomMsg==" + roomId + "==" + userId + "==" + userName);
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
                int cmdType;
                try {
                    // The command must be a decimal integer; a non-numeric command is logged and
                    // dropped. A numeric value that matches no case is ignored.
                    cmdType = Integer.parseInt(cmd);
                } catch (NumberFormatException e) {
                    Log.i(TAG, "onRecvRoomCustomMsg==unknown cmd==" + cmd);
                    return;
                }
                switch (cmdType) {
                    case 4: // 点赞消息
                        handlePraiseMsg(userInfo);
                        break;
                    case 2: // 进入直播
                        handleMemberJoinMsg(userInfo);
                        break;
                    case 3: // 退出直播
                        handleMemberQuitMsg(userInfo);
                        break;
                    case 1: // 文本消息
                        handleTextMsg(userInfo, message);
                        break;
                    case 11: // 礼物消息
                        handleGifMsg(userInfo, message);
                        break;
                }
            }
        });
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        // Starts the server chain; nothing is pushed until a URL comes back and the room is
        // created.
        livePushUrl();
    }

    private void shareLive() {
        // One popup is reused across calls, and its listener is rebound on each call.
        if (sharePopupWindow == null) {
            sharePopupWindow = new VideoSharePopupWindow(getPageContext(), getSupportFragmentManager());
        }
        sharePopupWindow.bindLiveData(o -> {
            int type; //0-微信好友 1-微信朋友圈 2-QQ好友 3-QQ空间
            // The channel key is mapped to 0 to 3, and then the WeChat targets call
            // shareOutLive(0) while the QQ targets call shareOutLive(1). For example, "qzone"
            // gives 3 and then shareOutLive(1); an unknown key only dismisses the popup.
            switch ((String) o) {
                case "wx_friend":
                    type = 0;
                    break;
                case "wx_dynamic":
                    type = 1;
                    break;
                case "qq_friend":
                    type = 2;
                    break;
                case "qzone":
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                    sharePopupWindow.dismiss();
                    shareOutLive(0);
                    break;
                case 2:
                case 3:
                    sharePopupWindow.dismiss();
                    shareOutLive(1);
                    break;
                default:
                    sharePopupWindow.dismiss();
                    break;
            }
        });
        // Guards against showing a popup that is already visible.
        if (!sharePopupWindow.isShowing()) {
            sharePopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void shareOutLive(final int type) {
        if (shareOutPopupWindow == null) {
            shareOutPopupWindow = new LiveShareOutPopupWindow(getPageContext());
        }

        // Builds the share code "liveRecordID,userId,1", Base64-encodes it, URI-encodes the result
        // and wraps it in "##". Before liveOpen succeeds, the code begins with "0,".
        String roomSN = liveRecordID + "," + mUserId + ",1";
        roomSN = "##" + Uri.encode(HHSoftEncodeUtils.encodeBase64(roomSN)) + "##";
        // The code and the anchor's nickname fill the share text, which is then handed to the
        // popup for the chosen channel.
        String shareContent = String.format(getString(R.string.live_share_pwd_hint_format), mNickName, roomSN);

        shareOutPopupWindow.share(shareContent, type);

        if (!shareOutPopupWindow.isShowing()) {
            shareOutPopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void livePushUrl() {
        addRequestCallToMap("livePushUrl", LiveDataManager.livePushUrl(mUserId, (call, response) -> {
            // Only code 100 goes on to createRoom. Any other code shows the server message, and a
            // network failure uses the default handler; either way the screen stays in preview
            // without a room.
            if (100 == response.code) {
                mPushUrl = JsonParse.parseField(response.result, "pushUrl");
                createRoom();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void createRoom() {

        // 调用创建房间接口，并填入相关配置数据；上传封面并开通直播后再回调创建结果
        mLiveRoom.createRoom(LiveUtils.getRoomSN(mUserId), mPushUrl, callback -> AppDataManager.uploadImgSingle("7", mCoverPicUrl, (call, response) -> {
            if (100 == response.code) {
                @SuppressWarnings("unchecked")
                List<GalleryInfo> arrayList = (List<GalleryInfo>) response.object;
                // Only the first uploaded image is used as the cover passed to liveOpen.
                LiveDataManager.liveOpen(mUserId, mTitle, arrayList.get(0).getBigImgUrl(), mLat, mLng, mLocation, mLocationOpen, mCourseType, mCourseID, mChapterID, mLiveClassID, (call3, response2) -> {
                    if (100 == response2.code) {
                        // From here on, liveRecordID identifies this broadcast for sharing, the
                        // member list and closeLiveInfo.
                        liveRecordID = JsonParse.parseField(response2.result, "liveBroadcastID");
                        String roomSN = JsonParse.parseField(response2.result, "roomSN");
                        if (mLayoutTitle != null) {
                            mLayoutTitle.initAnchorValues(mAvatarPicUrl, mNickName, roomSN);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response2.code, response2.msg);
                        }
                    }
                }, (call3, e) -> {
                    if (callback != null) {
                        // A network failure in either request reports -1 with the generic
                        // network-error text. A non-100 upload reply keeps the server code but
                        // also uses that generic text.
                        callback.onError(-1, getString(R.string.zenvirix_net_error));
                    }
                });
            } else {
                if (callback != null) {
                    callback.onError(response.code, getString(R.string.zenvirix_net_error));
                }
            }
        }, (call, e) -> {
            if (callback != null) {
                callback.onError(-1, getString(R.string.zenvirix_net_error));
            }
        }), new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i(TAG, "onError==创建直播房间失败==" + errCode + "==" + errInfo);
                // A failed creation stops everything and shows the error dialog with the fixed
                // creation-failed message.
                showErrorAndQuit(errCode, "创建直播房间失败");
            }

            @Override
            public void onSuccess(String roomID) {
                Log.i(TAG, "onSuccess==创建直播间成功==" + roomID);
                onCreateRoomSuccess();
            }
        });
    }

    private void onCreateRoomSuccess() {
        // 开始计时
        startTimer();
        // The anchor is counted as the first member, so both counts start at 1 once the room
        // exists.
        ++mTotalMemberCount;
        ++mCurrentMemberCount;
        mLayoutTitle.setAnchorMemberCount(mCurrentMemberCount + "");
    }

    private void closeLiveInfo() {// 关闭直播
        // A null or empty record ID is sent as "0". The request's success and failure callbacks do
        // nothing, so the outcome is ignored.
        liveRecordID = TextUtils.isEmpty(liveRecordID) ? "0" : liveRecordID;
        LiveDataManager.closeLiveInfo(mUserId, liveRecordID, (call1, response) -> {

        }, (call1, e) -> {

        });
    }

    // 结束直播，退出房间
    private void stopPublish() {
        // The server record is closed before the room exit; both calls are made without waiting
        // for a result.
        closeLiveInfo();
        mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "exitRoom Success");
            }

            @Override
            public void onError(int errCode, String errInfo) {
                Log.e(TAG, "exitRoom failed, errorCode = " + errCode + " errMessage = " + errInfo);
            }
        });
        // Removing the listener stops later room events, such as onRoomDestroy or onError, from
        // reaching this screen after the exit.
        mLiveRoom.setListener(null);
    }

    protected void showPublishFinishDetailsDialog() {
        // 结束直播面板
        FinishDetailDialogFragment fragmentDialog = new FinishDetailDialogFragment();
        Bundle bundle = new Bundle();
        // The panel shows the elapsed time formatted from mSecond, plus the heart and total-member
        // counts formatted as plain integers.
        bundle.putString("time", TCUtils.formattedTime(mSecond));
        bundle.putString("heartCount", String.format(Locale.CHINA, "%d", mHeartCount));
        bundle.putString("totalMemberCount", String.format(Locale.CHINA, "%d", mTotalMemberCount));
        fragmentDialog.setArguments(bundle);
        // The panel cannot be dismissed with back or an outside touch.
        fragmentDialog.setCancelable(false);
        if (fragmentDialog.isAdded()) {
            fragmentDialog.dismiss();
        } else {
            fragmentDialog.show(getFragmentManager(), "");
        }
    }

    public void showExitInfoDialog(String title, Boolean quitRoom) {
        DialogUtils.showOptionDialogCancelSure(getPageContext(), title, (dialog, action) -> {
            dialog.dismiss();
            // Only the positive action ends the broadcast and shows the finish panel; cancelling
            // just dismisses the dialog and keeps streaming.
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                stopPublish();
                showPublishFinishDetailsDialog();
            }
        });
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // 停止计时
        stopTimer();

        // 停止直播
        stopPublish();

        // 对话框提示错误，点击按钮退出页面
        if (!mErrDlgFragment.isAdded()) {
            if (!isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", errorCode);
                bundle.putString("errorMsg", errorMsg);
                mErrDlgFragment.setArguments(bundle);
                mErrDlgFragment.setCancelable(false);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(mErrDlgFragment, "loading");
                // Committing while allowing state loss lets the dialog be added even after the
                // activity state has been saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    // 更新计时
    protected void onBroadcasterTimeUpdate(long time) {
        // The argument is ignored; the title shows mSecond, which the timer task has already
        // incremented.
        mLayoutTitle.notifyLiveTime(TCUtils.formattedTime(mSecond));
    }

    private void startTimer() {
        // Only one timer is ever created. It runs on a daemon thread, ticks first after one second
        // and then every second.
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);

        }
    }

    private void stopTimer() {
        if (mBroadcastTimer != null) {
            // Only the task is cancelled, so mSecond keeps its final value for the finish panel.
            mBroadcastTimerTask.cancel();
        }
    }

    // 计时器
    private class BroadcastTimerTask extends TimerTask {

        @Override
        public void run() {
            // mSecond is incremented on the timer thread, while the title update is posted to the
            // main thread because views may only be touched there.
            ++mSecond;
            runOnUiThread(new Runnable() {
                public void run() {
                    onBroadcasterTimeUpdate(mSecond);
                }
            });
        }
    }

    private void showInputMsgDialog() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        // Stretches the input dialog to the full display width and opens the soft keyboard with
        // it.
        lp.width = display.getWidth(); // 设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    // 处理文本消息
    protected void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        // Remote text uses the sender's nickname with type 0, the same type as the local echo.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    private LiveMemberInfo findMemberInfo(String userId) {
        // Linear search by user ID; returns null when the list is empty or no entry matches.
        if (memberInfos.size() > 0) {
            for (LiveMemberInfo info : memberInfos) {
                if (info.getUserID().equals(userId)) {
                    return info;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    // 处理成员加入消息
    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        // A duplicate join does not change the counts or the list, but it still posts a chat line.
        // For example, if user A joins twice, the current count rises by one and two join lines
        // appear.
        if (findMemberInfo(userInfo.userid) == null) {
            ++mTotalMemberCount;
            ++mCurrentMemberCount;
            LiveMemberInfo memberInfo = new LiveMemberInfo();
            memberInfo.setUserID(userInfo.userid);
            memberInfo.setNickName(userInfo.nickname);
            memberInfo.setHeadImg(userInfo.avatar);
            memberInfos.add(memberInfo);

            mLayoutTitle.initAnchorMemberList(mCurrentMemberCount + "", memberInfos);
        }

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        // When the nickname is empty, the user ID is shown in its place; the quit and praise lines
        // use the same fallback.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    // 处理成员退出消息
    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        LiveMemberInfo memberInfo = findMemberInfo(userInfo.userid);
        // Only known members are removed, and the current count never drops below 0. The quit line
        // is posted either way.
        if (memberInfo != null) {
            if (mCurrentMemberCount > 0) {
                --mCurrentMemberCount;
            }
            memberInfos.remove(memberInfo);
            mLayoutTitle.initAnchorMemberList(mCurrentMemberCount + "", memberInfos);
        }

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    //处理点赞消息
    protected void handlePraiseMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "点了个赞");
        } else {
            entity.setContent(userInfo.nickname + "点了个赞");
        }
        if (mHeartLayout != null) {
            // Each praise message plays one heart animation and adds one to mHeartCount.
            mHeartLayout.addFavor();
        }
        ++mHeartCount;
        entity.setType(3);
        notifyMsg(entity);
    }

    public void handleGifMsg(TCSimpleUserInfo userInfo, String json) {
        Log.i(TAG, "handleGifMsg==");
        // The gift is parsed from the message JSON and starts with a count of 1; all banner and
        // queue work is posted to the main thread.
        LiveMsgGifInfo giftInfo = new LiveMsgGifInfo(json);
        giftInfo.setUserID(userInfo.userid);
        giftInfo.setUserName(userInfo.nickname);
        giftInfo.setUserAvatar(userInfo.avatar);
        giftInfo.setGiftNum(1);
        runOnUiThread(() -> {
            // A gift whose key already has a banner only increases that banner's count and updates
            // its "xN" text; no new effect is queued.
            if (mMsgGiftMap.containsKey(giftInfo.getMapKey())) {
                LiveMsgGifInfo msgGifInfo = mMsgGiftMap.get(giftInfo.getMapKey());
                msgGifInfo.setGiftNum(msgGifInfo.getGiftNum() + 1);
                if (mLayoutGift.getChildCount() > 0) {
                    View view = findGiftView(giftInfo.getMapKey());
                    if (view != null) {
                        TextView tvGiftNum = (TextView) getViewByID(view, R.id.tv_gift_num);
                        tvGiftNum.setText("x" + msgGifInfo.getGiftNum());
                    }
                }
            } else {
                // At most two banners are shown. With A and B on screen, a new gift C evicts A,
                // the oldest, and leaves B and C.
                if (mMsgGiftMap.size() > 1) {
                    LiveMsgGifInfo msgGifInfo = getFirstGiftInfo();
                    removeGiftView(msgGifInfo);
                }
                mLayoutGift.addView(initGiftView(giftInfo));
                // The banner's own timer removes it when it fires, through the same removeGiftView
                // used for eviction.
                giftInfo.startTimer(object -> {
                    removeGiftView((LiveMsgGifInfo) object);
                });
                mMsgGiftMap.put(giftInfo.getMapKey(), giftInfo);

                // 出现播放特效
                mSvgaGiftList.add(giftInfo.getGiftGIFT());
                playSvgaGift();
            }
        });
    }

    private void playSvgaGift() {
        // Does nothing when the queue is empty or an effect is animating, so effects never
        // overlap.
        if (mSvgaGiftList.size() > 0 && !mSvgaImg.isAnimating()) {
            String svgaAnim = mSvgaGiftList.get(0);
            // The cache file name is the last URL path segment; for example, a URL ending in
            // "/rose.svga" maps to "rose.svga" under ImageUtils.createSVGAImgPath.
            String fileName = svgaAnim.substring(svgaAnim.lastIndexOf("/") + 1);
            Log.i(TAG, "fileName==" + fileName);
            String imagePath = ImageUtils.createSVGAImgPath(fileName);
            // Downloads the effect once and plays it from the local file afterwards. If the
            // download fails, the entry is dropped and the next queued effect is tried.
            if (!HHSoftFileUtils.isFileExist(imagePath)) {
                BaseDataManager.downloadFile(svgaAnim, imagePath, new HHSoftDownloadListener() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "downloadFile==onCompleted==");
                        loadAnimation(imagePath);
                    }

                    @Override
                    public void onError(String result) {
                        Log.i(TAG, "downloadFile==onCompleted==" + result);
                        skipSvgaGift();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            } else {
                loadAnimation(imagePath);
            }
        }
    }

    private void loadAnimation(String imagePath) {
        Log.i(TAG, "loadAnimation==url==" + imagePath);
        try {
            File file = new File(imagePath);
            // The local file is decoded with the shared parser. On success the view is shown and
            // started, and the end of playback reaches onFinished.
            SVGAParser.Companion.shareParser().decodeFromInputStream(
                    new FileInputStream(file),
                    "svga",
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            Log.i(TAG, "loadAnimation==onComplete==");
                            mSvgaImg.setVisibility(View.VISIBLE);
                            mSvgaImg.setVideoItem(videoItem);
                            mSvgaImg.startAnimation();
                        }

                        @Override
                        public void onError() {
                            Log.i(TAG, "loadAnimation==onError==");
                            skipSvgaGift();
                        }
                    },
                    true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "loadAnimation==" + Log.getStackTraceString(e));
            skipSvgaGift();
        }
    }

    private void skipSvgaGift() {
        // Posted to the main thread, so the queue advances and the view work happens there
        // whichever thread reports the failure. The size check avoids removing from an empty
        // queue.
        runOnUiThread(() -> {
            if (mSvgaGiftList.size() > 0) {
                mSvgaGiftList.remove(0);
            }
            playSvgaGift();
        });
    }

    private void removeGiftView(LiveMsgGifInfo giftInfo) {
        // A null gift is ignored. A banner whose view is already gone only loses its map entry,
        // because findGiftView returns null.
        if (giftInfo != null) {
            mMsgGiftMap.remove(giftInfo.getMapKey());
            View view = findGiftView(giftInfo.getMapKey());
            if (view != null) {
                mLayoutGift.removeView(view);
            }
        }
    }

    private LiveMsgGifInfo getFirstGiftInfo() {
        Iterator<Map.Entry<String, LiveMsgGifInfo>> iterator = mMsgGiftMap.entrySet().iterator();
        // Map iteration follows insertion order, so the first entry is the oldest banner; returns
        // null when there are none.
        if (iterator.hasNext()) {
            return iterator.next().getValue();
        }
        return null;
    }

    private View initGiftView(LiveMsgGifInfo giftInfo) {
        View view = View.inflate(getPageContext(), R.layout.live_item_audience_gift_list, null);
        ImageView ivGiftUserHead = (ImageView) getViewByID(view, R.id.iv_gift_user_head);
        TextView tvGiftUserName = (TextView) getViewByID(view, R.id.tv_gift_user_name);
        TextView tvGiftName = (TextView) getViewByID(view, R.id.tv_gift_name);
        ImageView ivGiftImg = (ImageView) getViewByID(view, R.id.iv_gift_img);
        TextView tvGiftNum = (TextView) getViewByID(view, R.id.tv_gift_num);
        HHSoftImageUtils.loadCircleImage(getPageContext(),
                R.drawable.default_head, giftInfo.getUserAvatar(), ivGiftUserHead);
        tvGiftUserName.setText(giftInfo.getUserName());
        tvGiftName.setText(String.format(getString(R.string.live_gift_send_format),
                giftInfo.getGiftName()));
        HHSoftImageUtils.loadImage(getPageContext(),
                R.drawable.default_img_circle, giftInfo.getGiftImg(), ivGiftImg);
        tvGiftNum.setText("x" + giftInfo.getGiftNum());
        // Tagging the view with the map key lets findGiftView find it again for count updates and
        // removal.
        view.setTag(giftInfo.getMapKey());
        return view;
    }

    private View findGiftView(String tag) {
        if (mLayoutGift.getChildCount() > 0) {
            // Scans the children and returns the first one whose tag equals the key, or null.
            for (int i = 0; i < mLayoutGift.getChildCount(); i++) {
                View child = mLayoutGift.getChildAt(i);
                if (((String) child.getTag()).equals(tag)) {
                    return child;
                }
            }
        }
        return null;
    }

    private void notifyMsg(final TCChatEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is trimmed only after it passes 1000 entries. At 1001 entries the
                // oldest ones are removed down to 900, and adding the new entry leaves 901.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    //申请权限
    private String[] PERMISSIONS_LIVE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //检查权限
    private boolean hasPermission() {
        if (!checkPermission(PERMISSIONS_LIVE)) {
            // Requests the permissions with a rationale and returns false; the result then arrives
            // in permissionsGranted or permissionsDenied.
            requestPermission(getString(R.string.please_open_video), PERMISSIONS_LIVE);
            return false;
        }
        return true;
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermission) {
        super.permissionsDenied(deniedPermission);
        // A denial only shows an explanation dialog, so publishing does not start.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_video_tip), (dialog, which) -> dialog.dismiss());

    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // The full set is checked again, and publishing starts only when every permission is now
        // held.
        if (checkPermission(PERMISSIONS_LIVE)) {
            startPublish();
        }
    }

}
