/*
 * Response subclass carrying one StoreShops object, plus four STORE codes from 1 to 4, with no
 * zero value.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.StoreShops;

public class StoreShopsList extends Response {

	public static final int STORE_NEW = 1;

	public static final int STORE_SELLWELL = 2;

	public static final int STORE_SMALL_LARGE_ = 3;

	public static final int STORE_LARGE_SMALL_ = 4;

	private StoreShops Shops;

	public StoreShops getShops() {
		return Shops;
	}

	public void setShops(StoreShops shops) {
		// Works without this because the field Shops and the parameter shops differ in case.
		Shops = shops;
	}

}
