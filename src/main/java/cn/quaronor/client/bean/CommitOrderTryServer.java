/*
 * Request for a try order that can only be written: address, quantity, colour, size, remark, send
 * type, try time and type, plus a shopsList of ShorCoupon. It is Serializable without extending
 * Entity, so its String id belongs to this class.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;
import java.util.List;

public class CommitOrderTryServer implements Serializable {

	private String addressId;
	private int buyNum;
	private String color;
	/**
	 * A String id, unlike the int id that Entity subclasses carry.
	 */
	private String id;
	private String remark;
	private String sendType;
	private List<ShorCoupon> shopsList;
	private String size;
	private String tryTime;
	private String type;

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public void setShopsList(List<ShorCoupon> shopsList) {
		this.shopsList = shopsList;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTryTime(String tryTime) {
		this.tryTime = tryTime;
	}

	public void setType(String type) {
		this.type = type;
	}

}
