package cn.quaronor.server;

/**
 * Stand-in for the app's server: express and self-pickup orders, order comments and refunds.
 */
public class OrderPaths {

	static void register(StandInServer s) {
	}
}
