/*
 * Shows a user's per-day step counts as a horizontally scrollable bar chart, with step and calorie
 * totals shown above it. onPageLoad fetches the first page, reverses it into sportList and builds
 * the chart. A drag or fling that both starts and ends with the chart's left edge at x=0 calls
 * getNewData. getNewData fetches the next page, puts it in front of the existing entries and
 * rebuilds the chart data. sportList, dayList and stepList share one index, so bar x, axis label
 * and list position all refer to the same entry. index holds the next page number, and barDataSize
 * holds the entry count that drives bar width, visible range and label count.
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

public class UserStepDayFragment extends HHSoftUIBaseLoadFragment {

    private BarChart barChart;

    /**
     * Entries in display order: position i is drawn as the bar at x=i, so tap handling and the
     * axis formatter index straight into this list.
     */
    List<SportInfo> sportList = new ArrayList<>();
    /**
     * Axis labels, rebuilt alongside stepList by initBarChatData so both stay the same length as
     * sportList.
     */
    List<String> dayList = new ArrayList<>();
    /**
     * Bars rebuilt from scratch on every data refresh: x is the list position and y is the parsed
     * step count.
     */
    List<BarEntry> stepList = new ArrayList<>();

    private XAxis xAxis;
    private UserInfo userInfo;
    private TextView stepTextView, calorieTextView;
    /**
     * Kept as a float so the bar-width division stays fractional; it is 0 until the first
     * successful load.
     */
    private float barDataSize = 0;
    /**
     * Page number for the next request; reset to 1 in onPageLoad and incremented only after a page
     * that returned entries.
     */
    private int index = 0;

    @Override
    protected void onCreate() {
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();
        contentView().setBackgroundColor(Color.parseColor("#1C1C1F"));
        // Tapping the no-data view only switches the state back to loading.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        HHSoftLoadViewConfig config = new HHSoftLoadViewConfig();
        config.loadViewBgColor = "#1C1C1F";
        loadViewManager().initLoadView(config);
        // The screen starts in the loading state; the fetch itself is made in onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Paging restarts from page 1 each time the page loads.
        index = 1;
        Call<String> call = UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "1", index,
                (call1, response) -> {
                    // Only code 100 is treated as success; any other code shows the server message
                    // and the failed view.
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        sportList.clear();
                        sportList.addAll(userInfo.getUserStepsList());
                        // An empty first page shows the no-data view and leaves the chart, totals
                        // and index unchanged.
                        if (sportList.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            return;
                        }
                        // The list is reversed so the response's last item sits at x=0 and its
                        // first item becomes the rightmost bar.
                        Collections.reverse(sportList);
                        // barDataSize is set before initBarChat runs, because initXAxis reads it
                        // for the label count.
                        barDataSize = userInfo.getUserStepsList().size();
                        Log.i("HHSoftNetworkUtils", "barDataSize" + barDataSize);
                        // The totals come from the response summary, not from summing the bars.
                        stepTextView.setText(userInfo.getSumSteps());
                        calorieTextView.setText(userInfo.getSumConsumeCalorie());
                        // Data is set before styling here; in the month view the order is
                        // reversed, and both orders work.
                        initBarChatData();
                        initBarChat();
                        // After this, a drag at the left edge requests page 2.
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
        // Registered under the key "getDaySportList"; paging calls use the separate key
        // "getSportList".
        addRequestCallToMap("getDaySportList", call);
    }

    private void initView() {
        // The inflated layout must contain the chart and both text views, because every later step
        // uses them without null checks.
        View containerView = View.inflate(getPageContext(), R.layout.user_fragment_step_day, null);
        this.barChart = (BarChart) getViewByID(containerView, R.id.bc_user_day_step);
        stepTextView = (TextView) getViewByID(containerView, R.id.tv_user_day_step_total_step);
        calorieTextView = (TextView) getViewByID(containerView, R.id.tv_user_day_step_total_calorie);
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
                Log.i("wn", "onChartGestureStart==");
                // The left edge is truncated to an int, so a visible start of 0.6 counts as 0.
                leftXIndexBefore = (int) barChart.getLowestVisibleX();
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.i("wn", "onChartGestureEnd==");
                leftXIndexAfter = (int) barChart.getLowestVisibleX();
                Log.i("wn", "leftXIndex==" + leftXIndexAfter);
                Log.i("wn", "lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG==" + lastPerformedGesture);
                // 拖到最左侧且手势前后都停在第一个点时加载更早的数据
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING ||
                        lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    isCanLoad = true;
                    // Both readings must be 0, so the drag that first reaches the left end only
                    // scrolls, and a second drag there loads. Example: edge 3, drag to 0, no load;
                    // then edge 0, drag, 0, getNewData runs.
                    if (leftXIndexBefore == 0 && leftXIndexAfter == 0) {
                        isCanLoad = false;
                        getNewData();
                        // Reset to -1 so the next load needs a fresh reading taken at gesture
                        // start.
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
                // Selecting a bar replaces the totals with that bar's own steps and calories.
                // e.getX() is a valid sportList index because bars are built from list positions.
                stepTextView.setText("" + (int) e.getY());
                calorieTextView.setText(sportList.get((int) e.getX()).getConsumeCalorie());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void getNewData() {
        // Makes the same request as onPageLoad, but with the current index. Network failures and
        // non-100 codes leave the chart and the load state untouched.
        Call<String> getSportListCall = UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()), "1", index,
                (call, response) -> {
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        // An empty page changes nothing and leaves index as it is, so later edge
                        // drags ask for the same page again.
                        if (userInfo.getUserStepsList().size() > 0) {
                            List<SportInfo> htSportList = new ArrayList<>();
                            htSportList.addAll(userInfo.getUserStepsList());
                            Collections.reverse(htSportList);
                            // The old entries go after the newly fetched ones, so every existing
                            // bar's x shifts right by the new page's size, and the older data
                            // appears on the left.
                            htSportList.addAll(htSportList.size(), sportList);
                            sportList.clear();
                            sportList.addAll(htSportList);
                            // Unlike the month view, the count is updated to the combined size
                            // before the width, range and scroll target are computed.
                            barDataSize = sportList.size();
                            // The totals switch to the fetched page's summary, not the combined
                            // list.
                            stepTextView.setText(userInfo.getSumSteps());
                            calorieTextView.setText(userInfo.getSumConsumeCalorie());
                            initBarChatData();
                            // setData alone does not redraw an already-shown chart, so the data
                            // change is announced before invalidating.
                            barChart.notifyDataSetChanged();
                            barChart.invalidate();
                            // The scroll target is derived from the total size. Example: 14
                            // entries gives 14 % 7 = 0, so x=6; 17 entries gives 17 % 7 = 3, so
                            // x=2.
                            barChart.moveViewToX(barDataSize % 7 > 0 ? barDataSize % 7 - 1 : 6);
                            index++;
                        }
                    } else {
                        // Only a toast is shown; the existing chart stays as it was.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                },
                (call, t) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                });
        addRequestCallToMap("getSportList", getSportListCall);
    }

    private void initBarChatData() {
        dayList.clear();
        stepList.clear();
        Log.i("HHSoftNetworkUtils", "sportList==" + sportList.size());
        for (int i = 0; i < sportList.size(); i++) {
            // getStartTime() must split on '-' into at least three parts, or the label line
            // throws; the label joins the first three parts with '/'.
            String[] split = sportList.get(i).getStartTime().split("-");
            dayList.add(split[0] + "/" + split[1] + "/" + split[2]);
            Log.i("HHSoftNetworkUtils", "dayList==" + i + "==" + split[0] + "/" + split[1] + "/" + split[2]);
            // A step string that cannot be parsed becomes a bar of height 0.
            stepList.add(new BarEntry(i, TurnsUtils.getInt(sportList.get(i).getSteps(), 0)));
        }
        Log.i("HHSoftNetworkUtils", "dayList==" + dayList.size());
        // The dataset label is never shown, because initBarChat disables the legend.
        BarDataSet set1 = new BarDataSet(stepList, "日运动统计");
        set1.setValueTextColor(Color.parseColor("#8763FA"));
        set1.setColor(Color.parseColor("#8763FA"));
        set1.setValueTextSize(11f);
        BarData data = new BarData(set1);
        // Below 7 entries the width scales with the count, so 5 entries gives 5/70 ≈ 0.071; 7 or
        // more entries use a fixed 0.1.
        data.setBarWidth(barDataSize < 7 ? barDataSize / 70 : 0.1f);
        barChart.setData(data);
        // With fewer than 7 entries all of them fit on screen; otherwise 7 are visible at once and
        // the rest are reached by scrolling.
        barChart.setVisibleXRangeMaximum(barDataSize < 7 ? barDataSize : 7);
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
        // Touch and drag must stay enabled, or the gesture listener never sees the drags that
        // trigger paging.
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
        // The axis is kept in a field, but only the local configuration below reads it.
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
                // Granularity 1 keeps value on whole positions, and value has to fall inside
                // dayList's bounds.
                return dayList.get((int) value);
            }
        });
    }

    private void initYAxis() {
        // Only the left axis shows the step scale; the right one is disabled entirely.
        YAxis rightAxis = barChart.getAxisRight();
        //不绘制y轴上的轴线
        rightAxis.setDrawAxisLine(false);
        //是否绘制y轴（是否显示刻度）
        rightAxis.setEnabled(false);

        // The minimum of 0 keeps bars anchored at zero even when every step count is large.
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
