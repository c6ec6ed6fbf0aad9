// Stands in for the LiteAV beauty demo module's com.tencent.liteav.demo.beauty.BeautyParams (not
// served by Maven Central): the beauty values handed to a beauty manager.
package com.tencent.liteav.demo.beauty;

public class BeautyParams {
    public int mBeautyStyle = 0;
    public int mBeautyLevel = 4;
    public int mWhiteLevel = 1;
    public int mRuddyLevel = 0;
    public int mFaceSlimLevel = 0;
    public int mBigEyeLevel = 0;
}
