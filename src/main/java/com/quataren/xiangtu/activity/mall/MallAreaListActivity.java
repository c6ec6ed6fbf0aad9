/*
 * Lets the user pick a region by stepping down a hierarchy one level per screen, then returns the
 * chosen ids and names as the result. layerId is the current level and pid the parent whose
 * children are shown; the switch treats 0 to 4 as country, province, city, district and town. Each
 * tap records the choice at its level and clears the lower levels. A tap on a district, or on a
 * region whose child count is "0", returns the result; any other tap descends and fetches
 * children. Each level's fetched list is kept in its own field so backLastLevel can go back up
 * without a new request.
 */
package com.quataren.xiangtu.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallAreaListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.RegionInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MallAreaListActivity extends HHSoftUIBaseLoadActivity implements AdapterView.OnItemClickListener {
	/**
	 * Both values start from the launch extras and change on every descent or return to a parent
	 * level.
	 */
	private int layerId = 0;
	private String pid = "0";

	/**
	 * Unchosen levels stay at id "0" and an empty name, which is how they appear in the returned
	 * intent.
	 */
	private String provinceId = "0", provinceName = "";
	private String cityId = "0", cityName = "";
	private String districtId = "0", districtName = "";
	private String townId = "0", towntName = "";

	/**
	 * Per-level caches, filled by getAreaList and read by backLastLevel.
	 */
	private List<RegionInfo> countryList, provinceList, cityList, districtList, townList;
	private ListView listView;
	private MallAreaListAdapter adapter;
	/**
	 * The list the adapter shows; it is refilled in place or handed to a new adapter.
	 */
	private List<RegionInfo> list;
	/**
	 * 是否在获取列表 防止重复发送请求
	 */
	private boolean isGettingList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(), R.layout.activity_mall_choose_area, null);
		containerView().addView(view);
		initView();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getAreaList();
	}

	@Override
	public void onBackPressed() {
		// System back goes up one level, and closes the page only at the starting level.
		backLastLevel();
	}

	private void initView() {
		topViewManager().titleTextView().setText(R.string.mall_choose_area);
		listView = findViewById(R.id.lv_uaca);
		layerId = getIntent().getIntExtra("layerId", 0);
		// A missing or empty "pid" extra becomes "0".
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0" : getIntent().getStringExtra("pid");
		list = new ArrayList<>();
		listView.setOnItemClickListener(this);
		// The title bar back button behaves the same as system back.
		topViewManager().backTextView().setOnClickListener(v -> backLastLevel());
	}

	/**
	 * Together with the flag, this makes a call that arrives while a request is pending return at
	 * once. Both callbacks clear the flag, so a failed request does not block later ones.
	 */
	private synchronized void getAreaList() {
		/*在获取列表时，不允许进行调用请求*/
		if (isGettingList) {
			return;
		}
		isGettingList = true;
		Call call = MallDataManager.getAreaList(pid, layerId, (call1, response) -> {
			isGettingList = false;
			if (100 == response.code) {
				// Cleared and refilled in place, so an existing adapter can simply be told that
				// its data changed.
				list.clear();
				switch (layerId) {
					case 0:
						countryList = (List<RegionInfo>) response.object;
						list.addAll(countryList);
						break;
					case 1:
						provinceList = (List<RegionInfo>) response.object;
						list.addAll(provinceList);
						break;
					case 2:
						cityList = (List<RegionInfo>) response.object;
						list.addAll(cityList);
						break;
					case 3:
						districtList = (List<RegionInfo>) response.object;
						list.addAll(districtList);
						break;
					case 4:
						townList = (List<RegionInfo>) response.object;
						list.addAll(townList);
						break;
				}
				// The adapter is built on the first successful load only.
				if (adapter == null) {
					adapter = new MallAreaListAdapter(getPageContext(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call1, e) -> {
			isGettingList = false;
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		});
		addRequestCallToMap("requestCall", call);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: launched at layer 1, tapping a province that has children sets layerId to 2 and
		// pid to that province's id, and fetches its cities. Tapping a city then loads districts,
		// and tapping a district returns the result.
		switch (layerId) {
			case 1:
				provinceId = list.get(position).getRegionID();
				provinceName = list.get(position).getRegionName();
				// Choosing a higher level resets every lower selection, so a city chosen on an
				// earlier pass is never returned with a new province.
				cityId = districtId = townId = "0";
				cityName = districtName = towntName = "";
				break;
			case 2:
				cityId = list.get(position).getRegionID();
				cityName = list.get(position).getRegionName();
				districtId = townId = "0";
				districtName = towntName = "";
				break;
			case 3:
				districtId = list.get(position).getRegionID();
				districtName = list.get(position).getRegionName();

				Intent intent = new Intent();
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				intent.putExtra("districtId", districtId);
				intent.putExtra("districtName", districtName);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 4:
				townId = list.get(position).getRegionID();
				towntName = list.get(position).getRegionName();
				break;
		}
		// The child count is compared as the string "0". A leaf returns all selections so far,
		// plus the town extras, with unchosen levels left at "0" and empty.
		if ("0".equals(list.get(position).getChildCount())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			intent.putExtra("townId", townId);
			intent.putExtra("townName", towntName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// Descend one level, using the tapped region as the new parent, and show the loading
			// state while its children are fetched.
			layerId++;
			pid = list.get(position).getRegionID();
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			getAreaList();
		}
	}

	private void backLastLevel() {
		// At the starting level the page finishes without setting a result, so the caller sees a
		// cancellation.
		if (layerId == getIntent().getIntExtra("layerId", 0)) {
			finish();
		} else {
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			list.clear();
			// The level is decremented before the switch, and the cached parent-level list is
			// shown again without a request, through a newly built adapter.
			switch (--layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;
			}
			adapter = new MallAreaListAdapter(getPageContext(), list);
			listView.setAdapter(adapter);
		}
	}
}
