// Stands in for the LiteAV player demo's com.tencent.liteav.demo.play.SuperPlayerView2 (not served
// by Maven Central): the SuperPlayerView stand-in that also reports each play state (1 playing,
// 2 paused, 3 loading, 4 ended) to a callback.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;

public class SuperPlayerView2 extends SuperPlayerView {
    public interface OnSuperPlayerViewPlayStateCallback {
        void currentPlayState(int playState);
    }

    private OnSuperPlayerViewPlayStateCallback playStateCallback;

    public SuperPlayerView2(Context context) {
        super(context);
    }

    public SuperPlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerViewPlayStateCallback(OnSuperPlayerViewPlayStateCallback callback) {
        playStateCallback = callback;
    }

    @Override
    protected void changeState(int state) {
        super.changeState(state);
        if (playStateCallback != null) {
            playStateCallback.currentPlayState(state);
        }
    }
}
