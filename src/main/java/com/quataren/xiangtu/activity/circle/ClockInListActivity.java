/*
 * Shows the user's clock-in records as a paged list and, when opened with mark "2", returns the
 * tapped record to the caller. In onResume the stored clock status decides what the add button
 * does: "1" opens ClockInAddActivity for a result, and any other value shows a toast. A successful
 * add comes back through onActivityResult, which stores "0" and puts the list into the loading
 * state. Because onActivityResult runs before onResume, the button then switches to the toast.
 */
package com.quataren.xiangtu.activity.circle;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.circle.ClockInAdapter;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.model.ClockInInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClockInListActivity extends HHSoftUIBaseListActivity<ClockInInfo> {
	private String mark = "1";	//	1-查看列表进入不需要点击效果	2-选择后返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This overwrites the default; without a "mark" extra the value is null, so
		// itemClickListener never returns a result.
		mark = getIntent().getStringExtra("mark");
		topViewManager().titleTextView().setText(R.string.clock_in_list);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.clock_in_list));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(
				R.drawable.circle_add, 0, 0, 0);
		// Tapping the empty-data view puts the list back into the loading state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
				view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("1".equals(UserInfoUtils.getIsClock(getPageContext()))) {
			topViewManager().moreTextView().setOnClickListener(view -> startActivityForResult(new Intent(
					getPageContext(), ClockInAddActivity.class), REQUEST_CODE_ADD_CLOCK_IN));
		}else {
			topViewManager().moreTextView().setOnClickListener(view -> HHSoftTipUtils.getInstance()
					.showToast(getPageContext(), R.string.clock_in_today));
		}
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		// Code 100 passes response.object on and 101 passes an empty list. Any other code, or a
		// network error, passes null to the base list's callback.
		addRequestCallToMap("clockInList", CircleDataManager.clockInList(getPageIndex()+"",
				UserInfoUtils.getUserID(getPageContext()),(call, response) -> {
					if (100 == response.code) {
						callBack.callBack(response.object);
					} else if (101 == response.code) {
						callBack.callBack(new ArrayList<ClockInInfo>());
					} else {
						callBack.callBack(null);
					}
				}, (call, error) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ClockInInfo> pagelist) {
		return new ClockInAdapter(getPageContext(),pagelist);
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void itemClickListener(int position) {
		// Acts only in selection mode; with mark "1" or null a tap does nothing.
		if ("2".equals(mark)) {
			Intent intent=new Intent();
			// The record goes back to the caller as a Serializable extra under the "clockIn" key.
			intent.putExtra("clockIn", (Serializable) getPageListData().get(position));
			HHSoftLogUtils.i("chen","clockID====="+getPageListData().get(position).getClockInID());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private static final int REQUEST_CODE_ADD_CLOCK_IN = 0X01;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_CLOCK_IN) {
			// Repeats the status write done by ClockInAddActivity, so the next onResume sees "0"
			// whichever side wrote it.
			UserInfoUtils.saveIsClock(getPageContext(), "0");
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}
	}
}
