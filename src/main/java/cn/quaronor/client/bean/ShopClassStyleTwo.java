/*
 * Read-only holder of a subcategory's name and its type string.
 */
package cn.quaronor.client.bean;

public class ShopClassStyleTwo extends Entity {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

}
