package cn.quaronor.server;

/**
 * Stand-in for the app's server: goods detail, shop pages and door try-on shops (goods/).
 */
public class GoodsPaths {

	static void register(StandInServer s) {
	}
}
