/*
 * Lists one coach's appointment courses on the paging base class HHSoftUIBaseListFragment, which
 * calls getListData, instanceAdapter and itemClickListener. getListData requests the page for the
 * "coachID" argument and passes on a list: the reply object on code 100, an empty list on other
 * codes, and null on request failure. Pull-to-refresh is turned off when the host is
 * UserCoachDetailsActivity.
 */
package com.quataren.xiangtu.fragment.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseListAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.viewmodel.AppointmentOnlineInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练主页约课列表fragment
 */
public class AppointmentCourseCoachPageListFragmentBackup extends HHSoftUIBaseListFragment<AppointmentCourseInfo> {
    private AppointmentOnlineInfo onlineInfo;

    @Override
    protected void onCreate() {
        // super.onCreate runs first, before the page list view is used below.
        super.onCreate();
        topViewManager().topView().setVisibility(View.GONE);

        // 设置加载视图
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));
    }

    /**
     * True only when hosted by UserCoachDetailsActivity.
     */
    private boolean isReListener() {
        return getActivity() instanceof UserCoachDetailsActivity;
    }
    @Override
    protected boolean isRefresh() {

        return !isReListener();
    }


    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("appointmentCourseBycoach",
                AppointmentCourseDataManager.appointmentCourseBycoach(getPageIndex() + "", getPageSize() + "", getArguments().getString("coachID"), (call, response) -> {
                    if (100 == response.code) {
                        callBack.callBack(response.object);
                    } else {
                        callBack.callBack(new ArrayList<>());
                    }
                },(call, e) -> {
                    callBack.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseInfo> list) {
        return new AppointmentCourseListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), AppointmentCourseDetailActivity.class);
        // position indexes the base class's page data, which backs the adapter.
        intent.putExtra("appointmentCourseID", getPageListData().get(position).getAppointmentCourseID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
