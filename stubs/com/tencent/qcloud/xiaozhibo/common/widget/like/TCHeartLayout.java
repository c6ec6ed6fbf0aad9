// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.widget.like.TCHeartLayout
// (not served by Maven Central): a FrameLayout where each addFavor adds a small heart at the
// bottom that rises, fades and is removed.
package com.tencent.qcloud.xiaozhibo.common.widget.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Each addFavor adds a coloured heart character that rises straight up with a random sideways
 * shift and fades over two seconds, then is removed; the real TCHeartLayout draws heart images
 * along curved paths.
 */
public class TCHeartLayout extends FrameLayout {
    private static final int[] COLORS = {
            Color.rgb(0xFF, 0x52, 0x7A), Color.rgb(0xFF, 0xA7, 0x26), Color.rgb(0xAB, 0x47, 0xBC),
            Color.rgb(0x29, 0xB6, 0xF6), Color.rgb(0x66, 0xBB, 0x6A)};
    private final Random random = new Random();

    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        float rise = getHeight() > 0 ? getHeight() * 0.8f : 300f;
        heart.animate()
                .translationY(-rise)
                .translationX((random.nextFloat() - 0.5f) * 80f)
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(() -> removeView(heart))
                .start();
    }
}
