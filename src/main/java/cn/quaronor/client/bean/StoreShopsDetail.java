/*
 * Read-only goods detail for a store page: name, prices, pictures, colours, sizes, states, stock,
 * likes, sales volume, comments and recommended goods. Only the attention and like states, both
 * ints, have setters, so callers can change them in place after the object is filled.
 */
package cn.quaronor.client.bean;

import java.util.HashMap;
import java.util.List;

public class StoreShopsDetail extends Entity {

	private int attentionState;
	private StoreShopsDetailComments comments;
	private String detailImg;
	/**
	 * HashMap from string to string; a lookup by a key that is absent returns null.
	 */
	private HashMap<String, String> goodsColorImg;
	/**
	 * The arrays are handed out by their getters as held, so a caller that changes one changes
	 * this object.
	 */
	private String[] goodsColors;
	private String goodsId;
	private HashMap<String, String> goodsInventory;
	private String goodsName;
	private String[] goodsPic;
	private String[] goodsSizes;
	private String[] goodsState;
	private String goodsdetailUrl;
	private int height;
	private String likeNum;
	private int likeState;
	private String originalPrice;
	private String price;
	private String salesVolume;
	private List<StoreShopsDetailRecommend> shopRecommend;
	private String shopsId;
	/**
	 * Stock total is kept as a string; parse it before any arithmetic.
	 */
	private String totailInvertory;
	private String type;
	private int width;

	public int getAttentionState() {
		return attentionState;
	}

	public void setAttentionState(int attentionState) {
		this.attentionState = attentionState;
	}

	public StoreShopsDetailComments getComments() {
		return comments;
	}

	public String getDetailImg() {
		return detailImg;
	}

	public HashMap<String, String> getGoodsColorImg() {
		return goodsColorImg;
	}

	public String[] getGoodsColors() {
		return goodsColors;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public HashMap<String, String> getGoodsInventory() {
		return goodsInventory;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String[] getGoodsPic() {
		return goodsPic;
	}

	public String[] getGoodsSizes() {
		return goodsSizes;
	}

	public String[] getGoodsState() {
		return goodsState;
	}

	public String getGoodsdetailUrl() {
		return goodsdetailUrl;
	}

	public int getHeight() {
		return height;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public int getLikeState() {
		return likeState;
	}

	public void setLikeState(int likeState) {
		this.likeState = likeState;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public List<StoreShopsDetailRecommend> getShopRecommend() {
		return shopRecommend;
	}

	public String getShopsId() {
		return shopsId;
	}

	public String getTotailInvertory() {
		return totailInvertory;
	}

	public String getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

}
