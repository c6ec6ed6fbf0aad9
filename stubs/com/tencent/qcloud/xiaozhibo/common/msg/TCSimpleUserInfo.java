// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.msg.TCSimpleUserInfo (not
// served by Maven Central): the sender of a live-room message.
package com.tencent.qcloud.xiaozhibo.common.msg;

public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
