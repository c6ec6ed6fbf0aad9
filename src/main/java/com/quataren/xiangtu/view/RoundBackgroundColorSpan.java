/*
 * Span that draws its text over a rounded rectangle in its own colour, widening the text by one
 * text size to leave padding on both sides.
 */
package com.quataren.xiangtu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字标签，例如地址列表里的"默认"
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 左右各留半个字的内边距
        return (int) (paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        // Must match getSize: with text size 40 and text width 80 the box is 120 wide, the corner
        // radius is 10 and the text starts 20 in.
        float width = paint.measureText(text, start, end) + paint.getTextSize();
        // The box runs from ascent to descent around the baseline y, not from the line's top to
        // bottom.
        RectF rect = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        paint.setColor(bgColor);
        float radius = paint.getTextSize() / 4;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + paint.getTextSize() / 2, y, paint);
        // Restores the caller's colour, since the same Paint goes on to draw the surrounding text.
        paint.setColor(color);
    }
}
