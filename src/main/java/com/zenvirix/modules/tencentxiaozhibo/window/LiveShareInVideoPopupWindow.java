/*
 * Shows a full-screen popup for a video that another user forwarded: a square cover image, a title
 * naming the video's author, and the name of the user who shared it. The constructor builds the
 * layout, and share() fills it from a VideoInfo and wires up the buttons. Tapping "open" calls
 * getVideoInfo(), which fetches fresh details by video ID and opens TVideoPlayerActivity only when
 * the request succeeds. Tapping the sharer's name opens FriendInfoActivity instead. Both paths
 * dismiss the popup first.
 */
package com.zenvirix.modules.tencentxiaozhibo.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.utils.ResponseUtils;

/**
 * 分享窗口（转发用户的视频）
 */
public class LiveShareInVideoPopupWindow extends PopupWindow {

    private ImageView imageView, closeImageView;
    private TextView titleTextView, shareUserTextView, openTextView;
    private Context context;

    /**
     * 分享窗口（转发用户的视频）
     *
     * @param context 上下文
     */
    public LiveShareInVideoPopupWindow(Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.window_share_in_video, null);
        imageView = (ImageView) root.findViewById(R.id.iv_share_img);
        closeImageView = (ImageView) root.findViewById(R.id.iv_share_close);
        titleTextView = (TextView) root.findViewById(R.id.tv_share_title);
        openTextView = (TextView) root.findViewById(R.id.tv_share_open);
        shareUserTextView = (TextView) root.findViewById(R.id.tv_share_name);
        // The cover is kept square, with its side equal to the screen width minus 120dp. For
        // example, a 1080px screen at density 3 loses 360px, giving a 720×720 image.
        int width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 60 + 60);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width;
        closeImageView.setOnClickListener(v -> dismiss());
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The window fills the screen, so this translucent colour dims everything behind the
        // dialog.
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 响应分享
     * @param shareModel   视频信息
     */
    public void share(VideoInfo shareModel) {
        // share() must run before the popup is shown. Its listeners capture shareModel, so calling
        // it again replaces them with the new video's data.
        HHSoftImageUtils.loadCustomuRoundImage(context, R.drawable.default_img_round_5_2, shareModel.getVideoCoverImg(), imageView,
                new int[]{10, 10, 0, 0});
        titleTextView.setText(String.format(context.getString(R.string.share_video_title_format), shareModel.getNickName()));
        shareUserTextView.setText(String.format(context.getString(R.string.share_name_format), shareModel.getShareNickName()));
        // Only the ID is passed on, so the player gets details reloaded from the server rather
        // than the possibly partial shared model.
        openTextView.setOnClickListener(v -> getVideoInfo(shareModel.getVideoID()));
        shareUserTextView.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, FriendInfoActivity.class);
            // The key "puserID" carries the ID of the user who shared the video, not of the
            // video's author.
            intent.putExtra("puserID", shareModel.getShareUserID());
            context.startActivity(intent);
        });
    }

    /**
     * A blocking progress dialog covers the request, and the popup stays open while it runs.
     */
    private void getVideoInfo(String videoID) {
        String userID = UserInfoUtils.getUserID(context);
        HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        VideoDataManager.videoDetails(userID, videoID, (call, response) -> {
            // The dialog is closed before the result is checked, so it disappears whether the code
            // succeeds or not.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Only a response code of 100 opens the player, with the returned VideoInfo under
            // "model". Any other code keeps the popup open and toasts the server's message.
            if (100 == response.code) {
                dismiss();
                VideoInfo videoInfo = (VideoInfo) response.object;
                Intent videoIntent = new Intent(context, TVideoPlayerActivity.class);
                videoIntent.putExtra("mark", -1);
                videoIntent.putExtra("model", videoInfo);
                context.startActivity(videoIntent);
            } else {
                HHSoftTipUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(context, call));
    }
}
