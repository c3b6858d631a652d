/*
 * Response subclass carrying a list of PostCompanyBean entries in its result field.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.PostCompanyBean;

import java.util.List;

public class PostCompanyRes extends Response {

	private List<PostCompanyBean> result;

	public List<PostCompanyBean> getResult() {
		return result;
	}

	public void setResult(List<PostCompanyBean> result) {
		this.result = result;
	}

	

}
