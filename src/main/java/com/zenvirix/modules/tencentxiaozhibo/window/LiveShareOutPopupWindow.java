/*
 * Shows a full-screen share dialog that can also prepare a watermarked copy of a video for QQ or
 * WeChat. shareVideo() decides between reusing an existing watermarked file and downloading the
 * original. After the download it calls videoEdit(), which burns an account watermark into a new
 * file. fileExist() turns the download area into a button that opens the chosen app. share() sets
 * up the main button, which copies the share text to the clipboard. Dismissing the popup disposes
 * the download subscription and cancels any running edit, so both fields are reset for reuse.
 */
package com.zenvirix.modules.tencentxiaozhibo.window;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.HuahanApplication;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.datamanager.BaseDataManager;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftDownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import io.reactivex.disposables.Disposable;

/**
 * 分享窗口（分享自己的直播）
 */
public class LiveShareOutPopupWindow extends PopupWindow {

    private TextView contentTextView, sureTextView;
    private Context context;

    /***** 视频下载相关的控件开始 *****/
    private FrameLayout downloadLayout;
    private TextView progressTextView, accountTextView;
    private ProgressBar progressBar;
    private ImageView logoImageView;
    private LinearLayout waterLayout;
    /**
     * Non-null while a watermark job is running; videoEdit() uses this to refuse a second job.
     */
    private TXVideoEditer editer;
    /**
     * Subscription handle for the download, handed over through the download call's last callback.
     */
    private Disposable disposable;
    /***** 视频下载相关的控件结束 *****/

