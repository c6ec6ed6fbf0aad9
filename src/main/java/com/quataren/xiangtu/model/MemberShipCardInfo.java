/*
 * Describes one membership card option, covering its name, discount, bonus points, validity,
 * prices, cover images and head frame. It is a mutable bean of String fields that does not
 * implement Serializable.
 */
package com.quataren.xiangtu.model;

public class MemberShipCardInfo {
    private String memberName;
    private String discount;
    private String giveIntegral;

    public String getEffictiveTime() {
        return effictiveTime;
    }

    public void setEffictiveTime(String effictiveTime) {
        this.effictiveTime = effictiveTime;
    }

    private String effictiveTime;

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }


    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * presentPrice and originalPrice are separate stored strings. Nothing here computes one from
     * the other or from discount, so a caller must keep all three consistent.
     */
    private String presentPrice;
    private String originalPrice;

    public String getMemberPriceID() {
        return memberPriceID;
    }

    public void setMemberPriceID(String memberPriceID) {
        this.memberPriceID = memberPriceID;
    }

    private String memberPriceID;

    /**
     * The only field with a preset value, so a new card reports "0" from getClickPosition until
     * setClickPosition replaces it. Every other field starts as null.
     */
    private String clickPosition="0";

    public String getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(String clickPosition) {
        this.clickPosition = clickPosition;
    }

    public String getMemberCover() {
        return memberCover;
    }

    public void setMemberCover(String memberCover) {
        this.memberCover = memberCover;
    }

    /**
     * memberCover and memberCoverCheck are two independent image values. Neither getter falls back
     * to the other when its own value is null.
     */
    private String memberCover;

    public String getMemberCoverCheck() {
        return memberCoverCheck;
    }

    public void setMemberCoverCheck(String memberCoverCheck) {
        this.memberCoverCheck = memberCoverCheck;
    }

    private String memberCoverCheck;

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    private String headFrame;




    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGiveIntegral() {
        return giveIntegral;
    }

    public void setGiveIntegral(String giveIntegral) {
        this.giveIntegral = giveIntegral;
    }
}
