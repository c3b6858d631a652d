/*
 * Read-only holder of a single name string, with nothing else.
 */
package cn.quaronor.client.bean;

public class UnReasonBean extends Entity {

	private String name;

	public String getName() {
		return name;
	}

}
