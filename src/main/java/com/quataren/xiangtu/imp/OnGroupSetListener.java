package com.quataren.xiangtu.imp;

import android.widget.TextView;

/**
 * 回调接口
 */
public interface OnGroupSetListener {

    // 跳转到成员列表页面
    void onJumpToMemberListActivity();

    // 跳转到好友详情页面
    void onJumpToFriendInfoActivity(String friendId);

    // 跳转到添加成员页面
    void onJumpToMemberAddActivity();

    // 跳转到剔除成员页面
    void onJumpToMemberCutActivity();

    // 退出群或解散群聊回调
    void onExitOrDisbandGroup(boolean isExit);

    // 跳转到群主转让页面
    void onJumpToGroupHostTransferActivity();

    // 跳转到二维码页面
    void onJumpToGroupQrcodeActivity();

    // 编辑群头像
    void onEditGroupHead();

    // 编辑群海报
    void onEditGroupPost();

    // 编辑群名称
    void onEditGroupName();

    // 编辑群简介
    void onEditGroupIntroduction();

    // 消息免扰
    void onMsgDoNotDisturbListener(TextView rightTv);

    // 消息置顶
    void onMsgSetTopListener(TextView rightTv);
}
