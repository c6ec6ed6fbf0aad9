/*
 * The callbacks carry no on/off state, so the listener must track each current setting itself.
 */
package com.zenvirix.modules.tencentxiaozhibo.imp;

/**
 * 主播右侧操作栏：美颜、切换摄像头、麦克风、闪光灯
 */
public interface ILiveRightLayout {
    void setOnItemClickListener(OnItemClickListener onItemClickListener);

    interface OnItemClickListener {
        void onShowBeautyPanel();

        void onSwitchCamera();

        void onSwitchMike();

        void onSwitchFlash();
    }
}
