/*
 * Shows a paged list of courses matching the keyword from the launching intent, 16 per page,
 * filtered by the user's saved city. The base list activity calls getListData for each page and
 * builds rows through CourseListAdapter. Tapping a row opens the details page for that course's
 * ID.
 */
package com.quataren.xiangtu.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.course.CourseListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.model.viewmodel.CourseIndexInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索结果列表页
 */
public class CourseSearchResultActivity extends HHSoftUIBaseListActivity<CourseInfo> {

    private TextView searchTextView;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        initListener();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        // Only the no-data state gets a retry handler, which switches back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initTopView() {
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.course_list));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The keyword is read from the intent on every page request, so all pages share the same
        // search term; the two "0" arguments are passed fixed for each page.
        String keyWord = getIntent().getStringExtra("keyWord");
        addRequestCallToMap("onlineCoursesHome", OnlineCourseDataManager.onlineCoursesHome(getPageIndex() + "",
                getPageSize() + "", UserInfoUtils.getCityID(getPageContext()), "0", "0", keyWord, (call, response) -> {
                    if (response.code == 100) {
                        // Code 100 hands that page's course list to the base class. Any other code
                        // passes an empty list, and a request failure passes null.
                        callBack.callBack(((CourseIndexInfo) response.object).getOnlineCoursesList());
                    } else {
                        callBack.callBack(new ArrayList<CourseInfo>());
                    }
                }, (call, throwable) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
        return new CourseListAdapter(getPageContext(), list, "1");
    }

    @Override
    protected int getPageSize() {
        // The same size is sent with every request and sets the page length for paging.
        return 16;
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
        // position indexes the loaded data list directly to get the course ID.
        intent.putExtra("onlineCoursesID", getPageListData().get(position).getOnlineCoursesID());
        startActivity(intent);

    }

    private void initListener() {

    }
}
