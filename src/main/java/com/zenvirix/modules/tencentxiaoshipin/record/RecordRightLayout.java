/*
 * A side panel for the recording screen with a camera-switch button and a beauty button. Each of
 * the three constructors calls initViews, which inflates the layout into this view and registers
 * the view itself as the click handler for both buttons. Taps are passed to an OnItemClickListener
 * supplied through setOnItemClickListener.
 */
package com.zenvirix.modules.tencentxiaoshipin.record;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.modules.tencentxiaoshipin.record.interfaces.IRecordRightLayout;

public class RecordRightLayout extends RelativeLayout implements IRecordRightLayout, View.OnClickListener {
    private static final String TAG = "RecordRightLayout";

    // 镜头切换
    private RelativeLayout mLayoutCameraSwitch;
    private ImageView mIvCameraSwitch;  //图标
    private TextView mTvCameraSwitch;   //文字描述
    // 美颜
    private RelativeLayout mLayoutBeauty;
    private ImageView mIvBeauty;
    private TextView mTvBeauty;

    private OnItemClickListener mOnItemClickListener;

    private Activity mActivity;

    public RecordRightLayout(Context context) {
        super(context);
        initViews();
    }

    public RecordRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecordRightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        mActivity = (Activity)getContext();
        // Passing this as the root attaches the inflated children to this layout, which the
        // findViewById calls below depend on.
        View.inflate(mActivity, R.layout.view_record_right_layout,this);
        mLayoutCameraSwitch = (RelativeLayout)findViewById(R.id.layout_switch_camera);
        mIvCameraSwitch  = (ImageView)findViewById(R.id.iv_switch_camera);
        mTvCameraSwitch  = (TextView)findViewById(R.id.tv_switch_camera);
        mLayoutCameraSwitch.setOnClickListener(this);

        mLayoutBeauty = (RelativeLayout)findViewById(R.id.layout_beauty);
        mIvBeauty = (ImageView)findViewById(R.id.iv_beauty);
        mTvBeauty = (TextView)findViewById(R.id.tv_beauty);
        mLayoutBeauty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be set before the user can tap;
        // ids other than the two buttons fall through and are ignored.
        int id = v.getId();
        if(id == R.id.layout_beauty){
            mOnItemClickListener.onShowBeautyPanel();
        }else if(id == R.id.layout_switch_camera){
            mOnItemClickListener.onSwitchCamera();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
