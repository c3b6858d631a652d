/*
 * Carries what a home try-on order confirmation holds: shop id and name, order money and try money
 * as doubles, and the goods as CardGoodBean items. It repeats a subset of CardOrderDetails,
 * without its address, postage and opening times.
 */
package cn.quaronor.client.bean;

import java.util.List;

/**
 * 上门试衣确定订单的实体类
 */
public class TryOrderCommitBean extends Entity{
	
	private String shopId;
	private String shopName;
	private double orderMoney;
	private double tryMoney;
	public String getShopId() {
		return shopId;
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
	public double getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(double orderMoney) {
		this.orderMoney = orderMoney;
	}
	public double getTryMoney() {
		return tryMoney;
	}
	public void setTryMoney(double tryMoney) {
		this.tryMoney = tryMoney;
	}
	public List<CardGoodBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<CardGoodBean> goodsList) {
		this.goodsList = goodsList;
	}
	private List<CardGoodBean> goodsList;
	
	
	
	
}
