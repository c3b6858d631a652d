package cn.quaronor.server;

/**
 * Stand-in for the app's server: categories, product lists, search, hot sell and fashion advice (shopping/, search/, goods/hostgoods, member/allfashion).
 */
public class ShoppingPaths {

	static void register(StandInServer s) {
	}
}
