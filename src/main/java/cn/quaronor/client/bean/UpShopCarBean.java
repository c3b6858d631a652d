/*
 * Write-only Serializable pair of a cart id and a goods count, both strings with snake_case names.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;

public class UpShopCarBean implements Serializable {

	private String cart_id;
	private String goods_num;

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

}
