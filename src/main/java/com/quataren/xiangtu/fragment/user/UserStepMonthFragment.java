/*
 * Shows a user's per-month step counts as a bar chart that can be scrolled and paged the same way
 * as the daily view, and it requests data with the argument "3". It differs from the daily view in
 * three ways: labels use only the month field of each start time, followed by a localized month
 * suffix; the visible range is always capped at 7; and barDataSize is set only by onPageLoad. As a
 * result, after getNewData adds entries, the bar width and the scroll target are still computed
 * from the first page's count. sportList, timeList and stepList share one index with the bars' x
 * values.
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
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class UserStepMonthFragment extends HHSoftUIBaseLoadFragment {

    private BarChart barChart;

    /**
     * Entries in display order; a bar's x doubles as its index here.
     */
    List<SportInfo> sportList = new ArrayList<>();
    /**
     * Month labels, kept parallel to sportList.
     */
    List<String> timeList = new ArrayList<>();
    List<BarEntry> stepList = new ArrayList<>();

    private XAxis xAxis;
    private UserInfo userInfo;
    private TextView stepTextView, calorieTextView;
    /**
     * Assigned only in onPageLoad, so it stays at the first page's size after later pages are
     * added.
     */
    private float barDataSize = 0;
    /**
     * Next page number; it starts at 1 on each page load and advances only after a page that
     * returned entries.
     */
    private int index = 0;

    @Override
    protected void onCreate() {
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();
        contentView().setBackgroundColor(Color.parseColor("#1C1C1F"));
        HHSoftLoadViewConfig config = new HHSoftLoadViewConfig();
        config.loadViewBgColor = "#1C1C1F";
        loadViewManager().initLoadView(config);
        // Loading is shown before the click handler is attached; the request itself starts in
        // onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view just returns the view to the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void onPageLoad() {
        // Each page load fetches page 1 again and discards earlier pages.
        index = 1;
        Call<String> call = UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "3", index,
                (call1, response) -> {
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        sportList.clear();
                        sportList.addAll(userInfo.getUserStepsList());
                        // With no entries the no-data view is shown and the chart is never built.
                        if (sportList.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            return;
                        }
                        // Reversal puts the response's last item at x=0.
                        Collections.reverse(sportList);
                        barDataSize = userInfo.getUserStepsList().size();
                        stepTextView.setText(userInfo.getSumSteps());
                        calorieTextView.setText(userInfo.getSumConsumeCalorie());
                        // Styling runs before data here; initXAxis already has barDataSize, which
                        // was set just above.
                        initBarChat();
                        initBarChatData();
                        // Page 2 is requested by the next qualifying left-edge drag.
                        index++;
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }

                },
                (call12, t) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call12);
                });
        // Both this call and the paging call use the key "getSportList".
        addRequestCallToMap("getSportList", call);
    }

    private void initView() {
        View containerView = View.inflate(getPageContext(), R.layout.user_fragment_step_month, null);
        this.barChart = (BarChart) getViewByID(containerView, R.id.bc_user_month_step);

        stepTextView = (TextView) getViewByID(containerView, R.id.tv_user_month_step_total_step);
        calorieTextView = (TextView) getViewByID(containerView, R.id.tv_user_month_step_total_calorie);

        containerView().addView(containerView);
    }

    private void initListener() {
        barChart.setOnChartGestureListener(new OnChartGestureListener() {
            int leftXIndexBefore = -1;//图表手势按下时最左侧可见的 X轴坐标
            int leftXIndexAfter = -1;//图表手势抬起时最左侧可见的 X轴坐标
            boolean isCanLoad = false;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                isCanLoad = false;
                // The start-of-gesture left edge, truncated to an int, is compared at gesture end.
                leftXIndexBefore = (int) barChart.getLowestVisibleX();
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                leftXIndexAfter = (int) barChart.getLowestVisibleX();
                // 拖到最左侧且手势前后都停在第一个点时加载更早的数据
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING ||
                        lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    isCanLoad = true;
                    // A load needs the edge at 0 both before and after the gesture. Example: edge
                    // 2, drag to 0, no load; edge 0, drag, 0, getNewData runs.
                    if (leftXIndexBefore == 0 && leftXIndexAfter == 0) {
                        isCanLoad = false;
                        getNewData();
                        // Cleared so the next load requires a new gesture-start reading.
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
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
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
                Log.i("wn", "e.getY()==" + e.getY() + "==e.getX()==" + e.getX());
                stepTextView.setText("" + (int) e.getY());
                // The bar's x is its sportList position, so the tapped month's calories are looked
                // up directly.
                calorieTextView.setText(sportList.get((int) e.getX()).getConsumeCalorie());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void getNewData() {
        // The next page is fetched with the current index; on failure or a non-100 code nothing in
        // the chart changes.
        Call<String> getSportListCall = UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "3", index,
                (call, response) -> {
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        // An empty page leaves index unchanged, so the same page is requested on
                        // the next edge drag.
                        if (userInfo.getUserStepsList().size() > 0) {
                            List<SportInfo> htSportList = new ArrayList<>();
                            htSportList.addAll(userInfo.getUserStepsList());
                            Collections.reverse(htSportList);
                            // The new page, reversed, is placed before the existing entries, so
                            // existing bars move right by its size.
                            htSportList.addAll(htSportList.size(), sportList);
                            sportList.clear();
                            sportList.addAll(htSportList);
                            // The totals now show only the fetched page's summary.
                            stepTextView.setText(userInfo.getSumSteps());
                            calorieTextView.setText(userInfo.getSumConsumeCalorie());
                            initBarChatData();
                            // The chart is told about the replaced data and redrawn, because it is
                            // already on screen.
                            barChart.notifyDataSetChanged();
                            barChart.invalidate();
                            // barDataSize still holds the first page's count here. Example: a
                            // first page of 10 gives 10 % 7 = 3, so x=2, whatever the combined
                            // size.
                            barChart.moveViewToX(barDataSize % 7 > 0 ? barDataSize % 7 - 1 : 6);
                            index++;
                        }
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                },
                (call, t) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                });
        // Registered under the same key as the first-page call.
        addRequestCallToMap("getSportList", getSportListCall);
    }

    private void initBarChatData() {
        timeList.clear();
        stepList.clear();
        for (int i = 0; i < sportList.size(); i++) {
            // getStartTime() must contain at least two '-'-separated parts; split[1] is taken as
            // the month.
            String[] split = sportList.get(i).getStartTime().split("-");
            timeList.add(split[1] + getString(R.string.month));
            // A step value that cannot be parsed is drawn as 0.
            stepList.add(new BarEntry(i, TurnsUtils.getInt(sportList.get(i).getSteps(), 0)));
        }
        BarDataSet set1 = new BarDataSet(stepList, "日运动统计");
        set1.setColor(Color.parseColor("#8763FA"));
        set1.setValueTextColor(Color.parseColor("#8763FA"));
        set1.setValueTextSize(11f);
        BarData data = new BarData(set1);
        // Example: 3 entries gives a width of 3/70 ≈ 0.043; 7 or more entries give 0.1. The width
        // is based on barDataSize, not on the current list size.
        data.setBarWidth(barDataSize < 7 ? barDataSize / 70 : 0.1f);
        barChart.setData(data);
        // At most 7 months are visible at once, regardless of how many entries exist.
        barChart.setVisibleXRangeMaximum(7);
    }

    private void initBarChat() {
        // 不绘制网格背景
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        // 不高亮整个堆叠条
        barChart.setHighlightFullBarEnabled(false);
        // 不显示图表的边框
        barChart.setDrawBorders(false);
        // 不能缩放
        barChart.setScaleEnabled(false);
        // 不显示图表描述
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        // 设置动画效果，X轴，Y轴
        barChart.animateXY(1000, 1500);
        // 数值显示在柱子上方
        barChart.setDrawValueAboveBar(true);
        // Dragging must stay enabled for the gesture listener to trigger paging.
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        // 不显示图例
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        // 设置坐标轴
        initXAxis();
        initYAxis();
    }

    // 设置X轴
    private void initXAxis() {
        // The axis is cached in a field, but only this method configures it.
        xAxis = barChart.getXAxis();
        //显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //是否绘制X轴上的网格线（竖线）
        xAxis.setDrawGridLines(false);
        //字体大小
        xAxis.setTextSize(8f);
        //字体颜色
        xAxis.setTextColor(Color.WHITE);
        //轴线的颜色
        xAxis.setAxisLineColor(Color.parseColor("#121212"));
        //轴线的宽度
        xAxis.setAxisLineWidth(1f);
        //设置x轴上值的数量
        xAxis.setLabelCount(barDataSize <= 7 ? (int) barDataSize : 7);
        //设置标签的间隔
        xAxis.setGranularity(1f);
        //IAxisValueFormatter这个接口提供了格式化值的能力
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            public String getFormattedValue(float value, AxisBase axis) {
                // value is a whole-number position because granularity is 1, and it must lie
                // within timeList.
                return timeList.get((int) value);
            }
        });
    }

    private void initYAxis() {
        // The right axis is turned off, so only the left axis shows step values.
        YAxis rightAxis = barChart.getAxisRight();
        //不绘制y轴上的轴线
        rightAxis.setDrawAxisLine(false);
        //是否绘制y轴（是否显示刻度）
        rightAxis.setEnabled(false);

        // The left axis starts at 0 and is split into 5 labels.
        YAxis leftAxis = barChart.getAxisLeft();
        //是否绘制y轴上的网格线（横线（--------））
        leftAxis.setDrawGridLines(false);
        //字体大小
        leftAxis.setTextSize(8f);
        //字体颜色
        leftAxis.setTextColor(Color.WHITE);
        //轴线的颜色
        leftAxis.setAxisLineColor(Color.BLACK);
        //轴线的宽度
        leftAxis.setAxisLineWidth(1f);
        //从0开始，不能小于0
        leftAxis.setAxisMinimum(0f);
        //设置标签数（将Y轴分成几份）
        leftAxis.setLabelCount(5);

    }

}
