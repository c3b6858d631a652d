/*
 * Wraps a list of UpShopCarBean under cartsklist; it stays null until set and does not extend
 * Entity.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class UpShopCarBeanList {

	private List<UpShopCarBean> cartsklist;

	public List<UpShopCarBean> getCartsklist() {
		return cartsklist;
	}

	public void setCartsklist(List<UpShopCarBean> cartsklist) {
		this.cartsklist = cartsklist;
	}

}
