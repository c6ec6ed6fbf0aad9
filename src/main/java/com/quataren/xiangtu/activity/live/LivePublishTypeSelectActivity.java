/*
 * Shows the list of live types for the user to pick from and returns the chosen one to the
 * activity that opened this screen. The base list activity asks getListData for rows, builds the
 * adapter through instanceAdapter and sends item taps to itemClickListener. The loading state is
 * set in onCreate so the first request can start.
 */
package com.quataren.xiangtu.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LivePublishTypeSelectAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class LivePublishTypeSelectActivity extends HHSoftUIBaseListActivity<LiveTypeInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.live_type);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack hhSoftCallBack) {
		addRequestCallToMap("liveTypeList",
				LiveDataManager.liveTypeList((call, response) -> {
					// Code 100 passes the server's list on. Code 101 passes an empty list, so no
					// types and a failed request reach the base class as different results.
					if (response.code == 100) {
						hhSoftCallBack.callBack(response.object);
					} else if (response.code == 101) {
						hhSoftCallBack.callBack(new ArrayList<>());
					} else {
						// Any other code, and a network failure, hands null to the callback
						// instead of a list.
						hhSoftCallBack.callBack(null);
					}
				}, (call, t) -> hhSoftCallBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<LiveTypeInfo> list) {
		// The adapter is bound to the page's own list data, the same list that itemClickListener
		// indexes into, not to the list parameter.
		return new LivePublishTypeSelectAdapter(getPageContext(), getPageListData());
	}

	@Override
	protected void itemClickListener(int position) {
		// 返回所选类型并关闭页面
		Intent intent = new Intent();
		// The caller reads the selected LiveTypeInfo from the "model" extra after RESULT_OK.
		intent.putExtra("model", getPageListData().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

}
