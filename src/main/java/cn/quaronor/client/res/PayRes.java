/*
 * Response subclass holding payment fields: order ID, order type, pay number, amount and pay type,
 * each with a plain getter and setter. Fields start at Java defaults: null strings, orderType 0
 * and pay_amount 0.0.
 */
package cn.quaronor.client.res;

public class PayRes extends Response {

	private String orderID;
	private int orderType;
	private String order_pay_no;
	/**
	 * Held as a binary double, so an amount such as 0.1 is not stored exactly.
	 */
	private double pay_amount;
	private String pay_type;
	
	public String getOrderID() {
		return orderID;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getOrder_pay_no() {
		return order_pay_no;
	}
	public void setOrder_pay_no(String order_pay_no) {
		this.order_pay_no = order_pay_no;
	}
	public double getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(double pay_amount) {
		this.pay_amount = pay_amount;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	 
	
	
}
