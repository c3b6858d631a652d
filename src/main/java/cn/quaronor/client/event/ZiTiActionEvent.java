package cn.quaronor.client.event;

/**
 * 选择自提点 / 配送方式：peiSongType is the delivery type and shopID the shop it was picked for;
 * both are null until set.
 */
public class ZiTiActionEvent extends BaseEvent {

	private String peiSongType;
	private String shopID;

	public ZiTiActionEvent() {
	}

	public String getPeiSongType() {
		return peiSongType;
	}

	public void setPeiSongType(String peiSongType) {
		this.peiSongType = peiSongType;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}
}
