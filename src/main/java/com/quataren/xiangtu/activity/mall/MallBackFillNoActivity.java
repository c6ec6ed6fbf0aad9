/*
 * Lets the user enter the courier company and tracking number for an order that already has a
 * refund request, and shows the recipient's name, phone and address passed in the intent extras
 * "name", "phone" and "address". onCreate styles the title bar, then builds the views and only
 * after that fills and wires them, because initValue uses the fields that initView sets.
 * Submitting checks both inputs, then sends them with the user ID and the "orderID" extra through
 * MallDataManager.editOrderApplyRefund. Only a response code of 100 returns RESULT_OK and closes
 * the page.
 */
package com.quataren.xiangtu.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

/**
 * 描述：订单的申请退款的编辑
 */
public class MallBackFillNoActivity extends HHSoftUIBaseActivity {
	// 快递公司，物流单号，收货人姓名，联系电话，收货地址，提交
	private EditText completeEditText,snEditText;
	private TextView nameTextView,phoneTextView,addressTextView,submitTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), 
				getString(R.string.mall_back_fill_no));
		topViewManager().lineViewVisibility(View.GONE);
		initView();
		initValue();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// The layout is inflated without a parent and then added to the base activity's container,
		// so every view lookup below searches this inflated tree.
		View listView = View.inflate(getPageContext(), R.layout.activity_mall_back_fill_no, null);
		containerView().addView(listView);
		completeEditText = getViewByID(listView, R.id.et_back_fill_complete);
		snEditText = getViewByID(listView, R.id.et_back_fill_sn);
		nameTextView = getViewByID(listView, R.id.tv_back_fill_name);
		phoneTextView = getViewByID(listView, R.id.tv_back_fill_phone);
		addressTextView = getViewByID(listView, R.id.tv_back_fill_address);
		submitTextView = getViewByID(listView, R.id.tv_back_fill_submit);
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		// The three recipient fields are only displayed and are not sent back with the request; an
		// absent extra yields null text.
		nameTextView.setText(getIntent().getStringExtra("name"));
		phoneTextView.setText(getIntent().getStringExtra("phone"));
		addressTextView.setText(getIntent().getStringExtra("address"));
		SystemUtils.setTextGradientColor(submitTextView, getString(R.string.submit));
		submitTextView.setOnClickListener(v -> {
			// Both inputs are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			String complete = completeEditText.getText().toString().trim();
			String sn = snEditText.getText().toString().trim();
			// Checks run in order: with both fields blank, only the courier company toast appears,
			// and no request is made until both pass.
			if (TextUtils.isEmpty(complete)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), 
						R.string.mall_please_input_back_fill_complete);
				return;
			}
			if (TextUtils.isEmpty(sn)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), 
						R.string.mall_please_input_back_fill_sn);
				return;
			}
			// The progress dialog stays up until the success callback dismisses it.
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
			// The call is registered under the key "editOrderApplyRefund" through
			// addRequestCallToMap.
			addRequestCallToMap("editOrderApplyRefund", MallDataManager.editOrderApplyRefund(
					UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("orderID"),
					complete, sn, (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						// The server's message is shown for every response, so rejected
						// submissions keep the page open with that message visible.
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						// Only code 100 counts as success; RESULT_OK lets the activity that
						// started this page react to the completed edit.
						if (100 == response.code) {
							setResult(RESULT_OK);
							finish();
						}
					}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		});
	}
}
