/*
 * Shows an offline course's dates as a horizontal list and the chosen date's time slots as a grid
 * of tappable cells, then opens the payment page for the picked slot. One request in onPageLoad
 * fills courseInfoList. The field position, the index of the current date, is shared by the grid
 * builder, the date click handler and the sign-up button. A date tap sets position before the grid
 * is rebuilt, so each cell reads its slot from that date. The sign-up handler maps the selected
 * cell back to that date's slot list, passes the slot and a full date to
 * AppointmentCoursePayActivity, and closes this page.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseOfflineDateAdapter;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseTypeAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 线下课程选择时间
 *
 */
public class AppointmentCourseSelectOfflineTimeActivity extends HHSoftUIBaseLoadActivity implements AppointmentCourseTypeAdapter.OnItemOnlick {

    /**
     * Dates from the request, each with its own slot list. It is null until a successful load and
     * is read only by code that runs after setData has built the adapter and grid.
     */
    private List<AppointmentCourseInfo> courseInfoList;

    private String appointmentCourseID;
    private TextView tipTextView;
    private RecyclerView dateRecyclerView;
    private HHAtMostListView timeListView;
    private GridLayout timeGridLayout;
    private String appointmentCourseTimeID;

    private TextView buyTextView;
    /**
     * Index into courseInfoList of the selected date, starting at 0 for the first date. It picks
     * which slot list the grid shows and which date gets the past-hour check in addTimeGridView.
     */
    private int position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopView();

        initView();

