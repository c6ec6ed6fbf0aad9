/*
 * Stand-in for the kit's WeChat user (com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo,
 * which wraps no SDK the project names): the user a WeChat sign-in answers with.
 */
package com.zenvirix.hhsoftsdkkit.third.wechat;

public class HHSoftWeChatUserInfo {
    private final String openid;
    private final String unionid;
    private final String nickname;
    private final String headimgurl;

    public HHSoftWeChatUserInfo(String openid, String unionid, String nickname, String headimgurl) {
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
