/*
 * Lists every online session of a course, across all its dates, as one flat list and opens the
 * payment page for the tapped session. getListData fetches the course's dates and copies each
 * session into its own AppointmentCourseInfo tagged with its date. It keeps the result in allList
 * and hands it to the base list class, whose adapter instanceAdapter builds. itemClickListener
 * reads the tapped row from allList and turns its date into a full date for
 * AppointmentCoursePayActivity.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseOnlineDateAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 线上课程选择时间
 *
 */
public class AppointmentCourseSelectOnlineTimeActivity extends HHSoftUIBaseListActivity<AppointmentCourseInfo> {

    private String appointmentCourseID;

    /**
     * Flat session list from the latest successful load. Item clicks index into it, so its order
     * must match the list passed to the callback.
     */
    private List<AppointmentCourseInfo> allList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.check_time));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));

        topViewManager().lineViewVisibility(View.GONE);

        appointmentCourseID=getIntent().getStringExtra("appointmentCourseID");

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,v->{
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("appointmentCourseSelect",AppointmentCourseDataManager.appointmentCourseSelect(appointmentCourseID, (call, response) -> {
            if(response.code==100){
                List<AppointmentCourseInfo> courseInfos=(List<AppointmentCourseInfo>)response.object;

                //重新组装
                allList=new ArrayList<>();
                for(int i=0;i<courseInfos.size();i++){
                    if(courseInfos.get(i).getCoureList() != null){
                        for (int j=0;j<courseInfos.get(i).getCoureList().size();j++){

                            AppointmentCourseInfo courseInfo=new AppointmentCourseInfo();
                            courseInfo.setGroupTime(courseInfos.get(i).getGroupTime());
                            courseInfo.setStartTime(courseInfos.get(i).getCoureList().get(j).getStartTime());
                            courseInfo.setMaxNumber(courseInfos.get(i).getCoureList().get(j).getMaxNumber());
                            courseInfo.setJoinedNumber(courseInfos.get(i).getCoureList().get(j).getJoinedNumber());
                            courseInfo.setCoursePrice(courseInfos.get(i).getCoureList().get(j).getCoursePrice());
                            courseInfo.setRecordID(courseInfos.get(i).getCoureList().get(j).getRecordID());

                            allList.add(courseInfo);
                        }
                    }
                }

                // Code 100 passes the rebuilt list, any other code passes an empty list, and a
                // failed request passes null, so the base list class gets three distinct results.
                callBack.callBack(allList);

            }else {
                callBack.callBack(new ArrayList<>());
            }

        }, (call, t) -> {
            callBack.callBack(null);
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AppointmentCourseInfo> list) {
        return new AppointmentCourseOnlineDateAdapter(getPageContext(),list);
    }


    @Override
    protected void itemClickListener(int position) {
        HHSoftLogUtils.i("dev2","点击"+position);
        Intent intent=new Intent(getPageContext(),AppointmentCoursePayActivity.class);
        intent.putExtra("appointmentCourseID",appointmentCourseID);
        intent.putExtra("isOnline","1");
        // Online sessions are passed by recordID, whereas the offline page passes a course time
        // ID.
        intent.putExtra("recordID",allList.get(position).getRecordID());
        String groupTime=allList.get(position).getGroupTime();
        //获取当前年份
        int year=Calendar.getInstance().get(Calendar.YEAR);
        // For example, in November a groupTime of "02-10" has month 2, which is less than 11, so
        // the year is raised by one.
        if(Integer.parseInt(groupTime.substring(0,2))<Calendar.getInstance().get(Calendar.MONTH)+1){
            year++;
        }
        // This uses the same "MM?DD" parsing as the offline page. A month earlier than the current
        // month is taken to be in the next year.
        StringBuffer stringBuffer=new StringBuffer(year+"-").append(groupTime.substring(0,2)+"-").append(groupTime.substring(3,5));
        intent.putExtra("groupTime",stringBuffer.toString());
        startActivity(intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        // Page size handed to the base list class. getListData takes no page argument and always
        // replaces allList with everything the request returns.
        return 16;
    }
}
