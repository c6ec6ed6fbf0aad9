/*
 * Character span that paints text with a two-color linear gradient. It runs either horizontally
 * across a fixed pixel width or vertically over the line height; the two-argument constructor
 * leaves the flag false and so gives the vertical form.
 */
package com.quataren.xiangtu.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class LinearGradientFontSpan extends CharacterStyle implements UpdateAppearance {
    private int startColor, endColor;
    private boolean isLeftToRight;
    private int mSize;

    public LinearGradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public LinearGradientFontSpan(int startColor, int endColor, boolean isLeftToRight, int size) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.isLeftToRight = isLeftToRight;
        mSize = size;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Horizontal case: the gradient spans x from 0 to mSize and REPEAT tiles it, so with size
        // 200 over 400 pixels of text the colors cycle twice.
        if (isLeftToRight) {
            paint.setShader(new LinearGradient(0, 0, mSize, 0, startColor, endColor, Shader.TileMode.REPEAT));
        } else {
            // Vertical span equals descent minus ascent; ascent is negative, so ascent -30 and
            // descent 8 give 38 pixels.
            paint.setShader(new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), startColor, endColor, Shader.TileMode.REPEAT));
        }
    }
}
