/*
 * Two integer codes, action and type, read-only.
 */
package cn.quaronor.client.bean;

public class JSActionBean extends Entity {

	private int action;
	private int type;

	public int getAction() {
		return action;
	}

	public int getType() {
		return type;
	}

}
