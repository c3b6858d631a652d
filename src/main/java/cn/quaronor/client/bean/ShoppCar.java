/*
 * Groups a shop name and address with a list of ShoppCarGoods, plus shipping fee and try money as
 * doubles. Fields keep snake-case names, and the accessors keep the same underscores, e.g.
 * getShipping_fee; each getter returns the stored value, null or 0 until set.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class ShoppCar extends Entity {
	private String shop_name;
	private String address;
	private List<ShoppCarGoods> goods;
	private double shipping_fee;
	private double try_money;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<ShoppCarGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<ShoppCarGoods> goods) {
		this.goods = goods;
	}

	public double getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(double shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public double getTry_money() {
		return try_money;
	}

	public void setTry_money(double try_money) {
		this.try_money = try_money;
	}

}
