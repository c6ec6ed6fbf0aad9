/*
 * Shows a paged list of courses requested for the signed-in user's ID through the list base
 * class's hooks. getListData fetches one page, instanceAdapter builds the adapter, and
 * itemClickListener opens the course detail screen. The page starts with a bold gradient title, in
 * the loading state.
 */
package com.quataren.xiangtu.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.course.CourseListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseMyReleaseActivity extends HHSoftUIBaseListActivity<CourseInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				getString(R.string.course_my_release));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().lineViewVisibility(View.GONE);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		// Tapping the no-data view puts the page back into the loading state, the same state
		// entered on creation on the next line.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view->loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		// The page index and the 16-row page size are sent as strings. Only response code 100
		// passes the returned object on. Any other code gives an empty list and a network failure
		// gives null, so the two outcomes stay distinct.
		addRequestCallToMap("onlineCoursesMyPacket",OnlineCourseDataManager.onlineCoursesMyPacket(getPageIndex()+"",getPageSize()+"", UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
			if (response.code == 100){
				back.callBack(response.object);
			}else{
				back.callBack(new ArrayList<>());
			}
		}, (call, t) -> back.callBack(null)));

	}

	@Override
	protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
		// "1" is the adapter flag for this screen; the home screen passes "0" to the same adapter.
		return new CourseListAdapter(getPageContext(),list,"1");
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
		// The position indexes the loaded page data, and the detail screen receives the course
		// under the onlineCoursesID extra.
		intent.putExtra("onlineCoursesID",getPageListData().get(position).getOnlineCoursesID());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 16;
	}
}
