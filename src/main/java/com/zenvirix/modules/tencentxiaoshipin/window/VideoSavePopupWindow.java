/*
 * Downloads a video and, using TXVideoEditer, burns a watermark into its bottom-right corner; the
 * watermark is the popup's own logo-and-account layout. The result is written to a save path and
 * registered with the album. saveVideo derives the paths and either reports an already saved copy
 * or starts the download with on-screen progress; when the download completes, videoEdit generates
 * the watermarked copy. Dismissing the popup disposes the download subscription and cancels any
 * running edit, so closing the window stops both stages.
 */
package com.zenvirix.modules.tencentxiaoshipin.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenvirix.datamanager.BaseDataManager;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftDownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import io.reactivex.disposables.Disposable;

/**
 * @Description 视频保存
 */
public class VideoSavePopupWindow extends PopupWindow {
	private Context context;

	private FrameLayout downloadLayout;
	private TextView progressTextView;
	private ProgressBar progressBar;
	private LinearLayout waterLayout;
	private ImageView logoImageView;
	private TextView accountTextView;
	/**
	 * Handle of the running download, set when the subscription starts and disposed when the popup
	 * is dismissed.
	 */
	private Disposable disposable;
	/**
	 * Non-null only while a watermark job exists; videoEdit uses it as a guard, and dismissal
	 * clears it.
	 */
	private TXVideoEditer editer;

	public VideoSavePopupWindow(Context context) {
		super();
		this.context = context;
		View menuView = View.inflate(context, R.layout.video_window_save, null);
		downloadLayout = (FrameLayout) menuView.findViewById(R.id.fl_download);
		progressBar = (ProgressBar) menuView.findViewById(R.id.progressbar);
		progressTextView = (TextView) menuView.findViewById(R.id.tv_progress);
		waterLayout = (LinearLayout) menuView.findViewById(R.id.ll_water);
		logoImageView = (ImageView) menuView.findViewById(R.id.iv_water_logo);
		accountTextView = (TextView) menuView.findViewById(R.id.tv_water_account);
		ImageView closeImageView = (ImageView) menuView.findViewById(R.id.iv_close);
		closeImageView.setOnClickListener(v -> dismiss());

		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
		setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Clearing the generate listener after cancel keeps a late completion from touching this
		// popup after it is gone.
		setOnDismissListener(() -> {
			if (null != disposable) {
				if (!disposable.isDisposed()) {
					disposable.dispose();
				}
			}
			if (null != editer) {
				editer.cancel();
				editer.setVideoGenerateListener(null);
				editer = null;
			}
		});
	}

	/**
	 * size is divided by 1024 and labelled MB with one decimal, e.g. "5120" gives 5.0 and
	 * "5.0MB/"; unparseable input counts as 0. back also receives the download Disposable so the
	 * caller can cancel.
	 */
	public void saveVideo(String url, final String size, String account, int width, int height, HHSoftCallBack back) {
		accountTextView.setText(String.format(context.getString(R.string.video_water_account_format), account));
		// With an empty URL, the download area is hidden and nothing is fetched.
		if (TextUtils.isEmpty(url)) {
			downloadLayout.setVisibility(View.GONE);
		} else {
			downloadLayout.setVisibility(View.VISIBLE);
			// The file name is everything after the last "/", e.g. ".../v/b.mp4" gives "b.mp4";
			// the raw path and the watermarked path are both derived from it.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			final String filePath = ImageUtils.createVideoFilePath(fileName);
			final String filePathForWater = ImageUtils.createVideoSaveFilePath(fileName);
			// Only the watermarked file is checked, so a video saved earlier just closes the popup
			// and shows the save-path toast.
			if (HHSoftFileUtils.isFileExist(filePathForWater)) {
				fileExist(0);
			} else {
				downloadLayout.setBackgroundResource(0);
				progressBar.setVisibility(View.VISIBLE);
				progressTextView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
				final String sizeStr = TurnsUtils.setDecimalCount(TurnsUtils.getDouble(size, 0D) / 1024, 1) + "MB/";
				progressTextView.setText(sizeStr + "0%");
				progressBar.setProgress(0);
				BaseDataManager.downloadFile(url, filePath, new HHSoftDownloadListener() {
					@Override
					public void onProgress(int progress) {
						// Progress reaches the UI only when context is a TVideoPlayerActivity, and
						// it is capped at 99% because the watermark step still follows.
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
						// The download is done, but the bar stays at 99% until generation finishes
						// and fileExist closes the popup.
						progressTextView.setText(sizeStr + "99%");
						progressBar.setProgress(99);
						videoEdit(0, filePath, filePathForWater, width, height);
					}

					@Override
					public void onError(String msg) {
						Log.i("tcvideo", "onError==");
						// Both paths are removed so a partial file cannot be mistaken later for a
						// finished save.
						HHSoftFileUtils.deleteFile(filePath);
						HHSoftFileUtils.deleteFile(filePathForWater);
					}
				}, d -> {
					disposable = (Disposable) d;
					if (null != back) {
						back.callBack(d);
					}
				});
			}
		}
	}

