/*
 * Runs a vertically swiped feed of live rooms for a viewer. Each page is built by the inner pager
 * adapter, and the page that settles in the center joins the anchor's room through MLVBLiveRoom;
 * swiping away leaves that room first. Room callbacks feed chat lines, join and quit notices,
 * likes and gifts into the per-page state the adapter keeps by position. The bottom and title bars
 * call back into this activity for following, reporting, sharing, gifts, the member list and a
 * one-shot screen capture through MediaProjection. The live list comes either from a single intent
 * extra or from a data watcher looked up by the "mark" extra, and that watcher is also told about
 * changes and asked for more pages.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.live.LiveListHomeActivity;
import com.quataren.xiangtu.activity.live.LiveMemberListActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.base.HuahanApplication;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.fragment.live.LiveAnchorInfoFragment;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.LiveMemberInfo;
import com.quataren.xiangtu.model.LiveMsgGifInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.viewpager.VerticalViewPager;
import com.zenvirix.datamanager.BaseDataManager;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftDownloadListener;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoReportPopupWindow;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoSharePopupWindow;
import com.zenvirix.modules.tencentxiaozhibo.LiveDataManagerKit;
import com.zenvirix.modules.tencentxiaozhibo.LiveUtils;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveHandleDataWatcher;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveTitleLayout;
import com.zenvirix.modules.tencentxiaozhibo.model.TCLivePlayInfo;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveAnchorInfoPopupWindow;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveGiftPopupWindow;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveShareOutPopupWindow;
import com.zenvirix.utils.ResponseUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.qcloud.ugckit.module.upload.TCUserMgr;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.tencent.qcloud.xiaozhibo.common.msg.TCSimpleUserInfo;
import com.tencent.qcloud.xiaozhibo.common.ui.ErrorDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.widget.TCInputTextMsgDialog;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCFrequeControl;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCHeartLayout;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Hosts the swipeable audience player and doubles as the click listener for each page's video
 * view, where a tap counts as a like.
 */
public class TCLiveAudiencePlayActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private static final String TAG = "cgx";

    //录屏请求码
    @TargetApi(21)
    private static final int REQUEST_CODE_FOR_SCREENSHOT = 0;
    /**
     * Pager holding one page per LiveInfo; its current item decides which room is joined.
     */
    private VerticalViewPager mVerticalViewPager;
    private MyPagerAdapter mPagerAdapter;

    /* 相关界面组件 */
    private VideoReportPopupWindow reportPopupWindow;//举报弹窗
    private VideoSharePopupWindow sharePopupWindow;//分享弹窗
    private LiveGiftPopupWindow giftPopupWindow;//礼物弹窗
    LiveAnchorInfoPopupWindow anchorInfoPopupWindow;//主播信息弹窗
    private LiveShareOutPopupWindow shareOutPopupWindow;//第三方分享弹窗
    /**
     * A single dialog instance is reused, so showErrorAndQuit checks isAdded before adding it
     * again.
     */
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();


    /**
     * These view fields always point at the children of the page the transformer last saw at
     * offset 0, so startPlay and the message handlers act on whichever page is centered.
     */
    private TXCloudVideoView mTXCloudVideoView;
    private ImageView mIvCoverPic;
    private LiveTitleLayout mLayoutTitle;
    private SVGAImageView mSvgaView;
    private TCHeartLayout mHeartLayout;

    private TCInputTextMsgDialog mInputTextMsgDialog;


    /**
     * Read by every handler through mCurrentPosition; getCount also reads it directly, so rows the
     * data watcher appends become new pages after notifyDataSetChanged.
     */
    private List<LiveInfo> liveRecordInfoList;//直播数据源
    /**
     * Index from the "position" extra, passed to setCurrentItem once the pager is built; it
     * defaults to 0.
     */
    private int mInitTCLiveInfoPosition;//第一条直播数据索引

    /**
     * Index of the selected page; onPageSelected updates it only after stopPlay, so the room being
     * left is still reported under its own index.
     */
    private int mCurrentPosition;
    /**
     * True from the moment hhEnterRoom is called until a stop or release; it keeps the transformer
     * from entering a room twice and stops the exit calls from running with no room joined.
     */
    private boolean mPlaying = false;
    /**
     * Lets onResume skip its first call, which follows onCreate, so hhResumeRoom only runs after a
     * real onPause.
     */
    private boolean isFirst = true;

    private MLVBLiveRoom mLiveRoom;
    private UserInfo userInfo;
    /**
     * Throttles likes sent to the room; created once in initValues and checked with canTrigger on
     * every tap.
     */
    private TCFrequeControl mLikeFrequeControl;

    /**
     * Lazily created by getBackgroundHandler and used only to receive ImageReader frames for
     * screenshots.
     */
    Handler backgroundHandler;
    private MediaProjectionManager manager;
    /**
     * The reader, projection and virtual display live for one capture: onActivityResult creates
     * them and takeScreenShot closes all three in its finally block.
     */
    private ImageReader imageReader;
    private MediaProjection projection;
    private VirtualDisplay display;

    /**
     * In-flight requests kept so that stopPlay can cancel them when the user swipes to another
     * room; each one is cleared to null after cancel.
     */
    private Call<String> followRequestCall;
    private Call<String> cartRequestCall;
    private Call<String> praiseRequestCall;
    private Call<String> giftRequestCall;
    private Call<String> clubInfoRequestCall;
    private Call<String> anchorInfoRequestCall;
    private Call<String> memberRequestCall;
    /**
     * Key used to look up the data watcher; when it is empty the activity plays only the single
     * room passed in the intent.
     */
    private String mark;

    /**
     * Keeps the screen on before the base class sets up the window, builds the room list from the
     * intent, then builds the views, values and listeners in that order, because initValues needs
     * the pager from initViews and initListeners needs mLiveRoom from initValues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        this.mark = getIntent().getStringExtra("mark");
        mInitTCLiveInfoPosition = getIntent().getIntExtra("position", 0);
        // With no mark, a one-item list is built from the serialized "model" extra, so the pager
        // shows exactly one page and never asks for more.
        if (TextUtils.isEmpty(mark)) {
            LiveInfo mLiveRecordInfo = (LiveInfo) getIntent().getSerializableExtra("model");
            liveRecordInfoList = new ArrayList<>();
            liveRecordInfoList.add(mLiveRecordInfo);
        } else {
            liveRecordInfoList = getLiveListData();
        }
        if (null == liveRecordInfoList) {
            finish();
        }
        initViews();
        initValues();
        initListeners();
        // Selecting the first page through the pager lets the page change listener and the
        // transformer pick the room to join instead of calling startPlay here.
        mVerticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
    }

    /**
     * Pauses the room through hhPauseRoom while the activity is hidden; onResume undoes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("chen", "onPause==");
        if (mLiveRoom != null) {
            mLiveRoom.hhPauseRoom();
        }
    }

    /**
     * The first resume comes right after creation, when nothing has been paused, so hhResumeRoom
     * is called only on later resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("chen", "onResume==");
        if (isFirst) {
            isFirst = false;
        } else {
            if (mLiveRoom != null) {
                mLiveRoom.hhResumeRoom();
            }
        }
    }

    /**
     * releasePlay leaves the room with exitRoom and detaches the room listener, so no callback
     * reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlay();
    }

    /**
     * Clears the base class's top bar and puts the full-screen pager layout into the base content
     * container.
     */
    private void initViews() {
        topViewManager().topView().removeAllViews();
        View contentView = View.inflate(getPageContext(), R.layout.activity_audience_play, null);
        mVerticalViewPager = getViewByID(contentView, R.id.vertical_view_pager);
        // Two pages kept on each side of the current one means up to five pages can be built at
        // once, which also sets how early instantiateItem triggers loadNextPageData.
        mVerticalViewPager.setOffscreenPageLimit(2);
        containerView().addView(contentView);
    }

    /**
     * Sets up the SVGA parser, the current user's profile, the pager adapter, the chat input
     * dialog and the shared room instance; initListeners relies on mLiveRoom being set here.
     */
    private void initValues() {
        SVGAParser.Companion.shareParser().init(this);
        userInfo = UserInfoUtils.getSimpleUserInfo(getPageContext());
        // The activity itself is the video view's click listener, so a tap on any page goes to
        // onClick and sends a like.
        mPagerAdapter = new MyPagerAdapter(this, new MyLayoutTitleClickListener(), new MyLayoutBottomClickListener());
        mVerticalViewPager.setAdapter(mPagerAdapter);
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        // Empty text is ignored; otherwise the message is shown in the local chat list before
        // sending, so the viewer sees their own line whether or not the send succeeds.
        mInputTextMsgDialog.setmOnTextSendListener((msg, tanmuOpen) -> {
            if (msg.length() == 0) {
                return;
            }
            try {
                // The limit is in UTF-8 bytes, not characters: a CJK character takes 3 bytes, so
                // 53 of them (159 bytes) pass and 54 (162 bytes) are rejected with a toast.
                byte[] buf = msg.getBytes("utf8");
                if (buf.length > 160) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            // Type 0 is the entity type used for ordinary chat text, the same as handleTextMsg
            // uses for lines from others.
            TCChatEntity entity = new TCChatEntity();
            entity.setSenderName("我:");
            entity.setContent(msg);
            entity.setType(0);
            notifyMsg(entity);
            //  发送消息
            mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");
                }


                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                }
            });
        });

        // The room object is shared across the app; setting the self profile here supplies the
        // nickname and avatar attached to the messages sent below.
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        mLiveRoom.setSelfProfile(userInfo.getNickName(), userInfo.getHeadImg());
        // The guard means the frequency control is configured only once.
        if (mLikeFrequeControl == null) {
            mLikeFrequeControl = new TCFrequeControl();
            mLikeFrequeControl.init(5, 1);
        }
    }

    /**
     * Wires room events to the chat handlers and ties page changes to leaving and joining rooms;
     * it must run after initValues because it uses mLiveRoom and the adapter.
     */
    private void initListeners() {
        mLiveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errCode, String errInfo, Bundle extraInfo) {
                // Error code -7 takes the forced-logout path; any other error shows the stop
                // dialog.
                if (errCode == -7) {
                    showKickOut();
                } else {
                    showErrorAndQuit("视频流播放失败，Error:");
                }
            }

            // When the room is destroyed the stream stops and the same dialog as a failed entry is
            // shown.
            @Override
            public void onRoomDestroy(String roomID) {
                Log.i(TAG, "onRoomDestroy==" + roomID);
                showErrorAndQuit("直播已结束");
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

            }

            @Override
            public void onDebugLog(String log) {

            }

            // 接收到观众进入直播间消息通知，该消息由AnchorEnter/AudienceEnter触发
            @Override
            public void onAudienceEnter(AudienceInfo audience) {

            }

            //  接收到主播进入直播间消息通知
            @Override
            public void onAnchorEnter(AnchorInfo anchor) {

            }

            //  接收到观众退出直播间消息通知，该消息由AudienceExit触发
            @Override
            public void onAudienceExit(AudienceInfo audience) {

            }

            //  接收到主播退出直播间消息通知，该消息由AnchorExit触发
            @Override
            public void onAnchorExit(AnchorInfo anchor) {
                // Stops the remote view for the anchor that left; this does not leave the room.
                Log.i(TAG, "onAnchorExit==" + anchor.toString());
                onDoAnchorExit(anchor);
            }


            @Override
            public void onRequestJoinAnchor(AnchorInfo anchor, String reason) {

            }

            @Override
            public void onKickoutJoinAnchor() {

            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchor) {

            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchor) {

            }

            //  接收到房间文本消息的通知
            @Override
            public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
                Log.d(TAG, "onRecvRoomTextMsg====" + message);
                // Builds a sender record from the callback arguments so the text is shown under
                // the sender's nickname.
                TCSimpleUserInfo user = new TCSimpleUserInfo(userID, userName, userAvatar);
                handleTextMsg(user, message);
            }

            //  接收到房间自定义消息的通知
            @Override
            public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
                Log.d(TAG, "onRecvRoomCustomMsg==" + cmd + "==" + message);
                TCSimpleUserInfo user = new TCSimpleUserInfo(userID, userName, userAvatar);
                int cmdType;
                try {
                    // The command arrives as a string; anything that is not an integer is logged
                    // and dropped.
                    cmdType = Integer.parseInt(cmd);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "onRecvRoomCustomMsg==unknown cmd==" + cmd);
                    return;
                }
                // The numbers match what this class sends: 2 on entering a room, 3 on leaving, 4
                // for a like and 11 for a gift; 1 is shown as chat text, and any other value is
                // ignored.
                switch (cmdType) {
                    // A join or quit also refreshes the member list, so the avatar row in the
                    // title bar follows the audience.
                    case 2:
                        getLiveRoomMember();
                        handleAudienceJoinMsg(user);
                        break;
                    case 3:
                        getLiveRoomMember();
                        handleAudienceQuitMsg(user);
                        break;
                    case 1:
                        handleTextMsg(user, message);
                        break;
                    case 4:
                        handlePraiseMsg(user);
                        break;
                    // The message body is the gift JSON produced by toMsgJsonStr in sendGiftMsg.
                    case 11:
                        handleGifMsg(user, message);
                        break;
                }
            }
        });
        // Selecting a new page only leaves the old room; joining the new one is left to the page
        // transformer once that page reaches offset 0.
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HHSoftLogUtils.i(TAG, "onPageSelected==" + position);
                // stopPlay runs before mCurrentPosition changes, so the quit message, the leave
                // report and stopAnimation all use the old page's index.
                stopPlay();
                mCurrentPosition = position;
                // Shows the cover again on the page last bound by the transformer, hiding its old
                // video until a room is joined again.
                if (mIvCoverPic != null) {
                    mIvCoverPic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Transform callbacks come during every scroll frame; only a page exactly at offset 0,
        // meaning fully settled in the center, rebinds the view fields and starts playback.
        mVerticalViewPager.setPageTransformer(false, (view, position) -> {
            HHSoftLogUtils.i(TAG, "setPageTransformer==" + position);
            // Offsets other than 0 mean the page is still partly off screen, so nothing is rebound
            // mid-swipe.
            if (position != 0) {
                return;
            }
            // The page view is the root returned by instantiateItem, so its children are found by
            // the ids that layout uses.
            ViewGroup root = (ViewGroup) view;
            mTXCloudVideoView = root.findViewById(R.id.anchor_video_view);
            mIvCoverPic = root.findViewById(R.id.iv_audience_background);
            mLayoutTitle = root.findViewById(R.id.view_live_title);
            mHeartLayout = root.findViewById(R.id.heart_layout);
            mSvgaView = root.findViewById(R.id.iv_live_svga);
            // Called on every settle at offset 0; the mPlaying guard inside makes repeated calls
            // for the same page do nothing.
            startPlay();
        });
    }

    /**
     * Joins the room of the record at mCurrentPosition and plays its stream in the bound video
     * view; the room id is derived from the anchor's user id by LiveUtils.getRoomSN.
     */
    private void startPlay() {
        // Without this guard each transformer callback at offset 0 would enter the room again.
        if (mPlaying) {
            return;
        }
        // 进入直播间开始播放
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        // Passes the record's live URL and the video view bound for the centered page, so that
        // page must have been bound by the transformer first.
        mLiveRoom.hhEnterRoom(LiveUtils.getRoomSN(mLiveRecordInfo.getUserID()), mLiveRecordInfo.getLiveUrl(), mTXCloudVideoView,
                new IMLVBLiveRoomListener.EnterRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        showErrorAndQuit("直播已结束");
                    }

                    @Override
                    public void onSuccess() {
                        // The cover hides only after a successful entry, so a failed entry leaves
                        // the cover and the error dialog showing.
                        mIvCoverPic.setVisibility(View.GONE);
                        // Command 2 tells others in the room that this viewer joined; their
                        // onRecvRoomCustomMsg shows the notice and refreshes members.
                        mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                        inOrOutLiveRoom("1");
                    }
                });
        // Set right after the call is made, not in onSuccess, so a second settle before the
        // callback does not enter twice.
        mPlaying = true;
    }

    /**
     * Leaves the current room and resets per-room UI: cancels every tracked request, stops the
     * gift animation and dismisses any open popup or input dialog.
     */
    private void stopPlay() {
        // When no room is joined the exit calls are skipped, but the request cancelling and popup
        // dismissing below still run.
        if (mPlaying) {
            if (mLiveRoom != null) {
                // The quit command is sent before hhExitRoom so it still reaches the room;
                // receivers show the quit notice and refresh members.
                mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
                mLiveRoom.hhExitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w(TAG, "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d(TAG, "exit room success ");
                    }
                });
                // Type "2" reports leaving; inOrOutLiveRoom only uses the reply for type "1", so
                // this reply is ignored.
                inOrOutLiveRoom("2");
                mPlaying = false;
            }
        }
        // Clears the gift animation queue of the page being left; mCurrentPosition still holds
        // that page's index here.
        mPagerAdapter.stopAnimation(mCurrentPosition);
        // Each call is cancelled and set to null so a late reply for the old room does not update
        // the new page.
        if (followRequestCall != null) {
            followRequestCall.cancel();
            followRequestCall = null;
        }
        if (cartRequestCall != null) {
            cartRequestCall.cancel();
            cartRequestCall = null;
        }
        if (praiseRequestCall != null) {
            praiseRequestCall.cancel();
            praiseRequestCall = null;
        }
        if (giftRequestCall != null) {
            giftRequestCall.cancel();
            giftRequestCall = null;
        }
        if (memberRequestCall != null) {
            memberRequestCall.cancel();
            memberRequestCall = null;
        }
        if (clubInfoRequestCall != null) {
            clubInfoRequestCall.cancel();
            clubInfoRequestCall = null;
        }
        if (anchorInfoRequestCall != null) {
            anchorInfoRequestCall.cancel();
            anchorInfoRequestCall = null;
        }
        // Popups belong to the room being left; showing them over the next room would act on the
        // wrong broadcast.
        if (reportPopupWindow != null && reportPopupWindow.isShowing()) {
            reportPopupWindow.dismiss();
        }
        if (giftPopupWindow != null && giftPopupWindow.isShowing()) {
            giftPopupWindow.dismiss();
        }
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        if (shareOutPopupWindow != null && shareOutPopupWindow.isShowing()) {
            shareOutPopupWindow.dismiss();
        }
        if (anchorInfoPopupWindow != null && anchorInfoPopupWindow.isShowing()) {
            anchorInfoPopupWindow.dismiss();
        }
        // pauseDismiss is the input dialog's own way of closing it.
        if (mInputTextMsgDialog != null && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.pauseDismiss();
        }
    }

    /**
     * Teardown for onDestroy: unlike stopPlay it uses exitRoom instead of hhExitRoom, and it
     * removes the room listener, but it cancels no requests and closes no popups.
     */
    private void releasePlay() {
        if (mPlaying) {
            if (mLiveRoom != null) {
                mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
                mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w(TAG, "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d(TAG, "exit room success ");
                    }
                });
                inOrOutLiveRoom("2");
                mPlaying = false;
                // Detached after exiting so the shared room instance no longer calls into this
                // destroyed activity.
                mLiveRoom.setListener(null);
            }
        }
    }

    /**
     * 弹出评论框
     */
    private void showInputMsgDialog(String hint) {
        // Fills the dialog with the given text, stretches it to the full display width and asks
        // for the soft keyboard to show when it opens.
        mInputTextMsgDialog.setMsgContent(hint);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = defaultDisplay.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    /**
     * Adds a chat line under the sender's nickname; used for both plain text messages and custom
     * command 1.
     */
    protected void handleTextMsg(TCSimpleUserInfo userInfo, String msg) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
    }


    /**
     * Shows a join notice, using the user id when the nickname is empty; type 1 marks it as a
     * notice rather than chat.
     */
    public void handleAudienceJoinMsg(final TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if (TextUtils.isEmpty(userInfo.nickname))
            entity.setContent(userInfo.userid + "加入直播");
        else
            entity.setContent(userInfo.nickname + "加入直播");
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * Same as the join notice but with type 2 and quit wording, also falling back to the user id
     * for an empty nickname.
     */
    public void handleAudienceQuitMsg(final TCSimpleUserInfo userInfo) {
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

    /**
     * A like from someone else both adds a floating heart on the centered page and writes a notice
     * line.
     */
    public void handlePraiseMsg(final TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname))
            entity.setContent(userInfo.userid + "点了个赞");
        else
            entity.setContent(userInfo.nickname + "点了个赞");
        // The heart layout is bound only after the first page settles, so it can be null before
        // that.
        if (mHeartLayout != null) {
            mHeartLayout.addFavor();
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * Turns an incoming gift message into a gift row for the centered page, always with a count of
     * 1; repeats of the same gift add up inside notifyLiveMsgGift.
     */
    public void handleGifMsg(final TCSimpleUserInfo userInfo, String msgStr) {
        Log.i(TAG, "handleGifMsg==");
        // The gift fields come from parsing the message body; the sender fields are then taken
        // from the room callback, not from the body.
        LiveMsgGifInfo msgGifInfo = new LiveMsgGifInfo(msgStr);
        msgGifInfo.setUserID(userInfo.userid);
        msgGifInfo.setUserName(userInfo.nickname);
        msgGifInfo.setUserAvatar(userInfo.avatar);
        msgGifInfo.setGiftNum(1);
        // Stores the page index so the gift's expiry timer later removes the row from that page
        // even after a swipe.
        msgGifInfo.pos = mCurrentPosition;
        // Posted through mHandler so the adapter change runs as its own task rather than inside
        // the room callback.
        mHandler.post(() -> mPagerAdapter.notifyLiveMsgGift(mCurrentPosition, msgGifInfo));
    }

    /**
     * Every chat entity goes through here and is added to the page that is centered when the
     * posted task runs.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPagerAdapter.notifyMsg(mCurrentPosition, entity);
            }
        });
    }

    /**
     * Stops playback first, then shows the error dialog once; the not-finishing check avoids
     * adding the fragment to a closing activity.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();
        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mErrDlgFragment, "loading");
            // commitAllowingStateLoss lets the dialog be added even when the room callback arrives
            // after the activity state has been saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the forced-logout toast, logs out the TC user manager and restarts MainActivity.
     */
    private void showKickOut() {
        HHSoftTipUtils.getInstance().showToast(getPageContext(), "您的账号已在其他地方登录，您被迫下线。");
        TCUserMgr.getInstance().logout();
        Intent intent = new Intent(getPageContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the whole current task, this player included,
        // so MainActivity becomes the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Stops only the leaving anchor's remote view; the room and the mPlaying state stay as they
     * are.
     */
    private void onDoAnchorExit(AnchorInfo anchor) {
        mLiveRoom.stopRemoteView(anchor);
    }

    /**
     * 加入退出直播
     */
    private void inOrOutLiveRoom(String type) {
        // Captures the record now so the reply can be checked against whatever is centered when it
        // arrives.
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        LiveDataManager.inOrOutLiveRoom(userInfo.getUserID(), mLiveRecordInfo.getLiveBroadcastID(), type, (call, response) -> {
            // The reply is used only if code 100 came back for a join ("1") and the user has not
            // swiped to another room, so a late reply cannot put one room's viewer count on
            // another page.
            if (liveRecordInfoList.get(mCurrentPosition).equals(mLiveRecordInfo) && 100 == response.code && "1".equals(type)) {
                // The viewer count read from the reply goes into the record, the title bar and the
                // watcher's list, and then the member list is fetched.
                String viewersNum = JsonParse.parseField(response.result, "memberNum");
                mLiveRecordInfo.setViewersNum(viewersNum);
                mLayoutTitle.setAnchorMemberCount(viewersNum);
                notifyDataSetChanged();
                getLiveRoomMember();
            }
        }, (call, error) -> {
        });
    }

    /**
     * 获取直播间成员
     */
    private void getLiveRoomMember() {
        // Fetches members of the centered room with fixed arguments "1" and "20" and hands the
        // list to that page's title bar.
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        // Stored in memberRequestCall so stopPlay can cancel it on a swipe; only a code of 100
        // updates the UI.
        memberRequestCall = LiveDataManager.liveMemberList(userInfo.getUserID(), mLiveRecordInfo.getLiveBroadcastID(), "1", "20", (call, response) -> {
            if (100 == response.code) {
                List<LiveMemberInfo> liveMemberList = (List<LiveMemberInfo>) response.object;
                mPagerAdapter.notifyLiveRoomMember(mCurrentPosition, liveMemberList);
                notifyDataSetChanged();
            }
        }, (call, error) -> {
        });
        // The call is also registered with the base class under a fixed key; a later fetch uses
        // the same key and replaces the field.
        addRequestCallToMap("getLiveRoomMemberList", memberRequestCall);

    }

    /**
     * 关注主播
     */
    final void followAnchor() {
        // Toggles the follow state of the centered anchor; the reply's state is written back to
        // the record and the title bar.
        LiveInfo liveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        String isFollow;
        // An isFollow of "0" or "3" sends "2"; any other value, null included, sends "1".
        if ("0".equals(liveRecordInfo.getIsFollow()) || "3".equals(liveRecordInfo.getIsFollow())) {
            isFollow = "2";
        } else {
            isFollow = "1";
        }
        // The record is captured here, so the reply updates that record even if the user has
        // swiped on, while the title bar update targets the current index.
        followRequestCall = CommonReqUtils.editUserFollowStatus(getPageContext(), liveRecordInfo.getUserID(), isFollow, result -> {
            String followState = (String) result;
            // An empty state in the reply leaves the record and the UI as they were.
            if (!TextUtils.isEmpty(followState)) {
                liveRecordInfo.setIsFollow(followState);
                mPagerAdapter.notifyFollowState(mCurrentPosition, followState);
                notifyDataSetChanged();
            }
        });
        addRequestCallToMap("editUserFollowStatus", followRequestCall);
    }


    /**
     * 举报
     */
    private void reportLive() {
        // The popup is created once and reused; each call binds it to the current broadcast before
        // showing.
        if (reportPopupWindow == null) {
            reportPopupWindow = new VideoReportPopupWindow(getPageContext(), getSupportFragmentManager());
        }
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        reportPopupWindow.bindLiveData(mLiveRecordInfo.getLiveBroadcastID());
        if (!reportPopupWindow.isShowing()) {
            reportPopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * 显示主播资料
     */
    private void showAnchorInfo() {
        // Shows a progress dialog and loads live details for the centered broadcast; the popup
        // with follow, home page and gift actions appears only when the reply matches the
        // still-centered record.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        anchorInfoRequestCall = LiveDataManager.liveDetails(UserInfoUtils.getUserID(getPageContext()), mLiveRecordInfo.getLiveBroadcastID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                LiveInfo liveRoomInfo = (LiveInfo) response.object;
                // If the user swiped meanwhile, the progress dialog is dismissed but no popup is
                // shown for the old room.
                if (liveRecordInfoList.get(mCurrentPosition).equals(mLiveRecordInfo)) {
                    if (anchorInfoPopupWindow == null) {
                        anchorInfoPopupWindow = new LiveAnchorInfoPopupWindow(getPageContext(), getSupportFragmentManager());
                    }
                    anchorInfoPopupWindow.bindData(liveRoomInfo, new LiveAnchorInfoFragment.IAnchorInfoOperListener() {
                        @Override
                        public void onClickFolllow() {
                            anchorInfoPopupWindow.dismiss();
                            followAnchor();
                        }

                        @Override
                        public void onClickHome() {
                            anchorInfoPopupWindow.dismiss();
                            jumpFriendInfoActivity(liveRoomInfo.getUserID());
                        }

                        @Override
                        public void onClickSendGift() {
                            anchorInfoPopupWindow.dismiss();
                            showGiftWindow();
                        }
                    });
                    if (!anchorInfoPopupWindow.isShowing()) {
                        anchorInfoPopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                    }
                }

            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
        // Tracked in anchorInfoRequestCall so stopPlay can cancel it; a network failure goes to
        // the shared default failure handler.
        addRequestCallToMap("liveDetails", anchorInfoRequestCall);
    }

    /**
     * 发送点赞
     */
    private void livePraise() {
    }

    /**
     * 直播点赞
     */
    private void sendPraiseMsg(boolean isCLickScreen) {
        // The local heart always plays; the room is told only for screen taps that the frequency
        // control allows, so fast tapping shows many hearts but sends fewer likes.
        if (mHeartLayout != null) {
            mHeartLayout.addFavor();
        }
        if (mLikeFrequeControl != null && mLikeFrequeControl.canTrigger() && isCLickScreen) {
            // Raises the room's "praise" custom field by one and sends command 4 so other viewers
            // see the like.
            mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
            mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
        }
    }


    /**
     * 显示礼物弹窗
     */
    final void showGiftWindow() {
        // The gift popup and its selection callback are created once; later calls only reload the
        // gift list for the centered broadcast.
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        if (giftPopupWindow == null) {
            // After sending, the chosen gift is also shown locally, built from this user's
            // profile, because the gift message is not fed back into this viewer's own handler by
            // this code.
            giftPopupWindow = new LiveGiftPopupWindow(getPageContext(), getSupportFragmentManager(), selected -> {
                LiveGiftInfo giftInfo = (LiveGiftInfo) selected;
                if (giftInfo != null) {
                    sendGiftMsg(giftInfo);
                    LiveMsgGifInfo msgGifInfo = new LiveMsgGifInfo();
                    msgGifInfo.setUserID(userInfo.getUserID());
                    msgGifInfo.setUserName(userInfo.getNickName());
                    msgGifInfo.setUserAvatar(userInfo.getHeadImg());
                    msgGifInfo.setGiftID(giftInfo.getGiftID());
                    msgGifInfo.setGiftName(giftInfo.getGiftName());
                    msgGifInfo.setGiftImg(giftInfo.getGiftImg());
                    msgGifInfo.setGiftGIFT(giftInfo.getGiftGIF());
                    msgGifInfo.setGiftNum(1);
                    msgGifInfo.pos = mCurrentPosition;
                    mHandler.post(() -> mPagerAdapter.notifyLiveMsgGift(mCurrentPosition, msgGifInfo));
                }
            });
        }
        // The list request comes back through the callback and is stored in giftRequestCall, so
        // stopPlay can cancel it.
        giftPopupWindow.getGiftList(getPageContext(), containerView(), mLiveRecordInfo.getLiveBroadcastID(), request -> addRequestCallToMap("liveGiftInfo", giftRequestCall = (Call<String>) request));
    }

    /**
     * 发送礼物
     */
    private void sendGiftMsg(LiveGiftInfo giftInfo) {
        // A gift sends three things: an increment of the room's "gift" field, a text line for the
        // chat and command 11 carrying the gift JSON that receivers parse in handleGifMsg.
        mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "gift", 1, null);
        // The format string takes the sender's nickname and then the gift name.
        String str = String.format(getString(R.string.live_gift_msg_format), userInfo.getNickName(), giftInfo.getGiftName());
        mLiveRoom.sendRoomTextMsg(str, null);
        mLiveRoom.sendRoomCustomMsg(String.valueOf(11), giftInfo.toMsgJsonStr(), new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i(TAG, "onError==" + errInfo);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "sendGiftMsg==onSuccess==");
            }
        });
    }

    /**
     * 会员列表
     */
    private void showMemberWindow() {
        // Opens the member list for the centered broadcast under the "liveRecordID" extra.
        Intent intent = new Intent(getPageContext(), LiveMemberListActivity.class);
        intent.putExtra("liveRecordID", liveRecordInfoList.get(mCurrentPosition).getLiveBroadcastID());
        startActivity(intent);
    }

    /**
     * 分享直播室
     */
    private void shareLive() {
        // Created once; the selection callback is bound again on each open.
        if (sharePopupWindow == null) {
            sharePopupWindow = new VideoSharePopupWindow(getPageContext(), getSupportFragmentManager());
        }
        sharePopupWindow.bindLiveData(selected -> {
            String mark = (String) selected;
            // Every option dismisses the popup first; both wx_ keys map to share type 0, qzone and
            // qq_friend to type 1, and "report" opens the report popup.
            switch (mark) {
                case "wx_dynamic"://微信朋友圈
                    sharePopupWindow.dismiss();
                    shareOutLive(0);
                    break;
                case "wx_friend"://微信好友
                    sharePopupWindow.dismiss();
                    shareOutLive(0);
                    break;
                case "qzone"://qq空间
                    sharePopupWindow.dismiss();
                    shareOutLive(1);
                    break;
                case "qq_friend"://qq好友
                    sharePopupWindow.dismiss();
                    shareOutLive(1);
                    break;
                case "report"://违规举报
                    sharePopupWindow.dismiss();
                    reportLive();
                    break;
                default:
                    sharePopupWindow.dismiss();
                    break;
            }
        });
        if (!sharePopupWindow.isShowing()) {
            sharePopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 直播口令分享第三方
     */
    private void shareOutLive(int shareType) {
        if (shareOutPopupWindow == null) {
            shareOutPopupWindow = new LiveShareOutPopupWindow(getPageContext());
        }
        LiveInfo mLiveRecordInfo = liveRecordInfoList.get(mCurrentPosition);
        // The share key joins the broadcast id, the sharer's user id and a trailing 1 with commas,
        // for example "123,456,1" before encoding.
        String key = mLiveRecordInfo.getLiveBroadcastID() + "," + userInfo.getUserID() + ",1";
        // The joined key is encoded with HHSoftEncodeUtils.encodeBase64 before it goes into the
        // share text.
        key = HHSoftEncodeUtils.encodeBase64(key);
        // Uri.encode escapes any characters of the encoded key that are not URI-safe, and the "##"
        // markers wrap the key inside the share text.
        key = "##" + Uri.encode(key) + "##";
        String content = String.format(getString(R.string.live_share_pwd_hint_format), mLiveRecordInfo.getNickName(), key);
        shareOutPopupWindow.share(content, shareType);
        if (!shareOutPopupWindow.isShowing()) {
            shareOutPopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 好友资料
     */
    final void jumpFriendInfoActivity(String puserID) {
        // Opens a user's profile marked as coming from the anchor view; used for the anchor's home
        // page and for audience avatars.
        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
        intent.putExtra("puserID", puserID);
        intent.putExtra("isFromAnchor", true);
        startActivity(intent);
    }

    /**
     * Creates the background thread at most once and reuses its handler for every later capture.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread screenshots = new HandlerThread("catwindow", Process.THREAD_PRIORITY_BACKGROUND);
            screenshots.start();
            backgroundHandler = new Handler(screenshots.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Second half of the screenshot flow begun in onClickScreenshot: after the user grants
     * capture, the screen is mirrored into an ImageReader and the first frame is saved to the
     * album.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a different request code or a missing intent leaves everything untouched.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_SCREENSHOT && data != null) {
            projection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                    .getMediaProjection(Activity.RESULT_OK, data);
            // RGBA_8888 with room for one image matches the ARGB_8888 bitmap built in
            // takeScreenShot; only the latest frame is ever read.
            imageReader = ImageReader.newInstance(HHSoftScreenUtils.screenWidth(getPageContext()),
                    HHSoftScreenUtils.screenHeight(getPageContext()), PixelFormat.RGBA_8888, 1);
            // The virtual display is the size of the screen and uses the system density, so
            // captured frames map one to one onto screen pixels.
            display = projection.createVirtualDisplay("screen-mirror", HHSoftScreenUtils.screenWidth(getPageContext()),
                    HHSoftScreenUtils.screenHeight(getPageContext()), Resources.getSystem().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
            // Frames arrive on the background handler; the actual capture is posted to mHandler a
            // second later so the mirrored screen has time to show real content.
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Log.i(TAG, "onImageAvailable====");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // takeScreenShot closes the reader, projection and display, so each
                            // permission grant yields a single screenshot.
                            Bitmap bitmap = takeScreenShot();
                            if (bitmap != null) {
                                String imgPath = ImageUtils.createImgPath();
                                if (HHSoftFileUtils.saveBitmapToFile(bitmap, imgPath, 100)) {
                                    ImageUtils.updateImageForAlbum(HuahanApplication.getMyApplicationContext(), imgPath);
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_screenshot_success);
                                } else {
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_screenshot_fail);
                                }
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_screenshot_fail);
                            }
                        }
                    }, 1000);
                }
            }, getBackgroundHandler());
        }
    }

    /**
     * Copies the latest frame into a bitmap and always tears down the capture objects, returning
     * null if any step throws.
     */
    private Bitmap takeScreenShot() {
        Bitmap bitmap = null;
        // fetch the latest Image from ImageReader
        try {
            // If no frame is available, using the result throws, the catch logs it, and the method
            // returns null.
            Image image = imageReader.acquireLatestImage();
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be wider than the image; for example width 1080, pixel stride 4 and row
            // stride 4352 give a padding of 4352 - 4320 = 32 bytes.
            int rowPadding = rowStride - pixelStride * width;
            // create bitmap
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            //trim it
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            image.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "takeScreenShot==" + Log.getStackTraceString(e));
        } finally {
            // Runs even on failure, so a failed capture still releases the projection and display.
            if (imageReader != null) {
                imageReader.close();
            }
            if (projection != null) {
                projection.stop();
            }
            if (display != null) {
                display.release();
            }
        }
        return bitmap;
    }

    /**
     * 直播列表数据更新监听器
     */
    private ILiveHandleDataWatcher getDataWatcher() {
        // Looked up by mark on every call rather than cached, so it returns null when nothing is
        // registered under that key.
        return LiveDataManagerKit.getInstance().getDataWatcher(mark);
    }

    /**
     * 获取直播列表
     */
    private List<LiveInfo> getLiveListData() {
        // Returns null when no watcher exists, and onCreate then calls finish.
        ILiveHandleDataWatcher dataWatcher = getDataWatcher();
        if (dataWatcher != null) {
            return dataWatcher.getLiveList();
        }
        return null;
    }

    /**
     * 通知数据更新
     */
    private void notifyDataSetChanged() {
        // Lets the list owner refresh its own views after a viewer count or follow state has
        // changed.
        ILiveHandleDataWatcher dataWatcher = getDataWatcher();
        if (dataWatcher != null) {
            dataWatcher.notifyDataSetChanged();
        }
    }

    /**
     * 加载下一个数据
     */
    private void loadNextPageData() {
        // Asks the watcher for more rooms; once they arrive the pager adapter is refreshed so the
        // extra pages appear.
        ILiveHandleDataWatcher dataWatcher = getDataWatcher();
        if (dataWatcher != null) {
            dataWatcher.loadNextPageData(data -> mVerticalViewPager.getAdapter().notifyDataSetChanged());
        }
    }

    /**
     * Taps on any page's video view land here and count as a like from a screen tap.
     */
    @Override
    public void onClick(View v) {
        // 点击屏幕点赞
        sendPraiseMsg(true);
    }

    /**
     * Handles the bottom bar of every page; all actions act on the centered room through
     * mCurrentPosition.
     */
    private class MyLayoutBottomClickListener implements ILiveBottomLayout.OnItemClickListener {
        @Override
        public void onClickScreenshot() {
            //在小于5.0时不支持截屏功能
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // MediaProjection only exists from Android 5.0 on, so older devices just get a
                // toast.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_screenshot_fail_sdk_low);
                return;
            }
            // Starts the system capture-permission screen; the result comes back in
            // onActivityResult under the same request code.
            manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent intent = manager.createScreenCaptureIntent();
            startActivityForResult(intent, REQUEST_CODE_FOR_SCREENSHOT);
        }

        @Override
        public void onClickMenu() {
            reportLive();
        }

        @Override
        public void onClickClose() {
            finish();
        }

        @Override
        public void onClickShare() {
            shareLive();
        }

        @Override
        public void onClickGift() {
            showGiftWindow();
        }

        @Override
        public void onClickInput() {
            showInputMsgDialog("");
        }
    }

    /**
     * Handles the title bar of every page and turns its taps into navigation or actions on the
     * centered room.
     */
    private class MyLayoutTitleClickListener implements ILiveTitleLayout.OnItemClickListener {
        @Override
        public void onClickMemberCount() {
            showMemberWindow();
        }

        @Override
        public void onAnchorHomePage() {
            showAnchorInfo();
        }

        @Override
        public void onAnchorFollow() {
            followAnchor();
        }

        @Override
        public void onMemberHomePage(String userID) {
            jumpFriendInfoActivity(userID);
        }

        @Override
        public void onAppointmentCourse() {
            // Opens the anchor's coach page, passing the anchor's user id as coachID, mark "2" and
            // a from-live flag.
            Intent intent = new Intent(getPageContext(), UserCoachDetailsActivity.class);
            intent.putExtra("coachID", liveRecordInfoList.get(mCurrentPosition).getUserID());
            intent.putExtra("mark", "2");
            intent.putExtra("isFromLive", true);
            startActivity(intent);
        }

        @Override
        public void onClickType() {
            Intent intent = new Intent(getPageContext(), LiveListHomeActivity.class);
            intent.putExtra("keyID", liveRecordInfoList.get(mCurrentPosition).getTypeID());
            startActivity(intent);
        }
    }

    /**
     * Builds one full page per LiveInfo and keeps that page's chat list, gift rows and gift
     * animation queue in a TCLivePlayInfo keyed by position, which the activity updates through
     * the notify methods.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private View.OnClickListener listener;
        /**
         * Keyed by page position; instantiateItem adds an entry, and notify calls for a position
         * with no entry are ignored.
         */
        private Map<Integer, TCLivePlayInfo> playInfoMap = new HashMap<>();
        private ILiveTitleLayout.OnItemClickListener titleListener;
        private ILiveBottomLayout.OnItemClickListener bottomListener;


        /**
         * Stores the three listeners that instantiateItem attaches to every page.
         */
        public MyPagerAdapter(View.OnClickListener listener, ILiveTitleLayout.OnItemClickListener titleListener, ILiveBottomLayout.OnItemClickListener bottomListener) {
            this.listener = listener;
            this.titleListener = titleListener;
            this.bottomListener = bottomListener;
        }

        /**
         * A new page always replaces any earlier state stored for the same position.
         */
        protected TCLivePlayInfo instantiatePlayerInfo(int pos) {
            TCLivePlayInfo livePlayInfo = new TCLivePlayInfo();
            livePlayInfo.pos = pos;
            playInfoMap.put(pos, livePlayInfo);
            return livePlayInfo;
        }

        /**
         * Inflates one gift row and tags it with the gift's map key, which findGiftView later
         * matches.
         */
        private View initGiftView(LiveMsgGifInfo msgGifInfo) {
            View view = View.inflate(getPageContext(), R.layout.live_item_audience_gift_list, null);
            ImageView userAvatar = getViewByID(view, R.id.iv_gift_user_head);
            TextView userName = getViewByID(view, R.id.tv_gift_user_name);
            TextView giftName = getViewByID(view, R.id.tv_gift_name);
            ImageView giftImg = getViewByID(view, R.id.iv_gift_img);
            TextView giftNum = getViewByID(view, R.id.tv_gift_num);

            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, msgGifInfo.getUserAvatar(), userAvatar);
            userName.setText(msgGifInfo.getUserName());
            giftName.setText(String.format(getString(R.string.live_gift_send_format), msgGifInfo.getGiftName()));
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, msgGifInfo.getGiftImg(), giftImg);
            giftNum.setText("x" + msgGifInfo.getGiftNum());
            view.setTag(msgGifInfo.getMapKey());
            return view;
        }

        /**
         * Scans the gift rows for the one whose tag equals the key and returns null when none
         * matches.
         */
        private View findGiftView(TCLivePlayInfo livePlayInfo, String key) {
            if (livePlayInfo.layoutGift.getChildCount() > 0) {
                for (int i = 0; i < livePlayInfo.layoutGift.getChildCount(); i++) {
                    View view = livePlayInfo.layoutGift.getChildAt(i);
                    String tag = (String) view.getTag();
                    // Every row was tagged with a string key in initGiftView, so the cast and
                    // compare hold for rows added by this adapter.
                    if (tag.equals(key)) {
                        return view;
                    }
                }

            }
            return null;
        }

        /**
         * 删除礼物
         */
        private void removeGiftView(LiveMsgGifInfo msgGifInfo) {

            // The page is found through the position stored on the gift, so a timer that fires
            // after a swipe still removes the row from its own page.
            TCLivePlayInfo livePlayInfo = playInfoMap.get(msgGifInfo.pos);
            if (msgGifInfo != null) {
                livePlayInfo.giftMap.remove(msgGifInfo.getMapKey());
                View view = findGiftView(livePlayInfo, msgGifInfo.getMapKey());
                if (view != null) {
                    livePlayInfo.layoutGift.removeView(view);
                }
            }
        }

        /**
         * 获取第一条礼物信息
         */
        private LiveMsgGifInfo getFirstGiftInfo(TCLivePlayInfo livePlayInfo) {
            // Returns whatever entry the map's iteration gives first, or null when the map is
            // empty.
            for (Map.Entry<String, LiveMsgGifInfo> entry : livePlayInfo.giftMap.entrySet()) {
                return entry.getValue();
            }
            return null;
        }

        /**
         * 播放gif
         */
        private void playGiftGif(TCLivePlayInfo livePlayInfo) {
            // svgaList is a queue whose head is the gift animation being played; a new one starts
            // only when the queue is non-empty and nothing is animating.
            if (livePlayInfo.svgaList.size() > 0 && !livePlayInfo.svgaImageView.isAnimating()) {
                String gifUrl = livePlayInfo.svgaList.get(0);
                String fileName = gifUrl.lastIndexOf("/") != -1 ? gifUrl.substring(gifUrl.lastIndexOf("/") + 1) : gifUrl;
                String filePath = ImageUtils.createSVGAImgPath(fileName);
                // Animation files are cached by name, so the same gift is downloaded only once; a
                // failed download skips to the next queued gift.
                if (!HHSoftFileUtils.isFileExist(filePath)) {
                    BaseDataManager.downloadFile(gifUrl, filePath, new HHSoftDownloadListener() {
                        @Override
                        public void onCompleted() {
                            Log.i(TAG, "downloadFile==onCompleted==");
                            loadAnimation(livePlayInfo, filePath);
                        }

                        @Override
                        public void onError(String errMsg) {
                            Log.i(TAG, "downloadFile==onCompleted==" + errMsg);
                            skipGiftGif(livePlayInfo);
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
                } else {
                    loadAnimation(livePlayInfo, filePath);
                }
            }
        }

        /**
         * 加载动画
         */
        private void loadAnimation(TCLivePlayInfo livePlayInfo, String filePath) {
            // Opens the cached file and decodes it; a decode error or an exception skips to the
            // next queued animation instead of stopping the queue.
            if (livePlayInfo == null) {
                return;
            }

            try {
                File file = new File(filePath);
                // On success the SVGA view is shown and starts playing; when it ends, the
                // onFinished callback set in instantiateItem plays the next item.
                SVGAParser.Companion.shareParser().decodeFromInputStream(new FileInputStream(file), "svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        Log.i(TAG, "loadAnimation==onComplete==");
                        livePlayInfo.svgaImageView.setVisibility(View.VISIBLE);
                        livePlayInfo.svgaImageView.setVideoItem(svgaVideoEntity);
                        livePlayInfo.svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        Log.i(TAG, "loadAnimation==onError==");
                        skipGiftGif(livePlayInfo);
                    }
                }, true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "loadAnimation==" + Log.getStackTraceString(e));
                skipGiftGif(livePlayInfo);
            }
        }

        /**
         * Drops the head of the queue and tries the next one on the UI thread, because the failure
         * callbacks that call it may run elsewhere.
         */
        private void skipGiftGif(TCLivePlayInfo livePlayInfo) {
            runOnUiThread(() -> {
                if (livePlayInfo.svgaList.size() > 0) {
                    livePlayInfo.svgaList.remove(0);
                }
                playGiftGif(livePlayInfo);
            });
        }

        /**
         * Adds a chat line to the given page and refreshes its list; the list is trimmed so it
         * never grows far beyond 1000 entries.
         */
        public void notifyMsg(int position, TCChatEntity entity) {
            TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
            if (livePlayInfo == null) {
                return;
            }
            ArrayList<TCChatEntity> entityList = livePlayInfo.msgList;
            // Once over 1000, the oldest lines go until 900 remain: at 1001 entries, 101 are
            // removed, then the new one makes 901.
            if (entityList.size() > 1000) {
                while (entityList.size() > 900) {
                    entityList.remove(0);
                }
            }
            entityList.add(entity);
            livePlayInfo.msgAdapter.notifyDataSetChanged();
        }

        /**
         * Passes the member list to the page's title bar, if that page exists.
         */
        public void notifyLiveRoomMember(int position, List<LiveMemberInfo> liveMemberList) {
            TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
            if (livePlayInfo == null) {
                return;
            }
            livePlayInfo.layoutTitle.initAudienceMemberList(liveMemberList);
        }

        public void notifyFollowState(int position, String isFollow) {
            TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
            if (livePlayInfo == null) {
                return;
            }
            livePlayInfo.layoutTitle.notifyFollowState(isFollow);
        }

        /**
         * Shows a gift on the given page: a repeat of the same key raises its count, a new key
         * adds a row, starts its expiry timer and queues its animation.
         */
        public void notifyLiveMsgGift(int position, LiveMsgGifInfo msgGifInfo) {
            Log.i(TAG, "notifyLiveMsgGift==");
            TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
            if (livePlayInfo == null) {
                return;
            }
            if (msgGifInfo == null) {
                return;
            }
            // A repeat only updates the "xN" label; no new row or animation is added, so one gift
            // sent three times shows as a single row reading x3.
            if (livePlayInfo.giftMap.containsKey(msgGifInfo.getMapKey())) {
                LiveMsgGifInfo gifInfo = livePlayInfo.giftMap.get(msgGifInfo.getMapKey());
                gifInfo.setGiftNum(gifInfo.getGiftNum() + 1);
                if (livePlayInfo.layoutGift.getChildCount() > 0) {
                    View view = findGiftView(livePlayInfo, msgGifInfo.getMapKey());
                    if (view != null) {
                        TextView giftNum = getViewByID(view, R.id.tv_gift_num);
                        giftNum.setText("x" + gifInfo.getGiftNum());
                    }
                }
            } else {
                // When two rows are already present one is removed first, so at most two distinct
                // gift rows are ever shown per page.
                if (livePlayInfo.giftMap.size() > 1) {
                    removeGiftView(getFirstGiftInfo(livePlayInfo));
                }
                livePlayInfo.layoutGift.addView(initGiftView(msgGifInfo));
                // When the gift's timer expires, its row and map entry are removed from the page
                // recorded in its pos.
                msgGifInfo.startTimer(expired -> removeGiftView((LiveMsgGifInfo) expired));
                livePlayInfo.giftMap.put(msgGifInfo.getMapKey(), msgGifInfo);
                // The animation URL joins the queue; if another animation is playing it waits
                // until onFinished plays it.
                livePlayInfo.svgaList.add(msgGifInfo.getGiftGIFT());
                livePlayInfo.playGiftGif();
                playGiftGif(livePlayInfo);
            }
        }

        /**
         * Empties the page's animation queue, stops any animation in progress and hides the view;
         * gift rows and their timers are left alone.
         */
        public void stopAnimation(int position) {
            TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
            if (livePlayInfo == null) {
                return;
            }
            livePlayInfo.svgaList.clear();
            if (livePlayInfo.svgaImageView.isAnimating()) {
                livePlayInfo.svgaImageView.stopAnimation();
            }
            livePlayInfo.svgaImageView.setVisibility(View.GONE);
        }

        @Override
        public int getCount() {
            // A null list means no pages at all.
            return liveRecordInfoList == null ? 0 : liveRecordInfoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Building the last page triggers a next-page load; with an offscreen limit of 2 this
            // happens while the user is still two pages from the end, e.g. item 9 of 10.
            if (liveRecordInfoList.size() == position + 1) {
                loadNextPageData();
            }
            View view = View.inflate(getPageContext(), R.layout.activity_audience, null);
            view.setId(position);
            TXCloudVideoView videoView = getViewByID(view, R.id.anchor_video_view);
            videoView.setLogMargin(10, 10, 45, 55);
            LiveTitleLayout titleLayout = getViewByID(view, R.id.view_live_title);
            LiveBottomLayout bottomLayout = getViewByID(view, R.id.view_live_bottom);
            ImageView ivCoverPic = getViewByID(view, R.id.iv_audience_background);
            TCHeartLayout heartLayout = getViewByID(view, R.id.heart_layout);
            SVGAImageView svgaImageView = getViewByID(view, R.id.iv_live_svga);
            ListView listView = getViewByID(view, R.id.im_msg_listview);
            LinearLayout layoutGift = getViewByID(view, R.id.ll_msg_gift);
            final LiveInfo liveRecordInfo = liveRecordInfoList.get(position);
            // Each page first shows its title data and cover image; the cover stays up until the
            // room is entered.
            titleLayout.initAudienceValues(liveRecordInfo);
            if (TextUtils.isEmpty(liveRecordInfo.getLiveCoverImg())) {
                ivCoverPic.setImageResource(R.drawable.splash_pic);
            } else {
                Glide.with(getPageContext()).asBitmap().load(liveRecordInfo.getLiveCoverImg()).into(ivCoverPic);
            }
            listView.setVisibility(View.VISIBLE);
            // Gift animations play once and clear their last frame, so the finished callback can
            // move on to the next queued gift.
            svgaImageView.setLoops(1);
            svgaImageView.setClearsAfterStop(true);
            layoutGift.setVisibility(View.VISIBLE);
            layoutGift.removeAllViews();

            // Records the page's views in new per-position state, replacing any state left from an
            // earlier build of the same position.
            TCLivePlayInfo livePlayInfo = instantiatePlayerInfo(position);
            livePlayInfo.layoutTitle = titleLayout;
            livePlayInfo.layoutGift = layoutGift;
            livePlayInfo.svgaImageView = svgaImageView;
            // The adapter shares the page's msgList, so notifyMsg only adds to that list and tells
            // the adapter to refresh.
            livePlayInfo.msgAdapter = new TCChatMsgListAdapter(getPageContext(), listView, livePlayInfo.msgList);
            listView.setAdapter(livePlayInfo.msgAdapter);

            // The same three listeners are attached to every page, and each acts on
            // mCurrentPosition rather than on the page they belong to.
            videoView.setOnClickListener(listener);
            titleLayout.setOnItemClickListener(titleListener);
            bottomLayout.setOnItemClickListener(bottomListener);

            // After an animation finishes, the head of the queue is removed and the next one
            // plays, so gifts queued during an animation play one after another.
            svgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
                    if (livePlayInfo == null) {
                        return;
                    }
                    if (livePlayInfo.svgaList.size() > 0) {
                        livePlayInfo.svgaList.remove(0);
                        playGiftGif(livePlayInfo);
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
            container.addView(view);
            return view;
        }

        /**
         * Cancels the expiry timers of the page's gifts before removing the view, so a late timer
         * does not act on rows that are already gone.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            TCLivePlayInfo livePlayInfo = playInfoMap.get(position);
            if (livePlayInfo == null) {
                return;
            }
            if (livePlayInfo.giftMap.size() > 0) {
                for (Map.Entry<String, LiveMsgGifInfo> entry : livePlayInfo.giftMap.entrySet()) {
                    LiveMsgGifInfo value = entry.getValue();
                    value.timer.cancel();
                }
                livePlayInfo.giftMap.clear();
            }
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, which also
         * recreates each page's state.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a key matches a view only when they
            // are the same object.
            return arg0 == arg1;
        }
    }

}
