/*
 * Shows a full-screen transparent popup that hosts a report fragment found in the given
 * FragmentManager. bindVideoData and bindLiveData make the fragment load report types for a video
 * (type 0) or a live session (type 1). When the fragment's callback fires, the window is
 * dismissed.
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
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoReportFragment;

/**
 * 视频直播 举报
 */
public class VideoReportPopupWindow extends PopupWindow {
    private TCVideoReportFragment fragment;
    private Context context;

    public VideoReportPopupWindow(Context context, FragmentManager fragmentManager) {
        super();
        this.context = context;
        View menuView = View.inflate(context, R.layout.video_window_report, null);
        fragment = (TCVideoReportFragment) fragmentManager.findFragmentById(R.id.fragment_video_report);

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 绑定数据,视频
     *
     * @param videoID
     */
    public void bindVideoData(String videoID) {
        // Type 0 selects video reporting; the callback's value is ignored and only closes the
        // popup.
        fragment.loadReportTypeData(0, videoID, value -> dismiss());
    }

    /**
     * 绑定数据，直播
     *
     * @param liveID
     */
    public void bindLiveData(String liveID) {
        // Type 1 selects live reporting, with the same close-on-callback behaviour as for videos.
        fragment.loadReportTypeData(1, liveID, value -> dismiss());
    }
}