	/**
	 * Dismissing here also triggers the dismiss listener, which releases the download handle and
	 * the editor.
	 */
	private void fileExist(int type) {
		dismiss();
		HHSoftTipUtils.getInstance().showToast(context, R.string.video_save_path);
	}


	private void videoEdit(final int type, final String filePath, final String savePath, int videoWidth, int videoHeight) {
		// Only one watermark job runs at a time; a second completion while editer is set does
		// nothing.
		if (null != editer) {
			return;
		}
		editer = new TXVideoEditer(context);
		editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
			@Override
			public void onGenerateProgress(float progress) {
				Log.i("tcvideo", "onGenerateProgress==" + progress);
			}

			@Override
			public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
				Log.i("tcvideo", "onGenerateComplete==" + result.retCode + "==" + result.descMsg);
				// Success requires retCode 0 and that exact descMsg. On success the raw download
				// is deleted and the watermarked file is added to the album; otherwise the partial
				// output is deleted and the unwatermarked file is registered instead.
				if ("Generate Complete".equals(result.descMsg) && result.retCode == 0) {
					fileExist(type);
					HHSoftFileUtils.deleteFile(filePath);
					ImageUtils.updateImageForAlbum(HuahanApplication.getMyApplicationContext(), savePath);
				} else {
					HHSoftFileUtils.deleteFile(savePath);
					ImageUtils.updateImageForAlbum(HuahanApplication.getMyApplicationContext(), filePath);
				}
			}
		});
		editer.setVideoPath(filePath);
		// Measuring with UNSPECIFIED gives the layout its natural size, and laying it out at the
		// origin lets the drawing cache yield a bitmap of exactly that size.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		waterLayout.measure(widthSpec, heightSpec);
		int waterWidth = waterLayout.getMeasuredWidth();
		int waterHeight = waterLayout.getMeasuredHeight();
		waterLayout.layout(0, 0, waterWidth, waterHeight);
		waterLayout.buildDrawingCache();
		Bitmap bitmap = waterLayout.getDrawingCache();
		// 水印放在右下角，按视频尺寸换算成比例
		TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
		// Values are fractions of the video size. For example, a 200x80 mark on a 720x1280 video
		// gives x = 1 - 200/720 ≈ 0.722, y = 1 - 80/1280 = 0.9375 and width ≈ 0.278, which puts it
		// flush with the bottom-right corner.
		rect.x = 1 - waterWidth * 1.0f / videoWidth;
		rect.y = 1 - waterHeight * 1.0f / videoHeight;
		rect.width = waterWidth * 1.0f / videoWidth;
		editer.setWaterMark(bitmap, rect);
		// The output goes to savePath, and the outcome arrives in onGenerateComplete above.
		editer.generateVideo(3, savePath);
	}

}
