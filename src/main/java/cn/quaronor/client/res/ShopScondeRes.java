/*
 * Response subclass carrying a single list of ShopClass entries with plain accessors.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.ShopClass;

import java.util.List;

public class ShopScondeRes extends Response {
	private List<ShopClass> classList;

	public List<ShopClass> getClassList() {
		return classList;
	}

	public void setClassList(List<ShopClass> classList) {
		this.classList = classList;
	}

	
}
