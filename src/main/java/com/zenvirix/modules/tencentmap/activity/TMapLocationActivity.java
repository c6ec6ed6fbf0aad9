/*
 * Lets the user pick a place on a map and returns its title, address and coordinates to the
 * caller. init builds the top bar, a map over one third of the screen and a paged list below it,
 * then asks for one location fix. That fix centres the map. Each time the camera settles,
 * poiSearch reverse-geocodes the centre into nearby POIs, 16 per page. The list fills page by page
 * as the user scrolls. Tapping a row moves the map without searching again. The search activity
 * hands back a point, which re-centres the map. The send button returns the checked POI.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.modules.tencentmap.adapter.TMapLocationListAdapter;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位
 */
public class TMapLocationActivity extends HHSoftUIBaseActivity {

	/**
	 * Matched in onActivityResult to pick up the point chosen in TMapLocationSearchActivity.
	 */
	private static final int REQUEST_CODE_FOR_SEARCH = 0;

	private MapView mMapView;
	private TencentMap mTencentMap;

	private TMapLocationListAdapter adapter;
	/**
	 * The adapter's backing list: poiSearch clears and refills it for page 1 and appends to it for
	 * later pages.
	 */
	private List<Poi> poiList = new ArrayList<>();
	private ImageView locationImageView;
	private HHSoftRefreshListView listView;

	private TencentLocationManager tencentLocationManager;
	private MyTencentLocationListener tencentLocationListener;
	/**
	 * True while a geo2address request is pending, so the scroll listener does not start another
	 * page request on top of it.
	 */
	private boolean isLoadding = false;
	/**
	 * Set to false just before a camera move caused by a row tap, so the camera callback skips
	 * that one search and keeps the user's checked row. The callback then sets it back to true.
	 */
	private boolean isNeedPoiSearch = true;

