/*
 * Lets the user create a clock-in from a name and one cover picture. Tapping the cover opens a
 * single-image picker whose result sets imagePath in onActivityResult. Tapping release validates
 * both fields, uploads the local image, and only after a successful upload sends the clock-in with
 * the returned URL, so imagePath and imageUrl carry state across these callbacks. On success it
 * stores the clock status and finishes with RESULT_OK.
 */
package com.quataren.xiangtu.activity.circle;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

public class ClockInAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private EditText nameEditText;
	private ImageView coverImageView;
	private TextView releaseTextView;

	/**
	 * Local path of the picked cover; it is null until the picker returns, and while it is null
	 * checkParam stops with a toast.
	 */
	private String imagePath;
	/**
	 * Remote URL set by a successful upload and read by release(); it holds nothing useful before
	 * the upload succeeds.
	 */
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.clock_in);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				topViewManager().titleTextView().getText().toString());
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		initView();
		initListener();
	}

	private void initView(){
		View view = View.inflate(getPageContext(), R.layout.clock_in_activity_add, null);
		nameEditText = view.findViewById(R.id.et_add_clock_in_name);
		coverImageView = view.findViewById(R.id.iv_add_clock_in_cover);
		// The cover fills the screen width minus 30dp and keeps a 5:3 shape: on a 1080px screen
		// where 30dp is 90px, width is 990 and height is 990*3/5 = 594, since the multiply runs
		// before the integer division.
		int width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width * 3 / 5);
		coverImageView.setLayoutParams(params);
		releaseTextView = view.findViewById(R.id.tv_add_clock_in_release);
		containerView().addView(view);
	}

	private void initListener() {
		coverImageView.setOnClickListener(this);
		releaseTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_add_clock_in_cover) {
			// 单选一张封面图片
			ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(),1, true);
		}else if (id == R.id.tv_add_clock_in_release) {
			checkParam();
		}
	}

	private void checkParam() {
		// The name is trimmed, so input made only of spaces counts as empty and is rejected.
		String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.clock_in_please_input_name);
			return;
		}
		if (TextUtils.isEmpty(imagePath)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.clock_in_please_choose_cover);
			return;
		}
		// The dialog stays open across both network calls; the non-100 upload branch and
		// release()'s response callback dismiss it.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		uploadImage();
	}

	/** 上传图片 */
	private void uploadImage(){
		addRequestCallToMap("userUploadImgmultiplesheets", AppDataManager.uploadImgSingle("15",imagePath,
				(call, response) -> {
					// Only code 100 counts as success, and the first GalleryInfo in the returned
					// list is taken as the single uploaded image.
					if (100 == response.code) {
						// On success the uploaded URL is kept apart from imagePath, so a later
						// retry uploads the local file again.
						imageUrl = ((List<GalleryInfo>)response.object).get(0).getBigImgUrl();
						release();
					} else {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, error) -> {
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}

	/** 发布打卡 */
	private void release() {
		// The name is read and trimmed again from the field instead of being passed from
		// checkParam, so it reflects the field's text when release runs.
		addRequestCallToMap("addClockIn", CircleDataManager.addClockIn(UserInfoUtils.getUserID(getPageContext()),
				nameEditText.getText().toString().trim(), imageUrl,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// Stores "0" as the clock status, which ClockInListActivity reads in
						// onResume to turn its add button into a toast.
						UserInfoUtils.saveIsClock(getPageContext(), "0");//保存打卡状态
						setResult(RESULT_OK);
						finish();
					}
				}, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 188：图片选择器返回
		if (resultCode == RESULT_OK && requestCode == 188) {
			if (data == null) {
				return;
			}
			// Only the first picked item is used even if the result holds several; a null or empty
			// list leaves imagePath unchanged.
			List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
			if (images != null && images.size() > 0) {
				imagePath = images.get(0).getPath();
				HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_5_3,
						imagePath, coverImageView);
			}
		}
	}
}
