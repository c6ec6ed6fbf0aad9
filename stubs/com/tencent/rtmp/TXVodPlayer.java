// Stands in for the LiteAV SDK's com.tencent.rtmp.TXVodPlayer (not served by Maven Central): a
// player without media. It reports the events the app waits for on the main thread: startPlay
// gives the resolution (a nominal 720x1280) and "prepared"; playing (auto-play or resume) gives
// the first frame and "play begin" once, then a progress event every half second while it plays.
// An empty URL reports an error event.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class TXVodPlayer {
    private static final int NOMINAL_WIDTH = 720;
    private static final int NOMINAL_HEIGHT = 1280;
    private static final long PROGRESS_MILLIS = 500;
    /** Error event for a missing play URL. */
    private static final int PLAY_ERR_NO_URL = -2301;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private View playerView;
    private boolean autoPlay = true;
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private String url;
    private boolean prepared;
    private boolean wantPlay;
    private boolean playing;
    private boolean begun;
    private float position;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // Position grows without limit and PLAY_EVT_PLAY_END never comes, as there is no media
            // length; the SDK player sends that event at the video's end.
            position += PROGRESS_MILLIS / 1000f;
            // The bundle is empty, whereas the SDK puts the progress and duration into it.
            notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, new Bundle());
            handler.postDelayed(this, PROGRESS_MILLIS);
        }
    };

    /**
     * The context is ignored, and onNetStatus is never called, while the SDK player reports
     * network status during playback.
     */
    public TXVodPlayer(Context context) {
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayerView(View view) {
        playerView = view;
    }

    /**
     * Stored only: with no picture or sound, mute, render mode, rotation and player view change
     * nothing here.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Returns 0 when playback is being prepared, -1 for an empty URL. */
    public int startPlay(String playUrl) {
        stopPlay(true);
        if (TextUtils.isEmpty(playUrl)) {
            handler.post(() -> notifyEvent(PLAY_ERR_NO_URL, new Bundle()));
            return -1;
        }
        url = playUrl;
        wantPlay = autoPlay;
        handler.post(() -> {
            if (url == null) {
                return;
            }
            Bundle size = new Bundle();
            size.putInt(TXLiveConstants.EVT_PARAM1, NOMINAL_WIDTH);
            size.putInt(TXLiveConstants.EVT_PARAM2, NOMINAL_HEIGHT);
            notifyEvent(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, size);
            prepared = true;
            notifyEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            if (wantPlay) {
                play();
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        url = null;
        prepared = false;
        wantPlay = false;
        playing = false;
        begun = false;
        position = 0;
        return 0;
    }

    public void pause() {
        wantPlay = false;
        playing = false;
        handler.removeCallbacks(progressTick);
    }

    public void resume() {
        if (url == null) {
            return;
        }
        wantPlay = true;
        if (prepared) {
            play();
        }
    }

    public void seek(float seconds) {
        position = Math.max(0, seconds);
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public int getWidth() {
        return prepared ? NOMINAL_WIDTH : 0;
    }

    public int getHeight() {
        return prepared ? NOMINAL_HEIGHT : 0;
    }

    private void play() {
        if (playing) {
            return;
        }
        playing = true;
        if (!begun) {
            begun = true;
            notifyEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
        }
        notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        handler.postDelayed(progressTick, PROGRESS_MILLIS);
    }

    private void notifyEvent(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
