/*
 * Response subclass carrying one Avatar object in its member field.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.Avatar;

public class MemberRes extends Response {
	private Avatar member;

	public Avatar getMember() {
		return member;
	}

	public void setMember(Avatar member) {
		this.member = member;
	}

}
