/*
 * Shows the current user's collected online courses as a paged list. The inherited list fragment
 * calls getListData for each page, wraps the rows with instanceAdapter and routes row taps to
 * itemClickListener, which opens the course details screen. Each request carries the page index,
 * the 16-row page size and the stored user ID.
 */
package com.quataren.xiangtu.fragment.course;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseCollectFragment extends HHSoftUIBaseListFragment<CourseInfo>
{

	@Override
	protected void onCreate()
	{
		super.onCreate();
		// Empties the inherited top bar so that only the list is shown.
		topViewManager().topView().removeAllViews();
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

	}

	@Override
	protected void getListData(HHSoftCallBack callBack)
	{
		addRequestCallToMap("userOnlineCourseCollectList",
				OnlineCourseDataManager.userOnlineCourseCollectList(getPageIndex() + "",
						getPageSize() + "",
						UserInfoUtils.getUserID(getContext()),
						(call, response) -> {
							// Only code 100 passes the server rows on. Any other code gives an
							// empty list, and a network failure gives null, so the callback gets
							// one of three shapes.
							if (response.code == 100)
							{
								List<CourseInfo> courseInfos = (List<CourseInfo>) response.object;
								callBack.callBack(courseInfos);
							}
							else
							{
								callBack.callBack(new ArrayList());
							}
						},
						(call, e) -> {
							callBack.callBack(null);
						}));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CourseInfo> pageList)
	{
		return new CourseListAdapter(getPageContext(),pageList,"0");
	}

	@Override
	protected void itemClickListener(int position)
	{
		Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
		// Collected rows send getCourseID under this extra, while the other course lists here send
		// getOnlineCoursesID under the same name.
		intent.putExtra("onlineCoursesID", getPageListData().get(position).getCourseID());
		startActivity(intent);
	}

	@Override
	protected int getPageSize()
	{
		return 16;
	}
}
