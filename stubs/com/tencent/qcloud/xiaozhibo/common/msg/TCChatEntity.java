// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity (not
// served by Maven Central): one line of the live chat. Type 0 text, 1 joined, 2 left, 3 liked.
package com.tencent.qcloud.xiaozhibo.common.msg;

public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
