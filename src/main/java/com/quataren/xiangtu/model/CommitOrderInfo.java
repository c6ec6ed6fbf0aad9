/*
 * Holds the order result returned for payment: order number, order ID, amount to pay, a batch
 * order serial, a pay amount and user fees, all as strings.
 */
package com.quataren.xiangtu.model;

/**
 * 下单返回支付
 */
public class CommitOrderInfo {
    /**
     * orderNo : 123
     * needPayPrice : 123.0
     * orderID : 1
     * batchOrderSN :
     */

    public String orderNo;
    /**
     * These public fields, and userFees below, can be written directly, skipping the setters,
     * which perform no checks anyway.
     */
    public String needPayPrice;
    public String orderID;
    private String batchOrderSN;

    /**
     * The pay amount's accessors come before its field; it sits beside needPayPrice, and this
     * class does not relate the two.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    private String payAmount;

    public String getBatchOrderSN() {
        return batchOrderSN;
    }

    public void setBatchOrderSN(String batchOrderSN) {
        this.batchOrderSN = batchOrderSN;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNeedPayPrice() {
        return needPayPrice;
    }

    public void setNeedPayPrice(String needPayPrice) {
        this.needPayPrice = needPayPrice;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    /**
     * userFees : 0
     */

    public String userFees;
}
