/*
 * Lists the user's favourited mall goods, sixteen per page, in a two-column grid. Tapping an item
 * opens the goods detail screen, and the list reloads from page 1 when that screen returns
 * RESULT_OK. getListData passes the raw response object straight to the base class callback, and a
 * request failure passes null.
 */
package com.quataren.xiangtu.fragment.mall;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 商品收藏列表
 */
public class MallGoodsCollectFragment extends HHSoftUIBaseListFragment<GoodsInfo> {
	/**
	 * Tags the detail-screen launch so onActivityResult can recognise its return and trigger the
	 * refresh.
	 */
	private static final int REQUEST_CODE_COLLECT = 10;
	@Override
	protected void onCreate() {
		super.onCreate();
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
		// Adds 7dp of top padding, converted to pixels for the current density, above the first
		// grid row.
		getPageListView().setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 7), 0, 0);
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		addRequestCallToMap("getGoodsCollectList",
				MallDataManager.getGoodsCollectList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(),
						getPageSize(), (call, response) -> back.callBack(response.object),
						(call, e) -> back.callBack(null)));
	}
	
	@Override
	protected BaseAdapter instanceAdapter(List<GoodsInfo> pageListData) {
		MallGoodsAdapter mallGoodsAdapter = new MallGoodsAdapter(getPageContext(), pageListData);
		// Wraps the item adapter so each row holds 2 items with 5dp spacing. The click listener
		// looks up getPageListData at the given position to get the goods ID.
		return new HHMultiItemRowListAdapter(getPageContext(), mallGoodsAdapter, 2
				, HHSoftDensityUtils.dip2px(getPageContext(), 5), (parent, view, position, id) -> {
					//商品详细信息
					Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
					//商品id
					intent.putExtra("goodsID", getPageListData().get(position).getGoodsID());
					//拉起页面后。返回刷新
					startActivityForResult(intent, REQUEST_CODE_COLLECT);
				});
	}
	@Override
	protected void itemClickListener(int position) {
		
	}

	/**
	 * 详情页返回成功后刷新页面
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match, so a cancelled return or a result for another request leaves the
		// list unchanged.
		if (Activity.RESULT_OK == resultCode && REQUEST_CODE_COLLECT == requestCode) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

}
