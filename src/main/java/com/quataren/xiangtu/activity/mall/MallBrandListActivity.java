/*
 * Shows brands as a paged list laid out four per row, fetching 16 brands per page through
 * MallDataManager.getBrandList. The base list activity supplies the page index and size and
 * receives each page through the HHSoftCallBack. MallBrandListAdapter renders each brand, and
 * HHMultiItemRowListAdapter groups brands into rows and handles taps. Tapping a brand opens
 * MallGoodsClassListActivity filtered by that brand.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallBrandListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.BrandInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.List;

/**
 * 品牌列表
 */
public class MallBrandListActivity extends HHSoftUIBaseListActivity<BrandInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().lineViewVisibility(View.GONE);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_brand_list));
		// Puts the page into its loading state before the first page of brands arrives.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// The success path passes response.object to the callback without checking response.code;
		// only a transport failure switches the page to FAILED.
		addRequestCallToMap("getBrandList", 
				MallDataManager.getBrandList(getPageIndex(), getPageSize(),
				(call, response) -> callBack.callBack(response.object), 
				(call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected int getPageSize() {
		// 16 fills exactly four rows of four brands.
		return 16;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<BrandInfo> pageListData) {
		MallBrandListAdapter adapter=new MallBrandListAdapter(getPageContext(), pageListData);
		// Wraps the single-item adapter so that each row shows 4 brands; the tap position is used
		// directly as an index into getPageListData().
		return new HHMultiItemRowListAdapter(getPageContext(), adapter, 4, 0, 
			(parent, view, position, id) -> {
				Intent intent=new Intent(getPageContext(), MallGoodsClassListActivity.class);
				// Type 0 together with brandID opens the goods class list scoped to this brand,
				// and the brand name becomes its title.
				intent.putExtra("type", 0);
				intent.putExtra("title", getPageListData().get(position).getBrandName());
				intent.putExtra("brandID", getPageListData().get(position).getBrandID());
				startActivity(intent);
			});
	}

	/**
	 * Left empty because brand taps are handled by the listener given to the row adapter in
	 * instanceAdapter.
	 */
	@Override
	protected void itemClickListener(int position) {
	}

}
