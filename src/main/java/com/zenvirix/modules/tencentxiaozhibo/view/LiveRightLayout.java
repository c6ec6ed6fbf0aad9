/*
 * Right-hand control column of the recording screen. Its four tappable areas are camera switch,
 * beauty, mike and flash. All of them send clicks to this view's onClick, which picks a listener
 * method by view id. Tapping only reports the request and changes no icon. The owner shows the new
 * state afterwards by calling enableTorch or mikeVolume.
 */
package com.zenvirix.modules.tencentxiaozhibo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quataren.xiangtu.R;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveRightLayout;

/**
 * 录制界面右侧UI
 */

public class LiveRightLayout extends RelativeLayout implements ILiveRightLayout, View.OnClickListener {

    private static final String TAG = "RecordRightLayout";
    /**
     * Set from getContext() by a cast, so the view must be created with an Activity context or
     * initViews throws.
     */
    private Activity mActivity;

    private RelativeLayout mLayoutCameraSwitch;
    private RelativeLayout mLayoutBeauty;
    private RelativeLayout mLayoutMike;
    private RelativeLayout mLayoutFlash;

    /**
     * Only mike and flash keep icon references, since they are the two controls whose image is
     * swapped to show on or off.
     */
    private ImageView mIvMike;
    private ImageView mIvFlash;

    private OnItemClickListener mOnItemClickListener;

    public LiveRightLayout(Context context) {
        super(context);
        initViews();
    }

    public LiveRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mActivity = (Activity) getContext();
        // Inflating into this view must happen before the lookups below, which search the newly
        // attached children.
        LayoutInflater.from(mActivity).inflate(R.layout.view_live_right_layout, this);

        mLayoutCameraSwitch = (RelativeLayout) findViewById(R.id.layout_switch_camera);
        mLayoutBeauty = (RelativeLayout) findViewById(R.id.layout_beauty);
        mLayoutMike = (RelativeLayout) findViewById(R.id.layout_mike);
        mIvMike = (ImageView) findViewById(R.id.iv_mike);
        mLayoutFlash = (RelativeLayout) findViewById(R.id.layout_flash);
        mIvFlash = (ImageView) findViewById(R.id.iv_flash);

        // All four areas share this object as their handler, and onClick tells them apart by id.
        mLayoutCameraSwitch.setOnClickListener(this);
        mLayoutBeauty.setOnClickListener(this);
        mLayoutMike.setOnClickListener(this);
        mLayoutFlash.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id outside the four areas falls through the chain with no call. The listener is used
        // without a null check, so it must be set before the first tap.
        int id = v.getId();
        if (id == R.id.layout_beauty) {
            mOnItemClickListener.onShowBeautyPanel();
        } else if (id == R.id.layout_switch_camera) {
            mOnItemClickListener.onSwitchCamera();
        } else if (id == R.id.layout_mike) {
            mOnItemClickListener.onSwitchMike();
        } else if (id == R.id.layout_flash) {
            mOnItemClickListener.onSwitchFlash();
        }
    }

    /**
     * Replaces any earlier listener; every later tap goes to the new one.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the flash icon. For example, enableTorch(true) shows live_icon_flash_open and
     * enableTorch(false) shows live_icon_flash_close.
     */
    public void enableTorch(boolean enabled) {
        int pid = enabled ? R.drawable.live_icon_flash_open : R.drawable.live_icon_flash_close;
        mIvFlash.setImageResource(pid);
    }

    /**
     * Only swaps the mike icon. For example, mikeVolume(true) shows live_icon_mike_mute and false
     * shows the normal live_icon_mike.
     */
    public void mikeVolume(boolean muted) {
        int pid = muted ? R.drawable.live_icon_mike_mute : R.drawable.live_icon_mike;
        mIvMike.setImageResource(pid);
    }
}
