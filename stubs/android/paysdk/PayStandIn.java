package paysdk;

/**
 * Stand-in for the Alipay and WeChat payment SDKs (a billing service is not rebuilt here).
 * A pay request takes no money and answers unpaid, unless a test sets {@link #paid} to true by
 * code.
 */
public class PayStandIn {

	/** Alipay, the pay_way of QuaroNorApi.orderpayBack. */
	public static final String PAY_WAY_ALIPAY = "1";
	/** WeChat, the pay_way of QuaroNorApi.orderpayBack. */
	public static final String PAY_WAY_WEIXIN = "2";

	/** What every pay request answers: false (unpaid) unless a test sets it. */
	public static boolean paid = false;

	/**
	 * Asks to pay; answers true when paid, false when unpaid.
	 *
	 * @param payWay
	 *            PAY_WAY_ALIPAY or PAY_WAY_WEIXIN
	 * @param orderInfo
	 *            the pay number (Alipay) or the server's prepay reply (WeChat)
	 */
	public static boolean pay(String payWay, String orderInfo) {
		return paid;
	}
}
