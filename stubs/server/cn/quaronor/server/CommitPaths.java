package cn.quaronor.server;

/**
 * Stand-in for the app's server: committing orders and paying them (member/getcommitorder, confirorder, trycommitorder, pay/).
 */
public class CommitPaths {

	static void register(StandInServer s) {
	}
}
