/*
 * Server reply carrying one member's User data beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.User;

public class UserRes extends Response {

	private User member;

	public User getMember() {
		return member;
	}

}
