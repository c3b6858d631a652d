/*
 * One tracking step: a text entry and its time, both read-only Strings.
 */
package cn.quaronor.client.bean;

public class CheckLogisticBean extends Entity {

	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public String getTime() {
		return time;
	}

}
