/*
 * Shows a paged list of time-limited goods, with no title bar, over a transparent background. The
 * base list fragment asks getListData for each page and builds the adapter through
 * instanceAdapter. A markType argument picks the kind of goods; it falls back to "7" when missing
 * or empty. The first load waits for setUserVisibleHint to report the page as visible. Tapping a
 * row opens goods detail. The adapter's timers are cancelled in onDestroy.
 */
package com.quataren.xiangtu.fragment.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.adapter.mall.MallTimeLimitListAdapter;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;
import java.util.Map;

/**
 * 限时特惠商品列表页面
 */
public class MallTimeLimitGoodsListFragment extends HHSoftUIBaseListFragment<GoodsInfo> {
	private MallTimeLimitListAdapter adapter;
	private String markType;
	private boolean isFirst;

	@Override
	protected void onCreate() {
		super.onCreate();
		isFirst = true;
		// An empty or absent "markType" falls back to "7". That is also the only value for which
		// the state button in each row opens goods detail.
		markType = getArguments().getString("markType");
		if (TextUtils.isEmpty(markType)) {
			markType = "7";
		}
		//隐藏标题栏
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		// Tapping the no-data view only switches the view back to the loading state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
	}

	@Override
	protected void getListData(HHSoftCallBack hhSoftCallBack) {
		// The city and coordinates come from the stored location parameters and are sent with
		// every page request along with markType.
		Map<String, String> liveParaMap = UserInfoUtils.getLiveParaMap(getPageContext());
		String cityID = liveParaMap.get(SharedPreferencesConstant.CITY_ID);
		String latitude = liveParaMap.get(SharedPreferencesConstant.LAT);
		String longitude = liveParaMap.get(SharedPreferencesConstant.LNG);
		addRequestCallToMap("getAddressList", MallDataManager.getGoodsInfoList("", markType, "0", cityID, latitude,
				longitude, "0", "0", "0", getPageIndex(), getPageSize(), (call, response) -> {
					// Both a null response object and a network failure hand null to the base
					// callback, so an empty page and a failed one are reported the same way.
					hhSoftCallBack.callBack(null == response.object ? null : ((GoodsInfo) response.object).getGoodsList());
				}, (call, e) -> {
					hhSoftCallBack.callBack(null);
				}));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsInfo> goodsInfoList) {
		// The adapter is kept in a field so onDestroy can stop its timers.
		adapter = new MallTimeLimitListAdapter(getPageContext(), goodsInfoList, markType, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int pos, View v) {
				// The state button only acts on the "7" list; for any other markType the tap is
				// ignored.
				if (v.getId() == R.id.tv_time_limit_goods_state && "7".equals(markType)) {
					Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
					intent.putExtra("goodsID", getPageListData().get(pos).getGoodsID());
					startActivity(intent);
				}
			}

			@Override
			public void adapterClickListener(int firstPos, int secondPos, View v) {

			}
		}, () -> {
			// When the adapter fires this callback, the list restarts from page 1 and reloads.
			setPageIndex(1);
			onPageLoad();
		});

		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
		//跳转到商品详情
		Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
		intent.putExtra("goodsID", getPageListData().get(position).getGoodsID());
		startActivity(intent);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The fragment loads nothing until it is visible. While isFirst is true, becoming visible
		// resets to page 1 and starts a load.
		if (isFirst && isVisibleToUser) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	@Override
	protected int getPageSize() {
		// Each request asks for 16 goods.
		return 16;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter exists only after instanceAdapter has run, so a page destroyed before its
		// first data arrives has no timers to cancel.
		if (null != adapter) {
			adapter.cancelAllTimers();
		}
	}
}
