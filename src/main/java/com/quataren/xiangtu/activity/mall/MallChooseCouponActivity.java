/*
 * Lists the coupons the user can apply to an order and hands the chosen one back to the caller.
 * The intent's mark, amount and keyID go straight into the request. The whole list arrives as one
 * page, and a tap returns that coupon's details with RESULT_OK and closes the screen.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallCouponAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.CouponInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.List;

public class MallChooseCouponActivity extends HHSoftUIBaseListActivity<CouponInfo> {
	
	private String amount;//订单总金额
	private String keyID; //商品id或者商铺id
	private String mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing or empty extras fall back to "1" for mark and "0" for amount and keyID, so the
		// request never gets null.
		mark = TextUtils.isEmpty(getIntent().getStringExtra("mark")) ? "1" : getIntent().getStringExtra("mark");
		amount = TextUtils.isEmpty(getIntent().getStringExtra("amount")) ? "0" : getIntent().getStringExtra("amount");
		keyID = TextUtils.isEmpty(getIntent().getStringExtra("keyID")) ? "0" : getIntent().getStringExtra("keyID");
		getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				getString(R.string.mall_choose_coupon));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		//加载数据
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
			//点击重新加载
			public void onClick(View v) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});

	}


	@Override
	protected void getListData(HHSoftCallBack callBack) {
		getCanUserToMall(callBack);
	}
	/**获取可用优惠卷列表 */
	private void getCanUserToMall(final HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// A network failure passes null to the base list callback in place of the reply object.
		addRequestCallToMap("getCouponList", MallDataManager.getCanUseCouponList(userID, amount, keyID,
				mark, (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CouponInfo> list) {
		return new MallCouponAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent();
		// Result extras: coupon_price from getCouponAmount, coupon_name from getCouponName, and
		// user_coupon_id from getRelationID, all read from the tapped row.
		intent.putExtra("coupon_price",getPageListData().get(position).getCouponAmount());
		intent.putExtra("coupon_name",getPageListData().get(position).getCouponName());
		intent.putExtra("user_coupon_id",getPageListData().get(position).getRelationID());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Paging is off and the page size is Integer.MAX_VALUE, so one request is expected to bring
	 * back every usable coupon.
	 */
	@Override
	protected boolean isLoadMore() {
		return false;
	}

	@Override
	protected int getPageSize() {
		return Integer.MAX_VALUE;
	}
}
