/*
 * Declares one callback per bottom-bar action. An implementing view takes a single listener, and
 * no callback carries arguments.
 */
package com.zenvirix.modules.tencentxiaozhibo.imp;

/**
 * 直播底部操作栏
 */
public interface ILiveBottomLayout {
    void setOnItemClickListener(OnItemClickListener onItemClickListener);

    interface OnItemClickListener {
        /**
         * 发消息
         */
        void onClickInput();

        /**
         * 截屏
         */
        void onClickScreenshot();

        /**
         * 更多（举报）
         */
        void onClickMenu();

        void onClickShare();

        void onClickGift();

        void onClickClose();
    }
}
