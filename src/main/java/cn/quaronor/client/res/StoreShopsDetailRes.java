/*
 * Response subclass carrying one StoreShopsDetail as goodsdatail, plus the LOVE and CANCELED
 * codes, 1 and 2.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.StoreShopsDetail;

public class StoreShopsDetailRes extends Response {

	public final static int LOVE = 1;
	public final static int CANCELED = 2;

	private StoreShopsDetail goodsdatail;

	public StoreShopsDetail getGoodsdatail() {
		return goodsdatail;
	}

	public void setGoodsdatail(StoreShopsDetail goodsdatail) {
		this.goodsdatail = goodsdatail;
	}

}
