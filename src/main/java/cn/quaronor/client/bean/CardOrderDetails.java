/*
 * Holds one shop's order details as a plain bean: shop id, name, address and operating time, try
 * money, postage and order money as doubles, and lists of shop opening-time entries and card
 * goods. Every getter returns the stored reference and every setter overwrites it with no checks
 * or copying, so a list passed in stays shared with the caller.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class CardOrderDetails extends Entity {
	
	private String shopId;
	private double tryMoney;
	private String shopName;
	private String shopAddress;
	private double postFree;
	/**
	 * orderMoney, postFree and tryMoney are doubles, so sums of them can pick up binary rounding,
	 * e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double orderMoney;
	private String shopOperaTime;
	/**
	 * Stays null until setShopList runs; it is kept apart from the single shopOperaTime string,
	 * and nothing here keeps the two in step.
	 */
	private List<ShopAddrOpenTime> shopList;
	private List<CardGoodBean> goodsList;
	
	
	
	public String getShopOperaTime() {
		return shopOperaTime;
	}
	public void setShopOperaTime(String shopOperaTime) {
		this.shopOperaTime = shopOperaTime;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopId() {
		return shopId;
	}
	public double getTryMoney() {
		return tryMoney;
	}
	public void setTryMoney(double tryMoney) {
		this.tryMoney = tryMoney;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public double getPostFree() {
		return postFree;
	}
	public void setPostFree(double postFree) {
		this.postFree = postFree;
	}
	public double getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(double orderMoney) {
		this.orderMoney = orderMoney;
	}

	public List<ShopAddrOpenTime> getShopList() {
		return shopList;
	}
	public void setShopList(List<ShopAddrOpenTime> shopList) {
		this.shopList = shopList;
	}
	public List<CardGoodBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<CardGoodBean> goodsList) {
		this.goodsList = goodsList;
	}
	
	
	

}
