/*
 * Response subclass holding lists of ShopStyle and ShopClass, plus two SEX codes, 1 and 2. The
 * codes are plain constants, and nothing in this class reads or checks them.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.ShopClass;
import cn.quaronor.client.bean.ShopStyle;

import java.util.List;

public class ShopMainRes extends Response {

	public static final int SEX_MAN = 1;
	public static final int SEX_GRAL = 2;

	private List<ShopStyle> styleList;
	private List<ShopClass> classList;

	public List<ShopStyle> getStyleList() {
		return styleList;
	}

	public void setStyleList(List<ShopStyle> styleList) {
		this.styleList = styleList;
	}

	public List<ShopClass> getClassList() {
		return classList;
	}

	public void setClassList(List<ShopClass> classList) {
		this.classList = classList;
	}

}
