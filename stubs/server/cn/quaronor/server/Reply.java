package cn.quaronor.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's server: what a path answers. A JSON reply is the envelope
 * {"code":int,"msg":String, ...payload keys at top level}; code 0 success, -99 not logged in,
 * other codes failures. Files and pages are raw bytes with their content type.
 */
public class Reply {

	public static final int NOT_LOGGED_IN = -99;

	private static final Gson GSON = new Gson();

	final JsonObject json;
	final String contentType;
	final byte[] bytes;

	private Reply(JsonObject json, String contentType, byte[] bytes) {
		this.json = json;
		this.contentType = contentType;
		this.bytes = bytes;
	}

	private static Reply envelope(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return new Reply(o, "application/json; charset=utf-8", null);
	}

	/** {"code":0,"msg":msg}; add the payload with put. */
	public static Reply ok(String msg) {
		return envelope(0, msg);
	}

	/** A failure with its code (not 0) and a Chinese message. */
	public static Reply fail(int code, String msg) {
		return envelope(code, msg);
	}

	/** {"code":-99,"msg":"您还没有登录"}. */
	public static Reply notLoggedIn() {
		return envelope(NOT_LOGGED_IN, "您还没有登录");
	}

	public static Reply html(String html) {
		return new Reply(null, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String contentType, byte[] data) {
		return new Reply(null, contentType, data);
	}

	/**
	 * Adds a payload key beside code and msg. A JsonElement is put as it is (state objects too:
	 * copy them first if the reply must differ from the state); anything else goes through Gson.
	 */
	public Reply put(String key, Object value) {
		if (value instanceof JsonElement) {
			json.add(key, (JsonElement) value);
		} else {
			json.add(key, GSON.toJsonTree(value));
		}
		return this;
	}

	/** The JSON envelope, or null for a file or page. */
	public JsonObject json() {
		return json;
	}
}
