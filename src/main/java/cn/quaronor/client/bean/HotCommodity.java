/*
 * Holds a description plus a discount price and an original price, both doubles.
 */
package cn.quaronor.client.bean;

/**
 * 最热衣橱商品
 */
public class HotCommodity {
	private String description;
	private double discountprice;
	private double originalprice;
	
}
