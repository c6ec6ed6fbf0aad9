/*
 * Shows the appointment courses for the course class passed in the fragment arguments as a
 * three-column grid, fetched from AppointmentCourseDataManager in pages of 15 for the user's city
 * ID. mPageIndex, mPageCount and mIsLoading are shared between the request callbacks and the
 * refresh layout's listeners: a refresh resets the page to 1, a load-more increments it, and
 * canLoadMore allows another page only when the previous one came back full. A first-page response
 * replaces the list and drives the load view's LOADING, SUCCESS, NODATA and FAILED states. Later
 * pages append to the list and report problems with a toast instead.
 */
package com.quataren.xiangtu.fragment.appointment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseRecycleViewAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.viewmodel.AppointmentOnlineInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCourseRecycViewFragment extends HHSoftUIBaseLoadFragment {
    private SmartRefreshLayout mRefreshLayout;

    //课程列表，点击事件见内部类OnItemClickListener
    private RecyclerView mRecyclerView;
    /**
     * Holds the most recent page exactly as the response returned it; its size becomes mPageCount.
     */
    List<AppointmentCourseInfo> TempAppointmentCourseList;
    /**
     * Accumulated list that the adapter is built on; item clicks index into it, so it must match
     * what the grid shows.
     */
    List<AppointmentCourseInfo> appointmentCourseList;
    private AppointmentCourseRecycleViewAdapter mAdapter;

    /**
     * 当前页变量
     */
    private int mPageIndex = 1;
    /**
     * 每页需要显示的数量
     */
    private int mPageSize = 15;
    /**
     * Item count of the last page received, forced to 0 on no-data, error or failure, which stops
     * further load-more.
     */
    private int mPageCount = 0;

    /**
     * Set before a request and cleared in both callbacks, so only one request runs at a time;
     * while true, canLoadMore answers false.
     */
    private boolean mIsLoading = false;

    @Override
    protected void onCreate() {
        // Clears the top bar so the fragment shows no title bar.
        topViewManager().topView().removeAllViews();
        initView();
        initValue();
        initLinstener();
        // Created before any load so a first-page response can clear and refill it.
        appointmentCourseList = new ArrayList<AppointmentCourseInfo>();
        // Tapping the empty view switches back to LOADING, which serves as a retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // A refresh or load-more that arrives while a request is running returns here without
        // sending anything.
        if (mIsLoading)
            return;
        mIsLoading = true;
        // The creator must supply the "courseClass" argument.
        String courseClass = getArguments().getString("courseClass");
        // Page index and size are sent as strings; for example, the second page with size 15 sends
        // "2" and "15".
        addRequestCallToMap("getNewsList",
                AppointmentCourseDataManager.appointmentCourseList(mPageIndex + "", mPageSize + "", "0", courseClass, UserInfoUtils.getCityID(getPageContext()), "", (call, response) -> {
                        mIsLoading = false;
                        // Ends the gesture that started this request: load-more for later pages,
                        // refresh for page 1.
                        if (1 != mPageIndex) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }

                        // Code 100 is handled as data, 101 as no data, and any other code as
                        // failure.
                        if (100 == response.code) {
                            TempAppointmentCourseList = ((AppointmentOnlineInfo) response.object).getAppointmentCourseList();
                            // A full page of 15 sets mPageCount to 15 and keeps load-more open,
                            // while a short page of 7 closes it.
                            mPageCount = null != TempAppointmentCourseList ? TempAppointmentCourseList.size() : 0;
                            if (1 == mPageIndex) {
                                if (null == appointmentCourseList) {
                                    // 第一页时，必须重新定义appointmentCourseList
                                    appointmentCourseList = new ArrayList<>();
                                } else {
                                    appointmentCourseList.clear();
                                }
                                appointmentCourseList.addAll(TempAppointmentCourseList);
                                // The adapter is created on the first successful first page and
                                // bound to the same list object, so later changes only need
                                // notifyDataSetChanged.
                                if (null == mAdapter) {
                                    mAdapter = new AppointmentCourseRecycleViewAdapter(getPageContext(), appointmentCourseList, new OnItemClickListener());
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Appends in place; for example, after two full pages the third
                                // fills positions 30 to 44.
                                appointmentCourseList.addAll(TempAppointmentCourseList);
                                // 第二次及以后
                                mAdapter.notifyDataSetChanged();
                            }
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == response.code) {
                            mPageCount = 0;
                            if (1 == mPageIndex) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                        R.string.zenvirix_load_state_no_more_data);
                            }
                        } else {
                            mPageCount = 0;
                            if (1 == mPageIndex) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                            }
                        }
                }, (call, t) -> {
                        // A transport failure gets the same handling as an error code, including
                        // resetting mPageCount and the loading flag.
                        mPageCount = 0;
                        mIsLoading = false;
                        if (1 != mPageIndex) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                        if (1 == mPageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        } else {
                            // 第二页及以后，提示网络错误
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        }
                }));

    }

    private void initView() {
        // Inflates the refresh layout and its RecyclerView, then adds them to the base fragment's
        // container.
        View view = View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview, null);
        mRefreshLayout = (SmartRefreshLayout) getViewByID(view, R.id.refresh_layout);
        mRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_appointment_course);
        // 创建LayoutManager对象(网格布局，每行3列)
        GridLayoutManager gridLayoutManage = new GridLayoutManager(getPageContext(), 3);
        // 设置RecyclerView 布局
        mRecyclerView.setLayoutManager(gridLayoutManage);
        containerView().addView(view);
    }

    private void initValue() {


    }

    private void initLinstener() {
        // 设置刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, whose response replaces rather than appends.
                mPageIndex = 1;
                onPageLoad();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载更多功能
        // Load-more is not offered when the items do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //设置滑动判断类
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                Log.i("yys", "canRefresh==" + content);
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                Log.i("yys", "canLoadMore==" + ((mPageCount == mPageSize) && !mIsLoading) + "==" + mPageCount + "==" + mIsLoading);
                // With mPageSize 15, a last page of 15 and no request running allows loading; 12
                // items, or a request in progress, does not.
                return (mPageCount == mPageSize) && !mIsLoading;
            }
        });
        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Log.i("yys", "onLoadMore==");
            // Advances the page before requesting it, so page 1 becomes 2.
            mPageIndex++;
            onPageLoad();
        });
    }

    /**
     * Passed to the adapter; the position it receives indexes appointmentCourseList.
     */
    private class OnItemClickListener implements IAdapterViewClickListener {
        @Override
        public void adapterClickListener(int position, View v) {
        //在线预约课程
            Intent intent = new Intent(getPageContext(), AppointmentCourseDetailActivity.class);
            // The detail screen receives the clicked course's ID under "appointmentCourseID".
            intent.putExtra("appointmentCourseID", appointmentCourseList.get(position).getAppointmentCourseID());
            startActivity(intent);
        }


        @Override
        public void adapterClickListener(int parentPosition, int position, View v) {

        }
    }
}
