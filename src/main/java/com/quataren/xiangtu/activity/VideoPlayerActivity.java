/*
 * Full-screen player page that takes a "videoPath" extra, clears the shared top bar and plays the
 * path through SuperPlayerView2. An empty path closes the page at once; otherwise a back button
 * finishes it, a play-state callback toggles a progress dialog, and the lifecycle methods resume
 * and reset the player.
 */
package com.quataren.xiangtu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView2;

/**
 * @Description 视频播放页
 */

public class VideoPlayerActivity extends HHSoftUIBaseActivity {
    private ImageView mIvBack;
    private SuperPlayerView2 mViewSuperPlayer;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base class top bar so the layout's own back button is the only navigation.
        topViewManager().topView().removeAllViews();
        View rootView = View.inflate(getPageContext(), R.layout.activity_video_play, null);
        containerView().addView(rootView);
        mIvBack = getViewByID(rootView, R.id.iv_back);
        mViewSuperPlayer = getViewByID(rootView, R.id.view_player);
        videoPath = getIntent().getStringExtra("videoPath");
        HHSoftLogUtils.i("dev","onCreate=="+videoPath);
        // Stops here when no path was passed, so no listener is set and nothing is played.
        if(TextUtils.isEmpty(videoPath)){
            finish();
            return;
        }
        mIvBack.setOnClickListener(v -> {
            finish();
        });

        mViewSuperPlayer.setPlayerViewPlayStateCallback(new SuperPlayerView2.OnSuperPlayerViewPlayStateCallback() {
            @Override
            public void currentPlayState(int playState) {

                // 3: 加载中
                if(playState == 3){
                    HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                }else{
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                }

            }
        });
        // Only paths starting with "http" are handed to the player; other values leave the view
        // without a model.
        if (videoPath.startsWith("http")) {
            SuperPlayerModel model = new SuperPlayerModel();
            model.url = videoPath;
            mViewSuperPlayer.playWithModel(model);
        }

    }


    @Override
    protected void onResume() {
        if (mViewSuperPlayer != null) {
            mViewSuperPlayer.onResume();
        }
        super.onResume();
    }


    @Override
    protected void onStop() {
        // 页面退到后台时,如果不需要继续播放,请调用 resetPlayer
        if (mViewSuperPlayer != null) {
            // Resetting on stop ends playback when the page leaves the screen instead of pausing
            // it.
            mViewSuperPlayer.resetPlayer();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mViewSuperPlayer != null) {
            mViewSuperPlayer.resetPlayer();
        }
        super.onDestroy();
    }

}
