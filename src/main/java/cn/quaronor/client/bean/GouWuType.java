/*
 * Holds one purchase choice: goods id, colour, size, quantity and type, all Strings with getters
 * and setters. The quantity is text here, as in CommitOrderServerBean, not an int as in
 * CardGoodBean.
 */
package cn.quaronor.client.bean;

public class GouWuType extends Entity {

	private String buyNum;
	private String color;
	private String idGood;
	private String size;
	private String type;

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getIdGood() {
		return idGood;
	}

	public void setIdGood(String idGood) {
		this.idGood = idGood;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
