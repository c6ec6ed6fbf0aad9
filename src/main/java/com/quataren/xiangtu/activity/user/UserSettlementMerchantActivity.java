/*
 * Runs a merchant sign-up form that starts blank, or, when the "isEdit" extra is "1", is filled
 * from an existing record that onPageLoad fetches and setdata applies. The brand, region, map
 * position and logo pickers report back through onActivityResult. Two GalleryUploadImageView
 * widgets hold banner and mall photos, and bannerPath and mallPhotoPath mirror them index for
 * index. Submitting runs checkArgs, then uploadImage, uploadMallImage and submit in turn, each
 * started from the previous success callback, while imgStr collects every image.
 * dispatchTouchEvent records which gallery was last touched, so the shared picker result can be
 * sent to the right list.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallAreaListActivity;
import com.quataren.xiangtu.adapter.function.ActivityGalleryAdapter;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.MerchantInfo;
import com.quataren.xiangtu.model.StoreServiceInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家入驻
 */
public class UserSettlementMerchantActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {
	/**
	 * Request codes that keep the picker results apart in onActivityResult. The value of
	 * SELECT_BNANER is also sent as the upload type in modifyHead.
	 */
	private static final int SELECT_STORE_CHAIN_BRAND = 12;
	private static final int SELECT_STORE_CITY = 13;
	private static final int SELECT_POSITION = 14;
	private static final int SELECT_STORE_LOGO = 15;
	private static final int SELECT_BNANER = 16;
	private static final int SELECT_MALL_PHOTO = 17;
	/**
	 * Shown only in edit mode, where setdata writes the audit state into it.
	 */
	private TextView stateTextView;
	private EditText storeNameEditText;
	private TextView isBrandTextView;
	/**
	 * Hidden together with chainBannerLineView whenever the brand toggle is switched off.
	 */
	private LinearLayout chainBrandLinearLayout;
	private View chainBannerLineView;
	private TextView selectChainBrandTextView;
	private TextView selectCityTextView;
	private TextView selectPositionTextView;
	private EditText workTimeEditText;
	private EditText contactsEditText;
	private EditText contactsPhoneEditText;
	private TextView readAndAgreeTextView;
	private TextView documentTextView;

	/**
	 * Normally opens the logo picker. When the audit state is "1" or "2", setdata replaces its
	 * listener with one that opens the image viewer.
	 */
	private ImageView logoImageView;

	/**
	 * Editable galleries used for new or rejected records. setdata hides them when the audit state
	 * is "1" or "2".
	 */
	private GalleryUploadImageView bannerImageView;
	private GalleryUploadImageView mallPhotoImageView;
	/**
	 * Read-only grids that show bannerPath and mallPhotoPath through ActivityGalleryAdapter when
	 * the record is under audit or has passed.
	 */
	private HHAtMostGridView bannerGridView;
	private HHAtMostGridView mallPhotoGridView;

	/**
	 * Submit button. setWait makes it invisible for read-only records.
	 */
	private TextView sureTextView;

	/** 用于判断是否同意商家入驻协议 **/
	private boolean isAgree;
	private int padding3;
	/**
	 * Output path of the logo crop. It is created when the logo is picked and read when the crop
	 * returns with SELECT_STORE_LOGO.
	 */
	private String savePath = "";
	/** 轮播图和商城图片 ******/
	private List<GalleryInfo> bannerPath;
	/**
	 * Each list must stay aligned with its gallery widget, because delete callbacks remove the
	 * same index from both.
	 */
	private List<GalleryInfo> mallPhotoPath;

	/** 获得的有更改的图片 **/
	private Map<String, String> bannerMap;
	/**
	 * Keys are list indices as strings and values are local file paths. checkArgs rebuilds both
	 * maps on each submit, and the upload callbacks use their size.
	 */
	private Map<String, String> mallPhotoMap;

	/** 判断选择的图片是否是轮播图和商城图 **/
	private boolean isClickBannerAddMoreImage;
	/**
	 * Recomputed on every touch event, so the last touch before the picker opens decides where its
	 * result goes.
	 */
	private boolean isClickMallPhotoAddMoreImage;

	/** 是否有新选择的本地图片**/
	private boolean isHaveNewBannerImage;
	/**
	 * True when checkArgs finds at least one local, not yet uploaded, image in the matching list.
	 */
	private boolean isHaveNewMallPhotoImage;

	/**
	 * Collects one "thumb,big,source,type|" group per image across both upload stages.
	 */
	private StringBuffer imgStr;

	/**
	 * Record loaded by onPageLoad. editMerchant reads the business ID from it.
	 */
	private MerchantInfo infoModel;

	// 商家信息参数
	private String businessName;
	private String isBrand;
	/**
	 * "0" means no brand chosen. checkArgs rejects "0" while isBrand is "1".
	 */
	private String businessBrandID = "0";
	private String businessLongitude;
	private String businessLatitude;
	private String businessLogo;
	private String provinceID;
	/**
	 * cityID and addressDesc start empty so that checkArgs can report them as missing until a
	 * picker sets them.
	 */
	private String cityID = "";
	private String districtID;
	private String addressDesc = "";
	private String businessHours;
	private String consigneeName;
	private String consigneePhone;