        appointmentCourseID =getIntent().getStringExtra("appointmentCourseID");

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,v->{
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initTopView() {
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.check_time));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);

        topViewManager().topView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 220);
        topViewManager().topView().setBackgroundResource(R.drawable.index_shape_top_bg);

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) containerView().getLayoutParams();
        // The top view is 220dp tall and the content is pulled up 172dp, so the content starts
        // 48dp below the top of the top view and overlaps its lower part. A height of screen
        // height minus 48dp then reaches the bottom of the screen.
        ll.topMargin = HHSoftDensityUtils.dip2px(getPageContext(), -172);
        ll.height = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 48);
        containerView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
    }

    private void initView() {
        // The page layout goes into the base container view, whose offset and height initTopView
        // has just set.
        View view=View.inflate(getPageContext(), R.layout.activity_appointment_offline_time,null);
        containerView().addView(view);
        dateRecyclerView=getViewByID(view,R.id.rv_appointment_offline_date);
        timeGridLayout=getViewByID(view,R.id.gl_appointment_offline_time_list);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        dateRecyclerView.setLayoutManager(linearLayoutManager);
        dateRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // A holder being recycled loses its selected state unless its item id equals the
                // current date index, so a reused row does not keep an old highlight.
                if(holder.getItemId()!=position){
                    holder.itemView.setSelected(false);
                }
            }
        });

        //提示
        tipTextView=getViewByID(view,R.id.tv_appointment_offline_tip);
        SystemUtils.setTextGradientColor(tipTextView,getString(R.string.select_course_start_time));


        timeListView=getViewByID(view,R.id.lv_appointment_offline_time_list);

        //立即报名
        buyTextView=getViewByID(view,R.id.tv_appointment_course_immediately_sign_up);
        buyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HHSoftLogUtils.i("dev","点击");
                // Grid children are added in the same order as the current date's slot list, so
                // child i stands for slot i. If no cell is selected, the toast shows on the last
                // pass. With an empty grid the loop body never runs and nothing is shown.
                for (int i=0;i<timeGridLayout.getChildCount();i++){
                    View childView=timeGridLayout.getChildAt(i);
                    if(childView.isSelected()){
                        appointmentCourseTimeID=courseInfoList.get(position).getCoureTimeList().get(i).getAppointmentCourseTimeID();
                        String groupTime=courseInfoList.get(position).getGroupTime();
                        //获取当前年份
                        int year=Calendar.getInstance().get(Calendar.YEAR);
                        // A month earlier than the current one falls in the next year.
                        if(Integer.parseInt(groupTime.substring(0,2))<Calendar.getInstance().get(Calendar.MONTH)+1){
                            year++;
                        }
                        // groupTime is read as "MM?DD", taking characters 0-1 and 3-4. For
                        // example, "03-15" gives "2024-03-15" in the year 2024 up to March.
                        StringBuffer stringBuffer=new StringBuffer(year+"-").append(groupTime.substring(0,2)+"-").append(groupTime.substring(3,5));
                        Intent intent=new Intent(getPageContext(), AppointmentCoursePayActivity.class);
                        intent.putExtra("appointmentCourseID",appointmentCourseID);
                        intent.putExtra("appointmentCourseTimeID",appointmentCourseTimeID);
                        intent.putExtra("isOnline","0");
                        intent.putExtra("groupTime",stringBuffer.toString());
                        startActivity(intent);
                        // finish() closes this picker once the payment page has been started.
                        finish();
                        break;
                    }else {
                        if(i==timeGridLayout.getChildCount()-1){
                            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.please_select_time);
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onPageLoad() {
        // A failed request or an empty list shows the no-data view, which can be tapped to retry.
        addRequestCallToMap("appointmentCourseSelect",AppointmentCourseDataManager.appointmentCourseSelect(appointmentCourseID, (call, response) -> {
            if(response.code==100){
                // An unchecked cast: the response object is taken to be a list of dates.
                courseInfoList=(List<AppointmentCourseInfo>)response.object;
                if(courseInfoList==null||courseInfoList.isEmpty()){
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    return;
                }
                setData();
                // SUCCESS is set only for a non-empty list, so setData can read get(0).
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, t) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                }));
    }

    private void setData() {
        dateRecyclerView.setAdapter(new AppointmentCourseOfflineDateAdapter(getPageContext(),courseInfoList,this));

        // The loop bound uses the first date, and addTimeGridView reads the date at position. On
        // the first load position is still 0, so both refer to the same list.
        for(int i=0;i<courseInfoList.get(0).getCoureTimeList().size();i++){
            addTimeGridView(i);
        }

    }


    @Override
    public void itemOnlick(int position) {
        // position must be set before the rebuild because addTimeGridView reads
        // courseInfoList.get(position) for every cell.
        this.position=position;

        //刷新下面的点时间视图
        timeGridLayout.removeAllViews();
        for(int i=0;i<courseInfoList.get(position).getCoureTimeList().size();i++){
            addTimeGridView(i);
        }

        dateRecyclerView.scrollToPosition(position);
        //设置选择
        for(int i=0;i<dateRecyclerView.getLayoutManager().getItemCount();i++){
            // findViewByPosition returns null for dates not currently laid out, so only rows on
            // screen are marked here.
            View view=dateRecyclerView.getLayoutManager().findViewByPosition(i);
            if(view != null){
                if(i==position){
                    view.setSelected(true);
                }else {
                    view.setSelected(false);
                }
            }
        }
    }

    private void addTimeGridView(int childIndex) {
        View view=View.inflate(getPageContext(), R.layout.item_appointment_course_offline_time_list,null);
        view.setBackground(getDrawable(R.drawable.appointment_shape_bg_select_time));

        TextView timeTextView=getViewByID(view,R.id.tv_offine_course_time);
        TextView priceTextView=getViewByID(view,R.id.tv_offine_course_time_price);

        // Keeps the first five characters of the start time, for example "09:30" from "09:30:00".
        // The start time needs at least five characters.
        timeTextView.setText(courseInfoList.get(position).getCoureTimeList().get(childIndex).getStartTime().substring(0,5));

        SpannableStringBuilder style=new SpannableStringBuilder(courseInfoList.get(position).getCoureTimeList().get(childIndex).getCoursePrice());
        // The money_per suffix starts where the price text ends, and only that suffix is drawn at
        // 7sp.
        int start=style.length();
        style.append(getString(R.string.money_per));
        style.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(),7)),start,style.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTextView.setText(style);


        Calendar calendar=Calendar.getInstance();
        //isAppointment为"0"时该时间点不可选择
        if(courseInfoList.get(position).getCoureTimeList().get(childIndex).getIsAppointment().equals("0")){
            timeTextView.setTextColor(getPageContext().getResources().getColor(R.color.text_gray_hint));
            priceTextView.setTextColor(getPageContext().getResources().getColor(R.color.text_gray_hint));
            view.setEnabled(false);
        }else {
            view.setEnabled(true);
        }

        //如果第一天，并且当前小时已过开始时间，不可选择
        if(position==0&&(String.format(Locale.US,"%02d",calendar.get(Calendar.HOUR_OF_DAY)).compareTo(courseInfoList.get(position).getCoureTimeList().get(childIndex)
        .getStartTime())>0)){
            timeTextView.setTextColor(getPageContext().getResources().getColor(R.color.text_gray_hint));
            priceTextView.setTextColor(getPageContext().getResources().getColor(R.color.text_gray_hint));
            view.setEnabled(false);
        }

        //设置宽度，平分
        int width=(HHSoftScreenUtils.screenWidth(getPageContext())-HHSoftDensityUtils.dip2px(getPageContext(),80))/4;
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        GridLayout.LayoutParams tlp=new GridLayout.LayoutParams(layoutParams);
        tlp.bottomMargin=HHSoftDensityUtils.dip2px(getPageContext(),15);
        tlp.rightMargin=HHSoftDensityUtils.dip2px(getPageContext(),10);
        // The tag holds the slot index, which the click handler reads back to find the tapped
        // cell.
        view.setTag(childIndex);
        HHSoftLogUtils.i("dev","设置为"+view.getTag().toString());

        //点击事件
        view.setSelected(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HHSoftLogUtils.i("dev","点击"+v.getTag().toString());
                // This local position is the tapped cell's index, not the date index held in the
                // field of the same name. Marking it and clearing every other cell leaves at most
                // one cell selected.
                int position=Integer.parseInt(v.getTag().toString());
                for(int i=0;i<timeGridLayout.getChildCount();i++){
                    if(i==position){
                        timeGridLayout.getChildAt(i).setSelected(true);
                    }else {
                        timeGridLayout.getChildAt(i).setSelected(false);
                    }
                }
            }
        });
        timeGridLayout.addView(view,tlp);

    }
}
