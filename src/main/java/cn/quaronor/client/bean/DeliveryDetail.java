/*
 * Read-only view of one order's detail: order ids and states, shop and pickup data, express name
 * and number, barcode, money totals and a list of OrderDetailGoods. The money fields mix types, so
 * couponMoney and totalPrice can be used as numbers directly, while postFree and totalMoney are
 * text that has to be parsed first.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class DeliveryDetail extends Entity {

	private String applicaType;
	private String barcode;
	private String barcodeUrl;
	private String cancelInfo;
	private String content;
	/**
	 * A long value, the only integer-typed field in this class.
	 */
	private long countdownTime;
	private double couponMoney;
	private String createTime;
	private String expressName;
	private String expressNo;
	private List<OrderDetailGoods> goodsList;
	private String mobile;
	private String orderId;
	private String orderNo;
	/**
	 * orderState and status are two separate String fields; this class does not relate them.
	 */
	private String orderState;
	private String postFree;
	private String reasonType;
	private String receiver;
	private String shopContant;
	private String shopName;
	private String shopTime;
	private String status;
	private String takeAddr;
	/**
	 * takeAddr and takeAddress are distinct fields with their own getters.
	 */
	private String takeAddress;
	private String totalMoney;
	/**
	 * A String count, kept apart from the double totalPrice.
	 */
	private String totalPc;
	private double totalPrice;

	public String getApplicaType() {
		return applicaType;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getBarcodeUrl() {
		return barcodeUrl;
	}

	public String getCancelInfo() {
		return cancelInfo;
	}

	public String getContent() {
		return content;
	}

	public long getCountdownTime() {
		return countdownTime;
	}

	public double getCouponMoney() {
		return couponMoney;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getExpressName() {
		return expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public List<OrderDetailGoods> getGoodsList() {
		return goodsList;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getPostFree() {
		return postFree;
	}

	public String getReasonType() {
		return reasonType;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getShopContant() {
		return shopContant;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopTime() {
		return shopTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTakeAddr() {
		return takeAddr;
	}

	public String getTakeAddress() {
		return takeAddress;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getTotalPc() {
		return totalPc;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

}
