/*
 * Shows the complaint types from GroupDataManager.complaintTypeList as a list and returns the
 * tapped one to the activity that started it. getListData passes each response to the base list's
 * callback, instanceAdapter wraps the loaded items, and itemClickListener sends the chosen item
 * back and closes the page.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.FriendComplaintTypeSelectAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.ComplaintTypeInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendComplaintTypeSelectActivity extends HHSoftUIBaseListActivity<ComplaintTypeInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.complaint_type);
		// Puts the page into the loading state before the list data arrives.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		addRequestCallToMap("complaintTypeList", GroupDataManager.complaintTypeList((call, response) -> {
				// Code 100 passes the server list, code 101 passes an empty list, and any other
				// code or a request failure passes null.
				if (response.code == 100) {
					callBack.callBack(response.object);
				} else if(response.code == 101){
					callBack.callBack(new ArrayList<ComplaintTypeInfo>());
				} else {
					callBack.callBack(null);
				}
		}, (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ComplaintTypeInfo> pageListData) {
		return new FriendComplaintTypeSelectAdapter(getPageContext(), getPageListData());
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent();
		// The item goes under the "model" key that FriendComplaintActivity reads back as a
		// serializable extra.
		intent.putExtra("model", getPageListData().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