	/**
	 * Centre used for the POI search and passed to the search screen; locationLatLng keeps the
	 * device fix for the locate button.
	 */
	private LatLng currentLatLng;
	private LatLng locationLatLng;
	/**
	 * 1-based page number sent to geo2address; pageCount is the size of the last page received,
	 * and visibleCount is the number of data rows scrolled into view.
	 */
	private int pageIndex = 1;
	private int visibleCount = 0;
	private int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, the code the search screen sets when a row is picked.
		if (-1 == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_SEARCH:
					if (null == data) {
						return;
					}
					currentLatLng = data.getParcelableExtra("latLng");
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentLatLng);
					// Only the camera moves here; the resulting camera-finished callback re-runs
					// the POI search around the new point.
					mTencentMap.moveCamera(cameraUpdate);
					break;
				default:
					break;
			}
		}
	}

	private void init() {
		topViewManager().backTextView().setText(R.string.tmap_location_select);
		topViewManager().backTextView().setTextSize(16);
		topViewManager().backTextView().setTextColor(
				ContextCompat.getColor(getPageContext(), R.color.text_black));
		topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.tmap_search_top, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(v -> {
			// The search screen opens only once some POIs have loaded, which means currentLatLng
			// has already been set by the location fix.
			if (poiList.size() > 0) {
				Intent intent = new Intent(getPageContext(), TMapLocationSearchActivity.class);
				intent.putExtra("latLng", currentLatLng);
				startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
			}
		});

		TextView sendTextView = new TextView(getPageContext());
		sendTextView.setText(R.string.tmap_send);
		sendTextView.setTextSize(16);
		sendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
		sendTextView.setOnClickListener(v -> {
			// The adapter stays null until the first non-empty result, so tapping send earlier
			// shows the "please select" toast.
			Poi checkedItem = adapter == null ? null : adapter.getCheckedItem();
			if (checkedItem == null) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.tmap_location_select_please);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("title", checkedItem.title);
			intent.putExtra("desc", checkedItem.address);
			intent.putExtra("latLng", checkedItem.latLng);
			// The caller reads the extras "title", "desc" and "latLng" under RESULT_OK (-1).
			setResult(-1, intent);
			finish();
		});
		int dip2px = HHSoftDensityUtils.dip2px(getPageContext(), 15.0f);
		LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moreLayoutParams.setMargins(dip2px, 0, dip2px, 0);
		topViewManager().moreLayout().addView(sendTextView, moreLayoutParams);

		View mapLayoutView = View.inflate(getPageContext(),
				R.layout.tmap_include_location_map, null);
		int screenHeight = HHSoftScreenUtils.screenHeight(getPageContext());
        mMapView = (MapView) getViewByID(mapLayoutView, R.id.mv_chat_location);
		// Fixes the map at a third of the screen, e.g. 640 px on a 1920 px screen, leaving the
		// rest to the list.
		mMapView.getLayoutParams().height = screenHeight / 3;
		locationImageView = (ImageView) getViewByID(mapLayoutView, R.id.iv_chat_location);
		topViewManager().topView().addView(mapLayoutView);

        View listLayoutView = View.inflate(getPageContext(),
				R.layout.tmap_activity_refresh_listview, null);
        listView = (HHSoftRefreshListView) getViewByID(listLayoutView, R.id.lv_list);
		containerView().addView(listLayoutView);

		listView.setDivider(new ColorDrawable(
				ContextCompat.getColor(getPageContext(), R.color.line_color)));
		listView.setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1.0f));

		locationImageView.setOnClickListener(v -> {
			// locationLatLng is set only by the first successful location fix; tapping before that
			// does nothing.
			if (null == locationLatLng) {
				return;
			}
			currentLatLng = locationLatLng;
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentLatLng);
			mTencentMap.moveCamera(cameraUpdate);
		});

		//监听滑动事件，判断是否加载更多
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**状态改变回调*/
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Ignore scroll events while a page is still loading.
				if (isLoadding) return;
				// A full last page (16) hints that more exist. Loading starts only when scrolling
				// stops with every row in view. Example: 16 rows, first visible 10, 7 visible, one
				// footer gives visibleCount 16, which equals the adapter count, so page 2 is
				// requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& pageCount == 16
						&& visibleCount == adapter.getCount()
				) {
					pageIndex++;
					//加载更多！
					poiSearch();
				}
			}

			/**拖动回调*/
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// Header and footer views are taken out so the count can be compared with
				// adapter.getCount().
				visibleCount = firstVisibleItem + visibleItemCount
						- listView.getFooterViewsCount() - listView.getHeaderViewsCount();
			}
		});

		listView.setOnItemClickListener((parent, view, position, id) -> {
			isNeedPoiSearch = false;
			// List positions include header views, so they are subtracted to get the index into
			// poiList.
			adapter.setCheckedPosi(position - listView.getHeaderViewsCount());
			currentLatLng = adapter.getCheckedItem().latLng;
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentLatLng);
			mTencentMap.moveCamera(cameraUpdate);
		});

		mTencentMap = mMapView.getMap();
		mTencentMap.setMinZoomLevel(13);
		mTencentMap.getUiSettings().setRotateGesturesEnabled(false);
		mTencentMap.getUiSettings().setTiltGesturesEnabled(false);
		mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}

			@Override
			public void onCameraChangeFinished(CameraPosition cameraPosition) {
				// A camera move from dragging, a search result or the first fix starts a fresh
				// page-1 search around the new centre.
				if (isNeedPoiSearch) {
					currentLatLng = cameraPosition.target;
					pageIndex = 1;
					poiSearch();
				} else {
					// Consumes the one-shot skip set by a row tap.
					isNeedPoiSearch = true;
				}
			}
		});

		TencentLocationRequest locationRequest = TencentLocationRequest.create();
		//设置定位周期。即是获取定位的间隔时间
		locationRequest.setInterval(1000)
				//设置定位级别，SDK 会根据定位级别自动判断定位方式
				.setRequestLevel(3);

		// Not cancelable; it is dismissed when poiSearch succeeds or fails, or when locating
		// fails.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting, false);
		//获取定位管理器
		tencentLocationListener = new MyTencentLocationListener();
		tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
		//调用requestLocationUpdates(request, listener)注册位置回调
		tencentLocationManager.requestLocationUpdates(locationRequest, tencentLocationListener);
	}

	private class MyTencentLocationListener implements TencentLocationListener {
		@Override
		public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
			// Unregistered on the first callback, success or not, so only one fix is ever used.
			tencentLocationManager.removeUpdates(tencentLocationListener);
			if (i == TencentLocation.ERROR_OK) {
				currentLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
				// A separate copy of the fix, so later changes to currentLatLng do not affect the
				// locate button.
				locationLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentLatLng);
				mTencentMap.moveCamera(cameraUpdate);
				poiSearch();
			} else {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				HHSoftDialog.Builder builder = new HHSoftDialog.Builder(getPageContext())
						.title(R.string.tip)
						.content(getString(R.string.tmap_location_error))
						.positiveColorRes(R.color.main_base_color)
						.positiveText(R.string.sure)
						.onAny((dialog, which) -> {
							dialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == which) {
								// A positive answer opens the system location settings; the user
								// must come back and reopen the page to try again.
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						});
				builder.show();
			}
		}

		@Override
		public void onStatusUpdate(String s, int i, String s1) {

		}
	}

	private void poiSearch() {
		// Cleared in both response callbacks, which re-enables scroll paging.
		isLoadding = true;
		TencentSearch search = new TencentSearch(getPageContext());
		//创建请求参数类(根据经纬度计算出该点地址)
		Geo2AddressParam param = new Geo2AddressParam();
		param.location(currentLatLng);
		param.getPoi(true);
		Geo2AddressParam.PoiOptions poiOpt = new Geo2AddressParam.PoiOptions();
		poiOpt.setAddressFormat("short");
		// Nearby POIs within radius 1000 of currentLatLng. Pages are 16 long, the same constant
		// the scroll and footer checks use.
		poiOpt.setRadius(1000);
		poiOpt.setPageSize(16);
		poiOpt.setPageIndex(pageIndex);
		param.setPoiOptions(poiOpt);
		search.geo2address(param, new HttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, Object responseObj) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				isLoadding = false;
				Geo2AddressResultObject opProvRes = (Geo2AddressResultObject) responseObj;
				List<Poi> pois = opProvRes.result.pois;
				// A null POI list counts as an empty page.
				pageCount = null == pois ? 0 : pois.size();
				// A page shorter than 16 means there is nothing more to load, so the "load more"
				// footer is removed.
				if (null != listView && listView.getFooterViewsCount() > 0
						&& 16 != pageCount) {
					listView.removeFooterView();
				}
				HHSoftLogUtils.i("devlog", "geo2address==" + opProvRes.toString());
				if (null != pois && pois.size() > 0) {
					// Page 1 replaces the list, for example after the camera moves or the first
					// fix arrives.
					if (1 == pageIndex) {
						poiList.clear();
						if (null == adapter) {
							// The first result creates the adapter. The footer is added only when
							// the page is full, so more data may follow.
							if (16 == pageCount
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooterView();
							}
							poiList.addAll(pois);
							adapter = new TMapLocationListAdapter(getPageContext(), poiList);
							// The first POI is checked by default, so send works without a tap.
							adapter.setCheckedPosi(0);
							listView.setAdapter(adapter);
						} else {
							poiList.addAll(pois);
							adapter.setCheckedPosi(0);
							adapter.notifyDataSetChanged();
							// Scrolls back to the top because the rows now belong to a new centre.
							listView.smoothScrollToPosition(0);
						}
					} else {
						// Later pages only append and keep the current check.
						poiList.addAll(pois);
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty later page ends paging; an empty page 1 leaves the old rows in
					// place.
					if (1 != pageIndex) {
						listView.removeFooterView();
						//提醒没有更多的数据
						HHSoftTipUtils.getInstance().showToast(getPageContext(),
								R.string.zenvirix_load_state_no_more_data);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String responseString, Throwable throwable) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				isLoadding = false;
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
				HHSoftLogUtils.i("devlog", "geo2address==onFailure===="+statusCode+"=="+responseString);
			}
		});
	}

	// 执行地图生命周期
	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle callback is forwarded to the MapView so the map can start, pause and
		// release its resources along with the activity.
		mMapView.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mMapView.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mMapView.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// 停止地图定位服务
		tencentLocationManager.removeUpdates(tencentLocationListener);
	}
}
