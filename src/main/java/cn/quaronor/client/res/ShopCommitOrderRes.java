/*
 * Response subclass carrying a list of CardOrderDetails in its result field.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.CardOrderDetails;

import java.util.List;

public class ShopCommitOrderRes extends Response {
	private List<CardOrderDetails> result;

	public List<CardOrderDetails> getResult() {
		return result;
	}

	public void setResult(List<CardOrderDetails> result) {
		this.result = result;
	}

}