	private String isEdit;

	private List<StoreServiceInfo> serviceInfo;

	/**
	 * Builds the form and sets up state, then decides from the "isEdit" extra whether a record
	 * must be loaded first.
	 */
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initListener attaches to the views it looks up.
		initView();
		initListener();
		isAgree = false;

		// The lists are created after initView. The listeners that initView registers read them
		// only on later user events.
		bannerPath = new ArrayList<>();

		mallPhotoPath = new ArrayList<>();

		imgStr = new StringBuffer();

		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				getString(R.string.merchant_settlement));

		// "1" starts in the loading state, and the record is fetched in onPageLoad. Any other
		// value shows the empty form at once.
		isEdit = getIntent().getStringExtra("isEdit");
		if (isEdit.equals("1")) {
			stateTextView.setVisibility(View.VISIBLE);
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		} else {
			stateTextView.setVisibility(View.GONE);
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		}
	}

	/**
	 * Inflates the layout, looks up every view, wires the grids and gallery widgets, and adds the
	 * result to the page container.
	 */
	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_merchant_settlement, null);
		stateTextView = (TextView) getViewByID(view,
				R.id.tv_business_settlement_state);
		storeNameEditText = (EditText) getViewByID(view,
				R.id.et_business_settlement_name);
		isBrandTextView = (TextView) getViewByID(view,
				R.id.tv_business_settlement_is_brand);
		// The brand toggle starts switched on with isBrand "1", so a chain brand is required
		// unless the user turns it off.
		isBrandTextView.setSelected(true);
		isBrand = "1";
		chainBrandLinearLayout = (LinearLayout) getViewByID(view,
				R.id.ll_user_join_merchant_chain_brand);
		chainBannerLineView = (View) getViewByID(view,
				R.id.v_merchant_settlement_chain_brand_line);
		selectChainBrandTextView = (TextView) getViewByID(view,
				R.id.tv_merchant_settlement_chain_brand);
		selectCityTextView = (TextView) getViewByID(view,
				R.id.tv_business_settlement_city);
		selectPositionTextView = (TextView) getViewByID(view,
				R.id.tv_merchant_settlement_position);
		workTimeEditText = (EditText) getViewByID(view,
				R.id.et_merchant_settlement_work_time);
		contactsEditText = (EditText) getViewByID(view,
				R.id.et_merchant_settlement_contacts);
		contactsPhoneEditText = (EditText) getViewByID(view,
				R.id.et_merchant_settlement_contacts_phone);
		logoImageView = (ImageView) getViewByID(view,
				R.id.iv_merchant_settlement_logo);

		bannerGridView = (HHAtMostGridView) getViewByID(view,
				R.id.gv_merchant_settlement_ratation_chart);
		// Builds fresh GalleryInfo copies of bannerPath and opens the viewer at the tapped
		// position. The grid's adapter shows the same list.
		bannerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<GalleryInfo> list = new ArrayList<>();
				for (int i = 0; i < bannerPath.size(); i++) {
					GalleryInfo data = new GalleryInfo();
					data.setBigImg(bannerPath.get(i).bigImage());
					data.setThumbImg(bannerPath.get(i).thumbImage());
					data.setSourceImg(bannerPath.get(i).sourceImage());
					list.add(data);
				}
				ImageUtils.lookBigImage(getPageContext(), position, list);
			}
		});

		bannerImageView = (GalleryUploadImageView) getViewByID(view,
				R.id.guiv_merchant_settlement_ratation_chart);

		mallPhotoGridView = (HHAtMostGridView) getViewByID(view,
				R.id.gv_merchant_settlement_work_license);
		mallPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<GalleryInfo> list = new ArrayList<>();
				for (int i = 0; i < mallPhotoPath.size(); i++) {
					GalleryInfo data = new GalleryInfo();
					data.setBigImg(mallPhotoPath.get(i).bigImage());
					data.setThumbImg(mallPhotoPath.get(i).thumbImage());
					data.setSourceImg(mallPhotoPath.get(i).sourceImage());
					list.add(data);
				}
				ImageUtils.lookBigImage(getPageContext(), position, list);
			}
		});
		mallPhotoImageView = (GalleryUploadImageView) getViewByID(view,
				R.id.guiv_merchant_settlement_work_license);

		// Allows up to six images laid out across the screen width minus 40dp with 10dp gaps. For
		// example, a 1080px screen at density 3 gives 1080 − 120 = 960px.
		GalleryUploadImageView.Builder builderRotationChart = new GalleryUploadImageView.Builder(
				getPageContext())
						.maxCount(6)
						.isEdit(true)
						.paddingWidth(
								HHSoftDensityUtils.dip2px(getPageContext(),
										10.0F))
						.defaultImage(R.drawable.default_gallery_upload_img)
						.totalWidth(
								HHSoftScreenUtils
										.screenWidth(getPageContext())
										- HHSoftDensityUtils
										.dip2px(getPageContext(),
												40.0F))
						.uploadImageListener(
								new GalleryUploadImageListener());
		bannerImageView.init(builderRotationChart);
		// Uses the same layout settings as the banner gallery. Its listener mirrors
		// GalleryUploadImageListener but works on mallPhotoPath.
		GalleryUploadImageView.Builder builderMallPhoto = new GalleryUploadImageView.Builder(
				getPageContext())
						.maxCount(6)
						.isEdit(true)
						.paddingWidth(
								HHSoftDensityUtils.dip2px(getPageContext(),
										10.0F))
						.defaultImage(R.drawable.default_gallery_upload_img)
						.totalWidth(
								HHSoftScreenUtils
										.screenWidth(getPageContext())
										- HHSoftDensityUtils
										.dip2px(getPageContext(),
												40.0F))
						.uploadImageListener(
								new GalleryUploadImageView.IGalleryUploadImageListener() {
									@Override
									public void onChooseImage(
											int remainingImageCount) {
										// Opens the picker limited to the remaining slot count.
										// Its result arrives as request 188, where the touch flags
										// pick this gallery.
										ImageUtils
												.getImagePictureSelector(
														getPageContext(),
														1,
														remainingImageCount,
														true);
									}

									@Override
									public void onLoadImage(
											String pictureUrl,
											ImageView imageView) {
										HHSoftImageUtils
												.loadImage(
														getPageContext(),
														R.drawable.activity_gallery_add,
														pictureUrl, imageView);
									}

									@Override
									public void onDeleteImage(
											int remainingImageCount,
											String picture) {
										// Removes the same index from the widget and from the
										// list, keeping the two aligned for later uploads.
										mallPhotoImageView
												.deleteImage(remainingImageCount);
										mallPhotoPath
												.remove(remainingImageCount);
									}

									@Override
									public void onBrowerImage(
											int currentPosition,
											List<GalleryUploadImageInfo> imageList) {
										// Only the tapped image is passed, so the viewer
										// gets a one-item list starting at index 0.
										ArrayList<GalleryInfo> list = new ArrayList<>();
										GalleryInfo data = new GalleryInfo();
										data.setBigImg(imageList
												.get(currentPosition).bigImage());
										data.setThumbImg(
												imageList.get(currentPosition)
														.thumbImage());
										data.setSourceImg(
												imageList.get(currentPosition)
														.sourceImage());
										list.add(data);
										ImageUtils.lookBigImage(getPageContext(),
												0, list);
									}
								});
		mallPhotoImageView.init(builderMallPhoto);

		// The agreement starts unchecked, and checkArgs blocks submission until it is ticked.
		readAndAgreeTextView = (TextView) getViewByID(view,
				R.id.tv_merchant_settlement_read_and_agree);
		readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.protocol_unselected, 0, 0, 0);
		documentTextView = (TextView) getViewByID(view,
				R.id.tv_merchant_settlement_document);
		sureTextView = (TextView) getViewByID(view,
				R.id.tv_merchant_settlement_sure);
		containerView().addView(view);
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen box, edges included. A null view
	 * never matches. For example, a 300×200 view at (20,500) contains (320,700) but not (321,700).
	 */
	private boolean isTouchPointInView(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getMeasuredWidth();
		int bottom = top + view.getMeasuredHeight();
		return y >= top && y <= bottom && x >= left && x <= right;
	}

	/**
	 * Sets both gallery flags from every event before normal dispatch. A touch outside both
	 * galleries, such as on the logo, clears them, so the logo branch can handle the picker
	 * result.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		isClickMallPhotoAddMoreImage = isTouchPointInView(mallPhotoImageView, x,
				y);
		isClickBannerAddMoreImage = isTouchPointInView(bannerImageView, x, y);
		return super.dispatchTouchEvent(ev);
	}

	private void initListener() {
		isBrandTextView.setOnClickListener(this);
		selectChainBrandTextView.setOnClickListener(this);
		selectCityTextView.setOnClickListener(this);
		selectPositionTextView.setOnClickListener(this);
		logoImageView.setOnClickListener(this);
		readAndAgreeTextView.setOnClickListener(this);
		documentTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * Routes each clickable view. Picker screens are started for result, and the submit button
	 * starts the validation and upload chain.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_business_settlement_is_brand:
			// Switching off resets the brand ID to "0" and clears its label, so checkArgs stops
			// requiring a brand. Switching on does not restore an earlier choice.
			if (isBrandTextView.isSelected()) {
				isBrandTextView.setSelected(false);
				isBrand = "0";
				businessBrandID = "0";
				selectChainBrandTextView.setText("");
				chainBrandLinearLayout.setVisibility(View.GONE);
				chainBannerLineView.setVisibility(View.GONE);
			} else {
				isBrandTextView.setSelected(true);
				isBrand = "1";
				chainBrandLinearLayout.setVisibility(View.VISIBLE);
				chainBannerLineView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_merchant_settlement_chain_brand:
			intent = new Intent(getPageContext(),
					UserJoinStoreSelectBrandActivity.class);
			intent.putExtra("isStore", "2");
			startActivityForResult(intent, SELECT_STORE_CHAIN_BRAND);
			break;
		case R.id.tv_business_settlement_city:
			// Opens the region list at its top layer. The province, city and district come back
			// under SELECT_STORE_CITY.
			intent = new Intent(getPageContext(), MallAreaListActivity.class);
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "0");
			startActivityForResult(intent, SELECT_STORE_CITY);
			break;
		case R.id.tv_merchant_settlement_position:
			startActivityForResult(
					new Intent(getPageContext(), TMapLocationActivity.class),
					SELECT_POSITION);
			break;
		case R.id.iv_merchant_settlement_logo:
			// Marks the next picker result as the logo. onActivityResult checks this only after
			// both gallery flags are false.
			choosePicture = true;
			// Without the camera and storage permission, it asks for it instead of opening the
			// picker. The user must tap again afterwards.
			if (checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
				ImageUtils.getImagePictureSelector(getPageContext(),
						PictureMimeType.ofImage(), 1, true);
			} else {
				requestPermission(
						getString(R.string.please_open_read_external_storage),
						PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
			}
			break;
		case R.id.tv_merchant_settlement_read_and_agree:
			// Toggles agreement and swaps the checkbox drawable to match.
			if (isAgree) {
				isAgree = false;
				readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.protocol_unselected, 0, 0, 0);
			} else {
				isAgree = true;
				readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.protocol_selected, 0, 0, 0);
			}
			break;
		case R.id.tv_merchant_settlement_document:
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title",
					getString(R.string.title_settlement_agreement));
			intent.putExtra("explainId", "10");
			startActivity(intent);
			break;
		case R.id.tv_merchant_settlement_sure:
			// Uploads start only when every check passes. checkArgs shows its own toast for the
			// first failure.
			if (checkArgs()) {
				uploadImage();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Copies the text inputs into fields, then stops at the first failing check with a toast.
	 * Order: name, brand, city, position, hours, contact, phone, logo, both galleries, agreement.
	 */
	private boolean checkArgs() {

		businessName = storeNameEditText.getText().toString();
		businessHours = workTimeEditText.getText().toString();
		consigneeName = contactsEditText.getText().toString();
		consigneePhone = contactsPhoneEditText.getText().toString();
		if (businessName.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_store_name);
			return false;
		}
		if (isBrand.equals("1")) {
			if (businessBrandID.equals("0")) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.select_chain_brand);
				return false;
			}
		}
		if (cityID.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.select_city);
			return false;
		}
		if (addressDesc.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.select_position);
			return false;
		}
		if (businessHours.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_work_time);
			return false;
		}
		if (consigneeName.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_contacts);
			return false;
		}
		if (consigneePhone.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_contact_phone);
			return false;
		}
		// The maps are rebuilt before the logo and gallery checks, so they are current even on a
		// failed attempt.
		isHaveNewBannerImage = false;
		bannerMap = new HashMap<>();
		for (int i = 0; i < bannerPath.size(); i++) {
			// An entry whose big image does not start with "http" counts as local. For example,
			// [http…, http…, /storage/a.jpg] gives {"2": "/storage/a.jpg"} and sets the flag.
			if (!"http".equals(bannerPath.get(i).getBigImg().substring(0, 4))) {
				isHaveNewBannerImage = true;
				bannerMap.put(i + "", bannerPath.get(i).sourceImage());
			}
		}

		isHaveNewMallPhotoImage = false;
		mallPhotoMap = new HashMap<>();
		for (int i = 0; i < mallPhotoPath.size(); i++) {
			if (!"http".equals(mallPhotoPath.get(i).getBigImg().substring(0, 4))) {
				isHaveNewMallPhotoImage = true;
				mallPhotoMap.put(i + "", mallPhotoPath.get(i).sourceImage());
			}
		}
		// businessLogo is set only by modifyHead after an upload, or by setdata from a loaded
		// record.
		if (businessLogo == null || businessLogo.isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.add_merchant_logo);
			return false;
		}
		// Checks the widget's own list rather than bannerPath.
		if (bannerImageView.getChooseImageList().size() == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.add_banner);
			return false;
		}
		if (mallPhotoImageView.getChooseImageList().size() == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.add_mall_photo);
			return false;
		}
		if (!isAgree) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.not_agree_platfrom_settlement_document);
			return false;
		}
		return true;
	}

	/**
	 * First stage of submission. It shows a progress dialog, uploads new banner images if there
	 * are any, builds banner entries in imgStr, then moves on to the mall images.
	 */
	private void uploadImage() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting);
		// 每次提交重新拼接图片参数
		imgStr.setLength(0);

		if (isHaveNewBannerImage) {
			AppDataManager.uploadImgMultiple("17", bannerMap,
					(call, baseResponse) -> {
						if (baseResponse.code == 100) {
							// In add mode every banner entry was local and uploaded, so the list
							// is rebuilt from the server result alone. In edit mode,
							// bannerMap.size() entries are dropped from the end. For example,
							// three entries with one new one keep two remote entries and append
							// one uploaded entry.
							if (isEdit.equals("0")) {
								bannerPath.clear();
							} else {
								// 新选择的本地图片位于列表末尾
								for (int i = 0; i < bannerMap.size(); i++) {
									bannerPath
											.remove(bannerPath.size()
													- 1);
								}
							}
							// Copies each returned URL into both the *Url and display fields, so
							// getImgStr takes its URL branch for these entries.
							List<GalleryInfo> gList = (List<GalleryInfo>) baseResponse.object;
							for (int i = 0; i < gList.size(); i++) {
								GalleryInfo data = new GalleryInfo();
								data.setBigImgUrl(gList.get(i)
										.getBigImgUrl());
								data.setThumbImgUrl(gList.get(i)
										.getThumbImgUrl());
								data.setSourceImgUrl(gList.get(i)
										.getSourceImgUrl());

								data.setBigImg(gList.get(i)
										.getBigImgUrl());
								data.setThumbImg(gList.get(i)
										.getThumbImgUrl());
								data.setSourceImg(gList.get(i)
										.getSourceImgUrl());

								bannerPath.add(data);
							}
							// Every banner, old and new, is written with type "1" before the mall
							// stage starts.
							for (int i = 0; i < bannerPath.size(); i++) {
								getImgStr(bannerPath.get(i), "1");

							}
							uploadMallImage();
						} else {
							// On a non-100 code the chain stops here with the server message, and
							// the user can submit again.
							HHSoftTipUtils
									.getInstance()
									.dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(
									getPageContext(), baseResponse.msg);
						}
					}, (call, t) -> {
						ResponseUtils.defaultFailureCallBack(getPageContext(), call);
					});

		} else {
			// No local banners, so the existing entries are written straight away.
			for (int i = 0; i < bannerPath.size(); i++) {
				getImgStr(bannerPath.get(i), "1");
			}
			uploadMallImage();
		}
	}

	/**
	 * Second stage. It mirrors uploadImage for mall photos, using upload type "18" and entry type
	 * "2", and ends by calling submit.
	 */
	private void uploadMallImage() {
		if (isHaveNewMallPhotoImage) {
			AppDataManager.uploadImgMultiple("18", mallPhotoMap,
					(call, baseResponse) -> {
						if (baseResponse.code == 100) {
							// Same trimming rule as the banner stage, using mallPhotoMap's size.
							if (isEdit.equals("0")) {
								mallPhotoPath.clear();
							} else {
								// 新选择的本地图片位于列表末尾
								for (int i = 0; i < mallPhotoMap
										.size(); i++) {
									mallPhotoPath
											.remove(mallPhotoPath
													.size()
													- 1);
								}
							}

							List<GalleryInfo> gList = (List<GalleryInfo>) baseResponse.object;
							for (int i = 0; i < gList.size(); i++) {
								GalleryInfo data = new GalleryInfo();
								data.setBigImgUrl(gList.get(i)
										.getBigImgUrl());
								data.setThumbImgUrl(gList.get(i)
										.getThumbImgUrl());
								data.setSourceImgUrl(gList.get(i)
										.getSourceImgUrl());
								data.setBigImg(gList.get(i)
										.getBigImgUrl());
								data.setThumbImg(gList.get(i)
										.getThumbImgUrl());
								data.setSourceImg(gList.get(i)
										.getSourceImgUrl());

								mallPhotoPath.add(data);

							}
							// Appends after the banner entries already in imgStr, so the banner
							// groups come first in the final string.
							for (int i = 0; i < mallPhotoPath
									.size(); i++) {
								getImgStr(mallPhotoPath.get(i), "2");
							}
							submit();
						} else {
							HHSoftTipUtils
									.getInstance()
									.dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(
									getPageContext(), baseResponse.msg);
						}
					}, (call, t) -> {
						ResponseUtils.defaultFailureCallBack(getPageContext(), call);
					});
		} else {
			for (int i = 0; i < mallPhotoPath.size(); i++) {
				getImgStr(mallPhotoPath.get(i), "2");
			}
			submit();
		}
	}

	/**
	 * Final stage. Edit mode updates the loaded record and any other mode creates a new one.
	 */
	private void submit() {
		if (isEdit.equals("1")) {
			editMerchant();
		} else {
			addMerchant();
		}
	}

	/**
	 * Sends every form field and the joined image string for the loaded business ID. On success it
	 * returns RESULT_OK and closes.
	 */
	private void editMerchant() {
		// Drops the trailing "|". For example, "t,b,s,1|t,b,s,2|" becomes "t,b,s,1|t,b,s,2".
		// checkArgs required images in both galleries, so imgStr is not empty here.
		imgStr.deleteCharAt(imgStr.length() - 1);
		addRequestCallToMap(
				"editBusinessInfo",
				UserDataManager.editBusinessInfo(infoModel.getBusinessID(),
						businessName, isBrand, businessBrandID,
						businessLongitude, businessLatitude,

						businessLogo, provinceID, cityID, districtID,
						addressDesc, businessHours, consigneeName,
						consigneePhone,

						imgStr.toString(), (call, baseResponse) -> {
							// A response code of 100 counts as success. Either way the dialog is
							// dismissed and the server message is shown.
							if (baseResponse.code == 100) {
								HHSoftTipUtils.getInstance()
										.dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(
										getPageContext(), baseResponse.msg);

								setResult(RESULT_OK);

								finish();
							} else {
								HHSoftTipUtils.getInstance()
										.dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(
										getPageContext(), baseResponse.msg);
							}

						}, (call, t) -> {
							ResponseUtils.defaultFailureCallBack(getPageContext(), call);
						}));
	}

	/**
	 * Same as editMerchant, but creates the record under the current user ID.
	 */
	private void addMerchant() {
		// Trims the trailing separator, as in editMerchant.
		imgStr.deleteCharAt(imgStr.length() - 1);
		addRequestCallToMap(
				"addStoreInfo",
				UserDataManager
						.addBusinessInfo(
								UserInfoUtils.getUserID(getPageContext()),
								businessName, isBrand, businessBrandID,
								businessLongitude, businessLatitude,

								businessLogo, provinceID, cityID, districtID,
								addressDesc, businessHours, consigneeName,
								consigneePhone,

								imgStr.toString(), (call, baseResponse) -> {
									if (baseResponse.code == 100) {
										HHSoftTipUtils.getInstance()
												.dismissProgressDialog();
										HHSoftTipUtils.getInstance()
												.showToast(getPageContext(),
														baseResponse.msg);
										setResult(RESULT_OK);

										finish();
									} else {
										HHSoftTipUtils.getInstance()
												.dismissProgressDialog();
										HHSoftTipUtils.getInstance()
												.showToast(getPageContext(),
														baseResponse.msg);
									}
								}, (call, t) -> {
									ResponseUtils.defaultFailureCallBack(getPageContext(), call);
								}));
	}

	/**
	 * Fetches the record named by the "businessID" extra. Success fills the form before the page
	 * is marked loaded, and any failure shows the failed state.
	 */
	@Override
	protected void onPageLoad() {
		String id = getIntent().getStringExtra("businessID");
		UserDataManager.businessModel(id,
				(call, baseResponse) -> {
					if (baseResponse.code == 100) {
						infoModel = (MerchantInfo) baseResponse.object;
						setdata();
						loadViewManager().changeLoadState(
								HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(
								HHSoftLoadStatus.FAILED);
					}
				}, (call, t) -> loadViewManager()
						.changeLoadState(HHSoftLoadStatus.FAILED));
	}

	/**
	 * Applies a loaded record. Audit states "1" and "2" make the form read-only with grids and a
	 * logo viewer. Any other state shows the rejection reason and keeps the form editable.
	 */
	private void setdata() {
		// State "2" also stores "2" as the user type in shared preferences.
		if (infoModel.getAuditState().equals("2")) {
			SharedPreferencesUtils.saveInfo(getPageContext(),
					SharedPreferencesConstant.USER_TYPE, "2");
		}
		if (infoModel.getAuditState().equals("1")) {
			stateTextView.setText(R.string.examineing_please_wait);
			bannerGridView.setVisibility(View.VISIBLE);
			mallPhotoGridView.setVisibility(View.VISIBLE);

			bannerImageView.setVisibility(View.GONE);
			mallPhotoImageView.setVisibility(View.GONE);

			// Replaces the picker listener from initListener, so tapping the logo only opens it
			// full screen.
			logoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<GalleryInfo> list = new ArrayList<>();
					GalleryInfo data = new GalleryInfo();
					data.setBigImg(infoModel.getBusinessLogo());
					data.setThumbImg(infoModel.getBusinessLogo());
					data.setSourceImg(infoModel.getBusinessLogo());
					list.add(data);
					ImageUtils.lookBigImage(getPageContext(), 0, list);
				}
			});

			setWait();
		} else if (infoModel.getAuditState().equals("2")) {
			stateTextView.setText(R.string.examine_pass);
			bannerGridView.setVisibility(View.VISIBLE);
			mallPhotoGridView.setVisibility(View.VISIBLE);

			bannerImageView.setVisibility(View.GONE);
			mallPhotoImageView.setVisibility(View.GONE);
			logoImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ArrayList<GalleryInfo> list = new ArrayList<>();
							GalleryInfo data = new GalleryInfo();
							data.setBigImg(infoModel.getBusinessLogo());
							data.setThumbImg(infoModel.getBusinessLogo());
							data.setSourceImg(infoModel.getBusinessLogo());
							list.add(data);
							ImageUtils.lookBigImage(getPageContext(),
									0, list);
						}
					});
			setWait();
		} else {
			// Inserts the record's rejection reason into the formatted string.
			stateTextView.setText(String.format(
					getString(R.string.examine_no_pass),
					infoModel.getNoPassReason()));
			bannerGridView.setVisibility(View.GONE);
			mallPhotoGridView.setVisibility(View.GONE);

			bannerImageView.setVisibility(View.VISIBLE);
			mallPhotoImageView.setVisibility(View.VISIBLE);
		}
		// Loads the stored values into the fields, so a resubmission without edits sends them back
		// unchanged.
		businessName = infoModel.getBusinessName();
		isBrand = infoModel.getIsBrand();
		businessBrandID = infoModel.getBusinessBrandID();
		cityID = infoModel.getCityID();
		businessLongitude = infoModel.getBusinessLongitude();
		businessLatitude = infoModel.getBusinessLatitude();
		provinceID = infoModel.getProvinceID();
		districtID = infoModel.getDistrictID();
		addressDesc = infoModel.getAddressDesc();
		businessHours = infoModel.getBusinessHours();
		consigneeName = infoModel.getConsigneeName();
		consigneePhone = infoModel.getConsigneePhone();
		businessLogo = infoModel.getBusinessLogo();

		storeNameEditText.setText(businessName);
		// Only the selected state and the brand label are set here. The chain brand section's
		// visibility is left as initView set it.
		if (isBrand.equals("1")) {
			isBrandTextView.setSelected(true);
			selectChainBrandTextView.setText(infoModel.getBrandName());
		} else {
			isBrandTextView.setSelected(false);
		}
		selectCityTextView.setText(infoModel.getCityName());

		selectPositionTextView.setText(addressDesc);
		workTimeEditText.setText(businessHours);
		contactsEditText.setText(consigneeName);
		contactsPhoneEditText.setText(consigneePhone);

		HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add,
				businessLogo, logoImageView);

		List<String> bannerImage = new ArrayList<>();
		List<String> mallImage = new ArrayList<>();

		// bannerPath starts empty, so remote entries take the same indices as the widget items
		// added below.
		for (int i = 0; i < infoModel.getLunboList().size(); i++) {
			bannerPath.add(infoModel.getLunboList().get(i));
			bannerImage.add(infoModel.getLunboList().get(i).getSourceImg());
		}

		for (int i = 0; i < infoModel.getQualificationsList().size(); i++) {
			mallPhotoPath.add(infoModel.getQualificationsList().get(i));
			mallImage.add(infoModel.getQualificationsList().get(i)
					.getSourceImg());
		}
		// The adapters share the live lists, so the read-only grids show the same entries that
		// uploads would send.
		bannerGridView.setAdapter(new ActivityGalleryAdapter(getPageContext(), bannerPath));
		mallPhotoGridView.setAdapter(new ActivityGalleryAdapter(getPageContext(),
				mallPhotoPath));
		bannerImageView.addItems(bannerImage);
		mallPhotoImageView.addItems(mallImage);
		// An existing record is treated as already agreed, so the agreement is ticked for
		// resubmission.
		isAgree = true;
		readAndAgreeTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.protocol_selected, 0, 0, 0);

	}

	/**
	 * Locks the text inputs and pickers and hides the submit button. The logo and galleries are
	 * handled separately in setdata.
	 */
	private void setWait() {
		storeNameEditText.setEnabled(false);
		isBrandTextView.setEnabled(false);
		selectChainBrandTextView.setEnabled(false);
		selectCityTextView.setEnabled(false);
		selectPositionTextView.setEnabled(false);
		workTimeEditText.setEnabled(false);
		contactsEditText.setEnabled(false);
		contactsPhoneEditText.setEnabled(false);
		readAndAgreeTextView.setEnabled(false);
		sureTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Ignores any result that is not RESULT_OK. Each request code updates its fields and labels,
	 * or starts an upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_STORE_CHAIN_BRAND:
				selectChainBrandTextView.setText(data
						.getStringExtra("brandName"));
				// Stores the chosen brand ID, which clears checkArgs' brand check once it is not
				// "0".
				businessBrandID = data.getStringExtra("brandID");
				break;
			case SELECT_STORE_CITY:
				// Keeps the three region IDs for submission and shows the names joined by spaces,
				// for example "P C D".
				String provinceName = data.getStringExtra("provinceName");
				provinceID = data.getStringExtra("provinceId");
				String cityName = data.getStringExtra("cityName");
				cityID = data.getStringExtra("cityId");
				String districtName = data.getStringExtra("districtName");
				districtID = data.getStringExtra("districtId");
				selectCityTextView.setText(provinceName + " " + cityName + " "
						+ districtName);
				break;
			case SELECT_POSITION:
				if (data != null) {
					LatLng latLng = data.getParcelableExtra("latLng");
					// Stores the coordinates as decimal strings and uses the place title as the
					// address text that checkArgs requires.
					businessLongitude = Double.toString(latLng.getLongitude());
					businessLatitude = Double.toString(latLng.getLatitude());
					addressDesc = data.getStringExtra("title");
					selectPositionTextView.setText(addressDesc);
				}
				break;
			case SELECT_STORE_LOGO:
				// The crop has written to savePath, and that file is now uploaded as the logo.
				modifyHead(savePath);
				break;
			// 图片选择器返回
			case 188:
				if (data != null) {
					// Checked in priority order: banner gallery, then mall gallery, then the logo
					// flag.
					if (isClickBannerAddMoreImage) {
						List<LocalMedia> images = PictureSelector
								.obtainMultipleResult(data);
						List<String> bannerImage = new ArrayList<>();
						for (int i = 0; i < images.size(); i++) {
							GalleryInfo picture = new GalleryInfo();
							String value;
							// A compressed copy is used when the picker made one, otherwise the
							// original path is used.
							if (images.get(i).isCompressed()) {
								value = images.get(i).getCompressPath();
							} else {
								value = images.get(i).getPath();
							}
							bannerImage.add(value);
							// The local path fills all three display fields and no *Url field, so
							// checkArgs treats it as local and getImgStr uses its second branch.
							picture.setBigImg(value);
							picture.setThumbImg(value);
							picture.setSourceImg(value);
							bannerPath.add(picture);
						}
						bannerImageView.addItems(bannerImage);
					} else if (isClickMallPhotoAddMoreImage) {
						List<LocalMedia> images = PictureSelector
								.obtainMultipleResult(data);
						List<String> mallImage = new ArrayList<>();
						for (int i = 0; i < images.size(); i++) {
							GalleryInfo picture = new GalleryInfo();
							String value;
							if (images.get(i).isCompressed()) {
								value = images.get(i).getCompressPath();
							} else {
								value = images.get(i).getPath();
							}
							mallImage.add(value);
							picture.setBigImg(value);
							picture.setThumbImg(value);
							picture.setSourceImg(value);
							mallPhotoPath.add(picture);
						}
						mallPhotoImageView.addItems(mallImage);
					} else if (choosePicture) {
						// Cleared at once, so a later picker result is not taken for the logo.
						choosePicture = false;
						List<LocalMedia> images = PictureSelector
								.obtainMultipleResult(data);
						if (images != null && images.size() > 0) {
							// A new output path is made for each crop. The crop returns as
							// SELECT_STORE_LOGO and then reaches modifyHead.
							savePath = ImageUtils.createImgPath();

							ImageUtils.cropImage(this, images.get(0).getPath(),
									savePath, 1, 1,
									300, SELECT_STORE_LOGO);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uploads the cropped logo as the single map key "0". On success businessLogo becomes the
	 * first result's source URL and the image view is reloaded.
	 */
	private void modifyHead(String headImage) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		Map<String, String> map = new HashMap<>();
		map.put("0", headImage);
		addRequestCallToMap(
				"userUpLoadImgMulti",
				AppDataManager.uploadImgMultiple(SELECT_BNANER + "", map,
						(call, baseResponse) -> {
							// The dialog is dismissed before the code is checked, so it closes on
							// success and on an error code alike.
							HHSoftTipUtils.getInstance()
									.dismissProgressDialog();
							if (100 == baseResponse.code) {
								List<GalleryInfo> list = (List<GalleryInfo>) baseResponse.object;
								if (list != null && list.size() > 0) {
									businessLogo = list.get(0)
											.getSourceImgUrl();
									HHSoftImageUtils.loadImage(
											getPageContext(),
											R.drawable.activity_gallery_add,
											businessLogo, logoImageView);
								}
							} else {
								HHSoftTipUtils.getInstance().showToast(
										getPageContext(), baseResponse.msg);
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(
								getPageContext(), call)));

	}

	/**
	 * Appends one "a,b,c,type|" group. Uploaded entries use their thumb, big and source URLs.
	 * Local entries use source, big and source paths.
	 */
	private void getImgStr(GalleryInfo bean, String type) {
		if ((bean.getThumbImgUrl() != null)) {
			imgStr.append(bean.getThumbImgUrl()).append(",");
			imgStr.append(bean.getBigImgUrl()).append(",");
			imgStr.append(bean.getSourceImgUrl()).append(",");
			imgStr.append(type).append("|");
		} else {
			imgStr.append(bean.getSourceImg()).append(",");
			imgStr.append(bean.getBigImg()).append(",");
			imgStr.append(bean.getSourceImg()).append(",");
			imgStr.append(type).append("|");
		}

	}

	/**
	 * Set by the logo click and cleared once the picker result for the logo is handled.
	 */
	private boolean choosePicture;

	/**
	 * Listener for the banner gallery. It matches the mall gallery's anonymous listener, but keeps
	 * bannerPath in step instead.
	 */
	private class GalleryUploadImageListener implements
			GalleryUploadImageView.IGalleryUploadImageListener {

		@Override
		public void onChooseImage(int remainingImageCount) {
			ImageUtils.getImagePictureSelector(getPageContext(), 1,
					remainingImageCount, true);
		}

		@Override
		public void onLoadImage(String pictureUrl, ImageView imageView) {
			HHSoftImageUtils.loadImage(getPageContext(),
					R.drawable.activity_gallery_add, pictureUrl, imageView);
		}

		@Override
		public void onDeleteImage(int remainingImageCount, String picture) {
			// Removes the same index from the widget and from bannerPath so later uploads and
			// deletes line up.
			bannerImageView.deleteImage(remainingImageCount);
			bannerPath.remove(remainingImageCount);
		}

		@Override
		public void onBrowerImage(int currentPosition,
								  List<GalleryUploadImageInfo> imageList) {
			// Like the mall gallery, opens the viewer with only the tapped image at index 0.
			ArrayList<GalleryInfo> list = new ArrayList<>();
			GalleryInfo data = new GalleryInfo();
			data.setBigImg(imageList.get(currentPosition).bigImage());
			data.setThumbImg(imageList.get(currentPosition).thumbImage());
			data.setSourceImg(imageList.get(currentPosition).sourceImage());
			list.add(data);
			ImageUtils.lookBigImage(getPageContext(), 0, list);
		}

	}
}
