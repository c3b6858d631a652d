/*
 * Response subclass holding one FocuesDetial in the field articledetail, reached through
 * getArtcliedetail and setArtcliedetail.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.FocuesDetial;

public class MainFocusDetailRes extends Response{

	private FocuesDetial articledetail;

	public FocuesDetial getArtcliedetail() {
		return articledetail;
	}

	public void setArtcliedetail(FocuesDetial artcliedetail) {
		this.articledetail = artcliedetail;
	}

	

}
