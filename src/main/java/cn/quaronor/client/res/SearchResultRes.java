/*
 * Server reply carrying the list of search results beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.SearchBean;

import java.util.List;

public class SearchResultRes extends Response {

	private List<SearchBean> list;

	public List<SearchBean> getList() {
		return list;
	}

}
