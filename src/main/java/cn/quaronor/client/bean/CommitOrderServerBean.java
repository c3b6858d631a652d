/*
 * Order request that can only be written. It implements Serializable directly instead of extending
 * Entity, so it has no id, and it exposes setters only. Choices for each shop go in shopsList.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;
import java.util.List;

public class CommitOrderServerBean implements Serializable {

	private String buyNum;
	private String color;
	private String goodsIds;
	private List<CommitOrderServerListBean> shopsList;
	private String size;
	private String type;

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setGoodsIds(String goodsIds) {
		this.goodsIds = goodsIds;
	}

	public void setShopsList(List<CommitOrderServerListBean> shopsList) {
		this.shopsList = shopsList;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setType(String type) {
		this.type = type;
	}

}
