/*
 * Stand-in for the kit's WeChat payment order (com.zenvirix.hhsoftsdkkit.third.wechat.
 * HHSoftWeChatPayInfo, which wraps no SDK the project names): the fields the app server returns
 * for a WeChat payment, filled by setters or by Gson.
 */
package com.zenvirix.hhsoftsdkkit.third.wechat;

public class HHSoftWeChatPayInfo {
    private String appid;
    private String noncestr;
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
