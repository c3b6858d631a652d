package cn.quaronor.server;

/**
 * Stand-in for the app's server: door try-on orders.
 */
public class TryOrderPaths {

	static void register(StandInServer s) {
	}
}
