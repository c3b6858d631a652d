/*
 * Read-only category holder with an image, the image's size and a list of ShopClassStyleTwo
 * subcategories.
 */
package cn.quaronor.client.bean;

import java.util.List;

public class ShopClass extends Entity {

	private int height;
	private String imgUrl;
	private List<ShopClassStyleTwo> subCategory;
	private int width;
	/**
	 * Only this field has a setter; it defaults to false until a caller sets it.
	 */
	private boolean gridView;

	public int getHeight() {
		return height;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List<ShopClassStyleTwo> getSubCategory() {
		return subCategory;
	}

	public int getWidth() {
		return width;
	}

	public boolean isGridView() {
		return gridView;
	}

	public void setGridView(boolean gridView) {
		this.gridView = gridView;
	}

}
