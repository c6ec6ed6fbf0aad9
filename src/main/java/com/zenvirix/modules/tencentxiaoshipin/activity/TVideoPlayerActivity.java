/*
 * Shows a vertically swiped, full-screen feed of short videos, one page per VideoInfo, where the
 * viewer can play, pause, seek, like, comment on, collect, share, save, report and follow.
 * onCreate builds the list in one of two ways: from a single "model" extra, or from the data
 * watcher registered under the "mark" extra. MyPagerAdapter then inflates each page and gives it
 * its own TXVodPlayer, started with autoplay off so it loads without playing. When a page settles
 * in the centre, the page transformer points mTXVodPlayer, mIvCover, mIvPlay, mTXCloudVideoView
 * and mDetailsLayout at that page and resumes its player, and onPageSelected pauses the one being
 * left. onPlayEvent gets events from every page's player and compares the sender with mTXVodPlayer
 * to decide which events may touch the shared overlay. Server actions capture the VideoInfo they
 * act on and skip their page update if the user has swiped away before the reply arrives.
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.viewpager.VerticalViewPager;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaoshipin.VideoDataManagerKit;
import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;
import com.zenvirix.modules.tencentxiaoshipin.model.PlayerInfo;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoCommentPopupWindow;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoReportPopupWindow;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoSavePopupWindow;
import com.zenvirix.modules.tencentxiaoshipin.window.VideoSharePopupWindow;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveShareOutPopupWindow;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single play listener for every page's player and as the click listener handed to
 * MyPagerAdapter, so one onClick handles taps from all pages and always acts on the item at
 * mCurrentPosition.
 */
public class TVideoPlayerActivity extends HHSoftUIBaseActivity implements ITXVodPlayListener, View.OnClickListener {
    private static final String TAG = "chen";

    private VerticalViewPager mVerticalViewPager;
    private MyPagerAdapter mPagerAdapter;

    /**
     * Backs both the pager count and every action; items are read by mCurrentPosition or by page
     * position, and onCreate finishes the screen when it is null or empty.
     */
    private List<VideoInfo> mTCVideoInfoList;
    private TXCloudVideoView mTXCloudVideoView;              //腾讯视频云控件，用于显示视频画面
    /**
     * Not owned by the activity: it is the current page's player, reassigned in transformPage,
     * while the adapter creates and stops every page's player.
     */
    private TXVodPlayer mTXVodPlayer;                              //腾讯视频云vod播放器

    /**
     * Bound only in transformPage when a page settles, together with mIvPlay, mTXCloudVideoView
     * and mDetailsLayout, so it is null until the first page has settled.
     */
    private ImageView mIvCover;
    private ImageView mIvBack;
    /**
     * Values are milliseconds: the maximum is set on PLAY_BEGIN and the progress comes from the
     * player's playback time.
     */
    private SeekBar mProgressSeekBar;
    private TextView mProgressTimeView;
    private TextView mDurationView;
    private ImageView mIvPlay;
    /**
     * Shown only while the seek bar thumb is being dragged.
     */
    private LinearLayout mTimeLayout;
    /**
     * Hidden during a drag and re-pointed at the current page's details block in transformPage.
     */
    private LinearLayout mDetailsLayout;
    //获取分享
    private LiveShareOutPopupWindow mShareOutPopupWindow;
    //获取分享
    private VideoSavePopupWindow mShareSavePopupWindow;
    //获取分享信息
    private VideoSharePopupWindow mSharePopupWindow;
    //获取举报信息
    private VideoReportPopupWindow mReportPopupWindow;
    //获取评论信息
    private VideoCommentPopupWindow mCommentPopupWindow;

    /**
     * True between the start and end of a seek bar drag; while set, progress events do not move
     * the thumb.
     */
    private boolean mIsDragging;
    /**
     * Index into mTCVideoInfoList of the selected page; it starts at 0 and only onPageSelected
     * changes it.
     */
    private int mCurrentPosition;
    /**
     * Page to open first, from the "position" extra, defaulting to 0.
     */
    private int mInitTCLiveInfoPosition;
    /**
     * Key for looking up the data watcher; when empty or missing the screen runs in single-video
     * mode.
     */
    private String mark;
    /**
     * When true, tapping the avatar or swiping left closes this screen instead of opening another
     * user page on top.
     */
    private boolean isUserInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base activity's top bar so nothing is drawn over the video.
        topViewManager().topView().removeAllViews();
        mark = getIntent().getStringExtra("mark");
        mInitTCLiveInfoPosition = getIntent().getIntExtra("position", 0);
        isUserInfo = getIntent().getBooleanExtra("isUserInfo",false);
        // Single-video mode wraps the passed model in a list of one, so the pager shows exactly
        // one page.
        if(TextUtils.isEmpty(mark)){
            VideoInfo mInitModel = (VideoInfo) getIntent().getSerializableExtra("model");
            mTCVideoInfoList = new ArrayList<>();
            mTCVideoInfoList.add(mInitModel);
        }else{
            // Shares the list from the watcher registered under mark; getVideoListData gives null
            // when no watcher is found.
            mTCVideoInfoList = getVideoListData();
        }
        // Returns before any view, adapter, player or phone listener is created, so onDestroy's
        // null checks cover this early exit.
        if (mTCVideoInfoList == null || mTCVideoInfoList.size() == 0) {
            finish();
            return;
        }
        initView();
        initPlayerSDK();
        // Mutes the current player while the phone rings or a call is active and unmutes it when
        // the line is idle; onDestroy unregisters this.
        TelephonyUtil.getInstance().setOnTelephoneListener(new TelephonyUtil.OnTelephoneListener() {
            @Override
            public void onRinging() {
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.setMute(true);
                }
            }

            @Override
            public void onOffhook() {
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.setMute(true);
                }
            }

