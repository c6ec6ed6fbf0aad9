/*
 * Holds one entry of a user's account change history as plain text fields, each with a getter and
 * setter that store or return the value with no checks. One class carries two kinds of fields. The
 * shared ledger fields are title, description, amount changed, balance, income flag, change type,
 * business key and time. The rest apply only to recharge entries or only to withdrawal entries,
 * and changeType tells which group applies. Every value, including amounts, times and codes, is a
 * String, so callers must parse or compare them as text. Fields that are never set stay null.
 */
package com.quataren.xiangtu.model;

/**
 * 用户变更记录明细
 *
 */
public class UserLogInfo {
    private String logID;
    private String logTitle;
    private String logDesc;
    /**
     * Amount moved by this entry, kept as unparsed text; the class does not enforce any sign or
     * format, and the income direction is carried separately by isIncome.
     */
    private String accountChangeFees;
    /**
     * Account balance recorded with this entry, also unparsed text, so any arithmetic on it needs
     * a parse first.
     */
    private String accountBalance;
    /**
     * Compared as a string code, so "1", " 1" and "01" are three different values to any equals
     * check.
     */
    private String isIncome;//是否是收入1 是 2不是


    private String changeType;//交易类型 1充值 2赠送 3消费 4付费咨询收益 5退款 6提现
    private String keyID;//业务主键ID
    private String addTime;//添加时间


    /**
     * The recharge-only fields start here; nothing in the class requires them on other change
     * types, so on a withdrawal or consumption entry they may be null.
     */
    private String recordID;//充值记录ID
    private String rechargeSN;//充值编号
    private String rechargeAmount;//充值金额
    private String rechargeType;//充值方式 1微信 2支付宝
    private String payTime;//支付时间

    /**
     * The withdrawal-only fields start here; like the recharge group, nothing requires them on
     * other entries, so they may be null there.
     */
    private String withdrawalsID;//提现ID
    private String withdrawalsAccount;//提现账户
    private String withdrawalsAmount;//提现金额
    /**
     * This code order is the reverse of rechargeType: per the two fields' own comments, 1 means
     * Alipay here but WeChat for a recharge, so the two codes cannot share one lookup table.
     */
    private String type;//提现 1支付宝 2微信


    private String dealState;//处理状态 1未处理 2通过 3未通过
    /**
     * Per its comment this text is filled only for dealState 2 or 3, so for an unprocessed entry
     * (state 1) it may be empty or null.
     */
    private String dealStr;//成功说明  dealState=2有 打款成功,3未通过 未通过原因


    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getAccountChangeFees() {
        return accountChangeFees;
    }

    public void setAccountChangeFees(String accountChangeFees) {
        this.accountChangeFees = accountChangeFees;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getRechargeSN() {
        return rechargeSN;
    }

    public void setRechargeSN(String rechargeSN) {
        this.rechargeSN = rechargeSN;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getWithdrawalsID() {
        return withdrawalsID;
    }

    public void setWithdrawalsID(String withdrawalsID) {
        this.withdrawalsID = withdrawalsID;
    }

    public String getWithdrawalsAccount() {
        return withdrawalsAccount;
    }

    public void setWithdrawalsAccount(String withdrawalsAccount) {
        this.withdrawalsAccount = withdrawalsAccount;
    }

    public String getWithdrawalsAmount() {
        return withdrawalsAmount;
    }

    public void setWithdrawalsAmount(String withdrawalsAmount) {
        this.withdrawalsAmount = withdrawalsAmount;
    }

    /**
     * Returns the withdrawal channel code, not the ledger changeType; the generic name makes the
     * two easy to mix up.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getDealStr() {
        return dealStr;
    }

    public void setDealStr(String dealStr) {
        this.dealStr = dealStr;
    }
}
