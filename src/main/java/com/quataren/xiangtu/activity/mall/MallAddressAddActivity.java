/*
 * Lets the user enter a new delivery address or change an existing one, and saves it with an add
 * or edit request. In edit mode the page starts in the loading state, and onPageLoad fetches the
 * stored address, which bandData copies into the form and the region fields. The region ids and
 * areaName come either from that fetch or from the MallAreaListActivity result. The consignee,
 * phone and detail fields are filled only by checkedArgs. For that reason checkedArgs must pass
 * before addAddress or editAddress runs, and on code 100 the page finishes with RESULT_OK.
 */
package com.quataren.xiangtu.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

import retrofit2.Call;

public class MallAddressAddActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/**
	 * Request code for the area picker, matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_AREA = 0;
	private EditText consigneeEditText, telPhoneEditText, addressDetailEditText;
	private TextView areaTextView, submitTextView;

	private TextView isDefaultTextView;
	/**
	 * name, tel and details are written only by checkedArgs. The region ids and areaName are
	 * written by bandData or by the picker result, and both save requests read all of them.
	 */
	private String name, tel, provinceId, cityId, districtId, details, areaName;
	/**
	 * Comes from the "isEdit" extra, which defaults to false (add mode). It selects the title, the
	 * initial load state and whether submit sends an edit or an add request.
	 */
	private boolean isEdit;
	/**
	 * Assigned only when the detail request returns code 100.
	 */
	private UserAddressInfo addressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initView();
		initListener();
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		if (isEdit) {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_edit_address));
			// Edit mode shows the loading state first, because the form has to be filled from the
			// server through onPageLoad.
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		} else {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_add_address));
			// Add mode has nothing to fetch, so the empty form is shown at once.
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		}
	}

	private void initView() {
		// Every view lookup below searches this inflated layout, which is placed inside the base
		// class container.
		View view = View.inflate(getPageContext(), R.layout.activity_mall_address_add, null);
		containerView().addView(view);
		consigneeEditText = getViewByID(view, R.id.et_address_add_name);
		telPhoneEditText = getViewByID(view, R.id.et_address_add_phone);
		areaTextView = getViewByID(view, R.id.tv_address_add_choose_area);
		addressDetailEditText = getViewByID(view, R.id.et_address_add_detail);
		isDefaultTextView = getViewByID(view, R.id.tv_address_default);
		submitTextView = getViewByID(view, R.id.tv_address_submit);
		// The default flag starts off; in edit mode bandData then applies the stored value.
		isDefaultTextView.setSelected(false);
		submitTextView.setText(getString(R.string.mall_save));
	}

	private void initListener() {
		isDefaultTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// Reads the "addressID" extra, so only an edit launch gives it an id to fetch.
		getAddressDetail();
	}

	/**
	 * Fills the form and also the region id fields and areaName, so saving without choosing a new
	 * area sends the stored region ids again.
	 */
	private void bandData() {
		areaName = addressInfo.getCityName();
		consigneeEditText.setText(addressInfo.getConsignee());
		// Moves the cursor to the end of the prefilled consignee name.
		consigneeEditText.setSelection(addressInfo.getConsignee().length());
		telPhoneEditText.setText(addressInfo.getTelPhone());
		areaTextView.setText(areaName);
		provinceId = addressInfo.getProvinceID();
		cityId = addressInfo.getCityID();
		districtId = addressInfo.getDistrictID();
		addressDetailEditText.setText(addressInfo.getAddressDetail());
		// Only the string "1" selects the flag; any other value, including null, leaves it off.
		isDefaultTextView.setSelected("1".equals(addressInfo.getIsDefault()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_add_choose_area:
			Intent chooseAreaIntent = new Intent(getPageContext(), MallAreaListActivity.class);
			// The picker opens at layer 1 with parent "0". It treats this starting layer as the
			// level where pressing back closes it.
			chooseAreaIntent.putExtra("layerId", 1);
			chooseAreaIntent.putExtra("pid", "0");
			startActivityForResult(chooseAreaIntent, REQUEST_CODE_CHOOSE_AREA);
			break;
		case R.id.tv_address_default:
			// The selected state of this view is the only place the default flag is kept; both
			// save methods read it.
			boolean isSelected = !isDefaultTextView.isSelected();
			isDefaultTextView.setSelected(isSelected);
			break;
		case R.id.tv_address_submit:
			// checkedArgs must come first, because it also stores the trimmed name, tel and
			// details that the save requests send.
			if (checkedArgs()) {
				if (isEdit) {//编辑
					editAddress();
				} else {//新增
					addAddress();
				}
			}
			break;
		}
	}

	/**
	 * The checks run in form order, and the first failure shows its toast and returns false. Only
	 * the phone's length is checked: for example, a 10-character entry fails here, and any
	 * 11-character entry passes. The area is checked by provinceId alone.
	 */
	private boolean checkedArgs() {
		name = consigneeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_contacts_name);
			return false;
		}
		tel = telPhoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_contacts_phone);
			return false;
		}
		if (tel.length() != 11) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_true_contacts_phone);
			return false;
		}
		if (TextUtils.isEmpty(provinceId)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_choose_area);
			return false;
		}
		details = addressDetailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(details)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_detail_address);
			return false;
		}
		return true;
	}

	/**
	 * 添加用地址
	 */
	private void addAddress() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The flag is sent as "1" when selected and "0" otherwise.
		boolean isDefault = isDefaultTextView.isSelected();
		Call call = MallDataManager.addAddress(areaName, userId, name, tel, provinceId, cityId, districtId, details,
				isDefault ? "1" : "0", (call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// 添加成功。
					if (100 == response.code) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call12, e) -> {
					// Transport failures are handed to the shared default failure handler.
					ResponseUtils.defaultFailureCallBack(getPageContext(), call12);
				});
		addRequestCallToMap("addAddress", call);
	}

	/**
	 * 编辑地址
	 */
	private void editAddress() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		boolean isDefault = isDefaultTextView.isSelected();
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		Call call = MallDataManager.editAddress(areaName, userId, name, tel, provinceId, cityId, districtId, details,
				isDefault ? "1" : "0", getIntent().getStringExtra("addressID"), (call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// 编辑成功。
					if (100 == response.code) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call1, e) -> {
					ResponseUtils.defaultFailureCallBack(getPageContext(), call1);
				});
		addRequestCallToMap("addAddress", call);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the previous area and ids unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_AREA:
				// These extras are written by MallAreaListActivity when it finishes at the
				// district level or at a region with no children.
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String districtName = data.getStringExtra("districtName");
				areaTextView.setText(provinceName + " " + cityName + " " + districtName);
				// What the screen finally shows, and what the save request sends as the area name,
				// is the three names joined with no separator. For example, "A", "B" and "C" give
				// "ABC".
				areaName = provinceName + cityName + districtName;
				areaTextView.setText(areaName);
				break;
			}
		}
	}

	private void getAddressDetail() {
		String id = getIntent().getStringExtra("addressID");
		Call call = MallDataManager.getAddressDetails(id, (call1, response) -> {
			// Code 100 fills the form and shows it, 101 shows the no-data state, any other code
			// shows the failed state, and a transport failure also shows failed.
			if (100 == response.code) {
				addressInfo = (UserAddressInfo) response.object;
				bandData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call1, e) -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		});
		addRequestCallToMap("getAddressDetails", call);
	}
}
