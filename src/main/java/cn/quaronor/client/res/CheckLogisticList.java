/*
 * Response subclass that holds an express number, name and phone, a shop name and a list of
 * CheckLogisticBean entries. Each accessor reads or writes one field directly with no checks, so a
 * field stays null until its setter runs.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.CheckLogisticBean;

import java.util.List;

/*
 * 配送详情
 */
public class CheckLogisticList extends Response {

	private String express_no;
	private String express_name;
	private String express_tel;
	private String shop_name;
	/**
	 * The list reference is stored as given, so changes the caller makes after setLogistics also
	 * show here.
	 */
	private List<CheckLogisticBean> logistics;
	public List<CheckLogisticBean> getLogistics() {
		return logistics;
	}
	public void setLogistics(List<CheckLogisticBean> logistics) {
		this.logistics = logistics;
	}

	public String getExpress_no() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public String getExpress_name() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public String getExpress_tel() {
		return express_tel;
	}

	public void setExpress_tel(String express_tel) {
		this.express_tel = express_tel;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	
	
	
	
	
	
}
