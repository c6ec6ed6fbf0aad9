/*
 * Carries one gym card price entry, made of its price ID, type name, type image and price, as
 * strings read and written through plain accessors with no checks.
 */
package com.quataren.xiangtu.model.viewmodel;

public class StoreGymCardsInfo {
	private String gymCardPriceID;
	private String gymCardTypeName;
	private String gymCardTypeImg;
	/**
	 * Price is stored as text, so any sum or comparison must parse it first and cope with null
	 * when unset.
	 */
	private String gymCardPrice;
	public String getGymCardPriceID() {
		return gymCardPriceID;
	}
	public void setGymCardPriceID(String gymCardPriceID) {
		this.gymCardPriceID = gymCardPriceID;
	}
	public String getGymCardTypeName() {
		return gymCardTypeName;
	}
	public void setGymCardTypeName(String gymCardTypeName) {
		this.gymCardTypeName = gymCardTypeName;
	}
	public String getGymCardTypeImg() {
		return gymCardTypeImg;
	}
	public void setGymCardTypeImg(String gymCardTypeImg) {
		this.gymCardTypeImg = gymCardTypeImg;
	}
	public String getGymCardPrice() {
		return gymCardPrice;
	}
	public void setGymCardPrice(String gymCardPrice) {
		this.gymCardPrice = gymCardPrice;
	}
	
}