    public LiveShareOutPopupWindow(Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.window_share_out, null);
        contentTextView = (TextView) root.findViewById(R.id.tv_share_content);
        TextView cancelTextView = (TextView) root.findViewById(R.id.tv_share_cancel);
        sureTextView = (TextView) root.findViewById(R.id.tv_share_sure);
        /***** 视频下载相关的控件开始 *****/
        downloadLayout = root.findViewById(R.id.fl_download);
        progressBar = root.findViewById(R.id.progressbar);
        progressTextView = root.findViewById(R.id.tv_progress);
        waterLayout = root.findViewById(R.id.ll_water);
        logoImageView = root.findViewById(R.id.iv_water_logo);
        accountTextView = root.findViewById(R.id.tv_water_account);
        /***** 视频下载相关的控件结束 *****/
        cancelTextView.setOnClickListener(v -> dismiss());
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This runs on every dismiss, including the one inside the share button, so closing the
        // dialog stops any download or watermark work still in progress.
        setOnDismissListener(() -> {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
            if (null != editer) {
                editer.cancel();
                editer.setVideoGenerateListener(null);
                editer = null;
            }
        });
    }

    /**
     * 点击分享按钮
     *
     * @param shareUrl          分享视频地址
     * @param shareContent      分享内容
     * @param videoSize         视频大小
     * @param videoAccount      视频作者账号
     * @param type              分享类型（1：qq 2：微信）
     * @param callBack          回调
     */
    public void shareVideo(String shareUrl, String shareContent, String videoSize,
                           String videoAccount, int type,
                           int videoWidth, int videoHeight,
                           HHSoftCallBack callBack) {
        Log.i("chen", "shareVideo==" + videoSize + "==" + videoWidth + "==" + videoHeight);
        /***** 视频下载相关的控件开始 *****/
        accountTextView.setText(String.format(context.getString(R.string.video_water_account_format), videoAccount));
        // With no URL, the whole download section is hidden and only the text share remains.
        if (TextUtils.isEmpty(shareUrl)) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            //原始视频文件路径
            String fileName = shareUrl.substring(shareUrl.lastIndexOf("/") + 1);
            String videoPath = ImageUtils.createVideoFilePath(fileName);
            String waterVideoPath = ImageUtils.createVideoWaterFilePath(fileName);
            // An existing watermarked file is reused directly, so the video is not downloaded
            // again.
            if (HHSoftFileUtils.isFileExist(waterVideoPath)) {
                fileExist(type);
            } else {
                // These steps reset the section to its in-progress look, in case fileExist()
                // restyled it earlier.
                downloadLayout.setBackgroundResource(0);
                progressBar.setVisibility(View.VISIBLE);
                progressTextView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                // videoSize is divided by 1024 and labelled MB, with 0 as the fallback passed to
                // getDouble. For example, "2048" gives 2, passed with one decimal place, so the
                // label starts "2.0MB/0%".
                String sizeStr = TurnsUtils.setDecimalCount(TurnsUtils.getDouble(videoSize, 0) / 1024, 1)
                        + "MB/";
                progressTextView.setText(sizeStr + "0%");
                progressBar.setProgress(0);
                BaseDataManager.downloadFile(shareUrl, videoPath, new HHSoftDownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress is drawn only when the context is TVideoPlayerActivity, on that
                        // activity's UI thread. Values above 99 are ignored, because the ready
                        // state is shown by fileExist() instead of 100%.
                        if (context instanceof TVideoPlayerActivity) {
                            ((TVideoPlayerActivity) context).runOnUiThread(() -> {
                                if (progress <= 99) {
                                    progressTextView.setText(sizeStr + progress + "%");
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The label stays at 99% while the watermark is generated.
                        progressTextView.setText(sizeStr + "99%");
                        progressBar.setProgress(99);
                        videoEdit(type, videoPath, waterVideoPath, videoWidth, videoHeight);
                    }

                    @Override
                    public void onError(String message) {
                        Log.i("chen", "onError==");
                        // Both files are deleted, so the next call finds no watermarked copy and
                        // downloads again.
                        HHSoftFileUtils.deleteFile(videoPath);
                        HHSoftFileUtils.deleteFile(waterVideoPath);
                    }
                }, object -> {
                    // The handle is stored for the dismiss listener and also passed to the
                    // caller's callBack, if one was given.
                    disposable = (Disposable) object;
                    if (null != callBack) {
                        callBack.callBack(disposable);
                    }
                });
            }
        }
        /***** 视频下载相关的控件结束 *****/
        share(shareContent, type);
    }
    /**
     * Switches the download area to a yellow ready button. Type 1 targets QQ and any other value
     * targets WeChat, the same rule share() uses.
     */
    private void fileExist(int type) {
        downloadLayout.setBackgroundResource(R.drawable.shape_bg_yellow_3);
        progressBar.setVisibility(View.GONE);
        progressTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        if (1 == type) {
            progressTextView.setText(R.string.video_share_to_qq);
        } else {
            progressTextView.setText(R.string.video_share_to_wechat);
        }
        downloadLayout.setOnClickListener(v -> {
            if (1 == type) {
                SystemUtils.jumpToQQApp(context);
            } else {
                SystemUtils.jumpToWeChatApp(context);
            }
        });
    }
    /**
     * 响应分享
     *
     * @param content   分享内容
     */
    public void share(String content, int type) {
        contentTextView.setText(content);
        if (1 == type) {
            sureTextView.setText(R.string.live_share_type_qq);
        } else {
            sureTextView.setText(R.string.live_share_type_wechat);
        }
        // Dismissing first also triggers the dismiss listener's cleanup. The content is then put
        // on the clipboard as plain text before the target app is launched.
        sureTextView.setOnClickListener(v -> {
            dismiss();
            //分享到剪切板
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content);
            clipboardManager.setPrimaryClip(clip);
            if (1 == type) {
                SystemUtils.jumpToQQApp(context);
            } else {
                SystemUtils.jumpToWeChatApp(context);
            }
        });
    }


    /**
     * 视频编辑
     *
     * @param shareType 分享类型（1：qq 2：微信）
     * @param videoPath 原始视频路径
     * @param waterPath 带水印的视频路径
     */
    private void videoEdit(int shareType, String videoPath, String waterPath,
                           int videoWidth, int videoHeight) {
        // Returns at once if a job already exists, so overlapping completions cannot start a
        // second editor.
        if (null != editer) {
            return;
        }
        editer = new TXVideoEditer(context);
        editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                Log.i("chen", "onGenerateProgress==" + progress);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                Log.i("chen", "onGenerateComplete==" + result.retCode + "==" + result.descMsg);
                // Success requires both retCode 0 and descMsg equal to "Generate Complete". On
                // success the original is deleted and the watermarked file is added to the album.
                // On failure the partial output is deleted and the original is registered instead.
                if ("Generate Complete".equals(result.descMsg)
                        && result.retCode == 0) {
                    fileExist(shareType);
                    //删除原始视频
                    HHSoftFileUtils.deleteFile(videoPath);
                    //更新相册
                    ImageUtils.updateImageForAlbum(HuahanApplication.getMyApplicationContext(), waterPath);
                } else {
                    //删除错误视频
                    HHSoftFileUtils.deleteFile(waterPath);
                    //更新相册
                    ImageUtils.updateImageForAlbum(HuahanApplication.getMyApplicationContext(), videoPath);
                }
            }
        });
        editer.setVideoPath(videoPath);
        //水印处理开始
        waterLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int logoWidth = waterLayout.getMeasuredWidth();
        int logoHeight = waterLayout.getMeasuredHeight();
        waterLayout.layout(0, 0, logoWidth, logoHeight);
        waterLayout.buildDrawingCache();
        Bitmap watermarkBitmap = waterLayout.getDrawingCache();
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        // The rect is in fractions of the video size, which puts the logo in the bottom-right
        // corner. For example, a 200×60 logo on a 720×1280 video gives x ≈ 1 − 0.278 = 0.722, y ≈
        // 1 − 0.047 = 0.953 and width ≈ 0.278.
        txRect.x = 1 - (logoWidth * 1.0f / videoWidth);
        txRect.y = 1 - (logoHeight * 1.0f / videoHeight);
        txRect.width = logoWidth * 1.0f / videoWidth;
        editer.setWaterMark(watermarkBitmap, txRect);
        //水印处理结束
        editer.generateVideo(3, waterPath);
    }
}
