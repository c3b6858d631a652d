/*
 * Server reply carrying an array of search keywords beside code and msg.
 */
package cn.quaronor.client.res;

public class SearchRes extends Response {

	private String[] keywords;

	public String[] getKeywords() {
		return keywords;
	}

}
