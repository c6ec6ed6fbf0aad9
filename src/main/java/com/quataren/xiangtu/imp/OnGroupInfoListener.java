package com.quataren.xiangtu.imp;

/**
 * 回调接口
 */
public interface OnGroupInfoListener {

    // 申请加入群聊
    void onGroupApplyJoin();

    // 跳转到好友详情页面
    void onJumpToFriendInfoActivity(String friendId);
}
