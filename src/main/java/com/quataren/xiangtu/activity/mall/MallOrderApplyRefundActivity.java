/*
 * Collects an after-sale request for one order and posts it to the mall service. The request
 * carries a type, a contact phone, an explanation and up to six photos. The intent extra
 * refundType picks the mode: "1" keeps that type fixed, while "2" resets it to "0" and lets a
 * two-entry picker set "2" or "3". On submit, checkParam gates the request. With no photos submit
 * runs at once with "[]"; otherwise uploadImgs sends the photos first and hands their description
 * string to submit. A response code of 100 sets RESULT_OK and closes the page.
 */
package com.quataren.xiangtu.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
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

/**
 * description:售后--修改售后类型--申请退换货
 */
public class MallOrderApplyRefundActivity extends HHSoftUIBaseActivity implements View.OnClickListener, GalleryUploadImageView.IGalleryUploadImageListener {

	private TextView refundTypeTextView, submitTextView;
	private EditText telEditText;
	private EditText refundExplainEditText;
	private GalleryUploadImageView galleryUploadImageView;
	/**
	 * Request type sent to the server: "0" means nothing chosen yet and is rejected by checkParam,
	 * "2" and "3" come from the picker, and "1" stays as passed in the intent.
	 */
	private String refundType;
	/**
	 * Built only in the "2" mode; its order matters because picker index 0 maps to type "2" and
	 * index 1 to type "3".
	 */
	private List<String> typeList;
	//退换货类型
	private OptionsPickerView optionsPickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be inflated and attached before initValues, which writes to them.
		containerView().addView(initView());
		initValues();
		initListeners();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_order_apply_refund, null);
		refundTypeTextView = (TextView) view.findViewById(R.id.tv_oar_refund_type);
		telEditText = (EditText) view.findViewById(R.id.et_oar_tel);
		refundExplainEditText = (EditText) view.findViewById(R.id.et_oar_refund_explain);
		galleryUploadImageView = (GalleryUploadImageView) view.findViewById(R.id.guiv_oar_gallery);
		submitTextView = (TextView) view.findViewById(R.id.tv_oar_submit);

		SystemUtils.setTextGradientColor(submitTextView, getString(R.string.submit));
		return view;
	}

	private void initValues() {
		// A missing extra leaves refundType null, so neither branch below runs and checkParam does
		// not stop on the type.
		refundType = getIntent().getStringExtra("refundType");

		// In the "1" mode the type label is fixed and gets no click listener, so the type cannot
		// change.
		if ("1".equals(refundType)) {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_apply_refund));
			topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
			refundTypeTextView.setText(R.string.mall_apply_refund);
		} else if ("2".equals(refundType)) {
			// Reset to "0" so checkParam blocks submission until the user picks a type in the
			// picker.
			refundType = "0";
			refundTypeTextView.setText(R.string.mall_please_choose_after_sale);
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_apply_after_sale));
			typeList = new ArrayList<>();
			typeList.add(getString(R.string.mall_return_goods));
			typeList.add(getString(R.string.mall_return_goods_and_refund));
			// The arrow and click listener mark the label as tappable; onClick routes it to
			// chooseRefundType.
			refundTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
			refundTypeTextView.setOnClickListener(this);
		}
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		// Grid of at most 6 images, 4 per row, 10dp apart, as wide as the screen minus 54dp; for
		// example a 1080px screen at density 3 gives 1080 - 162 = 918px.
		GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
				.maxCount(6)
				.paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
				.rowMaxCount(4)
				.defaultImage(R.drawable.circle_release_add_image)
				.totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 54))
				.uploadImageListener(this);
		galleryUploadImageView.init(builder);
	}

	private void initListeners() {
		submitTextView.setOnClickListener(this);
	}

	private void uploadImgs() {
		// The progress dialog cannot be cancelled, and both callbacks dismiss it before doing
		// anything else.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("userUploadImg",
				AppDataManager.uploadImgMultiple("19", galleryUploadImageView.getChooseImageList(),
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							// 100 is the success code here and in submit; any other code only
							// shows the server message.
							if (100 == response.code) {
								List<GalleryInfo> list = (List<GalleryInfo>) response.object;
								String imgString = "";
								// getUploadImageString needs a non-empty list, so an empty result
								// is sent as "" rather than "[]".
								if (list.size() > 0) {
									imgString = getUploadImageString(list);
								}
								submit(imgString);
							} else {
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							}
						}, (call, t) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), t.getMessage());
						}));
	}

	/**
	 * Fields are read when the request is made, so text edited while photos upload is included;
	 * orderID comes straight from the intent.
	 */
	private void submit(String imgString) {
		String refundExplain = refundExplainEditText.getText().toString().trim();
		String phone = telEditText.getText().toString().trim();
		String orderID = getIntent().getStringExtra("orderID");
		String userID = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("addOrderApplyRefund",
				MallDataManager.addOrderApplyRefund(userID, orderID, refundType, phone, refundExplain, imgString,
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							// The server message is toasted in every case, but only success
							// returns RESULT_OK and finishes; on failure the form stays for
							// another try.
							if (100 == response.code) {
								setResult(RESULT_OK);
								finish();
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * description:选择退换货
	 */
	private void chooseRefundType() {
		// The picker is built once and reused, so its callback and dialog styling are set up only
		// on the first tap.
		if (optionsPickerView == null) {
			optionsPickerView =
					new OptionsPickerBuilder(getPageContext(), (options1, option2, options3, v) -> {
						refundTypeTextView.setText(typeList.get(options1));
						// Index 0, the first typeList entry, becomes type "2"; any other index
						// becomes "3".
						if (options1 == 0) {
							refundType = "2";
						} else {
							refundType = "3";
						}
					}).setSubmitText(getString(R.string.sure))
							.setCancelText(getString(R.string.cancel))
							.setTitleText("")
							.setSubCalSize(16)
							.setSubmitColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color))
							.setCancelColor(ContextCompat.getColor(getPageContext(), R.color.text_gray))
							.setBgColor(ContextCompat.getColor(getPageContext(), R.color.white))
							.setDividerColor(Color.GRAY)
							.setContentTextSize(16)
							.setLabels("", "", "")
							.isCenterLabel(false)
							.setCyclic(false, false, false)
							.setSelectOptions(1, 1, 1)
							.isDialog(false)
							.isRestoreItem(true)
							.build();
			optionsPickerView.setPicker(typeList);
			Dialog mDialog = optionsPickerView.getDialog();
			// Styling applies only when the picker returns a dialog; otherwise it is shown with
			// its defaults.
			if (mDialog != null) {

				// Anchors the picker full width at the bottom with no side margins.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

				params.leftMargin = 0;
				params.rightMargin = 0;
				optionsPickerView.getDialogContainerLayout().setLayoutParams(params);

				Window dialogWindow = mDialog.getWindow();
				if (dialogWindow != null) {
					dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
					dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
				}
			}
		}
		optionsPickerView.show();
	}

	@Override
	public void onDeleteImage(int position, String url) {
	}

	@Override
	public void onChooseImage(int maxCount) {
		// The selector opens only once camera and storage permission is held; otherwise permission
		// is requested and the user must tap again.
		if (checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
			// The gallery supplies maxCount, so the selector is limited by the count the gallery
			// passes in.
			ImageUtils.getImagePictureSelector(getPageContext(), 1, maxCount, true);
		} else {
			requestPermission(getString(R.string.please_open_read_external_storage), PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
		}
	}

	@Override
	public void onBrowerImage(int position, List<GalleryUploadImageInfo> list) {
		// Each item's thumbImage is copied into bigImage in the list passed in, so the viewer
		// shows the same path at full size.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setBigImage(list.get(i).thumbImage());
		}
		ImageUtils.lookBigImage(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) list);
	}

	@Override
	public void onLoadImage(String path, ImageView iv) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// 188: picture selector request
			if (requestCode == 188) {
				// The compressed file is used when the selector compressed the image, otherwise
				// the original path.
				List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
				List<String> pathList = new ArrayList<>();
				for (int i = 0; i < localMediaList.size(); i++) {
					String path = localMediaList.get(i).isCompressed()
							? localMediaList.get(i).getCompressPath() : localMediaList.get(i).getPath();
					pathList.add(path);
				}
				galleryUploadImageView.addItems(pathList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_oar_refund_type:
				chooseRefundType();
				break;
			case R.id.tv_oar_submit:
				if (checkParam()) {
					// Without images, the upload is skipped and an empty array string is sent.
					if (galleryUploadImageView.getChooseImageList().size() == 0) {
						submit("[]");
					} else {
						uploadImgs();
					}
				}
				break;
		}
	}

	/**
	 * description:校验参数
	 */
	private boolean checkParam() {
		// Checks run in order and the first failure shows its toast and stops, so the user sees
		// one problem at a time.
		if ("0".equals(refundType)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_choose_after_sale);
			return false;
		}
		if (TextUtils.isEmpty(refundExplainEditText.getText().toString().trim())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_refund_explain_hint);
			return false;
		}
		String phone = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_phone_number_please);
			return false;
		}
		// Only a minimum length of 11 is checked; longer input passes.
		if (phone.length() < 11) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_correct);
			return false;
		}
		return true;
	}

	/**
	 * Builds a JSON-style array by hand, one object per image with BigImg, ThumbImg and SourceImg
	 * keys; two images give [{...},{...}].
	 */
	public static String getUploadImageString(List<GalleryInfo> galleryUploadImageList) {

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < galleryUploadImageList.size(); i++) {

			sb.append("{");
			sb.append("\"").append("BigImg").append("\"").append(":");
			sb.append("\"").append(galleryUploadImageList.get(i).getBigImgUrl()).append("\"").append(",");
			sb.append("\"").append("ThumbImg").append("\"").append(":");
			sb.append("\"").append(galleryUploadImageList.get(i).getThumbImgUrl()).append("\"").append(",");
			sb.append("\"").append("SourceImg").append("\"").append(":");
			sb.append("\"").append(galleryUploadImageList.get(i).getSourceImgUrl()).append("\"");
			sb.append("}").append(",");

		}
		// Drops the comma after the last object; this relies on at least one image, which
		// uploadImgs ensures before calling.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");
		return sb.toString();
	}
}
