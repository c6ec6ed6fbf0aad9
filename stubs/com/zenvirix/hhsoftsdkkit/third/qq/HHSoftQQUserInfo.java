/*
 * Stand-in for the kit's QQ user (com.zenvirix.hhsoftsdkkit.third.qq.HHSoftQQUserInfo, which wraps
 * no SDK the project names): the user a QQ sign-in answers with.
 */
package com.zenvirix.hhsoftsdkkit.third.qq;

public class HHSoftQQUserInfo {
    private final String openid;
    private final String nickname;
    private final String figureurl_qq_2;

    public HHSoftQQUserInfo(String openid, String nickname, String figureurl_qq_2) {
        this.openid = openid;
        this.nickname = nickname;
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
