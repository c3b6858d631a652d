/*
 * Wraps a single avatar string with a getter only.
 */
package cn.quaronor.client.bean;

public class Avatar extends Entity {

	private String avatar;

	public String getAvatar() {
		return avatar;
	}

}
