/*
 * Pairs a logistics id with a post company name, both strings, through getters and setters that
 * store values unchanged.
 */
package cn.quaronor.client.bean;

public class PostCompanyBean extends Entity{

	private String logisticsId;
	private String postName;
	public String getLogisticsId() {
		return logisticsId;
	}
	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}

}
