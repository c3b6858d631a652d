/*
 * Read-only holder of a single type name string for a shipping option.
 */
package cn.quaronor.client.bean;

public class ShippingType extends Entity {

	private String typeName;

	public String getTypeName() {
		return typeName;
	}

}
