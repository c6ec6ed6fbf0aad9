/*
 * Shows a full-screen transparent popup that hosts a share fragment found in the given
 * FragmentManager. bindVideoData and bindLiveData pass the video info and callback straight
 * through to the fragment, which does the work.
 */
package com.zenvirix.modules.tencentxiaoshipin.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoShareFragment;

/**
 * 视频直播 分享
 */
public class VideoSharePopupWindow extends PopupWindow {
    private TCVideoShareFragment fragment;
    private Context context;

    public VideoSharePopupWindow(Context context, FragmentManager fragmentManager) {
        super();
        this.context = context;
        View menuView = View.inflate(context, R.layout.video_window_share, null);
        fragment = (TCVideoShareFragment) fragmentManager.findFragmentById(R.id.fragment_video_share);

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        // Unlike the comment and report popups, this window does not take focus.
        setFocusable(false);
        setOutsideTouchable(false);
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void bindVideoData(VideoInfo videoInfo, HHSoftCallBack back) {
        // The callback is handed to the fragment unchanged, so the fragment decides when it fires
        // and with what value.
        fragment.bindVideoData(videoInfo, back);
    }

    public void bindLiveData(HHSoftCallBack back) {
        // Live sharing passes only the callback, with no item data.
        fragment.bindLiveData(back);
    }
}
