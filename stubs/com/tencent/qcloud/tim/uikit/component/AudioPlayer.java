/*
 * Stand-in for com.tencent.qcloud.tim.uikit.component.AudioPlayer of Tencent's IM UI kit: plays
 * voice messages. The IM stand-in carries text only, so nothing is ever playing; stopPlay stops a
 * player if one was set going.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
