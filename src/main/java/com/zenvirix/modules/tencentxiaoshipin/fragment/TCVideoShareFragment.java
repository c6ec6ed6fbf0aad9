/*
 * Shows a share panel for a video or a live stream and reports each button tap as a fixed action
 * key. onCreate strips the top bar, inflates the layout into the base fragment's container and
 * wires one click listener per button. The owner then calls bindVideoData or bindLiveData to
 * supply the callback and hide the buttons that don't apply. Because the views are looked up in
 * onCreate, binding must come after it. Taps made before binding do nothing, since the callback is
 * still null.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.view.View;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;

/**
 *
 * 视频分享面板
 *
 */
public class TCVideoShareFragment extends HHSoftUIBaseFragment {
    /**
     * Set only by the bind methods; every listener checks it for null, so a tap before binding is
     * ignored.
     */
    private HHSoftCallBack callBack;

    private TextView tvWxMoment, tvWxFriend, tvQzone, tvQqFriend, tvReport, tvCollect, tvSave, tvCopyLink,tvCancel;

    @Override
    protected void onCreate() {
        // Clears the base fragment's top view so the panel appears with no title bar.
        topViewManager().topView().removeAllViews();
        initView();
        initListener();
    }

    private void initView() {
        // Inflated with no parent and then added to the base container, so it takes its sizing
        // from that container.
        View renderView = View.inflate(getPageContext(), R.layout.video_window_share_content, null);
        tvWxMoment = (TextView) renderView.findViewById(R.id.tv_share_wechat_moment);
        tvWxFriend = (TextView) renderView.findViewById(R.id.tv_share_wechat_friend);
        tvQzone = (TextView) renderView.findViewById(R.id.tv_share_qzone);
        tvQqFriend = (TextView) renderView.findViewById(R.id.tv_share_qq_friend);
        tvReport = (TextView) renderView.findViewById(R.id.tv_share_report);
        tvCollect = (TextView) renderView.findViewById(R.id.tv_share_collect);
        tvSave = (TextView) renderView.findViewById(R.id.tv_share_save);
        tvCopyLink = (TextView) renderView.findViewById(R.id.tv_share_copy_link);
        tvCancel = (TextView) renderView.findViewById(R.id.tv_share_cancel);
        containerView().addView(renderView);
    }
    private void initListener() {
        // Each button sends its own constant string, and the receiver tells the actions apart only
        // by these keys, so changing a key breaks the caller.
        tvWxMoment.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("wx_dynamic");
            }
        });
        tvWxFriend.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("wx_friend");
            }
        });
        tvQzone.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("qzone");
            }
        });
        tvQqFriend.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("qq_friend");
            }
        });
        tvReport.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("report");
            }
        });
        tvCollect.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("collect");
            }
        });
        tvSave.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("save");
            }
        });
        tvCopyLink.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("copy_link");
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack("cancel");
            }
        });
    }
    /**
     * For a video, copy link is hidden and the collect icon shows the current state: only the
     * string "1" picks the collected icon, and any other value, including null, picks the plain
     * one.
     */
    public void bindVideoData(VideoInfo videoInfo,HHSoftCallBack callBack) {
        this.callBack = callBack;

        tvCopyLink.setVisibility(View.GONE);
        tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, "1".equals(videoInfo.getIsCollect())? R.drawable.video_icon_share_collected:R.drawable.video_icon_share_collect, 0, 0);
    }
    /**
     * For a live stream, collect, save and copy link are hidden, which leaves the share targets,
     * report and cancel.
     */
    public void bindLiveData(HHSoftCallBack callBack) {
        this.callBack = callBack;

        tvCollect.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        tvCopyLink.setVisibility(View.GONE);
    }
}
