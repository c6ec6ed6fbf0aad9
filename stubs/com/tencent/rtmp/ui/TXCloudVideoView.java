// Stands in for the LiteAV SDK's com.tencent.rtmp.ui.TXCloudVideoView (not served by Maven
// Central): the view live and video pictures would be drawn in; here a FrameLayout with a dark
// background.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(24, 24, 28));
    }

    /** Margins of the SDK's debug log overlay, which this view does not draw. */
    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
