// Stands in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser (not served by Maven Central):
// reads the stream and always "succeeds" with an entity, on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser SHARED = new SVGAParser();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static class Companion {
        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    public void init(Context context) {
    }

    /**
     * Reads on the caller's thread, ignores cacheKey and accepts any bytes, even none, while the
     * library parses on a worker thread and calls onError for data it cannot decode.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        int count = 0;
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                count += read;
            }
        } catch (IOException e) {
            mainHandler.post(callback::onError);
            return;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        SVGAVideoEntity entity = new SVGAVideoEntity(count);
        mainHandler.post(() -> callback.onComplete(entity));
    }
}
