/*
 * Shows one coach's appointment courses in a single-column RecyclerView, paged by pull-up
 * load-more, for the coach ID stored in the arguments. onCreate builds the view and listeners,
 * then switches the load view to LOADING. onPageLoad requests page mPageIndex and routes the reply
 * to handleRequestSuccess or handleRequestFailure, which end the refresh or load-more animation,
 * merge the page into mList and set the load state. mIsLoading stops overlapping requests, and
 * mPageCount decides whether another page may load. Inside UserCoachDetailsActivity, a failed or
 * empty first page shows a separate placeholder scroll view in place of the list.
 */
package com.quataren.xiangtu.fragment.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseCoachPageListAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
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

/**
 * 教练主页约课列表fragment
 */
public class AppointmentCourseCoachPageFragment extends HHSoftUIBaseLoadFragment {
    /**
     * Page 1 is the "first page" everywhere below: it picks replace vs append, finishRefresh vs
     * finishLoadMore, and a full-screen state vs a toast.
     */
    private int mPageIndex = 1;//当前页数
    private int mPageSize = 15;//每页显示条数
    /**
     * Item count of the last page received. It is reset to 0 on any non-100 code or failure, so
     * canLoadMore stays false until a full page arrives again.
     */
    private int mPageCount = 0;//数据集合数
    /**
     * Set in onPageLoad and cleared in both response handlers. While it is true, onPageLoad
     * returns at once and canLoadMore refuses.
     */
    private boolean mIsLoading = false;
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Placeholder shown instead of mRefreshLayout by changeLoadUI, only when hosted by
     * UserCoachDetailsActivity.
     */
    private NestedScrollView presentNestedSrcollView;
    /**
     * mList is the list the adapter was built with, so it is cleared and refilled in place, never
     * replaced. mTempList holds only the latest page.
     */
    List<AppointmentCourseInfo> mList;
    List<AppointmentCourseInfo> mTempList;
    private AppointmentCourseCoachPageListAdapter mAdapter;


    private HHSoftCallBack videoPlayCallBack;

    /**
     * onPageLoad reads the "coachID" argument stored here on every request.
     */
    public static AppointmentCourseCoachPageFragment newInstance(String coachID) {
        Bundle args = new Bundle();
        args.putString("coachID", coachID);
        AppointmentCourseCoachPageFragment fragment = new AppointmentCourseCoachPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate() {
        // Empties the base class's top bar so no title content shows above the list.
        topViewManager().topView().removeAllViews();

        initView();
        initLinstener();
        mList = new ArrayList<>();
        // 设置加载视图
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Drops a second request while one is in flight, e.g. a refresh fired during load-more.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Page index and size are sent as strings. Both callbacks are kept under the "getNewsList"
        // key.
        addRequestCallToMap("getNewsList",
                AppointmentCourseDataManager.appointmentCourseBycoach(mPageIndex + "", mPageSize + "", getArguments().getString("coachID"), (call, response) -> {
                    handleRequestSuccess(response);
                }, (call, e) -> {
                    handleRequestFailure();
                }));
    }

    private void initView() {
        View view = View
                .inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview_coach_page, null);
        mRefreshLayout = getViewByID(view, R.id.refresh_layout);
        mRecyclerView = getViewByID(view, R.id.rv_appointment_course);
        presentNestedSrcollView = getViewByID(view, R.id.nsv_present_nodate);
        // Span count 1 lays the items out as one vertical column.
        GridLayoutManager manager = new GridLayoutManager(getPageContext(), 1);
        mRecyclerView.setLayoutManager(manager);
        containerView().addView(view);
    }

    private void initLinstener() {
        //设置刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success handler replace mList rather than append
                // to it.
                mPageIndex = 1;
                onPageLoad();
            }
        });
        //开启加载更多，内容不满一屏时不加载
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // canRefresh returns false for every content view. canLoadMore allows load-more only after
        // a full page with no pending request: with mPageSize 15, a last page of 15 items allows
        // page 2, while a page of 9 stops paging.
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                Log.i("yys", "canRefresh==" + content);
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                //CanLoadMore如果满足，刷新控件自动加载，onLoadMore方法会自动执行
                Log.i("yys", "canLoadMore==" + (mPageCount == 6 && !mIsLoading) + "==" + mPageCount + "==" + mIsLoading);
                return mPageCount == mPageSize && !mIsLoading;
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Log.i("yys", "onLoadMore==");
            // The incremented index is what onPageLoad sends and what both handlers compare with
            // 1.
            mPageIndex++;
            onPageLoad();
        });
    }

    /**
     * Resets to page 1 and shows LOADING, so the next load fetches the first page again.
     */
    public void refresh() {
        mPageIndex = 1;
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * First restores the list and hides the placeholder. Then, only in UserCoachDetailsActivity
     * and only for page 1 with a code other than 100, it marks the load SUCCESS and shows the
     * placeholder instead. handleRequestFailure passes -1, so a failed first page takes this path
     * too.
     */
    private void changeLoadUI(int code) {
        presentNestedSrcollView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (getActivity() instanceof UserCoachDetailsActivity) {
            if (1 == mPageIndex) {
                if (100 != code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    mRefreshLayout.setVisibility(View.GONE);
                    presentNestedSrcollView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    //请求成功回调
    private void handleRequestSuccess(HHSoftBaseResponse response) {
        mIsLoading = false;
        // Hidden here and decided again by changeLoadUI at the end of this method.
        presentNestedSrcollView.setVisibility(View.GONE);
        if (1 != mPageIndex) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
        if (100 == response.code) {
            // response.object is cast unchecked to the course list. mPageCount takes its size,
            // which feeds canLoadMore.
            mTempList = (List<AppointmentCourseInfo>) response.object;
            mPageCount = mTempList != null ? mTempList.size() : 0;
            if (1 == mPageIndex) {//如果是第一页，那么清除list里面的数据，重新添加
                if (null == mList) {
                    mList = new ArrayList<>();
                } else {
                    mList.clear();
                }
                mList.addAll(mTempList);
                if (null == mAdapter) {
                    // The adapter is created once, bound to mList, on the first successful first
                    // page. Later pages only notify it.
                    mAdapter = new AppointmentCourseCoachPageListAdapter(getPageContext(), mList, new OnItemClickListener());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mList.addAll(mTempList);
                mAdapter.notifyDataSetChanged();
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);

        } else if (101 == response.code) {
            mPageCount = 0;
            if (1 == mPageIndex) {
                if (null != mList) {
                    mList.clear();
                }
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);

            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
            }
        } else {
            // Any other code shows FAILED on page 1, or a network-error toast on later pages.
            mPageCount = 0;
            if (1 == mPageIndex) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
            }
        }

        if (1 != mPageIndex && null != videoPlayCallBack) {
            if (100 == response.code) {
                videoPlayCallBack.callBack(response.object);
            }
        }


        // Runs last so it can override the load state set above.
        changeLoadUI(response.code);
    }

    //请求返回失败
    private void handleRequestFailure() {
        // Zeroing the count blocks load-more until a later success with a full page.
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
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
        }

        changeLoadUI(-1);
    }

    //设置adapter条目点击事件
    private class OnItemClickListener implements IAdapterViewClickListener {

        @Override
        public void adapterClickListener(int position, View v) {
            Intent intent = new Intent(getPageContext(), AppointmentCourseDetailActivity.class);
            // position indexes mList, the same list the adapter renders.
            intent.putExtra("appointmentCourseID", mList.get(position).getAppointmentCourseID());
            startActivity(intent);

        }

        @Override
        public void adapterClickListener(int groupPosition, int childPosition, View v) {

        }
    }


}
