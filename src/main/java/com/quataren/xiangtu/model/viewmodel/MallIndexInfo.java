/*
 * Holds what the mall home screen shows: two advert lists, four goods lists, a brand list and a
 * cart count, each behind a getter and setter pair with no logic. Every getter returns the exact
 * reference its setter stored, and every field is null until set. Because the class is
 * Serializable, serializing an instance works only if the stored lists and their AdvertInfo,
 * GoodsInfo and BrandInfo elements are serializable too.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.BrandInfo;
import com.quataren.xiangtu.model.GoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页返回信息实体类
 */
public class MallIndexInfo implements Serializable{

	/**
	 * Kept apart from advertSpaceList even though both hold AdvertInfo, so callers must fill the
	 * intended one; its accessor pair is at the end of the class.
	 */
	private List<AdvertInfo> advertList;

	private List<AdvertInfo> advertSpaceList; // 广告空间列表

	private List<GoodsInfo> recommendGoodsList; // 首页推荐商品

	private List<GoodsInfo> newGoodsList; // 首页新品商品

	private List<GoodsInfo> discountGoodsList; // 首页优惠商品

	private List<GoodsInfo> groupGoodsList; // 首页组合商品

	private List<BrandInfo> brandList;
	
	/**
	 * Cart count held as text, so callers parse it before doing arithmetic; it is null when never
	 * set, not zero.
	 */
	private String cartNum;

	public List<AdvertInfo> getAdvertSpaceList() {
		return advertSpaceList;
	}

	public void setAdvertSpaceList(List<AdvertInfo> advertSpaceList) {
		this.advertSpaceList = advertSpaceList;
	}

	public List<GoodsInfo> getRecommendGoodsList() {
		return recommendGoodsList;
	}

	public void setRecommendGoodsList(List<GoodsInfo> recommendGoodsList) {
		this.recommendGoodsList = recommendGoodsList;
	}

	public List<GoodsInfo> getNewGoodsList() {
		return newGoodsList;
	}

	public void setNewGoodsList(List<GoodsInfo> newGoodsList) {
		this.newGoodsList = newGoodsList;
	}

	public List<GoodsInfo> getDiscountGoodsList() {
		return discountGoodsList;
	}

	public void setDiscountGoodsList(List<GoodsInfo> discountGoodsList) {
		this.discountGoodsList = discountGoodsList;
	}

	public List<GoodsInfo> getGroupGoodsList() {
		return groupGoodsList;
	}

	public void setGroupGoodsList(List<GoodsInfo> groupGoodsList) {
		this.groupGoodsList = groupGoodsList;
	}

	public List<BrandInfo> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<BrandInfo> brandList) {
		this.brandList = brandList;
	}

	public String getCartNum() {
		return cartNum;
	}

	public void setCartNum(String cartNum) {
		this.cartNum = cartNum;
	}

	public List<AdvertInfo> getAdvertList() {
		return advertList;
	}

	public void setAdvertList(List<AdvertInfo> advertList) {
		this.advertList = advertList;
	}

}
