/*
 * Response subclass carrying a list of ShoppCar entries in its shops field.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.ShoppCar;

import java.util.List;

public class ShoppCarRes extends Response {

	private List<ShoppCar> shops;

	public List<ShoppCar> getShops() {
		return shops;
	}

	public void setShops(List<ShoppCar> shops) {
		this.shops = shops;
	}

}
