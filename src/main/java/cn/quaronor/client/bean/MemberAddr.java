/*
 * One saved address: province, city and area names, an address name, contact name and mobile. Only
 * addrId can be set; the rest are read-only, and the region names use snake_case, unlike Address.
 */
package cn.quaronor.client.bean;

public class MemberAddr extends Entity {

	private String addrId;
	private String addrName;
	private String area_name;
	private String city_name;
	private String mobile;
	private String name;
	private String province_name;

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getAddrName() {
		return addrName;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getProvince_name() {
		return province_name;
	}

}
