/*
 * Shows, page by page, the courses filtered by the "courseClass" extra, and opens
 * LivePublishCourseChapterListActivity for the course the user taps. When a chapter comes back,
 * the tapped course is added to that same result Intent as "course" and passed up to this screen's
 * caller before the screen closes. The caller therefore receives course and chapter together.
 * Backing out of the chapter screen leaves this list open for another pick.
 */
package com.quataren.xiangtu.activity.live;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LivePublishCourseListAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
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
 * Description:课程列表
 */
public class LivePublishCourseListActivity extends HHSoftUIBaseListActivity<AppointmentCourseInfo> {
    /**
     * Local to this screen, so it does not clash with request codes that other activities use.
     */
    private static final int REQUEST_CODE_FOR_COURSE_CHAPTER = 10;

    /**
     * Remembered on tap so it can be attached to the chapter result, which carries only the
     * chapter.
     */
    private AppointmentCourseInfo courseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.live_course_select_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        Call<String> call = LiveDataManager.liveCourseList(
                UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("courseClass"),
                getPageIndex() + "", getPageSize() + "",
                (call1, model) -> {
                    // Same mapping as the chapter list: 100 gives the page, 101 an empty list, and
                    // anything else or a failed call gives null.
                    if (100 == model.code) {
                        callBack.callBack(model.object);
                    } else if (101 == model.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call12, t) -> callBack.callBack(null));
        addRequestCallToMap("liveCourseList", call);

    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseInfo> list) {
        return new LivePublishCourseListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        courseInfo = getPageListData().get(position);

        Intent intent = new Intent(getPageContext(), LivePublishCourseChapterListActivity.class);
        // Only the course ID is passed on; the chapter screen reads it as "courseID".
        intent.putExtra("courseID",getPageListData().get(position).getAppointmentCourseID());
        startActivityForResult(intent, REQUEST_CODE_FOR_COURSE_CHAPTER);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chapter pick is ignored, which keeps this list open.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_COURSE_CHAPTER: {
                    if (data == null) {
                        return;
                    }
                    // Reuses the chapter screen's Intent, so the caller finds "chapter" and
                    // "course" side by side.
                    data.putExtra("course",courseInfo);
                    setResult(RESULT_OK,data);
                    finish();
                }
                break;
            }

        }
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 16 courses per page.
        return 16;
    }


}
