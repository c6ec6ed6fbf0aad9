/*
 * A store class entry with an ID, name and image, plus a nested list of child entries of the same
 * type, so instances form a tree. It implements FilterCondition by returning its class ID and
 * name, so code that works with FilterCondition can take these entries directly.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.zenvirix.imp.FilterCondition;

import java.io.Serializable;
import java.util.List;

public class StoreSortInfo implements FilterCondition, Serializable {

	private String storeClassID;

	private String storeClassName;
	
	private String storeClassImg;
	
	private List<StoreSortInfo> listSecond;
	
	/**
	 * Starts false. Because the getter and setter are named isSelected and setSelected, the bean
	 * property is called selected.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getStoreClassID() {
		return storeClassID;
	}

	public void setStoreClassID(String storeClassID) {
		this.storeClassID = storeClassID;
	}

	public String getStoreClassName() {
		return storeClassName;
	}

	public void setStoreClassName(String storeClassName) {
		this.storeClassName = storeClassName;
	}

	public String getStoreClassImg() {
		return storeClassImg;
	}

	public void setStoreClassImg(String storeClassImg) {
		this.storeClassImg = storeClassImg;
	}

	public List<StoreSortInfo> getListSecond() {
		return listSecond;
	}

	public void setListSecond(List<StoreSortInfo> listSecond) {
		this.listSecond = listSecond;
	}

	/**
	 * The filter ID is the store class ID; two entries with the same storeClassID are therefore
	 * indistinguishable to the filter.
	 */
	@Override
	public String filterID() {
		return storeClassID;
	}

	@Override
	public String filterName() {
		return storeClassName;
	}
}
