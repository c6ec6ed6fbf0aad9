/*
 * Lists the current user's online course orders, filtered by the mark argument, in pages of 16.
 * Each page from onlineCourseOrderList goes straight to the inherited list. Tapping a row opens
 * order details for that order ID, started for a result with the ORDER_DETAILS request code.
 */
package com.quataren.xiangtu.fragment.course;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseOrderDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseOrderListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.model.viewmodel.CourseIndexInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseOrderFregment extends HHSoftUIBaseListFragment<CourseOrderInfo>
{
    /**
     * Request code given to startActivityForResult when order details are opened.
     */
    private static final int ORDER_DETAILS = 11;
    private CourseIndexInfo indexInfo;
    //数据
    private String mark;
    private String courseClassID;

    @Override
    protected void onCreate()
    {
        super.onCreate();

        topViewManager().topView().setVisibility(View.GONE);

        // The mark is read once at creation, so later requests keep using the value from that
        // moment.
        mark = getArguments().getString("mark");
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
    }

    @Override
    protected void getListData(HHSoftCallBack callback)
    {
        // The request map key "onlineCoursesHome" is the same one CourseListFragment uses. The
        // arguments go in this order: mark, user ID, page index, page size.
        addRequestCallToMap("onlineCoursesHome", OnlineCourseDataManager.onlineCourseOrderList(mark,UserInfoUtils.getUserID(getPageContext()),getPageIndex()+"",getPageSize()+"",
                (call1, response) -> {
                    if (response.code == 100)
                    {
                        // response.object is passed on without a cast, so on code 100 the data
                        // layer must already deliver a list of CourseOrderInfo rows.
                        callback.callBack(response.object);
                    }
                    else
                    {
                        callback.callBack(new ArrayList());
                    }
                },
                (call12, e) -> {
                    callback.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseOrderInfo> pageList)
    {
        return new CourseOrderListAdapter(getPageContext(),pageList);
    }

    @Override
    protected void itemClickListener(int position)
    {
        String orderState = getPageListData().get(position).getOrderState();
        Intent intent= new Intent(getPageContext(), CourseOrderDetailsActivity.class);
        // The order ID is the only extra the details screen receives.
        intent.putExtra("onlineCoursesOrderID",getPageListData().get(position).getOnlineCoursesOrderID());
        startActivityForResult(intent,ORDER_DETAILS);
    }

    @Override
    protected int getPageSize()
    {
        return 16;
    }
}
