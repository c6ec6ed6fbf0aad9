/*
 * Lists appointment courses for the "courseClass" argument and the stored city, three per row, on
 * the paging base class. getListData unwraps an AppointmentOnlineInfo reply into its course list,
 * an empty list on other codes, or null on failure. instanceAdapter wraps a row adapter around the
 * per-item adapter. When hosted by AppointmentOnlineActivityBackUp, pull-to-refresh is off, and
 * each scroll tells that activity's JudgeNestedScrollView whether the first visible row is 0.
 */
package com.quataren.xiangtu.fragment.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentOnlineActivityBackUp;
import com.quataren.xiangtu.activity.user.JudgeNestedScrollView;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseMainPageListAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.viewmodel.AppointmentOnlineInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 约课列表fragment
 */
public class AppointmentCourseListFragmentBackUp extends HHSoftUIBaseListFragment<AppointmentCourseInfo> {
    private AppointmentOnlineInfo onlineInfo;
    /**
     * parentViewPager is not assigned in the code here.
     */
    private ViewPager parentViewPager;

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().setVisibility(View.GONE);

        // 设置加载视图
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private boolean isReListener() {
        // True only when the host activity is AppointmentOnlineActivityBackUp. This gates both the
        // refresh switch and the scroll reporting below.
        return getActivity() instanceof AppointmentOnlineActivityBackUp;

    }

    @Override
    protected boolean isRefresh() {
        return !isReListener();
    }

    @Override
    protected void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount) {
        // Base scroll handling runs first, before the host is notified.
        super.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (isReListener()) {
            JudgeNestedScrollView judgeNestedScrollView = ((AppointmentOnlineActivityBackUp) getActivity()).getJudgeNestedScrollView();
            // setZero(true) only while the first visible row is 0, i.e. the list is at its top.
            if (firstVisibleItem == 0) {
                judgeNestedScrollView.setZero(true);
            } else {
                judgeNestedScrollView.setZero(false);
            }
        }
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The "courseClass" argument is passed to the request as is.
        String tabPosition = getArguments().getString("courseClass");
        addRequestCallToMap("appointmentCourseList", AppointmentCourseDataManager.appointmentCourseList(getPageIndex() + "", getPageSize() + "", "0", tabPosition,UserInfoUtils.getCityID(getPageContext()),"", (call, response) -> {
            if (100 == response.code) {
                // onlineInfo keeps the whole reply of the latest successful page; only its course
                // list goes to the base class.
                onlineInfo = (AppointmentOnlineInfo) response.object;
                callBack.callBack(onlineInfo.getAppointmentCourseList());
            } else {
                callBack.callBack(new ArrayList<>());
            }
        }, (call, e) -> {
            callBack.callBack(null);
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        AppointmentCourseMainPageListAdapter courseMainPageListAdapter = new AppointmentCourseMainPageListAdapter(getPageContext(), list);
        // Groups the items three per row with a spacing of 10 dp converted to pixels. The row
        // adapter's reported position goes to itemClickListener, which indexes getPageListData
        // with it.
        return new HHMultiItemRowListAdapter(getPageContext(),
                courseMainPageListAdapter, 3, HHSoftDensityUtils.dip2px(getPageContext(), 10),
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemClickListener(position);
                    }

                });
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), AppointmentCourseDetailActivity.class);
        intent.putExtra("appointmentCourseID", getPageListData().get(position).getAppointmentCourseID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
