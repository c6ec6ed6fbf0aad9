/*
 * Shows a paged list of bookable courses that match the keyword passed in the intent, limited to
 * the user's current city. getListData requests one page of 16 entries. It hands the base list the
 * courses on code 100, an empty list on any other code, or null on a network failure. Tapping the
 * no-data view switches back to loading, and tapping a row opens that course's details.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AppointmentCourseSearchResultActivity extends HHSoftUIBaseListActivity<AppointmentCourseInfo> {
    private ImageView backImageView;
    private TextView searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        initListener();
        // Only the no-data state gets a click handler. It sets the same loading state that
        // onCreate sets at startup.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
    }

    private void initTopView() {
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.course_list));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void getListData(HHSoftCallBack backCallback) {
        String keyword = getIntent().getStringExtra("keyWord");
        // Page index and size are sent as strings. The two fixed "0" values are passed as they
        // stand, along with the city id and the keyword.
        addRequestCallToMap("appointmentCourseList", AppointmentCourseDataManager.appointmentCourseList(getPageIndex() + "",
                getPageSize() + "","0","0", UserInfoUtils.getCityID(getPageContext()), keyword, (call, response) -> {
                    if (response.code == 100) {
                        AppointmentOnlineInfo onlineInfo = (AppointmentOnlineInfo) response.object;
                        backCallback.callBack(onlineInfo.getAppointmentCourseList());
                    } else {
                        backCallback.callBack(new ArrayList<AppointmentCourseInfo>());
                    }
                }, (call, e) -> backCallback.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseInfo> pageData) {
        return new AppointmentCourseListAdapter(getPageContext(), pageData);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(),AppointmentCourseDetailActivity.class);
        // The position indexes the list data already loaded by the base class.
        intent.putExtra("appointmentCourseID", getPageListData().get(position).getAppointmentCourseID());
        startActivity(intent);
    }

    private void initListener() {

    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
