/*
 * Response subclass carrying a list of Address beans, read and written through getAddress and
 * setAddress.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.Address;

import java.util.List;

public class AddressRes extends Response {
	private List<Address> addreslist;

	public List<Address> getAddress() {
		return addreslist;
	}

	public void setAddress(final List<Address> address) {
		this.addreslist = address;
	}

}
