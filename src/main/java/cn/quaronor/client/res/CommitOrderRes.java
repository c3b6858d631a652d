/*
 * Response subclass pairing one MemberAddr with a list of CardOrderDetails. The two fields are
 * independent, and each getter returns null until its setter is called.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.CardOrderDetails;
import cn.quaronor.client.bean.MemberAddr;

import java.util.List;

public class CommitOrderRes extends Response {
	
	private MemberAddr memberAddr;

	private List<CardOrderDetails> orderdetails;

	public MemberAddr getMemberAddr() {
		return memberAddr;
	}

	public void setMemberAddr(MemberAddr memberAddr) {
		this.memberAddr = memberAddr;
	}

	public List<CardOrderDetails> getOrderdetails() {
		return orderdetails;
	}

	public void setOrderdetails(List<CardOrderDetails> orderdetails) {
		this.orderdetails = orderdetails;
	}

}
