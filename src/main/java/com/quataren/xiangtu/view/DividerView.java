/*
 * Draws a dashed line through the middle of the view. Dash length, gap, thickness, colour and
 * orientation come from XML attributes, with defaults for any that are missing. Orientation 0
 * draws horizontally, and any other value draws vertically.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quataren.xiangtu.R;

public class DividerView extends View {
    /**
     * Public and not final, so any change to it also changes the default orientation and the check
     * in onDraw.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    private Paint mPaint;

    private int orientation;


    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);

        // These fallbacks match the attribute defaults read below.
        int dashGap = 5, dashLength = 5, lineColor = Color.BLACK, dashThickness = 3;
        try {
            dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dvDashLength, 5);
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dvDashSpace, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.DividerView_dvDashThickness, 3);
            lineColor = a.getColor(R.styleable.DividerView_dvLineColor, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_dvOrientation, ORIENTATION_HORIZONTAL);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if a read throws.
            a.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);
        // Dash pattern: with the defaults it draws 5px dashes and 5px gaps at a 3px stroke.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    /**
     * Despite the name, this sets the colour of the line paint, and invalidate redraws with the
     * new colour.
     */
    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line runs along the centre. For example, a height of 10 px puts it at y = 5.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
