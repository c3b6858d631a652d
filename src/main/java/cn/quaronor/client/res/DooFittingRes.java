/*
 * Response subclass holding a list of DoorFittting shops, count, page and page_count strings, and
 * four TYPE codes from 0 to 3. The list is written through setSubShops and read only through the
 * ListEntity getList override.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.DoorFittting;
import cn.quaronor.client.bean.ListEntity;

import java.util.List;

public class DooFittingRes extends Response implements ListEntity<DoorFittting> {

	/**
	 * 全部门店
	 */
	public static final int TYPE_ALL = 0;
	/**
	 * 离我最近
	 */
	public static final int TYPE_RECENTLY = 1;
	/**
	 * 距我最新
	 */
	public static final int TYPE_NEW = 2;
	/**
	 * 销量最高
	 */
	public static final int TYPE_SALES = 3;

	private List<DoorFittting> subShops;
	/**
	 * Paging values are strings, so numeric use needs parsing first, which throws on non-numeric
	 * text.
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

	public void setSubShops(List<DoorFittting> subShops) {
		this.subShops = subShops;
	}

	@Override
	public List<DoorFittting> getList() {

		return subShops;
	}

}
