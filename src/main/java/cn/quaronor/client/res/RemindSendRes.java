/*
 * Server reply carrying a single state string beside code and msg.
 */
package cn.quaronor.client.res;

public class RemindSendRes extends Response {

	private String state;

	public String getState() {
		return state;
	}

}
