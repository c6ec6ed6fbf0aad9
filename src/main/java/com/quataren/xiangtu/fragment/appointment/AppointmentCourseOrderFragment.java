/*
 * Lists the current user's appointment orders for the "mark" argument, paged 16 at a time by
 * HHSoftUIBaseListFragment through getListData. The reply becomes the reply object on code 100, an
 * empty list on other codes, or null on failure. Tapping an order opens its detail activity for a
 * result, using request code ORDER_DETAILS and a fixed mark of "1".
 */
package com.quataren.xiangtu.fragment.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderDetailsActivity;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseOredrListAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseOrderInfo;
import com.quataren.xiangtu.model.viewmodel.CourseIndexInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的约课
 */
public class AppointmentCourseOrderFragment extends HHSoftUIBaseListFragment<AppointmentCourseOrderInfo> {
    /**
     * indexInfo is not assigned in the code here.
     */
    private CourseIndexInfo indexInfo;
    private String mark;

    //约课详情
    private static final int ORDER_DETAILS = 11;

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().setVisibility(View.GONE);
        // Read before LOADING is set below, so getListData already has it when the first request
        // is built.
        mark = getArguments().getString("mark");

        // 设置加载视图
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
       getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Argument order is mark, user ID, page index, then page size.
        addRequestCallToMap("appointmentCourseOrderList", AppointmentCourseDataManager.appointmentCourseOrderList(mark, UserInfoUtils.getUserID(getPageContext()), getPageIndex() + "", getPageSize() + "", (call, response) -> {
            if (100 == response.code) {
                callBack.callBack(response.object);
            } else {
                callBack.callBack(new ArrayList<>());
            }
        }, (call, e) -> {
            callBack.callBack(null);
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseOrderInfo> list) {
        return new AppointmentCourseOredrListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), AppointmentCourseOrderDetailsActivity.class);
        // The order ID goes under "appointmentCourseOrderID", and the mark extra is always "1"
        // here, whatever this fragment's own mark is.
        intent.putExtra("appointmentCourseOrderID", getPageListData().get(position).getAppointmentCourseOrderID());
        intent.putExtra("mark", "1");
        startActivityForResult(intent, ORDER_DETAILS);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
