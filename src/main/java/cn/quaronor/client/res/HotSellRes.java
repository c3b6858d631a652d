/*
 * Server reply carrying the hot-selling goods list beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.HotSellBean;

import java.util.List;

public class HotSellRes extends Response {

	private List<HotSellBean> goodsList;

	public List<HotSellBean> getGoodsList() {
		return goodsList;
	}

}
