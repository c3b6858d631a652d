package cn.quaronor.server;

/**
 * Stand-in for the app's server: the social feed (attention/, member/myattention, member/unattention).
 */
public class AttentionPaths {

	static void register(StandInServer s) {
	}
}
