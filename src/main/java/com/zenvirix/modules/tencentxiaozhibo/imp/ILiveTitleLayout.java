/*
 * A single listener receives title-bar taps. Only onMemberHomePage carries data, the tapped
 * viewer's user ID; anything about the anchor must come from the listener's own state.
 */
package com.zenvirix.modules.tencentxiaozhibo.imp;

/**
 * 直播顶部信息栏：主播、关注、观众、预约课程、直播分类
 */
public interface ILiveTitleLayout {
    void setOnItemClickListener(OnItemClickListener listener);

    interface OnItemClickListener {
        void onAnchorFollow();

        /**
         * 主播头像
         */
        void onAnchorHomePage();

        /**
         * 观众人数
         */
        void onClickMemberCount();

        void onAppointmentCourse();

        void onClickType();

        /**
         * 观众头像
         */
        void onMemberHomePage(String userID);
    }
}