            @Override
            public void onIdle() {
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.setMute(false);
                }
            }
        });
        TelephonyUtil.getInstance().initPhoneListener();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Views found on rootView (pager, back button, seek bar, time labels) are shared by all
        // pages, while per-page views are bound later in transformPage.
        View rootView = View.inflate(getPageContext(), R.layout.activity_video_player, null);
        mVerticalViewPager = (VerticalViewPager) getViewByID(rootView, R.id.vertical_view_pager);
        mIvBack = (ImageView) getViewByID(rootView, R.id.iv_video_back);
        mProgressSeekBar = (SeekBar) getViewByID(rootView, R.id.sb_video_progress);
        mTimeLayout = (LinearLayout) getViewByID(rootView, R.id.ll_video_time);
        mProgressTimeView = (TextView) getViewByID(rootView, R.id.tv_video_progress_time);
        mDurationView = (TextView) getViewByID(rootView, R.id.tv_video_duration);
        mDetailsLayout = (LinearLayout) findViewById(R.id.ll_video_details);
        containerView().addView(rootView);
        // The time labels stay hidden until a drag starts.
        mTimeLayout.setVisibility(View.GONE);
        mIvBack.setOnClickListener(v -> finish());
        // Keeps two pages alive on each side of the current one, so up to five pages, each holding
        // its own player, can exist at once.
        mVerticalViewPager.setOffscreenPageLimit(2);
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //@param position当前页面
            //@param positionOffset表示从position到position+1的移动百分比值，范围为0.0到1.0
            //@param positionOffsetPixels  以像素作为单位决定移动位置的值
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                TXLog.d(TAG, "mVerticalViewPager, onPageScrolled position = " + position);
            }

            //选中新页面
            @Override
            public void onPageSelected(int position) {
                TXLog.d(TAG, "mVerticalViewPager, onPageSelected position = " + position);
                // The player paused here is whatever mTXVodPlayer the last settle bound, normally
                // the page being left; seek(0) makes it start from the beginning if the user
                // swipes back.
                mCurrentPosition = position;
                TXLog.d(TAG, "滑动后，让之前的播放器暂停" + "，mTXVodPlayer = " + mTXVodPlayer);
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
                // Resets the newly selected item to playing (status 0) and hides the play icon,
                // because transformPage will resume its player when the page settles.
                VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
                if (tcVideoInfo != null) {
                    tcVideoInfo.setPlayerStatus(0);
                }
                if (mIvPlay != null) {
                    mIvPlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                TXLog.d(TAG, "mVerticalViewPager, transformPage pisition = " + position + " mCurrentPosition" + mCurrentPosition);
                // Only a page sitting exactly at offset 0, that is fully settled in view, is acted
                // on; the fractional offsets reported during a swipe are ignored.
                if (position != 0) return;
                ViewGroup viewGroup = (ViewGroup) page;
                mDetailsLayout = (LinearLayout) viewGroup.findViewById(R.id.ll_video_details);
                mIvCover = (ImageView) viewGroup.findViewById(R.id.player_iv_cover);
                mTXCloudVideoView = (TXCloudVideoView) viewGroup.findViewById(R.id.player_cloud_view);
                mIvPlay = (ImageView) viewGroup.findViewById(R.id.player_iv_play);
                if (mIvPlay != null) {
                    mIvPlay.setVisibility(View.GONE);
                }
                // Looks the player up by mCurrentPosition rather than by the page, so this relies
                // on onPageSelected having already updated the index; resume starts playback
                // because players are created with autoplay off.
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                if (playerInfo != null) {
                    mTXVodPlayer = playerInfo.vodPlayer;
                    playerInfo.vodPlayer.resume();
                }
            }
        });

        mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                // Progress is in milliseconds and is shown as minutes and seconds.
                String formatTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(progress + "", 0), "mm:ss");
                mProgressTimeView.setText(formatTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses the current player and swaps the details for the play icon; mIvPlay and
                // mDetailsLayout are set in the same transformPage pass that sets mTXVodPlayer.
                mIsDragging = true;
                if (null != mTXVodPlayer) {
                    mTXVodPlayer.pause();
                    mIvPlay.setVisibility(View.VISIBLE);
                    mDetailsLayout.setVisibility(View.GONE);
                }
                seekBar.setThumb(ContextCompat.getDrawable(getPageContext(), R.drawable.video_shape_player_seek_bar_thumb));
                mTimeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsDragging = false;
                if (null != mTXVodPlayer) {
                    mTXVodPlayer.resume();
                    // seek takes seconds while the bar holds milliseconds, so a thumb released at
                    // 7250 seeks to 7.25 s.
                    mTXVodPlayer.seek(seekBar.getProgress() / (float) 1000);
                    mIvPlay.setVisibility(View.GONE);
                    mDetailsLayout.setVisibility(View.VISIBLE);
                }
                seekBar.setThumb(ContextCompat.getDrawable(getPageContext(), R.drawable.video_shape_player_seek_bar_thumb_default));
                mTimeLayout.setVisibility(View.GONE);
            }
        });
        // The activity itself is the click listener for every view on every page.
        mPagerAdapter = new MyPagerAdapter(this);
        mVerticalViewPager.setAdapter(mPagerAdapter);
    }

    private void initPlayerSDK() {
        // Opens the pager at the requested index; mCurrentPosition follows through onPageSelected,
        // and its default 0 already matches an initial index of 0.
        mVerticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
    }

    /**
     * Called when playback ends; it resumes the current page's player.
     */
    private void restartPlay() {
        if (null != mTXVodPlayer) {
            mTXVodPlayer.resume();
        }
    }

    /**
     * Reports one play of the current video and, only on response code 100, stores the returned
     * "playTimes" in the captured item if that item is still the current page. It then asks the
     * watcher to refresh its source list. Failures go to the shared default failure handler.
     */
    private void addVideoPlayTimes() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        final VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
        VideoDataManager.addVideoPlayTimes(userID, tcVideoInfo.getVideoID(), (call, response) -> {
            if (100 == response.code) {
                if (mTCVideoInfoList.get(mCurrentPosition).equals(tcVideoInfo)) {
                    tcVideoInfo.setBroadcastNum(JsonParse.parseField(response.result, "playTimes"));
                }
                notifyDataSetChanged();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }
    //视频点赞
    private void videoPraise() {
        // Sends the like toggle for the current video; on code 100 the reply's isPraise and
        // praiseNum replace the local values and notifyPraise redraws that page's icon and count,
        // provided the user has not swiped away.
        String userID = UserInfoUtils.getUserID(getPageContext());
        final VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
        VideoDataManager.videoPraise(userID,tcVideoInfo.getVideoID(),(call, response) -> {
            if (100 == response.code) {
                if(mTCVideoInfoList.get(mCurrentPosition).equals(tcVideoInfo)){
                    String isPraise = JsonParse.parseField(response.result, "isPraise");
                    String praiseNum = JsonParse.parseField(response.result, "praiseNum");
                    tcVideoInfo.setIsPraise(isPraise);
                    tcVideoInfo.setPraiseNum(praiseNum);
                    mPagerAdapter.notifyPraise(mCurrentPosition);
                }
                notifyDataSetChanged();
            }
        },(call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }
    //视频收藏
    private void videoCollect() {
        // Toasts the server message for any reply; on success it closes the share sheet, which is
        // where the "collect" action comes from, then updates the collect icon if the page is
        // still current.
        String userID = UserInfoUtils.getUserID(getPageContext());
        final VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
        VideoDataManager.videoCollect(userID,tcVideoInfo.getVideoID(),(call, response) -> {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                if(mSharePopupWindow != null && mSharePopupWindow.isShowing()){
                    mSharePopupWindow.dismiss();
                }
                if(mTCVideoInfoList.get(mCurrentPosition).equals(tcVideoInfo)){
                    String isCollect = JsonParse.parseField(response.result, "isCollect");
                    tcVideoInfo.setIsCollect(isCollect);
                    mPagerAdapter.notifyCollect(mCurrentPosition);
                }
            }
        },(call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }
    /**
     * Reuses one share popup and rebinds it to the current video on each open. Share types are
     * grouped: the first two call shareOutLive(0) and the next two call shareOutLive(1). "collect"
     * leaves the sheet open until videoCollect closes it on success, while save and report close
     * it first.
     */
    private void showShareWindow() {
        if(mSharePopupWindow == null){
            mSharePopupWindow = new VideoSharePopupWindow(getPageContext(), getSupportFragmentManager());
        }
        VideoInfo videoInfo = mTCVideoInfoList.get(mCurrentPosition);
        mSharePopupWindow.bindVideoData(videoInfo, object -> {
            String shareType = (String) object;
            switch (shareType) {
                case "wx_dynamic"://朋友圈
                case "wx_friend"://微信
                    mSharePopupWindow.dismiss();
                    shareOutLive(0);
                    break;
                case "qzone"://QQ空间
                case "qq_friend"://qq
                    mSharePopupWindow.dismiss();
                    shareOutLive(1);
                    break;
                case "collect": //添加收藏
                    videoCollect();
                    break;
                case "save"://保存本地
                    mSharePopupWindow.dismiss();
                    videoSave();
                    break;
                case "report"://举报分享
                    mSharePopupWindow.dismiss();
                    showReportWindow();
                    break;
                default:
                    mSharePopupWindow.dismiss();
                    break;
            }
        });
        mSharePopupWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds share text from "videoID,userID,2" (for example video 15 and user 8 give "15,8,2"),
     * Base64-encodes it, URI-encodes the result and wraps it in "##" before putting it into the
     * share format string. The current player's width and height go along with the video data.
     */
    private void shareOutLive(int shareType) {
        if(mShareOutPopupWindow == null){
            mShareOutPopupWindow = new LiveShareOutPopupWindow(getPageContext());
        }
        VideoInfo videoInfo = mTCVideoInfoList.get(mCurrentPosition);
        String userID = UserInfoUtils.getUserID(getPageContext());
        String url = videoInfo.getVideoID()+","+userID +","+"2";
        String base64 = HHSoftEncodeUtils.encodeBase64(url);
        String s = "##"+Uri.encode(base64)+"##";
        String format = String.format(getString(R.string.video_share_pwd_hint_format), s);
        mShareOutPopupWindow.shareVideo(videoInfo.getVideoUrl(), format,videoInfo.getVideoTime(),videoInfo.getAccountID(),shareType,mTXVodPlayer.getWidth(), mTXVodPlayer.getHeight(),object -> {});
        if(!mShareOutPopupWindow.isShowing()){
            mShareOutPopupWindow.showAtLocation(containerView(), Gravity.CENTER,0,0);
        }
    }

    /**
     * Hands the current video's URL, duration, account and the current player's size to the save
     * popup, and shows the popup centred if it is not already showing.
     */
    private void videoSave(){
        if(mShareSavePopupWindow == null){
            mShareSavePopupWindow = new VideoSavePopupWindow(getPageContext());
        }
        VideoInfo videoInfo = mTCVideoInfoList.get(mCurrentPosition);
        mShareSavePopupWindow.saveVideo(videoInfo.getVideoUrl(),videoInfo.getVideoTime(),videoInfo.getAccountID(),mTXVodPlayer.getWidth(), mTXVodPlayer.getHeight(),object -> {});
        if(!mShareSavePopupWindow.isShowing()){
            mShareSavePopupWindow.showAtLocation(containerView(), Gravity.CENTER,0,0);
        }
    }

    /**
     * Passes the base activity's mHandler, the video ID and the current comment count; the
     * callback gets the new count as a String and applies it only if that video is still on
     * screen.
     */
    private void showCommentWindow() {
        if(mCommentPopupWindow == null){
            mCommentPopupWindow = new VideoCommentPopupWindow(getPageContext(), getSupportFragmentManager());
        }
        VideoInfo videoInfo = mTCVideoInfoList.get(mCurrentPosition);
        mCommentPopupWindow.loadVideoCommentInfo(mHandler, videoInfo.getVideoID(),videoInfo.getCommentNum(), object -> {
            if(mTCVideoInfoList.get(mCurrentPosition).equals(videoInfo)){
                String commentNum = (String) object;
                videoInfo.setCommentNum(commentNum);
                mPagerAdapter.notifyCommentNum(mCurrentPosition);
                notifyDataSetChanged();
            }
        });

        mCommentPopupWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds only the video ID, so the report popup needs nothing else from this screen.
     */
    private void showReportWindow() {
        if(mReportPopupWindow == null){
            mReportPopupWindow = new VideoReportPopupWindow(getPageContext(), getSupportFragmentManager());
        }
        VideoInfo videoInfo = mTCVideoInfoList.get(mCurrentPosition);
        mReportPopupWindow.bindVideoData(videoInfo.getVideoID());
        mReportPopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends follow status "1" for the video's author; a null result or a page change leaves
     * everything as is, otherwise the tapped button is hidden and the returned status is stored.
     */
    private void follow(View view) {
        VideoInfo videoInfo = mTCVideoInfoList.get(mCurrentPosition);
        CommonReqUtils.editUserFollowStatus(getPageContext(), videoInfo.getUserID(), "1", object -> {
            if(object == null || !mTCVideoInfoList.get(mCurrentPosition).equals(videoInfo)){
                return;
            }
            ImageView imageView = (ImageView) view;
            if(imageView != null){
                imageView.setVisibility(View.GONE);
            }
            String isFollow = (String) object;
            videoInfo.setIsFollow(isFollow);
            notifyDataSetChanged();
        });
    }

    /**
     * When opened from a user page, closing returns the user there instead of stacking another;
     * otherwise it opens the author's page with "puserID".
     */
    private void jumpToUserFriendInfoActivity(){
        if(isUserInfo){
            TVideoPlayerActivity.this.finish();
        }else{
            Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
            intent.putExtra("puserID",mTCVideoInfoList.get(mCurrentPosition).getUserID());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Type chips carry tags such as "type_1", which maps to index 1 and opens the list screen
        // with the current video's second type ID as "keyID"; -1 is the default passed to getInt,
        // and that value is skipped.
        Object object = v.getTag();
        if (null != object && object instanceof String) {
            if (((String) object).startsWith("type_")) {
                String position = ((String) object).replace("type_", "");
                int index = TurnsUtils.getInt(position, -1);
                if (-1 != index) {
                    Intent intent = new Intent(getPageContext(), VideoListHomeActivity.class);
                    List<VideoTypeInfo> typeNameList = mTCVideoInfoList.get(mCurrentPosition).getTypeNameList();
                    intent.putExtra("keyID", typeNameList.get(index).getVideoTypeID());
                    startActivity(intent);
                }
            }
        }
        // The chips are created in code without an id, so after the tag branch they fall through
        // to the default case.
        switch (v.getId()) {
            case R.id.iv_video_collect:
                videoCollect();
                break;
            case R.id.tv_video_course://课程
                Intent intent = new Intent(getPageContext(), UserCoachDetailsActivity.class);
                intent.putExtra("coachID",mTCVideoInfoList.get(mCurrentPosition).getUserID());
                intent.putExtra("mark","2");
                startActivity(intent);
                break;
            case R.id.iv_video_follow:
                follow(v);
                break;
            case R.id.iv_video_head:
                jumpToUserFriendInfoActivity();
                break;
            // A tap on the page background toggles status: for example status 0 becomes 1, the
            // player pauses and the play icon appears, and a second tap sets it back to 0 and
            // resumes.
            case R.id.player_parent:
                VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
                if (1 == tcVideoInfo.getPlayerStatus()) {
                    tcVideoInfo.setPlayerStatus(0);
                    if (null != mTXVodPlayer) {
                        mTXVodPlayer.resume();
                        mIvCover.setVisibility(View.GONE);
                        mIvPlay.setVisibility(View.GONE);
                    }
                } else {
                    tcVideoInfo.setPlayerStatus(1);
                    if (null != mTXVodPlayer) {
                        mTXVodPlayer.pause();
                        mIvCover.setVisibility(View.GONE);
                        mIvPlay.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_video_like_count:
                videoPraise();
                break;
            case R.id.tv_video_comment_count:
                showCommentWindow();
                break;
            case R.id.tv_video_share:
                showShareWindow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video view is resumed first. Then the player is resumed and its item reset to status
        // 0, so a video the user had paused plays again on return.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }

        if (null != mTXVodPlayer) {
            mTXVodPlayer.resume();
            VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
            if (tcVideoInfo != null) {
                tcVideoInfo.setPlayerStatus(0);
            }
            mIvPlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //防止切到后台时继续播放
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (null != mTXVodPlayer) {
            mTXVodPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases in this order: the bound video view, every page's player through the adapter,
        // the current reference (one of those players), and finally the phone listener.
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }

        // 释放所有页面的播放器
        if (mPagerAdapter != null) {
            mPagerAdapter.onDestroy();
        }
        stopPlay(true);
        mTXVodPlayer = null;
        TelephonyUtil.getInstance().uninitPhoneListener();
    }

    /**
     * With clearLastFrame true, the last decoded frame is also cleared from the view.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    /**
     * Creates one page per list item and keeps a PlayerInfo for each live page. Each PlayerInfo
     * links the page position to its player and to its like, collect and comment views, so the
     * activity can redraw a visible page and match player events to pages.
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds entries only for pages that exist now: instantiatePlayerInfo adds them, and
         * destroyPlayerInfo and onDestroy remove them.
         */
        ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();
        private View.OnClickListener listener;

        public MyPagerAdapter(View.OnClickListener listener) {
            super();
            this.listener = listener;
        }

        /**
         * Does nothing when the page at this position is not instantiated; the list item has
         * already been updated by the caller, so a page built later shows the new state.
         */
        public void notifyPraise(int position) {
            PlayerInfo playerInfo = null;
            if ((playerInfo = findPlayerInfo(position)) == null) return;
            VideoInfo videoInfo = mTCVideoInfoList.get(position);
            if("1".equals(videoInfo.getIsPraise())){
                playerInfo.playPraiseView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tc_video_play_like_yes, 0, 0);
            }else{
                playerInfo.playPraiseView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tc_video_play_like, 0, 0);
            }
            playerInfo.playPraiseView.setText(videoInfo.getPraiseNum());
        }

        /**
         * Same pattern as notifyPraise, switching between the collected and uncollected icon based
         * on isCollect being "1".
         */
        public void notifyCollect(int position) {
            PlayerInfo playerInfo = null;
            if ((playerInfo = findPlayerInfo(position)) == null) return;
            VideoInfo videoInfo = mTCVideoInfoList.get(position);
            playerInfo.playCollectView.setImageResource("1".equals(videoInfo.getIsCollect()) ? R.drawable.tc_video_collected : R.drawable.tc_video_collect);
        }

        /**
         * Writes the current comment count string onto the live page, if there is one.
         */
        public void notifyCommentNum(int position) {
            PlayerInfo playerInfo = null;
            if ((playerInfo = findPlayerInfo(position)) == null) return;
            VideoInfo videoInfo = mTCVideoInfoList.get(position);
            playerInfo.playCommentView.setText(videoInfo.getCommentNum());
        }

        /**
         * 初始化一个视频播放器
         * @param pos 视频位置
         * @return 实例化的 PlayerInfo 对象
         */
        protected PlayerInfo instantiatePlayerInfo(int pos) {
            // Each player uses portrait rotation, keeps the aspect ratio, reports to the activity,
            // and caches under the app's external files folder in "txcache" when that folder
            // exists, keeping at most five cached items. Autoplay is off, so startPlay only loads
            // the video until something calls resume.
            HHSoftLogUtils.i(TAG, "instantiatePlayerInfo " + pos);
            // 实例化一个播放器
            PlayerInfo playerInfo = new PlayerInfo();
            //创建player对象
            TXVodPlayer vodPlayer = new TXVodPlayer(TVideoPlayerActivity.this);
            vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            vodPlayer.setVodListener(TVideoPlayerActivity.this);

            TXVodPlayConfig config = new TXVodPlayConfig();
            //设置播放 cache 设置
            File sdcardDir = getExternalFilesDir(null);
            if (sdcardDir != null) {
                config.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/txcache");
            }
            config.setMaxCacheItems(5);
            vodPlayer.setConfig(config);
            vodPlayer.setAutoPlay(false);
            playerInfo.playURL = mTCVideoInfoList.get(pos).getVideoUrl();
            playerInfo.vodPlayer = vodPlayer;
            playerInfo.pos = pos;
            //playerInfo 加入到队列中
            playerInfoList.add(playerInfo);
            return playerInfo;
        }

        /**
         * 释放视频 player
         * @param position 视频位置
         */
        protected void destroyPlayerInfo(int position) {
            PlayerInfo playerInfo = null;
            // Loops until no entry for this position remains, so duplicate entries for one
            // position are all stopped and removed.
            while ((playerInfo = findPlayerInfo(position)) != null) {
                playerInfo.vodPlayer.stopPlay(true);
                playerInfoList.remove(playerInfo);
                TXCLog.d(TAG, "destroyPlayerInfo " + position);
            }
        }

        /**
         * 根据 position 查找视频对应的 PlayerInfo
         * @param position 视频所在ViewPager中的位置
         * @return 对应的 PlayerInfo，找不到时返回 null
         */
        public PlayerInfo findPlayerInfo(int position) {
            // Linear search that returns the first entry with a matching position, or null.
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.pos == position) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Matches by player identity; onPlayEvent uses it to find which page an event belongs to.
         */
        public PlayerInfo findPlayerInfo(TXVodPlayer player) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.vodPlayer == player) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Stops every player, clearing the last frame, then empties the list so later lookups
         * return null.
         */
        public void onDestroy() {
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.vodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        @Override
        public int getCount() {
            return mTCVideoInfoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            VideoInfo tcLiveInfo = mTCVideoInfoList.get(position);
            TXCLog.i(TAG, "MyPagerAdapter instantiateItem, position = " + position + "==" + tcLiveInfo.getVideoUrl());
            // The page's root view gets its list position as its id.
            int viewId = position;

            //新建视频页面
            View viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content, null);
            viewItem.setId(viewId);

            FrameLayout contentView = (FrameLayout) viewItem.findViewById(R.id.player_parent);
            contentView.setOnClickListener(listener);
            //设置封面图
            ImageView bgImg = (ImageView) viewItem.findViewById(R.id.player_iv_cover);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, tcLiveInfo.getVideoCoverImg(), bgImg);
            ImageView ivPlayImg = (ImageView) viewItem.findViewById(R.id.player_iv_play);
            // A page rebuilt for an item the user had paused shows the play icon again.
            if (1 == tcLiveInfo.getPlayerStatus()) {
                ivPlayImg.setVisibility(View.VISIBLE);
            } else {
                ivPlayImg.setVisibility(View.GONE);
            }
            FlexboxLayout flexboxLayout = viewItem.findViewById(R.id.layout_video_type);
            flexboxLayout.removeAllViews();
            List<VideoTypeInfo> videoTypeList = tcLiveInfo.getTypeNameList();
            // Hides the chip row for a null or empty type list. Otherwise at most the first two
            // types are shown: three types give two chips tagged "type_0" and "type_1", the first
            // with the bg1 shape and the second with bg2.
            if (null == videoTypeList || 0 >= videoTypeList.size()) {
                flexboxLayout.setVisibility(View.GONE);
            } else {
                List<VideoTypeInfo> tcVideoTypeInfoList = new ArrayList<>();
                if (2 < videoTypeList.size()) {
                    tcVideoTypeInfoList.addAll(videoTypeList.subList(0, 2));
                } else {
                    tcVideoTypeInfoList.addAll(videoTypeList);
                }
                // The same 5 dp value serves as the chip's inner padding and its right margin.
                int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
                flexboxLayout.setVisibility(View.VISIBLE);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, padding, 0);
                for (int i = 0; i < tcVideoTypeInfoList.size(); i++) {
                    TextView textView = new TextView(getPageContext());
                    textView.setTextSize(11);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(tcVideoTypeInfoList.get(i).getVideoTypeName());
                    textView.setTag("type_" + i);
                    textView.setOnClickListener(listener);
                    if (0 == i) {
                        textView.setBackgroundResource(R.drawable.video_shape_type_bg1);
                    } else {
                        textView.setBackgroundResource(R.drawable.video_shape_type_bg2);
                    }
                    flexboxLayout.addView(textView, layoutParams);
                }
            }
            TextView videoAddressView = (TextView) viewItem.findViewById(R.id.tv_video_address);
            String cityName = tcLiveInfo.getCityName();
            // The location label is hidden when the city name is null or empty.
            if (TextUtils.isEmpty(cityName)) {
                videoAddressView.setVisibility(View.GONE);
            } else {
                videoAddressView.setVisibility(View.VISIBLE);
                videoAddressView.setText(cityName);
            }
            TextView videoNameView = (TextView) viewItem.findViewById(R.id.tv_video_name);
            videoNameView.setText(tcLiveInfo.getNickName());
            TextView videoCourseView = viewItem.findViewById(R.id.tv_video_course);
            // The course button is shown only when getEvince equals "1".
            videoCourseView.setVisibility("1".equals(tcLiveInfo.getEvince()) ? View.VISIBLE : View.GONE);
            videoCourseView.setOnClickListener(listener);
            TextView videoTimeView = (TextView) viewItem.findViewById(R.id.tv_video_time);
            videoTimeView.setText(tcLiveInfo.getAddTime());
            TextView videoDescView = (TextView) viewItem.findViewById(R.id.tv_video_desc);
            videoDescView.setText(tcLiveInfo.getVideoTitle());
            ImageView headImgView = (ImageView) viewItem.findViewById(R.id.iv_video_head);
            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, tcLiveInfo.getHeadImg(), headImgView);
            headImgView.setOnClickListener(listener);
            ImageView followView = (ImageView) viewItem.findViewById(R.id.iv_video_follow);
            // The follow button is shown, and clickable, for any isFollow other than "0" or "3",
            // including null; when hidden its listener is removed.
            if(!"0".equals(tcLiveInfo.getIsFollow()) && !"3".equals(tcLiveInfo.getIsFollow())){
                followView.setVisibility(View.VISIBLE);
                followView.setOnClickListener(listener);
            }else{
                followView.setVisibility(View.GONE);
                followView.setOnClickListener(null);
            }
            //点赞
            TextView playPraiseView = (TextView) viewItem.findViewById(R.id.tv_video_like_count);
            // A filled like icon marks isPraise "1"; any other value shows the empty icon.
            if("1".equals(tcLiveInfo.getIsPraise())){
                playPraiseView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tc_video_play_like_yes, 0, 0);
            }else{
                playPraiseView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tc_video_play_like, 0, 0);
            }
            playPraiseView.setText(tcLiveInfo.getPraiseNum());
            playPraiseView.setOnClickListener(listener);
            //评论
            TextView playCommentView = (TextView) viewItem.findViewById(R.id.tv_video_comment_count);
            playCommentView.setText(tcLiveInfo.getCommentNum());
            playCommentView.setOnClickListener(listener);
            //分享
            TextView playShareView = (TextView) viewItem.findViewById(R.id.tv_video_share);
            playShareView.setOnClickListener(listener);
            //收藏
            ImageView playCollectView = (ImageView) viewItem.findViewById(R.id.iv_video_collect);
            if ("1".equals(tcLiveInfo.getIsCollect())) {
                playCollectView.setImageResource(R.drawable.tc_video_collected);
            } else {
                playCollectView.setImageResource(R.drawable.tc_video_collect);
            }
            playCollectView.setOnClickListener(listener);

            // Records the press point and, on release, treats the gesture as horizontal when |dx|
            // ≥ |dy|. For example a press at (100, 300) released at (180, 320) gives dx 80 and dy
            // 20, which is over 50 px to the right, so the screen closes; the same distance to the
            // left opens the author's page. Returning false lets the view keep handling the event,
            // so a plain tap still reaches onClick.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                //记录可以判断按下与抬起的位置
                private float mPosX = 0;
                private float mPosY = 0;
                private float mCurPosX = 0;
                private float mCurPosY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    Log.i(TAG,"onTouch==");
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            mPosX = event.getX();
                            mPosY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mCurPosX = event.getX();
                            mCurPosY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            mCurPosX = event.getX();
                            mCurPosY = event.getY();
                            float dis_dy = mCurPosY - mPosY;
                            float dis_dx = mCurPosX - mPosX;
                            // 横向滑动：右滑关闭页面，左滑进入用户主页
                            if (Math.abs(dis_dy) <= Math.abs(dis_dx)){
                                if (dis_dx>0&&Math.abs(dis_dx)>50){
                                    TVideoPlayerActivity.this.finish();
                                }else if(dis_dx<0&&Math.abs(dis_dx)>50){
                                    jumpToUserFriendInfoActivity();
                                }
                            }
                            break;
                    }
                    return false;
                }

            });

            TXCloudVideoView videoContainer = (TXCloudVideoView) viewItem.findViewById(R.id.player_cloud_view);
            // The player is created per page and bound to that page's video view before startPlay;
            // with autoplay off it only loads, and PLAY_EVT_VOD_PLAY_PREPARED resumes it only if
            // it is the current player by then.
            PlayerInfo playerInfo = instantiatePlayerInfo(position);
            playerInfo.playPraiseView = playPraiseView;
            playerInfo.playCollectView = playCollectView;
            playerInfo.playCommentView = playCommentView;
            playerInfo.playerView = videoContainer;
            playerInfo.vodPlayer.setPlayerView(playerInfo.playerView);
            playerInfo.vodPlayer.startPlay(playerInfo.playURL);
            container.addView(viewItem);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Stops and removes this page's player before removing its view, so pages outside the
            // offscreen range do not keep their players.
            TXCLog.i(TAG, "MyPagerAdapter destroyItem, position = " + position);
            destroyPlayerInfo(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The object returned by instantiateItem is the page's root view itself.
            return view == o;
        }

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            // Keeps the aspect ratio when the width (PARAM1) is at least the height (PARAM2), and
            // fills the screen otherwise; for example 720 × 1280 fills the screen.
            if (param.getInt(TXLiveConstants.EVT_PARAM1) >= param.getInt(TXLiveConstants.EVT_PARAM2)) {
                player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            } else {
                player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // On end, restartPlay resumes mTXVodPlayer, which is the current page's player rather
            // than necessarily the one that sent the event.
            restartPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // Marks the sending player as started; only for the current player is the cover
            // hidden, success reported and a play counted through addVideoPlayTimes.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                playerInfo.isBegin = true;
            }

            //视频启播
            if (mTXVodPlayer == player) {
                mIvCover.setVisibility(View.GONE);
                LogReport.getInstance().reportVodPlaySucc(event);
                addVideoPlayTimes();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Only the current page's player is resumed once loaded, so neighbouring pages finish
            // loading and stay paused.
            if (mTXVodPlayer == player) {
                mTXVodPlayer.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // The cover is hidden only if this player has already delivered its first key frame.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null && playerInfo.isBegin) {
                mIvCover.setVisibility(View.GONE);
            }
            VideoInfo tcVideoInfo = mTCVideoInfoList.get(mCurrentPosition);
            if (tcVideoInfo != null) {
                // The seek bar range comes from the current item's duration in seconds minus one,
                // turned into milliseconds: "15" gives a maximum of 14000 and a duration label for
                // 15000 ms. A missing or non-numeric duration uses 0.
                mProgressSeekBar.setMax((TurnsUtils.getInt(tcVideoInfo.getVideoTime(), 0) - 1) * 1000);
                mProgressSeekBar.setProgress(0);
                mProgressSeekBar.setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 13), 0, 0);
                String duration = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(tcVideoInfo.getVideoTime(), 0) * 1000, "mm:ss");
                mDurationView.setText(duration);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (!mIsDragging && mTXVodPlayer != null) {
                mProgressSeekBar.setVisibility(View.VISIBLE);
                // Reads the current player's time in seconds, so 3.4567 s sets a progress of 3457;
                // this is skipped during a drag so the user's thumb position is not overwritten.
                int progress = Math.round(mTXVodPlayer.getCurrentPlaybackTime() * 1000);
                mProgressSeekBar.setProgress(progress);
            }
        } else if (event < 0) {
            // Negative event codes are failures: only the current player's failures are reported,
            // but a toast with the code appears for any page.
            if (mTXVodPlayer == player) {
                LogReport.getInstance().reportVodPlayFail(event);
            }
            ToastUtil.toastShortMessage("event:" + event);
        }
    }
    
    /**
     * Returns null when no watcher is registered under mark, which onCreate treats as nothing to
     * show.
     */
    private List<VideoInfo> getVideoListData() {
        IHandleDataWatcher dataWatcher = getDataWatcher();
        if(dataWatcher != null){
            return dataWatcher.getVideoList();
        }
        return null;
    }

    /**
     * Notifies the source list behind the watcher, not this pager, so changes to shared items can
     * be redrawn there.
     */
    private void notifyDataSetChanged(){
        IHandleDataWatcher dataWatcher = getDataWatcher();
        if(dataWatcher != null){
            dataWatcher.notifyDataSetChanged();
        }
    }

    private void loadNextPageData(){
        IHandleDataWatcher dataWatcher = getDataWatcher();
        if(dataWatcher != null){
            dataWatcher.loadNextPageData(object ->
                    mVerticalViewPager.getAdapter().notifyDataSetChanged());
        }
    }

    /**
     * Looks the watcher up by mark on every call instead of caching it; each caller checks the
     * result for null.
     */
    private IHandleDataWatcher getDataWatcher(){
        return VideoDataManagerKit.getInstance().getDataWatcher(mark);
    }
}
