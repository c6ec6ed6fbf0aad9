/*
 * Video view that takes whatever size its parent offers instead of keeping the video's aspect
 * ratio, so the frame is stretched to fill the whole control.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 登录页背景视频：铺满整个控件，不按视频比例留边
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the given minimum 0 for
        // UNSPECIFIED, so an unbounded parent yields zero.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
