/*
 * Payload classes for EventBus. Each constructor stores its values unchanged and each getter
 * returns them, so subscribers tell events apart by class and then read the data.
 */
package com.zenvirix.modules.tencentim;

/**
 * 腾讯IM相关的EventBus事件
 */
public class TIMEvent {

    /**
     * 聊天未读消息总数变化
     */
    public static class TIMMessageUnreadEvent {
        /**
         * The total unread count exactly as the poster gave it; no range check is made.
         */
        private int count;

        public TIMMessageUnreadEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 好友备注修改（备注清空时为昵称）
     */
    public static class TIMFriendRemarksEvent {
        /**
         * Whatever display text the poster chose, which may be the nickname.
         */
        private String remarks;

        public TIMFriendRemarksEvent(String remarks) {
            this.remarks = remarks;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    /**
     * 好友关系变化（关注、取消关注、拉黑、解除拉黑），status：1没关注 2已拉黑 3已关注
     */
    public static class TIMFriendshipEvent {
        /**
         * Kept as a string code rather than an int, so subscribers must compare against "1", "2"
         * or "3".
         */
        private String status;

        public TIMFriendshipEvent(String status) {
            this.status = status;
        }
    }

    /**
     * 退出群（主动退出、解散或被踢）
     */
    public static class TIMGroupExitsEvent {
        /**
         * The ID of the group that was left.
         */
        private String groupID;

        public TIMGroupExitsEvent(String groupID) {
            this.groupID = groupID;
        }

        public String getGroupID() {
            return groupID;
        }
    }

    /**
     * 群资料修改，operType：1、修改群头像2、修改群名称3、修改群简介4、修改群公告
     */
    public static class TIMGroupInfoModifyEvent {
        /**
         * One of the codes 1 to 4 listed above; nothing checks the range.
         */
        private int operType;
        private String groupID;
        private String content;

        public TIMGroupInfoModifyEvent(int operType, String groupID, String content) {
            this.operType = operType;
            this.groupID = groupID;
            this.content = content;
        }

        public int getOperType() {
            return operType;
        }

        public String getGroupID() {
            return groupID;
        }

        public String getContent() {
            return content;
        }
    }
}
