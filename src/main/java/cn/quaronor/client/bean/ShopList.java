/*
 * Exposes Shop items through ListEntity and defines catalog constants: hot is -1, new is 0 and
 * price is 1.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class ShopList extends Entity implements ListEntity<Shop> {

	public static final int CATALOG_HOT = -1;
	public static final int CATALOG_NEW = 0;
	public static final int CATALOG_PRICE = 1;

	@Override
	public List<Shop> getList() {
		return null;
	}

}
