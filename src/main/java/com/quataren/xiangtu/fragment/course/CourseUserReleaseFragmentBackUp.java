/*
 * Runs the same released-courses request as CourseUserReleaseFragment, but through the inherited
 * paged list fragment, with pages of 16 and a ListView adapter. isRefresh answers false when the
 * host is UserCoachDetailsActivity and true for any other host. Tapping a row opens course details
 * with that row's online course ID.
 */
package com.quataren.xiangtu.fragment.course;

import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseUserReleaseFragmentBackUp extends HHSoftUIBaseListFragment<CourseInfo>
{

	@Override
	protected void onCreate() {
		super.onCreate();

		topViewManager().topView().removeAllViews();

		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * True only when the hosting activity is UserCoachDetailsActivity.
	 */
	private boolean isReListener() {
		return getActivity() instanceof UserCoachDetailsActivity;
	}

	@Override
	protected boolean isRefresh() {
		return !isReListener();
	}

	@Override
	protected void getListData(HHSoftCallBack callBack)
	{
		// Same request key and endpoint as CourseUserReleaseFragment, but the page index and size
		// come from the base class.
		addRequestCallToMap("onlineCoursesMyPacket",
				OnlineCourseDataManager.onlineCoursesMyPacket(getPageIndex() + "", getPageSize() + "", getArguments().getString("userID"), (call, response) -> {
					// Code 100 passes the server rows on, other codes give an empty list, and a
					// network failure gives null.
					if (response.code == 100)
					{
						List<CourseInfo> courseInfos = (List<CourseInfo>) response.object;
						callBack.callBack(courseInfos);
					}
					else
					{
						callBack.callBack(new ArrayList());
					}
				}, (call, e) -> {
					callBack.callBack(null);
				}));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CourseInfo> pageList)
	{
		return new CourseListAdapter(getPageContext(),pageList,"1");
	}

	@Override
	protected void itemClickListener(int position)
	{
		Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
		intent.putExtra("onlineCoursesID", getPageListData().get(position).getOnlineCoursesID());
		startActivity(intent);
	}

	@Override
	protected int getPageSize()
	{
		return 16;
	}
}
