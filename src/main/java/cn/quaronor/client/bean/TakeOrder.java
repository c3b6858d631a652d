/*
 * Read-only order record for pickup: goods, colour, size, piece count, prices, shop, pickup
 * address, a creation time string and two state fields.
 */
package cn.quaronor.client.bean;

public class TakeOrder extends Entity {

	private String color;
	/**
	 * Creation time is a string here, while TryOrder keeps it as a long.
	 */
	private String creatTime;
	private String goodsImg;
	private String goodsName;
	private String orderId;
	private String piece;
	private String price;
	private String shopName;
	private String size;
	private String state;
	/**
	 * Both a state string and an int status are held; nothing here keeps the two in step.
	 */
	private int status;
	private String takeaddr;
	private String totalMoney;

	public String getColor() {
		return color;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPiece() {
		return piece;
	}

	public String getPrice() {
		return price;
	}

	public String getShopName() {
		return shopName;
	}

	public String getSize() {
		return size;
	}

	public String getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}

	public String getTakeaddr() {
		return takeaddr;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

}
