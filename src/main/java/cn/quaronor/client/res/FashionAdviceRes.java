/*
 * Server reply carrying the list of fashion advice items beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.FashionAdvice;

import java.util.List;

public class FashionAdviceRes extends Response {

	private List<FashionAdvice> fashions;

	public List<FashionAdvice> getFashions() {
		return fashions;
	}

}
