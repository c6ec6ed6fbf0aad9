/*
 * Shows, page by page, the chapters of the course whose ID arrives in the "courseID" extra, and
 * returns the tapped chapter to the caller. The base list activity drives paging through
 * getListData, getPageIndex and getPageSize and builds the adapter from the loaded list. A tap
 * sets RESULT_OK with the chapter in the "chapter" extra and closes the screen.
 */
package com.quataren.xiangtu.activity.live;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LivePublishCourseChapterListAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.AppointmentCourseMinutiaInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description:课程章节列表
 */
public class LivePublishCourseChapterListActivity extends HHSoftUIBaseListActivity<AppointmentCourseMinutiaInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.live_course_select_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));

        // In the no-data state a tap switches back to loading to retry; the next line starts the
        // first load.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        Call<String> call = LiveDataManager.liveCourseChapterList(
                UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("courseID"),
                getPageIndex() + "", getPageSize() + "",
                (call1, model) -> {
                    // Server code 100 delivers the page's items and 101 becomes an empty list; any
                    // other code or a failed call yields null.
                    if (100 == model.code) {
                        callBack.callBack(model.object);
                    } else if (101 == model.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call12, t) -> callBack.callBack(null));
        // Registered by name with the base activity's request map.
        addRequestCallToMap("liveCourseChapterList", call);

    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseMinutiaInfo> list) {
        return new LivePublishCourseChapterListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        // This Intent only carries the result back; the class it names is never started from here.
        Intent intent = new Intent(getPageContext(), LivePublishCourseChapterListActivity.class);
        intent.putExtra("chapter",getPageListData().get(position));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 16 chapters per page.
        return 16;
    }


}
