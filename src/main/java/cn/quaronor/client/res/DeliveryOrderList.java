/*
 * Response subclass holding a page of DeliveryOrder items, with count, page and page_count as
 * strings. It implements ListEntity, and getList returns the same list as getPostOrders, so
 * generic list code and direct callers share one reference.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.bean.ListEntity;

import java.util.List;

public class DeliveryOrderList extends Response implements ListEntity<DeliveryOrder> {
	/**
	 * Integer codes 0 through 10, one per order state name, each value distinct.
	 */
	public static final int ORDER_ALL = 0;
	public static final int ORDER_OBLIGATION = 1;
	public static final int ORDER_SENDGOODS = 2;
	public static final int ORDER_CLOSEDGOODS = 3;
	public static final int ORDER_HAVAGOODS = 4;
	public static final int ORDER_ISCOMMENT = 5;
	public static final int ORDER_OnRefunded = 6;
	public static final int ORDER_REFUNDSUCCES = 7;
	public static final int ORDER_CANCELED = 8;
	public static final int ORDER_YIDIANP = 9;
	public static final int ORDER_NOTCOMMENT = 10;
	private static final long serialVersionUID = 1L;
	private List<DeliveryOrder> postOrders;
	/**
	 * Kept as strings, so callers must parse them before any paging arithmetic.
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

	public List<DeliveryOrder> getPostOrders() {
		return postOrders;
	}

	public void setPostOrders(List<DeliveryOrder> postOrders) {
		this.postOrders = postOrders;
	}

	@Override
	public List<DeliveryOrder> getList() {
		return postOrders;
	}
}
