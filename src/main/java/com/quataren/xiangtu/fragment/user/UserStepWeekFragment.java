/*
 * Shows a user's step history as a horizontally draggable bar chart of date ranges, with totals
 * above it. onPageLoad fetches page 1 of type "2", reverses it and sets the totals. It then
 * configures the chart and builds one bar per entry. Dragging while already at the left edge calls
 * getNewData, which fetches the next page, reverses it, puts it in front of the existing entries
 * and rebuilds the chart. sportList, timeList and stepList share positions, so bar x value i,
 * label i and sportList entry i describe the same record. Tapping a bar shows that record's steps
 * and calories.
 */
package com.quataren.xiangtu.fragment.user;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.SportInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserStepWeekFragment extends HHSoftUIBaseLoadFragment {
    private BarChart barChart;
    private TextView stepTextView;
    private TextView calorieTextView;
    private XAxis xAxis;
    private UserInfo userInfo;
    /**
     * Records in chart order; position i is also the bar's x value and the index used by the label
     * formatter and the tap handler.
     */
    List<SportInfo> sportList = new ArrayList<>();
    /**
     * X-axis labels built from the second and third dash-separated parts of each record's start
     * and end time.
     */
    List<String> timeList = new ArrayList<>();
    List<BarEntry> stepList = new ArrayList<>();
    /**
     * Entry count of the first page only; getNewData never updates it, yet it still drives bar
     * width, visible range, label count and the scroll target.
     */
    private float barDataSize = 0;
    /**
     * Next page number to request: reset to 1 in onPageLoad and incremented only after a
     * successful, non-empty page.
     */
    private int index = 0;

    @Override
    protected void onCreate() {
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();

        contentView().setBackgroundColor(Color.parseColor("#1C1C1F"));
        HHSoftLoadViewConfig loadViewConfig = new HHSoftLoadViewConfig();
        loadViewConfig.loadViewBgColor = "#1C1C1F";
        loadViewManager().initLoadView(loadViewConfig);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    @Override
    protected void onPageLoad() {
        index = 1;
        addRequestCallToMap("getSportList", UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "2", index, (call, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                sportList.clear();
                sportList.addAll(userInfo.getUserStepsList());
                // An empty first page shows the no-data state and returns before the chart is
                // configured or any data is set.
                if (sportList.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    return;
                }
                // Reversed so the chart order is the opposite of the server order; getNewData
                // reverses each further page the same way before prepending it.
                Collections.reverse(sportList);
                // Must be set before initBarChat, because initXAxis reads it for the label count.
                barDataSize = userInfo.getUserStepsList().size();
                stepTextView.setText(userInfo.getSumSteps());
                calorieTextView.setText(userInfo.getSumConsumeCalorie());
                initBarChat();
                initBarChatData();
                // Becomes 2 here, so the first edge drag asks for page 2.
                index++;
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    private void initView() {
        View headView = View.inflate(getPageContext(), R.layout.user_fragment_step_week, null);
        barChart = getViewByID(headView, R.id.bc_user_week_step);
        stepTextView = getViewByID(headView, R.id.tv_user_week_step_total_step);
        calorieTextView = getViewByID(headView, R.id.tv_user_week_step_total_calorie);
        containerView().addView(headView);
    }

    private void initListener() {
        barChart.setOnChartGestureListener(new OnChartGestureListener() {
            // Per-gesture state: the lowest visible x recorded at gesture start and gesture end.
            boolean isCanLoad = false;
            int leftXIndexBefore = -1;
            int leftXIndexAfter = -1;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                isCanLoad = false;
                // The lowest visible x value is truncated to an int, so 0 means the leftmost bar
                // is at the left edge.
                leftXIndexBefore = (int) barChart.getLowestVisibleX();
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                leftXIndexAfter = (int) barChart.getLowestVisibleX();
                // Only drags and flings are considered; taps and other gestures leave the state
                // unchanged.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING ||
                        lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    isCanLoad = true;
                    // Still at the left edge after dragging: load the earlier weeks
                    if (leftXIndexBefore == 0 && leftXIndexAfter == 0) {
                        isCanLoad = false;
                        // Both values being 0 means the gesture started and ended with the first
                        // bar at the left edge, e.g. dragging right while already fully scrolled
                        // left.
                        getNewData();
                        // Cleared so the next gesture's start value is recorded afresh.
                        leftXIndexBefore = -1;
                        leftXIndexAfter = -1;
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2,
                                     float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The bar's y value is the step count, cast to int for display.
                stepTextView.setText((int) e.getY() + "");
                // The bar's x value is used as the sportList index, which holds because entries
                // are built with x equal to their list position.
                calorieTextView.setText(sportList.get((int) (e.getX())).getConsumeCalorie());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Fetches page `index` and prepends it; an empty page changes nothing, so index stays the same
     * and the next edge drag asks for that page again. Errors only show a toast and never change
     * the load view.
     */
    private void getNewData() {
        addRequestCallToMap("getSportList", UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "2", index, (call, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                if (userInfo.getUserStepsList().size() > 0) {
                    List<SportInfo> list1 = new ArrayList<>();
                    list1.addAll(userInfo.getUserStepsList());
                    Collections.reverse(list1);
                    // Appending the existing records after the reversed new page is what puts the
                    // new page in front.
                    list1.addAll(list1.size(), sportList);
                    sportList.clear();
                    sportList.addAll(list1);
                    // The totals are replaced with this page's own sums, not added to the earlier
                    // ones.
                    stepTextView.setText(userInfo.getSumSteps());
                    calorieTextView.setText(userInfo.getSumConsumeCalorie());
                    initBarChatData();
                    barChart.notifyDataSetChanged();
                    barChart.invalidate();
                    // Scrolls to barDataSize % 7 minus 1, or to 6 when the remainder is 0; e.g. a
                    // first page of 10 gives 10 % 7 = 3, so x = 2, and a first page of 14 gives x
                    // = 6.
                    barChart.moveViewToX((barDataSize % 7.0) > 0 ? (barDataSize % 7.0f) - 1 : 6);
                    index++;
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * Rebuilds every label and bar from sportList and replaces the chart's data set on each call.
     */
    private void initBarChatData() {
        timeList.clear();
        stepList.clear();
        for (int i = 0; i < sportList.size(); i++) {
            // Each time must split on "-" into at least three parts, or indexing [1] and [2]
            // throws.
            String startTimes[] = sportList.get(i).getStartTime().split("-");
            String endTimes[] = sportList.get(i).getEndTime().split("-");
            Log.i("wn", startTimes[1] + "/" + startTimes[2] + "-" + endTimes[1] + "/" + endTimes[2]);
            timeList.add(startTimes[1] + "/" + startTimes[2] + "-" + endTimes[1] + "/" + endTimes[2]);
            // Bar x is the list position, which ties each bar to its label and record.
            stepList.add(new BarEntry(i, TurnsUtils.getInt(sportList.get(i).getSteps(), 0)));
        }

        BarDataSet barDataSet = new BarDataSet(stepList, "日运动统计");
        barDataSet.setColor(Color.parseColor("#8763FA"));//设置柱子的颜色
        barDataSet.setValueTextColor(Color.parseColor("#8763FA"));//设置柱子字体颜色
        barDataSet.setValueTextSize(11f);//设置柱子字体大小
        BarData barData = new BarData(barDataSet);
        // Fewer than 7 records gives a width of size/70 (5 records gives about 0.071); 7 or more
        // gives a fixed 0.1.
        barData.setBarWidth(barDataSize < 7 ? barDataSize / 70 : 0.1f);//设置柱子宽度
        barChart.setData(barData);
        // At most 7 bars are visible at once, or all of them when the first page had fewer.
        barChart.setVisibleXRangeMaximum(barDataSize < 7 ? barDataSize:7);
    }

    /**
     * One-time chart styling; scaling is off but touch and drag stay on, so the gesture listener
     * receives the drags that trigger getNewData.
     */
    private void initBarChat() {
//        基本设置
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDrawBorders(false);
        barChart.setScaleEnabled(false);//设置可否整体放大缩小，X轴和y轴同时放大缩小，true为可以放大缩小，false为不能放大缩小
        Description description = new Description();
        description.setEnabled(false);//设置图标右下角的说明
        barChart.setDescription(description);
        barChart.animateXY(1000, 1500);//设置动画
        barChart.setDrawValueAboveBar(true);//设置柱子上的文字是否再最上方还是在柱子上面

        barChart.setTouchEnabled(true);//是否开启触摸手势
        barChart.setDragEnabled(true);//设置用户能否通过拖动的手势在图表上移动

//      配置 图表的图例，该图例显示对应数据显示什么颜色，代表什么意思等，也就是左下角的描述
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);  // 不显示图例
        //初始化X,Y轴
        initXAxis();
        initYAxis();
    }

    /**
     * 初始化X轴
     */
    private void initXAxis() {
        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴显示在图表下方
        xAxis.setDrawGridLines(false);  //设置是否在X轴上显示网格
        xAxis.setTextSize(8f);//设置x轴值的大小
        xAxis.setTextColor(Color.WHITE); //设置x轴值的颜色
        xAxis.setAxisLineColor(Color.parseColor("#121212"));  //设置X轴本身的颜色
        xAxis.setAxisLineWidth(1f); //设置X轴本身的宽度
        // Label count is fixed from the first page size, at most 7, because this runs only once
        // from onPageLoad.
        xAxis.setLabelCount(barDataSize<=7?(int)barDataSize:7);  //这个影响X轴显示值的数量
        // A granularity of 1 keeps labels on whole x values, so each label maps to one timeList
        // entry.
        xAxis.setGranularity(1f);//设置坐标轴间距
        //设置自定义的格式器
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an int and used directly as the timeList index.
                return timeList.get((int) value);
            }
        });
    }

    /**
     * 初始化Y轴
     */
    private void initYAxis() {
        //Y轴在屏幕中只是显示了左边的，右侧没有显示，所以我们重点需要设置左侧的
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setDrawAxisLine(false);  // 是否显示右侧Y坐标轴线
        axisRight.setEnabled(false); //设置右侧Y坐标轴为禁用，无显示
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);  //设置不在Y轴上显示网格线
        axisLeft.setTextSize(8f);//设置Y轴值大小
        axisLeft.setTextColor(Color.WHITE);  //设置Y轴值的颜色
        axisLeft.setAxisLineColor(Color.BLACK);
        axisLeft.setAxisLineWidth(1f);//设置Y轴本身的宽度
        axisLeft.setLabelCount(5);  //设置Y轴的值显示5个
        // Fixes the bottom of the left axis at 0, so every bar is drawn up from zero.
        axisLeft.setAxisMinimum(0f);//Y轴设置最小值，默认是其本身加进来的所有数据的最小值

    }
}
