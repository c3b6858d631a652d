package cn.quaronor.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server: one cookie session (cookie SID). Holds the logged-in user (the
 * user object of the seed's "users" list itself, so changes to it are changes to the state) and
 * whatever a path needs to remember between requests (e.g. the mobile a code was sent to).
 */
public class Session {

	public final String id;
	/** The logged-in user, or null. */
	public JsonObject user;
	/** Per-session values of the paths, by a key each area chooses. */
	public final Map<String, Object> values = new HashMap<String, Object>();

	Session(String id) {
		this.id = id;
	}
}
