/*
 * Holds the data for a user's withdrawal page as plain text fields with getters and setters: an
 * available amount, a service rate, explanatory text, tips and two binding flags.
 */
package com.quataren.xiangtu.model;

/**
 * 用户有关提现的信息
 *
 */
public class UserWithdrawalInfo {
    /**
     * The amount and rate start as "0" and the two texts as "", so a new instance returns non-null
     * values for these four; the two binding flags start as null.
     */
    private String userFees="0";
    /**
     * Kept as text; the class does not fix whether the rate is a fraction or a percentage.
     */
    private String serverRate="0";
    private String explainContent="";
    private String tips="";
    private String isBoundWx;
    private String isBoundAlipay;

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public String getServerRate() {
        return serverRate;
    }

    public void setServerRate(String serverRate) {
        this.serverRate = serverRate;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIsBoundWx() {
        return isBoundWx;
    }

    public void setIsBoundWx(String isBoundWx) {
        this.isBoundWx = isBoundWx;
    }

    public String getIsBoundAlipay() {
        return isBoundAlipay;
    }

    public void setIsBoundAlipay(String isBoundAlipay) {
        this.isBoundAlipay = isBoundAlipay;
    }
}
