// Stands in for the UGC SDK's com.tencent.ugc.TXVideoEditer (not served by Maven Central): it
// cannot re-encode, so generateVideo copies the source video to the output path (the watermark is
// not drawn in) on a worker thread, reporting progress and then "Generate Complete" (retCode 0),
// or retCode -1 with the error, on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The copy uses 64 KiB reads and posts progress as bytes done over the file length, with the
 * length taken as at least 1 so an empty file cannot divide by zero: a 102400-byte file reports
 * 0.64, then 1.0. After cancel, progress and completion posts are dropped, and a copy under way
 * stops with an IOException.
 */
public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile TXVideoGenerateListener listener;
    private volatile boolean cancelled;
    private String videoPath;
    private Bitmap waterMark;
    private TXVideoEditConstants.TXRect waterMarkRect;

    public TXVideoEditer(Context context) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWaterMark(Bitmap waterMark, TXVideoEditConstants.TXRect rect) {
        this.waterMark = waterMark;
        this.waterMarkRect = rect;
    }

    /** Starts writing the video to outputPath; the quality level is not used. */
    public void generateVideo(int videoCompressed, String outputPath) {
        cancelled = false;
        final String source = videoPath;
        new Thread(() -> {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            try {
                copy(source, outputPath);
                result.retCode = 0;
                result.descMsg = "Generate Complete";
            } catch (IOException e) {
                result.retCode = -1;
                result.descMsg = String.valueOf(e);
            }
            if (cancelled) {
                return;
            }
            handler.post(() -> {
                TXVideoGenerateListener current = listener;
                if (current != null && !cancelled) {
                    current.onGenerateComplete(result);
                }
            });
        }, "TXVideoEditer").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void copy(String source, String target) throws IOException {
        File in = new File(source);
        long total = Math.max(1, in.length());
        long done = 0;
        File parent = new File(target).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) > 0) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                output.write(buffer, 0, read);
                done += read;
                final float progress = done / (float) total;
                handler.post(() -> {
                    TXVideoGenerateListener current = listener;
                    if (current != null && !cancelled) {
                        current.onGenerateProgress(progress);
                    }
                });
            }
        }
    }
}
