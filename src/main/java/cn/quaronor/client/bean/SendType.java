/*
 * Read-only holder of a single type name string for a send option.
 */
package cn.quaronor.client.bean;

public class SendType extends Entity {

	private String typeName;

	public String getTypeName() {
		return typeName;
	}

}
