/*
 * Shows one paged list of appointment courses for the course class ID passed in the launching
 * Intent, filtered by the user's city. The base list activity asks getListData for each page, and
 * instanceAdapter binds the rows. A tapped row opens the course detail screen for that course's
 * ID. The latest server response is kept in onlineInfo.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseListAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.viewmodel.AppointmentOnlineInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class AppointmentCourseListActivity extends HHSoftUIBaseListActivity<AppointmentCourseInfo> {
    private AppointmentOnlineInfo onlineInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.course_list));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // When the list shows the no-data state, tapping it switches back to LOADING, the same
        // state the next line sets when the screen opens.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The class ID is read again on every page request, so each page uses the same filter from
        // the launching Intent.
        String  appointmentCourseClassID =getIntent().getStringExtra("appointmentCourseClassID");
        // The page index and page size go to the server as strings, so page size 16 asks for 16
        // rows per call; the request is stored under a fixed key with addRequestCallToMap.
        addRequestCallToMap("appointmentCourseList", AppointmentCourseDataManager.appointmentCourseList(getPageIndex()+"", getPageSize()+"", appointmentCourseClassID, "0",
               UserInfoUtils.getCityID(getPageContext()),"", (call, response) -> {
                    // A code of 100 hands back this page's courses, any other code hands back an
                    // empty list, and a network failure hands back null, so the base class gets
                    // three different results.
                    if (response.code==100){
                        onlineInfo= (AppointmentOnlineInfo) response.object;
                        callBack.callBack(onlineInfo.getAppointmentCourseList());
                    }else {
                        callBack.callBack(new ArrayList<>());
                    }
                }, (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseInfo> pageData) {
        return new AppointmentCourseListAdapter(getPageContext(),pageData);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent   courseIntent=new Intent(getPageContext(), AppointmentCourseDetailActivity.class);
        // The row's course ID is read from the base class's list data at the tapped position and
        // passed under the key the detail screen reads.
        courseIntent.putExtra("appointmentCourseID",getPageListData().get(position).getAppointmentCourseID());
        startActivity(courseIntent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
