package cn.quaronor.server;

/**
 * Stand-in for the app's server: carts, addresses and coupons.
 */
public class CartPaths {

	static void register(StandInServer s) {
	}
}
