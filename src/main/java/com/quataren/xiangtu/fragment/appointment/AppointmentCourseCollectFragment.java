/*
 * Lists the current user's collected appointment courses on HHSoftUIBaseListFragment, which drives
 * paging through getListData. The user ID comes from UserInfoUtils. The reply is passed on as the
 * reply object on code 100, an empty list on other codes, or null on failure. Tapping an item
 * opens the course detail activity.
 */
package com.quataren.xiangtu.fragment.appointment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseListAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCourseCollectFragment extends HHSoftUIBaseListFragment<AppointmentCourseInfo> {

    @Override
    protected void onCreate() {
        super.onCreate();

        // Empties the top bar so no title content shows.
        topViewManager().topView().removeAllViews();
        // 设置加载视图
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("appointmentCourseCollectlist",
                AppointmentCourseDataManager.appointmentCourseCollectlist(getPageIndex() + "", getPageSize() + "", UserInfoUtils.getUserID(getContext()), (call, response) -> {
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
        // The extra named "appointmentCourseID" is filled from getCourseID here, not from
        // getAppointmentCourseID.
        intent.putExtra("appointmentCourseID", getPageListData().get(position).getCourseID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
