/*
 * Models one goods line in a home try-on order with its review state: size, colour, price strings,
 * buy count, comment text and scores, image thumbnails and shipping photos. Each instance also
 * keeps upload bookkeeping, a list of results returned by image uploads and a list of image ids
 * not yet uploaded, both starting empty. A static list of selected image items is shared by every
 * instance, so a selection made while working on one item is seen from all others until it is
 * replaced or cleared.
 */
package cn.quaronor.client.bean;

import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.res.UpLoadImageRes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class DoorListEntyty extends Entity {
	/**
	 * Public and static, so it is reachable directly or through the static accessors;
	 * setTempSelectBitmap swaps the list for every instance at once.
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	public List<ImageThumbBean> getImg_url() {
		return img_url;
	}

	public void setImg_url(List<ImageThumbBean> img_url) {
		this.img_url = img_url;
	}

	private String commentContent;
	private String[] shippingPhoto;
	/**
	 * Scores are ints that start at 0, so an unset score cannot be told apart from a real score of
	 * 0 by value alone.
	 */
	private int commentScore;
	private int sendScore;
	/**
	 * buyNum and the price fields are strings; arithmetic needs parsing, e.g. "2" and "49.5" parse
	 * to a line total of 99.0.
	 */
	private String buyNum;
	private List<ImageThumbBean> img_url;
	// 商品是否已评价的实体
	private Evaluation comment;

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getCommentScore() {
		return commentScore;
	}

	public int getSendScore() {
		return sendScore;
	}

	public void setSendScore(int sendScore) {
		this.sendScore = sendScore;
	}

	public void setCommentScore(int commentScore) {
		this.commentScore = commentScore;
	}

	public Evaluation getComment() {
		return comment;
	}

	public void setComment(Evaluation comment) {
		this.comment = comment;
	}

	public String[] getShippingPhoto() {
		return shippingPhoto;
	}

	public void setShippingPhoto(String[] shippingPhoto) {
		this.shippingPhoto = shippingPhoto;
	}

	private String goodsAvatar;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	private String goodsName;
	private String goodsSize;
	private String goodsColor;
	private String price;
	private String postFree;
	private String totalPrice;

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public void setGoodsAvatar(String goodsAvatar) {
		this.goodsAvatar = goodsAvatar;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPostFree() {
		return postFree;
	}

	public void setPostFree(String postFree) {
		this.postFree = postFree;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	private String goods_id;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	/**
	 * 用于存储上传图片的url地址
	 */
	public List<UpLoadImageRes> uploadImgUrl = new ArrayList<UpLoadImageRes>();// 存入上传图片返回的url
	/**
	 * Both lists are public and created per instance, so each goods line keeps its own upload
	 * state; the setters replace the list rather than merging into it.
	 */
	public List<String> noUpImgId = new ArrayList<String>();// 存放没有上传过的图片id

	public List<UpLoadImageRes> getUploadImgUrl() {
		return uploadImgUrl;
	}

	public void setUploadImgUrl(List<UpLoadImageRes> uploadImgUrl) {
		this.uploadImgUrl = uploadImgUrl;
	}

	public List<String> getNoUpImgId() {
		return noUpImgId;
	}

	public void setNoUpImgId(List<String> noUpImgId) {
		this.noUpImgId = noUpImgId;
	}

	public static List<ImageItem> getTempSelectBitmap() {
		return tempSelectBitmap;
	}

	public static void setTempSelectBitmap(List<ImageItem> tempSelectBitmap) {
		DoorListEntyty.tempSelectBitmap = tempSelectBitmap;
	}

}
