/*
 * Server reply whose result field holds the recommended store goods beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.StoreShopsDetailRecommend;

import java.util.List;

public class GoodsResultList extends Response {

	private List<StoreShopsDetailRecommend> result;

	public List<StoreShopsDetailRecommend> getResult() {
		return result;
	}

}
