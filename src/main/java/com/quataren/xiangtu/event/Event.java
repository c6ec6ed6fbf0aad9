/*
 * Groups EventBus event classes: an unread-count change with its new count, a deleted address with
 * its ID, and an empty marker that asks circle lists to refresh. Payloads are set in the
 * constructor and never changed.
 */
package com.quataren.xiangtu.event;

/**
 * EventBus的事件
 */
public class Event {

    /**
     * 系统消息未读数变化
     */
    public static class MessageUnreadEvent {
        private int count;

        public MessageUnreadEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 删除了收货地址
     */
    public static class DeleteAddressEvent {
        private String addressID;

        public DeleteAddressEvent(String addressID) {
            this.addressID = addressID;
        }

        public String getAddressID() {
            return addressID;
        }
    }

    /**
     * 发布了圈子，圈子列表刷新
     */
    public static class refreshCircle {
    }
}
