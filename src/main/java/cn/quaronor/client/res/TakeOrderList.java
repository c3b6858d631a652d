/*
 * Response subclass holding a list of TakeOrder items, count, page and page_count strings, and
 * eight ORDER codes from 0 to 7. It does not implement ListEntity, so the list is reached only
 * through getTakeOrders.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.TakeOrder;

import java.util.List;

public class TakeOrderList extends Response {
	public static final int ORDER_ALL = 0;
	public static final int ORDER_WAITORDER = 1;
	public static final int ORDER_ORDERYUDING = 2;
	public static final int ORDER_YISHOUHUO = 3;
	public static final int ORDER_ORDERDIANP = 4;
	public static final int ORDER_TIMEOUT = 5;
	public static final int ORDER_REFUND = 6;
	public static final int ORDER_YITUIK = 7;

	private List<TakeOrder> takeOrders;

	public List<TakeOrder> getTakeOrders() {
		return takeOrders;
	}

	/**
	 * Paging values are strings, so parse them before any numeric use.
	 */
	private String count;
	private String page_count;
	private String page;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setTakeOrders(List<TakeOrder> takeOrders) {
		this.takeOrders = takeOrders;
	}

}
