package cn.quaronor.server;

/**
 * Stand-in for the app's server (the real one is not available): one path's logic. Registered
 * with {@link StandInServer#path(String, Handler)}; the reply is always sent as HTTP 200.
 */
public interface Handler {

	Reply handle(Req r);
}
