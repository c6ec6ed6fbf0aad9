/*
 * Sets up the page, reads the three extras and plays the file in a looping VideoView. A tap on the
 * page toggles between pause and play: pausing shows the play hint, and start hides both the cover
 * and the hint. An empty path closes the page, after the cover has already been requested. Leaving
 * the page pauses playback, and destroying it stops playback before the base class tears down.
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.Locale;

/**
 * 视频预览：播放录制或选择的视频文件（"key_video_editer_path"），开始播放前显示封面（"coverpath"），
 * 显示时长（"duration"，毫秒）；点击画面暂停或继续
 */
public class TVideoRecordPreviewActivity extends HHSoftUIBaseActivity {
    private VideoView videoView;
    private ImageView coverImageView;
    private TextView playTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.video_preview_title);
        View view = View.inflate(getPageContext(), R.layout.activity_video_record_preview, null);
        videoView = getViewByID(view, R.id.vv_record_preview);
        coverImageView = getViewByID(view, R.id.iv_record_preview_cover);
        playTextView = getViewByID(view, R.id.tv_record_preview_play);
        TextView durationTextView = getViewByID(view, R.id.tv_record_preview_duration);
        containerView().addView(view);

        String videoPath = getIntent().getStringExtra("key_video_editer_path");
        String coverPath = getIntent().getStringExtra("coverpath");
        // Converts milliseconds to whole seconds; a missing extra gives 0, shown as 00:00.
        long duration = getIntent().getLongExtra("duration", 0) / 1000;
        // For 125000 ms the duration is 125 s, so 125 / 60 = 2 and 125 % 60 = 5, shown as 02:05.
        // Past 99 minutes the minutes field grows beyond two digits.
        durationTextView.setText(String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60));
        if (!TextUtils.isEmpty(coverPath)) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, coverPath, coverImageView);
        }
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        videoView.setVideoPath(videoPath);
        // Playback starts only once the player is prepared, and looping repeats the clip until it
        // is paused.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            start();
        });
        view.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                playTextView.setVisibility(View.VISIBLE);
            } else {
                start();
            }
        });
    }

    /**
     * The cover stays up until the first start and is never shown again.
     */
    private void start() {
        coverImageView.setVisibility(View.GONE);
        playTextView.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
            playTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
