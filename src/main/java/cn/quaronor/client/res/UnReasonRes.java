/*
 * Response subclass carrying a list of UnReasonBean entries in the capitalized field UnReason.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.UnReasonBean;

import java.util.List;

public class UnReasonRes extends Response {

	private List<UnReasonBean> UnReason;

	public List<UnReasonBean> getUnReason() {
		return UnReason;
	}

	public void setUnReason(List<UnReasonBean> unReason) {
		UnReason = unReason;
	}

	

}
