// Stands in for the LiteAV SDK's com.tencent.liteav.beauty.TXBeautyManager (not served by Maven
// Central): the beauty filter settings of a pusher or recorder; without a camera picture they are
// only kept.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;
    private float faceSlimLevel;
    private float eyeScaleLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public void setWhitenessLevel(float whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(float ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public void setFaceSlimLevel(float faceSlimLevel) {
        this.faceSlimLevel = faceSlimLevel;
    }

    public void setEyeScaleLevel(float eyeScaleLevel) {
        this.eyeScaleLevel = eyeScaleLevel;
    }
}
