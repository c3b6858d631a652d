/*
 * Response subclass that carries one BussInfoBean in its result field, with plain accessors.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.BussInfoBean;

public class BussInfoRes extends Response {

	private BussInfoBean result;

	public BussInfoBean getResult() {
		return result;
	}

	public void setResult(BussInfoBean result) {
		this.result = result;
	}

}
