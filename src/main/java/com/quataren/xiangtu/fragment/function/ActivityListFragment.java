/*
 * Shows a paged list of activities on top of a base list fragment, which supplies the page index,
 * the page size and the accumulated data. getListData reads the fragment arguments on every call,
 * maps the ismy code, picks a user id, and reports the server result to the base callback: the
 * list on code 100, an empty list on 101, and null otherwise. Tapping a row opens either the
 * details screen or the edit screen, depending on the audit state. Adapter buttons delete an
 * activity, which reloads on success, edit it, or open its sign-up list. Pull-to-refresh is turned
 * off when the host is UserCoachDetailsActivity.
 */
package com.quataren.xiangtu.fragment.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.function.ActivityReleaseActivity;
import com.quataren.xiangtu.activity.function.ActivitySignUpListActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.function.ActivityListAdapter;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:活动列表
 */
public class ActivityListFragment extends HHSoftUIBaseListFragment<ActivityDetailsInfo> implements IAdapterViewClickListener {


	//1:是（自己）2：否（他人）
	private String ismy;

	/**
	 * Passed both to the request and to the adapter.
	 */
	private String mark;//  1推荐(全部)或2推荐(推荐)

	//活动类别ID
	private String activityClassID;




	/**
	 * Every argument is stored as a string under its own key, and getListData reads them all back
	 * by those keys.
	 */
	public static ActivityListFragment newInstance(String  mark,String  ismy,String  activityClassID,String  userID) {
		Bundle bundle = new Bundle();
		bundle.putString("mark",mark);
		bundle.putString("ismy",ismy);
		bundle.putString("activityClassID",activityClassID);
		bundle.putString("userID",userID);
		ActivityListFragment activityListFragment = new ActivityListFragment();
		activityListFragment.setArguments(bundle);
		return activityListFragment;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		topViewManager().topView().setVisibility(View.GONE);
		// In the no-data state, a tap switches back to loading so the data is fetched again.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//没数据点击刷新重新加载数据
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));


	}

	private boolean isReListener(){
		return getActivity() instanceof UserCoachDetailsActivity;
	}

	/**
	 * Returns false when the host is UserCoachDetailsActivity, so that screen cannot pull to
	 * refresh.
	 */
	@Override
	protected boolean isRefresh() {
		return !isReListener();
	}


	@Override
	protected void getListData(HHSoftCallBack callBack) {

		// The values set here are the ones instanceAdapter later passes to the adapter.
		mark = getArguments().getString("mark");
		//传入的2转为1，3转为2
		ismy = getArguments().getString("ismy");
		// Any other value, such as "1", is sent unchanged.
		if("2".equals(ismy))ismy="1";
		if("3".equals(ismy))ismy="2";
		activityClassID = getArguments().getString("activityClassID");
		String userID = "0";
		// activityClassID must not be null. Only class "0" sends a real user id: the userID
		// argument, or the logged-in user's id when that argument is empty. Every other class
		// sends "0".
		if (activityClassID.equals("0")) {
			String id = getArguments().getString("userID");
			userID = TextUtils.isEmpty(id)? UserInfoUtils.getUserID(getContext()):id;

		}

		addRequestCallToMap("activityList", ActivityDataManager.activitylist(""+getPageIndex(), "" + getPageSize(),
				activityClassID, mark, userID, ismy, (call, response) -> {
					if (response.code == 100) {
						//请求成功且有数据
						callBack.callBack(response.object);
					}else if (response.code == 101){
						// An empty list, unlike the null below, tells the base class the request
						// worked but returned nothing.
						callBack.callBack(new ArrayList<>());
					}else {
						callBack.callBack(null);
					}
				}, (call, e) -> {
					// On failure the callback is not invoked, and the failed state is set
					// directly.
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));
	}

	@Override
	protected int getPageSize() {
		// Also sent as the request's page size.
		return 16;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ActivityDetailsInfo> datas) {
		// The adapter is built on getPageListData(), not on the datas parameter.
		return new ActivityListAdapter(getPageContext(),getPageListData(),ismy,this,mark);
	}

	@Override
	protected void itemClickListener(int position) {

		//审核状态	1待审核2审核通过3审核未通过

		if (getPageListData().get(position).getAuditState().equals("2")){
			// Approved activities (state "2") open the details screen, and every other state opens
			// the release screen in edit mode.
			Intent intent = new Intent(getPageContext(), ActivityDetailsActivity.class);
			intent.putExtra("activityID", getPageListData().get(position).getActivityID());
			startActivity(intent);
		}else {
			Intent intent = new Intent(getPageContext(), ActivityReleaseActivity.class);
			intent.putExtra("activityID", getPageListData().get(position).getActivityID());
			intent.putExtra("isEdit", "1");
			startActivity(intent);
		}

	}



	@Override
	public void adapterClickListener(int position, View v) {
		// The clicked view id decides the action, and ids not listed are ignored.
		switch (v.getId()) {
			case R.id.tv_activity_list_delete:
				//删除活动
				deleteActivity(getPageListData().get(position).getActivityID());
				break;
			case R.id.tv_activity_list_edit:
				//编辑
				Intent intent = new Intent(getPageContext(), ActivityReleaseActivity.class);
				intent.putExtra("isEdit", "1");
				intent.putExtra("activityID", getPageListData().get(position).getActivityID());
				startActivity(intent);
				break;
			case R.id.tv_activity_list_sign_up_details:
				//报名详情
				Intent intent2 = new Intent(getPageContext(), ActivitySignUpListActivity.class);
				intent2.putExtra("activityID", getPageListData().get(position).getActivityID());
				startActivity(intent2);
				break;
		}
	}

	/**
	 * 删除活动
	 *
	 * @param activityID 活动ID
	 */
	private void deleteActivity(String activityID) {
		// The progress dialog is dismissed on success, on an error code and on failure.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("delActivity", ActivityDataManager.delActivity(activityID

				, UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
					if (response.code == 100) {
						// 操作成功

						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						// The list is reloaded only after a successful delete, so the removed item
						// disappears.
						onPageLoad();
					} else {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, e) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
				}));
	}

	/**
	 * Only passes the result to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void adapterClickListener(int position, int childPosition, View v) {

	}

}
