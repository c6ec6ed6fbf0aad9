/*
 * Holds three strings with plain accessors: a fee amount, a store name and a set-password flag,
 * which callers compare as text rather than as a boolean.
 */
package com.quataren.xiangtu.model.viewmodel;

public class StorePreferentialInfo {
	private String userFees;
	private String storeName;
	private String isSetPwd;
	public String getUserFees() {
		return userFees;
	}
	public void setUserFees(String userFees) {
		this.userFees = userFees;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getIsSetPwd() {
		return isSetPwd;
	}
	public void setIsSetPwd(String isSetPwd) {
		this.isSetPwd = isSetPwd;
	}

}
