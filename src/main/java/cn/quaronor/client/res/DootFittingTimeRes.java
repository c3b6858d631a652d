/*
 * Response subclass holding lists of ShippingType and TrytimeArr. The shippingType field is
 * exposed as getTypeList and setTypeList, so the accessor names differ from the field name.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.ShippingType;
import cn.quaronor.client.bean.TrytimeArr;

import java.util.List;

/*
 * 预约配送时间
 */
public class DootFittingTimeRes extends Response {
	
	private List<ShippingType> shippingType;
	private List<TrytimeArr> trytime;

	public List<TrytimeArr> getTrytime() {
		return trytime;
	}

	public void setTrytime(List<TrytimeArr> trytime) {
		this.trytime = trytime;
	}

	public List<ShippingType> getTypeList() {
		return shippingType;
	}

	public void setTypeList(List<ShippingType> typeList) {
		this.shippingType = typeList;
	}

}
