// Stands in for the UGC SDK's com.tencent.ugc.TXVideoEditConstants (not served by Maven Central):
// the watermark rectangle and the result of generating a video.
package com.tencent.ugc;

public class TXVideoEditConstants {
    /** Position and width as fractions of the video size. */
    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
