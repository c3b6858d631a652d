/*
 * Read-only holder of a search entry's title and an int type code.
 */
package cn.quaronor.client.bean;

public class SearchBean extends Entity {

	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

}
