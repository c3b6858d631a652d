/*
 * Holds three counts as strings under postOrder, toStore and tryDoor; each starts null and must be
 * parsed before any arithmetic, e.g. "3" becomes 3.
 */
package cn.quaronor.client.bean;

/**
 * 记录未完成交易状态个数
 */
public class MyOrder extends Entity{
	
	private String postOrder;
	private String toStore;
	private String tryDoor;

	public String getPostOrder() {
		return postOrder;
	}

	public void setPostOrder(String postOrder) {
		this.postOrder = postOrder;
	}

	public String getToStore() {
		return toStore;
	}

	public void setToStore(String toStore) {
		this.toStore = toStore;
	}

	public String getTryDoor() {
		return tryDoor;
	}

	public void setTryDoor(String tryDoor) {
		this.tryDoor = tryDoor;
	}

}
