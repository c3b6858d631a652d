/*
 * Holds one delivery address: province, city and area each as an id and a text pair, plus the
 * street address, contact name, mobile and a default flag. The three region ids and defaultState
 * have getters only, while the text fields, addrId, address, name and mobile can also be set.
 */
package cn.quaronor.client.bean;

public class Address extends Entity {

	private String addrId;
	private String address;
	private String areaId;
	private String areaStr;
	private String cityId;
	private String cityStr;
	/**
	 * Integer flag for the default address; it has no setter.
	 */
	private int defaultState;
	private String mobile;
	private String name;
	private String proId;
	private String proStr;

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaStr() {
		return areaStr;
	}

	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityStr() {
		return cityStr;
	}

	public void setCityStr(String cityStr) {
		this.cityStr = cityStr;
	}

	public int getDefaultState() {
		return defaultState;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProId() {
		return proId;
	}

	public String getProStr() {
		return proStr;
	}

	public void setProStr(String proStr) {
		this.proStr = proStr;
	}

}
