// Stands in for the LiteAV player demo's com.tencent.liteav.demo.play.SuperPlayerView (not served
// by Maven Central): a player view without media: a dark FrameLayout whose caption shows the
// state ("加载中", then "正在播放" with the title or URL, "已停止" after a reset).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {
    protected static final int PLAYSTATE_PLAYING = 1;
    protected static final int PLAYSTATE_PAUSE = 2;
    protected static final int PLAYSTATE_LOADING = 3;
    protected static final int PLAYSTATE_END = 4;
    private static final long LOADING_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView captionView;
    private SuperPlayerModel model;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(24, 24, 28));
        captionView = new TextView(context);
        captionView.setTextColor(Color.WHITE);
        captionView.setTextSize(14);
        captionView.setGravity(Gravity.CENTER);
        addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * No stream is opened or decoded here: after LOADING_MILLIS the caption simply switches to
     * playing, while the real player loads the URL first.
     */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        handler.removeCallbacksAndMessages(null);
        changeState(PLAYSTATE_LOADING);
        handler.postDelayed(() -> changeState(PLAYSTATE_PLAYING), LOADING_MILLIS);
    }

    public void onResume() {
        if (model != null) {
            changeState(PLAYSTATE_PLAYING);
        }
    }

    public void resetPlayer() {
        handler.removeCallbacksAndMessages(null);
        if (model != null) {
            model = null;
            changeState(PLAYSTATE_END);
        }
    }

    protected void changeState(int state) {
        switch (state) {
            case PLAYSTATE_LOADING:
                captionView.setText("加载中");
                break;
            case PLAYSTATE_PLAYING:
                String name = TextUtils.isEmpty(model.title) ? model.url : model.title;
                captionView.setText("正在播放：" + name);
                break;
            case PLAYSTATE_PAUSE:
                captionView.setText("已暂停");
                break;
            default:
                captionView.setText("已停止");
                break;
        }
    }
}
