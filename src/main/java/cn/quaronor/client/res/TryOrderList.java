/*
 * Response subclass holding a list of TryOrder items with count, page and page_count strings. It
 * implements ListEntity, so getList and getTryOrders return the same reference. Its ORDER codes
 * run from 0 to 11 and then jump to 15.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.ListEntity;
import cn.quaronor.client.bean.TryOrder;

import java.util.List;

public class TryOrderList extends Response implements ListEntity<TryOrder> {

	public static final int ORDER_ALL = 0;
	public static final int ORDER_WAITORDER = 1;
	public static final int ORDER_GETYI = 2;
	public static final int ORDER_PEISONG = 3;
	public static final int ORDER_TRYCLOSE = 4;
	public static final int ORDER_ORDERBUHESHI = 5;
	public static final int ORDER_ORDERSHOU = 6;
	public static final int ORDER_TIMIEOUT = 7;
	public static final int ORDER_TRADCLOSE = 8;
	public static final int ORDER_REFUNDOF = 9;
	public static final int ORDER_REFUNDED = 10;
	public static final int ORDER_COMMENT = 11;
	/**
	 * ORDER_OBLIGATION is 15, not 12, so code that treats the codes as a contiguous range or array
	 * index from 0 misses it.
	 */
	public static final int ORDER_OBLIGATION = 15;

	private List<TryOrder> tryOrders;
	private String count;

	public String getCount() {
		return count;
	}

	public List<TryOrder> getTryOrders() {
		return tryOrders;
	}

	public void setTryOrders(List<TryOrder> tryOrders) {
		this.tryOrders = tryOrders;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Like count, kept as text, and parsing throws NumberFormatException on non-numeric input.
	 */
	private String page_count;

	private String page;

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

	@Override
	public List<TryOrder> getList() {

		return tryOrders;
	}

}
