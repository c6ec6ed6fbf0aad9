/*
 * Collects a complaint about another user: a complaint type picked in
 * FriendComplaintTypeSelectActivity, a typed description and up to five images. Tapping the submit
 * view runs checkArgs, then uploadGallery uploads the chosen images, and only when the upload
 * returns code 100 does complaintFriend post the complaint with the joined image string.
 * complaintTypeID and complaintContent are fields shared by these steps, so checkArgs must run
 * before the upload to fill complaintContent. The progress dialog opened before the upload stays
 * up across both requests.
 */
package com.quataren.xiangtu.activity.group;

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
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.ComplaintTypeInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendComplaintActivity extends HHSoftUIBaseActivity {
	private LinearLayout typeLayout;
	private TextView typeTextView, sureTextView;
	private GalleryUploadImageView uploadImageView;
	private EditText contentEditText;
	/**
	 * Tags the type picker launch so that its result is recognised in onActivityResult.
	 */
	private static final int REQUEST_CODE_FOR_TYPE = 10;
	/**
	 * "0" marks that no type has been chosen yet, and checkArgs rejects it; complaintContent is
	 * filled by checkArgs and read later by complaintFriend.
	 */
	private String complaintTypeID = "0", complaintContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				getString(R.string.complaint_type));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		// initView must come first, because initValue and initListener use the views it looks up.
		initView();
		initValue();
		initListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int rsultCode, Intent data) {
		super.onActivityResult(requestCode, rsultCode, data);
		// A cancelled result is ignored, so the previous type and images are kept.
		if (RESULT_OK == rsultCode) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_TYPE:
					if (data == null) {
						return;
					}
					// The picker returns the tapped ComplaintTypeInfo as the serializable "model"
					// extra, which is set in its itemClickListener.
					ComplaintTypeInfo typeInfo = (ComplaintTypeInfo) data
							.getSerializableExtra("model");
					complaintTypeID = typeInfo.getComplaintTypeID();
					typeTextView.setText(typeInfo.getComplaintTypeName());
					break;
				// picture selector result
				case 188:
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					List<String> imageList = new ArrayList<>();
					for (int i = 0; i < selectList.size(); i++) {
						// Each image uses its compressed path when the selector compressed it, and
						// its original path otherwise.
						imageList.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
					}
					// The new paths are added to the images already chosen.
					uploadImageView.addItems(imageList);
					break;
			}
		}
	}

	/** 检测参数 */
	private boolean checkArgs() {
		if ("0".equals(complaintTypeID)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.complaint_type_select);
			return false;
		}
		// The trimmed text is kept in the field for complaintFriend, so text made only of
		// whitespace counts as empty.
		complaintContent = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(complaintContent)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.complaint_desc_input);
			return false;
		}
		// At least one image is required before anything is uploaded.
		if (uploadImageView.getChooseImageSize() == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.complaint_picture_select);
			return false;
		}
		return true;
	}
	private void uploadGallery() {
		// The dialog cannot be cancelled, and it is dismissed either in complaintFriend's response
		// or when the upload returns a code other than 100.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("uploadImgSingle", AppDataManager.uploadImgMultiple("8", uploadImageView.getChooseImageList(), (call, response) -> {
				// Only code 100 goes on to the complaint post, with the uploaded GalleryInfo list
				// turned into one string by getFeedBackUploadImageString.
				if (100 == response.code) {
					List<GalleryInfo> imgList = (List<GalleryInfo>) response.object;
					complaintFriend(GalleryInfo.getFeedBackUploadImageString(imgList));
				} else {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
				}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
	/** 提交投诉 */
	private void complaintFriend(String imgUrls) {
		// Sends the current user's ID, the target ID from the "puserID" extra, and the type and
		// content stored by checkArgs.
		addRequestCallToMap("complaintFriend",GroupDataManager.complaintFriend(UserInfoUtils.getUserID(getPageContext()),
				getIntent().getStringExtra("puserID"), complaintTypeID, complaintContent, imgUrls, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// The server message is shown for every code, but the page closes only on code
					// 100.
					if (100 == response.code) {
						finish();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}


	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.group_activity_friend_complaint, null);
		typeLayout = (LinearLayout) getViewByID(view, R.id.ll_complaint_type);
		typeTextView = (TextView) getViewByID(view, R.id.tv_complaint_type);
		contentEditText = (EditText) getViewByID(view, R.id.et_complaint_content);
		uploadImageView = (GalleryUploadImageView) getViewByID(view,
				R.id.image_complaint);
		sureTextView = (TextView) getViewByID(view, R.id.tv_complaint_sure);
		// The inflated form is placed inside the base activity's container.
		containerView().addView(view);
	}

	private void initValue() {
		// Allows at most five images spread over the screen width minus 30dp; for example, a
		// 1080px screen at density 3 gives 1080 - 90 = 990px.
		GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(
				getPageContext())
				.maxCount(5)
				.paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
				.totalWidth(
						HHSoftScreenUtils.screenWidth(getPageContext())
								- HHSoftDensityUtils.dip2px(getPageContext(), 30))
				.uploadImageListener(new GalleryUploadImageListener());
		uploadImageView.init(builder);
	}

	private void initListener() {
		// The picked type comes back through REQUEST_CODE_FOR_TYPE in onActivityResult.
		typeLayout.setOnClickListener(v -> startActivityForResult(
                new Intent(getPageContext(),
                        FriendComplaintTypeSelectActivity.class),
                REQUEST_CODE_FOR_TYPE));
		sureTextView.setOnClickListener(v -> {
            if (checkArgs()) {
                uploadGallery();
            }
        });
	}

	/** GalleryUploadImageView回调 */
	private class GalleryUploadImageListener implements
			GalleryUploadImageView.IGalleryUploadImageListener {
		@Override
		public void onDeleteImage(int position, String imageUrl) {

		}

		@Override
		public void onBrowerImage(int position,
				List<GalleryUploadImageInfo> images) {
            // Opens the full-size viewer at the tapped position over the whole image list.
            ImageUtils.lookBigImage(getPageContext(),position, (ArrayList) images);
		}

		@Override
		public void onLoadImage(String imageUrl, ImageView imageView) {
		}


		@Override
		public void onChooseImage(int chooseImageSize) {
			// Passes chooseImageSize on to the selector, and the selection is read back in the
			// picture-selector branch of onActivityResult.
			ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(),
					chooseImageSize, true);
		}

	}

}
