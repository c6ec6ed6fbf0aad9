/*
 * Groups three counts stored as strings with a list of StoreBuyCardInfo orders; nothing ties the
 * counts to the list size, so each must be set on its own.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.util.List;

public class StoreUserCardInfo {
	private String timedCount;
	
	private String usedCount;
	
	private String noUseCount;

	/**
	 * Null until set; the getter returns the stored list itself, not a copy.
	 */
	private List<StoreBuyCardInfo> orderList;
	
	public String getNoUseCount() {
		return noUseCount;
	}

	public void setNoUseCount(String noUseCount) {
		this.noUseCount = noUseCount;
	}

	public String getUsedCount() {
		return usedCount;
	}

	public void setUsedCount(String usedCount) {
		this.usedCount = usedCount;
	}

	public String getTimedCount() {
		return timedCount;
	}

	public void setTimedCount(String timedCount) {
		this.timedCount = timedCount;
	}

	public List<StoreBuyCardInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<StoreBuyCardInfo> orderList) {
		this.orderList = orderList;
	}

}
