/*
 * Response subclass carrying a list of TryOrderCommitBean entries in its result field.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.TryOrderCommitBean;

import java.util.List;

public class TryOrderCommitRes extends Response {

	private List<TryOrderCommitBean> result;

	public List<TryOrderCommitBean> getResult() {
		return result;
	}

	public void setResult(List<TryOrderCommitBean> result) {
		this.result = result;
	}

	

}
