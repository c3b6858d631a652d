/*
 * Read-only holder for one goods line of an order: id, name, picture, colour, size, quantity and
 * price as strings, plus a nested Evaluation.
 */
package cn.quaronor.client.bean;

public class OrderDetailGoods extends Entity {

	private String buyNum;
	/**
	 * Stays null unless filled from outside, since this class never assigns it.
	 */
	private Evaluation comment;
	private String goodsAvatar;
	private String goodsColor;
	private String goodsId;
	private String goodsName;
	private String goodsSize;
	private String price;

	public String getBuyNum() {
		return buyNum;
	}

	public Evaluation getComment() {
		return comment;
	}

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public String getPrice() {
		return price;
	}

}
