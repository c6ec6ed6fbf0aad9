// Stands in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView (not served by Maven
// Central): an ImageView that "plays" an entity: startAnimation reports onFinished after a short
// delay on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long PLAY_MILLIS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (clearsAfterStop) {
                videoItem = null;
            }
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        handler.removeCallbacks(finish);
        animating = true;
        // Nothing is drawn, and onStep and onRepeat never come; loops 0, which the library repeats
        // forever, ends here like loops 1 after 1500 ms, and loops 3 ends after 4500 ms.
        handler.postDelayed(finish, PLAY_MILLIS * Math.max(1, loops));
    }

    public void stopAnimation() {
        handler.removeCallbacks(finish);
        animating = false;
        if (clearsAfterStop) {
            videoItem = null;
        }
    }
}
