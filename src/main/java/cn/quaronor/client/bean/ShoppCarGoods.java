/*
 * Describes one cart goods entry: its ids, name, avatar, price and original price, the chosen size
 * and colour, the arrays of sizes and colours to pick from, inventory and colour-image maps keyed
 * by string, and counts such as order_sum and goods_num. Two flags, isShowShiYi and
 * isShowShopName, start false. Shop id, name and address are carried on each goods entry.
 */
package cn.quaronor.client.bean;

import java.util.HashMap;

public class ShoppCarGoods extends Entity {

	/**
	 * goods_id and goodId are two distinct int fields with their own accessors; setting one leaves
	 * the other unchanged.
	 */
	private int goods_id;
	private String goods_avatar;
	private String goods_name;
	private double goods_price;
	/**
	 * order_sum starts at 0 explicitly while goods_num and totailInvertory rely on the int default
	 * of 0; the three are separate counters and none is derived here.
	 */
	private int order_sum = 0;
	private String[] goodsSizes;
	private String[] goodsColors;
	private String goods_size;
	private String goods_color;
	/**
	 * Both maps are created per instance, so the getters return a map until a setter is given
	 * null; a setter swaps the whole map, which then stays shared with the caller.
	 */
	private HashMap<String, String> goodsInventory = new HashMap<String, String>();
	// 是否显示店铺名称后的试衣按钮
	private boolean isShowShiYi = false;
	private int totailInvertory;
	private HashMap<String, String> goodsColorsImg = new HashMap<String, String>();
	// 是否显示店铺名
	private boolean isShowShopName = false;

	private int goods_num;

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public String[] getGoodsSizes() {
		return goodsSizes;
	}

	public void setGoodsSizes(String[] goodsSizes) {
		this.goodsSizes = goodsSizes;
	}

	public String[] getGoodsColors() {
		return goodsColors;
	}

	public void setGoodsColors(String[] goodsColors) {
		this.goodsColors = goodsColors;
	}

	public HashMap<String, String> getGoodsInventory() {
		return goodsInventory;
	}

	public void setGoodsInventory(HashMap<String, String> goodsInventory) {
		this.goodsInventory = goodsInventory;
	}

	public HashMap<String, String> getGoodsColorsImg() {
		return goodsColorsImg;
	}

	public void setGoodsColorsImg(HashMap<String, String> goodsColorsImg) {
		this.goodsColorsImg = goodsColorsImg;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	/**
	 * The boolean accessors drop the field's is prefix, so under JavaBeans naming the properties
	 * appear as showShopName and showShiYi.
	 */
	public boolean isShowShopName() {
		return isShowShopName;
	}

	public void setShowShopName(boolean isShowShopName) {
		this.isShowShopName = isShowShopName;
	}

	public double getOriginal_price() {
		return original_price;
	}

	public int getOrder_sum() {
		return order_sum;
	}

	public int getTotailInvertory() {
		return totailInvertory;
	}

	public void setTotailInvertory(int totailInvertory) {
		this.totailInvertory = totailInvertory;
	}

	public void setOrder_sum(int order_sum) {
		this.order_sum = order_sum;
	}

	public void setOriginal_price(double original_price) {
		this.original_price = original_price;
	}

	public String getGoods_color() {
		return goods_color;
	}

	public void setGoods_color(String goods_color) {
		this.goods_color = goods_color;
	}

	public String getGoods_size() {
		return goods_size;
	}

	public void setGoods_size(String goods_size) {
		this.goods_size = goods_size;
	}

	private double original_price;

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getGoods_avatar() {
		return goods_avatar;
	}

	public void setGoods_avatar(String goods_avatar) {
		this.goods_avatar = goods_avatar;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private int goodId;
	private int shop_id;
	private String shop_name;
	private String address;

	public boolean isShowShiYi() {
		return isShowShiYi;
	}

	public void setShowShiYi(boolean isShowShiYi) {
		this.isShowShiYi = isShowShiYi;
	}
}
