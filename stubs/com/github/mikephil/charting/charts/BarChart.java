// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (MPAndroidChart is
// not served by Maven Central): a small view that draws the bars of its BarData with Canvas, with
// the value above each bar, the x labels from the axis formatter and the left y axis; it scrolls
// sideways when more bars than the visible range exist, and a tap on a bar calls the
// value-selected listener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private boolean drawValueAboveBar = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX;
    private float phaseY = 1f;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener valueSelectedListener;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only scroll, fling and single tap are handled, so onChartLongPressed,
        // onChartDoubleTapped and onChartScale are never called, unlike the library's chart, which
        // reports those gestures.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragEnabled) {
                    return false;
                }
                lastGesture = ChartTouchListener.ChartGesture.DRAG;
                scrollByPixels(distanceX);
                if (gestureListener != null) {
                    gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling is only reported here, while the library's chart by default keeps
                // sliding with deceleration after a fling.
                lastGesture = ChartTouchListener.ChartGesture.FLING;
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                selectAt(e.getX());
                return true;
            }
        });
    }

    /**
     * These five setters ignore their argument in this stub, unlike the library's BarChart, where
     * they turn on the grid background, bar shadows, full-bar highlighting, borders and pinch or
     * double-tap zooming.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Grows the bars from the axis up over durationMillisY. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // durationMillisX is ignored and only the bar heights animate, whereas the library's
        // animateXY animates along both axes.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillisY);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        clampLowestX();
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        clampLowestX();
        invalidate();
    }

    public void notifyDataSetChanged() {
        clampLowestX();
    }

    /** Scrolls so that xValue is the leftmost visible x. */
    public void moveViewToX(float xValue) {
        lowestVisibleX = xValue;
        clampLowestX();
        invalidate();
    }

    public float getLowestVisibleX() {
        return lowestVisibleX;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
        }
        return true;
    }

    private float minX() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                min = Math.min(min, entry.getX());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    private float maxX() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getX());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    /** How many x steps show at once. */
    private float visibleRange() {
        if (data == null) {
            return 1;
        }
        float all = maxX() - minX() + 1;
        return Math.max(1, Math.min(all, visibleXRangeMaximum));
    }

    private void clampLowestX() {
        if (data == null) {
            lowestVisibleX = 0;
            return;
        }
        float min = minX();
        float max = Math.max(min, maxX() + 1 - visibleRange());
        lowestVisibleX = Math.max(min, Math.min(max, lowestVisibleX));
    }

    private float unitWidth() {
        return content.width() / visibleRange();
    }

    private void scrollByPixels(float distanceX) {
        if (data == null || content.width() <= 0) {
            return;
        }
        lowestVisibleX += distanceX / unitWidth();
        clampLowestX();
        invalidate();
    }

    /**
     * Takes the first bar of any set whose slot holds the tap and draws no highlight, unlike the
     * library, which highlights the chosen bar and calls onNothingSelected when the same value is
     * tapped again.
     */
    private void selectAt(float touchX) {
        if (valueSelectedListener == null || data == null || content.width() <= 0) {
            return;
        }
        float x = (touchX - content.left) / unitWidth() + lowestVisibleX;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (BarEntry entry : data.getDataSets().get(i).getEntries()) {
                if (Math.abs(entry.getX() + 0.5f - x) <= 0.5f) {
                    valueSelectedListener.onValueSelected(entry, new Highlight(entry.getX(), entry.getY(), i));
                    return;
                }
            }
        }
        valueSelectedListener.onNothingSelected();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right axis, grid lines, legend and description are never drawn, whatever their
        // settings, unlike the library's chart, which draws all of them by default.
        float yMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : 0f;
        float yMax = yMin;
        if (data != null) {
            for (BarDataSet set : data.getDataSets()) {
                for (BarEntry entry : set.getEntries()) {
                    yMax = Math.max(yMax, entry.getY());
                }
            }
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        yMax = yMin + (yMax - yMin) * 1.15f;

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float leftLabelWidth = axisLeft.isEnabled() ? paint.measureText(String.valueOf((int) yMax)) + dp(6) : 0;
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getFontSpacing() + dp(4) : 0;
        content.set(getPaddingLeft() + leftLabelWidth + dp(4), getPaddingTop() + dp(16),
                getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - xLabelHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        // Left axis with its labels.
        if (axisLeft.isEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            int count = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = yMin + (yMax - yMin) * i / (count - 1);
                float y = content.bottom - content.height() * i / (count - 1);
                // Labels are evenly spaced from yMin to yMax and cut to whole numbers, while the
                // library picks rounded label steps.
                canvas.drawText(String.valueOf((int) value), content.left - dp(4), y + paint.getTextSize() / 3, paint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(axisLeft.getAxisLineColor());
                paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (data == null) {
            return;
        }

        float unit = unitWidth();
        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        for (BarDataSet set : data.getDataSets()) {
            float barWidth = Math.max(dp(4), unit * data.getBarWidth());
            for (BarEntry entry : set.getEntries()) {
                float center = content.left + (entry.getX() - lowestVisibleX + 0.5f) * unit;
                if (center < content.left - unit || center > content.right + unit) {
                    continue;
                }
                float top = content.bottom - content.height() * (entry.getY() - yMin) / (yMax - yMin) * phaseY;
                paint.setColor(set.getColor());
                canvas.drawRect(center - barWidth / 2, top, center + barWidth / 2, content.bottom, paint);
                if (drawValueAboveBar) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Values are cut to whole numbers, so 2.7 shows as 2, whereas the library's
                    // default value formatter keeps decimal places.
                    canvas.drawText(String.valueOf((int) entry.getY()), center, top - dp(3), paint);
                }
                if (xAxis.isEnabled()) {
                    paint.setColor(xAxis.getTextColor());
                    paint.setTextSize(dp(xAxis.getTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xAxis.getFormattedLabel(entry.getX()), center,
                            content.bottom + paint.getFontSpacing(), paint);
                }
            }
        }
        canvas.restore();
    }
}
