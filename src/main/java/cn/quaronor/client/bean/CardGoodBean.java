/*
 * One cart line: goods id, name, image, colour, size, quantity, unit price, total, postage and try
 * amount, plus the shop's id, name, address and hours. Every field has both a getter and a setter,
 * so values read from a response can be changed on the object, for example the quantity or the
 * chosen coupon id.
 */
package cn.quaronor.client.bean;

public class CardGoodBean extends Entity {

	/**
	 * Quantity is an int here, whereas GouWuType and CommitOrderServerBean keep it as a String.
	 */
	private int buyNum;
	private String cartId;
	private String coupondId;
	private String goodsAvatar;
	private String goodsColor;
	private String goodsId;
	private String goodsName;
	private String goodsSize;
	/**
	 * Money values here are doubles, while DeliveryOrder keeps its amounts as Strings.
	 */
	private double postFree;
	private double price;
	private String shopAddress;
	private String shopId;
	private String shopOperaTime;
	/**
	 * The only snake_case field; its getter and setter keep the underscore.
	 */
	private String shop_name;
	private double totalPrice;
	private double try_money;
	/**
	 * The three boolean flags start out false until they are set.
	 */
	private boolean showSelectCou;
	private boolean showShopName;
	/**
	 * Stored per cart line, next to the shop data, not on a separate shop object.
	 */
	private boolean ziQu;

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getCoupondId() {
		return coupondId;
	}

	public void setCoupondId(String coupondId) {
		this.coupondId = coupondId;
	}

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public void setGoodsAvatar(String goodsAvatar) {
		this.goodsAvatar = goodsAvatar;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public double getPostFree() {
		return postFree;
	}

	public void setPostFree(double postFree) {
		this.postFree = postFree;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopOperaTime() {
		return shopOperaTime;
	}

	public void setShopOperaTime(String shopOperaTime) {
		this.shopOperaTime = shopOperaTime;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getTry_money() {
		return try_money;
	}

	public void setTry_money(double try_money) {
		this.try_money = try_money;
	}

	public boolean isShowSelectCou() {
		return showSelectCou;
	}

	public void setShowSelectCou(boolean showSelectCou) {
		this.showSelectCou = showSelectCou;
	}

	public boolean isShowShopName() {
		return showShopName;
	}

	public void setShowShopName(boolean showShopName) {
		this.showShopName = showShopName;
	}

	public boolean isZiQu() {
		return ziQu;
	}

	public void setZiQu(boolean ziQu) {
		this.ziQu = ziQu;
	}

}
