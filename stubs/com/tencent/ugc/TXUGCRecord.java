// Stands in for the UGC SDK's com.tencent.ugc.TXUGCRecord (not served by Maven Central): the
// camera recorder, without a camera: it keeps the camera, microphone and torch settings and its
// beauty manager. Recording itself is done by VideoRecordSDK's stand-in.
package com.tencent.ugc;

import com.tencent.liteav.beauty.TXBeautyManager;

public class TXUGCRecord {
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private boolean frontCamera;
    private float micVolume = 100f;
    private boolean torchOn;

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void switchCamera(boolean isFront) {
        frontCamera = isFront;
        if (isFront) {
            torchOn = false;
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Volume 0 to 100; false for a value out of range. */
    public boolean setMicVolume(float volume) {
        if (volume < 0 || volume > 100) {
            return false;
        }
        micVolume = volume;
        return true;
    }

    /** The torch exists on the rear camera only. */
    public boolean toggleTorch(boolean enable) {
        if (frontCamera && enable) {
            return false;
        }
        torchOn = enable;
        return true;
    }
}
