/*
 * Shows a paged catalogue of online courses for the current city, filtered by the course class and
 * mark taken from the fragment arguments. Each page is fetched with onlineCoursesHome, whose
 * response is an index model. Only the model's online-course list reaches the inherited list,
 * while the whole model is kept in indexInfo. Tapping a row opens course details for that row's
 * online course ID, and a scroll listener records the first visible row.
 */
package com.quataren.xiangtu.fragment.course;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.model.viewmodel.CourseIndexInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseListFragment extends HHSoftUIBaseListFragment<CourseInfo> implements IAdapterViewClickListener
{
    private CoordinatorLayout appBarLayout;
    /**
     * Model from the latest successful page, replaced each time one arrives.
     */
    private CourseIndexInfo indexInfo;
    //数据
    private String courseClassID;
    /**
     * Mark argument, sent to the server as is.
     */
    private String mark;

    @Override
    protected void onCreate()
    {
        super.onCreate();

        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));

        // Hides the inherited top bar but keeps it in the layout, while the collect and comment
        // fragments empty it.
        topViewManager().topView().setVisibility(View.GONE);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Replaces any scroll listener already set on the list view; this one only records the
        // first visible row position.
        getPageListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            }
            //滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                CourseListFragment.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    protected void getListData(HHSoftCallBack callback)
    {
        // Both arguments are read again on every page request, so the fields hold the values sent
        // by the latest call.
        courseClassID = getArguments().getString("courseClassID");
        mark = getArguments().getString("mark");
        addRequestCallToMap("onlineCoursesHome", OnlineCourseDataManager.onlineCoursesHome(getPageIndex() + "",getPageSize() + "",
                UserInfoUtils.getCityID(getPageContext()),mark,courseClassID,"",
                (call1, response) -> {
                    if (response.code == 100)
                    {
                        // Only getOnlineCoursesList is handed to the callback, so the rows of a
                        // page are that sublist of the model.
                        indexInfo= (CourseIndexInfo) response.object;
                        callback.callBack(indexInfo.getOnlineCoursesList());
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
    protected BaseAdapter instanceAdapter(List<CourseInfo> pageList)
    {
        // Passes "1" as the third adapter argument, as the backup release list does; the collect
        // list passes "0".
        return new CourseListAdapter(getPageContext(),pageList,"1");
    }

    @Override
    protected void itemClickListener(int position)
    {
        Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
        // Rows here are keyed by getOnlineCoursesID.
        intent.putExtra("onlineCoursesID",getPageListData().get(position).getOnlineCoursesID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize()
    {
        return 16;
    }

    @Override
    public void adapterClickListener(int id, View view) {

    }

    @Override
    public void adapterClickListener(int selected, int number, View view) {

    }

    /**
     * Updated from every onScroll callback of the listener set in onCreate.
     */
    private int firstVisibleItem = 0;
}
