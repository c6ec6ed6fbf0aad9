/*
 * Shows a paged list of stores, 16 per page, under a top bar with three tabs: category, distance
 * and sort mode. Each tab opens its own popup. Picking an entry there stores the choice in
 * storeTypeID, distance or mark, resets to page 1 and sets the load state to LOADING, the same
 * step onCreate uses to start the first load. The category list is fetched once, on the first tap
 * of that tab, from one of two endpoints chosen by the "mark" intent extra, and is then cached.
 * sortTextView keeps the three tabs' colours and arrows in step with whichever popup is open.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.store.StoreListAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.StoreSortFilterPopupWindow;
import com.quataren.xiangtu.view.StoreSortNearbyPopupWindow;
import com.quataren.xiangtu.view.StoreSortPopupWindow;
import com.quataren.xiangtu.view.StoreSortSmartPopupWindow;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreSortListActivity extends HHSoftUIBaseListActivity<StoreListInfo> implements View.OnClickListener {
	private TextView sortTextView, nearbyTextView, smartTextView;
	private RelativeLayout sortRelativeLayout;
	private StoreSortFilterPopupWindow popupWindow;
	private StoreSortNearbyPopupWindow nearbyPopupWindow;
	private StoreSortSmartPopupWindow smartPopupWindow;
	private List<StoreSortInfo> storeSortInfos;
	/**
	 * Filter values sent with every list request. distance is set from the nearby popup and mark
	 * from the smart popup. This field mark is separate from the "mark" intent extra.
	 */
	private String distance = "0", mark = "1";
	/**
	 * Starts as the "storeTypeID" extra and is replaced by the type of whatever category the user
	 * picks.
	 */
	private String storeTypeID;
	private StoreSortPopupWindow sortPopupWindow;
	/**
	 * Holds the tabs in the order sort, nearby, smart, so indexes 0, 1 and 2 in sortTextView refer
	 * to them in that order.
	 */
	List<TextView> textViews = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.store_store);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.store_store));
		// Read before the first load, so the opening request is already limited to this store
		// type.
		storeTypeID = getIntent().getStringExtra("storeTypeID");
		initTopView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initTopView() {
		View topItem = View.inflate(getPageContext(),
				R.layout.store_include_sort_list_top, null);
		sortTextView = (TextView) topItem.findViewById(R.id.tv_store_top_sort);
		nearbyTextView = (TextView) topItem
				.findViewById(R.id.tv_store_top_sort_nearby);
		smartTextView = (TextView) topItem
				.findViewById(R.id.tv_store_top_sort_smart);
		sortRelativeLayout = (RelativeLayout) topItem
				.findViewById(R.id.rl_store_top_sort);

		// The add order fixes the tab indexes that sortTextView and the popup listeners use.
		textViews.add(sortTextView);
		textViews.add(nearbyTextView);
		textViews.add(smartTextView);
		topViewManager().topView().addView(topItem);
	}

	private void initListener() {
		sortTextView.setOnClickListener(this);
		nearbyTextView.setOnClickListener(this);
		smartTextView.setOnClickListener(this);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// This local mark hides the field of the same name. The request below sends both:
		// this.mark, the sort mode, and then this intent value, which defaults to "0".
		String mark = getIntent().getStringExtra("mark");
		if(TextUtils.isEmpty(mark)){
			mark = "0";
		}
		// Page index and page size go as strings. Code 100 hands over the received list, 101 hands
		// over an empty list, and any other code or a network failure hands over null.
		addRequestCallToMap("storeList",
				StoreDataManager.storeList(distance,this.mark,mark,
						UserInfoUtils.getLng(getPageContext()),
						UserInfoUtils.getLat(getPageContext()),
						storeTypeID, getPageIndex() + "", getPageSize() + "", "", (call, response) -> {
						if (100 == response.code) {
							callBack.callBack(response.object);
						} else if (101 == response.code) {
							callBack.callBack(new ArrayList<StoreListInfo>());
						} else {
							callBack.callBack(null);
						}
				}, (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StoreListInfo> list) {
		return new StoreListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 16 stores.
		return 16;
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
		// The detail screen always gets "1" as its mark, whatever this screen's own extra was.
		intent.putExtra("mark", "1");
		intent.putExtra("storeID", getPageListData().get(position).getStoreID());
		intent.putExtra("moduleID", getPageListData().get(position).getStoreID());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_store_top_sort:
			// Categories are requested only while the cache is empty. A failed request leaves it
			// null, so the next tap tries again.
			if (storeSortInfos == null) {
				sortList();
			} else {
				showClazzWindow();
			}
			break;
		case R.id.tv_store_top_sort_nearby:
			showNearbyPopupWindow();
			break;
		case R.id.tv_store_top_sort_smart:
			showSmartPopupWindow();
			break;
		default:
			break;
		}
	}

	private void sortList() {
		// The progress dialog is dismissed in both the response and the failure callbacks. A
		// non-100 response also shows the server message as a toast.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		String mark = getIntent().getStringExtra("mark");
		// An absent or empty "mark" extra is treated as "0", as getListData does.
		if(TextUtils.isEmpty(mark) || mark.equals("0")){
			addRequestCallToMap("storeSort", StoreDataManager.storeSort("0", (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						// The cached list feeds every later showClazzWindow call without a new
						// request.
						storeSortInfos = (List<StoreSortInfo>) response.object;
						showClazzWindow();
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
			}, (call, t) -> HHSoftTipUtils.getInstance().dismissProgressDialog()));
		}else {
			// Any non-empty mark other than "0" takes its categories from storeType instead of
			// storeSort.
			addRequestCallToMap("storeType", StoreDataManager.storeType("0", "0", (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						storeSortInfos = (List<StoreSortInfo>) response.object;
						showClazzWindow();
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
			}, (call, t) -> HHSoftTipUtils.getInstance().dismissProgressDialog()));
		}
	}

	private void showClazzWindow() {
		// The popup is built once and reused. initData runs on every show, so the latest list and
		// callback are always set.
		if (popupWindow == null) {
			popupWindow = new StoreSortFilterPopupWindow(getPageContext());
		}
		popupWindow.initData(storeSortInfos,
				(position, type, name, isSecond) -> {
						sortTextView.setText(name);
						// If the picked entry is the "all" label, the tab shows the name of the
						// selected first-level category instead, found through getFirstSelectPosi.
						if(getString(R.string.all).equals(name)){
							sortTextView.setText(storeSortInfos.get(popupWindow.getFirstSelectPosi()).getStoreClassName());
						}
						sortTextView(0, false);
						// The chosen type replaces storeTypeID, and the list restarts from page 1
						// so the old pages aren't mixed in.
						storeTypeID = type;
						setPageIndex(1);
						loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
				}, null);
		// If the popup is already open, a tap re-binds its data but does not show it a second time
		// or change the tab.
		if (!popupWindow.isShowing()) {
			sortTextView(0, true);
			popupWindow.showAsDropDown(topViewManager()
					.topView());
		}
		// Whenever the popup closes, tab 0 goes back to its closed look.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				sortTextView(0, false);
			}
		});
	}

	private void showNearbyPopupWindow() {
		if (nearbyPopupWindow == null) {
			nearbyPopupWindow = new StoreSortNearbyPopupWindow(getPageContext(), new HHSoftCallBack() {

				@Override
				public void callBack(Object object) {
					// The popup sends a two-element String array: [0] is the label for the tab and
					// [1] is the distance value for the request.
					String[] strings = (String[]) object;
					distance = strings[1];
					nearbyTextView.setText(strings[0]);
					sortTextView(1, false);
					nearbyPopupWindow.dismiss();
					setPageIndex(1);
					loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
				}
			},getIntent().getStringExtra("mark"));
		}
		nearbyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sortTextView(1, false);
			}
		});
		if (!nearbyPopupWindow.isShowing()) {
			sortTextView(1, true);
			// Below API 24 the popup keeps its own height. From 24 on, its height is set to the
			// space between the tab bar and the bottom of the display. For example, with
			// heightPixels 1920 and rect.bottom 400, h is 1520.
			if (Build.VERSION.SDK_INT < 24) {
				nearbyPopupWindow.showAsDropDown(sortRelativeLayout);
			} else {
				Rect rect = new Rect();
				sortRelativeLayout.getGlobalVisibleRect(rect);
				int h = sortRelativeLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
				nearbyPopupWindow.setHeight(h);
				nearbyPopupWindow.showAsDropDown(sortRelativeLayout);
			}
		}
	}

	private void showSmartPopupWindow() {
		if (smartPopupWindow == null) {
			smartPopupWindow = new StoreSortSmartPopupWindow(getPageContext(), new HHSoftCallBack() {

				@Override
				public void callBack(Object object) {
					String[] strings = (String[]) object;
					// Index [1] becomes this.mark, the sort mode sent as the second filter in
					// getListData. Index [0] is the tab label.
					mark = strings[1];
					smartTextView.setText(strings[0]);
					sortTextView(2, false);
					smartPopupWindow.dismiss();
					setPageIndex(1);
					loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
				}
			});
		}
		smartPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sortTextView(2, false);
			}
		});
		if (!smartPopupWindow.isShowing()) {
			sortTextView(2, true);
			smartPopupWindow.showAsDropDown(sortRelativeLayout);
		}
	}

	/**
	 * 设置选中排序
	 *
	 * @param index
	 *            选中条目
	 * @param isRoll
	 *            是否旋转
	 */
	private void sortTextView(int index, boolean isRoll) {
		// The tab at index is drawn black, with an up arrow while its popup is open (isRoll) or a
		// down arrow otherwise, plus a bottom drawable that differs for open and closed. Every
		// other tab is drawn gray with a down arrow and no bottom drawable. An index outside 0 to
		// 2 turns all three tabs gray.
		for (int j = 0; j < textViews.size(); j++) {
			if (index == j) {
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.text_black));
				textViews.get(j).setCompoundDrawablesRelativeWithIntrinsicBounds(
						0,
						0,
						isRoll ? R.drawable.store_list_arrow_down_gray_up
								: R.drawable.store_list_arrow_down_gray,
						isRoll ? R.drawable.shape_rb_db_white : R.drawable.shape_rb_db_black);
			} else {
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.text_gray));
				textViews.get(j).setCompoundDrawablesRelativeWithIntrinsicBounds(
						0,
						0, R.drawable.store_list_arrow_down_gray,
						0);
			}
		}
	}
}
