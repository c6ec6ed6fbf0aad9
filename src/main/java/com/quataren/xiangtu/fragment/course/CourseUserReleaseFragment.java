/*
 * Shows the online courses a given user has released, in a one-column RecyclerView inside a
 * pull-to-refresh layout, and pages them itself rather than through the inherited list fragment.
 * onPageLoad requests page mPageIndex. handleRequestSuccess and handleRequestFailure clear the
 * loading flag, close the refresh or load-more animation, and update the rows and the load state.
 * Pull-to-refresh and refresh() set mPageIndex back to 1, while load-more increments it before
 * calling onPageLoad. When hosted by UserCoachDetailsActivity, a first page that is not code 100
 * swaps the list for a separate no-data scroll view.
 */
package com.quataren.xiangtu.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseCoachPageAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseInfo;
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

public class CourseUserReleaseFragment extends HHSoftUIBaseLoadFragment
{

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CourseCoachPageAdapter mAdapter;
    /**
     * Rows shown by the adapter. The adapter is built on this same list, so it is cleared and
     * appended in place and never replaced once the adapter exists.
     */
    List<CourseInfo> mList;
    /**
     * Rows of the latest successful page, before they are copied into mList.
     */
    List<CourseInfo> mTempList;
    /**
     * One-based page number; a value of 1 means a first load or refresh, and it decides whether
     * results replace or extend mList.
     */
    private int mPageIndex = 1;
    /**
     * Rows asked for per request, and also the full-page size that mPageCount is compared against.
     */
    private int mPageSize = 15;
    /**
     * When set, it receives the rows of each successful later page.
     */
    private HHSoftCallBack videoPlayCallBack;
    /**
     * Row count of the last response; it is 0 after any code other than 100 or after a network
     * failure.
     */
    private int mPageCount = 0;
    /**
     * Blocks overlapping requests; it is set before a request is sent and cleared in both result
     * handlers.
     */
    private boolean mIsLoading = false;
    /**
     * No-data view that can take the place of the refresh layout.
     */
    private NestedScrollView presentNestedSrcollView;

    /**
     * Stores the user ID in the arguments, and onPageLoad reads it back from there on every
     * request.
     */
    public static CourseUserReleaseFragment newInstance(String userID)
    {
        Bundle args = new Bundle();
        args.putString("userID", userID);
        CourseUserReleaseFragment fragment = new CourseUserReleaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate()
    {
        topViewManager().topView().removeAllViews();
        // initView must run before initLinstener, because the listeners are attached to the
        // refresh layout that initView looks up.
        initView();
        initLinstener();
        mList = new ArrayList<>();

        // 添加无数据页面和加载页面
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad()
    {

        // While a request is in flight, further calls return at once until a handler clears the
        // flag.
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;

        addRequestCallToMap("onlineCoursesMyPacket",
                OnlineCourseDataManager.onlineCoursesMyPacket(mPageIndex + "", mPageSize + "", getArguments().getString("userID"), (call, response) -> {
                    handleRequestSuccess(response);
                }, (call, e) -> {
                    handleRequestFailure();
                }));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview_coach_page, null);
        mRefreshLayout = (SmartRefreshLayout) getViewByID(view, R.id.refresh_layout);
        mRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_appointment_course);
        presentNestedSrcollView = (NestedScrollView) getViewByID(view, R.id.nsv_present_nodate);

        // A grid with one span lays the rows out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getPageContext(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        containerView().addView(view);
    }

