/*
 * Shows the user's mall browsing footprint as a two-column grid of goods, sixteen per page, and
 * opens the goods detail screen for a tapped item. getListData forwards the raw response object to
 * the base class callback, or null when the request fails.
 */
package com.quataren.xiangtu.fragment.mall;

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
 * 
 * @Description 商城足迹列表
 *
 */
public class MallGoodsFootprintFragment extends HHSoftUIBaseListFragment<GoodsInfo> {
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
		// The three fixed arguments "3", "0" and "0" are passed as they are to the footprint
		// request, together with the user ID and paging values.
		addRequestCallToMap("getFootprintInfoListAsync",
				MallDataManager.getFootprintInfoListAsync(UserInfoUtils.getUserID(getPageContext()), getPageIndex()
						, getPageSize(), "3", "0", "0", (call, response) -> back.callBack(response.object),
						(call, e) -> back.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsInfo> pageListData) {
		MallGoodsAdapter mallGoodsAdapter = new MallGoodsAdapter(getPageContext(), pageListData);
		// Each row holds 2 goods with 5dp spacing between them.
		return new HHMultiItemRowListAdapter(getPageContext(), mallGoodsAdapter, 2
				, HHSoftDensityUtils.dip2px(getPageContext(), 5), (parent, view, position, id) -> {
					//商品详细信息
					Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
					//商品id
					intent.putExtra("goodsID", getPageListData().get(position).getKeyID());
					// Started without a request code, so returning from the detail screen does not
					// reload this list.
					startActivity(intent);
				});
	}

	@Override
	protected void itemClickListener(int position) {

	}

	/**
	 * 
	 * @Description 商城足迹分页每页数量
	 */

	@Override
	protected int getPageSize() {
		return 16;
	}

}
