/*
 * Plays one video and closes itself when playback ends. The view is built in code: a black
 * FrameLayout holds a centred VideoView whose height wraps the video. A MediaController supplies
 * play and seek controls.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 播放视频：Intent中"video_path"为本地路径或网络地址，播放完关闭
 */
public class HHSoftPictureVideoPlayActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layout.addView(videoView, params);
        setContentView(layout);

        String path = getIntent().getStringExtra("video_path");
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while another screen covers this one.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