    private void initLinstener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts again at page 1, so the success handler replaces the rows
                // instead of appending.
                mPageIndex = 1;
                onPageLoad();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        // Load-more is not offered while the content does not fill the view.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                Log.i("coursedebug", "canRefresh==" + content);
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                Log.i("coursedebug", "canLoadMore==" + (mPageCount == 6 && !mIsLoading) + "==" + mPageCount + "==" + mIsLoading);
                // Another page is assumed only when the last page was full. With mPageSize 15, a
                // page of 15 rows allows load-more, while a page of 14 rows or any failure (count
                // 0) stops it, and so does a request in flight.
                return mPageCount == mPageSize  && !mIsLoading;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            Log.i("coursedebug", "onLoadMore==");
            // The index advances before the request, so the handlers see a value other than 1 and
            // append.
            mPageIndex++;
            onPageLoad();
        });
    }

    /**
     * Resets to page 1 and sets the load state to LOADING; it does not call onPageLoad itself.
     */
    public void refresh() {
        mPageIndex = 1;
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * First restores the normal list view. Then, for UserCoachDetailsActivity hosts only, page 1
     * with any code other than 100 marks the load as SUCCESS and shows the no-data view in place
     * of the list. For example, code 101 on page 1 is first set to NODATA in handleRequestSuccess,
     * then turned into SUCCESS here with the no-data view visible.
     */
    private void changeLoadUI(int code) {
        presentNestedSrcollView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (getActivity() instanceof UserCoachDetailsActivity) {
            if (1 == mPageIndex && 100 != code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                mRefreshLayout.setVisibility(View.GONE);
                presentNestedSrcollView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleRequestSuccess(HHSoftBaseResponse response) {
        mIsLoading = false;
        presentNestedSrcollView.setVisibility(View.GONE);
        // Closes the animation that went with this request: load-more for later pages, refresh for
        // page 1.
        if (1 != mPageIndex) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
        if (100 == response.code) {
            mTempList = (List<CourseInfo>) response.object;
            // A null list counts as 0 items.
            mPageCount = null != mTempList ? mTempList.size() : 0;
            if (mTempList == null) {
                mTempList = new ArrayList<CourseInfo>();
            }
            // Page 1 replaces the rows in place. The adapter is created on the first successful
            // page 1 and is only notified after that.
            if (1 == mPageIndex) {
                if (null == mList) {
                    mList = new ArrayList<CourseInfo>();
                } else {
                    mList.clear();
                }
                mList.addAll(mTempList);

                if (null == mAdapter) {
                    mAdapter = new CourseCoachPageAdapter(getPageContext(), mList, new OnItemClickListener());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Later pages append to mList and rely on the adapter that page 1 created.
                mList.addAll(mTempList);
                mAdapter.notifyDataSetChanged();
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);

        } else if (101 == response.code) {
            // Code 101 means no data; only a first load or refresh clears the list, and the
            // adapter is notified.
            mPageCount = 0;
            if (null != mList && 1 == mPageIndex) {
                mList.clear();
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Page 1 with no data shows the NODATA state, while a later page keeps its rows and
            // only shows a toast.
            if (1 == mPageIndex) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
            }

        } else {
            // Any other code is treated as a failure: page 1 shows FAILED, and later pages keep
            // their rows and show a toast.
            mPageCount = 0;
            if (1 == mPageIndex) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
            }
        }

        // Only successful later pages reach videoPlayCallBack; page 1 results never do.
        if (1 != mPageIndex) {
            if (null != videoPlayCallBack && 100 == response.code) {
                videoPlayCallBack.callBack(response.object);
            }
        }

        // Runs last so that, for coach-details hosts, it can override the load state set above.
        changeLoadUI(response.code);
    }

    private void handleRequestFailure() {
        // Setting the count to zero stops load-more until a full page arrives again.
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

        // -1 never equals 100, so in coach details a failed first page also shows the no-data
        // view.
        changeLoadUI(-1);
    }

    /**
     * Row taps open course details with the online course ID of the tapped row, whose position
     * indexes mList.
     */
    private class OnItemClickListener implements IAdapterViewClickListener {
        @Override
        public void adapterClickListener(int itemPositon, View target) {
            Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
            intent.putExtra("onlineCoursesID", mList.get(itemPositon).getOnlineCoursesID());
            startActivity(intent);
        }

        @Override
        public void adapterClickListener(int parentmPosition, int childmPosition, View target) {

        }
    }
}
